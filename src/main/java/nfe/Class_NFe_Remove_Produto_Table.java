/*
 * Removes the selected product row from the NFe item table after the user confirms, then clears
 * the product entry fields and recalculates the note totals. With no row selected it only shows a
 * warning; errors are logged and shown.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

public class Class_NFe_Remove_Produto_Table {

    protected static void Remover() {
        try {
            if (Interface_NFe.Table.getSelectedRow() > -1) {
                if (IbrOptionpane.YES_NO_OP(null, "Deseja remover este produto da Nota?")) {
                    DefaultTableModel table = (DefaultTableModel) Interface_NFe.Table.getModel();
                    // The row is removed before the totals are recomputed, so the new sum leaves
                    // out this item.
                    table.removeRow(Interface_NFe.Table.getSelectedRow());
                    Class_NFe_Limpar_Campos_Produto.Limpar_Campos_Produto();
                    Class_NFe_Soma_Totais.Somar_Totais();
                }
            } else {
                IbrOptionpane.Show(null, "Selecione um registro!");
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_REMOVE_PRODUTO_TABLE", e.toString());
            IbrOptionpane.Show(null, "Remover error : " + e.toString());
        }
    }
}
