/*
 * Internal frame that searches sales by a filter text and copies the chosen sale's client and
 * products into Interface_Nova_Obra's static fields and product table. The text goes to
 * Class_Filtro_Clientes.Filtro_Clientes, which returns the SQL that Filtro_Clientes runs to fill
 * tabela_info with one row per sale. Enter or a double-click on a row calls Setar_Inf, which
 * splits the "id - name" column into the client fields, loads that sale's products through
 * Buscar_Dados, and closes the frame. The static FILTRO lets a caller preset a search before the
 * frame opens; it runs in the constructor and again on activation, then it is cleared.
 */
package obras;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImagingOpException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Plugins;

public class Interface_Busca_Cliente extends JInternalFrame {

    /**
     * When non-null, this text is searched as soon as the frame is built and again when it is
     * activated; activation then sets it back to null, so later activations only focus the filter
     * field.
     */
    protected static String FILTRO = null;

    /**
     * Running the preset search here fills the table before the frame is shown;
     * formInternalFrameActivated runs it a second time.
     */
    public Interface_Busca_Cliente() {
        initComponents();
        if (FILTRO != null) {
            txt_filtro.setText(FILTRO);
            Filtro_Clientes();
        }
    }

    /**
     * Builds the layout and wires the keys: Enter in the filter searches and Escape closes the
     * frame, while Enter or a double-click in the table picks the row and Escape returns focus to
     * the filter.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        txt_filtro = new JTextField();
        jToolBar2 = new JToolBar();
        btn_filtro = new JButton();
        jScrollPane1 = new JScrollPane();
        tabela_info = new JTable();

        setClosable(true);
        // Only activation does anything; it either focuses the filter field or applies FILTRO.
        addInternalFrameListener(new InternalFrameListener() {
            @Override
            public void internalFrameActivated(InternalFrameEvent evt) {
                formInternalFrameActivated(evt);
            }

            public void internalFrameClosed(InternalFrameEvent evt) {
            }

            public void internalFrameClosing(InternalFrameEvent evt) {
            }

            public void internalFrameDeactivated(InternalFrameEvent evt) {
            }

            public void internalFrameDeiconified(InternalFrameEvent evt) {
            }

            public void internalFrameIconified(InternalFrameEvent evt) {
            }

            public void internalFrameOpened(InternalFrameEvent evt) {
            }
        });

        jPanel1.setBackground(new Color(252, 252, 252));
        jPanel1.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Localizar Cliente", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12))); // NOI18N

        txt_filtro.setFont(new Font("Verdana", 0, 14));
        txt_filtro.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txt_filtroFocusGained(evt);
            }
        });
        txt_filtro.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txt_filtroKeyPressed(evt);
            }
        });

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setOpaque(false);

        btn_filtro.setIcon(new ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_filtro.setText("Pesquisar");
        btn_filtro.setFocusable(false);
        btn_filtro.setHorizontalTextPosition(SwingConstants.RIGHT);
        btn_filtro.setMaximumSize(new Dimension(90, 83));
        btn_filtro.setMinimumSize(new Dimension(90, 83));
        btn_filtro.setOpaque(false);
        btn_filtro.setPreferredSize(new Dimension(90, 83));
        btn_filtro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_filtroActionPerformed(evt);
            }
        });
        jToolBar2.add(btn_filtro);

        // Clicking a header sorts the view. Setar_Inf reads values by view row through
        // getSelectedRow and getValueAt, so the index and the values it reads come from the same
        // sorted view.
        tabela_info.setAutoCreateRowSorter(true);
        tabela_info.setFont(new Font("Verdana", 0, 12));
        // The columns are sale id, "client id - name", formatted document, sale date and currency
        // value; canEdit makes all five read-only.
        tabela_info.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{
                "ID", "Nome / Razão", "CPF / CNPJ", "Data Venda", "Valor"
                }
        ) {
            boolean[] canEdit = new boolean[]{
                false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        tabela_info.setRowHeight(21);
        tabela_info.setSelectionBackground(new Color(204, 204, 204));
        tabela_info.setSelectionForeground(new Color(0, 0, 0));
        tabela_info.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela_info.getTableHeader().setReorderingAllowed(false);
        tabela_info.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tabela_infoMouseClicked(evt);
            }
        });
        tabela_info.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tabela_infoKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tabela_info);
        // The width settings are guarded by the column count; the model above always has five
        // columns.
        if (tabela_info.getColumnModel().getColumnCount() > 0) {
            tabela_info.getColumnModel().getColumn(0).setResizable(false);
            tabela_info.getColumnModel().getColumn(0).setPreferredWidth(100);
            tabela_info.getColumnModel().getColumn(1).setResizable(false);
            tabela_info.getColumnModel().getColumn(1).setPreferredWidth(500);
            tabela_info.getColumnModel().getColumn(2).setResizable(false);
            tabela_info.getColumnModel().getColumn(2).setPreferredWidth(250);
            tabela_info.getColumnModel().getColumn(3).setResizable(false);
            tabela_info.getColumnModel().getColumn(3).setPreferredWidth(250);
            tabela_info.getColumnModel().getColumn(4).setResizable(false);
            tabela_info.getColumnModel().getColumn(4).setPreferredWidth(180);
        }

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addComponent(txt_filtro)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(5, 5, 5))
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 723, Short.MAX_VALUE)
        );

        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txt_filtro, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    private void btn_filtroActionPerformed(ActionEvent evt) {
        Filtro_Clientes();
    }

    /**
     * Enter reuses the button handler; passing null is fine because the handler never reads the
     * event.
     */
    private void txt_filtroKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            btn_filtroActionPerformed(null);
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dispose();
        }
    }

    private void tabela_infoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            Setar_Inf();
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            txt_filtro.grabFocus();
        }
    }

    /**
     * Selecting all the text makes typing replace the previous filter instead of appending to it.
     */
    private void txt_filtroFocusGained(FocusEvent evt) {
        txt_filtro.selectAll();
    }

    private void tabela_infoMouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Setar_Inf();
        }
    }

    /**
     * For a preset filter, this reruns the search, moves focus to the table so Enter can pick the
     * first row at once, and clears FILTRO so the preset is applied only once.
     */
    private void formInternalFrameActivated(InternalFrameEvent evt) {
        if (FILTRO == null) {
            txt_filtro.grabFocus();
        } else if (FILTRO != null) {
            txt_filtro.setText(FILTRO);
            Filtro_Clientes();
            tabela_info.grabFocus();
            FILTRO = null;
        }
    }

    /**
     * Without a selected row it only shows a warning, and the frame stays open.
     */
    private void Setar_Inf() {
        if (tabela_info.getSelectedRow() > -1) {
            // Column 1 holds "ID - Nome"
            Integer index = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 1)).indexOf(" -");
            Integer tam = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 1)).length();
            // Column 0 holds the sale id, which selects the products to load.
            String id_venda = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 0));
            String cpf = String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 2));
            // Everything before " -" is the client id; for "42 - Maria", index is 2, so the id is
            // "42".
            Interface_Nova_Obra.txt_cliente_id.setText(String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 1)).substring(0, index));
            // Skipping index + 3 steps over " - ", so "42 - Maria" yields the name "Maria", taken
            // from position 5.
            Interface_Nova_Obra.txt_cliente_nome.setText(String.valueOf(tabela_info.getValueAt(tabela_info.getSelectedRow(), 1)).substring(index + 3, tam));
            Interface_Nova_Obra.txt_cliente_cpf.setText(cpf);
            // Loading the products replaces whatever the new-obra table held before.
            Buscar_Dados(id_venda);
            Interface_Nova_Obra.txt_obra.grabFocus();
            // The frame closes only after the fields and products have been copied.
            dispose();
        } else {
            JOptionPane.showMessageDialog(null, "Selecione um Cliente!");
        }
    }

    /**
     * Fills Interface_Nova_Obra's product table with every product of sale id: product id,
     * description, additional info, sold quantity, and two zeros. Save_Produtos later reads
     * columns 0, 2, 3 and 4 of this table. Errors are shown in a dialog; rows already added stay
     * in the table.
     */
    protected static void Buscar_Dados(String id) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_DESCRICAO, VENDA_PROD_INF_ADD, VENDA_PROD_QNT from VENDAS_PRODUTOS inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID where VENDA_ID=?")) {
                Pstmt.setString(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    DefaultTableModel table = (DefaultTableModel) Interface_Nova_Obra.Table.getModel();
                    // Clearing first means picking another sale replaces the product list instead
                    // of appending to it.
                    table.setNumRows(0);
                    while (rs.next()) {
                        // With CASAS_DECIMAIS_QNT equal to 2, the format becomes "%.02f", so 3.5
                        // is shown as "3.50". In a locale that uses a comma the text becomes
                        // "3,50", which Save_Produtos turns back into a point. A setting that
                        // makes the format invalid throws an IllegalArgumentException, which the
                        // catch below handles.
                        table.addRow(new Object[]{rs.getInt("PRODUTO_ID"), rs.getString("PRODUTO_DESCRICAO"), rs.getString("VENDA_PROD_INF_ADD"), String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble("VENDA_PROD_QNT")),
                            String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 0.0), String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 0.0)});
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | ImagingOpException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Clears the table, then asks Class_Filtro_Clientes for the full SQL text for the filter. A
     * null result runs no query and leaves the table empty. The statement is executed with no
     * parameters bound.
     */
    private void Filtro_Clientes() {
        try {
            DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();
            table.setNumRows(0);
            String sql = Class_Filtro_Clientes.Filtro_Clientes(txt_filtro.getText());

            if (sql != null) {

                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            while (rs.next()) {
                                // The currency format uses the default locale, so the symbol and
                                // separators in the Valor column follow the machine's settings.
                                NumberFormat formatoMoeda = NumberFormat.getCurrencyInstance();
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                                String documento = rs.getString("CLIENTE_DOCUMENTO").trim();

                                // An 11-digit document of type "F" is shown as "123.456.789-01". A
                                // 14-digit document of type "J", such as "12345678000190", becomes
                                // "12.345.678/0001-90". Any other type or length is shown
                                // unchanged.
                                if (rs.getString("CLIENTE_TIPO").trim().equals("F") && documento.length() == 11) {
                                    documento = documento.substring(0, 3) + "." + documento.substring(3, 6) + "." + documento.substring(6, 9) + "-" + documento.substring(9, 11);
                                } else if (rs.getString("CLIENTE_TIPO").trim().equals("J") && documento.length() == 14) {
                                    documento = documento.substring(0, 2) + "." + documento.substring(2, 5) + "." + documento.substring(5, 8) + "/" + documento.substring(8, 12) + "-" + documento.substring(12, 14);
                                }

                                table.addRow(new Object[]{
                                    rs.getString("VENDA_ID"),
                                    rs.getString("CLIENTE_ID") + " - " + rs.getString("CLIENTE_NOME").trim(),
                                    documento,
                                    df.format(rs.getDate("VENDA_DATA")),
                                    (formatoMoeda.format(rs.getDouble("VENDA_VALOR")))
                                });
                                // This runs after each row is added, so once the loop ends row 0
                                // is selected and the table has focus, ready for Enter. With no
                                // results the selection is never set.
                                tabela_info.setColumnSelectionInterval(0, 0);
                                tabela_info.setRowSelectionInterval(0, 0);
                                tabela_info.grabFocus();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including in the SQL from the filter, is only shown in a dialog; rows
            // added before the failure stay in the table.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private JButton btn_filtro;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar2;
    private JTable tabela_info;
    private JTextField txt_filtro;

}
