/*
 * Checks that the sellers' commission report counts only the authorised sales inside the chosen
 * period. It inserts a seller with a 5% commission and four sales of that seller: 100 and 200
 * authorised in March, 1000 cancelled in March, and 400 authorised in May. It fills the commission
 * panel on the Swing thread with March and that seller, then fills the Jasper report from the
 * panel's parameters. It expects a total of 300 and a commission of 15, and the finally block
 * deletes every row it inserted.
 */
package vendedores;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;

/** The sellers' commission report of the reports window: authorised sales of the period only. */
class Class_Relatorio_VendedoresTest {

    @Test
    void commissionCountsOnlyAuthorisedSalesOfThePeriod() throws Exception {
        // Called before the inserts, which use Dados_Venda's USUARIO, LOCAL and TERMINAL.
        Db.ready();
        Dados_Venda.Preparar();
        // vendedor stays 0 until the insert returns the new id. vendas collects each sale id so
        // the finally block deletes exactly these rows and no others.
        int vendedor = 0;
        List<Integer> vendas = new ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The city is the lowest CIDADE_ID, so CIDADES needs at least one row. "returning"
            // hands back the generated id, which is why executeQuery is used for an insert.
            try (PreparedStatement ps = conn.prepareStatement("insert into VENDEDORES (VENDEDOR_NAME, VENDEDOR_COMISSAO, VENDEDOR_DISPOSITIVO, VENDEDOR_CIDADE, VENDEDOR_FONE) "
                    + "values (?, 5, 0, (select min(CIDADE_ID) from CIDADES), '51999999999') returning VENDEDOR_ID")) {
                ps.setString(1, "VENDEDOR COMISSAO TESTE");
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    vendedor = rs.getInt(1);
                }
            }
            // 100 and 200 authorised (5% each), 1000 cancelled, 400 outside the period
            Object[][] linhas = {{100.0, "AUT", "2026-03-10"}, {200.0, "AUT", "2026-03-20"}, {1000.0, "CAN", "2026-03-15"}, {400.0, "AUT", "2026-05-01"}};
            for (Object[] l : linhas) {
                try (PreparedStatement ps = conn.prepareStatement("insert into VENDAS (VENDA_USER_ID, VENDA_VENDEDOR_ID, VENDA_LOCAL_ESTOQUE, VENDA_DATA, VENDA_VALOR, VENDA_ACRESCIMO, VENDA_DESCONTO, VENDA_COMISSAO, VENDA_SITUACAO, VENDA_TERMINAL) "
                        + "values (?,?,?,?,?,0,0,5,?,?) returning VENDA_ID")) {
                    ps.setInt(1, Dados_Venda.USUARIO);
                    ps.setInt(2, vendedor);
                    ps.setInt(3, Dados_Venda.LOCAL);
                    // The fixed 10:00 puts each sale on its own day: the 10th, 15th and 20th of
                    // March fall inside 03-01..03-31, and 05-01 falls outside.
                    ps.setTimestamp(4, java.sql.Timestamp.valueOf(l[2] + " 10:00:00"));
                    ps.setDouble(5, (Double) l[0]);
                    ps.setString(6, (String) l[1]);
                    ps.setString(7, Dados_Venda.TERMINAL);
                    try (ResultSet rs = ps.executeQuery()) {
                        rs.next();
                        vendas.add(rs.getInt(1));
                    }
                }
            }
        }
        try {
            // The combo item is built as "id - name", the form the panel's list is expected to
            // hold.
            String item = vendedor + " - VENDEDOR COMISSAO TESTE";
            Painel_Vendedores_Comissao[] painel = new Painel_Vendedores_Comissao[1];
            // The panel is built and filled on the event thread, and the one-slot array carries it
            // out of the lambda. invokeAndWait returns only after the lambda has run, so painel[0]
            // is set before Parametros is read.
            SwingUtilities.invokeAndWait(() -> {
                painel[0] = new Painel_Vendedores_Comissao();
                painel[0].txt_data_inicial.setDate(java.sql.Date.valueOf("2026-03-01"));
                painel[0].txt_data_final.setDate(java.sql.Date.valueOf("2026-03-31"));
                painel[0].txt_vendedor.setSelectedItem(item);
            });
            Map<String, Object> parametros = painel[0].Parametros();
            JasperPrint rel = Class_Relatorio_Vendedores.Preencher("Jasper_Vendedores_Comissao", parametros);
            assertNotNull(rel);
            String texto = Texto(rel);
            assertTrue(texto.contains("VENDEDOR COMISSAO TESTE"), texto);
            // Both decimal separators are accepted. 300 = 100 + 200, and 15 = 5% of 300.
            assertTrue(texto.contains("300,00") || texto.contains("300.00"), texto);
            assertTrue(texto.contains("15,00") || texto.contains("15.00"), texto);
            // "1.300" or "1,300" would mean the cancelled 1000 was added to 300. "700" would mean
            // the May sale of 400 was counted (100 + 200 + 400).
            assertTrue(!texto.contains("1.300") && !texto.contains("1,300") && !texto.contains("700,00") && !texto.contains("700.00"), texto);
        } finally {
            // The sales go before the seller they carry in VENDA_VENDEDOR_ID.
            try (Connection conn = Class_Conexao.GetConnection()) {
                for (Integer v : vendas) {
                    try (PreparedStatement ps = conn.prepareStatement("delete from VENDAS where VENDA_ID=?")) {
                        ps.setInt(1, v);
                        ps.executeUpdate();
                    }
                }
                try (PreparedStatement ps = conn.prepareStatement("delete from VENDEDORES where VENDEDOR_ID=?")) {
                    ps.setInt(1, vendedor);
                    ps.executeUpdate();
                }
            }
        }
    }

    /**
     * Joins the full text of every text element of every page with " | ". The result serves both
     * the contains checks and the assertion messages.
     */
    private static String Texto(JasperPrint rel) {
        StringBuilder sb = new StringBuilder();
        for (JRPrintPage p : rel.getPages()) {
            for (JRPrintElement e : p.getElements()) {
                if (e instanceof JRPrintText) sb.append(((JRPrintText) e).getFullText()).append(" | ");
            }
        }
        return sb.toString();
    }
}
