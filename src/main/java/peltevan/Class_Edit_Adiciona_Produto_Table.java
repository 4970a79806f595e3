/*
 * Appends the product typed into the Interface_Edita_Pedido_Compra fields as a new row of
 * Table_Edit. When no product id is set but a barcode is, it first looks up the id by barcode. The
 * row is added only when a description is present and either a unit id or a product id is set.
 * After adding, it clears the input fields and recomputes the order totals.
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

public class Class_Edit_Adiciona_Produto_Table {
    
    protected static void Adicionar(boolean transferencia) {

        try {
                        
            // verifica se foi encontrado o produto
            if (Interface_Edita_Pedido_Compra.txt_produto_id.getText().trim().isEmpty() && !Interface_Edita_Pedido_Compra.txt_produto_barras.getText().trim().isEmpty()) {
                // Fills txt_produto_id only when the barcode matches; otherwise the id stays empty
                // and the row can still be added with a unit id.
                Filtro_Barras(Interface_Edita_Pedido_Compra.txt_produto_barras.getText().trim());
            } 
            
            
            
            // verifica se existem dados suficientes para adicionar
            if (!Interface_Edita_Pedido_Compra.txt_produto_descricao.getText().trim().isEmpty()) {
            
                // The row is refused only when both unit id and product id are empty, so a known
                // product can be added without a unit id.
                if (Interface_Edita_Pedido_Compra.txt_produto_unidade_id.getText().trim().isEmpty() && Interface_Edita_Pedido_Compra.txt_produto_id.getText().trim().isEmpty()) {

                    JOptionPane.showMessageDialog(null, "Informe a unidade de medida do produto!");

                } else {

                    DefaultTableModel tabela = (DefaultTableModel) Interface_Edita_Pedido_Compra.Table_Edit.getModel();

                    // The column order matches the rows loaded by Class_Busca_Dados_Pedido.
                    // Numeric text loses its thousands dots and takes a dot decimal, e.g.
                    // "1.234,56" becomes "1234.56".
                    tabela.addRow(new Object[] {
                    Interface_Edita_Pedido_Compra.txt_produto_id.getText(),
                    Interface_Edita_Pedido_Compra.txt_produto_codigo.getText(),
                    Interface_Edita_Pedido_Compra.txt_produto_barras.getText(),
                    Interface_Edita_Pedido_Compra.txt_produto_descricao.getText(),
                    Interface_Edita_Pedido_Compra.txt_produto_marca.getText(),
                    Interface_Edita_Pedido_Compra.txt_produto_modelo.getText(),
                    Interface_Edita_Pedido_Compra.txt_produto_unidade_id.getText(),
                    Interface_Edita_Pedido_Compra.txt_produto_quantidade.getText().replace(".", "").replace(",", "."),
                    Interface_Edita_Pedido_Compra.txt_produto_custo_unitario.getText().replace(".", "").replace(",", "."),
                    Interface_Edita_Pedido_Compra.txt_produto_lucro.getText().replace(".", "").replace(",", "."),
                    Interface_Edita_Pedido_Compra.txt_produto_val_venda.getText().replace(".", "").replace(",", "."),
                    }); 
                    
                    Interface_Edita_Pedido_Compra.txt_produto_descricao.grabFocus();

                    // The fields are cleared only after their values have been copied into the
                    // row.
                    Class_Edit_Limpar_Campos_Produto.Limpar_Campos_Produto();

                    // Totals are recomputed after the row is added, so they include the new
                    // product.
                    Class_Edit_Soma_Totais.Somar_Totais();

                }
                
            } else {
                
                JOptionPane.showMessageDialog(null, "Informe uma descrição para o produto!");
                
            }

        } catch (NumberFormatException | HeadlessException e) {
            
            JOptionPane.showMessageDialog(null, e.toString());
            
        }
        
    }
    
    
    
    /**
     * Looks up a product id by exact barcode and writes it into txt_produto_id when a row is
     * found. The field is left untouched on no match, and an SQL error is shown in a dialog.
     */
    private static void Filtro_Barras(String info) {
        
        try {
            
            String sql = "select EST_PROD_ID from TORLEMEX where EST_PROD_COD_BARRAS=?";

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement pstmt = conn.prepareStatement(sql)) {

                    pstmt.setString(1, info);

                    try (ResultSet rs = pstmt.executeQuery()) {

                        if (rs.next()) {

                            Interface_Edita_Pedido_Compra.txt_produto_id.setText(rs.getString(1));

                        } 

                    }                

                }

            }   
            
        } catch (SQLException e) {JOptionPane.showMessageDialog(null, e.toString());}
        
        
    }
    
    
    
}
