/*
 * Tests the terminal settings screen against a CONFIGURACOES row made for each test. Before each
 * test SYSTEM_ID is swapped for a unique 32-character value and a row keyed by it is inserted.
 * After each test that row is deleted and the previous SYSTEM_ID restored. One test saves through
 * the screen, checks the stored columns and reopens the screen to check they are read back; the
 * other checks that a terminal name held by another row is refused. The screen's controls are
 * static, so Abrir builds it and selects stock location 0 before each use.
 */
package evritra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import variaveis.Class_Variaveis;

/** "Configurações > Configurações do Terminal" through Class_Busca_/Class_Salva_Configuracoes. */
class Interface_EvriTraTest {

    private String system_id;
    /**
     * Matched against the combo text prefix "0 -" in Abrir and expected back in
     * CONFIG_LOCAL_VENDAS.
     */
    private final int local = 0; // the location the schema update creates

    @BeforeEach
    void terminal() throws Exception {
        Db.ready();
        // Kept so limpar can put the shared value back for other tests.
        system_id = Class_Variaveis.SYSTEM_ID;
        // %-32s pads to at least 32 characters and substring trims to exactly 32; e.g.
        // "TESTE_EVRITRA_" (14 characters) plus 19 digits makes 33, so the last digit is cut.
        Class_Variaveis.SYSTEM_ID = String.format("%-32s", "TESTE_EVRITRA_" + System.nanoTime()).substring(0, 32);
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The row uses SYSTEM_ID as both key and terminal name, so the screen finds an
            // existing row to load and update.
            try (PreparedStatement ps = conn.prepareStatement("insert into CONFIGURACOES (CONFIG_MAC, CONFIG_NAME_TERMINAL) values (?,?)")) {
                ps.setString(1, Class_Variaveis.SYSTEM_ID);
                ps.setString(2, Class_Variaveis.SYSTEM_ID);
                ps.executeUpdate();
            }
        }
    }

    @AfterEach
    void limpar() throws Exception {
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Deletes by the current SYSTEM_ID, so it must run before that value is restored
            // below.
            try (PreparedStatement ps = conn.prepareStatement("delete from CONFIGURACOES where CONFIG_MAC=?")) {
                ps.setString(1, Class_Variaveis.SYSTEM_ID);
                ps.executeUpdate();
            }
        }
        Class_Variaveis.SYSTEM_ID = system_id;
    }

    /**
     * Four controls are changed and the rest keep the screen's defaults; CONFIG_EXCLUI_REPLICATION
     * is never touched and is expected stored as "N".
     */
    @Test
    void settingsSavedWithTheScreensDefaultsAndReadBack() throws Exception {
        Interface_EvriTra tela = Abrir();
        Interface_EvriTra.txt_name_terminal.setText("CAIXA TESTE " + System.nanoTime() % 100000);
        Interface_EvriTra.check_exibe_jalrino_sim.setSelected(true);
        Interface_EvriTra.check_atualizar_nao.setSelected(true);
        Interface_EvriTra.txt_casas_decimais_qnt.setSelectedItem("2");
        // Salvar's dialogs are closed and their texts collected; a success message is required.
        List<String> mensagens = Db.closingDialogs(tela::Salvar);
        assertTrue(mensagens.toString().contains("sucesso"), mensagens.toString());
        tela.dispose();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("select CONFIG_NAME_TERMINAL, CONFIG_EXIBE_JALRINO, CONFIG_ATUALIZAR, CONFIG_EXCLUI_REPLICATION, CONFIG_CASAS_DECIMAIS_QNT, CONFIG_LOCAL_VENDAS from CONFIGURACOES where CONFIG_MAC=?")) {
            ps.setString(1, Class_Variaveis.SYSTEM_ID);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                assertTrue(rs.getString(1).startsWith("CAIXA TESTE"));
                assertEquals("S", rs.getString(2));
                assertEquals("N", rs.getString(3));
                assertEquals("N", rs.getString(4));
                assertEquals(2, rs.getInt(5));
                assertEquals(local, rs.getInt(6));
            }
        }
        // read back: a stored "N" of CONFIG_ATUALIZAR selects its own "Não"
        Interface_EvriTra.check_atualizar_sim.setSelected(true);
        Interface_EvriTra outra = Abrir();
        assertTrue(Interface_EvriTra.check_atualizar_nao.isSelected());
        assertTrue(Interface_EvriTra.check_exibe_jalrino_sim.isSelected());
        assertEquals("2", Interface_EvriTra.txt_casas_decimais_qnt.getSelectedItem());
        outra.dispose();
    }

    /**
     * A second terminal row holding the name is inserted first and removed in finally, even when
     * an assertion fails.
     */
    @Test
    void aNameUsedByAnotherTerminalIsRefused() throws Exception {
        String outro = String.format("%-32s", "TESTE_OUTRO_" + System.nanoTime()).substring(0, 32);
        String nome = "NOME USADO " + System.nanoTime() % 100000;
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("insert into CONFIGURACOES (CONFIG_MAC, CONFIG_NAME_TERMINAL) values (?,?)")) {
            ps.setString(1, outro);
            ps.setString(2, nome);
            ps.executeUpdate();
        }
        try {
            Interface_EvriTra tela = Abrir();
            Interface_EvriTra.txt_name_terminal.setText(nome);
            List<String> mensagens = Db.closingDialogs(tela::Salvar);
            assertTrue(mensagens.toString().contains("já está sendo usado"), mensagens.toString());
            tela.dispose();
        } finally {
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement ps = conn.prepareStatement("delete from CONFIGURACOES where CONFIG_MAC=?")) {
                ps.setString(1, outro);
                ps.executeUpdate();
            }
        }
    }

    private Interface_EvriTra Abrir() {
        // A one-element array lets the lambda hand back the screen it builds.
        Interface_EvriTra[] tela = new Interface_EvriTra[1];
        List<String> mensagens = Db.closingDialogs(() -> tela[0] = new Interface_EvriTra(null, false));
        // Opening the screen must raise no dialog.
        assertTrue(mensagens.isEmpty(), mensagens.toString());
        // All items are scanned; the last one starting with "0 -" stays selected.
        for (int i = 0; i < Interface_EvriTra.txt_local_estoque_vendas.getItemCount(); i++) {
            if (Interface_EvriTra.txt_local_estoque_vendas.getItemAt(i).startsWith(local + " -")) {
                Interface_EvriTra.txt_local_estoque_vendas.setSelectedIndex(i);
            }
        }
        return tela[0];
    }
}
