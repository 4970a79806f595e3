/*
 * Lets the user search suppliers and products by text, then picks one of two reports depending on
 * whether a product is also selected. The supplier combo gets no blank item and is filled with the
 * false flag, so a supplier must be chosen. The product combo keeps a blank first item for the
 * optional choice. Both selections are read as Integer ids through Class_Painel_Relatorio.Id when
 * the report button is clicked.
 */
package estoque;

// Report panel "Produtos por Fornecedor": supplier and optional product -> Class_Relatorio_Produtos_Fornecedor / _Fornecedor_Unico.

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

public class Painel_Produtos_Fornecedor extends JPanel {

    protected JTextField txt_busca_fornecedor = new JTextField(14), txt_busca_produto = new JTextField(14);
    protected JComboBox<String> txt_fornecedor = new JComboBox<>(), txt_produto = new JComboBox<>();

    public Painel_Produtos_Fornecedor() {
        Class_Painel_Relatorio.Moldura(this, "Produtos por Fornecedor");
        JButton btn_fornecedor = new JButton("Buscar Fornecedor");
        JButton btn_produto = new JButton("Buscar Produto");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_fornecedor.setPreferredSize(new Dimension(320, 25));
        txt_produto.setPreferredSize(new Dimension(320, 25));
        // Only the product combo gets a blank starting item; the supplier combo stays empty until
        // a search fills it.
        txt_produto.addItem("");
        add(new JLabel("Fornecedor:"));
        add(txt_busca_fornecedor);
        add(btn_fornecedor);
        add(txt_fornecedor);
        add(new JLabel("Produto (opcional):"));
        add(txt_busca_produto);
        add(btn_produto);
        add(txt_produto);
        add(btn_relatorio);
        btn_fornecedor.addActionListener(e -> Class_Painel_Relatorio.Preencher(txt_fornecedor, Class_Relatorio_Produtos_Filtro_Fornecedores.Filtro_Fornecedores(txt_busca_fornecedor.getText()), false));
        btn_produto.addActionListener(e -> Class_Painel_Relatorio.Preencher(txt_produto, Class_Relatorio_Produtos_Filtro_Produtos.Filtro_Produtos(txt_busca_produto.getText()), true));
        btn_relatorio.addActionListener(e -> {
            Integer fornecedor = Class_Painel_Relatorio.Id(txt_fornecedor);
            Integer produto = Class_Painel_Relatorio.Id(txt_produto);
            // The supplier check comes first, so a product chosen without a supplier still only
            // shows the message.
            if (fornecedor == null) {
                IbrOptionpane.Show(null, "Selecione o fornecedor!");
            } else if (produto == null) {
                Class_Relatorio_Produtos_Fornecedor.Jasper(fornecedor);
            } else {
                // With supplier 4 and product 12 this calls Fornecedor_Unico.Jasper(4, 12); with
                // no product id it calls Fornecedor.Jasper(4) instead.
                Class_Relatorio_Produtos_Fornecedor_Unico.Jasper(fornecedor, produto);
            }
        });
    }
}
