/*
 * Client lookup for the detailed sales panel. Class_Relatorio_Vendas_Filtro_Clientes builds the
 * SQL from the typed filter, and the pick's id and name go into the panel's client fields.
 */
package vendas;

/**
 * Client search of Painel_Vendas_Detalhadas (Class_Relatorio_Vendas_Filtro_Clientes).
 */
public class Interface_Relatorio_Vendas_Detalhadas_Busca_Cliente extends Interface_Busca_Generica {

    protected static String FILTRO = null;

    public Interface_Relatorio_Vendas_Detalhadas_Busca_Cliente() {
        super("Buscar Cliente", "ID", "Nome / Razão", "Cpf / Cnpj");
    }

    @Override
    protected String Filtro_Inicial() {
        // Because FILTRO is read and then set to null, a later opening without a new filter starts
        // blank.
        String f = FILTRO;
        FILTRO = null;
        return f;
    }

    @Override
    protected String Consulta(String filtro) {
        return Class_Relatorio_Vendas_Filtro_Clientes.Filtro_Clientes(filtro);
    }

    @Override
    protected void Setar_Inf(Object[] linha) {
        Painel_Vendas_Detalhadas.txt_cliente_id.setText(Texto(linha[0]));
        Painel_Vendas_Detalhadas.txt_cliente_nome.setText(Texto(linha[1]));
    }
}
