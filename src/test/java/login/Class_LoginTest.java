/*
 * Inserts one active user and one inactive user, both with MD5 passwords, and calls
 * Class_Login.Entrar three times: with a wrong password, for the inactive user and with the right
 * password. A refusal returns a message and leaves USER_ID at its earlier value. A success returns
 * null and sets USER_ID and USER_NAME from the row. Both users are deleted in finally, whether the
 * checks pass or fail.
 */
package login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import plugins.MD5;
import variaveis.Class_Variaveis;

/** The login rule over USERS: MD5 password, active status. */
class Class_LoginTest {

    @Test
    void rightPasswordLogsInWrongPasswordAndInactiveUserAreRefused() throws Exception {
        Db.ready();
        String login = "teste_login_" + System.nanoTime();
        String inativo = login + "_i";
        int id = Usuario(login, "segredo", "A");
        int id_inativo = Usuario(inativo, "segredo", "I");
        try {
            // USER_ID is given a known value so the test can show that the refusals leave it
            // unchanged.
            Class_Variaveis.USER_ID = 1;
            assertEquals("Usuário ou senha incorretos!", Class_Login.Entrar(login, "errada"));
            assertEquals(1, Class_Variaveis.USER_ID);

            assertEquals("Usuário inativo!", Class_Login.Entrar(inativo, "segredo"));
            assertEquals(1, Class_Variaveis.USER_ID);

            assertNull(Class_Login.Entrar(login, "segredo"));
            assertEquals(id, Class_Variaveis.USER_ID);
            assertEquals("Usuário " + login, Class_Variaveis.USER_NAME);
        } finally {
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement ps = conn.prepareStatement("delete from USERS where USER_ID in (?,?)")) {
                ps.setInt(1, id);
                ps.setInt(2, id_inativo);
                ps.executeUpdate();
            }
        }
    }

    /**
     * Inserts a user and reads the new USER_ID from the single-row result of the insert's
     * returning clause, which is why it uses executeQuery and not executeUpdate.
     */
    private static int Usuario(String login, String senha, String status) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("insert into USERS (USER_NAME, USER_LOGIN, USER_PASSWORD, USER_STATUS) values (?,?,?,?) returning USER_ID")) {
            ps.setString(1, "Usuário " + login);
            ps.setString(2, login);
            // The stored password is the MD5 of the plain text, and the right-password case shows
            // that Entrar accepts this form.
            ps.setString(3, new MD5().MD5(senha));
            ps.setString(4, status);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }
}
