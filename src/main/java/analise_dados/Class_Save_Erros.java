package analise_dados;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import variaveis.Class_Variaveis_NFe;

/**
 * Writes one row into ANALISE_ERROS. It opens its own connection and swallows every failure, so
 * it never throws and never calls itself again when the database is down.
 */
public class Class_Save_Erros {

    public static void Save_Erros(String modulo, String classe, String erro) {
        // A null message is stored as empty text, and longer ones keep their first 500 characters.
        // For example, a 620-character text keeps characters 0 to 499.
        String texto = erro == null ? "" : erro;
        if (texto.length() > 500) {
            texto = texto.substring(0, 500);
        }
        try {
            Class.forName("org.firebirdsql.jdbc.FBDriver");
            try (Connection conn = DriverManager.getConnection("jdbc:firebirdsql:" + Class_Variaveis_NFe.FB_HOST + "/" + Class_Variaveis_NFe.FB_PORTA + ":" + Class_Variaveis_NFe.FB_LOCAL + "?lc_ctype=WIN1252", "SYSDBA", "<DB_PASSWORD>");
                    PreparedStatement ps = conn.prepareStatement("insert into ANALISE_ERROS (ERR_MODULO, ERR_CLASS, ERR_ERRO) values (?, ?, ?)")) {
                ps.setString(1, modulo);
                ps.setString(2, classe);
                ps.setString(3, texto);
                ps.executeUpdate();
            }
        } catch (Throwable t) {
            // When the insert fails, the text goes to standard error instead, so logging never
            // throws back to the caller.
            System.err.println("Save_Erros " + modulo + "/" + classe + ": " + texto);
        }
    }
}
