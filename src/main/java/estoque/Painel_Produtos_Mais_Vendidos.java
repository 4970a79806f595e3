/*
 * A Swing panel that collects a date range plus an optional supplier or client filter, then hands
 * them to a PDF-style report generator or a CSV generator. The two date choosers start at today,
 * and the four id/name text fields cannot be typed into, so their text changes only through code.
 * The magnifier buttons open search windows on the shared reports desktop, and the cancel buttons
 * blank one filter pair and re-enable the other search button. Both generate buttons apply the
 * same validation and id rule before calling a static Jasper method.
 */
package estoque;

import analise_dados.Class_Save_Erros;

import java.beans.PropertyVetoException;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;
import javax.swing.LayoutStyle;

import personalizados.IbrOptionpane;

import relatorios.Class_Centralize_JInternalFrame;
import relatorios.Interface_Relatorios;

/**
 * A fixed-size panel (670 by 476 in every size setting) with a grey rounded titled border. Several
 * of its widget fields are static, so all instances share one set of those references.
 */
public class Painel_Produtos_Mais_Vendidos extends javax.swing.JPanel {

    /**
     * Builds and lays out every child component. The panel has no other setup and keeps no state
     * outside its fields.
     */
    public Painel_Produtos_Mais_Vendidos() {
        initComponents();
    }

    /**
     * Creates each widget, sets fonts, icons and listeners, and places everything with a
     * GroupLayout. The fields must be assigned before the layout calls, because the layout refers
     * to them.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        // Each call here replaces the static fields as well. A second panel therefore redirects
        // those shared references away from the first panel's widgets.
        jLabel5 = new javax.swing.JLabel();
        txt_data_inicial = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        txt_data_final = new com.toedter.calendar.JDateChooser();
        jButton1 = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        txt_fornecedor_id = new javax.swing.JTextField();
        txt_fornecedor_nome = new javax.swing.JTextField();
        jToolBar1 = new javax.swing.JToolBar();
        btn_cod_lcto = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        btn_cod_lcto1 = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        txt_cliente_id = new javax.swing.JTextField();
        txt_cliente_nome = new javax.swing.JTextField();
        jToolBar2 = new javax.swing.JToolBar();
        btn_cod_lcto2 = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        btn_cod_lcto3 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        // The border title is the only heading the panel shows, and setOpaque(false) lets the
        // parent's background show through it.
        setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Produtos Mais Vendidos", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        setMaximumSize(new java.awt.Dimension(670, 476));
        setMinimumSize(new java.awt.Dimension(670, 476));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(670, 476));

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel5.setText("Data Inicial:");

        // Both choosers default to the current moment, so an untouched range covers a single day.
        // Either chooser can still be cleared to null, which the generate handlers reject.
        txt_data_inicial.setDate(new java.util.Date());
        txt_data_inicial.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N

        jLabel6.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel6.setText("Data Final:");

        txt_data_final.setDate(new java.util.Date());
        txt_data_final.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N

        jButton1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // getResource returns null when the image is absent from the classpath, and ImageIcon then
        // throws at construction. Every icon line here therefore depends on the /imagens resources
        // being packaged.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png"))); // NOI18N
        jButton1.setText("Gerar Relatório");
        jButton1.setBorder(null);
        jButton1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.setOpaque(false);
        // Listeners only forward to the private handler methods below, keeping the event logic out
        // of the layout code.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel3.setText("Fornecedor:");

        // Not editable and not focusable, so the user cannot type a supplier id. Only code holding
        // the static reference can set its text, and this class itself only clears it.
        txt_fornecedor_id.setEditable(false);
        txt_fornecedor_id.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_fornecedor_id.setFocusable(false);
        txt_fornecedor_id.setOpaque(false);

        txt_fornecedor_nome.setEditable(false);
        txt_fornecedor_nome.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_fornecedor_nome.setFocusable(false);
        txt_fornecedor_nome.setOpaque(false);

        // A non-floatable toolbar groups the search button and the clear button beside the
        // supplier fields. jToolBar2 does the same for the client row.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);

        btn_cod_lcto.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_cod_lcto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_cod_lcto.setOpaque(false);
        btn_cod_lcto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lctoActionPerformed(evt);
            }
        });
        // The separator is added between the two buttons, so the order of these add calls sets
        // their left-to-right order.
        jToolBar1.add(btn_cod_lcto);
        jToolBar1.add(jSeparator1);

        btn_cod_lcto1.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_cod_lcto1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/cancelar.png"))); // NOI18N
        btn_cod_lcto1.setFocusable(false);
        btn_cod_lcto1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btn_cod_lcto1.setOpaque(false);
        btn_cod_lcto1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btn_cod_lcto1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lcto1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btn_cod_lcto1);

        jLabel4.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel4.setText("Cliente:");

        txt_cliente_id.setEditable(false);
        txt_cliente_id.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_cliente_id.setFocusable(false);
        txt_cliente_id.setOpaque(false);

        txt_cliente_nome.setEditable(false);
        txt_cliente_nome.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        txt_cliente_nome.setFocusable(false);
        txt_cliente_nome.setOpaque(false);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setOpaque(false);

        btn_cod_lcto2.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_cod_lcto2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png"))); // NOI18N
        btn_cod_lcto2.setOpaque(false);
        btn_cod_lcto2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lcto2ActionPerformed(evt);
            }
        });
        jToolBar2.add(btn_cod_lcto2);
        jToolBar2.add(jSeparator2);

        btn_cod_lcto3.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        btn_cod_lcto3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/cancelar.png"))); // NOI18N
        btn_cod_lcto3.setFocusable(false);
        btn_cod_lcto3.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btn_cod_lcto3.setOpaque(false);
        btn_cod_lcto3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btn_cod_lcto3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lcto3ActionPerformed(evt);
            }
        });
        jToolBar2.add(btn_cod_lcto3);

        jButton2.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/excel.png"))); // NOI18N
        jButton2.setText("Gerar .csv");
        jButton2.setBorder(null);
        jButton2.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.setOpaque(false);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // GroupLayout is bound to this panel, so every component placed in a group is added to the
        // panel automatically.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, a 5-pixel left margin leads into three rows: client, supplier, and dates
        // plus buttons. Each id box is 63 wide and each name box 516 wide, followed by its
        // toolbar. The date choosers are 121 wide with a 40-pixel gap between them, and a
        // stretchable container gap absorbs any extra width on the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel4)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(txt_cliente_id, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txt_cliente_nome, GroupLayout.PREFERRED_SIZE, 516, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel5)
                            .addGap(99, 99, 99)
                            .addComponent(jLabel6))
                        .addComponent(jLabel3)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(txt_fornecedor_id, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txt_fornecedor_nome, GroupLayout.PREFERRED_SIZE, 516, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addGap(40, 40, 40)
                                    .addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
                                .addGroup(layout.createSequentialGroup()
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the order runs from supplier to client to date labels, then date choosers,
        // then the two buttons. Each toolbar is bottom-aligned with a fixed top gap (29, then 24)
        // so it lines up with its text boxes. Text rows are 24 high, choosers 25, and buttons 33.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(txt_fornecedor_nome, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txt_fornecedor_id, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(29, 29, 29)
                        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                .addGap(15, 15, 15)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(txt_cliente_nome, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel4)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(txt_cliente_id, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(24, 24, 24)
                        .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                .addGap(15, 15, 15)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addGap(21, 21, 21)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }

    /**
     * Builds the report from the current widgets. Both dates must be set, otherwise only a warning
     * is shown. The order of the start and end dates is not checked here.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (txt_data_inicial.getDate() != null && txt_data_final.getDate() != null) {
            // Zero is passed for whichever filter is unused, so the report side receives 0 for "no
            // supplier" or "no client".
            Integer id_fornecedor = 0;
            Integer id_cliente = 0;

            // The supplier wins. The client id is parsed only when the supplier id is blank. For
            // example, supplier "12" with client "7" gives id_fornecedor=12 and id_cliente=0. Text
            // that is not an integer makes parseInt throw NumberFormatException out of this
            // handler.
            if (!txt_fornecedor_id.getText().trim().isEmpty()) {
                id_fornecedor = Integer.parseInt(txt_fornecedor_id.getText().trim());
            } else if (!txt_cliente_id.getText().trim().isEmpty()) {
                id_cliente = Integer.parseInt(txt_cliente_id.getText().trim());
            }

            // Both name strings are passed as they are, even when their id was not used. In the
            // example above, the client name still travels alongside id_cliente=0.
            Class_Relatorio_Produtos_Mais_Vendidos.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), id_fornecedor, txt_fornecedor_nome.getText().trim(), id_cliente, txt_cliente_nome.getText().trim());
        } else {
            // A null parent makes the message dialog independent of this panel's window.
            IbrOptionpane.Show(null, "Informe o período de datas!");
        }
    }

    /**
     * Opens the supplier search window inside the reports desktop. It is added, centred, given an
     * icon and title, selected, and then shown.
     */
    private void btn_cod_lctoActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            JInternalFrame view = new Interface_Relatorio_Produtos_Mais_Vendidos_Busca_Fornecedor();
            // The frame is added to the shared static desktop before it is centred, so the
            // centring helper can work from a frame that already has a parent.
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            view.setTitle("Buscar Fornecedor");
            // setSelected can be vetoed by a listener. When that happens, execution jumps to the
            // catch block and setVisible is never reached, so the frame stays added but hidden.
            view.setSelected(true);
            view.setVisible(true);
        } catch (PropertyVetoException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_PRODUTOS_MAIS_VENDIDOS", e.toString());
            IbrOptionpane.Show(null, "btn_cod_lctoActionPerformed error : " + e.toString());
        }
    }

    /**
     * Removes the supplier filter by blanking both supplier fields. Once the id is blank, a filled
     * client id becomes the one used by the generate handlers.
     */
    private void btn_cod_lcto1ActionPerformed(java.awt.event.ActionEvent evt) {
        txt_fornecedor_id.setText("");
        txt_fornecedor_nome.setText("");
        // Enables the client search button again. The button is a static field, so the change
        // applies to whichever button the field currently references.
        btn_cod_lcto2.setEnabled(true);
    }

    /**
     * The same sequence as the supplier search, but it opens the client search frame with the
     * title "Buscar Cliente". A selection veto follows the same path of logging plus a message.
     */
    private void btn_cod_lcto2ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            JInternalFrame view = new Interface_Relatorio_Produtos_Mais_Vendidos_Busca_Cliente();
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            view.setTitle("Buscar Cliente");
            view.setSelected(true);
            view.setVisible(true);
        } catch (PropertyVetoException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_PRODUTOS_MAIS_VENDIDOS", e.toString());
            IbrOptionpane.Show(null, "btn_cod_lcto2ActionPerformed error : " + e.toString());
        }
    }

    /**
     * Removes the client filter by blanking both client fields. The generate handlers then send
     * id_cliente=0.
     */
    private void btn_cod_lcto3ActionPerformed(java.awt.event.ActionEvent evt) {
        txt_cliente_id.setText("");
        txt_cliente_nome.setText("");
        // Enables the supplier search button again through its static reference.
        btn_cod_lcto.setEnabled(true);
    }

    /**
     * Identical validation and id selection to the report button, but the values go to the CSV
     * generator instead. A change to one rule therefore has to be copied here to keep both outputs
     * consistent.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        if (txt_data_inicial.getDate() != null && txt_data_final.getDate() != null) {
            Integer id_fornecedor = 0;
            Integer id_cliente = 0;

            // The same rule applies: a non-blank supplier id hides any client id, and a
            // non-numeric value throws.
            if (!txt_fornecedor_id.getText().trim().isEmpty()) {
                id_fornecedor = Integer.parseInt(txt_fornecedor_id.getText().trim());
            } else if (!txt_cliente_id.getText().trim().isEmpty()) {
                id_cliente = Integer.parseInt(txt_cliente_id.getText().trim());
            }

            // The CSV generator receives the same six arguments in the same order as the report
            // generator.
            Class_Relatorio_Produtos_Mais_Vendidos_csv.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), id_fornecedor, txt_fornecedor_nome.getText().trim(), id_cliente, txt_cliente_nome.getText().trim());
        } else {
            IbrOptionpane.Show(null, "Informe o período de datas!");
        }
    }
    /**
     * The two search buttons are static and protected, so code elsewhere in the estoque package
     * can reach them through the class.
     */
    protected static javax.swing.JButton btn_cod_lcto;
    private javax.swing.JButton btn_cod_lcto1;
    protected static javax.swing.JButton btn_cod_lcto2;
    private javax.swing.JButton btn_cod_lcto3;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    /**
     * The client id and name fields are static and protected. Any class in the estoque package can
     * set or read them without holding a panel instance.
     */
    protected static javax.swing.JTextField txt_cliente_id;
    protected static javax.swing.JTextField txt_cliente_nome;
    /**
     * The date choosers are instance fields, unlike the filter fields. Each panel therefore keeps
     * its own date range.
     */
    private com.toedter.calendar.JDateChooser txt_data_final;
    private com.toedter.calendar.JDateChooser txt_data_inicial;
    /**
     * The supplier fields are static in the same way as the client fields. Both generate handlers
     * read their trimmed text at click time.
     */
    protected static javax.swing.JTextField txt_fornecedor_id;
    protected static javax.swing.JTextField txt_fornecedor_nome;
}
