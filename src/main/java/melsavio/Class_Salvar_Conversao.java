/*
 * Records a stock conversion. It inserts one MELSAVIO header row for the product and quantity
 * typed on Interface_MelsaVio and reads back the generated id. It then inserts one
 * MELSAVIO_MAT_PRIMA row under that id for each row of Table_Materias. Both methods use the static
 * conn, which must be set first; neither commits.
 */
package melsavio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_MelviNix;

public class Class_Salvar_Conversao {
    
    /** Handed by Interface_MelsaVio.Converter, which commits or rolls back the whole conversion. */
    protected static Connection conn = null;
    
    protected static boolean Save_Conversao(){
        
        boolean info = false;
        
        try {
            
            // The returning clause makes the insert yield a result set holding the new
            // CONV_ESTOQUE_ID, which is why executeQuery is used.
            try( PreparedStatement Pstmt = conn.prepareStatement("insert into MELSAVIO (CONV_ESTOQUE_USER, CONV_ESTOQUE_LOCAL, CONV_ESTOQUE_PRODUTO, CONV_ESTOQUE_QNT) values(?,?,?,?) returning CONV_ESTOQUE_ID") ){
                Pstmt.setInt(1, Class_Variaveis_MelviNix.USER_ID);
                Pstmt.setInt(2, 0);
                Pstmt.setInt(3, Integer.parseInt( Interface_MelsaVio.txt_produto_id.getText().trim() ));
                // Reads the quantity as dot-grouped, comma-decimal text: "1.234,5" becomes
                // "1234,5", then "1234.5", giving 1234.5.
                Pstmt.setDouble(4, Double.parseDouble( Interface_MelsaVio.txt_produto_quantidade.getText().replace(".", "").replace(",", ".") ));
                
                ResultSet rs = Pstmt.executeQuery();
                    
                // If no id comes back, info stays false and no raw-material rows are written.
                if( rs.next() ){
                        
                    info = Save_Conversao_Materia(rs.getInt(1));
                    
                }
                
            }
            
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            // Only failures in the header insert roll back here; Save_Conversao_Materia reports
            // its own failures by returning false.
            if( conn != null ){
                try { conn.rollback(); } catch (SQLException ex) { ex.printStackTrace(); }
            }
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
        
    }
    
    /**
     * Returns true when the table is empty. It stops at the first bad row, and rows already
     * inserted stay pending on the connection.
     */
    private static boolean Save_Conversao_Materia(Integer id){
        
        boolean info = true;
        
        try {
            
            try( PreparedStatement Pstmt = conn.prepareStatement("insert into MELSAVIO_MAT_PRIMA (CONV_ESTOQUE_ID, CONV_ESTOQUE_MP_LOCAL, CONV_ESTOQUE_MP_PRODUTO, CONV_ESTOQUE_MP_QNT) values(?,?,?,?)") ){
                
                for( int i = 0; i < Interface_MelsaVio.Table_Materias.getRowCount(); i++  ){
                    
                    Pstmt.setInt(1, id);
                    Pstmt.setInt(2, 0);
                    // Column 0 holds the raw-material product id and column 3 its quantity.
                    Pstmt.setInt(3, Integer.parseInt( String.valueOf(Interface_MelsaVio.Table_Materias.getValueAt(i , 0)) ) );
                    // Only the comma is replaced here, so "2,5" becomes 2.5 and dots are left as
                    // they are.
                    Pstmt.setDouble(4, Double.parseDouble( String.valueOf(Interface_MelsaVio.Table_Materias.getValueAt(i , 3)).replace(",", ".") ) );

                    Pstmt.execute();
                    
                }
                
            }
            
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
            info = false;
        }
        
        return info;
        
    }
    
}
