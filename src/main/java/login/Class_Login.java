package login;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import banco_de_dados.Class_Conexao;
import dalrenex.Class_DalreNex;
import plugins.MD5;
import variaveis.Class_Variaveis;

/**
 * The login rule: USERS row with this USER_LOGIN, USER_PASSWORD equal to the MD5 hex of the typed
 * password and USER_STATUS 'A'. On success sets Class_Variaveis.USER_ID/USER_NAME and loads the
 * user's rights (Class_DalreNex.DalreNex()).
 */
public class Class_Login {

    /**
     * Returns null when the user is logged in, otherwise the message to show.
     */
    public static String Entrar(String usuario, String senha) {
        // A login that is blank after trimming, or an empty password, is refused before any
        // database call. Only the login is trimmed; the password is hashed as typed.
        if (usuario == null || usuario.trim().isEmpty() || senha == null || senha.isEmpty()) {
            return "Informe o usuário e a senha!";
        }
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select USER_ID, USER_NAME, USER_PASSWORD, USER_STATUS from USERS where USER_LOGIN=?")) {
            Pstmt.setString(1, usuario.trim());
            try (ResultSet rs = Pstmt.executeQuery()) {
                // An unknown login and a wrong password get the same message. The hash must equal
                // the stored text exactly.
                if (!rs.next() || !new MD5().MD5(senha).equals(rs.getString("USER_PASSWORD"))) {
                    return "Usuário ou senha incorretos!";
                }
                // Status is checked only after the password matches.
                if (!"A".equals(rs.getString("USER_STATUS"))) {
                    return "Usuário inativo!";
                }
                Class_Variaveis.USER_ID = rs.getInt("USER_ID");
                Class_Variaveis.USER_NAME = rs.getString("USER_NAME");
            }
        } catch (Exception e) {
            return "Falha ao verificar o usuário -> " + e.toString();
        }
        Class_DalreNex.DalreNex();
        return null;
    }
}
