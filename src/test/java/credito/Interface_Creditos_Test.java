/*
 * Tests saving customer credits from Interface_Creditos. A full entry with one product line must
 * be stored in CREDITO_INF and CREDITO_PRODUTOS with status 1. An entry without a value must be
 * refused with a single message, and Salvar must return 0.
 */
package credito;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.financeiro.Fixtures;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** Customer credit entry: CREDITO_INF and its CREDITO_PRODUTOS lines. */
class Interface_Creditos_Test {

    @Test
    void creditoComProdutosEGravado() throws Exception {
        Db.ready();
        Fixtures.sessao();
        Integer cliente = Fixtures.cliente("CLIENTE CREDITO TESTE");
        Interface_Creditos tela = new Interface_Creditos();
        tela.txt_cliente_id.setText(String.valueOf(cliente));
        // Typed as "4590", the value is stored as 45.90.
        tela.txt_valor.setText("4590");
        tela.txt_motivo.setText("DEVOLUCAO");
        ((DefaultTableModel) tela.tabela_produtos.getModel()).addRow(new Object[]{"", "AVULSO", "45.90", "2"});
        int[] id = new int[1];
        List<String> msgs = Db.closingDialogs(() -> id[0] = tela.Salvar());
        assertTrue(id[0] > 0, msgs.toString());
        assertEquals(cliente, Fixtures.intValue("select CRED_INF_CLIENTE from CREDITO_INF where CRED_INF_ID=?", id[0]));
        assertEquals(45.90, Fixtures.doubleValue("select CRED_INF_VALOR from CREDITO_INF where CRED_INF_ID=?", id[0]), 0.001);
        assertEquals(1, Fixtures.intValue("select CRED_INF_STATUS from CREDITO_INF where CRED_INF_ID=?", id[0]));
        assertEquals(2.0, Fixtures.doubleValue("select CRED_PROD_QNT from CREDITO_PRODUTOS where CRED_PROD_CREDITO=?", id[0]), 0.001);
    }

    @Test
    void creditoSemValorNaoEGravado() throws Exception {
        Db.ready();
        Interface_Creditos tela = new Interface_Creditos();
        tela.txt_cliente_id.setText("1");
        // Only a client id is set and the value is left empty. The assert runs inside the action
        // while dialogs are being closed.
        List<String> msgs = Db.closingDialogs(() -> assertEquals(0, tela.Salvar()));
        assertEquals(List.of("Informe o cliente e o valor do crédito!"), msgs);
    }
}
