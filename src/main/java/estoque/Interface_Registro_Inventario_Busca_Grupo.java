/*
 * Searches groups by text and copies the chosen one into the inventory panel. The query array is
 * the SQL followed by one trimmed copy of the text for each placeholder.
 */
package estoque;

// Group search of Painel_Registro_Inventario (PRODUTOS_GRUPOS): sets the group and disables the product search.

import relatorios.Interface_Busca_Relatorio;

public class Interface_Registro_Inventario_Busca_Grupo extends Interface_Busca_Relatorio {

    public Interface_Registro_Inventario_Busca_Grupo() {
        super("Buscar Grupo", new String[]{"ID", "Grupo"},
                texto -> new Object[]{"select PRODUTO_GRUPO_ID, PRODUTO_GRUPO_DESCR from PRODUTOS_GRUPOS where upper(PRODUTO_GRUPO_DESCR) containing upper(?) "
                    + "or cast(PRODUTO_GRUPO_ID as varchar(20))=cast(? as varchar(500)) order by PRODUTO_GRUPO_DESCR", texto.trim(), texto.trim()},
                linha -> {
                    Painel_Registro_Inventario.txt_grupo_id.setText(String.valueOf(linha[0]));
                    Painel_Registro_Inventario.txt_grupo_nome.setText(String.valueOf(linha[1]));
                    Painel_Registro_Inventario.btn_cod_lcto2.setEnabled(false);
                });
    }
}
