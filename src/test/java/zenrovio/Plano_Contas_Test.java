/*
 * Tests of the chart of accounts on a shared database. prepara runs once. It readies the database
 * and session, saves the ledger account "CAIXA TESTE" by clicking Novo on its screen, and keeps
 * its id in razao. The first two tests use razao to build codes: the ledger id followed by
 * dot-separated levels. The other tests make their own ledger accounts and codes with
 * Fixtures.insert and check the level limit, the prior statement balance, and that a failed exit
 * posting leaves no entry posting. Test order is not fixed, so the reversal test falls back to its
 * own code when the code tree test has not run.
 */
package zenrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.financeiro.Fixtures;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Chart of accounts: a ledger account saved on its screen, code tree and reversal of a linked posting pair. */
class Plano_Contas_Test {

    /**
     * Id of the ledger account saved in prepara, shared by the tests that read it.
     */
    static Integer razao;

    @BeforeAll
    static void prepara() throws Exception {
        Db.ready();
        Fixtures.sessao();
        // the ledger account saved through its screen, with a bank of the seeded list
        Interface_Contas_Razao tela = new Interface_Contas_Razao();
        tela.txt_descricao.setText("CAIXA TESTE");
        // closingDialogs returns the texts of the dialogs it closed; a successful save reports a
        // message containing "sucesso".
        List<String> mensagens = Db.closingDialogs(() -> Db.button(tela, "Novo").doClick());
        assertTrue(mensagens.toString().contains("sucesso"), mensagens.toString());
        // max picks the newest account when earlier runs saved the same description.
        razao = Fixtures.intValue("select max(PLANO_C_RAZAO_ID) from PLANO_CONTAS_RAZAO where PLANO_C_RAZAO_DESC=?", "CAIXA TESTE");
    }

    /**
     * Id of a code by its dotted text; the reversal test checks it against null when the code is
     * absent.
     */
    static Integer id(String codigo) throws Exception {
        return Fixtures.intValue("select PLANO_C_COD_ID from PLANO_CONTAS_CODIGOS where PLANO_C_COD_CODIGO=?", codigo);
    }

    @Test
    void codigosSeguemAHierarquiaDaContaRazao() throws Exception {
        String r = String.valueOf(razao);
        // With no parent the code is a first level of two digits (.01, then .02). A child of .01
        // gets three digits: .01.001, then .01.002.
        assertEquals(r + ".01", Interface_Codigos_Lancamento.Novo_Codigo(razao, null, "DESPESAS", "S", "S", "N", "N", ""));
        assertEquals(r + ".02", Interface_Codigos_Lancamento.Novo_Codigo(razao, null, "RECEITAS", "E", "S", "N", "N", ""));
        assertEquals(r + ".01.001", Interface_Codigos_Lancamento.Novo_Codigo(razao, id(r + ".01"), "ALUGUEL", "S", "S", "S", "S", ""));
        assertEquals(r + ".01.002", Interface_Codigos_Lancamento.Novo_Codigo(razao, id(r + ".01"), "ENERGIA", "S", "S", "S", "S", ""));
        // A first-level code stores the ledger id text as its parent.
        assertEquals(r, Fixtures.stringValue("select PLANO_C_COD_PAI from PLANO_CONTAS_CODIGOS where PLANO_C_COD_CODIGO=?", r + ".02"));

        // a code that takes postings cannot get children
        List<String> msgs = Db.closingDialogs(() -> {
            try {
                // .01.001 was created to take postings, so adding a child must return null and
                // show one dialog.
                assertNull(Interface_Codigos_Lancamento.Novo_Codigo(razao, id(r + ".01.001"), "X", "S", "S", "S", "N", ""));
            } catch (Exception e) {
                // The checked exception from id is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        assertEquals(List.of("Um código que recebe lançamentos não pode ter subcódigos!"), msgs);
    }

    @Test
    void estornoApagaOLancamentoEOVinculado() throws Exception {
        String r = String.valueOf(razao);
        // Reuses the .01.001 code of the code tree test when present; otherwise creates a
        // first-level code and takes it by max id.
        Integer cod = id(r + ".01.001") != null ? id(r + ".01.001") : null;
        if (cod == null) {
            Interface_Codigos_Lancamento.Novo_Codigo(razao, null, "AVULSO", "A", "S", "S", "N", "");
            cod = Fixtures.intValue("select max(PLANO_C_COD_ID) from PLANO_CONTAS_CODIGOS");
        }
        String sql = "insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO, PLANO_C_LANC_DATA, PLANO_C_LANC_TIPO, PLANO_C_LANC_DESC, PLANO_C_LANC_DOC, "
                + "PLANO_C_LANC_VALOR, PLANO_C_LANC_VINCULADO) values (?, current_date, ?, 'ESTORNO TESTE', '', 10, ?) returning PLANO_C_LANC_ID";
        // The entry links to nothing and the exit links to the entry. Reversing the exit must
        // delete both rows, so the count is 0.
        Integer entrada = Fixtures.intValue(sql, cod, "E", null);
        Integer saida = Fixtures.intValue(sql, cod, "S", entrada);
        assertTrue(Interface_ZenroVio.Estorna_Lancamento(saida));
        assertEquals(0, Fixtures.intValue("select count(*) from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID in (?, ?)", entrada, saida));
    }

    @Test
    void nivelComOUltimoNumeroOcupadoNaoGanhaCodigoMaiorQueALargura() throws Exception {
        Integer banco = Fixtures.intValue("select BANCOS_ID from BANCOS where BANCOS_CODIGO=?", "001");
        // A fresh ledger account whose first level already holds .99, the highest two-digit
        // number.
        Integer cheia = Fixtures.insert("PLANO_CONTAS_RAZAO", "PLANO_C_RAZAO_ID", Fixtures.map("PLANO_C_RAZAO_DESC", "RAZAO CHEIA", "PLANO_C_RAZAO_BANCO", banco));
        String r = String.valueOf(cheia);
        Fixtures.insert("PLANO_CONTAS_CODIGOS", "PLANO_C_COD_ID", Fixtures.map("PLANO_C_COD_CODIGO", r + ".99", "PLANO_C_COD_DESC", "ULTIMO",
                "PLANO_C_COD_ATIVO", "S", "PLANO_C_COD_TIPO", "A", "PLANO_C_CONTA_RAZAO", cheia, "PLANO_C_COD_REC_LCTO", "N",
                "PLANO_C_COD_PAI", r, "PLANO_C_COD_DRE", "N"));
        String[] codigo = new String[1];
        // The one-element array carries the result out of the lambda, since a captured local can't
        // be assigned.
        List<String> msgs = Db.closingDialogs(() -> codigo[0] = Interface_Codigos_Lancamento.Novo_Codigo(cheia, null, "EXCEDENTE", "A", "S", "S", "N", ""));
        assertNull(codigo[0], "two digits at the first level: " + r + ".100 does not fit");
        assertEquals(List.of("Limite de códigos para esse nível atingido!"), msgs);
    }

    @Test
    void saldoAnteriorDoExtratoSomaOsLancamentosDaContaRazao() throws Exception {
        Integer banco = Fixtures.intValue("select BANCOS_ID from BANCOS where BANCOS_CODIGO=?", "001");
        Integer conta = Fixtures.insert("PLANO_CONTAS_RAZAO", "PLANO_C_RAZAO_ID", Fixtures.map("PLANO_C_RAZAO_DESC", "RAZAO EXTRATO", "PLANO_C_RAZAO_BANCO", banco));
        String r = String.valueOf(conta);
        Integer cod = Fixtures.insert("PLANO_CONTAS_CODIGOS", "PLANO_C_COD_ID", Fixtures.map("PLANO_C_COD_CODIGO", r + ".01", "PLANO_C_COD_DESC", "CAIXA EXTRATO",
                "PLANO_C_COD_ATIVO", "S", "PLANO_C_COD_TIPO", "A", "PLANO_C_CONTA_RAZAO", conta, "PLANO_C_COD_REC_LCTO", "S",
                "PLANO_C_COD_PAI", r, "PLANO_C_COD_DRE", "N"));
        // Postings dated yesterday come before today's date given to Saldo_Anterior: 100 in minus
        // 30 out gives 70.
        String sql = "insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO, PLANO_C_LANC_DATA, PLANO_C_LANC_TIPO, PLANO_C_LANC_DESC, PLANO_C_LANC_DOC, "
                + "PLANO_C_LANC_VALOR) values (?, current_date - 1, ?, 'EXTRATO TESTE', '', ?) returning PLANO_C_LANC_ID";
        Fixtures.intValue(sql, cod, "E", 100.0);
        Fixtures.intValue(sql, cod, "S", 30.0);
        // The private static method is reached by reflection and invoked with a null receiver.
        java.lang.reflect.Method saldo = Class_Relatorio_Plano_Contas_Extrato.class.getDeclaredMethod("Saldo_Anterior", java.util.Date.class, String.class);
        saldo.setAccessible(true);
        assertEquals(70.0, (Double) saldo.invoke(null, new java.util.Date(), r), 0.001, "ledger account " + r);
    }

    @Test
    void saidaQueFalhaNaoDeixaAEntradaSozinha() throws Exception {
        Integer banco = Fixtures.intValue("select BANCOS_ID from BANCOS where BANCOS_CODIGO=?", "001");
        Integer conta = Fixtures.insert("PLANO_CONTAS_RAZAO", "PLANO_C_RAZAO_ID", Fixtures.map("PLANO_C_RAZAO_DESC", "RAZAO PAR", "PLANO_C_RAZAO_BANCO", banco));
        String r = String.valueOf(conta);
        Integer entrada = Fixtures.insert("PLANO_CONTAS_CODIGOS", "PLANO_C_COD_ID", Fixtures.map("PLANO_C_COD_CODIGO", r + ".01", "PLANO_C_COD_DESC", "ENTRADA PAR",
                "PLANO_C_COD_ATIVO", "S", "PLANO_C_COD_TIPO", "A", "PLANO_C_CONTA_RAZAO", conta, "PLANO_C_COD_REC_LCTO", "S",
                "PLANO_C_COD_PAI", r, "PLANO_C_COD_DRE", "N"));
        Integer saida = Fixtures.insert("PLANO_CONTAS_CODIGOS", "PLANO_C_COD_ID", Fixtures.map("PLANO_C_COD_CODIGO", r + ".02", "PLANO_C_COD_DESC", "SAIDA PAR",
                "PLANO_C_COD_ATIVO", "S", "PLANO_C_COD_TIPO", "A", "PLANO_C_CONTA_RAZAO", conta, "PLANO_C_COD_REC_LCTO", "S",
                "PLANO_C_COD_PAI", r, "PLANO_C_COD_DRE", "N"));
        // The screen is built before its static fields are filled; Busca_Codigo_Lcto picks the
        // entry code for "E" and the exit code for "S".
        Interface_Novo_Lancamento tela = new Interface_Novo_Lancamento();
        Interface_Novo_Lancamento.Busca_Codigo_Lcto("E", String.valueOf(entrada));
        Interface_Novo_Lancamento.Busca_Codigo_Lcto("S", String.valueOf(saida));
        // A unique description lets the count below find only this test's postings.
        String desc = "PAR " + System.nanoTime();
        Interface_Novo_Lancamento.txt_descricao_lcto.setText(desc);
        Interface_Novo_Lancamento.txt_valor_lcto.setText("1000");
        // the exit code is removed after it was picked, so the exit insert fails on its key
        Fixtures.update("delete from PLANO_CONTAS_CODIGOS where PLANO_C_COD_ID=?", saida);
        List<String> msgs = Db.closingDialogs(() -> Db.button(tela, "Confirmar").doClick());
        assertTrue(msgs.toString().contains("SQLException"), msgs.toString());
        // Zero rows means the entry insert was undone along with the failed exit.
        assertEquals(0, Fixtures.intValue("select count(*) from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_DESC=?", desc));
        // The picked entry code stays on the screen after the failure.
        assertEquals(String.valueOf(entrada), Interface_Novo_Lancamento.txt_id_entrada.getText());
    }
}
