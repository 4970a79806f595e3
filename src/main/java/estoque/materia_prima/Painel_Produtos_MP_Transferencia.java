/*
 * Builds a report panel with two date choosers and sends the chosen period to
 * Class_Relatorio_Produtos_MP_Transferencias.Jasper once both dates are set.
 */
package estoque.materia_prima;

// Report panel "M.P. Transferidas": period -> Class_Relatorio_Produtos_MP_Transferencias.

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

import relatorios.Class_Painel_Relatorio;

public class Painel_Produtos_MP_Transferencia extends JPanel {

    /**
     * Both choosers start with a null date and show dates in the day/month/year pattern.
     */
    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy"), txt_data_final = new JDateChooser(null, "dd/MM/yyyy");

    public Painel_Produtos_MP_Transferencia() {
        Class_Painel_Relatorio.Moldura(this, "Matérias Primas Transferidas");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_data_inicial.setPreferredSize(new Dimension(120, 25));
        txt_data_final.setPreferredSize(new Dimension(120, 25));
        add(new JLabel("De:"));
        add(txt_data_inicial);
        add(new JLabel("Até:"));
        add(txt_data_final);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // Both ends of the period are required; one missing date shows a message and no report
            // is made.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período de datas!");
                return;
            }
            // The dates go over as the choosers' Date objects, start first and end second.
            Class_Relatorio_Produtos_MP_Transferencias.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate());
        });
    }
}
