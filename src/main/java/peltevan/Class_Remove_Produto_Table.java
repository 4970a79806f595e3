/*
 * Deletes the selected item from the purchase order table after the user confirms. It then clears
 * the product fields and recomputes the order totals.
 */
package peltevan;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class Class_Remove_Produto_Table {
    protected static void Remover() {
        try {
            // Without a selected row, nothing is removed and a prompt asks the user to select a
            // record.
            if (Interface_Novo_Pedido_Compra.Table.getSelectedRow() > -1) {
                if (JOptionPane.showConfirmDialog(null, "Deseja remover este produto da Tabela?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    DefaultTableModel table = (DefaultTableModel) Interface_Novo_Pedido_Compra.Table.getModel();
                    // The row is removed before the totals are summed again, so the new total no
                    // longer includes it.
                    table.removeRow(Interface_Novo_Pedido_Compra.Table.getSelectedRow());
                    Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
                    Class_Soma_Totais.Somar_Totais();
                }
            } else {
                JOptionPane.showMessageDialog(null, "Selecione um registro!");
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
