/*
 * Resets every product field of the purchase order form to its starting state. Text fields are
 * emptied and the unit combo has no selection. Quantity is set to one and the three money fields
 * to zero, each in a freshly installed document. It also re-enables the add button and puts focus
 * on the product id field, and it is called after a row is saved or removed and when a lookup
 * finds nothing.
 */
package peltevan;

import static peltevan.Interface_Edita_Pedido_Compra.btn_add;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_barras;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_codigo;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_custo_unitario;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_descricao;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_id;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_lucro;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_marca;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_modelo;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_quantidade;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_unidade;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_unidade_id;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_val_venda;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Plugins;

public class Class_Edit_Limpar_Campos_Produto {
    protected static void Limpar_Campos_Produto() {
        // limpar campos dados do produto
        txt_produto_id.setText("");
        txt_produto_codigo.setText("");
        txt_produto_barras.setText("");
        txt_produto_descricao.setText("");
        txt_produto_marca.setText("");
        txt_produto_modelo.setText("");
        // Index -1 leaves the combo with no selected item, instead of selecting its blank first
        // entry.
        txt_produto_unidade.setSelectedIndex(-1);
        txt_produto_unidade_id.setText("");
        txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        // The format precision comes from CASAS_DECIMAIS_QNT and non-digits are stripped, so with
        // 3 decimals 1.0 becomes "1.000" and then "1000"; with 0 decimals it is just "1".
        txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 1.0).replaceAll("[^0-9]", ""));
        txt_produto_custo_unitario.setDocument(new Class_Dinheiro_Document());
        // Each money field gets a new document before "0" is set, so no earlier value remains.
        txt_produto_custo_unitario.setText("0");
        txt_produto_lucro.setDocument(new Class_Dinheiro_Document());
        txt_produto_lucro.setText("0");
        txt_produto_val_venda.setDocument(new Class_Dinheiro_Document());
        txt_produto_val_venda.setText("0");
        // The button is re-enabled here because Pega_Informacoes disables it while a table row is
        // loaded for editing.
        btn_add.setEnabled(true);
        txt_produto_id.grabFocus();
    }
}
