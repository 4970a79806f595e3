/*
 * Client picker of the conditional report. The one-shot FILTRO seeds the search, the query comes
 * from Class_Relatorio_Condicionais_Filtro_Clientes, and the chosen client's id and name go to the
 * report panel.
 */
package condicional;

import vendas.Interface_Busca_Generica;

/**
 * Client search of the conditional report; the pick fills Painel_Condicionais_Detalhadas' client filter.
 */
public class Interface_Condicionais_Detalhadas_Busca_Cliente extends Interface_Busca_Generica {

    protected static String FILTRO = null;

    public Interface_Condicionais_Detalhadas_Busca_Cliente() {
        super("Buscar Cliente", "ID", "Nome / Razão", "Cpf / Cnpj");
    }

    @Override
    protected String Filtro_Inicial() {
        // Cleared as soon as it is read, so the seed does not carry over to the next window.
        String f = FILTRO;
        FILTRO = null;
        return f;
    }

    @Override
    protected String Consulta(String filtro) {
        return Class_Relatorio_Condicionais_Filtro_Clientes.Filtro_Clientes(filtro);
    }

    @Override
    protected void Setar_Inf(Object[] linha) {
        // Indexes 0 and 1 match the "ID" and "Nome / Razão" headers.
        Painel_Condicionais_Detalhadas.txt_cliente_id.setText(Texto(linha[0]));
        Painel_Condicionais_Detalhadas.txt_cliente_nome.setText(Texto(linha[1]));
    }
}
