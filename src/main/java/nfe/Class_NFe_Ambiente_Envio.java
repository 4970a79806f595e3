/*
 * Reads the configured sending environment for NFe (CONFIGURA_NFE) or NFCe (CONFIGURA_NFCE) and
 * turns the stored letter into the code string callers use, "P" becoming "1" and "H" becoming "2".
 * Both methods share the same shape and return an empty string when no row exists, the letter is
 * neither of these, or the query fails after logging and showing the error.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Ambiente_Envio {
    
    protected static String Ambiente_Envio(){
        
        String ambiente = "";

        try(Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select AMBIENTE from CONFIGURA_NFE")
        ){
                                
            try(ResultSet rs = Pstmt.executeQuery()) {
                if(rs.next()){
                    // Switching on a null string throws NullPointerException, so a NULL AMBIENTE
                    // column ends in the catch block and the method still returns "".
                    switch (rs.getString(1)) {
                        case "P":
                            ambiente = "1";
                            break;
                        case "H":
                            ambiente = "2";
                            break;
                        default:
                            break;
                    }
                }
            }
            
        }catch (Exception ex) {
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_AMBIENTE_ENVIO",ex.toString());
            IbrOptionpane.Show(null,"Ambiente_Envio error : " + ex.toString()); 
        }
        
        return ambiente;            
    }
    
    protected static String Ambiente_Envio_NFCe(){
        
        String ambiente = "";

        try(Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select AMBIENTE from CONFIGURA_NFCE")
        ){
                                
            try(ResultSet rs = Pstmt.executeQuery()) {
                if(rs.next()){
                    // Same mapping as the NFe method but from the NFCe configuration table; errors
                    // are logged under the same class tag, so only the dialog text tells the two
                    // apart.
                    switch (rs.getString(1)) {
                        case "P":
                            ambiente = "1";
                            break;
                        case "H":
                            ambiente = "2";
                            break;
                        default:
                            break;
                    }
                }
            }
            
        }catch (Exception ex) {
            Class_Save_Erros.Save_Erros("NFE","CLASS_NFE_AMBIENTE_ENVIO",ex.toString());
            IbrOptionpane.Show(null,"Ambiente_Envio_NFCE error : " + ex.toString()); 
        }
        
        return ambiente;            
    }
    
}
