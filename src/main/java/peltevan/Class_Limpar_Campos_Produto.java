/*
 * Clears the product entry fields of the purchase order screen so the next item can be typed. It
 * resets the unit selection, sets quantity to one and the money fields to zero, enables the add
 * button and puts focus on the product ID field.
 */
package peltevan;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Plugins;

public class Class_Limpar_Campos_Produto {
    protected static void Limpar_Campos_Produto() {
        Interface_Novo_Pedido_Compra.txt_produto_id.setText("");
        Interface_Novo_Pedido_Compra.txt_produto_codigo.setText("");
        Interface_Novo_Pedido_Compra.txt_produto_barras.setText("");
        Interface_Novo_Pedido_Compra.txt_produto_descricao.setText("");
        Interface_Novo_Pedido_Compra.txt_produto_marca.setText("");
        Interface_Novo_Pedido_Compra.txt_produto_modelo.setText("");
        // An index of -1 leaves the unit combo with no item selected.
        Interface_Novo_Pedido_Compra.txt_produto_unidade.setSelectedIndex(-1);
        Interface_Novo_Pedido_Compra.txt_produto_unidade_id.setText("");
        Interface_Novo_Pedido_Compra.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        // This formats 1 with the configured number of decimals and then keeps only the digits.
        // With 3 decimals, "1.000" (or "1,000") becomes "1000"; with 0 decimals, it becomes "1".
        // The quantity document then receives that digit string.
        Interface_Novo_Pedido_Compra.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 1.0000).replaceAll("[^0-9]", ""));
        Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.setDocument(new Class_Dinheiro_Document());
        Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.setText("0");
        Interface_Novo_Pedido_Compra.txt_produto_lucro.setDocument(new Class_Dinheiro_Document());
        Interface_Novo_Pedido_Compra.txt_produto_lucro.setText("0");
        Interface_Novo_Pedido_Compra.txt_produto_val_venda.setDocument(new Class_Dinheiro_Document());
        Interface_Novo_Pedido_Compra.txt_produto_val_venda.setText("0");
        Interface_Novo_Pedido_Compra.btn_add.setEnabled(true);
        // Focus is placed last so that typing resumes at the product ID field after the reset.
        Interface_Novo_Pedido_Compra.txt_produto_id.grabFocus();
    }
}
