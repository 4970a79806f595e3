/*
 * Has no controls of its own: Gerar passes only the period to the cash-sales report class.
 */
package vendas;


/**
 * Cash sales in a period (Class_Relatorio_Vendas_Vista).
 */
public class Painel_Vendas_Vista extends Painel_Relatorio_Vendas_Base {

    public Painel_Vendas_Vista() {
        super("Vendas à Vista", true);
    }

    @Override
    protected void Gerar() {
        Class_Relatorio_Vendas_Vista.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate());
    }
}
