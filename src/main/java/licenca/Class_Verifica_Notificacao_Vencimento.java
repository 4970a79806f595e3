/*
 * Warns the user when this machine's license validity ends within five days. Notificacao reads the
 * validity date and the database server's current date, each over its own connection, and computes
 * the whole days between them. It passes that count to the dialog through a static field before
 * creating and showing the dialog. Missing dates or any failure skip the warning.
 */
package licenca;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import variaveis.Class_Variaveis;

public class Class_Verifica_Notificacao_Vencimento {

    public static void Notificacao() {
        try {
            Date vencimento = Date_Vencimento();
            Date data = Date_Server();
            if (data != null && vencimento != null) {
                long diferenca = vencimento.getTime() - data.getTime();
                // Integer division truncates toward zero, so 36 hours (129,600,000 ms) gives 1
                // day. An already-passed date gives zero or a negative count and still shows the
                // warning.
                long dias = (diferenca / 1000) / 60 / 60 / 24;
                if (dias <= 5) {
                    // The count travels through a static field, set before the dialog is created
                    // and shown.
                    Interface_Notificacao_Vencimento.DIAS = dias;
                    Interface_Notificacao_Vencimento view = new Interface_Notificacao_Vencimento(null, true);
                    view.setVisible(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the license check, a missing row only returns null, so no activation window opens and
     * no warning is shown.
     */
    private static Date Date_Vencimento() {
        Date data = null;
        try {
            Class.forName(Class_Variaveis.driver);
            try (Connection conn = DriverManager.getConnection(Class_Variaveis.url, Class_Variaveis.user, Class_Variaveis.password)) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CON_ACES_VALIDADE from DALRENEX where CON_ACES_MAC=?")) {
                    Pstmt.setString(1, String.valueOf(Class_Variaveis.SYSTEM_ID));
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            data = rs.getDate(1);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException | SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    private static Date Date_Server() {
        Date data = null;
        try {
            Class.forName(Class_Variaveis.driver);
            try (Connection conn = DriverManager.getConnection(Class_Variaveis.url, Class_Variaveis.user, Class_Variaveis.password)) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select NOW() as data")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            data = rs.getDate(1);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException | SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

}
