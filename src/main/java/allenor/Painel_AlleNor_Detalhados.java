/*
 * Builds a fixed-size Swing panel that gathers the filters for an order report and passes them to
 * Class_Relatorio_AlleNor.Jasper: a start date, an end date, an optional client id or seller id, a
 * status choice and a grouping flag. Clients and sellers are picked through separate search
 * internal frames opened on the shared Interface_Relatorios.desktop. The id fields, and the seller
 * name field, cannot be edited or focused by the user, so their text comes from code. Opening one
 * search clears the other selection. The generate handler reads every control at click time, so
 * nothing is cached between clicks.
 */
package allenor;

import analise_dados.Class_Save_Erros;

import com.toedter.calendar.JDateChooser;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import personalizados.IbrOptionpane;

import relatorios.Class_Centralize_JInternalFrame;
import relatorios.Interface_Relatorios;

public class Painel_AlleNor_Detalhados extends javax.swing.JPanel {

    /**
     * initComponents must run first, because every handler below dereferences the component fields
     * it assigns.
     */
    public Painel_AlleNor_Detalhados() {
        initComponents();
    }

    /**
     * Creates and configures every component and wires each listener to a private handler below.
     * It then lays the components out with GroupLayout in rows, from the top: status radios,
     * client, seller, date labels, date pickers and the generate button.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel7 = new javax.swing.JLabel();
        txt_cliente_id = new javax.swing.JTextField();
        txt_cliente_nome = new javax.swing.JTextField();
        jToolBar1 = new javax.swing.JToolBar();
        btn_cod_lcto = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        btn_clean_user = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        txt_data_inicial = new com.toedter.calendar.JDateChooser();
        txt_data_final = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jRadioButton3 = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        txt_vendedor_id = new javax.swing.JTextField();
        txt_vendedor_nome = new javax.swing.JTextField();
        jToolBar2 = new javax.swing.JToolBar();
        btn_cod_lcto1 = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        btn_clean_vendedor = new javax.swing.JButton();
        jRadioButton4 = new javax.swing.JRadioButton();

        // Minimum, maximum and preferred size are all 670 by 476, so a layout manager that honours
        // these hints keeps the panel at exactly that size.
        setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Pedidos Mobile", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        setFont(new java.awt.Font("Verdana", 0, 12));
        setMaximumSize(new java.awt.Dimension(670, 476));
        setMinimumSize(new java.awt.Dimension(670, 476));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(670, 476));

        jLabel7.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel7.setText("Cliente:");

        // The client id can be neither typed into nor focused, so only code or the clear button
        // changes it. jButton1ActionPerformed parses whatever text it holds.
        txt_cliente_id.setEditable(false);
        txt_cliente_id.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_cliente_id.setFocusable(false);
        txt_cliente_id.setOpaque(false);

        txt_cliente_nome.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_cliente_nome.setOpaque(false);
        // Only keyPressed is handled, and the handler acts on Enter alone, so other keys just edit
        // the name used as search text.
        txt_cliente_nome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_cliente_nomeKeyPressed(evt);
            }
        });

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);

        btn_cod_lcto.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // getResource is resolved against the classpath root because of the leading slash. The
        // same icon paths are reused by the other toolbar buttons and the search frames.
        btn_cod_lcto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_cod_lcto.setOpaque(false);
        btn_cod_lcto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lctoActionPerformed(evt);
            }
        });
        jToolBar1.add(btn_cod_lcto);
        jToolBar1.add(jSeparator1);

        btn_clean_user.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_clean_user.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/cancelar.png"))); // NOI18N
        btn_clean_user.setFocusable(false);
        btn_clean_user.setHorizontalTextPosition(SwingConstants.CENTER);
        btn_clean_user.setOpaque(false);
        btn_clean_user.setVerticalTextPosition(SwingConstants.BOTTOM);
        btn_clean_user.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_clean_userActionPerformed(evt);
            }
        });
        jToolBar1.add(btn_clean_user);

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel5.setText("Data Inicial:");

        // Both pickers start at the date and time the panel was built, so an untouched panel
        // reports on that single day. The generate handler refuses to run if either picker returns
        // null.
        txt_data_inicial.setDate(new Date());
        txt_data_inicial.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N

        txt_data_final.setDate(new Date());
        txt_data_final.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N

        jLabel6.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel6.setText("Data Final:");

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

        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setFont(new java.awt.Font("Verdana", 0, 12));
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Todos");
        jRadioButton1.setOpaque(false);
        jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton1ActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setFont(new java.awt.Font("Verdana", 0, 12));
        jRadioButton2.setText("Pendentes");
        jRadioButton2.setOpaque(false);

        buttonGroup1.add(jRadioButton3);
        jRadioButton3.setFont(new java.awt.Font("Verdana", 0, 12));
        jRadioButton3.setText("Faturados");
        jRadioButton3.setOpaque(false);

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel3.setText("Vendedor:");

        txt_vendedor_id.setEditable(false);
        txt_vendedor_id.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_vendedor_id.setFocusable(false);
        txt_vendedor_id.setOpaque(false);

        // Unlike txt_cliente_nome, the seller name is read-only and has no key listener, so a
        // seller can be chosen only through btn_cod_lcto1.
        txt_vendedor_nome.setEditable(false);
        txt_vendedor_nome.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_vendedor_nome.setFocusable(false);
        txt_vendedor_nome.setOpaque(false);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setOpaque(false);

        btn_cod_lcto1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_cod_lcto1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_cod_lcto1.setOpaque(false);
        btn_cod_lcto1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lcto1ActionPerformed(evt);
            }
        });
        jToolBar2.add(btn_cod_lcto1);
        jToolBar2.add(jSeparator2);

        btn_clean_vendedor.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_clean_vendedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/cancelar.png"))); // NOI18N
        btn_clean_vendedor.setFocusable(false);
        btn_clean_vendedor.setHorizontalTextPosition(SwingConstants.CENTER);
        btn_clean_vendedor.setOpaque(false);
        btn_clean_vendedor.setVerticalTextPosition(SwingConstants.BOTTOM);
        btn_clean_vendedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_clean_vendedorActionPerformed(evt);
            }
        });
        jToolBar2.add(btn_clean_vendedor);

        // Agrupados is never added to buttonGroup1. It therefore toggles on and off independently
        // of the status choice and feeds only the agrupado flag.
        jRadioButton4.setFont(new java.awt.Font("Verdana", 0, 12));
        jRadioButton4.setText("Agrupados");
        jRadioButton4.setOpaque(false);
        jRadioButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton4ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // In the first horizontal sequence, a stretchable gap pushes Agrupados to the right edge.
        // The second sequence stacks the seller, client and date rows, each search row ending in
        // its toolbar. A trailing gap from 0 to Short.MAX_VALUE beside the dates absorbs extra
        // width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jRadioButton1)
                .addGap(18, 18, 18)
                .addComponent(jRadioButton2)
                .addGap(18, 18, 18)
                .addComponent(jRadioButton3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                .addComponent(jRadioButton4)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 521, Short.MAX_VALUE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(txt_vendedor_id, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txt_vendedor_nome)
                                .addGap(11, 11, 11)))
                        .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(txt_cliente_id, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txt_cliente_nome)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addGap(99, 99, 99)
                                .addComponent(jLabel6))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                                .addGap(60, 60, 60)
                                .addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)))
                        .addGap(0, 353, Short.MAX_VALUE))))
        );
        // The vertical sequence places the radios, the client label, the client fields with
        // jToolBar1, the seller block, the date labels, the pickers and the button. It ends with a
        // container gap of at least 176 that takes any spare height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButton1)
                    .addComponent(jRadioButton2)
                    .addComponent(jRadioButton3)
                    .addComponent(jRadioButton4))
                .addGap(15, 15, 15)
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(txt_cliente_id, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txt_cliente_nome, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2))
                    .addComponent(txt_vendedor_nome, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txt_vendedor_id, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(176, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the client search frame. The seller fields are cleared first, so choosing a client
     * drops any earlier seller, and the next report sends id_vendedor 0 unless a seller is picked
     * again. The event argument is never read, which lets the Enter handler pass null.
     */
    private void btn_cod_lctoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_cod_lctoActionPerformed
        txt_vendedor_id.setText("");
        txt_vendedor_nome.setText("");
        try {            
            JInternalFrame view = new Interface_Relatorio_Pedidos_Busca_Cliente();
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setFrameIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            view.setTitle("Buscar Cliente");
            // setSelected can throw the checked PropertyVetoException when a listener vetoes
            // selection. That is the only exception caught here: it is logged under the RELATORIOS
            // and PAINEL_ALLENOR_DETALHADOS labels and also shown to the user.
            view.setSelected(true);
            view.setVisible(true);
        } catch (PropertyVetoException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_ALLENOR_DETALHADOS", e.toString()); 
            IbrOptionpane.Show(null,"btn_cod_lctoActionPerformed error : " + e.toString());
        }
    }//GEN-LAST:event_btn_cod_lctoActionPerformed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if(txt_data_inicial.getDate() != null && txt_data_final.getDate() != null) {
            
            String filtro =  "Todos";
            Integer id_cliente = 0;
            Integer id_vendedor = 0;
            Integer agrupado = 0;
            
            // Grouping is checked apart from the status chain because jRadioButton4 is outside
            // buttonGroup1 and can be on together with any status.
            if(jRadioButton4.isSelected()) {
                agrupado = 1;
            }
            if(jRadioButton2.isSelected()) {
                filtro =  "Pendente";
            }    
            else if(jRadioButton3.isSelected()) {
                filtro =  "Faturado";
            }
            // The id text is trimmed and must then parse as a decimal int. Example: Faturados
            // selected, txt_cliente_id holding " 57 ", an empty seller id and Agrupados off give
            // Jasper(start, end, 57, "Faturado", 0, 0).
            if(!txt_cliente_id.getText().trim().isEmpty()) {
                id_cliente = Integer.parseInt(txt_cliente_id.getText().trim());
            }
            if(!txt_vendedor_id.getText().trim().isEmpty()) {
                id_vendedor = Integer.parseInt(txt_vendedor_id.getText().trim());
            }
            // Argument order is dates first, then client id, status string, seller id and grouping
            // flag. The client and seller ids are both Integers, so swapping them would still
            // compile.
            Class_Relatorio_AlleNor.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), id_cliente, filtro, id_vendedor, agrupado);
        } else {
            IbrOptionpane.Show(null, "Preencha todos os campos!");
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jRadioButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton1ActionPerformed
        
    }//GEN-LAST:event_jRadioButton1ActionPerformed

    /**
     * Once the id is cleared, the next report sends id_cliente 0.
     */
    private void btn_clean_userActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_clean_userActionPerformed
        txt_cliente_id.setText("");
        txt_cliente_nome.setText("");
    }//GEN-LAST:event_btn_clean_userActionPerformed

    /**
     * On Enter, the trimmed name is stored in the static Search field of
     * Interface_Relatorio_Pedidos_Busca_Cliente. This assignment happens before
     * btn_cod_lctoActionPerformed constructs that frame. The call also clears the seller fields,
     * just like the toolbar button.
     */
    private void txt_cliente_nomeKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txt_cliente_nomeKeyPressed
        if(evt.getKeyCode() == KeyEvent.VK_ENTER) {
            Interface_Relatorio_Pedidos_Busca_Cliente.Search = txt_cliente_nome.getText().trim();
            btn_cod_lctoActionPerformed(null);
        }
    }//GEN-LAST:event_txt_cliente_nomeKeyPressed

    /**
     * Opens the seller search frame and mirrors the client search. The client fields are cleared
     * first, so choosing a seller drops any earlier client, and a vetoed selection is logged and
     * shown the same way.
     */
    private void btn_cod_lcto1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_cod_lcto1ActionPerformed
        txt_cliente_id.setText("");
        txt_cliente_nome.setText("");
        try {            
            JInternalFrame view = new Interface_Relatorio_Vendas_Busca_Vendedor();
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setFrameIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            view.setTitle("Buscar Vendedor");
            view.setSelected(true);
            view.setVisible(true);
        } catch (PropertyVetoException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_ALLENOR_DETALHADOS", e.toString()); 
            IbrOptionpane.Show(null,"btn_cod_lcto1ActionPerformed error : " + e.toString());
        }
    }//GEN-LAST:event_btn_cod_lcto1ActionPerformed

    /**
     * Once the id is cleared, the next report sends id_vendedor 0.
     */
    private void btn_clean_vendedorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btn_clean_vendedorActionPerformed
        txt_vendedor_id.setText("");
        txt_vendedor_nome.setText("");
    }//GEN-LAST:event_btn_clean_vendedorActionPerformed

    /**
     * While Agrupados is on, only the client search button is disabled; turning Agrupados off
     * enables it again. The client fields are not cleared here, so an already chosen client still
     * reaches the report, and the client clear button stays usable.
     */
    private void jRadioButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButton4ActionPerformed
        if(jRadioButton4.isSelected()) {
            btn_cod_lcto.setEnabled(false);
        } else {
            btn_cod_lcto.setEnabled(true);
        }
    }//GEN-LAST:event_jRadioButton4ActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btn_clean_user;
    private JButton btn_clean_vendedor;
    private JButton btn_cod_lcto;
    private JButton btn_cod_lcto1;
    private ButtonGroup buttonGroup1;
    /**
     * jButton1 is static, so every new panel overwrites it, and all instances then share the
     * button built most recently.
     */
    protected static JButton jButton1;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JRadioButton jRadioButton3;
    private JRadioButton jRadioButton4;
    private JToolBar.Separator jSeparator1;
    private JToolBar.Separator jSeparator2;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    /**
     * The four id and name fields are protected static. Code in package allenor and subclasses can
     * read and write the chosen client and seller without a panel reference. Each constructor call
     * reassigns them, so they always refer to the components of the newest panel.
     */
    protected static JTextField txt_cliente_id;
    protected static JTextField txt_cliente_nome;
    private JDateChooser txt_data_final;
    /**
     * Both pickers are read only in jButton1ActionPerformed, and only through getDate.
     */
    private JDateChooser txt_data_inicial;
    protected static JTextField txt_vendedor_id;
    protected static JTextField txt_vendedor_nome;
    // End of variables declaration//GEN-END:variables
}
