/*
 * Overwrites the selected row of the purchase-order table with the current product fields of
 * Interface_Novo_Pedido_Compra, in the same eleven-column order Class_Adiciona_Produto_Table uses
 * when appending. It then deselects the row, clears the fields and recomputes totals. With no row
 * selected it only shows a message.
 */
package peltevan;

import javax.swing.JOptionPane;

public class Class_Atualiza_Produto_Table {
    
    protected static void Atualizar(){
        
        if(Interface_Novo_Pedido_Compra.Table.getSelectedRow() > -1){
                
                try {
                    // JTable.setValueAt takes view indices, so row is the row as displayed, and
                    // the table converts it to the model row itself.
                    int row = Interface_Novo_Pedido_Compra.Table.getSelectedRow();                    
                                        
                    Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_id.getText().trim(), row, 0);    
                    Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_codigo.getText().trim(), row, 1);
                    Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_barras.getText().trim(), row, 2);
                    Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_descricao.getText().trim(), row, 3);
                    Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_marca.getText().trim(), row, 4);
                    Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_modelo.getText().trim(), row, 5);
                    Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_unidade_id.getText().trim(), row, 6);                 
                    // Numeric columns are normalised as they are when adding, so "2.500,75"
                    // becomes "2500.75". Unlike the text columns, they are not trimmed.
                    Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_quantidade.getText().replace(".","").replace(",", "."), row, 7);
                    Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.getText().replace(".","").replace(",", "."), row, 8);
                    Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_lucro.getText().replace(".","").replace(",", "."), row, 9);
                    Interface_Novo_Pedido_Compra.Table.setValueAt(Interface_Novo_Pedido_Compra.txt_produto_val_venda.getText().replace(".","").replace(",", "."), row, 10);                    
                    
                    // The selection is cleared before the fields, so a second click shows
                    // "Selecione um registro!" instead of overwriting the same row with blank
                    // fields.
                    Interface_Novo_Pedido_Compra.Table.clearSelection();
                    
                    Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
                    Class_Soma_Totais.Somar_Totais();
                    
                } catch (Exception e) {
                    
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            
        }else{
            
            JOptionPane.showMessageDialog(null, "Selecione um registro!");
        }
        
    }
    
    
}
