/*
 * Configures the product-group screen entirely through the superclass constructor: a title, the
 * table PRODUTOS_GRUPOS, its id and description columns, and a field list holding one Campo for
 * the description, typed 'T'.
 */
package grupos;

// "Grupos" (Cadastros): product groups, PRODUTOS_GRUPOS.

import estoque.Interface_Cadastro_Tabela;
import estoque.Interface_Cadastro_Tabela.Campo;

import java.util.List;

public class Interface_Grupos extends Interface_Cadastro_Tabela {

    public Interface_Grupos() {
        super("Grupos de Produtos", "PRODUTOS_GRUPOS", "PRODUTO_GRUPO_ID", "PRODUTO_GRUPO_DESCR", List.of(
                new Campo("PRODUTO_GRUPO_DESCR", "Descrição", 'T', null, null)));
    }
}
