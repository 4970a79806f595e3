/*
 * Product sub-group register built on Interface_Cadastro_Tabela over PRODUTOS_SUBGRUPOS, keyed by
 * PRODUTO_SUBGRUPO_ID. Each row holds a description and a group whose options come from a query on
 * PRODUTOS_GRUPOS ordered by description.
 */
package subgrupos;

// "SubGrupos" (Cadastros): product sub-groups of a group, PRODUTOS_SUBGRUPOS.

import estoque.Interface_Cadastro_Tabela;
import estoque.Interface_Cadastro_Tabela.Campo;

import java.util.List;

public class Interface_SubGrupos extends Interface_Cadastro_Tabela {

    public Interface_SubGrupos() {
        super("SubGrupos de Produtos", "PRODUTOS_SUBGRUPOS", "PRODUTO_SUBGRUPO_ID", "PRODUTO_GRUPO_ID, PRODUTO_SUBGRUPO_DESCR", List.of(
                new Campo("PRODUTO_GRUPO_ID", "Grupo", 'C', "select PRODUTO_GRUPO_ID, PRODUTO_GRUPO_DESCR from PRODUTOS_GRUPOS order by PRODUTO_GRUPO_DESCR", null),
                new Campo("PRODUTO_SUBGRUPO_DESCR", "Descrição", 'T', null, null)));
    }
}
