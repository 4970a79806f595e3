/*
 * Builds a fixed-size titled panel with two due-date pickers that start at the current date, an
 * ordering choice and a report button. The button checks that both dates are set, then passes them
 * with a numeric ordering code to Class_Relatorio_Contas_Receber.Jasper.
 */
package contas_receber;

// Reports hub panel "Receber no Período": due-date range and ordering (1 = by name, 2 = by due date) for Class_Relatorio_Contas_Receber.

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import personalizados.IbrOptionpane;

public class Painel_Contas_Receber extends JPanel {

    protected JDateChooser txt_data_inicial = new JDateChooser(new java.util.Date(), "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(new java.util.Date(), "dd/MM/yyyy");
    /**
     * Item order fixes the code sent to the report: index 0 becomes 1 and index 1 becomes 2.
     */
    protected JComboBox<String> txt_ordenacao = new JComboBox<>(new String[]{"1. Nome do Devedor", "2. Data de Vencimento"});

    public Painel_Contas_Receber() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Contas à Receber no Período", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        // Preferred, maximum and minimum sizes are equal, so layouts that honor them keep the
        // panel at 670 by 476.
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        // Left-aligned flow with 8-pixel gaps, so the fields wrap onto new lines when a row is
        // full.
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_data_inicial.setPreferredSize(new Dimension(130, 25));
        txt_data_final.setPreferredSize(new Dimension(130, 25));
        add(new JLabel("Vencimento de:"));
        add(txt_data_inicial);
        add(new JLabel("até:"));
        add(txt_data_final);
        add(new JLabel("Ordenar por:"));
        add(txt_ordenacao);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // A picker whose date has been cleared returns null, and the report is not called.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período!");
                return;
            }
            // Adding 1 to the selected index gives the code, e.g. choosing 2. Data de Vencimento
            // is index 1 and sends 2.
            Class_Relatorio_Contas_Receber.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), txt_ordenacao.getSelectedIndex() + 1);
        });
    }
}
