/*
 * Adds an incoming quantity of a raw-material product to its row for one stock location, creating
 * the row when none exists. Produto_Local_Estoque opens a connection into the static conn field
 * and reads the current quantity. It then hands the summed or original quantity to
 * Update_Produto_Local_Estoque or Save_Produto_Local_Estoque, which run on that same field, so the
 * private methods only work while Produto_Local_Estoque has it open; it closes the connection
 * afterwards.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Salva_Produtos_Local_Estoque_MP {

    /** Módulo Resposavel Gravar Entrada de Itens / Produtos Matéria Prima
     * 
     * 
     */
    
    private static Connection conn;
    
    // Chamada do Método Respossavel por Gravar / Alterar Produtos MP ( Estoque ) 
    protected static boolean  Produto_Local_Estoque(Integer produto_id,Integer local_estoque,Double quantidade) {
        
        // True only when the insert or update it delegates to reports success.
        boolean info = false;
        
        try {

            // Conexão
            conn = Class_Conexao.GetConnection();
            
            // Consulta Produt0 / Existente
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_LOC_EST_QNT from PRODUTOS_MAT_PRIMA_LOCAL where PRODUTO_MP_LOC_EST_PROD='" + produto_id + "' and PRODUTO_MP_LOC_EST_LOCAL='" + local_estoque + "'");
                 ResultSet rs = Pstmt.executeQuery();) {
                if(rs.next()) {
                    // An existing row is overwritten with the sum; e.g. 10.0 stored plus 5.0
                    // arriving becomes 15.0.
                    info = Update_Produto_Local_Estoque(produto_id,local_estoque,quantidade + rs.getDouble(1));
                }
                else {
                    // With no row for this product and location, a new one is inserted with the
                    // incoming quantity as it is.
                    info  = Save_Produto_Local_Estoque(produto_id,local_estoque,quantidade);
                }
            }
            // Fechando Conexão
            conn.close();
        }
        // Tratando Exceções
        catch (Exception e) {
            // Any failure is shown in a dialog and the method returns false.
            JOptionPane.showMessageDialog(null,e.toString());
        }
        
        // Return 
        return info;
        
    }

    // Gravar Entrada de Estoque Produto MP
    private static boolean  Save_Produto_Local_Estoque(Integer produto_id,Integer local_estoque,Double quantidade){
        
        // Becomes true once the insert runs without throwing.
        boolean info = false;
        
        try { try(PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_MAT_PRIMA_LOCAL (PRODUTO_MP_LOC_EST_PROD,PRODUTO_MP_LOC_EST_LOCAL,PRODUTO_MP_LOC_EST_QNT) values(?,?,?)");) {
            // Produto
            Pstmt.setInt(1,produto_id);
            // Local Estoque
            Pstmt.setInt(2,local_estoque);
            // Quantidade 
            Pstmt.setDouble(3,quantidade);
            // Executando Gravação
            Pstmt.execute();
            // Confirmar Gravação
            info = true;
            }
        }
        // Tratando Exceções
        catch (Exception e) {
            JOptionPane.showMessageDialog(null,e.toString());
        }
        // Retorno
        return info;
        
    }
    
    // Atualizar Estoque Produto MP
    private static boolean  Update_Produto_Local_Estoque(Integer produto_id,Integer local_estoque,Double quantidade){
        
        // Becomes true once executeUpdate returns, whatever row count it reports.
        boolean info = false;
        
        try { try(PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_MAT_PRIMA_LOCAL set PRODUTO_MP_LOC_EST_QNT=? where PRODUTO_MP_LOC_EST_PROD='" + produto_id + "' and PRODUTO_MP_LOC_EST_LOCAL='" + local_estoque + "'");) {
            // Quantidade 
            Pstmt.setDouble(1,quantidade);
            // Executando Alteração
            Pstmt.executeUpdate();
            // Confirmar Gravação
            info = true;
            }
        }
        // Tratando Exceções
        catch (Exception e) {
            JOptionPane.showMessageDialog(null,e.toString());
        }
        // Retorno
        return info;
        
    }
    
}
