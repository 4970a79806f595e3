/*
 * Works in two steps: the search button fills the supplier combo from the typed text, then the
 * report button checks the dates and the selected supplier and passes all three to
 * Class_Relatorio_Compras_Fornecedor.Jasper. The two listeners share the combo's contents, so a
 * report can only name a supplier that an earlier search loaded.
 */
package compras;

// Report panel "Compras por Fornecedor": period and supplier (Class_Relatorio_Compras_Filtro_Fornecedores) -> Class_Relatorio_Compras_Fornecedor.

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

public class Painel_Compras_Fornecedor extends JPanel {

    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy"), txt_data_final = new JDateChooser(null, "dd/MM/yyyy");

    /**
     * Free text handed to Filtro_Fornecedores to build the query that loads txt_fornecedor; it is
     * read only when Buscar Fornecedor is pressed.
     */
    protected JTextField txt_busca = new JTextField(14);
    protected JComboBox<String> txt_fornecedor = new JComboBox<>();

    public Painel_Compras_Fornecedor() {
        Class_Painel_Relatorio.Moldura(this, "Compras por Fornecedor");
        JButton btn_buscar = new JButton("Buscar Fornecedor");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_fornecedor.setPreferredSize(new Dimension(320, 25));
        txt_data_inicial.setPreferredSize(new Dimension(120, 25));
        txt_data_final.setPreferredSize(new Dimension(120, 25));
        add(new JLabel("De:"));
        add(txt_data_inicial);
        add(new JLabel("Até:"));
        add(txt_data_final);
        add(new JLabel("Fornecedor:"));
        add(txt_busca);
        add(btn_buscar);
        add(txt_fornecedor);
        add(btn_relatorio);
        // Each press refills the combo through Preencher, using the query built from the current
        // text.
        btn_buscar.addActionListener(e -> Class_Painel_Relatorio.Preencher(txt_fornecedor, Class_Relatorio_Compras_Filtro_Fornecedores.Filtro_Fornecedores(txt_busca.getText()), false));
        btn_relatorio.addActionListener(e -> {
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período de datas!");
                return;
            }
            // Dates are checked first, so a user with neither dates nor a supplier sees the date
            // prompt; a null id from Id stops the report with the supplier prompt.
            Integer fornecedor = Class_Painel_Relatorio.Id(txt_fornecedor);
            if (fornecedor == null) {
                IbrOptionpane.Show(null, "Selecione o fornecedor!");
                return;
            }
            Class_Relatorio_Compras_Fornecedor.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), fornecedor);
        });
    }
}
