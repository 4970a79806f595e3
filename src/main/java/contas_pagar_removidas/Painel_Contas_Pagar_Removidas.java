/*
 * Lays out two empty date choosers and a button in the hub's fixed-size style. Once both dates are
 * set, the button passes the removal-date range to the report filler.
 */
package contas_pagar_removidas;

// Reports hub panel "Pagar Removidas": removal-date range for Class_Relatorio_Contas_Pagar_Removidas.

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import personalizados.IbrOptionpane;

public class Painel_Contas_Pagar_Removidas extends JPanel {

    /**
     * Starts with no date, so the button's null check fails until the user picks one.
     */
    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(null, "dd/MM/yyyy");

    public Painel_Contas_Pagar_Removidas() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Contas a Pagar Removidas", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        // Equal preferred, maximum and minimum sizes keep the panel at 670 by 476 whatever the
        // hub's layout does.
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        // Transparent so the hub's background shows behind the fields.
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        txt_data_inicial.setPreferredSize(new Dimension(130, 25));
        txt_data_final.setPreferredSize(new Dimension(130, 25));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(new JLabel("Removidas de:"));
        add(txt_data_inicial);
        add(new JLabel("até:"));
        add(txt_data_final);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // Either date missing: the user is told and nothing is filled.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período!");
                return;
            }
            // The dates are passed exactly as chosen, and no check compares start with end.
            Class_Relatorio_Contas_Pagar_Removidas.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate());
        });
    }
}
