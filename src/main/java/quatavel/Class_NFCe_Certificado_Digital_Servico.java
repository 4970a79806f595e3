/*
 * Supplies the certificate name and its password. Each getter returns its public static field when
 * that field is non-null; otherwise it reads the first row of CERTIFICADO_DIGITAL on a fresh
 * connection. The value read is returned without being stored in the field, so every call made
 * while the field is null queries again. Both return null when the table is empty or on error,
 * after logging and showing it.
 */
package quatavel;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFCe_Certificado_Digital_Servico {

    /**
     * Both start as null, so the getters use the database until other code assigns them.
     */
    public static String SENHA = null;
    public static String CERTIFICADO = null;

    protected static String Certificado(){
        try {
            if (CERTIFICADO == null) {
                try (Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt = conn.prepareStatement("select CERTIFICADO_DIG_NAME from CERTIFICADO_DIGITAL");
                     ResultSet rs = Pstmt.executeQuery()) {

                    if (rs.next()) {
                        // A stored value of ` "ab" ` comes back as `'ab'`: spaces trimmed, double
                        // quotes swapped for single quotes.
                        return rs.getString(1).trim().replace("\"", "\'");
                    }

                }
            } else {
                return CERTIFICADO;
            }
        }catch(Exception e) {
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_CERTIFICADO_DIGITAL_SERVICO", e.toString());
            IbrOptionpane.Show(null, "Certificado error :" + e.toString());
            return null;
        }
        return null;
    }

    protected static String Senha_Certificado(){
        try {
            if (SENHA == null) {
                try (Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt = conn.prepareStatement("select CERTIFICADO_DIG_SENHA from CERTIFICADO_DIGITAL");
                     ResultSet rs = Pstmt.executeQuery()) {

                    if (rs.next()) {
                        return rs.getString(1);
                    }

                }

            } else {
                return SENHA;
            }
        }catch(Exception e) {
            Class_Save_Erros.Save_Erros("NFCE_XML", "CLASS_NFCE_CERTIFICADO_DIGITAL_SERVICO", e.toString());
            IbrOptionpane.Show(null, "Senha_Certificado error :" + e.toString());
            return null;
        }
        return null;
    }
}
