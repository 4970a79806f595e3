/*
 * Tests the automatic chart-of-accounts posting made when Save_Divida_Pagar stores a payable.
 * Prepara builds a ledger holding three account codes plus a supplier subaccount whose contabil
 * value is the supplier id. It then turns ACESSO_PLANO_CONTAS on and invokes
 * JButton_Contas_Pagar_Plano_Contas by reflection. Each test points LANC_PAG_SAIDA of
 * PC_LANC_FINANCEIRO at one code, saves a payable, and reads the PLANO_CONTAS_LANCAMENTOS rows
 * tied to the new CONTA_PAG_ID. Restaura writes the saved exit code back.
 */
package contas_pagar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import erp.test.Db;
import erp.test.financeiro.Fixtures;

import java.awt.Window;
import java.lang.reflect.Method;
import java.sql.Date;
import java.time.LocalDate;

import javax.swing.SwingUtilities;

import lancamento_automatico.Interface_Seleciona_Lancamento;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;

/** Automatic chart-of-accounts posting of a new payable (Class_Integracao_Contas_Pagar_e_Plano_Contas). */
class Plano_Contas_Automatico_Test {

    /**
     * Shared ids: the ledger; entrada and saida, which accept postings ("S"); cabeca, a header
     * that does not ("N"); and doFornecedor, a child of cabeca tied to fornecedor through its
     * contabil value.
     */
    static Integer razao, fornecedor, entrada, saida, cabeca, doFornecedor;
    static Object antigo;

    @BeforeAll
    static void prepara() throws Exception {
        Db.ready();
        Fixtures.sessao();
        fornecedor = Fixtures.fornecedor("FORNECEDOR PLANO AUTOMATICO");
        Integer banco = Fixtures.intValue("select BANCOS_ID from BANCOS where BANCOS_CODIGO=?", "001");
        razao = Fixtures.insert("PLANO_CONTAS_RAZAO", "PLANO_C_RAZAO_ID", Fixtures.map("PLANO_C_RAZAO_DESC", "RAZAO AUTO", "PLANO_C_RAZAO_BANCO", banco));
        entrada = codigo(razao + ".01", "DESPESA", "S", String.valueOf(razao), null);
        saida = codigo(razao + ".02", "FORNECEDORES A PAGAR", "S", String.valueOf(razao), null);
        cabeca = codigo(razao + ".03", "FORNECEDORES", "N", String.valueOf(razao), null);
        doFornecedor = codigo(razao + ".03.001", "FORNECEDOR PLANO AUTOMATICO", "S", razao + ".03", String.valueOf(fornecedor));
        // Read before any test changes it; restaura writes this value back with an unfiltered
        // update.
        antigo = Fixtures.value("select LANC_PAG_SAIDA from PC_LANC_FINANCEIRO");
        Class_Variaveis.ACESSO_PLANO_CONTAS = true;
        Method m = Class.forName("modulos.Class_Integracao_Contas_Pagar_e_Plano_Contas").getDeclaredMethod("JButton_Contas_Pagar_Plano_Contas");
        m.setAccessible(true);
        m.invoke(null);
    }

    @AfterAll
    static void restaura() throws Exception {
        Fixtures.update("update PC_LANC_FINANCEIRO set LANC_PAG_SAIDA=?", antigo);
    }

    /**
     * Inserts an active code in the razao ledger and returns its generated id. The parent is given
     * as code text, not as an id; for example, with ledger 7, "7.03.001" has parent "7.03".
     */
    static Integer codigo(String codigo, String desc, String recebe, String pai, String contabil) throws Exception {
        return Fixtures.insert("PLANO_CONTAS_CODIGOS", "PLANO_C_COD_ID", Fixtures.map("PLANO_C_COD_CODIGO", codigo, "PLANO_C_COD_DESC", desc,
                "PLANO_C_COD_ATIVO", "S", "PLANO_C_COD_TIPO", "A", "PLANO_C_COD_CONTABIL", contabil, "PLANO_C_CONTA_RAZAO", razao,
                "PLANO_C_COD_REC_LCTO", recebe, "PLANO_C_COD_PAI", pai, "PLANO_C_COD_DRE", "N"));
    }

    /**
     * Saves a single-installment payable for fornecedor with entry code entrada as the last
     * argument. Returns the highest CONTA_PAG_ID, taken as the row just written.
     */
    static Integer salva(double valor) throws Exception {
        Db.closingDialogs(() -> Class_Save_Update_Contas_Pagar.Save_Divida_Pagar(fornecedor, "F", "1/1", "PLANO", "NF 7",
                Date.valueOf(LocalDate.now()), 0.0, 1, valor, null, "", entrada));
        return Fixtures.intValue("select max(CONTA_PAG_ID) from CONTAS_PAGAR");
    }

    /**
     * Expected: an 'E' row on entrada for 120, and an 'S' row on saida whose VINCULADO holds the
     * 'E' row's id.
     */
    @Test
    void contaNovaLancaEntradaESaidaVinculadas() throws Exception {
        Fixtures.update("update PC_LANC_FINANCEIRO set LANC_PAG_SAIDA=?", saida);
        Integer conta = salva(120);
        Integer e = Fixtures.intValue("select PLANO_C_LANC_ID from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_CON_PAGAR=? and PLANO_C_LANC_TIPO='E'", conta);
        assertEquals(entrada, Fixtures.intValue("select PLANO_C_LANC_ID_LCTO from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID=?", e));
        assertEquals(120.0, Fixtures.doubleValue("select PLANO_C_LANC_VALOR from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID=?", e), 0.001);
        assertEquals(saida, Fixtures.intValue("select PLANO_C_LANC_ID_LCTO from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_CON_PAGAR=? and PLANO_C_LANC_TIPO='S'", conta));
        assertEquals(e, Fixtures.intValue("select PLANO_C_LANC_VINCULADO from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_CON_PAGAR=? and PLANO_C_LANC_TIPO='S'", conta));
    }

    /**
     * The exit code is a header that accepts no postings, so the 'S' posting must land on the
     * child whose contabil value is this supplier.
     */
    @Test
    void contraPartidaCabecalhoUsaOCodigoContabilDoFornecedor() throws Exception {
        Fixtures.update("update PC_LANC_FINANCEIRO set LANC_PAG_SAIDA=?", cabeca);
        Integer conta = salva(45);
        assertEquals(doFornecedor, Fixtures.intValue("select PLANO_C_LANC_ID_LCTO from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_CON_PAGAR=? and PLANO_C_LANC_TIPO='S'", conta));
    }

    @Test
    void semCodigoDoPlanoNaoHaLancamento() throws Exception {
        Fixtures.update("update PC_LANC_FINANCEIRO set LANC_PAG_SAIDA=?", saida);
        // Entry code 0 instead of entrada: the payable is stored, but no posting row may exist for
        // it.
        Db.closingDialogs(() -> Class_Save_Update_Contas_Pagar.Save_Divida_Pagar(fornecedor, "F", "1/1", "SEM PLANO", "", Date.valueOf(LocalDate.now()), 0.0, 1, 10.0, null, "", 0));
        Integer conta = Fixtures.intValue("select max(CONTA_PAG_ID) from CONTAS_PAGAR");
        assertEquals(0, Fixtures.intValue("select count(*) from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_CON_PAGAR=?", conta));
    }

    @Test
    void contraPartidaCanceladaNaSelecaoNaoDeixaEntradaSozinha() throws Exception {
        // a supplier without its own accounting code: the exit code is asked, and the user cancels
        Fixtures.update("update PC_LANC_FINANCEIRO set LANC_PAG_SAIDA=?", cabeca);
        // This supplier has no subaccount under cabeca, so a selection window appears. Every 100
        // ms, the poller clicks its Cancelar on the event thread, and the interrupt in finally
        // stops it. Cancelling must leave no posting at all, not even the entry line.
        Integer semCodigo = Fixtures.fornecedor("FORNECEDOR SEM CODIGO CONTABIL");
        Thread cancela = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Interface_Seleciona_Lancamento && w.isShowing()) {
                        SwingUtilities.invokeLater(() -> Db.button((Interface_Seleciona_Lancamento) w, "Cancelar").doClick());
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        cancela.setDaemon(true);
        cancela.start();
        try {
            Db.closingDialogs(() -> Class_Save_Update_Contas_Pagar.Save_Divida_Pagar(semCodigo, "F", "1/1", "CANCELADA", "NF 8",
                    Date.valueOf(LocalDate.now()), 0.0, 1, 33.0, null, "", entrada));
        } finally {
            cancela.interrupt();
        }
        Integer conta = Fixtures.intValue("select max(CONTA_PAG_ID) from CONTAS_PAGAR");
        assertEquals(0, Fixtures.intValue("select count(*) from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_CON_PAGAR=?", conta));
    }
}
