/*
 * Saves the note number typed on the NFe screen as the new NUMERO_SEQ_NFE, and because the update
 * has no filter it is written to every row of SEQUENCIA_NFE.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

public class Class_NFe_Atualiza_Numero_NFe {
    
    protected static void Atualiza_Sequencia_NFe() {
                
        try(Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("update SEQUENCIA_NFE set NUMERO_SEQ_NFE=?")
        ){
            
            // Text that is not a plain integer, such as one with spaces or separators, makes
            // parseInt throw NumberFormatException, which is logged and shown, leaving the
            // sequence unchanged.
            Pstmt.setInt(1, Integer.parseInt(Interface_NFe.txt_nfe_numero.getText()));
            Pstmt.executeUpdate();
            
        }catch (SQLException | NumberFormatException ex) {
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_ATUALIZA_NUMERO_NFE",ex.toString());
            IbrOptionpane.Show(null,"Atualiza_Sequencia_NFe error : " + ex.toString()); 
        }
        
    }
    
}
