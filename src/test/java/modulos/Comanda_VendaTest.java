/*
 * Tests the restaurant table (comanda) flow through the static methods of Interface_Consumo and
 * Interface_Reserva. The flows covered are adding items, moving them to another table, paying part
 * of the bill, applying a discount and closing the table into a sale. Each test creates its own
 * tables under time-based names, so rows left by earlier runs do not change the counts. The setup
 * method fixes the global settings and wires the sale buttons that closing a table depends on.
 * Db.closingDialogs runs a block and returns the dialog messages shown during it, and the tests
 * add those messages to assertion messages or search them for rule texts.
 */
package modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import comandas.Interface_Comandas;
import comandas.Interface_Consumo;
import comandas.Interface_Reserva;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Comandas;
import variaveis.Class_Variaveis_Vendas;

/** Restaurant tables: a table opened, items added, moved, half paid, closed into a sale; and the rules. */
class Comanda_VendaTest {

    /**
     * Runs before every test because each test builds screens and closes bills that depend on
     * these static settings and on the button wiring.
     */
    @BeforeEach
    void prepara() throws Exception {
        Dados_Venda.Preparar();
        // The financial and printing flags are fixed here, so a closed table produces only the
        // sale rows that the assertions count.
        Class_Variaveis.ACESSO_VENDAS = true;
        Class_Variaveis.ACESSO_PLANO_CONTAS = false;
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        Class_Variaveis_Vendas.IMPRIME_DIRETO_VENDA = "N";
        // The comanda module has its own terminal and user fields, which are pointed at the same
        // test terminal and user as the sales code.
        Class_Variaveis_Comandas.SYSTEM_ID = Dados_Venda.TERMINAL;
        Class_Variaveis_Comandas.USER_ID = Dados_Venda.USUARIO;
        // The table-grid setting in this terminal's configuration row is set to 5 before any
        // Interface_Comandas screen is built.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("update CONFIGURACOES set CONFIG_COMANDA_MESAS_LINHA=5 where CONFIG_MAC=?")) {
            p.setString(1, Dados_Venda.TERMINAL);
            p.executeUpdate();
        }
        // Wires the comanda-to-sale button, the sale-to-receivables button and the sale close
        // button. Each call to Fechar_Conta in these tests runs with those buttons wired.
        Class_Integracao_Comandas_Vendas.JButton_Comanda_Venda();
        Class_Integracao_Vendas_e_Contas_Receber.JButton_Vendas_Contas_Receber();
        Class_Integracao_Vendas_Close.JButton_Vendas_Close();
    }

    static String Mesa() throws Exception {
        // A name is built from the nanosecond clock modulo 10^9, giving at most nine digits. For
        // example, 123456789012345 gives "M789012345". This makes a clash with an existing table
        // unlikely but does not rule it out.
        String mesa = "M" + System.nanoTime() % 1000000000L;
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("insert into PEDIDOS_BISTRO_MESAS (PED_BIST_MESA_DESCR) values (?)")) {
            p.setString(1, mesa);
            p.executeUpdate();
        }
        return mesa;
    }

    static double Itens(String mesa) throws Exception {
        // A table's items are found by its voucher, which is the table name prefixed with '#', for
        // example "#M789012345". The count is of rows, not of quantity.
        return Dados_Venda.Numero("select count(*) from PEDIDOS_BISTRO where PED_BIST_VOUCHER=?", "#" + mesa);
    }

    @Test
    void mesaAbertaTransferidaMeioPagaEFechadaEmVenda() throws Exception {
        String mesa = Mesa();
        String outra = Mesa();
        int pizza = Dados_Venda.Produto("PIZZA COMANDA TESTE", 10, 30.00);
        int suco = Dados_Venda.Produto("SUCO COMANDA TESTE", 10, 5.00);
        // The screen is built inside the dialog-closing block, so any message it shows while
        // loading is closed and recorded instead of blocking the test.
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Comandas();
            assertTrue(Interface_Consumo.Adicionar_Item(mesa, pizza, 1.0, 0.0, "SEM CEBOLA", "JOAO"));
            assertTrue(Interface_Consumo.Adicionar_Item(mesa, suco, 2.0, 0.0, "", "JOAO"));
        });
        // There are two rows because each Adicionar_Item call adds one row, even when the quantity
        // is 2.
        assertEquals(2, Itens(mesa), mensagens.toString());
        // The total is 1 × 30.00 + 2 × 5.00 = 40.00.
        assertEquals(40.0, Interface_Consumo.Total(mesa), 0.001);

        // The transfer is expected to move every row, leaving 0 on the source table and 2 on the
        // target.
        assertTrue(Interface_Consumo.Transferir(mesa, outra));
        assertEquals(0, Itens(mesa));
        assertEquals(2, Itens(outra));

        // A partial cash payment of 20 is recorded against the new table's voucher, which leaves
        // 40 − 20 = 20 to pay.
        assertTrue(Interface_Consumo.Pagamento_Parcial(outra, Dados_Venda.DINHEIRO, 20.0));
        assertEquals(20.0, Dados_Venda.Numero("select sum(PED_BIST_PAG_VALOR) from PEDIDOS_BISTRO_PAG_PARCIAL where PED_BIST_PAG_VOUCHER=?", "#" + outra), 0.001);
        assertEquals(20.0, Interface_Consumo.Restante(outra), 0.001);

        // A one-element array is used so the lambda can store the result, because a local variable
        // captured by a lambda must be effectively final.
        boolean[] fechou = new boolean[1];
        // The closing payment of 25 covers the remaining 20 with 5 over.
        mensagens = Db.closingDialogs(() -> fechou[0] = Interface_Consumo.Fechar_Conta(outra, Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(25.0), false, "", ""));
        assertTrue(fechou[0], mensagens.toString());
        int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
        assertEquals(40.0, Dados_Venda.Numero("select VENDA_VALOR from VENDAS where VENDA_ID=?", venda), 0.001);
        assertEquals(2, Dados_Venda.Numero("select count(*) from VENDAS_PRODUTOS where VENDA_ID=?", venda));
        // The cash rows of the sale add up to the partial 20 plus the closing 25, which is 45.
        assertEquals(45.0, Dados_Venda.Numero("select sum(VENDA_F_PAG_VALOR) from VENDAS_FORMAS_PAG where VENDA_ID=? and VENDA_FORMA_PAG=?", venda, Dados_Venda.DINHEIRO), 0.001, "partial + closing payment");
        // The 5 of change is expected to be stored as a payment row with form 0.
        assertEquals(5.0, Dados_Venda.Numero("select VENDA_F_PAG_VALOR from VENDAS_FORMAS_PAG where VENDA_ID=? and VENDA_FORMA_PAG=0", venda), 0.001, "change as form 0");
        // After closing, both the items and the partial payments of the table are expected to be
        // gone.
        assertEquals(0, Itens(outra), "the comanda is cleared");
        assertEquals(0, Dados_Venda.Numero("select count(*) from PEDIDOS_BISTRO_PAG_PARCIAL where PED_BIST_PAG_VOUCHER=?", "#" + outra));
        // The juice stock started at 10 and 2 units were sold, so 8 remain.
        assertEquals(8.0, Dados_Venda.Estoque(suco), 0.001);
    }

    @Test
    void descontoDaComandaVaiParaAVenda() throws Exception {
        String mesa = Mesa();
        int prato = Dados_Venda.Produto("PRATO COMANDA TESTE", 10, 50.00);
        boolean[] fechou = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Comandas();
            Interface_Consumo.Adicionar_Item(mesa, prato, 1.0, 0.0, "", "");
            // A discount of 10 on the 50.00 dish leaves 40, and the closing payment of exactly 40
            // has no change. The sale is expected to show value 40 and discount 10.
            assertTrue(Interface_Consumo.Aplicar_Desconto(mesa, 10.0));
            fechou[0] = Interface_Consumo.Fechar_Conta(mesa, Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(40.0), false, "", "");
        });
        assertTrue(fechou[0], mensagens.toString());
        int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
        assertEquals(40.0, Dados_Venda.Numero("select VENDA_VALOR from VENDAS where VENDA_ID=?", venda), 0.001);
        assertEquals(10.0, Dados_Venda.Numero("select VENDA_DESCONTO from VENDAS where VENDA_ID=?", venda), 0.001);
    }

    /**
     * Each call in the block breaks one rule and is expected to return false. The table checks
     * afterwards show that the refused calls changed nothing.
     */
    @Test
    void regrasMesaOcupadaVaziaEPagamentoAcimaDoRestante() throws Exception {
        String mesa = Mesa();
        String ocupada = Mesa();
        String vazia = Mesa();
        int bebida = Dados_Venda.Produto("BEBIDA COMANDA TESTE", 10, 8.00);
        List<String> mensagens = Db.closingDialogs(() -> {
            Interface_Consumo.Adicionar_Item(mesa, bebida, 1.0, 0.0, "", "");
            Interface_Consumo.Adicionar_Item(ocupada, bebida, 1.0, 0.0, "", "");
            assertFalse(Interface_Consumo.Transferir(mesa, ocupada), "an occupied table takes no transfer");
            // 9 is more than the 8.00 that is open on the table, so the partial payment is
            // refused.
            assertFalse(Interface_Consumo.Pagamento_Parcial(mesa, Dados_Venda.DINHEIRO, 9.0), "no more than what is open");
            // The table "vazia" never had an item, so its closing is refused. Its message is
            // expected to contain "Nenhum item".
            assertFalse(Interface_Consumo.Fechar_Conta(vazia, Collections.emptyList(), Collections.emptyList(), false, "", ""), "an empty table is not closed");
            // A payment of 5 does not cover the bill of 8, so the close is refused and the item
            // stays on the table.
            assertFalse(Interface_Consumo.Fechar_Conta(mesa, Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(5.0), false, "", ""), "payments must cover the bill");
        });
        // The messages are checked as one joined string, so each rule text only has to appear
        // somewhere in it.
        assertTrue(mensagens.toString().contains("ocupada"), mensagens.toString());
        assertTrue(mensagens.toString().contains("Nenhum item"), mensagens.toString());
        assertEquals(1, Itens(mesa));
        assertEquals(1, Itens(ocupada));
        assertEquals(0, Dados_Venda.Numero("select count(*) from PEDIDOS_BISTRO_PAG_PARCIAL where PED_BIST_PAG_VOUCHER=?", "#" + mesa));
    }

    @Test
    void reservaEOcupacaoDaMesa() throws Exception {
        String mesa = Mesa();
        int lanche = Dados_Venda.Produto("LANCHE COMANDA TESTE", 10, 12.00);
        // The reservation is made before any item exists, when the table is free.
        assertTrue(Interface_Reserva.Reservar(mesa, "FULANO DE TAL"));
        assertEquals("S", Dados_Venda.Texto("select PED_BIST_MESA_RESERVADA from PEDIDOS_BISTRO_MESAS where PED_BIST_MESA_DESCR=?", mesa));
        assertEquals("FULANO DE TAL", Dados_Venda.Texto("select PED_BIST_MESA_NAME_RESERVA from PEDIDOS_BISTRO_MESAS where PED_BIST_MESA_DESCR=?", mesa));
        // once the table has consumption the grid's status check takes the reservation off
        Db.closingDialogs(() -> {
            Interface_Consumo.Adicionar_Item(mesa, lanche, 1.0, 0.0, "", "");
            // The grid screen is built after the item is added, because the reservation is cleared
            // by the grid's status check and not by adding the item.
            new Interface_Comandas();
        });
        assertEquals("N", Dados_Venda.Texto("select PED_BIST_MESA_RESERVADA from PEDIDOS_BISTRO_MESAS where PED_BIST_MESA_DESCR=?", mesa));
        // A table that has consumption is expected to refuse a new reservation and show a message
        // containing "ocupada".
        List<String> mensagens = Db.closingDialogs(() -> assertFalse(Interface_Reserva.Reservar(mesa, "OUTRO")));
        assertTrue(mensagens.toString().contains("ocupada"), mensagens.toString());
    }
}
