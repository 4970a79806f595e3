/*
 * Reports whether the current user's desktop settings allow window resizing by reading
 * DESKTOP_JANELA_RESIZE from the user's DESKTOP_BACKGROUND row, and returns true only when it
 * equals "S".
 */
package desktop;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;

public class Class_Modo_Janela {
    
    //modo manimizar
    protected static boolean RESIZE(){
        //variavel publica
        boolean info = false;
        
        try(Connection conn = Class_Conexao.GetConnection()){
            try(PreparedStatement Pstmt = conn.prepareStatement("select DESKTOP_JANELA_RESIZE from DESKTOP_BACKGROUND where DESKTOP_BACKGROUND_USER='"+Class_Variaveis.USER_ID+"'")){
                //executar instrução
                try(ResultSet rs = Pstmt.executeQuery()){
                   //se possuir um registro
                   if(rs.next() && rs.getString("DESKTOP_JANELA_RESIZE").equals("S")){
                        // Because && short-circuits, the column is read only when a row exists; a
                        // missing row or any value other than "S" leaves the default false.
                        info = true;
                   }
                }
            }
        } catch (Exception ex) {
            // A failure, including a null column value reaching equals, is shown here and the
            // method still returns false.
            JOptionPane.showMessageDialog(null, ex.toString());
        }
        
        return info;
    }
    
}
