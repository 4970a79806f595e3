/*
 * Fills the origin and destination combo boxes of Interface_Transferencia_Estoque_MP with every
 * LOCAL_ESTOQUE row, ordered by LOCAL_EST_ID and shown as "ID - name". Any exception is shown to
 * the user in a message dialog instead of being propagated.
 */
package renvenix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_SybeTo_MP {
    
    protected static void SybeTo(){
        try{
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select LOCAL_EST_ID, LOCAL_EST_RAZAO from LOCAL_ESTOQUE order by LOCAL_EST_ID")){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        while(rs.next()){
                           // Both boxes receive the same entries in the same order, so an index
                           // refers to the same location in each.
                           Interface_Transferencia_Estoque_MP.txt_origem.addItem(rs.getString(1)+" - "+rs.getString(2));
                           Interface_Transferencia_Estoque_MP.txt_destino.addItem(rs.getString(1)+" - "+rs.getString(2));
                        }
                    }
                }
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
