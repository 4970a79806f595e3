/*
 * Saves two ticket types, tries one underpaid sale and one fully paid sale through
 * Interface_Ingressos, and then checks the sale header, one sold line and the payments in the
 * INGRESSOS_* tables. It finally fills the period report for today. The ids array carries the
 * saved ids out of the closingDialogs lambda.
 */
package ingressos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;

/** A ticket sale (header, sold tickets, payments less the change) and its period report; an underpaid sale is refused. */
class Interface_IngressosTest {

    @Test
    void vendaDeIngressosComTrocoEntraNoRelatorio() throws Exception {
        Dados_Venda.Preparar();
        Integer[] ids = new Integer[3];
        List<String> mensagens = Db.closingDialogs(() -> {
            ids[0] = Interface_Ingressos.Salvar_Tipo(null, "INTEIRA TESTE", 40.0);
            ids[1] = Interface_Ingressos.Salvar_Tipo(null, "MEIA TESTE", 20.0);
            // Two full tickets at 40.0 cost 80.0, so 50.0 in cash falls short. Salvar_Venda
            // returns null, and its dialog is the first message collected.
            assertNull(Interface_Ingressos.Salvar_Venda(Arrays.asList(new int[]{ids[0], 2}), Collections.singletonList(new Object[]{Dados_Venda.DINHEIRO, 50.0})), "underpaid");
            // Two tickets at 40.0 plus one at 20.0 make 100.0. Paying 120.0 leaves 20.0 in change,
            // which the stored payments exclude.
            ids[2] = Interface_Ingressos.Salvar_Venda(Arrays.asList(new int[]{ids[0], 2}, new int[]{ids[1], 1}), Collections.singletonList(new Object[]{Dados_Venda.DINHEIRO, 120.0}));
        });
        assertNotNull(ids[2], mensagens.toString());
        assertTrue(mensagens.get(0).contains("menor"), mensagens.toString());
        assertEquals(100.0, Dados_Venda.Numero("select INGRESSO_VENDA_TOTAL from INGRESSOS_VENDA_GERAL where INGRESSO_VENDA_ID=?", ids[2]), 0.001);
        assertEquals(3, Dados_Venda.Numero("select INGRESSO_VENDA_QUANTIDADE from INGRESSOS_VENDA_GERAL where INGRESSO_VENDA_ID=?", ids[2]));
        // This checks only the line of the first type: 2 × 40.0 = 80.0.
        assertEquals(80.0, Dados_Venda.Numero("select INGRESSO_VENDIDO_TOTAL from INGRESSOS_VENDIDOS where INGRESSO_VENDA=? and INGRESSO_VENDIDO_INGRESSO=?", ids[2], ids[0]), 0.001);
        assertEquals(100.0, Dados_Venda.Numero("select sum(INGRESSO_FORMA_PAG_VALOR) from INGRESSOS_FORMA_PAG where INGRESSO_VENDA=?", ids[2]), 0.001, "the change is taken off");

        // The period runs from today to today, the day of the sale saved above.
        JasperPrint rel = Painel_Ingressos_Periodo.Relatorio(new Date(), new Date());
        assertNotNull(rel);
        assertTrue(rel.getPages().size() > 0);
    }
}
