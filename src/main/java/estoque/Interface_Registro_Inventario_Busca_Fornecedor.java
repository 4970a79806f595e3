/*
 * Builds a three-column search dialog whose query array holds only the result of
 * Filtro_Fornecedores for the typed text. The callback copies the chosen row's id, name and
 * document into the inventory panel's static fields.
 */
package estoque;

// Supplier search of Painel_Registro_Inventario (Class_Relatorio_Produtos_Filtro_Fornecedores).

import relatorios.Interface_Busca_Relatorio;

public class Interface_Registro_Inventario_Busca_Fornecedor extends Interface_Busca_Relatorio {

    public Interface_Registro_Inventario_Busca_Fornecedor() {
        super("Buscar Fornecedor", new String[]{"ID", "Nome", "Documento"},
                texto -> new Object[]{Class_Relatorio_Produtos_Filtro_Fornecedores.Filtro_Fornecedores(texto)},
                linha -> {
                    // Cells are read by position, in the order of the column headers.
                    Painel_Registro_Inventario.txt_fornecedor_id.setText(String.valueOf(linha[0]));
                    Painel_Registro_Inventario.txt_fornecedor_nome.setText(String.valueOf(linha[1]));
                    Painel_Registro_Inventario.txt_fornecedor_documento.setText(String.valueOf(linha[2]));
                });
    }
}
