/*
 * Saves one user's access rights through Interface_DalreNex and reads them back. A fresh USERS row
 * is picked in the screen's user list, edited and saved, its DALRENEX row is checked by SQL, and a
 * second screen must then show the same values. The checkboxes, check_todos, the discount field
 * and the tab pane are reached through static fields of the class, not through either instance.
 */
package dalrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import banco_de_dados.Class_Conexao;
import erp.test.Db;

/** "Configurações > Controle de Acesso" through Class_Configura_DalreNex. */
class Interface_DalreNexTest {

    @Test
    void rightsAreSavedAndShownAgain() throws Exception {
        Db.ready();
        int user = Usuario();
        Interface_DalreNex tela = new Interface_DalreNex(null, false);
        Db.closingDialogs(() -> Escolher(tela, user));
        assertTrue(Interface_DalreNex.check_todos.isSelected(), "a new row grants everything");
        Caixa("ACES_CAIXA_ESTORNO").setSelected(false);
        // Typed as "1250", the value must be stored as 12.5 and shown again as "12,50", so the
        // last two typed digits are taken as decimals.
        Interface_DalreNex.ACES_VENDAS_MAX_DESCONTO.setText("1250");
        assertTrue(Db.closingDialogs(tela::Salvar).toString().contains("sucesso"));
        tela.dispose();

        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("select ACES_CAIXA_ESTORNO, ACES_CAIXA, ACES_VENDAS_MAX_DESCONTO from DALRENEX where ACES_USER=?")) {
            ps.setInt(1, user);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                // Rights are kept as "S" or "N": the unchecked box gives "N", and the untouched
                // ACES_CAIXA keeps the "S" of a new row.
                assertEquals("N", rs.getString(1));
                assertEquals("S", rs.getString(2));
                assertEquals(12.5, rs.getDouble(3), 0.001);
            }
        }

        Interface_DalreNex outra = new Interface_DalreNex(null, false);
        Db.closingDialogs(() -> Escolher(outra, user));
        assertFalse(Caixa("ACES_CAIXA_ESTORNO").isSelected());
        assertTrue(Caixa("ACES_CAIXA").isSelected());
        assertFalse(Interface_DalreNex.check_todos.isSelected());
        assertEquals("12,50", Interface_DalreNex.ACES_VENDAS_MAX_DESCONTO.getText());
        outra.dispose();
    }

    /**
     * Selects each entry that starts with the id followed by " -", so id 42 matches "42 - ..." but
     * not "420 - ...". If several entries match, the last one stays selected, and the screen's
     * Usuario() must then return that id.
     */
    private static void Escolher(Interface_DalreNex tela, int user) {
        for (int i = 0; i < tela.txt_usuario.getItemCount(); i++) {
            if (tela.txt_usuario.getItemAt(i).startsWith(user + " -")) {
                tela.txt_usuario.setSelectedIndex(i);
            }
        }
        assertEquals(Integer.valueOf(user), tela.Usuario());
    }

    /**
     * Looks only at the direct children of each tab, with each tab cast to JPanel. A column name
     * with no matching checkbox fails the test with that name.
     */
    private static JCheckBox Caixa(String coluna) {
        for (Component aba : Interface_DalreNex.jTabbedPane1.getComponents()) {
            for (Component c : ((JPanel) aba).getComponents()) {
                if (c instanceof JCheckBox && coluna.equals(c.getName())) {
                    return (JCheckBox) c;
                }
            }
        }
        throw new AssertionError(coluna);
    }

    /**
     * The login is made unique with System.nanoTime, and the insert's returning clause yields the
     * new USER_ID.
     */
    private static int Usuario() throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("insert into USERS (USER_NAME, USER_LOGIN, USER_PASSWORD) values (?,?,?) returning USER_ID")) {
            ps.setString(1, "Teste Acesso");
            ps.setString(2, "teste_acesso_" + System.nanoTime());
            ps.setString(3, "x");
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }
}
