/*
 * Requires a client picked through the search field and passes the client's id with the period to
 * the client sales report class.
 */
package vendas;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Sales of a client in a period (Class_Relatorio_Vendas_Cliente).
 */
public class Painel_Vendas_Cliente extends Painel_Relatorio_Vendas_Base {

    private final JTextField[] cliente;

    public Painel_Vendas_Cliente() {
        super("Vendas por Cliente", true);
        cliente = Campo_Busca("Cliente:", "Buscar Cliente", Class_Relatorio_Vendas_Filtro_Clientes::Filtro_Clientes, "ID", "Nome / Razão", "Cpf / Cnpj");
    }

    @Override
    protected void Gerar() {
        // Id returns 0 for an empty id field, which here stops the run with a warning instead of
        // reporting on all clients.
        if (Id(cliente[0]) == 0) {
            JOptionPane.showMessageDialog(null, "Selecione o cliente!");
            return;
        }
        Class_Relatorio_Vendas_Cliente.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Id(cliente[0]));
    }
}
