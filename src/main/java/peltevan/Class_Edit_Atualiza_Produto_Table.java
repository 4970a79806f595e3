/*
 * Copies the product form fields back into the selected row of the purchase order edit table, then
 * resets the form and recomputes the order totals. Columns 0 to 6 are stored as trimmed text.
 * Columns 7 to 10 are converted from the form's grouped decimal text into plain dotted decimals.
 * With no row selected nothing is written and the user is asked to select one.
 */
package peltevan;

import static peltevan.Interface_Edita_Pedido_Compra.Table_Edit;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_barras;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_codigo;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_custo_unitario;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_descricao;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_id;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_lucro;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_marca;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_modelo;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_quantidade;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_unidade_id;
import static peltevan.Interface_Edita_Pedido_Compra.txt_produto_val_venda;

import javax.swing.JOptionPane;

public class Class_Edit_Atualiza_Produto_Table {
    protected static void Atualizar() {
        // getSelectedRow returns -1 when no row is selected, so this check keeps setValueAt from
        // being called with an invalid row.
        if (Table_Edit.getSelectedRow() > -1) {
            try {
                int row = Table_Edit.getSelectedRow();
                Table_Edit.setValueAt(txt_produto_id.getText().trim(), row, 0);
                Table_Edit.setValueAt(txt_produto_codigo.getText().trim(), row, 1);
                Table_Edit.setValueAt(txt_produto_barras.getText().trim(), row, 2);
                Table_Edit.setValueAt(txt_produto_descricao.getText().trim(), row, 3);
                Table_Edit.setValueAt(txt_produto_marca.getText().trim(), row, 4);
                Table_Edit.setValueAt(txt_produto_modelo.getText().trim(), row, 5);
                Table_Edit.setValueAt(txt_produto_unidade_id.getText().trim(), row, 6);
                // All dots are removed first and then the comma becomes a dot, so "1.234,56" turns
                // into "1234.56"; doing the replaces the other way round would also remove the
                // decimal point.
                Table_Edit.setValueAt(txt_produto_quantidade.getText().replace(".", "").replace(",", "."), row, 7);
                Table_Edit.setValueAt(txt_produto_custo_unitario.getText().replace(".", "").replace(",", "."), row, 8);
                Table_Edit.setValueAt(txt_produto_lucro.getText().replace(".", "").replace(",", "."), row, 9);
                Table_Edit.setValueAt(txt_produto_val_venda.getText().replace(".", "").replace(",", "."), row, 10);
                // The selection is cleared and the form reset only after all eleven columns are
                // written, and Somar_Totais runs last, once the row holds its new values.
                Table_Edit.clearSelection();
                Class_Edit_Limpar_Campos_Produto.Limpar_Campos_Produto();
                Class_Edit_Soma_Totais.Somar_Totais();
            } catch (Exception e) {
                // Any exception is shown as its toString text; columns already written before the
                // failure keep their new values.
                JOptionPane.showMessageDialog(null, e.toString());
            }
        } else
            JOptionPane.showMessageDialog(null, "Selecione um registro!");
    }
}
