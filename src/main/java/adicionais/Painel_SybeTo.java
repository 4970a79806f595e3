/*
 * A fixed-size panel with one report button, whose border is titled "Locais de Estoque". The
 * constructor builds the components once through initComponents. A click on the button calls
 * Class_Relatorio_SybeTo.Jasper, which does all the database and report work, so this panel holds
 * nothing but the button.
 */
package adicionais;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class Painel_SybeTo extends javax.swing.JPanel {

   
    public Painel_SybeTo() {
        initComponents();
    }

    /**
     * Configures the panel border and size, then the button's appearance and listener, and places
     * the button in the top-left corner with a GroupLayout.
     */
    private void initComponents() {

        btn_relatorio_sybeto = new JButton();

        setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), "Locais de Estoque", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", Font.PLAIN, 12))); // NOI18N
        setFont(new Font("Verdana", Font.PLAIN, 12)); // NOI18N
        // Setting the same 670x476 value for minimum, maximum and preferred size stops layouts
        // that honour these sizes from resizing the panel.
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setPreferredSize(new Dimension(670, 476));

        btn_relatorio_sybeto.setFont(new Font("Verdana", Font.PLAIN, 12)); // NOI18N
        // The icon is loaded from the classpath resource /imagens/relatorios.png, the same one
        // used by the sibling panels.
        btn_relatorio_sybeto.setIcon(new ImageIcon(getClass().getResource("/imagens/relatorios.png"))); // NOI18N
        btn_relatorio_sybeto.setText("Gerar Relatório");
        btn_relatorio_sybeto.setBorder(null);
        btn_relatorio_sybeto.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        btn_relatorio_sybeto.setHorizontalTextPosition(SwingConstants.RIGHT);
        btn_relatorio_sybeto.setOpaque(false);
        btn_relatorio_sybeto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btn_relatorio_sybetoActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The horizontal widths are 5 + 141 + 514 = 660 pixels, within the 670-pixel panel. Only
        // the trailing container gap can stretch.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(btn_relatorio_sybeto, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(514, Short.MAX_VALUE))
        );
        // The vertical heights are 5 + 33 + 415 = 453 pixels, leaving the button 33 pixels tall at
        // the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(btn_relatorio_sybeto, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(415, Short.MAX_VALUE))
        );
    }

    /**
     * The call is synchronous on the event dispatch thread, so the panel blocks while the report
     * is filled.
     */
    private void btn_relatorio_sybetoActionPerformed(ActionEvent evt) {
         Class_Relatorio_SybeTo.Jasper();
    }


    private JButton btn_relatorio_sybeto;
}
