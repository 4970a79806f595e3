/*
 * Swing panel titled "Relatório Anual" that lets the user pick a year and start the annual report.
 * A date chooser shows only the year, and the button passes the chosen Date to
 * Class_Relatorio_Pedidos_Anual.Jasper. The constructor builds every child component and its
 * layout, and after that the button's action handler is the panel's only behaviour.
 */
package elmevia;

import javax.swing.BorderFactory;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class Painel_Relatorio_Pedidos_Anual extends javax.swing.JPanel {
       
    public Painel_Relatorio_Pedidos_Anual() {
        initComponents();
    }
    
   @SuppressWarnings("unchecked")
   
   private void initComponents() {

        btn_relatorio_forma_pagamento = new javax.swing.JButton();
        txt_data_inicial = new com.toedter.calendar.JDateChooser();
        jLabel5 = new javax.swing.JLabel();

        // The border is a grey (153,153,153) line, one pixel wide with rounded corners, with the
        // title in Verdana 12.
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Relatório Anual", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,new java.awt.Font("Verdana", 0, 12)));
        setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // Minimum, preferred and maximum sizes are all 670 by 476, which fixes the panel's size
        // under layouts that honour these limits.
        setMaximumSize(new java.awt.Dimension(670, 476));
        setMinimumSize(new java.awt.Dimension(670, 476));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(670, 476));

        btn_relatorio_forma_pagamento.setFont(new java.awt.Font("Verdana", 0, 12)); // NOI18N
        // The icon is loaded from the classpath at /imagens/relatorios.png, so that image must be
        // packaged with the application for the panel to build.
        btn_relatorio_forma_pagamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png"))); // NOI18N
        btn_relatorio_forma_pagamento.setText("Gerar Relatório");
        btn_relatorio_forma_pagamento.setBorder(null);
        btn_relatorio_forma_pagamento.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        btn_relatorio_forma_pagamento.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btn_relatorio_forma_pagamento.setOpaque(false);
        btn_relatorio_forma_pagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_relatorio_forma_pagamentoActionPerformed(evt);
            }
        });

        // Starts on today's date. With the "yyyy" format only the year is shown, but the chooser
        // still holds a full Date with day and month, and that full value is what the button
        // passes on.
        txt_data_inicial.setDate(new java.util.Date());
        txt_data_inicial.setDateFormatString("yyyy");
        txt_data_inicial.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N

        jLabel5.setFont(new java.awt.Font("Verdana", 0, 14)); // NOI18N
        jLabel5.setText("Ano:");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Label, chooser and button are stacked in one left-aligned column. The trailing 509-pixel
        // gap may grow to any width, so extra space goes to the right instead of stretching the
        // controls.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(btn_relatorio_forma_pagamento, javax.swing.GroupLayout.PREFERRED_SIZE, 141, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(txt_data_inicial, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(509, Short.MAX_VALUE))
        );
        // From top to bottom: a 6-pixel gap, the label, a 3-pixel gap, the chooser at 25 high, an
        // 18-pixel gap, the button at 33 high, then a 350-pixel gap that takes up any remaining
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jLabel5)
                .addGap(3, 3, 3)
                .addComponent(txt_data_inicial, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(btn_relatorio_forma_pagamento, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(350, Short.MAX_VALUE))
        );
}// </editor-fold>//GEN-END:initComponents

    private void btn_relatorio_forma_pagamentoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btn_relatorio_forma_pagamentoActionPerformed
	Class_Relatorio_Pedidos_Anual.Jasper(txt_data_inicial.getDate());
    }//GEN-LAST:event_btn_relatorio_forma_pagamentoActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btn_relatorio_forma_pagamento;
    private javax.swing.JLabel jLabel5;
    private com.toedter.calendar.JDateChooser txt_data_inicial;
    // End of variables declaration//GEN-END:variables
}
