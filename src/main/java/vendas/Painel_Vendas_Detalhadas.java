/*
 * Builds a form for a detailed sales report and passes its filters to
 * Class_Relatorio_Vendas_Detalhadas.Jasper. The filters are a date range, an optional client, and
 * one of product, unit or group. Lookup buttons open search frames on the shared
 * Interface_Relatorios.desktop, and the id/description fields are static so code elsewhere in the
 * package can fill them. The product, unit and group lookups exclude one another: opening one
 * clears the other two and disables their search buttons, and its cancel button turns them back
 * on. Two radio buttons switch between lookup-based filtering and a free-typed product
 * description.
 */
package vendas;

import analise_dados.Class_Save_Erros;

import com.toedter.calendar.JDateChooser;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;

import personalizados.IbrOptionpane;

import relatorios.Class_Centralize_JInternalFrame;
import relatorios.Interface_Relatorios;

/**
 * Fixed-size, transparent panel meant to be placed inside another container; it has no window of
 * its own.
 */
public class Painel_Vendas_Detalhadas extends javax.swing.JPanel {

    
    /**
     * All set-up happens in initComponents, so the static text fields are assigned as soon as the
     * panel is built.
     */
    public Painel_Vendas_Detalhadas() {
        
        initComponents();
        
    }

    /**
     * Creates every component, sets fonts and icons, wires each button to its handler and arranges
     * everything with a GroupLayout. Every field, including the static ones, is assigned here, so
     * building a second panel makes the static fields point at the newer panel's components.
     */
    private void initComponents() {

        // Holds the two filter-mode radio buttons so that selecting one clears the other.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel5 = new javax.swing.JLabel();
        txt_data_inicial = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        txt_data_final = new com.toedter.calendar.JDateChooser();
        jButton1 = new javax.swing.JButton();
        txt_prod_desc = new javax.swing.JTextField();
        txt_prod_id = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jToolBar1 = new javax.swing.JToolBar();
        btn_cod_lcto = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        btn_cod_lcto2 = new javax.swing.JButton();
        jToolBar2 = new javax.swing.JToolBar();
        btn_cod_lcto1 = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        btn_cod_lcto3 = new javax.swing.JButton();
        txt_unidade_sigla = new javax.swing.JTextField();
        txt_unidade_id = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jToolBar3 = new javax.swing.JToolBar();
        btn_cod_lcto4 = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        btn_cod_lcto5 = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        txt_cliente_id = new javax.swing.JTextField();
        txt_cliente_nome = new javax.swing.JTextField();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jLabel8 = new javax.swing.JLabel();
        txt_grupo_id = new javax.swing.JTextField();
        txt_grupo_descricao = new javax.swing.JTextField();
        jToolBar4 = new javax.swing.JToolBar();
        btn_cod_lcto6 = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JToolBar.Separator();
        btn_cod_lcto7 = new javax.swing.JButton();

        // Rounded grey line border titled "Vendas Detalhadas" in 12-point Verdana.
        setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Vendas Detalhadas", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12)));
        setFont(new java.awt.Font("Verdana", 0, 12));
        // Minimum, maximum and preferred sizes are all 670x476, so layouts that honour them will
        // not stretch or shrink the panel.
        setMaximumSize(new java.awt.Dimension(670, 476));
        setMinimumSize(new java.awt.Dimension(670, 476));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(670, 476));
        jLabel5.setFont(new java.awt.Font("Verdana", 0, 14));
        jLabel5.setText("Data Inicial:");

        // Both date choosers start on the current date, so the date check in
        // jButton1ActionPerformed passes unless the user clears a date.
        txt_data_inicial.setDate(new java.util.Date());
        txt_data_inicial.setFont(new java.awt.Font("Verdana", 0, 14));

        jLabel6.setFont(new java.awt.Font("Verdana", 0, 14));
        jLabel6.setText("Data Final:");

        txt_data_final.setDate(new java.util.Date());
        txt_data_final.setFont(new java.awt.Font("Verdana", 0, 14));

        jButton1.setFont(new java.awt.Font("Verdana", 0, 12));
        // The icon is loaded from the classpath; getResource returns null if
        // /imagens/relatorios.png is not packaged.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png")));
        jButton1.setText("Gerar Relatório");
        jButton1.setBorder(null);
        jButton1.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.setOpaque(false);
        // Runs the report handler, which checks the dates and collects the selected ids.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // The id and description fields are read-only and cannot take focus, so their text changes
        // only when code sets it. The one exception is txt_prod_desc while "Filtro por Descrição"
        // is selected.
        txt_prod_desc.setEditable(false);
        txt_prod_desc.setFont(new java.awt.Font("Verdana", 0, 14));
        txt_prod_desc.setFocusable(false);
        txt_prod_desc.setOpaque(false);

        txt_prod_id.setEditable(false);
        txt_prod_id.setFont(new java.awt.Font("Verdana", 0, 14));
        txt_prod_id.setFocusable(false);
        txt_prod_id.setOpaque(false);

        jLabel3.setFont(new java.awt.Font("Verdana", 0, 14));
        jLabel3.setText("Produto:");

        // Each lookup row has a non-floating toolbar holding a search (lupa) button, a separator
        // and a cancel button. This is the product row.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setOpaque(false);
        // Product search: opens the product lookup frame and locks out the unit and group lookups.
        btn_cod_lcto.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_cod_lcto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png")));
        btn_cod_lcto.setOpaque(false);
        btn_cod_lcto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lctoActionPerformed(evt);
            }
        });

        jToolBar1.add(btn_cod_lcto);

        jToolBar1.add(jSeparator1);

        // Product cancel: clears the product fields and re-enables the unit and group search
        // buttons.
        btn_cod_lcto2.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_cod_lcto2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/cancelar.png")));
        btn_cod_lcto2.setFocusable(false);
        btn_cod_lcto2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btn_cod_lcto2.setOpaque(false);
        btn_cod_lcto2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btn_cod_lcto2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lcto2ActionPerformed(evt);
            }
        });

        jToolBar1.add(btn_cod_lcto2);

        // Toolbar for the unit row; same search/separator/cancel structure as the product row.
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setOpaque(false);
        btn_cod_lcto1.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_cod_lcto1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png")));
        btn_cod_lcto1.setOpaque(false);
        btn_cod_lcto1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lcto1ActionPerformed(evt);
            }
        });

        jToolBar2.add(btn_cod_lcto1);

        jToolBar2.add(jSeparator2);

        btn_cod_lcto3.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_cod_lcto3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/cancelar.png")));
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

        // Unit sigla and id are filled from outside this class and only read here.
        txt_unidade_sigla.setEditable(false);
        txt_unidade_sigla.setFont(new java.awt.Font("Verdana", 0, 14));
        txt_unidade_sigla.setFocusable(false);
        txt_unidade_sigla.setOpaque(false);

        txt_unidade_id.setEditable(false);
        txt_unidade_id.setFont(new java.awt.Font("Verdana", 0, 14));
        txt_unidade_id.setFocusable(false);
        txt_unidade_id.setOpaque(false);

        jLabel4.setFont(new java.awt.Font("Verdana", 0, 14));
        jLabel4.setText("Unidade:");

        // Toolbar for the client row. Its buttons do not touch the product, unit or group lookups.
        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);
        jToolBar3.setOpaque(false);
        btn_cod_lcto4.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_cod_lcto4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png")));
        btn_cod_lcto4.setOpaque(false);
        btn_cod_lcto4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lcto4ActionPerformed(evt);
            }
        });

        jToolBar3.add(btn_cod_lcto4);

        jToolBar3.add(jSeparator3);

        btn_cod_lcto5.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_cod_lcto5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/cancelar.png")));
        btn_cod_lcto5.setFocusable(false);
        btn_cod_lcto5.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btn_cod_lcto5.setOpaque(false);
        btn_cod_lcto5.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btn_cod_lcto5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lcto5ActionPerformed(evt);
            }
        });

        jToolBar3.add(btn_cod_lcto5);

        jLabel7.setFont(new java.awt.Font("Verdana", 0, 14));
        jLabel7.setText("Cliente:");

        // The client fields are independent of the product/unit/group exclusion, so a client can
        // be combined with any of them.
        txt_cliente_id.setEditable(false);
        txt_cliente_id.setFont(new java.awt.Font("Verdana", 0, 14));
        txt_cliente_id.setFocusable(false);
        txt_cliente_id.setOpaque(false);

        txt_cliente_nome.setEditable(false);
        txt_cliente_nome.setFont(new java.awt.Font("Verdana", 0, 14));
        txt_cliente_nome.setFocusable(false);
        txt_cliente_nome.setOpaque(false);

        // jRadioButton1 ("Filtro Normal") starts selected, so the panel opens in lookup mode with
        // txt_prod_desc read-only.
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setFont(new java.awt.Font("Verdana", 0, 14));
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Filtro Normal");
        jRadioButton1.setOpaque(false);
        jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton1ActionPerformed(evt);
            }
        });

        // jRadioButton2 switches to typing a product description directly into txt_prod_desc.
        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setFont(new java.awt.Font("Verdana", 0, 14));
        jRadioButton2.setText("Filtro por Descrição");
        jRadioButton2.setOpaque(false);
        jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton2ActionPerformed(evt);
            }
        });

        jLabel8.setFont(new java.awt.Font("Verdana", 0, 14));
        jLabel8.setText("Grupo:");

        // Group id and description, filled by the group lookup frame and cleared by the group
        // cancel button.
        txt_grupo_id.setEditable(false);
        txt_grupo_id.setFont(new java.awt.Font("Verdana", 0, 14));
        txt_grupo_id.setFocusable(false);
        txt_grupo_id.setOpaque(false);

        txt_grupo_descricao.setEditable(false);
        txt_grupo_descricao.setFont(new java.awt.Font("Verdana", 0, 14));
        txt_grupo_descricao.setFocusable(false);
        txt_grupo_descricao.setOpaque(false);

        // Toolbar for the group row; its search button locks out the product and unit lookups.
        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);
        jToolBar4.setOpaque(false);
        btn_cod_lcto6.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_cod_lcto6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/lupa.png")));
        btn_cod_lcto6.setOpaque(false);
        btn_cod_lcto6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lcto6ActionPerformed(evt);
            }
        });

        jToolBar4.add(btn_cod_lcto6);

        jToolBar4.add(jSeparator4);

        btn_cod_lcto7.setFont(new java.awt.Font("Verdana", 0, 12));
        btn_cod_lcto7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/cancelar.png")));
        btn_cod_lcto7.setFocusable(false);
        btn_cod_lcto7.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btn_cod_lcto7.setOpaque(false);
        btn_cod_lcto7.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btn_cod_lcto7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_cod_lcto7ActionPerformed(evt);
            }
        });

        jToolBar4.add(btn_cod_lcto7);

        // GroupLayout with explicit pixel sizes. Changing a width here without changing the
        // panel's fixed 670x476 size can push components outside the visible area.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontal layout: the date labels, date choosers and report button are indented by a 5
        // px gap. Each lookup row is a 63 px id field, a 510 px description field (511 and
        // stretchable for the client name) and its toolbar. The radio buttons and the group row
        // sit in a separate branch whose trailing container gap can stretch.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(5, 5, 5)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jLabel5)
                                    .addGap(99, 99, 99)
                                    .addComponent(jLabel6))
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
                                    .addGap(60, 60, 60)
                                    .addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel3)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(txt_prod_id, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txt_prod_desc, GroupLayout.PREFERRED_SIZE, 510, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel4)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(txt_unidade_id, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txt_unidade_sigla, GroupLayout.PREFERRED_SIZE, 510, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(jLabel7)
                                    .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(txt_cliente_id, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txt_cliente_nome, GroupLayout.DEFAULT_SIZE, 511, Short.MAX_VALUE)
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addComponent(jToolBar3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                    .addGap(5, 5, 5))
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jRadioButton1)
                            .addGap(20, 20, 20)
                            .addComponent(jRadioButton2))
                        .addComponent(jLabel8)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(txt_grupo_id, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txt_grupo_descricao, GroupLayout.PREFERRED_SIZE, 510, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jToolBar4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical order from top: radio buttons, client, product, unit, group, date labels, date
        // choosers, report button. Rows are separated by 18 px gaps; text fields are 24 px high,
        // toolbars 22 px and the button 33 px.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(5, 5, 5)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jRadioButton1)
                        .addComponent(jRadioButton2))
                    .addGap(17, 17, 17)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel7)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txt_cliente_id, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jToolBar3, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txt_cliente_nome, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel3)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txt_prod_id, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txt_prod_desc, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel4)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txt_unidade_id, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txt_unidade_sigla, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(jLabel8)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(txt_grupo_id, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jToolBar4, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txt_grupo_descricao, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel5)
                        .addComponent(jLabel6))
                    .addGap(3, 3, 3)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(txt_data_inicial, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .addComponent(txt_data_final, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addGap(18, 18, 18)
                    .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
        );
    }

    /**
     * Collects the filters and starts the report. A missing date stops it with a message.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        // Either date can be null once the user clears a chooser, so both are checked before
        // anything is parsed.
        if (txt_data_inicial.getDate() != null && txt_data_final.getDate() != null) {
            
            // Each id stays 0 when its field is empty, so the report call always gets four
            // non-null Integers.
            Integer prod_id = 0;
            Integer und_id = 0;
            Integer cliente_id = 0;
            Integer grupo_id = 0;

            // Only one of product, unit and group is read, in that order of precedence. For
            // example, with product "15" and unit "3" the result is prod_id=15, und_id=0,
            // grupo_id=0; with only group "8" it is 0, 0, 8. isEmpty is checked on the untrimmed
            // text, and the text is trimmed only before parseInt.
            if (!txt_prod_id.getText().isEmpty()) {
                prod_id = Integer.parseInt(txt_prod_id.getText().trim());
            }else{
                if (!txt_unidade_id.getText().isEmpty()) {
                    und_id = Integer.parseInt(txt_unidade_id.getText().trim());
                }else{
                    if (!txt_grupo_id.getText().isEmpty()) {
                        grupo_id = Integer.parseInt(txt_grupo_id.getText().trim());
                    }
                }
            }
            // The client id is read whatever the product/unit/group choice, so it combines with
            // any of them.
            if (!txt_cliente_id.getText().isEmpty()) {
                cliente_id = Integer.parseInt(txt_cliente_id.getText().trim());
            }

            // Passes both dates, the four ids, whether "Filtro Normal" is selected, and the
            // product description in upper case. In description mode that text is whatever the
            // user typed. In normal mode it is the looked-up description, or an empty string when
            // no product is set.
            Class_Relatorio_Vendas_Detalhadas.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), prod_id,und_id,cliente_id,grupo_id,jRadioButton1.isSelected(),txt_prod_desc.getText().toUpperCase());

        } else {
            
            // Shown when either date is null; nothing else is read or changed.
            IbrOptionpane.Show(null, "Informe o período de datas!");
            
        }
    }

    /**
     * Opens the product search frame, then disables the unit and group search buttons and clears
     * their fields. This way only the product filter can carry a value into
     * jButton1ActionPerformed.
     */
    private void btn_cod_lctoActionPerformed(ActionEvent evt) {
        try {
            // A new search frame is created on each click; nothing here checks whether one is
            // already open.
            JInternalFrame view = new Interface_Relatorio_Vendas_Busca_Produto();
            // The frame is added to the desktop shared by the reports window, then centred, given
            // an icon and title, selected and shown.
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            view.setTitle("Buscar Produto");
            // JInternalFrame.setSelected can throw PropertyVetoException, which is one reason the
            // whole sequence sits inside the try block.
            view.setSelected(true);
            view.setVisible(true);
            // The lockout and clearing happen only after the frame has been shown. If any earlier
            // step throws, the catch runs and the other lookups keep their values and stay
            // enabled.
            this.btn_cod_lcto1.setEnabled(false);
            this.btn_cod_lcto6.setEnabled(false);
            txt_unidade_id.setText("");
            txt_unidade_sigla.setText("");
            txt_grupo_id.setText("");
            txt_grupo_descricao.setText("");
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_VENDAS_DETALHADAS", e.toString());
            IbrOptionpane.Show(null, "btn_cod_lctoActionPerformed error : " + e.toString());
        }
    }

    /**
     * Unit counterpart of the product search: opens the unit lookup, disables the group and
     * product search buttons and clears those fields.
     */
    private void btn_cod_lcto1ActionPerformed(ActionEvent evt) {
        try {
            JInternalFrame view = new Interface_Relatorio_Vendas_Busca_Unidade_Produtos();
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            view.setTitle("Buscar Unidades");
            view.setSelected(true);
            view.setVisible(true);
            // With these disabled, the unit filter is the only one of the three that can be set
            // until the unit cancel button is pressed.
            this.btn_cod_lcto6.setEnabled(false);
            this.btn_cod_lcto.setEnabled(false);
            // Clearing product and group here keeps the precedence in jButton1ActionPerformed from
            // picking a stale product or group over the new unit.
            txt_prod_id.setText("");
            txt_prod_desc.setText("");
            txt_grupo_id.setText("");
            txt_grupo_descricao.setText("");
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_VENDAS_DETALHADAS", e.toString());
            IbrOptionpane.Show(null, "btn_cod_lcto1ActionPerformed error : " + e.toString());
        }
    }

    /**
     * Product cancel: empties both product fields and unlocks the unit and group searches that the
     * product search had disabled.
     */
    private void btn_cod_lcto2ActionPerformed(ActionEvent evt) {
        txt_prod_id.setText("");
        txt_prod_desc.setText("");
        // It does not re-enable btn_cod_lcto. That button is disabled only by the unit and group
        // searches, whose own cancel buttons turn it back on.
        this.btn_cod_lcto1.setEnabled(true);
        this.btn_cod_lcto6.setEnabled(true);
    }

    /**
     * Unit cancel: clears the unit fields and re-enables the product and group search buttons.
     */
    private void btn_cod_lcto3ActionPerformed(ActionEvent evt) {
        txt_unidade_id.setText("");
        txt_unidade_sigla.setText("");
        this.btn_cod_lcto.setEnabled(true);
        this.btn_cod_lcto6.setEnabled(true);
    }

    /**
     * Opens the client search frame using the same desktop/centre/select/show sequence as the
     * other lookups.
     */
    private void btn_cod_lcto4ActionPerformed(ActionEvent evt) {
        try {
            // Unlike the product, unit and group lookups, this one disables no buttons and clears
            // no fields.
            JInternalFrame view = new Interface_Relatorio_Vendas_Detalhadas_Busca_Cliente();
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            view.setTitle("Buscar Cliente");
            view.setSelected(true);
            view.setVisible(true);
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_VENDAS_DETALHADAS", e.toString());
            IbrOptionpane.Show(null, "btn_cod_lcto4ActionPerformed error : " + e.toString());
        }
    }

    /**
     * Client cancel: empties the client fields only. No buttons change, because the client search
     * never disabled any.
     */
    private void btn_cod_lcto5ActionPerformed(ActionEvent evt) {
        txt_cliente_id.setText("");
        txt_cliente_nome.setText("");

    }

    /**
     * Switches to description mode and clears the client, product and unit fields. The group
     * fields and the product and group search buttons are left as they were.
     */
    private void jRadioButton2ActionPerformed(ActionEvent evt) {
        txt_cliente_id.setText("");
        txt_cliente_nome.setText("");
        txt_prod_id.setText("");
        txt_prod_desc.setText("");
        txt_unidade_id.setText("");
        txt_unidade_sigla.setText("");
        // txt_prod_desc becomes editable and focusable and takes focus, so the user can type a
        // description straight away.
        txt_prod_desc.setEditable(true);
        txt_prod_desc.setFocusable(true);
        txt_prod_desc.grabFocus();
        // Disables the client and unit search buttons while description mode is active.
        btn_cod_lcto4.setEnabled(false);
        btn_cod_lcto1.setEnabled(false);
    }

    /**
     * Back to normal mode: clears client, product and unit again, so nothing typed in description
     * mode carries over.
     */
    private void jRadioButton1ActionPerformed(ActionEvent evt) {
        txt_cliente_id.setText("");
        txt_cliente_nome.setText("");
        txt_prod_id.setText("");
        txt_prod_desc.setText("");
        txt_unidade_id.setText("");
        txt_unidade_sigla.setText("");
        // txt_prod_desc goes back to read-only and unfocusable, as set in initComponents.
        txt_prod_desc.setEditable(false);
        txt_prod_desc.setFocusable(false);
        // Re-enables the client and unit search buttons that description mode had disabled.
        btn_cod_lcto4.setEnabled(true);
        btn_cod_lcto1.setEnabled(true);
    }

    /**
     * Group search: opens the group lookup frame, disables the product and unit search buttons and
     * clears their fields, the same way the product and unit searches lock out the other two.
     */
    private void btn_cod_lcto6ActionPerformed(ActionEvent evt) {
        try {
            JInternalFrame view = new Interface_Relatorio_Vendas_Busca_Grupo();
            Interface_Relatorios.desktop.add(view);
            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
            view.setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png")));
            view.setTitle("Buscar Grupos");
            view.setSelected(true);
            view.setVisible(true);
            // Disabling product and unit here and clearing their fields means that, once the frame
            // opens, grupo_id is the only one of the three jButton1ActionPerformed can read.
            this.btn_cod_lcto.setEnabled(false);
            this.btn_cod_lcto1.setEnabled(false);
            txt_prod_id.setText("");
            txt_prod_desc.setText("");
            txt_unidade_id.setText("");
            txt_unidade_sigla.setText("");

        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_VENDAS_DETALHADAS", e.toString());
            IbrOptionpane.Show(null, "btn_cod_lcto1ActionPerformed error : " + e.toString());
        }
    }

    /**
     * Group cancel: clears the group fields and re-enables the unit and product search buttons.
     */
    private void btn_cod_lcto7ActionPerformed(ActionEvent evt) {
        txt_grupo_id.setText("");
        txt_grupo_descricao.setText("");
        this.btn_cod_lcto1.setEnabled(true);
        this.btn_cod_lcto.setEnabled(true);
    }

    /**
     * Search buttons are the even-free pairs btn_cod_lcto (product), btn_cod_lcto1 (unit),
     * btn_cod_lcto4 (client) and btn_cod_lcto6 (group). Their cancel buttons are btn_cod_lcto2,
     * btn_cod_lcto3, btn_cod_lcto5 and btn_cod_lcto7 respectively.
     */
    private JButton btn_cod_lcto;
    private JButton btn_cod_lcto1;
    private JButton btn_cod_lcto2;
    private JButton btn_cod_lcto3;
    private JButton btn_cod_lcto4;
    private JButton btn_cod_lcto5;
    private JButton btn_cod_lcto6;
    private JButton btn_cod_lcto7;
    /**
     * Groups jRadioButton1 and jRadioButton2 so exactly one filter mode is selected at a time.
     */
    private ButtonGroup buttonGroup1;
    private JButton jButton1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    /**
     * jButton1ActionPerformed reads only this button's selection state, which gives true for
     * normal mode and false for description mode.
     */
    private JRadioButton jRadioButton1;
    private JRadioButton jRadioButton2;
    private JToolBar.Separator jSeparator1;
    private JToolBar.Separator jSeparator2;
    private JToolBar.Separator jSeparator3;
    private JToolBar.Separator jSeparator4;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JToolBar jToolBar4;
    /**
     * The lookup fields are protected static, so any class in the vendas package can read or write
     * them without a reference to the panel. They hold whichever panel instance was built most
     * recently.
     */
    protected static JTextField txt_cliente_id;
    protected static JTextField txt_cliente_nome;
    /**
     * The date choosers are private instance fields, so only this panel reads them; both must be
     * non-null for the report to run.
     */
    private JDateChooser txt_data_final;
    private JDateChooser txt_data_inicial;
    protected static JTextField txt_grupo_descricao;
    protected static JTextField txt_grupo_id;
    /**
     * txt_prod_desc carries the looked-up product description in normal mode and the typed search
     * text in description mode. It is upper-cased before being passed to the report.
     */
    protected static JTextField txt_prod_desc;
    protected static JTextField txt_prod_id;
    protected static JTextField txt_unidade_id;
    protected static JTextField txt_unidade_sigla;
}
