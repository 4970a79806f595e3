/*
 * Builds a small code tree under a new ledger and checks that
 * Interface_Seleciona_Lancamento.Lista, given the header's id, returns the header as its code and
 * description. It also checks that Lista fills the table with the codes below the header that are
 * both active and able to take postings.
 */
package lancamento_automatico;

import static org.junit.jupiter.api.Assertions.assertEquals;

import erp.test.Db;
import erp.test.financeiro.Fixtures;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** The choice offered under a header code: its active posting codes only. */
class Seleciona_Lancamento_Test {

    /**
     * Inserts one PLANO_CONTAS_CODIGOS row and returns its id. The recebe argument fills the
     * posting flag, ativo fills the active flag, and pai is the parent's code text.
     */
    static Integer codigo(Integer razao, String codigo, String recebe, String ativo, String pai) throws Exception {
        return Fixtures.insert("PLANO_CONTAS_CODIGOS", "PLANO_C_COD_ID", Fixtures.map("PLANO_C_COD_CODIGO", codigo, "PLANO_C_COD_DESC", "COD " + codigo,
                "PLANO_C_COD_ATIVO", ativo, "PLANO_C_COD_TIPO", "A", "PLANO_C_CONTA_RAZAO", razao, "PLANO_C_COD_REC_LCTO", recebe,
                "PLANO_C_COD_PAI", pai, "PLANO_C_COD_DRE", "N"));
    }

    @Test
    void listaOsCodigosDeLancamentoAbaixoDoCabecalho() throws Exception {
        Db.ready();
        Integer banco = Fixtures.intValue("select BANCOS_ID from BANCOS where BANCOS_CODIGO=?", "001");
        Integer razao = Fixtures.insert("PLANO_CONTAS_RAZAO", "PLANO_C_RAZAO_ID", Fixtures.map("PLANO_C_RAZAO_DESC", "RAZAO SELECIONA", "PLANO_C_RAZAO_BANCO", banco));
        // Every code starts with the ledger's new id, so the tree is unique to this run.
        Integer cabeca = codigo(razao, razao + ".01", "N", "S", String.valueOf(razao));
        codigo(razao, razao + ".01.001", "N", "S", razao + ".01");
        Integer posting = codigo(razao, razao + ".01.001.0001", "S", "S", razao + ".01.001");
        codigo(razao, razao + ".01.002", "S", "N", razao + ".01");
        codigo(razao, razao + ".02", "S", "S", String.valueOf(razao));
        JTable t = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Código", "Descrição"}));
        // Of the four codes besides the header, only .01.001.0001 is both active and able to take
        // postings. The code .01.001 takes no postings, .01.002 is inactive, and .02 hangs under
        // the ledger, not under the header. Lista returns "7.01 - COD 7.01" for ledger 7.
        assertEquals(razao + ".01 - COD " + razao + ".01", Interface_Seleciona_Lancamento.Lista(t, String.valueOf(cabeca)));
        assertEquals(1, t.getRowCount());
        assertEquals(posting, t.getValueAt(0, 0));
    }
}
