/*
 * Sets up the generic table register for units of measure: table PRODUTOS_UNIDADES keyed by
 * PRODUTO_UN_ID, with sigla and description as two text fields ('T').
 */
package unidades;

// "Unidades" (Cadastros): units of measure, PRODUTOS_UNIDADES.

import estoque.Interface_Cadastro_Tabela;
import estoque.Interface_Cadastro_Tabela.Campo;

import java.util.List;

public class Interface_Unidades extends Interface_Cadastro_Tabela {

    public Interface_Unidades() {
        super("Unidades de Medida", "PRODUTOS_UNIDADES", "PRODUTO_UN_ID", "PRODUTO_UN_SIGLA", List.of(
                new Campo("PRODUTO_UN_SIGLA", "Sigla", 'T', null, null),
                new Campo("PRODUTO_UN_DESC", "Descrição", 'T', null, null)));
    }
}
