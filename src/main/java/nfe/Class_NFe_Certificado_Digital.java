/*
 * Supplies the digital certificate name and its password. It prefers the values in the public
 * static fields CERTIFICADO and SENHA and otherwise reads the CERTIFICADO_DIGITAL table. The two
 * getters are independent: each checks only its own field and queries its own column. Values read
 * from the database are returned without being stored in the fields. Errors are logged, shown in a
 * dialog and answered with null.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Certificado_Digital {
    
    protected static String Certificado() {
        String info = null;
        
        try {
            // A non-null CERTIFICADO skips the query. Only when it is null does the first row
            // returned supply the name.
            if(CERTIFICADO == null) {
                try (
                        Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("select CERTIFICADO_DIG_NAME from CERTIFICADO_DIGITAL");
                        ResultSet rs = Pstmt.executeQuery();) {
                    if (rs.next()) {
                        // The name is trimmed and each double quote is replaced by a single quote.
                        // An empty table leaves null, and a null column throws here, so the catch
                        // returns null.
                        info = rs.getString(1).trim().replace("\"", "'");
                    }
                }
            }else{
                info = CERTIFICADO;
            }
        } catch (Exception ex) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CERTIFICADO_DIGITAL", ex.toString());
            IbrOptionpane.Show(null, "Certificado error : " + ex.toString());
            return null;
        }
        return info;
    }
    
    protected static String Senha_Certificado() {
        String info = null;
        
        try {
            // The password follows the same rule: SENHA wins when set, otherwise the first row's
            // value is returned as read.
            if(SENHA == null) {
                try (
                        Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("select CERTIFICADO_DIG_SENHA from CERTIFICADO_DIGITAL");
                        ResultSet rs = Pstmt.executeQuery();) {
                    if (rs.next()) {
                        info = rs.getString(1);
                    }
                }
            }else{
                info = SENHA;
            }
        } catch (Exception ex) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CERTIFICADO_DIGITAL", ex.toString());
            IbrOptionpane.Show(null, "Senha_Certificado error : " + ex.toString());
            return null;
        }
        return info;
        
    }
    
    /**
     * Both fields start null, so each getter reads the database until some code assigns a value to
     * its field.
     */
    public static String SENHA = null;
    public static String CERTIFICADO = null;
}
