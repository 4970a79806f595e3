/*
 * Swing panel that picks a stock location and, optionally, one product, then generates a
 * products-by-location report. The constructor builds the widgets, then loads every LOCAL_ESTOQUE
 * row into the combo as "ID - RAZAO" text. The search button opens a product-search internal frame
 * on the Interface_Relatorios desktop, and the clear button empties the four read-only product
 * fields. Those fields are static and package-reachable, so other classes in the package can fill
 * them. The report button parses the location ID back out of the selected item and picks the
 * whole-location report or the single-product report depending on whether the product ID field is
 * empty.
 */
package estoque;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import personalizados.IbrOptionpane;

import relatorios.Class_Centralize_JInternalFrame;
import relatorios.Interface_Relatorios;

public class Painel_Produtos_Local_Estoque extends javax.swing.JPanel {
    /**
     * Creates new form Painel_Produtos_Local_Estoque
     */
    public Painel_Produtos_Local_Estoque() {
        // initComponents must run first because it creates the static combo that SybeTo fills.
        // Reversed, the first panel would hit a null combo, and later panels would fill the
        // previous panel's combo.
        initComponents();
        SybeTo();
    }

    /**
     * Builds every widget with its fonts, icons and GroupLayout. It also assigns the static
     * fields, so each construction rebinds them to the new panel's widgets.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabel12 = new javax.swing.JLabel();
        txt_local_estoque = new javax.swing.JComboBox<>();
        jLabel13 = new javax.swing.JLabel();
        txt_produto_id = new javax.swing.JTextField();
        txt_produto_codigo = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        txt_produto_barras = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        txt_produto_nome = new javax.swing.JTextField();
        jToolBar1 = new javax.swing.JToolBar();
        btn_busca = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        btn_remove = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Produtos por Local de Estoque", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // Minimum, maximum and preferred sizes are all 670x476, which keeps the panel at one size.
        setMaximumSize(new java.awt.Dimension(670, 476));
        setMinimumSize(new java.awt.Dimension(670, 476));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(670, 476));

        jLabel12.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel12.setText("Local de Estoque:");

        txt_local_estoque.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N

        jLabel13.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel13.setText("ID:");

        // The product fields cannot be edited or focused, so the user cannot type into them and
        // their text changes only through setText calls.
        txt_produto_id.setEditable(false);
        txt_produto_id.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_produto_id.setFocusable(false);
        txt_produto_id.setOpaque(false);

        txt_produto_codigo.setEditable(false);
        txt_produto_codigo.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_produto_codigo.setFocusable(false);
        txt_produto_codigo.setOpaque(false);

        jLabel15.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel15.setText("Código:");

        jLabel14.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel14.setText("Barras:");

        txt_produto_barras.setEditable(false);
        txt_produto_barras.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_produto_barras.setFocusable(false);
        txt_produto_barras.setOpaque(false);

        jLabel16.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel16.setText("Descrição:");

        txt_produto_nome.setEditable(false);
        txt_produto_nome.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_produto_nome.setFocusable(false);
        txt_produto_nome.setOpaque(false);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);

        btn_busca.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // Icons load from /imagens on the classpath. getResource returns null for a missing file,
        // and the ImageIcon constructor then throws while the panel is being built.
        btn_busca.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_busca.setOpaque(false);
        btn_busca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_buscaActionPerformed(evt);
            }
        });
        jToolBar1.add(btn_busca);
        jToolBar1.add(jSeparator1);

        btn_remove.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_remove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/cancelar.png"))); // NOI18N
        btn_remove.setFocusable(false);
        btn_remove.setHorizontalTextPosition(SwingConstants.CENTER);
        btn_remove.setOpaque(false);
        btn_remove.setVerticalTextPosition(SwingConstants.BOTTOM);
        btn_remove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_removeActionPerformed(evt);
            }
        });
        jToolBar1.add(btn_remove);

        jButton1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png"))); // NOI18N
        jButton1.setText("Gerar Relatório");
        jButton1.setBorder(null);
        jButton1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jButton1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton1.setOpaque(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Horizontally, the location combo stretches across the full width. The ID field is fixed
        // at 109 px and the barcode field at 275 px, while the code field takes the remaining
        // width between them. The name field shares its row with the toolbar.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(txt_produto_nome)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel13)
                                    .addComponent(txt_produto_id, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel15)
                                        .addGap(0, 175, Short.MAX_VALUE))
                                    .addComponent(txt_produto_codigo))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jLabel14)
                                    .addComponent(txt_produto_barras, GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE)))
                            .addComponent(txt_local_estoque, GroupLayout.Alignment.LEADING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(jLabel12)
                                .addGap(0, 0, Short.MAX_VALUE)))
                    .addGap(5, 5, 5))
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel16))
                    .addGap(0, 0, Short.MAX_VALUE))))
        );
        // Vertically, the ID, code and barcode columns are trailing-aligned so their fields line
        // up. The final container gap, from 220 up to unbounded, absorbs any extra height below
        // the report button.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jLabel12)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(txt_local_estoque, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel13)
                        .addGap(3, 3, 3)
                        .addComponent(txt_produto_id, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel15)
                        .addGap(3, 3, 3)
                        .addComponent(txt_produto_codigo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel14)
                        .addGap(3, 3, 3)
                        .addComponent(txt_produto_barras, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addComponent(jLabel16)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txt_produto_nome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(220, Short.MAX_VALUE))
        );
    }// </editor-fold>                        

    private void btn_buscaActionPerformed(java.awt.event.ActionEvent evt) {                                          
        // The catch exists for setSelected, which throws PropertyVetoException when a listener
        // vetoes selecting the frame. The error is saved under the RELATORIOS and
        // PAINEL_PRODUTOS_LOCAL_ESTOQUE keys and shown in a dialog.
        try {
            JInternalFrame view = new Interface_Relatorio_Produtos_Busca_Produto_Local_Estoque();
            // The frame goes onto the desktop held statically by Interface_Relatorios, not into
            // this panel.
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setFrameIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            view.setTitle("Buscar Produto");
            view.setSelected(true);
            view.setVisible(true);
        } catch (PropertyVetoException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_PRODUTOS_LOCAL_ESTOQUE", e.toString());
            IbrOptionpane.Show(null, "btn_buscaActionPerformed error : " + e.toString());
        }
    }                                         

    private void btn_removeActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // Clearing the ID field makes the report button take the whole-location branch again.
        txt_produto_id.setText("");
        txt_produto_codigo.setText("");
        txt_produto_barras.setText("");
        txt_produto_nome.setText("");
    }                                          

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        // Index -1 means nothing is selected. The first item added to an empty combo becomes
        // selected, so -1 arises, for example, when SybeTo added no rows.
        if (txt_local_estoque.getSelectedIndex() > -1) {
            // items are "ID - RAZAO"; the ID ends at the first separator
            int local = String.valueOf(txt_local_estoque.getSelectedItem()).indexOf(" -");
            String Local_Estoque = String.valueOf(txt_local_estoque.getSelectedItem()).substring(0, local);
            // A product ID that is empty after trimming selects the report for every product at
            // the location. Otherwise the trimmed ID is parsed and passed with the location ID to
            // the single-product report.
            if (txt_produto_id.getText().trim().isEmpty()) {
                Class_Relatorio_Produtos_Local_Estoque.Jasper(Integer.parseInt(Local_Estoque));
            } else {
                Class_Relatorio_Produtos_Local_Estoque_Unico.Jasper(Integer.parseInt(Local_Estoque), Integer.parseInt(txt_produto_id.getText().trim()));
            }
        } else {
            IbrOptionpane.Show(null, "Informe um local de estoque para gerar o relatório!");
        }
    }                                        

    /**
     * Static because it touches only the static combo. Rows arrive ordered by LOCAL_EST_ID, and
     * each is appended as ID, " - ", RAZAO, which is the format the report button splits on.
     * Try-with-resources closes the result set, statement and connection in that order, on both
     * success and failure.
     */
    private static void SybeTo() {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select LOCAL_EST_ID, LOCAL_EST_RAZAO from LOCAL_ESTOQUE order by LOCAL_EST_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // Items are only appended, so the combo is expected to be empty here;
                // initComponents has just created it.
                txt_local_estoque.addItem(rs.getString(1) + " - " + rs.getString(2));
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_PRODUTOS_LOCAL_ESTOQUE", e.toString());
            IbrOptionpane.Show(null, "SybeTo error : " + e.toString());
        }
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton btn_busca;
    private javax.swing.JButton btn_remove;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar jToolBar1;
    /**
     * Static, so every new panel replaces this reference in initComponents, and static code here
     * always sees the combo of the most recently built panel.
     */
    private static javax.swing.JComboBox txt_local_estoque;
    /**
     * Protected static, so code in the estoque package or subclasses can set the product fields
     * without a panel reference. Like the combo, they refer to the fields of the most recently
     * built panel.
     */
    protected static javax.swing.JTextField txt_produto_barras;
    protected static javax.swing.JTextField txt_produto_codigo;
    protected static javax.swing.JTextField txt_produto_id;
    protected static javax.swing.JTextField txt_produto_nome;
    // End of variables declaration                   
}
