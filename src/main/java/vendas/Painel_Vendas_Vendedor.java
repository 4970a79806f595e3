/*
 * Requires a seller chosen through the search field and one of three report types in a single
 * button group. The spreadsheet choice goes to the csv report class with the period and seller id.
 * The other two go to the Jasper report class with two flags that tell sales from products.
 */
package vendas;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Sales or products sold by a seller in a period (Class_Relatorio_Vendas_Vendedor), or the products as a spreadsheet (Class_Relatorio_Vendas_Vendedor_csv).
 */
public class Painel_Vendas_Vendedor extends Painel_Relatorio_Vendas_Base {

    private final JTextField[] vendedor;
    private final JRadioButton rb_vendas = new JRadioButton("Vendas", true);
    private final JRadioButton rb_produtos = new JRadioButton("Produtos");
    private final JRadioButton rb_planilha = new JRadioButton("Produtos (planilha .xls)");

    public Painel_Vendas_Vendedor() {
        super("Vendas por Vendedor", true);
        vendedor = Campo_Busca("Vendedor:", "Buscar Vendedor", Class_Relatorio_Vendas_Filtro_Vendedores::Filtro_Vendedores, "ID", "Vendedor", "Telefone");
        ButtonGroup grupo = new ButtonGroup();
        grupo.add(rb_vendas);
        grupo.add(rb_produtos);
        grupo.add(rb_planilha);
        Linha("Tipo:", rb_vendas);
        Linha("", rb_produtos);
        Linha("", rb_planilha);
    }

    @Override
    protected void Gerar() {
        // A zero id from the search field's first text field is taken to mean that no seller was
        // chosen.
        if (Id(vendedor[0]) == 0) {
            JOptionPane.showMessageDialog(null, "Selecione o vendedor!");
            return;
        }
        if (rb_planilha.isSelected()) {
            Class_Relatorio_Vendas_Vendedor_csv.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Id(vendedor[0]));
        } else {
            // The spreadsheet button is off here, so exactly one of the two flags is true.
            Class_Relatorio_Vendas_Vendedor.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Id(vendedor[0]), rb_vendas.isSelected(), rb_produtos.isSelected());
        }
    }
}
