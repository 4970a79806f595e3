/*
 * Requires both dates before generating and can narrow the report to one product found through the
 * typed search text. The product combo starts with a blank item and is refilled by Preencher. Its
 * selection is read as an Integer id and handed to the report as text.
 */
package estoque;

// Report panel "Produtos Convertidos": period and optional product (Class_Relatorio_Produtos_Filtro_Produtos) -> Class_Relatorio_Produtos_Convertidos.

import java.awt.Dimension;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

import relatorios.Class_Painel_Relatorio;

public class Painel_Produtos_Convertidos extends JPanel {

    /**
     * Both choosers start with a null date and a day/month/year display, so the report cannot run
     * until both dates are picked.
     */
    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy"), txt_data_final = new JDateChooser(null, "dd/MM/yyyy");
    protected JTextField txt_busca = new JTextField(14);
    protected JComboBox<String> txt_produto = new JComboBox<>();

    public Painel_Produtos_Convertidos() {
        Class_Painel_Relatorio.Moldura(this, "Produtos Convertidos");
        JButton btn_buscar = new JButton("Buscar Produto");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_data_inicial.setPreferredSize(new Dimension(120, 25));
        txt_data_final.setPreferredSize(new Dimension(120, 25));
        txt_produto.setPreferredSize(new Dimension(320, 25));
        txt_produto.addItem("");
        add(new JLabel("De:"));
        add(txt_data_inicial);
        add(new JLabel("Até:"));
        add(txt_data_final);
        add(new JLabel("Produto:"));
        add(txt_busca);
        add(btn_buscar);
        add(txt_produto);
        add(btn_relatorio);
        btn_buscar.addActionListener(e -> Class_Painel_Relatorio.Preencher(txt_produto, Class_Relatorio_Produtos_Filtro_Produtos.Filtro_Produtos(txt_busca.getText()), true));
        btn_relatorio.addActionListener(e -> {
            // If either date is missing, a message is shown and the listener returns. Otherwise
            // the two dates are passed exactly as chosen.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período de datas!");
                return;
            }
            Integer produto = Class_Painel_Relatorio.Id(txt_produto);
            // No product becomes an empty string, and a chosen id 57 becomes "57", so the report
            // receives text either way.
            Class_Relatorio_Produtos_Convertidos.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), produto == null ? "" : String.valueOf(produto));
        });
    }
}
