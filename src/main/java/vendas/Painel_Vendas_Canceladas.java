/*
 * Passes only the two period dates to the cancelled-sales report class; there are no other
 * filters.
 */
package vendas;


/**
 * Cancelled sales in a period (Class_Relatorio_Vendas_Canceladas_Periodo).
 */
public class Painel_Vendas_Canceladas extends Painel_Relatorio_Vendas_Base {

    public Painel_Vendas_Canceladas() {
        super("Vendas Canceladas", true);
    }

    @Override
    protected void Gerar() {
        Class_Relatorio_Vendas_Canceladas_Periodo.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate());
    }
}
