/*
 * Builds a supplier search from Filtro_Fornecedores and writes the chosen id and name into the
 * best-sellers panel. The Documento column is shown in the dialog but not copied.
 */
package estoque;

// Supplier search of Painel_Produtos_Mais_Vendidos (Class_Relatorio_Produtos_Filtro_Fornecedores): sets the supplier and disables the client search.

import relatorios.Interface_Busca_Relatorio;

public class Interface_Relatorio_Produtos_Mais_Vendidos_Busca_Fornecedor extends Interface_Busca_Relatorio {

    public Interface_Relatorio_Produtos_Mais_Vendidos_Busca_Fornecedor() {
        super("Buscar Fornecedor", new String[]{"ID", "Nome", "Documento"},
                texto -> new Object[]{Class_Relatorio_Produtos_Filtro_Fornecedores.Filtro_Fornecedores(texto)},
                linha -> {
                    Painel_Produtos_Mais_Vendidos.txt_fornecedor_id.setText(String.valueOf(linha[0]));
                    Painel_Produtos_Mais_Vendidos.txt_fornecedor_nome.setText(String.valueOf(linha[1]));
                    // This callback only disables btn_cod_lcto2; it does not clear a client
                    // already chosen.
                    Painel_Produtos_Mais_Vendidos.btn_cod_lcto2.setEnabled(false);
                });
    }
}
