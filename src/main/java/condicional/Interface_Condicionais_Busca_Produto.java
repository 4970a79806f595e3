/*
 * Product picker of the conditional report. The one-shot FILTRO seeds the first search, and the
 * query comes from Class_Relatorio_Condicionais_Filtro_Produtos. The chosen row fills the report
 * panel's product id and description.
 */
package condicional;

import vendas.Interface_Busca_Generica;

/**
 * Product search of the conditional report; the pick fills Painel_Condicionais_Detalhadas' product filter.
 */
public class Interface_Condicionais_Busca_Produto extends Interface_Busca_Generica {

    protected static String FILTRO = null;

    public Interface_Condicionais_Busca_Produto() {
        super("Buscar Produto", "ID", "Código", "Cód. Barras", "Descrição");
    }

    @Override
    protected String Filtro_Inicial() {
        // The value is read and then cleared, so the seed is used by one window only.
        String f = FILTRO;
        FILTRO = null;
        return f;
    }

    @Override
    protected String Consulta(String filtro) {
        return Class_Relatorio_Condicionais_Filtro_Produtos.Filtro_Produtos(filtro);
    }

    @Override
    protected void Setar_Inf(Object[] linha) {
        // Uses indexes 0 and 3, the ID and Descrição columns given to the super constructor.
        Painel_Condicionais_Detalhadas.txt_prod_id.setText(Texto(linha[0]));
        Painel_Condicionais_Detalhadas.txt_prod_desc.setText(Texto(linha[3]));
    }
}
