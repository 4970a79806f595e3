/*
 * Tests that pizza, e-commerce and mobile orders, once stored, become saved sales through the
 * buttons the integration classes wire up. Each test seeds rows with Inserir or Dados_Venda, then
 * drives the order screen inside Db.closingDialogs, which collects dialog texts for failure
 * messages. It clicks the order's sale button with the order id placed in a shared static, and
 * pays and saves the sale with Vende. Assertions then read the sale, the order status and the
 * reloaded order lists back from the database and the screen tables.
 */
package modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import allenor.Interface_Pedidos_Mobile;

import banco_de_dados.Class_Conexao;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import market_place.Servidor_Market_Place;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pedidos.Interface_Pedidos;

import pedidos_eletronicos.Interface_Pedidos_Eletronicos;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Pedidos;
import variaveis.Class_Variaveis_Pedidos_Eletronicos;

import vendas.Class_Finaliza_Venda;
import vendas.Interface_Vendas;

/** Pizza, e-commerce and mobile orders turned into sales through their integration buttons. */
class Pedidos_VendaTest {

    @BeforeEach
    void prepara() throws Exception {
        // Runs before every test, so each one starts from the data Preparar sets up and from the
        // same static flags. Financial posting, automatic receivables and the chart of accounts
        // are switched off, so the sales here write nothing there.
        Dados_Venda.Preparar();
        Class_Variaveis.ACESSO_VENDAS = true;
        Class_Variaveis.ACESSO_PLANO_CONTAS = false;
        Class_Variaveis.LANCAR_FINANCEIRO = "N";
        Class_Variaveis.VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
        // The user is copied into both order variable classes because pizza orders read
        // Class_Variaveis_Pedidos while e-commerce and mobile orders read
        // Class_Variaveis_Pedidos_Eletronicos.
        Class_Variaveis_Pedidos.USER_ID = Dados_Venda.USUARIO;
        Class_Variaveis_Pedidos_Eletronicos.USER_ID = Dados_Venda.USUARIO;
        Class_Variaveis_Pedidos_Eletronicos.SYSTEM_ID = Dados_Venda.TERMINAL;
        // A fresh desktop per test, so frames opened by an earlier test do not stay behind in the
        // desktop the screens open into.
        Class_Main.desktop_2 = new Class_Background();
        // Wires the sales-to-receivables and sale-close buttons before any sale screen opens.
        Class_Integracao_Vendas_e_Contas_Receber.JButton_Vendas_Contas_Receber();
        Class_Integracao_Vendas_Close.JButton_Vendas_Close();
    }

    /**
     * Runs one statement with its parameters bound by position, starting at 1. If the SQL text
     * contains the lowercase word "returning", it is run as a query and the first column of the
     * first row is returned, which the tests use to get the new id. Otherwise the update count is
     * returned. An uppercase RETURNING would go through executeUpdate instead.
     */
    static int Inserir(String sql, Object... parametros) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                p.setObject(i + 1, parametros[i]);
            }
            if (sql.contains("returning")) {
                try (ResultSet rs = p.executeQuery()) {
                    rs.next();
                    return rs.getInt(1);
                }
            }
            return p.executeUpdate();
        }
    }

    /** Pays the open sale in cash and saves it as the sale screen's F8 does. */
    static boolean Vende() {
        // A payment of 1000.0 is more than every sale total in this file (45, 160 and 45), so the
        // payment always covers the sale. It is asserted so that a rejected payment fails here
        // rather than at the save.
        assertTrue(Interface_Vendas.Registrar_Pagamentos(Arrays.asList(Dados_Venda.DINHEIRO), Arrays.asList(1000.0)));
        // Its boolean result is what the tests assert as "sold". The callers keep it in a
        // one-element array because it is set inside a lambda.
        return Class_Finaliza_Venda.Salvar_Venda(false, false, null, 0.0, false, "");
    }

    /**
     * Scans column 0 for the id. The check uses Integer.equals, so it only matches a cell that
     * holds an Integer of that value; a Long or String cell with the same digits does not count.
     */
    static boolean Contem(javax.swing.JTable tabela, int id) {
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (Integer.valueOf(id).equals(tabela.getValueAt(i, 0))) {
                return true;
            }
        }
        return false;
    }

    @Test
    void pedidoDePizzaComDoisSaboresViraVenda() throws Exception {
        int pizza = Dados_Venda.Produto("PIZZA PEDIDO TESTE", 10, 45.00);
        // The size row is made here so that its description can be checked later in the sale
        // item's extra text.
        int tamanho = Inserir("insert into PEDIDOS_PIZZARIA_TAMANHO (PED_PIZZ_TAM_DESC) values ('GIGANTE TESTE') returning PED_PIZZ_TAM_ID");
        // Both order buttons are wired before Interface_Pedidos is built, so the screen finds them
        // in place when an order is sent to a sale.
        Class_Integracao_Pedidos_Confirma_Venda.JButton_Pedidos_Confirmar_Venda();
        Class_Integracao_Pedidos_Finaliza_Venda.JButton_Pedidos_Finaliza_Venda();
        // Single-element arrays let the dialog-closing lambdas hand their results back to the test
        // body.
        Integer[] pedido = new Integer[1];
        boolean[] vendeu = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Pedidos();
            Interface_Pedidos.Carregar_Cliente(Dados_Venda.CLIENTE);
            // One pizza of quantity 1.0 with two flavours and a crust note. The test expects the
            // flavours to be stored joined as "CALABRESA, MUSSARELA", and the total to stay at the
            // product's 45.00.
            assertTrue(Interface_Pedidos.Adicionar_Item(pizza, tamanho, Arrays.asList("CALABRESA", "MUSSARELA"), 1.0, null, "BORDA RECHEADA"));
            pedido[0] = Interface_Pedidos.Salvar_Pedido();
        });
        // The collected dialog texts become the failure message, so a refused save shows why.
        assertTrue(pedido[0] != null, mensagens.toString());
        assertEquals("CALABRESA, MUSSARELA", Dados_Venda.Texto("select PED_PIZZ_PROD_SABORES from PEDIDOS_PIZZARIA_PROD where PED_PIZZ_PROD_ID=?", pedido[0]));
        assertEquals(45.0, Dados_Venda.Numero("select PED_PIZZ_TOTAL from PEDIDOS_PIZZARIA where PED_PIZZ_ID=?", pedido[0]), 0.001);
        assertTrue(Contem(Interface_Pedidos.Table_Abertos, pedido[0]));

        mensagens = Db.closingDialogs(() -> {
            // The confirm button reads the order from this static, so it must be set before the
            // click.
            Class_Variaveis_Pedidos.PEDIDO_ID = pedido[0];
            Class_Variaveis_Pedidos.btn_confirmar_venda_pedido.doClick();
            // One pizza order line is expected to open a sale with exactly one row.
            assertEquals(1, Interface_Vendas.Table_Venda.getRowCount());
            vendeu[0] = Vende();
        });
        assertTrue(vendeu[0], mensagens.toString());
        // The highest sale id on the test terminal is taken to be the one just saved.
        int venda = (int) Dados_Venda.Numero("select max(VENDA_ID) from VENDAS where VENDA_TERMINAL=?", Dados_Venda.TERMINAL);
        // The expected text puts the flavours first and then the size name inserted above.
        assertEquals("Sabor(es): CALABRESA, MUSSARELA Tamanho: GIGANTE TESTE", Dados_Venda.Texto("select VENDA_PROD_INF_ADD from VENDAS_PRODUTOS where VENDA_ID=?", venda));
        assertEquals(Dados_Venda.CLIENTE, (int) Dados_Venda.Numero("select VENDA_CLIENTE_ID from VENDAS where VENDA_ID=?", venda));
        assertEquals("Finalizado", Dados_Venda.Texto("select PED_PIZZ_STATUS from PEDIDOS_PIZZARIA where PED_PIZZ_ID=?", pedido[0]));
        // Checks the on-screen finished list, not just the database, so the order must have moved
        // tables after the sale.
        assertTrue(Contem(Interface_Pedidos.Table_Finalizados, pedido[0]), "the lists are reloaded after the sale");
    }

    @Test
    void pedidoVazioNaoESalvo() throws Exception {
        // Starts at 0 rather than null, so the assertNull below only passes if Salvar_Pedido ran
        // and returned null.
        Integer[] pedido = {0};
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Pedidos();
            Interface_Pedidos.Carregar_Cliente(Dados_Venda.CLIENTE);
            pedido[0] = Interface_Pedidos.Salvar_Pedido();
        });
        assertNull(pedido[0]);
        assertTrue(mensagens.toString().contains("ao menos um item"), mensagens.toString());
    }

    @Test
    void pedidoEletronicoFaturadoViraVendaEEnviadoAoMarketPlace() throws Exception {
        int produto = Dados_Venda.Produto("PRODUTO LOJA VIRTUAL TESTE", 10, 80.00);
        // The number ends in the last 8 digits of nanoTime, so it differs from run to run. That
        // lets the check on the server's received bodies find this order and not an older one.
        String numero = "MKT-" + System.nanoTime() % 100000000;
        int pedido = Inserir("insert into PEDIDOS_ELETRONICOS (PED_ELETRO_NUMERO, PED_ELETRO_CLIENTE) values (?,?) returning PED_ELETRO_ID", numero, Dados_Venda.CLIENTE);
        // Quantity 2 at the product's 80.00 gives the 160.00 sale value asserted below.
        Inserir("insert into PEDIDOS_ELETRONICOS_PROD (PED_ELETRO_ID, PED_ELETRO_PROD_PRODUTO, PED_ELETRO_PROD_QNT) values (?,?,2)", pedido, produto);
        // The server's port is read back through Porta() when building the URLs instead of being
        // fixed in the test.
        Servidor_Market_Place servidor = new Servidor_Market_Place(0);
        // The current URLs are saved so the finally block can put the marketplace row back to how
        // it was.
        String[] antes = {Dados_Venda.Texto("select POST_URL from MARKET_PLACE"), Dados_Venda.Texto("select URL_GET_TOKEN from MARKET_PLACE")};
        try {
            // The post and token URLs are pointed at the local server, so sending the invoiced
            // order reaches it and its body can be inspected.
            Inserir("update MARKET_PLACE set CLIENT_ID='cliente', CLIENTE_SECRET='segredo', POST_URL=?, URL_GET_TOKEN=?",
                    "http://127.0.0.1:" + servidor.Porta() + "/orders/", "http://127.0.0.1:" + servidor.Porta() + "/token/");
            Class_Integracao_Pedidos_Eletronicos_Confirma_Venda.JButton_Pedidos_Eletronicos_Confirma_Venda();
            Class_Integracao_Pedidos_Eletronicos_Finaliza_Venda.JButton_Pedidos_Eletronicos_Finaliza_Venda();
            boolean[] vendeu = new boolean[1];
            List<String> mensagens = Db.closingDialogs(() -> {
                new Interface_Pedidos_Eletronicos();
                assertTrue(Contem(Interface_Pedidos_Eletronicos.Table_Pendentes, pedido));
                // The invoice button reads the e-commerce order from this static.
                Class_Variaveis_Pedidos_Eletronicos.PEDIDO_ELETRONICO_ID = pedido;
                Class_Variaveis_Pedidos_Eletronicos.btn_faturar_pedido_eletronico.doClick();
                vendeu[0] = Vende();
            });
            assertTrue(vendeu[0], mensagens.toString());
            int venda = (int) Dados_Venda.Numero("select VENDA_ID from VENDAS where VENDA_PEDIDO_ELETRO_ID=?", pedido);
            assertEquals(160.0, Dados_Venda.Numero("select VENDA_VALOR from VENDAS where VENDA_ID=?", venda), 0.001);
            assertEquals("Faturado", Dados_Venda.Texto("select PED_ELETRO_STATUS from PEDIDOS_ELETRONICOS where PED_ELETRO_ID=?", pedido));
            assertTrue(Contem(Interface_Pedidos_Eletronicos.Table_Faturados, pedido));
            // Exactly one request body is expected, so the order is sent once per invoicing.
            assertEquals(1, servidor.Recebidos().size());
            assertTrue(servidor.Recebidos().get(0).contains(numero), servidor.Recebidos().toString());
            // The first "Envio" log entry is expected to begin with "200", the status the local
            // server answered with.
            assertTrue(Dados_Venda.Texto("select first 1 PED_ELETRO_LOG_OBS from PEDIDOS_ELETRONICOS_LOG where PED_ELETRO_ID=? and PED_ELETRO_LOG_STATUS='Envio'", pedido).startsWith("200"));
        } finally {
            // Restores the URLs even when an assertion fails, then stops the server.
            Inserir("update MARKET_PLACE set POST_URL=?, URL_GET_TOKEN=?", antes[0], antes[1]);
            servidor.Parar();
        }
    }

    @Test
    void pedidoMobileViraVendaEFicaFaturado() throws Exception {
        int produto = Dados_Venda.Produto("PRODUTO MOBILE TESTE", 10, 15.00);
        // Takes the lowest seller id, so the database must already hold at least one seller.
        int vendedor = (int) Dados_Venda.Numero("select first 1 VENDEDOR_ID from VENDEDORES order by VENDEDOR_ID");
        int pedido = Inserir("insert into ALLENOR (PEDIDO_MOBILE_ID, PEDIDO_MOBILE_CODIGO, PEDIDO_MOBILE_VENDEDOR, PEDIDO_MOBILE_DATA, PEDIDO_MOBILE_CLIENTE, PEDIDO_MOBILE_COND_PAG, "
                + "PEDIDO_MOBILE_PARCELAMENTO, PEDIDO_MOBILE_OBS) values (0, 77, ?, current_timestamp, ?, '1.A VISTA', '', '') returning PEDIDO_MOBILE_ID", vendedor, Dados_Venda.CLIENTE);
        // The item id is computed in the insert as the current maximum plus 1 (1 on an empty
        // table). Quantity 3 at 15 gives the subtotal 45 asserted as the sale value.
        Inserir("insert into ALLENOR_PRODUTOS (PEDIDO_MOBILE_PROD_ID, PEDIDO_MOBILE_ID, PEDIDO_MOBILE_PRODUTO, PEDIDO_MOBILE_PROD_QNT, PEDIDO_MOBILE_PROD_VAL, PEDIDO_MOBILE_PROD_SUBTOTAL, "
                + "PEDIDO_MOBILE_PROD_DESC, PEDIDO_MOBILE_INF_ADD) values ((select coalesce(max(PEDIDO_MOBILE_PROD_ID),0)+1 from ALLENOR_PRODUTOS), ?, ?, 3, 15, 45, 0, '')", pedido, produto);
        Class_Integracao_AlleNor_Confirma_Venda.JButton_AlleNor_Confirma_Venda();
        Class_Integracao_AlleNor_Finaliza_Venda.JButton_AlleNor_Finaliza_Venda();
        boolean[] vendeu = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            new Interface_Pedidos_Mobile();
            assertTrue(Contem(Interface_Pedidos_Mobile.Table_Pendentes, pedido));
            // The mobile invoice button reads the order from this static; it is expected to be
            // back to null once the sale is done.
            Class_Variaveis_Pedidos_Eletronicos.PEDIDO_MOBILE_ID = pedido;
            Class_Variaveis_Pedidos_Eletronicos.btn_faturar_pedido_mobile.doClick();
            vendeu[0] = Vende();
        });
        assertTrue(vendeu[0], mensagens.toString());
        assertEquals(45.0, Dados_Venda.Numero("select VENDA_VALOR from VENDAS where VENDA_PEDIDO_MOBILE_ID=?", pedido), 0.001);
        assertEquals("Faturado", Dados_Venda.Texto("select PEDIDO_MOBILE_STATUS from ALLENOR where PEDIDO_MOBILE_ID=?", pedido));
        assertTrue(Contem(Interface_Pedidos_Mobile.Table_Faturados, pedido));
        assertNull(Class_Variaveis_Pedidos_Eletronicos.PEDIDO_MOBILE_ID);
    }
}
