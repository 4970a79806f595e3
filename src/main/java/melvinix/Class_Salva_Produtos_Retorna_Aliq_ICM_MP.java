/*
 * Looks up the ID of the PRODUTOS_ALIQUOTAS row whose value is the text 'FF', opening and closing
 * its own connection for the query. When several rows match, the first one returned is used. With
 * no match, or after any exception, which is shown in a dialog, it returns 0.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_Salva_Produtos_Retorna_Aliq_ICM_MP {
    
    // Retorna Id da Aliquota ICMS 'FF'
    protected static Integer RETURN_ALIQ_ICMS() {
        
        Integer info = 0;
        
        try (Connection conn = Class_Conexao.GetConnection()) {
            
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ALIQ_ID from PRODUTOS_ALIQUOTAS where PRODUTO_ALIQ_VALOR='FF'");
                ResultSet rs = Pstmt.executeQuery();) {
                if(rs.next()) {
                    info = rs.getInt(1);
                }
            }
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null,e.toString());
        }
        
        return info;
        
    }
    
}
