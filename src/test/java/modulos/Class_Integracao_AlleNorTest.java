/*
 * Creates a seller, a mobile order row in ALLENOR and a bare sale row, then puts their ids into
 * the shared static fields and clicks the button that finishes the sale of a mobile order. After
 * the click it checks three things: the shared order id is cleared, the order's status, and the
 * link and log rows in the database. The global user and terminal are swapped for the test values
 * and restored in the finally block, and the finally block also deletes the inserted rows. Um and
 * Texto are the single-value query helpers that both steps use.
 */
package modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import banco_de_dados.Class_Conexao;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Pedidos_Eletronicos;
import variaveis.Class_Variaveis_Vendas;

/** Pedidos Mobile: the sale of a mobile order (ALLENOR) is linked to it and the order is marked invoiced. */
class Class_Integracao_AlleNorTest {

    @Test
    void finishingTheSaleLinksAndInvoicesTheMobileOrder() throws Exception {
        Db.ready();
        Dados_Venda.Preparar();
        // The global user and system ids are saved so the finally block can put them back.
        // Otherwise later tests would run as the test terminal.
        Integer user = Class_Variaveis.USER_ID;
        String system = Class_Variaveis.SYSTEM_ID;
        int pedido = 0, venda = 0, vendedor = 0;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Each insert uses a returning clause and runs through Um with executeQuery, so the
            // new key comes back as the one row of a result set. The seller's city is the lowest
            // existing CIDADE_ID, so no fixed city id is assumed.
            vendedor = Um(conn, "insert into VENDEDORES (VENDEDOR_NAME, VENDEDOR_COMISSAO, VENDEDOR_DISPOSITIVO, VENDEDOR_CIDADE, VENDEDOR_FONE) values ('VENDEDOR MOBILE TESTE', 0, 1, (select min(CIDADE_ID) from CIDADES), '51999999999') returning VENDEDOR_ID");
            // The ids are put into the SQL text by concatenation. They are ints read back from the
            // database, so no quoting is needed apart from the text literals.
            pedido = Um(conn, "insert into ALLENOR (PEDIDO_MOBILE_CODIGO, PEDIDO_MOBILE_VENDEDOR, PEDIDO_MOBILE_DATA, PEDIDO_MOBILE_CLIENTE, PEDIDO_MOBILE_COND_PAG, PEDIDO_MOBILE_PARCELAMENTO, PEDIDO_MOBILE_OBS) "
                    + "values (77, " + vendedor + ", current_timestamp, " + Dados_Venda.CLIENTE + ", '1. A VISTA', '1', '') returning PEDIDO_MOBILE_ID");
            venda = Um(conn, "insert into VENDAS (VENDA_USER_ID, VENDA_LOCAL_ESTOQUE, VENDA_VALOR, VENDA_ACRESCIMO, VENDA_DESCONTO, VENDA_COMISSAO, VENDA_TERMINAL) values ("
                    + Dados_Venda.USUARIO + ", " + Dados_Venda.LOCAL + ", 50, 0, 0, 0, '" + Dados_Venda.TERMINAL + "') returning VENDA_ID");
        }
        try {
            // USER_ID and SYSTEM_ID are set before Eventos_Modulos runs and before the click, so
            // the handler sees the test user and terminal.
            Class_Variaveis.USER_ID = Dados_Venda.USUARIO;
            Class_Variaveis.SYSTEM_ID = Dados_Venda.TERMINAL;
            Class_Eventos_Modulos.Eventos_Modulos();
            // The handler reads its input from these two static fields, so they must be set before
            // doClick.
            Class_Variaveis_Pedidos_Eletronicos.PEDIDO_MOBILE_ID = pedido;
            Class_Variaveis_Vendas.venda_id = venda;
            // doClick calls the listeners on the current thread and returns after they finish, so
            // the assertions below see their effects.
            Class_Variaveis_Vendas.btn_finaliza_venda_pedido_mobile.doClick();

            // The order id field is expected to be null after a successful finish.
            assertNull(Class_Variaveis_Pedidos_Eletronicos.PEDIDO_MOBILE_ID);
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Texto trims the value it reads, so a padded column value still equals
                // "Faturado".
                assertEquals("Faturado", Texto(conn, "select PEDIDO_MOBILE_STATUS from ALLENOR where PEDIDO_MOBILE_ID=" + pedido));
                assertEquals(String.valueOf(pedido), Texto(conn, "select VENDA_PEDIDO_MOBILE_ID from VENDAS where VENDA_ID=" + venda));
                // The two log columns are joined into one string by the SQL concatenation. For
                // example, sale 123 gives "Faturado|Venda 123". Only the first log row is read.
                assertEquals("Faturado|Venda " + venda, Texto(conn, "select PED_MOBILE_LOG_STATUS || '|' || PED_MOBILE_LOG_OBS from ALLENOR_LOG where PEDIDO_MOBILE_ID=" + pedido));
            }
        } finally {
            Class_Variaveis.USER_ID = user;
            Class_Variaveis.SYSTEM_ID = system;
            // venda_id is reset so that a later test does not start with this test's sale id.
            Class_Variaveis_Vendas.venda_id = null;
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Rows are deleted so that nothing is removed while another row still points at
                // it. The sale goes first because it holds the order id, then the log and the
                // order, and last the seller, which the order refers to.
                for (String sql : new String[]{"delete from VENDAS where VENDA_ID=" + venda, "delete from ALLENOR_LOG where PEDIDO_MOBILE_ID=" + pedido,
                    "delete from ALLENOR where PEDIDO_MOBILE_ID=" + pedido, "delete from VENDEDORES where VENDEDOR_ID=" + vendedor}) {
                    try (PreparedStatement ps = conn.prepareStatement(sql)) {
                        ps.executeUpdate();
                    }
                }
            }
        }
    }

    private static int Um(Connection conn, String sql) throws Exception {
        try (PreparedStatement ps = conn.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            // The result of next() is ignored. If there is no row, getInt throws, so a missing
            // insert result fails the test.
            rs.next();
            return rs.getInt(1);
        }
    }

    private static String Texto(Connection conn, String sql) throws Exception {
        try (PreparedStatement ps = conn.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
            // Returns null when there is no row. A SQL NULL in the first column would make trim()
            // throw.
            return rs.next() ? rs.getString(1).trim() : null;
        }
    }
}
