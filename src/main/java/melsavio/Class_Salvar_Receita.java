/*
 * Saves the recipe links between the product on Interface_MelsaVio and the rows of Table_Materias.
 * Column 4 of each row decides whether to insert a new PROD_MP_RECEITA row or update the quantity
 * of an existing one. It uses the static conn, which must be set first, and never commits or rolls
 * back. On the first failure it shows the error and returns false.
 */
package melsavio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Salvar_Receita {
    
    /** Handed by Interface_MelsaVio.Converter, which commits or rolls back the whole conversion. */
    protected static Connection conn = null;
    
    protected static boolean Save_Receita(){
        
        boolean info = true;
        
        try {
            
            for( int i = 0; i < Interface_MelsaVio.Table_Materias.getRowCount(); i++ ){
                
                // Only the exact string "N" selects the insert; any other value, including a null
                // cell rendered as "null", takes the update branch.
                if( String.valueOf(Interface_MelsaVio.Table_Materias.getValueAt(i , 4)).equals("N") ){
                    
                    try( PreparedStatement Pstmt = conn.prepareStatement("insert into PROD_MP_RECEITA (PROD_REC_ID_PROD, PROD_REC_ID_MP, PROD_REC_QNT) values(?,?,?)") ){
                    
                        // The product id is not trimmed here, so surrounding spaces raise a
                        // NumberFormatException.
                        Pstmt.setInt(1, Integer.parseInt( Interface_MelsaVio.txt_produto_id.getText() ));
                        Pstmt.setInt(2, Integer.parseInt( String.valueOf(Interface_MelsaVio.Table_Materias.getValueAt(i , 0)) ));
                        Pstmt.setDouble(3, Double.parseDouble( String.valueOf(Interface_MelsaVio.Table_Materias.getValueAt(i , 3)).replace(",", ".") ));

                        Pstmt.execute();
                        
                    }
                    
                }else{
                    
                    try( PreparedStatement Pstmt = conn.prepareStatement("update PROD_MP_RECEITA set PROD_REC_QNT=? where PROD_REC_ID_PROD = ? and PROD_REC_ID_MP = ?") ){
                        
                        Pstmt.setDouble(1, Double.parseDouble( String.valueOf(Interface_MelsaVio.Table_Materias.getValueAt(i , 3)).replace(",", ".") ));
                        // Unlike the insert branch, both ids are bound as text, without parsing or
                        // trimming.
                        Pstmt.setString(2, Interface_MelsaVio.txt_produto_id.getText());
                        Pstmt.setString(3, String.valueOf(Interface_MelsaVio.Table_Materias.getValueAt(i , 0)));
                        
                        Pstmt.execute();
                        
                    }
                    
                }
                
            }
            
        } catch (SQLException | NumberFormatException e) {
            // A failure ends the loop; rows written before it remain pending on the connection.
            info = false;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
        
    }
    
}
