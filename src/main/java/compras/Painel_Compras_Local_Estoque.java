/*
 * Loads the stock locations into a combo when the panel is built. On request it checks the period
 * and the selected location, then passes the two dates and the location id to
 * Class_Relatorio_Compras_Local_Estoque.Jasper.
 */
package compras;

// Report panel "Compras Local de Estoque": period and stock location (LOCAL_ESTOQUE) -> Class_Relatorio_Compras_Local_Estoque.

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

public class Painel_Compras_Local_Estoque extends JPanel {

    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy"), txt_data_final = new JDateChooser(null, "dd/MM/yyyy");

    /**
     * Holds the locations read by Preencher in the constructor; Class_Painel_Relatorio.Id turns
     * its selection into the id sent to the report.
     */
    protected JComboBox<String> txt_local_estoque = new JComboBox<>();

    public Painel_Compras_Local_Estoque() {
        Class_Painel_Relatorio.Moldura(this, "Compras por Local de Estoque");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_local_estoque.setPreferredSize(new Dimension(320, 25));
        txt_data_inicial.setPreferredSize(new Dimension(120, 25));
        txt_data_final.setPreferredSize(new Dimension(120, 25));
        add(new JLabel("De:"));
        add(txt_data_inicial);
        add(new JLabel("Até:"));
        add(txt_data_final);
        add(new JLabel("Local de Estoque:"));
        add(txt_local_estoque);
        add(btn_relatorio);
        // Runs once, in the constructor, so locations added afterwards appear only in a newly
        // built panel; the query returns id and then name, ordered by id.
        Class_Painel_Relatorio.Preencher(txt_local_estoque, "select LOCAL_EST_ID, LOCAL_EST_RAZAO from LOCAL_ESTOQUE order by LOCAL_EST_ID", false);
        btn_relatorio.addActionListener(e -> {
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período de datas!");
                return;
            }
            // A null id from Id ends with the location prompt; this check is reached only after
            // both dates are present.
            Integer local = Class_Painel_Relatorio.Id(txt_local_estoque);
            if (local == null) {
                IbrOptionpane.Show(null, "Selecione o local de estoque!");
                return;
            }
            Class_Relatorio_Compras_Local_Estoque.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), local);
        });
    }
}
