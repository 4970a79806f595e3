/*
 * Adds a user search field. Gerar passes the period and the id read from the first of the search
 * field's text fields to the report class.
 */
package vendas;

import javax.swing.JTextField;

/**
 * Sales in a period, for all users or one user (Class_Relatorio_Vendas_Periodo).
 */
public class Painel_Vendas_Periodo extends Painel_Relatorio_Vendas_Base {

    private final JTextField[] usuario;

    public Painel_Vendas_Periodo() {
        super("Vendas no Período", true);
        usuario = Campo_Busca("Usuário:", "Buscar Usuário", Class_Relatorio_Vendas_Filtro_Usuario::Filtro_Usuario, "ID", "Usuário");
    }

    @Override
    protected void Gerar() {
        Class_Relatorio_Vendas_Periodo.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Id(usuario[0]));
    }
}
