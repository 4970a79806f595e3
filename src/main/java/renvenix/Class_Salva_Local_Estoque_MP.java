/*
 * Adds a quantity to a product's raw-material stock at one location. The public method reads the
 * current row for that product and location. It then either updates that row with the summed total
 * or inserts a new row. All three methods use the caller's connection and report errors through a
 * dialog instead of throwing.
 */
package renvenix;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Salva_Local_Estoque_MP {
    
    /** Adds quantidade to the product's stock at the location, on the caller's connection (inside its transaction). */
    protected static boolean Produto_Local_Estoque(Integer produto_id, Integer local_estoque, Double quantidade, Connection conn){
        boolean info = false;
        try{
                // The ids are placed into the SQL text as quoted literals rather than as bound
                // parameters.
                try(PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_LOC_EST_QNT from PRODUTOS_MAT_PRIMA_LOCAL where PRODUTO_MP_LOC_EST_PROD='"+produto_id+"' and PRODUTO_MP_LOC_EST_LOCAL='"+local_estoque+"'")){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                           // The sum is computed here, so the update writes an absolute value: a
                           // stored 5.0 plus 2.5 writes 7.5.
                           info = Update_Produto_Local_Estoque(produto_id, local_estoque, (quantidade+rs.getDouble(1)), conn);
                        }else{
                           // When there is no row yet, the quantity becomes the starting stock.
                           info = Save_Produto_Local_Estoque(produto_id, local_estoque, quantidade, conn);
                        }
                    }
                }
        }catch(Exception e){
            // Any failure, including one from unboxing a null argument, leaves the result false.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
    
    private static boolean Save_Produto_Local_Estoque(Integer produto_id, Integer local_estoque, Double quantidade, Connection conn){
        boolean info = false;
        
        try{
                try(PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_MAT_PRIMA_LOCAL (PRODUTO_MP_LOC_EST_PROD,PRODUTO_MP_LOC_EST_LOCAL,PRODUTO_MP_LOC_EST_QNT) values(?,?,?)")){
                    Pstmt.setInt(1, produto_id);
                    Pstmt.setInt(2, local_estoque);
                    Pstmt.setDouble(3, quantidade);
                    Pstmt.execute();
                    info = true;
                }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
    
    /**
     * Overwrites the stored quantity with the value passed in, so callers must pass the already
     * summed total.
     */
    private static boolean Update_Produto_Local_Estoque(Integer produto_id, Integer local_estoque, Double quantidade, Connection conn){
        boolean info = false;
        
        try{
                try(PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_MAT_PRIMA_LOCAL set PRODUTO_MP_LOC_EST_QNT=? where PRODUTO_MP_LOC_EST_PROD='"+produto_id+"' and PRODUTO_MP_LOC_EST_LOCAL='"+local_estoque+"'")){
                    Pstmt.setDouble(1, quantidade);
                    Pstmt.executeUpdate();
                    info = true;
                }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }
}
