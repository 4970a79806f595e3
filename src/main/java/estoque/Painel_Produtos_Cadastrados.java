/*
 * Collects a supplier filter, a sort order and a report kind, then on click sends the same two
 * arguments to one of five report classes. The supplier combo starts with a blank entry and is
 * refilled from the typed search text, and its selection is read back as an id through
 * Class_Painel_Relatorio.Id. The report kind is chosen by the combo's index, so the item order in
 * txt_tipo and the switch cases must stay aligned.
 */
package estoque;

// Report panel "Produtos Cadastrados": supplier (search through Class_Relatorio_Produtos_Filtro_Fornecedores, none = all), order (1 name, 2 stock) and kind -> Class_Relatorio_Produtos_{Cadastrados,Em_Estoque,Em_Falta,Geral,Imobilizados}.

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

public class Painel_Produtos_Cadastrados extends JPanel {

    protected JTextField txt_busca = new JTextField(14);
    protected JComboBox<String> txt_fornecedor = new JComboBox<>();
    protected JComboBox<String> txt_tipo = new JComboBox<>(new String[]{"Cadastrados", "Em Estoque", "Em Falta", "Geral", "Imobilizados"});
    protected JRadioButton radio_nome = new JRadioButton("Ordenar por Nome", true);
    protected JRadioButton radio_estoque = new JRadioButton("Ordenar por Estoque");

    public Painel_Produtos_Cadastrados() {
        Class_Painel_Relatorio.Moldura(this, "Produtos Cadastrados");
        ButtonGroup ordem = new ButtonGroup();
        ordem.add(radio_nome);
        ordem.add(radio_estoque);
        JButton btn_buscar = new JButton("Buscar Fornecedor");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_fornecedor.setPreferredSize(new Dimension(320, 25));
        // Added before any search, so the combo is not empty when the report is generated without
        // searching.
        txt_fornecedor.addItem("");
        add(new JLabel("Fornecedor:"));
        add(txt_busca);
        add(btn_buscar);
        add(txt_fornecedor);
        add(new JLabel("Relatório:"));
        add(txt_tipo);
        add(radio_nome);
        add(radio_estoque);
        add(btn_relatorio);
        // Passes true, the flag these panels use wherever the combo's choice is optional.
        btn_buscar.addActionListener(e -> Class_Painel_Relatorio.Preencher(txt_fornecedor, Class_Relatorio_Produtos_Filtro_Fornecedores.Filtro_Fornecedores(txt_busca.getText()), true));
        btn_relatorio.addActionListener(e -> {
            Integer fornecedor = Class_Painel_Relatorio.Id(txt_fornecedor);
            // A missing supplier becomes 0, which the report classes receive in place of an id.
            // For example, a blank selection with name order yields Jasper(0, 1).
            int id = fornecedor == null ? 0 : fornecedor;
            Integer ordem_relatorio = radio_nome.isSelected() ? 1 : 2;
            switch (txt_tipo.getSelectedIndex()) {
                case 0: Class_Relatorio_Produtos_Cadastrados.Jasper(id, ordem_relatorio); break;
                case 1: Class_Relatorio_Produtos_Em_Estoque.Jasper(id, ordem_relatorio); break;
                case 2: Class_Relatorio_Produtos_Em_Falta.Jasper(id, ordem_relatorio); break;
                case 3: Class_Relatorio_Produtos_Geral.Jasper(id, ordem_relatorio); break;
                // default covers index 4, Imobilizados, and any other index.
                default: Class_Relatorio_Produtos_Imobilizados.Jasper(id, ordem_relatorio);
            }
        });
    }
}
