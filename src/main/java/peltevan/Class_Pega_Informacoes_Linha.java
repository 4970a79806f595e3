/*
 * Loads the item row selected in the purchase order table back into the product entry fields so
 * that it can be edited. The fields are cleared first, then filled column by column from the row.
 * The add button is disabled, so the row is not added again as a new item.
 */
package peltevan;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

public class Class_Pega_Informacoes_Linha {
    protected static void Pega_Informacoes() {
        // This is the selected row in view order. It is read once and used for every column below.
        int row = Interface_Novo_Pedido_Compra.Table.getSelectedRow();
        try {
            // Clearing first removes leftovers from a previous item. It also re-enables the add
            // button and moves focus, and both are changed again further down.
            Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
            Interface_Novo_Pedido_Compra.txt_produto_id.setText(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 0)));
            Interface_Novo_Pedido_Compra.txt_produto_codigo.setText(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 1)));
            Interface_Novo_Pedido_Compra.txt_produto_barras.setText(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 2)));
            Interface_Novo_Pedido_Compra.txt_produto_descricao.setText(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 3)));
            Interface_Novo_Pedido_Compra.txt_produto_marca.setText(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 4)));
            Interface_Novo_Pedido_Compra.txt_produto_modelo.setText(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 5)));
            Interface_Novo_Pedido_Compra.txt_produto_unidade_id.setText(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 6)));
            // IDS_UNIDADE and NAMES_UNIDADE are parallel lists. The unit name is taken from the
            // same index at which the row's unit ID is found. If the ID is not in the list, the
            // combo is cleared instead of keeping a stale unit.
            if (Class_Seleciona_Combo_Box.IDS_UNIDADE.contains(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 6)))) {
                Interface_Novo_Pedido_Compra.txt_produto_unidade.setSelectedItem(Class_Seleciona_Combo_Box.NAMES_UNIDADE.get(Class_Seleciona_Combo_Box.IDS_UNIDADE.indexOf(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 6)))));
            } else {
                Interface_Novo_Pedido_Compra.txt_produto_unidade.setSelectedIndex(-1);
            }
            // Columns 7 to 10 hold formatted numbers. Each gets a fresh formatting document, and
            // only its digits are written into it, so a value such as "1.250,50" is passed as
            // "125050".
            Interface_Novo_Pedido_Compra.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
            Interface_Novo_Pedido_Compra.txt_produto_quantidade.setText(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 7)).replaceAll("[^0-9]", ""));
            Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.setDocument(new Class_Dinheiro_Document());
            Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.setText(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 8)).replaceAll("[^0-9]", ""));
            Interface_Novo_Pedido_Compra.txt_produto_lucro.setDocument(new Class_Dinheiro_Document());
            Interface_Novo_Pedido_Compra.txt_produto_lucro.setText(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 9)).replaceAll("[^0-9]", ""));
            Interface_Novo_Pedido_Compra.txt_produto_val_venda.setDocument(new Class_Dinheiro_Document());
            Interface_Novo_Pedido_Compra.txt_produto_val_venda.setText(String.valueOf(Interface_Novo_Pedido_Compra.Table.getValueAt(row, 10)).replaceAll("[^0-9]", ""));
            // With add disabled, the loaded values stand for an existing row and not a new one.
            Interface_Novo_Pedido_Compra.btn_add.setEnabled(false);
            // This reselects the same row with the focus on column 0, without toggling or
            // extending the selection.
            Interface_Novo_Pedido_Compra.Table.changeSelection(Interface_Novo_Pedido_Compra.Table.getSelectedRow(), 0, false, false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
