/*
 * Requires a city picked through the search field, whose rows show id, city and UF, and passes the
 * city's id with the period to the city sales report.
 */
package vendas;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Sales of a city in a period (Class_Relatorio_Vendas_Cidade).
 */
public class Painel_Vendas_Cidade extends Painel_Relatorio_Vendas_Base {

    private final JTextField[] cidade;

    public Painel_Vendas_Cidade() {
        super("Vendas por Cidade", true);
        cidade = Campo_Busca("Cidade:", "Buscar Cidade", Class_Relatorio_Vendas_Filtro_Cidades::Filtro_Cidades, "ID", "Cidade", "UF");
    }

    @Override
    protected void Gerar() {
        // An id of 0 means no city was picked, so the report does not run.
        if (Id(cidade[0]) == 0) {
            JOptionPane.showMessageDialog(null, "Selecione a cidade!");
            return;
        }
        Class_Relatorio_Vendas_Cidade.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Id(cidade[0]));
    }
}
