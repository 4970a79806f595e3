/*
 * Reuses the report product filter to pick a product for the stock-location panel. All four
 * columns of the chosen row are copied into that panel's static fields.
 */
package estoque;

// Product search of Painel_Produtos_Local_Estoque (Class_Relatorio_Produtos_Filtro_Produtos): fills its product fields.

import relatorios.Interface_Busca_Relatorio;

public class Interface_Relatorio_Produtos_Busca_Produto_Local_Estoque extends Interface_Busca_Relatorio {

    public Interface_Relatorio_Produtos_Busca_Produto_Local_Estoque() {
        super("Buscar Produto", new String[]{"ID", "Código", "Barras", "Descrição"},
                texto -> new Object[]{Class_Relatorio_Produtos_Filtro_Produtos.Filtro_Produtos(texto)},
                linha -> {
                    // Positions follow the headers: 0 id, 1 code, 2 barcode, 3 description. This
                    // callback only writes text and changes no button state.
                    Painel_Produtos_Local_Estoque.txt_produto_id.setText(String.valueOf(linha[0]));
                    Painel_Produtos_Local_Estoque.txt_produto_codigo.setText(String.valueOf(linha[1]));
                    Painel_Produtos_Local_Estoque.txt_produto_barras.setText(String.valueOf(linha[2]));
                    Painel_Produtos_Local_Estoque.txt_produto_nome.setText(String.valueOf(linha[3]));
                });
    }
}
