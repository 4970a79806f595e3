/*
 * Adds one product line to the purchase-order table held by Interface_Novo_Pedido_Compra, reading
 * every value from that form's static text fields. If no product id is typed but a barcode is, it
 * first looks up the id by barcode. It then checks for a description and for either a unit or an
 * id, appends the row, refocuses the description field, clears the fields and recomputes totals.
 */
package peltevan;

import banco_de_dados.Class_Conexao;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class Class_Adiciona_Produto_Table {	
                
    /**
     * Must run after Interface_Novo_Pedido_Compra has created its static fields, since every value
     * read and written here comes from them.
     */
    protected static void Adicionar(boolean transferencia){        
       
        try {
            
            // The barcode lookup runs before the checks below, so an id found by barcode counts
            // when the unit check asks for either a unit or an id.
            if(Interface_Novo_Pedido_Compra.txt_produto_id.getText().trim().isEmpty()){
                
                if(!Interface_Novo_Pedido_Compra.txt_produto_barras.getText().trim().isEmpty()){
                    
                    Class_Adiciona_Produto_Table.Filtro_Barras(Interface_Novo_Pedido_Compra.txt_produto_barras.getText().trim());                    
                }
            }
            
            if(Interface_Novo_Pedido_Compra.txt_produto_descricao.getText().trim().isEmpty() ==false) {                
                
                // A unit is demanded only when the product id is also empty. With an id present,
                // the row is added even with no unit.
                if(Interface_Novo_Pedido_Compra.txt_produto_unidade_id.getText().trim().isEmpty() && Interface_Novo_Pedido_Compra.txt_produto_id.getText().trim().isEmpty()){
                    
                    JOptionPane.showMessageDialog(null, "Informe a unidade de medida do produto!");
                    
                }else{                                                
                    
                    DefaultTableModel table = (DefaultTableModel)Interface_Novo_Pedido_Compra.Table.getModel();                                
                    // This column order is the layout Class_Atualiza_Produto_Table relies on when
                    // it writes columns 0 to 10 by index, so both must change together. Every
                    // value is stored as a String.
                    table.addRow(
                            new Object[]{
                            
				/* produto_id */   Interface_Novo_Pedido_Compra.txt_produto_id.getText(),
				/* produto_codigo */   Interface_Novo_Pedido_Compra.txt_produto_codigo.getText(),
				/* produto_barras */   Interface_Novo_Pedido_Compra.txt_produto_barras.getText(),
                                /* produto_descricao */   Interface_Novo_Pedido_Compra.txt_produto_descricao.getText(),
                                /* produto_marca */   Interface_Novo_Pedido_Compra.txt_produto_marca.getText(),
                                /* produto_modelo */   Interface_Novo_Pedido_Compra.txt_produto_modelo.getText(),
                                /* produto_unidade_medida */   Interface_Novo_Pedido_Compra.txt_produto_unidade_id.getText(),
                                /* quantidade */   Interface_Novo_Pedido_Compra.txt_produto_quantidade.getText().replace(".","").replace(",", "."),
                                /* custo_unitario */   Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.getText().replace(".","").replace(",", "."),
                                /* lucro */   Interface_Novo_Pedido_Compra.txt_produto_lucro.getText().replace(".","").replace(",", "."),
                                /* valor_venda */   Interface_Novo_Pedido_Compra.txt_produto_val_venda.getText().replace(".","").replace(",", ".")
                            });
                        
                        Interface_Novo_Pedido_Compra.txt_produto_descricao.grabFocus();
                        
                    // Fields are cleared only after the row has copied them, and totals are
                    // recomputed last so they include the new row.
                    Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
                    Class_Soma_Totais.Somar_Totais();                    
                }
                
            }else{                
                JOptionPane.showMessageDialog(null, "Informe uma descrição para o produto!");                
            }
        } catch (NumberFormatException | HeadlessException e) {            
            JOptionPane.showMessageDialog(null, e.toString());            
        }
    }
    
    /**
     * Sets txt_produto_id to the first matching EST_PROD_ID (the order's products are TORLEMEX rows). With no match the field stays empty,
     * and SQL errors are shown in a dialog rather than rethrown.
     */
    private static void Filtro_Barras(String info){

        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select EST_PROD_ID from TORLEMEX where EST_PROD_COD_BARRAS=?")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        Interface_Novo_Pedido_Compra.txt_produto_id.setText(rs.getString(1));
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
