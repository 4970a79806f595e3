package ellevo;

/* The name (alias in the certificate store) of the company's digital certificate, from CERTIFICADO_DIGITAL. */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_Certificado_Digital {

    /** CERTIFICADO_DIG_NAME trimmed, double quotes turned into single ones; null when none. */
    public static String Certificado_Digital() {
        // Stays null when the table is empty, the column is null or the query fails; a null alias
        // then matches no certificate name.
        String info = null;
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CERTIFICADO_DIG_NAME from CERTIFICADO_DIGITAL");
                ResultSet rs = Pstmt.executeQuery()) {
            // Only the first row is used; further rows are ignored.
            if (rs.next() && rs.getString(1) != null) {
                info = rs.getString(1).trim().replace("\"", "'");
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE_XML", "CLASS_CERTIFICADO_DIGITAL", e.toString());
            IbrOptionpane.Show(null, "Certificado_Digital error : " + e.toString());
        }
        return info;
    }
}
