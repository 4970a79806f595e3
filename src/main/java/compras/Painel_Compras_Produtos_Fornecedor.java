/*
 * Takes a period and sends it as the Data_Inicial and Data_Final parameters to
 * /Compras/Jasper_Compras_Produtos_Fornecedor.jasper. No rows are fetched in Java: null goes where
 * Painel_Compras_Periodo passes its field object.
 */
package compras;

// Report panel "Custo Produtos x Fornecedor": unit cost each supplier charged per product in the period (COMPRAS_PRODUTOS of COMPRAS ⋈ FORNECEDORES): quantity, average and last unit cost, shown from /Compras/Jasper_Compras_Produtos_Fornecedor.jasper.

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

public class Painel_Compras_Produtos_Fornecedor extends JPanel {

    /**
     * Both start empty, and getDate stays null until a day is chosen; the listener rejects that
     * case.
     */
    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy"), txt_data_final = new JDateChooser(null, "dd/MM/yyyy");

    public Painel_Compras_Produtos_Fornecedor() {
        Class_Painel_Relatorio.Moldura(this, "Custo Produtos x Fornecedor");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_data_inicial.setPreferredSize(new Dimension(120, 25));
        txt_data_final.setPreferredSize(new Dimension(120, 25));
        add(new JLabel("De:"));
        add(txt_data_inicial);
        add(new JLabel("Até:"));
        add(txt_data_final);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // Both dates are required; with either one missing the user is prompted and no report
            // is requested.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período de datas!");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("Data_Inicial", txt_data_inicial.getDate());
            map.put("Data_Final", txt_data_final.getDate());
            // The last argument is this panel's identifier string, and it differs in each panel
            // here.
            Class_Painel_Relatorio.Jasper("/Compras/Jasper_Compras_Produtos_Fornecedor.jasper", map, null, "PAINEL_COMPRAS_PRODUTOS_FORNECEDOR");
        });
    }
}
