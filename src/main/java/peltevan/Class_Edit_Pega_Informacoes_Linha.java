/*
 * Loads the selected row of the purchase order edit table into the product form fields so the row
 * can be edited. The form is reset first and columns 0 to 6 are copied as text. The unit combo is
 * then matched by looking up the unit id from column 6 in the lists that ComboBoxUnidadeAdd fills.
 * Columns 7 to 10 are reduced to digits and placed into fresh quantity and money documents, and
 * finally the add button is disabled and the row stays selected.
 */
package peltevan;

import static peltevan.Class_Edit_Seleciona_Combo_Box.IDS_UNIDADE;
import static peltevan.Class_Edit_Seleciona_Combo_Box.NAMES_UNIDADE;
import static peltevan.Interface_Edita_Pedido_Compra.Table_Edit;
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

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

public class Class_Edit_Pega_Informacoes_Linha {
    protected static void Pega_Informacoes() {
        int row = Table_Edit.getSelectedRow();
        try {
            // The reset runs before the copy so every field starts fresh; it enables the add
            // button, which is disabled again at the end.
            Class_Edit_Limpar_Campos_Produto.Limpar_Campos_Produto();
            //carrega valores da Tabela para Campos do formulário
            txt_produto_id.setText(String.valueOf(Table_Edit.getValueAt(row, 0)));
            txt_produto_codigo.setText(String.valueOf(Table_Edit.getValueAt(row, 1)));
            txt_produto_barras.setText(String.valueOf(Table_Edit.getValueAt(row, 2)));
            txt_produto_descricao.setText(String.valueOf(Table_Edit.getValueAt(row, 3)));
            txt_produto_marca.setText(String.valueOf(Table_Edit.getValueAt(row, 4)));
            txt_produto_modelo.setText(String.valueOf(Table_Edit.getValueAt(row, 5)));
            txt_produto_unidade_id.setText(String.valueOf(Table_Edit.getValueAt(row, 6)));
            // IDS_UNIDADE and NAMES_UNIDADE are parallel lists, so the index of the id gives the
            // unit abbreviation to select; an id that is not loaded leaves the combo with no
            // selection.
            if (IDS_UNIDADE.contains(String.valueOf(Table_Edit.getValueAt(row, 6))))
                txt_produto_unidade.setSelectedItem(NAMES_UNIDADE.get(IDS_UNIDADE.indexOf(String.valueOf(Table_Edit.getValueAt(row, 6)))));
            else
                txt_produto_unidade.setSelectedIndex(-1);
            txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
            // Only digits are kept, so a cell holding "1234.56", in the form Atualizar stores it,
            // goes in as "123456".
            txt_produto_quantidade.setText(String.valueOf(Table_Edit.getValueAt(row, 7)).replaceAll("[^0-9]", ""));
            txt_produto_custo_unitario.setDocument(new Class_Dinheiro_Document());
            txt_produto_custo_unitario.setText(String.valueOf(Table_Edit.getValueAt(row, 8)).replaceAll("[^0-9]", ""));
            txt_produto_lucro.setDocument(new Class_Dinheiro_Document());
            txt_produto_lucro.setText(String.valueOf(Table_Edit.getValueAt(row, 9)).replaceAll("[^0-9]", ""));
            txt_produto_val_venda.setDocument(new Class_Dinheiro_Document());
            txt_produto_val_venda.setText(String.valueOf(Table_Edit.getValueAt(row, 10)).replaceAll("[^0-9]", ""));
            btn_add.setEnabled(false);
            // Reselects the same row with column 0 as the lead cell; toggle and extend are both
            // false, so the selection is neither cleared nor widened.
            Table_Edit.changeSelection(Table_Edit.getSelectedRow(), 0, false, false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
