/*
 * Builds a report panel for one stock location, with an optional raw material found by searching.
 * The search text goes through Class_Relatorio_Produtos_MP_Filtro_Produtos.Filtro_Produtos, and
 * its result is handed to Preencher to fill the product list. The button sends the location alone,
 * or the location and the product, to the matching Jasper class.
 */
package estoque.materia_prima;

// Report panel "M.P. Local de Estoque": stock location (LOCAL_ESTOQUE) and optional raw material -> Class_Relatorio_Produtos_MP_Local_Estoque / _Local_Estoque_Unico.

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

import relatorios.Class_Painel_Relatorio;

public class Painel_Produtos_MP_Local_Estoque extends JPanel {

    protected JComboBox<String> txt_local_estoque = new JComboBox<>(), txt_produto = new JComboBox<>();
    protected JTextField txt_busca_produto = new JTextField(14);

    public Painel_Produtos_MP_Local_Estoque() {
        Class_Painel_Relatorio.Moldura(this, "Matérias Primas por Local de Estoque");
        JButton btn_produto = new JButton("Buscar M.P.");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_local_estoque.setPreferredSize(new Dimension(320, 25));
        txt_produto.setPreferredSize(new Dimension(320, 25));
        // Starts with one blank entry, so the product list is not empty before any search.
        txt_produto.addItem("");
        add(new JLabel("Local de Estoque:"));
        add(txt_local_estoque);
        add(new JLabel("Matéria Prima (opcional):"));
        add(txt_busca_produto);
        add(btn_produto);
        add(txt_produto);
        add(btn_relatorio);
        Class_Painel_Relatorio.Preencher(txt_local_estoque, "select LOCAL_EST_ID, LOCAL_EST_RAZAO from LOCAL_ESTOQUE order by LOCAL_EST_ID", false);
        // Each click refills the product list from the search text as it is at that moment.
        btn_produto.addActionListener(e -> Class_Painel_Relatorio.Preencher(txt_produto, Class_Relatorio_Produtos_MP_Filtro_Produtos.Filtro_Produtos(txt_busca_produto.getText()), true));
        btn_relatorio.addActionListener(e -> {
            Integer local = Class_Painel_Relatorio.Id(txt_local_estoque);
            // A null product id makes the report cover the whole location, while a missing
            // location stops with a message.
            Integer produto = Class_Painel_Relatorio.Id(txt_produto);
            if (local == null) {
                IbrOptionpane.Show(null, "Selecione o local de estoque!");
            } else if (produto == null) {
                Class_Relatorio_Produtos_MP_Local_Estoque.Jasper(local);
            } else {
                Class_Relatorio_Produtos_MP_Local_Estoque_Unico.Jasper(local, produto);
            }
        });
    }
}
