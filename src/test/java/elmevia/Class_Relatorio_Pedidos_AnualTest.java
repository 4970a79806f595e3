/*
 * Tests the annual purchase-order report. Four orders are inserted under one seller name, after
 * deleting earlier ones so reruns do not inflate the totals. The monthly sums are then checked for
 * 2031 and 2032.
 */
package elmevia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import banco_de_dados.Class_Conexao;
import erp.test.estoque.Dados_Estoque;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

/** The annual purchase-order report sums the orders of each month of the chosen year only. */
class Class_Relatorio_Pedidos_AnualTest {

    @Test
    void totaisMensaisDoAno() throws Exception {
        Dados_Estoque.Preparar();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Removes rows left by earlier runs of this test, which would otherwise be added into
            // the sums.
            Dados_Estoque.Executar(conn, "delete from PEDIDO_COMPRAS where PEDIDO_COMPRA_VENDEDOR='VENDEDOR ANUAL TESTE'");
            String insert = "insert into PEDIDO_COMPRAS (PEDIDO_COMPRA_USER_ID, PEDIDO_COMPRA_TERMINAL, PEDIDO_COMPRA_EMAIL, PEDIDO_COMPRA_VENDEDOR, "
                    + "PEDIDO_COMPRA_VENDEDOR_FONE, PEDIDO_COMPRA_DATA_DOC, PEDIDO_COMPRA_VALOR, PEDIDO_COMPRA_STATUS) values (" + Dados_Estoque.USUARIO + ", '"
                    + Dados_Estoque.TERMINAL + "', '', 'VENDEDOR ANUAL TESTE', '', ";
            // The two March orders add up to 100 + 50.5 = 150.5 whatever their status (0 or 1).
            // The 31 December 23:00 order still counts in 2031, and the 1 January order counts
            // only in 2032.
            Dados_Estoque.Executar(conn, insert + "'2031-03-05 10:00:00', 100, 0)");
            Dados_Estoque.Executar(conn, insert + "'2031-03-20 10:00:00', 50.5, 1)");
            Dados_Estoque.Executar(conn, insert + "'2031-12-31 23:00:00', 10, 0)");
            Dados_Estoque.Executar(conn, insert + "'2032-01-01 08:00:00', 999, 0)");
        }
        // Each year yields one row, read with get(0).
        Class_Data_Set_Pedidos_Anual ano = Class_Relatorio_Pedidos_Anual.Dados(2031).get(0);
        assertEquals(0.0, ano.getJANEIRO(), 0.001);
        assertEquals(150.5, ano.getMARCO(), 0.001);
        assertEquals(10.0, ano.getDEZEMBRO(), 0.001);
        assertEquals(999.0, Class_Relatorio_Pedidos_Anual.Dados(2032).get(0).getJANEIRO(), 0.001);
    }
}
