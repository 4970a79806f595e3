/*
 * Shows a fixed-size panel titled "SubGrupos" with one "Gerar Relatório" button whose click calls
 * the static Jasper method of Class_Relatorio_SubGrupos_Produtos. The constructor runs
 * initComponents, which creates the button, styles the panel and the button, wires the click
 * listener to the private handler and places the button with a GroupLayout in the top-left corner.
 * The button field is the only state.
 */
package estoque;

public class Painel_SubGrupos extends javax.swing.JPanel {

    public Painel_SubGrupos() {

        // Must run before the panel is used, because the button field stays null until
        // initComponents creates it.
        initComponents();

    }
//<editor-fold defaultstate="collapsed" desc="VARIAVEIS DECLARATION">                     
    private javax.swing.JButton btn_relatorio_subgrupos;
    // End of variables declaration           
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="INITCOMPONENTS">                          
    private void initComponents() {

        // The button is created first because the styling, the listener and both layout groups
        // below all refer to it.
        btn_relatorio_subgrupos = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new java.awt.Color(153, 153, 153), 1, true), "SubGrupos", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Verdana", 0, 12))); // NOI18N
        setFont(new java.awt.Font("Verdana", 0, 12));
        // Minimum, maximum and preferred size are all 670 by 476, so a layout that honours these
        // limits keeps the panel at that fixed size.
        setMaximumSize(new java.awt.Dimension(670, 476));
        setMinimumSize(new java.awt.Dimension(670, 476));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(670, 476));

        btn_relatorio_subgrupos.setFont(new java.awt.Font("Verdana", 0, 12));
        // The icon is looked up on the classpath, so the image has to be packaged under /imagens
        // for the button to get it.
        btn_relatorio_subgrupos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png")));
        btn_relatorio_subgrupos.setText("Gerar Relatório");
        btn_relatorio_subgrupos.setBorder(null);
        btn_relatorio_subgrupos.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_relatorio_subgrupos.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btn_relatorio_subgrupos.setOpaque(false);
        // The anonymous listener only forwards the event to the private handler, which keeps the
        // click behaviour in one method.
        btn_relatorio_subgrupos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_relatorio_subgruposActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there is a 5 px gap, then the button at a fixed 141 px, then a trailing gap
        // of 514 px that may grow: 5 + 141 + 514 = 660 of the 670 px width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(btn_relatorio_subgrupos, javax.swing.GroupLayout.PREFERRED_SIZE, 141, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(514, Short.MAX_VALUE))
        );
        // Vertically the same pattern gives 5 + 33 + 415 = 453 of the 476 px height, with the
        // button fixed at 33 px high.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(btn_relatorio_subgrupos, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(415, Short.MAX_VALUE))
        );
    }                       
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="BOTÃO RELATÓRIO">                                                    
    private void btn_relatorio_subgruposActionPerformed(java.awt.event.ActionEvent evt) {                                                        
        // The listener runs on the Swing event dispatch thread, so the panel does not respond
        // until this call returns.
        Class_Relatorio_SubGrupos_Produtos.Jasper();
    }                                                       
    //</editor-fold>
    
}
