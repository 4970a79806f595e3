// Seller search of Painel_AlleNor_Detalhados (VENDEDORES by id, name or phone).
package allenor;

import vendas.Interface_Busca_Generica;

public class Interface_Relatorio_Vendas_Busca_Vendedor extends Interface_Busca_Generica {

    public Interface_Relatorio_Vendas_Busca_Vendedor() {
        super("Buscar Vendedor", "ID", "Nome", "Fone");
    }

    @Override
    protected String Filtro_Inicial() {
        // The search opens unfiltered, since an empty text meets the first condition and lists
        // every seller.
        return "";
    }

    @Override
    protected String Consulta(String filtro) {
        return "select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_FONE from VENDEDORES where cast(? as varchar(255)) = '' or cast(VENDEDOR_ID as varchar(20)) = cast(? as varchar(255)) "
                + "or upper(VENDEDOR_NAME) like cast(? as varchar(255)) or VENDEDOR_FONE = cast(? as varchar(255)) order by VENDEDOR_NAME";
    }

    @Override
    protected Object[] Parametros(String filtro) {
        // One value per placeholder, in order: the empty-text test, the exact id as text, Contem
        // of the text against the upper-cased name, and the exact phone.
        return new Object[]{filtro, filtro, Contem(filtro), filtro};
    }

    @Override
    protected void Setar_Inf(Object[] linha) {
        // The chosen row's id and name go to the panel's seller fields.
        Painel_AlleNor_Detalhados.txt_vendedor_id.setText(Texto(linha[0]));
        Painel_AlleNor_Detalhados.txt_vendedor_nome.setText(Texto(linha[1]));
    }
}
