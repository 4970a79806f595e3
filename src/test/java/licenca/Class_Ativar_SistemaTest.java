package licenca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import carregar.Class_Carregar_Database;

import erp.test.Db;
import erp.test.financeiro.Fixtures;
import erp.test.vendas.Dados_Venda;

import evritra.Interface_EvriTra;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import modulos.Venda_BalcaoTest;

import org.junit.jupiter.api.Test;

import plugins.MD5;

import variaveis.Class_Variaveis;

import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

/** The README's try route on a new database: the activation step first, then login, terminal settings and a counter sale. */
class Class_Ativar_SistemaTest {

    @Test
    void rotaDeTesteAtivaOTerminalSalvaAsConfiguracoesEUmaVendaDeBalcao() throws Exception {
        Dados_Venda.Preparar(); // a client, payment forms, a stock location with a product
        int produto = Dados_Venda.Produto("PRODUTO ROTA DE TESTE", 5, 7.00);
        String usuario = "rota_" + System.nanoTime();
        // The password is stored as the MD5 of "segredo", the form Entrar checks.
        Fixtures.update("insert into USERS (USER_NAME, USER_LOGIN, USER_PASSWORD) values (?,?,?)", usuario, usuario, new MD5().MD5("segredo"));
        // The route changes many static settings; they are snapshotted here and restored in
        // finally.
        Map<Field, Object> estado = Db.Estaticos();
        try {
            // as Iniciar() does, with a terminal id of the test's own: the machine's id in CONFIGURACOES would pass the licence check offline
            assertTrue(Class_Carregar_Database.Carregar(1));
            Class_Variaveis.DATABASE_NAME = Class_Variaveis.FB_LOCAL;
            // "ROTA" plus nanoTime zero-padded to 28 digits makes a 32-character id unique to the
            // run.
            Class_Variaveis.SYSTEM_ID = String.format("ROTA%028d", System.nanoTime());
            // the activation step, as the check's pass runs it for a terminal without its row
            List<String> ativacao = Db.closingDialogs(() -> assertTrue(new Class_Save_EvriTra().Save_Config_Terminal("1.0.000000")
                    && Class_Ativar_Sistema.Posicoes_Aliquotas_Terminais()));
            assertEquals(List.of(), ativacao);
            // The activation writes 12 aliquot index rows for the terminal.
            assertEquals(12, Dados_Venda.Numero("select count(*) from PRODUTOS_INDICE_ALIQ where PRODUTO_IND_ALIQ_MAC=?", Class_Variaveis.SYSTEM_ID), 0);
            // null means the login was accepted.
            assertNull(login.Class_Login.Entrar(usuario, "segredo"));
            login.Class_Carrega_Sessao.Carregar();
            modulos.Class_Eventos_Modulos.Eventos_Modulos();

            // Configurações do Terminal: the store's stock location for sales, saved into the terminal's row
            Interface_EvriTra[] tela = new Interface_EvriTra[1];
            Db.closingDialogs(() -> tela[0] = new Interface_EvriTra(null, false));
            for (int i = 0; i < Interface_EvriTra.txt_local_estoque_vendas.getItemCount(); i++) {
                if (Interface_EvriTra.txt_local_estoque_vendas.getItemAt(i).startsWith(Dados_Venda.LOCAL + " -")) {
                    Interface_EvriTra.txt_local_estoque_vendas.setSelectedIndex(i);
                }
            }
            List<String> configuracoes = Db.closingDialogs(() -> Db.button(tela[0], "Salvar").doClick());
            tela[0].dispose();
            assertTrue(configuracoes.toString().contains("sucesso"), configuracoes.toString());
            assertEquals(Dados_Venda.LOCAL, Dados_Venda.Numero("select CONFIG_LOCAL_VENDAS from CONFIGURACOES where CONFIG_MAC=?", Class_Variaveis.SYSTEM_ID), 0);
            // Reloaded so the stock location just saved applies to the sale.
            login.Class_Carrega_Sessao.Carregar();

            // a counter sale of this terminal
            boolean[] salvou = new boolean[1];
            List<String> venda = Db.closingDialogs(() -> {
                new Interface_Vendas();
                Venda_BalcaoTest.Adiciona(produto, 1, 7.00);
                // Paid exactly the 7,00 price, so there is no change.
                assertTrue(Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(7.0)));
                salvou[0] = Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
            });
            assertTrue(salvou[0], venda.toString());
            // Only this run's terminal has sales, so the sum is this one sale.
            assertEquals(7.0, Dados_Venda.Numero("select sum(VENDA_VALOR) from VENDAS where VENDA_TERMINAL=?", Class_Variaveis.SYSTEM_ID), 0.001);
            // 5 in stock less the 1 sold.
            assertEquals(4.0, Dados_Venda.Estoque(produto), 0.001);
        } finally {
            Db.Repor(estado);
        }
    }
}
