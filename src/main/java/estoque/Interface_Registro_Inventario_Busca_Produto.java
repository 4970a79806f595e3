/*
 * Searches products with Filtro_Produtos and writes the chosen product's id and description into
 * the inventory panel. The code and barcode columns are shown in the dialog but not copied.
 */
package estoque;

// Product search of Painel_Registro_Inventario (Class_Relatorio_Produtos_Filtro_Produtos): sets the product and disables the group search.

import relatorios.Interface_Busca_Relatorio;

public class Interface_Registro_Inventario_Busca_Produto extends Interface_Busca_Relatorio {

    public Interface_Registro_Inventario_Busca_Produto() {
        // The four headers fix the positions the callback reads: 0 id, 1 code, 2 barcode, 3
        // description.
        super("Buscar Produto", new String[]{"ID", "Código", "Barras", "Descrição"},
                texto -> new Object[]{Class_Relatorio_Produtos_Filtro_Produtos.Filtro_Produtos(texto)},
                linha -> {
                    Painel_Registro_Inventario.txt_produto_id.setText(String.valueOf(linha[0]));
                    Painel_Registro_Inventario.txt_produto_nome.setText(String.valueOf(linha[3]));
                    Painel_Registro_Inventario.btn_cod_lcto4.setEnabled(false);
                });
    }
}
