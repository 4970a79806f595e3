/*
 * Copies the product entry fields of Interface_Novo_Pedido_Compra into the selected row of its
 * product table, then clears the fields and recomputes the order total. With no selected row it
 * only shows a message.
 */
package peltevan;

import javax.swing.JOptionPane;

public class Class_Update_Produto_Table {
    
    protected static void Atualizar() {
        if (Interface_Novo_Pedido_Compra.Table.getSelectedRow() > -1) {
            try {
                int row = Interface_Novo_Pedido_Compra.Table.getSelectedRow();
                // Columns 0 to 6 take the trimmed text as it is.
                Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_id.getText().trim(), row, 0);
                Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_codigo.getText().trim(), row, 1);
                Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_barras.getText().trim(), row, 2);
                Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_descricao.getText().trim(), row, 3);
                Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_marca.getText().trim(), row, 4);
                Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_modelo.getText().trim(), row, 5);
                Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_unidade_id.getText().trim(), row, 6);
                // Dots are dropped as thousands separators and the comma becomes the decimal
                // point, e.g. "1.234,5" becomes "1234.5", which Somar_Totais can parse. These four
                // values are not trimmed.
                Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_quantidade.getText().replace(".", "").replace(",", "."), row, 7);
                Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.getText().replace(".", "").replace(",", "."), row, 8);
                Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_lucro.getText().replace(".", "").replace(",", "."), row, 9);
                Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_val_venda.getText().replace(".", "").replace(",", "."), row, 10);
                // The selection is cleared before the fields are emptied, and the total is
                // recomputed last so it includes the edited quantity and cost.
                Interface_Novo_Pedido_Compra.Table.clearSelection();
                Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
                Class_Soma_Totais.Somar_Totais();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null,e.toString());
            }
        } else {
            JOptionPane.showMessageDialog(null,"Selecione um registro!");
        }
    }
}
