/*
 * Tests the user registration screen end to end by filling its public fields and calling Salvar,
 * Limpar and Alterar_Senha. Each call runs inside Db.closingDialogs, which closes the message
 * boxes and returns their texts for the assertions. The rows written to USERS, DALRENEX and
 * DESKTOP_BACKGROUND are then read back on separate connections through Linha and Conta. Each test
 * works on a login made unique with System.nanoTime(), so the duplicate-login refusal is triggered
 * only by the second save inside the first test.
 */
package usuarios;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import plugins.MD5;

/** "Cadastros > Usuários de Acesso" driving Class_Usuarios. */
class Interface_UsuariosTest {

    @Test
    void newUserGetsHashedPasswordDesktopAndRightsRows() throws Exception {
        Db.ready();
        // The nanoTime suffix keeps a rerun against the same database from hitting a login left
        // behind by an earlier run.
        String login = "teste_usr_" + System.nanoTime();
        Interface_Usuarios tela = new Interface_Usuarios();
        tela.txt_nome.setText("Usuário de Teste");
        tela.txt_login.setText(login);
        tela.txt_senha.setText("segredo");
        tela.txt_confirma_senha.setText("segredo");
        Db.closingDialogs(tela::Salvar);
        String[] linha = Linha(login);
        // The stored password is compared with the MD5 plugin's output for the same text, so the
        // check does not depend on the hash format.
        assertEquals(new MD5().MD5("segredo"), linha[1]);
        // A newly saved user has status "A"; the second test expects "I" after choosing index 1 in
        // the status box.
        assertEquals("A", linha[2]);
        // Linha returns the user id as text and Conta parses it back to int; exactly one rights
        // row and one desktop row must exist for the new user.
        assertEquals(1, Conta("select count(*) from DALRENEX where ACES_USER=?", linha[0]));
        assertEquals(1, Conta("select count(*) from DESKTOP_BACKGROUND where DESKTOP_BACKGROUND_USER=?", linha[0]));

        // the same login again is refused
        tela.Limpar();
        tela.txt_nome.setText("Outro");
        tela.txt_login.setText(login);
        tela.txt_senha.setText("x");
        tela.txt_confirma_senha.setText("x");
        List<String> mensagens = Db.closingDialogs(tela::Salvar);
        assertTrue(mensagens.toString().contains("Já existe"), mensagens.toString());
        tela.dispose();
    }

    @Test
    void passwordChangeNeedsTheCurrentPassword() throws Exception {
        Db.ready();
        String login = "teste_senha_" + System.nanoTime();
        Interface_Usuarios tela = new Interface_Usuarios();
        tela.txt_nome.setText("Senha Teste");
        tela.txt_login.setText(login);
        tela.txt_senha.setText("antiga");
        tela.txt_confirma_senha.setText("antiga");
        Db.closingDialogs(tela::Salvar);
        // The row whose column 2 equals the new login is selected before the password change; if
        // no row matches, nothing is selected.
        for (int i = 0; i < tela.modelo.getRowCount(); i++) {
            if (login.equals(tela.modelo.getValueAt(i, 2))) {
                tela.tabela.setRowSelectionInterval(i, i);
            }
        }
        tela.txt_senha_atual.setText("errada");
        tela.txt_nova_senha.setText("nova");
        // A wrong current password must give a message containing "incorreta" and leave the stored
        // hash at the old value.
        List<String> mensagens = Db.closingDialogs(tela::Alterar_Senha);
        assertTrue(mensagens.toString().contains("incorreta"), mensagens.toString());
        assertEquals(new MD5().MD5("antiga"), Linha(login)[1]);

        tela.txt_senha_atual.setText("antiga");
        tela.txt_nova_senha.setText("nova");
        Db.closingDialogs(tela::Alterar_Senha);
        assertEquals(new MD5().MD5("nova"), Linha(login)[1]);

        // status change through the same screen
        tela.txt_status.setSelectedIndex(1);
        Db.closingDialogs(tela::Salvar);
        assertEquals("I", Linha(login)[2]);
        tela.dispose();
    }

    /**
     * Reads id, password hash and status of the user with this login; the assertion fails the test
     * when no row exists, so callers never receive a missing array.
     */
    private static String[] Linha(String login) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("select USER_ID, USER_PASSWORD, USER_STATUS from USERS where USER_LOGIN=?")) {
            ps.setString(1, login);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next(), "user " + login);
                return new String[]{rs.getString(1), rs.getString(2), rs.getString(3)};
            }
        }
    }

    /**
     * Runs a count query that has a single integer parameter taken from the id text; parseInt
     * throws on a non-numeric id.
     */
    private static int Conta(String sql, String id) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, Integer.parseInt(id));
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }
}
