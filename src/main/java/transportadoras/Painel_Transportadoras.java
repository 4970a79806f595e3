/*
 * Builds a transparent 670x476 report panel with a titled line border and one button that runs the
 * general carrier report with no filter.
 */
package transportadoras;

// Report panel "Transportadoras Cadastradas" (Interface_Relatorios): one button -> Class_Relatorio_Transportadoras.

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class Painel_Transportadoras extends JPanel {

    public Painel_Transportadoras() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Transportadoras Cadastradas", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        // Preferred, maximum and minimum share one size, so the host layout neither stretches nor
        // shrinks the panel.
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(btn_relatorio);
        // No argument is passed, so nothing chosen in this panel restricts the report.
        btn_relatorio.addActionListener(e -> Class_Relatorio_Transportadoras.Jasper());
    }
}
