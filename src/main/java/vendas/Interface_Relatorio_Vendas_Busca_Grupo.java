/*
 * Lookup window for the group filter of the detailed sales panel. The generic search base supplies
 * the dialog, and this class supplies the SQL, its one bound value from Contem, and what happens
 * on a pick: the row's id and description go into the panel's two group fields.
 */
package vendas;

/**
 * Product group search (PRODUTOS_GRUPOS) of Painel_Vendas_Detalhadas.
 */
public class Interface_Relatorio_Vendas_Busca_Grupo extends Interface_Busca_Generica {

    /**
     * Filtro_Inicial reads this once and clears it, so it only seeds the next opening.
     */
    protected static String FILTRO = null;

    public Interface_Relatorio_Vendas_Busca_Grupo() {
        super("Buscar Grupo", "ID", "Descrição");
    }

    @Override
    protected String Filtro_Inicial() {
        String f = FILTRO;
        FILTRO = null;
        return f;
    }

    @Override
    protected String Consulta(String filtro) {
        return "select PRODUTO_GRUPO_ID, PRODUTO_GRUPO_DESCR from PRODUTOS_GRUPOS where upper(PRODUTO_GRUPO_DESCR) like ? order by PRODUTO_GRUPO_DESCR";
    }

    @Override
    protected Object[] Parametros(String filtro) {
        return new Object[]{Contem(filtro)};
    }

    @Override
    protected void Setar_Inf(Object[] linha) {
        Painel_Vendas_Detalhadas.txt_grupo_id.setText(Texto(linha[0]));
        Painel_Vendas_Detalhadas.txt_grupo_descricao.setText(Texto(linha[1]));
    }
}
