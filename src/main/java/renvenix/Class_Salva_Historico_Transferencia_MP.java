/*
 * Inserts one raw-material transfer row (product, origin, destination, quantity) and returns the
 * id the database generates. It uses the caller's connection and neither commits nor closes it.
 */
package renvenix;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Salva_Historico_Transferencia_MP {
    
    /** Records the transfer on the caller's connection (inside its transaction); returns its id, 0 when it fails. */
    protected static Integer Salva_Historico_Transferencia(Integer produto_id, Integer origem, Integer destino, Double quantidade, Connection conn){
        // Stays 0 when the insert fails or returns no row.
        Integer info = 0;
        
        try{
                // Because of the returning clause, the insert runs through executeQuery, and the
                // new id comes back in column 1.
                try(PreparedStatement Pstmt = conn.prepareStatement("insert into TRANSFERENCIA_ESTOQUE_MAT_PRIMA (TRANS_ESTOQUE_MP_PRODUTO,TRANS_ESTOQUE_MP_ORIGEM,TRANS_ESTOQUE_MP_DESTINO,TRANS_ESTOQUE_MP_QNT) values (?,?,?,?) returning TRANS_ESTOQUE_MP_ID")){
                    Pstmt.setInt(1,produto_id);
                    Pstmt.setInt(2, origem);
                    Pstmt.setInt(3, destino);
                    Pstmt.setDouble(4, quantidade);
                    ResultSet rs = Pstmt.executeQuery();
                    if(rs.next()){
                        info = rs.getInt(1);
                    }
                }
        }catch(Exception e){
            // A null argument fails when it is unboxed and also ends up here.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
}
