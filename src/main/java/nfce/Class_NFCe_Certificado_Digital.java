/*
 * Supplies the digital certificate name and password stored in CERTIFICADO_DIGITAL. The public
 * static CERTIFICADO and SENHA fields act as preset values: when one is non-null, its method
 * returns it without touching the database. Otherwise each call opens a connection and reads the
 * first row. It returns the column, or null after logging and showing any error.
 */
package nfce;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFCe_Certificado_Digital {

    // INICIALIZA AS VARIAVEIS PARA CASO TENHA SIDO GERADA SEJA INSTANCIADA E NÃO PRECISE REFAZER O PROCESSO
    public static String SENHA = null;
    public static String CERTIFICADO = null;

    protected static String Certificado() {
        // The queried name is returned directly and is not written to CERTIFICADO, so while the
        // field stays null every call queries again.
        if (CERTIFICADO == null) {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CERTIFICADO_DIG_NAME from CERTIFICADO_DIGITAL")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // VERIFICA SE EXISTE UM CERTIFICADO_DIGITAL
                        if (rs.next()) {
                            // Trims surrounding spaces and swaps double quotes for single quotes.
                            // A null column makes trim throw, and the method then returns null
                            // after the catch.
                            return rs.getString(1).trim().replace("\"", "'");
                        }
                    }
                }
            } catch (Exception e) {
                Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_CERTIFICADO_DIGITAL",e.toString());
                IbrOptionpane.Show(null, "Certificado error :" + e.toString());
            }
            return null;
        }
        return CERTIFICADO;
    }

    protected static String Senha_Certificado() {
        if (SENHA == null) {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CERTIFICADO_DIG_SENHA from CERTIFICADO_DIGITAL")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // VERIFICA SE EXISTE UM CERTIFICADO_DIGITAL
                        if (rs.next()) {
                            // The password is returned exactly as stored, without trimming, and is
                            // not kept in SENHA.
                            return rs.getString(1);
                        }
                    }
                }
            } catch (Exception e) {
                Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_CERTIFICADO_DIGITAL",e.toString());
                IbrOptionpane.Show(null, "Senha_Certificado error :" + e.toString());
            }
            return null;
        }
        return SENHA;
    }
}
