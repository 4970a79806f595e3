/*
 * Tests for the cash report panels. They check that the static Terminal and Usuario helpers turn
 * combo choices into the key values the report filters on, that a ticket sale appears in the
 * filled report, and that without the see-all permission only the session's own terminal is
 * offered. Each panel is built after the static fields of Class_Variaveis_Relatorios are set,
 * because the combo contents asserted here follow those fields.
 */
package caixa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.financeiro.Fixtures;
import erp.test.relatorios.RelatoriosPreenchimentoTest;
import erp.test.vendas.Dados_Venda;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Relatorios;

/** The cash report panels pass the terminal as its CONFIG_MAC and the user as USER_ID. */
class Painel_Fluxo_Caixa_Test {

    @Test
    void terminalEUsuarioSaoPassadosPelaChave() throws Exception {
        Db.ready();
        Fixtures.sessao();
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CAIXA_TODOS = true;
        Painel_Movimentacoes_Detalhadas painel = new Painel_Movimentacoes_Detalhadas();
        assertEquals("Todos", Painel_Fluxo_Caixa.Terminal(painel.txt_terminal, painel.terminais));
        assertEquals("Todos", Painel_Fluxo_Caixa.Usuario(painel.txt_usuario));
        painel.txt_terminal.setSelectedIndex(1);
        String mac = Painel_Fluxo_Caixa.Terminal(painel.txt_terminal, painel.terminais);
        // The combo shows the terminal's name, or its MAC when it has no name. Terminal returns
        // the MAC, so the query maps it back to the shown text.
        assertEquals(painel.txt_terminal.getSelectedItem(), Fixtures.stringValue("select coalesce(trim(CONFIG_NAME_TERMINAL), trim(CONFIG_MAC)) from CONFIGURACOES where trim(CONFIG_MAC)=?", mac));
        painel.txt_usuario.setSelectedIndex(1);
        // Index 1 is the lowest USER_ID, and Usuario returns that id as text rather than the shown
        // item.
        assertEquals(String.valueOf(Fixtures.intValue("select first 1 USER_ID from USERS order by USER_ID")), Painel_Fluxo_Caixa.Usuario(painel.txt_usuario));
    }

    @Test
    void ingressoEntraNoRelatorioComoOSaldoAnteriorOConta() throws Exception {
        Dados_Venda.Preparar();
        // A MAC that is unique per run keeps rows left by earlier runs out of a report filtered on
        // this terminal.
        String mac = "TESTE-FLUXO-" + System.nanoTime() % 1000000000L;
        Fixtures.insert("CONFIGURACOES", "CONFIG_ID", Fixtures.map("CONFIG_MAC", mac));
        LocalDateTime antes = LocalDateTime.now().minusDays(10);
        Integer venda = Fixtures.insert("INGRESSOS_VENDA_GERAL", "INGRESSO_VENDA_ID", Fixtures.map("INGRESSO_VENDA_TERMINAL", mac,
                "INGRESSO_VENDA_USER", Dados_Venda.USUARIO, "INGRESSO_VENDA_DATA", Timestamp.valueOf(antes),
                "INGRESSO_VENDA_QUANTIDADE", 1, "INGRESSO_VENDA_TOTAL", 25.0));
        Fixtures.insert("INGRESSOS_FORMA_PAG", "INGRESSO_FORMA_PAG_ID", Fixtures.map("INGRESSO_VENDA", venda,
                "INGRESSO_FORMA_PAG_PAGAMENTO", Dados_Venda.DINHEIRO, "INGRESSO_FORMA_PAG_VALOR", 25.0));
        // The same local moment ten days back serves as both start and end of the report period.
        Date dia = Date.from(antes.atZone(ZoneId.systemDefault()).toInstant());
        // sales only: the opening balance counts ticket sales with the sales, so the report lists them there
        Class_Relatorio_Fluxo_Caixa.Jasper(mac, "Todos", dia, dia, false, true, false, false, false, false, false);
        assertTrue(RelatoriosPreenchimentoTest.textoDoVisualizador().contains("Ingresso"));
    }

    @Test
    void semPermissaoListaSoOProprioTerminal() throws Exception {
        Db.ready();
        Fixtures.sessao();
        String mac = Fixtures.stringValue("select first 1 trim(CONFIG_MAC) from CONFIGURACOES");
        // SYSTEM_ID is set to a MAC that exists, so the panel's own terminal is a known row.
        Class_Variaveis_Relatorios.SYSTEM_ID = mac;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CAIXA_TODOS = false;
        try {
            Painel_Fluxo_Caixa painel = new Painel_Fluxo_Caixa();
            assertEquals(1, painel.txt_terminal.getItemCount());
            assertEquals(mac, Painel_Fluxo_Caixa.Terminal(painel.txt_terminal, painel.terminais));
        } finally {
            // Restored in finally, so later tests that expect the full lists still see the
            // permission on.
            Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CAIXA_TODOS = true;
        }
    }
}
