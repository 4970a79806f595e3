/*
 * Turns a CST code into the ID of its PRODUTOS_CST row, using its own connection, which is closed
 * when the lookup ends. It returns 0 when no row matches or when any exception occurs, after
 * showing the error in a dialog.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Salva_Produtos_Retorna_CST_ID_MP {

    // Retorna Id CST
    protected static Integer RETURN_CST_ID (String value) {
        
        Integer info = 0;
        
        try (Connection conn = Class_Conexao.GetConnection()) {
            
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CST_ID from PRODUTOS_CST where PRODUTO_CST_VALOR=?")) {
                // Only the first three characters are matched; a shorter value throws
                // StringIndexOutOfBoundsException, which the catch turns into a dialog and a 0
                // result.
                Pstmt.setString(1,value.substring(0,3));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if(rs.next()) {
                        info = rs.getInt(1);
                    }
                }
            }
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null,e.toString());
        }
        
        return info;
        
    }
        
}
