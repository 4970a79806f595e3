/*
 * Fills the product fields of Interface_Novo_Pedido_Compra from the first row of a query that
 * Class_Filtro_Produto.Filtro_Produtos builds from the filter text. If that method returns null,
 * or the query finds nothing, the product fields are cleared and the barcode the user typed is put
 * back and selected so it can be retyped. SQL errors are shown in a dialog.
 */
package peltevan;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;

public class Class_Busca_Direta {
    
    protected static void Filtro_Produtos(String filtro) {
        
        try {
            
            // The typed barcode is captured before any clearing so it can be written back
            // afterwards; it stays empty when the field holds only blanks.
            String barras = "";
            
            if (!Interface_Novo_Pedido_Compra.txt_produto_barras.getText().trim().isEmpty()) {
                
                barras = (Interface_Novo_Pedido_Compra.txt_produto_barras.getText());
                
            }
            
            
            String sql = Class_Filtro_Produto.Filtro_Produtos(filtro);
        
            // A null SQL string means no query is run and is handled the same way as a search that
            // finds nothing.
            if (sql != null) {
        
                try (Connection conn = Class_Conexao.GetConnection()) {

                    try (PreparedStatement pstmt = conn.prepareStatement(sql)) {

                        try (ResultSet rs = pstmt.executeQuery()) {

                            if (rs.next()) {
                                
                                Interface_Novo_Pedido_Compra.txt_produto_id.setText(rs.getString("EST_PROD_ID"));
                                
                                // Code and barcode are only overwritten when the database value is
                                // non-blank, so a blank stored value keeps what is already in the
                                // field.
                                if (!rs.getString("EST_PROD_CODIGO").trim().isEmpty()) {
                                    Interface_Novo_Pedido_Compra.txt_produto_codigo.setText(rs.getString("EST_PROD_CODIGO"));
                                }
                                
                                if (!rs.getString("EST_PROD_COD_BARRAS").trim().isEmpty()) {
                                    Interface_Novo_Pedido_Compra.txt_produto_barras.setText(rs.getString("EST_PROD_COD_BARRAS"));
                                }
                                                                
                                Interface_Novo_Pedido_Compra.txt_produto_descricao.setText(rs.getString("EST_PROD_DESCR"));
                                Interface_Novo_Pedido_Compra.txt_produto_marca.setText(rs.getString("EST_PROD_MARCA"));
                                Interface_Novo_Pedido_Compra.txt_produto_modelo.setText(rs.getString("EST_PROD_MODELO"));
                                
                                Interface_Novo_Pedido_Compra.txt_produto_unidade.setSelectedItem(rs.getString("PRODUTO_UN_SIGLA"));
                                                                
                                // Both money documents are installed before the text is set. The
                                // text is the value as digits only, e.g. 12.5 gives "1250".
                                Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.setDocument(new Class_Dinheiro_Document());
                                Interface_Novo_Pedido_Compra.txt_produto_val_venda.setDocument(new Class_Dinheiro_Document());
                                
                                Interface_Novo_Pedido_Compra.txt_produto_custo_unitario.setText(String.format("%.02f", rs.getDouble("EST_PROD_VAL_UNI")).replaceAll("[^0-9]", ""));
                                Interface_Novo_Pedido_Compra.txt_produto_val_venda.setText(String.format("%.02f", rs.getDouble("EST_PROD_VAL_VENDA")).replaceAll("[^0-9]", ""));
                                
                                // Focus passes through the sale-price field and ends on the
                                // quantity field, ready for the next entry.
                                Interface_Novo_Pedido_Compra.txt_produto_val_venda.grabFocus();
                                Interface_Novo_Pedido_Compra.txt_produto_quantidade.grabFocus();
                                                                
                            } else {
                                
                                // Nothing matched: clear the product fields, then restore and
                                // select the typed barcode.
                                Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
                                Interface_Novo_Pedido_Compra.txt_produto_barras.setText(barras);
                                Interface_Novo_Pedido_Compra.txt_produto_barras.selectAll();

                            }
                            
                        }                

                    }                    

                }

            } else {
                
                Class_Limpar_Campos_Produto.Limpar_Campos_Produto();
                Interface_Novo_Pedido_Compra.txt_produto_barras.setText(barras);
                Interface_Novo_Pedido_Compra.txt_produto_barras.selectAll();

            }
        
                
        } catch (SQLException e) {JOptionPane.showMessageDialog(null, e.toString());}

        
        
    }    
    
    
}
