/*
 * Unit lookup for the detailed sales panel. It matches the typed filter against either the unit
 * symbol or its description, and writes the pick's id and symbol into the panel.
 */
package vendas;

/**
 * Unit search (PRODUTOS_UNIDADES) of Painel_Vendas_Detalhadas.
 */
public class Interface_Relatorio_Vendas_Busca_Unidade_Produtos extends Interface_Busca_Generica {

    /**
     * A one-shot starting filter: Filtro_Inicial consumes it and sets it back to null.
     */
    protected static String FILTRO = null;

    public Interface_Relatorio_Vendas_Busca_Unidade_Produtos() {
        super("Buscar Unidade", "ID", "Sigla", "Descrição");
    }

    @Override
    protected String Filtro_Inicial() {
        String f = FILTRO;
        FILTRO = null;
        return f;
    }

    @Override
    protected String Consulta(String filtro) {
        return "select PRODUTO_UN_ID, PRODUTO_UN_SIGLA, PRODUTO_UN_DESC from PRODUTOS_UNIDADES where upper(PRODUTO_UN_SIGLA) like ? or upper(PRODUTO_UN_DESC) like ? order by PRODUTO_UN_SIGLA";
    }

    @Override
    protected Object[] Parametros(String filtro) {
        // The query has two placeholders, symbol first and then description, so the same Contem
        // value is bound to both in that order.
        return new Object[]{Contem(filtro), Contem(filtro)};
    }

    @Override
    protected void Setar_Inf(Object[] linha) {
        // Index 1 is the symbol; the description in index 2 is not copied.
        Painel_Vendas_Detalhadas.txt_unidade_id.setText(Texto(linha[0]));
        Painel_Vendas_Detalhadas.txt_unidade_sigla.setText(Texto(linha[1]));
    }
}
