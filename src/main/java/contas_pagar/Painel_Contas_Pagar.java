/*
 * Lays out two date choosers and an exclusive pair of order options in the reports hub's
 * fixed-size panel style. The button refuses to run until both dates are set, then passes the
 * due-date range and an order code of 1 for name or 2 for due date to the report filler.
 */
package contas_pagar;

// Reports hub panel "Pagar no Período": due-date range and order (name or due date) for
// Class_Relatorio_Contas_Pagar.

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import personalizados.IbrOptionpane;

public class Painel_Contas_Pagar extends JPanel {

    /**
     * Created with no date so the field starts empty, which the button's null check relies on.
     */
    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(null, "dd/MM/yyyy");
    protected JRadioButton ordem_nome = new JRadioButton("Ordenar por Nome", true);
    protected JRadioButton ordem_vencimento = new JRadioButton("Ordenar por Vencimento");

    public Painel_Contas_Pagar() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Contas a Pagar no Período", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        // Preferred, maximum and minimum sizes are the same, so the hub's layout cannot stretch or
        // shrink the panel.
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        // Transparent, so the hub's background shows through.
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        txt_data_inicial.setPreferredSize(new Dimension(130, 25));
        txt_data_final.setPreferredSize(new Dimension(130, 25));
        // Grouped so that exactly one option is selected, and ordem_nome starts selected, so the
        // order code is always 1 or 2.
        ButtonGroup grupo = new ButtonGroup();
        grupo.add(ordem_nome);
        grupo.add(ordem_vencimento);
        ordem_nome.setOpaque(false);
        ordem_vencimento.setOpaque(false);
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(new JLabel("Vencimento de:"));
        add(txt_data_inicial);
        add(new JLabel("até:"));
        add(txt_data_final);
        add(ordem_nome);
        add(ordem_vencimento);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // If either date is missing, the user is told and no report is produced.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período!");
                return;
            }
            // The order code is 1 when ordering by name and 2 otherwise.
            Class_Relatorio_Contas_Pagar.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), ordem_nome.isSelected() ? 1 : 2);
        });
    }
}
