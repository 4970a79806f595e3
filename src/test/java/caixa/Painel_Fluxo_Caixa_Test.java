package caixa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import erp.test.Db;
import erp.test.financeiro.Fixtures;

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
        // The list shows the terminal's name, or its MAC when it has none, while Terminal returns
        // the MAC.
        assertEquals(painel.txt_terminal.getSelectedItem(), Fixtures.stringValue("select coalesce(trim(CONFIG_NAME_TERMINAL), trim(CONFIG_MAC)) from CONFIGURACOES where trim(CONFIG_MAC)=?", mac));
        painel.txt_usuario.setSelectedIndex(1);
        // Index 1 is the user with the lowest USER_ID, returned as text.
        assertEquals(String.valueOf(Fixtures.intValue("select first 1 USER_ID from USERS order by USER_ID")), Painel_Fluxo_Caixa.Usuario(painel.txt_usuario));
    }

    @Test
    void semPermissaoListaSoOProprioTerminal() throws Exception {
        Db.ready();
        Fixtures.sessao();
        String mac = Fixtures.stringValue("select first 1 trim(CONFIG_MAC) from CONFIGURACOES");
        Class_Variaveis_Relatorios.SYSTEM_ID = mac;
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CAIXA_TODOS = false;
        try {
            Painel_Fluxo_Caixa painel = new Painel_Fluxo_Caixa();
            // Without CON_ACES_RELATORIO_CAIXA_TODOS, the list holds only the SYSTEM_ID terminal.
            assertEquals(1, painel.txt_terminal.getItemCount());
            assertEquals(mac, Painel_Fluxo_Caixa.Terminal(painel.txt_terminal, painel.terminais));
        } finally {
            // The flag is static and shared, so it is restored for the other tests.
            Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CAIXA_TODOS = true;
        }
    }
}
