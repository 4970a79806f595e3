/*
 * Removes the selected product row from the purchase order edit table after a yes/no confirmation,
 * then resets the product form and recomputes the totals; with no selection it only asks the user
 * to select a row.
 */
package peltevan;

import static peltevan.Interface_Edita_Pedido_Compra.Table_Edit;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class Class_Edit_Remove_Produto_Table {
    protected static void Remover() {
        try {
            if (Table_Edit.getSelectedRow() > -1) {
                if (JOptionPane.showConfirmDialog(null, "Deseja remover este produto da Tabela?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    // The cast requires the table model to be a DefaultTableModel; otherwise the
                    // ClassCastException is caught below and its text is shown.
                    DefaultTableModel table = (DefaultTableModel)Table_Edit.getModel();
                    table.removeRow(Table_Edit.getSelectedRow());
                    Class_Edit_Limpar_Campos_Produto.Limpar_Campos_Produto();
                    Class_Edit_Soma_Totais.Somar_Totais();
                }
            } else
                JOptionPane.showMessageDialog(null, "Selecione um registro!");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
