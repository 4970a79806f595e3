/*
 * Searches active clients and copies the chosen id and name into the best-sellers panel. The query
 * array is the SQL followed by its three parameters in placeholder order.
 */
package estoque;

// Client search of Painel_Produtos_Mais_Vendidos (CLIENTES by id, name or document): sets the client and disables the supplier search.

import relatorios.Interface_Busca_Relatorio;

public class Interface_Relatorio_Produtos_Mais_Vendidos_Busca_Cliente extends Interface_Busca_Relatorio {

    public Interface_Relatorio_Produtos_Mais_Vendidos_Busca_Cliente() {
        super("Buscar Cliente", new String[]{"ID", "Nome", "Documento"},
                texto -> new Object[]{"select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO from CLIENTES where CLIENTE_ATIVO='S' and "
                    + "(cast(CLIENTE_ID as varchar(20))=cast(? as varchar(500)) or upper(CLIENTE_NOME) containing upper(?) or CLIENTE_DOCUMENTO=?) order by CLIENTE_NOME",
                    texto.trim(), texto.trim(), texto.replaceAll("[^0-9]", "")},
                linha -> {
                    Painel_Produtos_Mais_Vendidos.txt_cliente_id.setText(String.valueOf(linha[0]));
                    Painel_Produtos_Mais_Vendidos.txt_cliente_nome.setText(String.valueOf(linha[1]));
                    Painel_Produtos_Mais_Vendidos.btn_cod_lcto.setEnabled(false);
                });
    }
}
