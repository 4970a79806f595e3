/*
 * A fixed-size titled panel holds a single "Gerar Relatório" button. Clicking the button calls
 * Class_Relatorio_Formas_Pagamento.Jasper, which fills and shows the report. The constructor
 * builds the whole UI through initComponents, and the panel keeps no other state.
 */
package adicionais;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class Painel_Formas_Pagamento extends javax.swing.JPanel {

    public Painel_Formas_Pagamento() {
        initComponents();
    }

    /**
     * Sets up the panel's border, font and size, configures the button and wires its listener, and
     * then places the button with a GroupLayout.
     */
    private void initComponents() {

        btn_relatorio_forma_pagamento = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(new Color(153, 153, 153), 1, true), "Formas de Pagamento", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12))); // NOI18N
        setFont(new Font("Verdana", 0, 12)); // NOI18N
        // Minimum, maximum and preferred sizes are all 670x476, so a size-respecting layout
        // manager keeps the panel at that size.
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        // A non-opaque panel lets the parent container's background show through.
        setOpaque(false);
        setPreferredSize(new Dimension(670, 476));

        btn_relatorio_forma_pagamento.setFont(new Font("Verdana", 0, 12)); // NOI18N
        // The icon comes from the classpath, unlike the report logo, which is a file path.
        btn_relatorio_forma_pagamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/relatorios.png"))); // NOI18N
        btn_relatorio_forma_pagamento.setText("Gerar Relatório");
        btn_relatorio_forma_pagamento.setBorder(null);
        btn_relatorio_forma_pagamento.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_relatorio_forma_pagamento.setHorizontalTextPosition(SwingConstants.RIGHT);
        btn_relatorio_forma_pagamento.setOpaque(false);
        btn_relatorio_forma_pagamento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn_relatorio_forma_pagamentoActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the 5-pixel gap, the 141-pixel button and the 514-pixel trailing gap add
        // up to 660. The trailing gap may grow up to Short.MAX_VALUE to absorb extra width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(btn_relatorio_forma_pagamento, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(514, Short.MAX_VALUE))
        );
        // Vertically, the 5-pixel gap, the 33-pixel button and the 415-pixel trailing gap keep the
        // button pinned to the top-left corner.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(btn_relatorio_forma_pagamento, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(415, Short.MAX_VALUE))
        );
    }

    /**
     * The report is filled on the event dispatch thread, so the UI stays unresponsive until the
     * fill finishes and the viewer opens.
     */
    private void btn_relatorio_forma_pagamentoActionPerformed(ActionEvent evt) {
          Class_Relatorio_Formas_Pagamento.Jasper();
    }


    private JButton btn_relatorio_forma_pagamento;
    
}
