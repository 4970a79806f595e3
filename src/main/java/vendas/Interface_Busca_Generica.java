/*
 * Gives the selling screens one reusable search window: a subclass supplies the query, its
 * parameters, an optional starting filter and what to do with the chosen row, while this class
 * builds the layout and the key and mouse handling. Each activation of the frame either searches
 * with the starting filter or focuses the filter field. Pesquisar fills the read-only table from
 * the query and selects its first row; Escolher hands that row to Setar_Inf and closes the frame.
 */
package vendas;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

import banco_de_dados.Class_Conexao;

/**
 * Common search frame of the selling screens and their report panels (pattern of
 * condicional.Interface_Busca_Cliente_Condicional): a filter field, "Pesquisar", a result table;
 * Enter or double-click hands the chosen row to the caller's fields and closes the frame.
 */
public abstract class Interface_Busca_Generica extends JInternalFrame {

    public final JTextField txt_filtro = new JTextField();
    protected final JTable tabela_info = new JTable();

    protected Interface_Busca_Generica(String titulo, String... colunas) {
        setClosable(true);
        setTitle(titulo);
        JPanel painel = new JPanel(new BorderLayout(5, 5));
        painel.setBackground(new Color(252, 252, 252));
        painel.setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), titulo, 0, 0, new Font("Verdana", 0, 12)));
        txt_filtro.setFont(new Font("Verdana", 0, 14));
        JButton btn_filtro = new JButton("Pesquisar");
        java.net.URL icone = getClass().getResource("/imagens/lupa.png");
        if (icone != null) {
            btn_filtro.setIcon(new ImageIcon(icone));
        }
        btn_filtro.setFocusable(false);
        btn_filtro.addActionListener(evt -> Pesquisar());
        JPanel topo = new JPanel(new BorderLayout(5, 5));
        topo.setOpaque(false);
        topo.add(txt_filtro, BorderLayout.CENTER);
        topo.add(btn_filtro, BorderLayout.EAST);
        painel.add(topo, BorderLayout.NORTH);

        // Cells are never editable, so Enter and a double-click act on rows instead of opening a
        // cell editor.
        tabela_info.setModel(new DefaultTableModel(new Object[0][0], colunas) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        tabela_info.setFont(new Font("Verdana", 0, 12));
        tabela_info.setRowHeight(21);
        tabela_info.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela_info.getTableHeader().setReorderingAllowed(false);
        JScrollPane scroll = new JScrollPane(tabela_info);
        scroll.setPreferredSize(new Dimension(700, 290));
        painel.add(scroll, BorderLayout.CENTER);
        getContentPane().add(painel);

        txt_filtro.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Pesquisar();
                } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Esc in the filter closes the frame; in the table it only returns focus to
                    // the filter.
                    dispose();
                }
            }
        });
        tabela_info.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consumed so the table's own Enter handling does not move the selection to
                    // the next row before the choice is made.
                    evt.consume();
                    Escolher();
                } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    txt_filtro.grabFocus();
                }
            }
        });
        tabela_info.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    Escolher();
                }
            }
        });
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameActivated(InternalFrameEvent evt) {
                // Runs on every activation, not only the first; since Filtro_Inicial clears its
                // value once read, later activations just focus the field.
                String filtro = Filtro_Inicial();
                if (filtro != null) {
                    txt_filtro.setText(filtro);
                    Pesquisar();
                } else {
                    txt_filtro.grabFocus();
                }
            }
        });
        pack();
    }

    /** The text the caller left in the subclass's static FILTRO (cleared once read), or null. */
    protected abstract String Filtro_Inicial();

    /** SQL of the search for the typed text (null = nothing matches); its first columns fill the table in order. */
    protected abstract String Consulta(String filtro);

    /** Parameters of Consulta's '?' marks (none by default). */
    protected Object[] Parametros(String filtro) {
        return new Object[0];
    }

    /** Copies the chosen row into the caller's fields. */
    protected abstract void Setar_Inf(Object[] linha);

    /** Runs the search and fills the table. */
    public void Pesquisar() {
        DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();
        // Old rows are removed first, so a null query leaves an empty table behind the message.
        table.setNumRows(0);
        String filtro = txt_filtro.getText().trim();
        String sql = Consulta(filtro);
        if (sql == null) {
            JOptionPane.showMessageDialog(null, "Nenhum registro encontrado!");
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Object[] parametros = Parametros(filtro);
            for (int i = 0; i < parametros.length; i++) {
                // Parameters bind by position with setObject, one for each '?' in Consulta's SQL.
                Pstmt.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                // Reads exactly as many result columns as the table shows, so the query must
                // return at least that many; any extra columns are ignored.
                int colunas = table.getColumnCount();
                while (rs.next()) {
                    Object[] linha = new Object[colunas];
                    for (int c = 0; c < colunas; c++) {
                        Object valor = rs.getObject(c + 1);
                        // Strings are trimmed, which removes the trailing blanks of fixed-width
                        // text columns.
                        linha[c] = valor instanceof String ? ((String) valor).trim() : valor;
                    }
                    table.addRow(linha);
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        if (table.getRowCount() > 0) {
            // Selecting and focusing the first row lets a single Enter pick it.
            tabela_info.setRowSelectionInterval(0, 0);
            tabela_info.grabFocus();
        }
    }

    /** Hands the selected row on and closes the frame. */
    public void Escolher() {
        int row = tabela_info.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(null, "Selecione um registro!");
            return;
        }
        // Converts the view index to a model index so the right row is read if the view is sorted
        // or filtered.
        row = tabela_info.convertRowIndexToModel(row);
        DefaultTableModel table = (DefaultTableModel) tabela_info.getModel();
        Object[] linha = new Object[table.getColumnCount()];
        for (int c = 0; c < linha.length; c++) {
            linha[c] = table.getValueAt(row, c);
        }
        // Setar_Inf runs before dispose, so the caller's fields are filled while the frame still
        // exists.
        Setar_Inf(linha);
        dispose();
    }

    /** Text of a cell, "" for null. */
    protected static String Texto(Object valor) {
        return valor == null ? "" : String.valueOf(valor).trim();
    }

    /** "%texto%" for a case-insensitive LIKE on upper(...). */
    protected static String Contem(String filtro) {
        // Example: "ana" becomes "%ANA%"; any % or _ typed in the filter stays a LIKE wildcard.
        return "%" + filtro.toUpperCase() + "%";
    }
}
