/*
 * Unlike the sibling panels, fetches the period's purchase rows itself through
 * Class_Relatorio_Compras_Periodo_Antigo.Dados. It wraps them in Class_Fields_Compras_Periodo and
 * hands them to Class_Painel_Relatorio.Jasper, with the two dates as parameters.
 */
package compras;

// Report panel "Compras no Período": purchases of the period (Class_Relatorio_Compras_Periodo_Antigo.Dados) shown from /Compras/Jasper_Compras_Periodo.jasper.

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

import relatorios.Class_Painel_Relatorio;

public class Painel_Compras_Periodo extends JPanel {

    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy"), txt_data_final = new JDateChooser(null, "dd/MM/yyyy");

    public Painel_Compras_Periodo() {
        Class_Painel_Relatorio.Moldura(this, "Compras no Período");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_data_inicial.setPreferredSize(new Dimension(120, 25));
        txt_data_final.setPreferredSize(new Dimension(120, 25));
        add(new JLabel("De:"));
        add(txt_data_inicial);
        add(new JLabel("Até:"));
        add(txt_data_final);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período de datas!");
                return;
            }
            // Any exception from fetching or building the report is caught and its toString is
            // shown in a dialog, so a failed query does not escape the click handler.
            try {
                // Data_Inicial and Data_Final are the parameter names the report receives; the
                // same two dates also feed Dados, so parameters and rows cover one period.
                Map<String, Object> map = new HashMap<>();
                map.put("Data_Inicial", txt_data_inicial.getDate());
                map.put("Data_Final", txt_data_final.getDate());
                // The JASPER constant of the same class names the compiled report used here.
                Class_Painel_Relatorio.Jasper(Class_Relatorio_Compras_Periodo_Antigo.JASPER, map,
                        new Class_Fields_Compras_Periodo(Class_Relatorio_Compras_Periodo_Antigo.Dados(txt_data_inicial.getDate(), txt_data_final.getDate())),
                        "PAINEL_COMPRAS_PERIODO");
            } catch (Exception ex) {
                IbrOptionpane.Show(null, ex.toString());
            }
        });
    }
}
