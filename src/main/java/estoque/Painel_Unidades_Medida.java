/*
 * Shows a fixed-size panel titled "Unidades de Medida" with one "Gerar Relatório" button whose
 * click calls the static Jasper method of Class_Relatorio_Unidades_Medidas. The constructor runs
 * initComponents, which builds and styles the button, hooks its click to a private handler and
 * positions it in the top-left corner with a GroupLayout. The panel holds no state other than that
 * button.
 */
package estoque;

public class Painel_Unidades_Medida extends javax.swing.JPanel {

    public Painel_Unidades_Medida() {

        // Has to run first, since the button field is null until initComponents assigns it.
        initComponents();

    }
//<editor-fold defaultstate="collapsed" desc="VARIAVEIS DECLARATION">                     
    private javax.swing.JButton btn_relatorio_unidades_medida;
    // End of variables declaration           
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="INITCOMPONENTS">                          
    private void initComponents() {

        // The button must exist before the code below styles it, adds the listener and puts it
        // into the layout groups.
        btn_relatorio_unidades_medida = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Unidades de Medida", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        setFont(new java.awt.Font("Verdana", 0, 12));
        // Equal minimum, maximum and preferred sizes of 670 by 476 keep the panel from being
        // stretched or shrunk by a layout that respects these limits.
        setMaximumSize(new java.awt.Dimension(670, 476));
        setMinimumSize(new java.awt.Dimension(670, 476));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(670, 476));

        btn_relatorio_unidades_medida.setFont(new java.awt.Font("Verdana", 0, 12));
        // The image is loaded as a classpath resource, so /imagens/relatorios.png must ship with
        // the application.
        btn_relatorio_unidades_medida.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png")));
        btn_relatorio_unidades_medida.setText("Gerar Relatório");
        btn_relatorio_unidades_medida.setBorder(null);
        btn_relatorio_unidades_medida.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_relatorio_unidades_medida.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btn_relatorio_unidades_medida.setOpaque(false);
        // The click is forwarded to the private handler, so any change to what the button does
        // goes there.
        btn_relatorio_unidades_medida.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_relatorio_unidades_medidaActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The row holds a 5 px leading gap, the button fixed at 141 px and a growable 514 px
        // trailing gap, filling 660 of the 670 px width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(btn_relatorio_unidades_medida, javax.swing.GroupLayout.PREFERRED_SIZE, 141, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(514, Short.MAX_VALUE))
        );
        // The column holds a 5 px top gap, the button fixed at 33 px and a growable 415 px gap,
        // filling 453 of the 476 px height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(btn_relatorio_unidades_medida, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(415, Short.MAX_VALUE))
        );
    } 
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="BOTÃO RELATÓRIO">                                                    
    private void btn_relatorio_unidades_medidaActionPerformed(java.awt.event.ActionEvent evt) {
        // This runs on the event dispatch thread, so the panel stays unresponsive until Jasper
        // returns.
        Class_Relatorio_Unidades_Medidas.Jasper();                                                                      
    }                                                       
    //</editor-fold>
    
}
