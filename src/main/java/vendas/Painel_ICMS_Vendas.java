/*
 * Requires a client picked through the search field and passes the client's id with the period to
 * the ICMS report class.
 */
package vendas;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * ICMS on the sales of a client in a period (Class_Relatorio_ICMS_Vendas_Cliente).
 */
public class Painel_ICMS_Vendas extends Painel_Relatorio_Vendas_Base {

    private final JTextField[] cliente;

    public Painel_ICMS_Vendas() {
        super("ICMS Sobre Vendas", true);
        cliente = Campo_Busca("Cliente:", "Buscar Cliente", Class_Relatorio_Vendas_Filtro_Clientes::Filtro_Clientes, "ID", "Nome / Razão", "Cpf / Cnpj");
    }

    @Override
    protected void Gerar() {
        // Only the search frame fills the id field, so 0 means no client was picked and the report
        // does not run.
        if (Id(cliente[0]) == 0) {
            JOptionPane.showMessageDialog(null, "Selecione o cliente!");
            return;
        }
        Class_Relatorio_ICMS_Vendas_Cliente.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Id(cliente[0]));
    }
}
