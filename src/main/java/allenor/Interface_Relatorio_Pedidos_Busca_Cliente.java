// Client search of Painel_AlleNor_Detalhados (Class_Relatorio_Pedidos_Filtro_Clientes).
package allenor;

import vendas.Interface_Busca_Generica;

/**
 * Client search that writes the chosen id and name back into Painel_AlleNor_Detalhados.
 */
public class Interface_Relatorio_Pedidos_Busca_Cliente extends Interface_Busca_Generica {

    /** Text typed in the panel's client field, searched when the frame opens (cleared once read). */
    protected static String Search = null;

    public Interface_Relatorio_Pedidos_Busca_Cliente() {
        super("Buscar Cliente", "ID", "Nome / Razão", "Cpf / Cnpj");
    }

    @Override
    protected String Filtro_Inicial() {
        // Read once and reset, so only the opening right after Enter starts with the typed text.
        // Later openings get null.
        String f = Search;
        Search = null;
        return f;
    }

    @Override
    protected String Consulta(String filtro) {
        return Class_Relatorio_Pedidos_Filtro_Clientes.Filtro_Clientes(filtro);
    }

    @Override
    protected void Setar_Inf(Object[] linha) {
        Painel_AlleNor_Detalhados.txt_cliente_id.setText(Texto(linha[0]));
        Painel_AlleNor_Detalhados.txt_cliente_nome.setText(Texto(linha[1]));
    }
}
