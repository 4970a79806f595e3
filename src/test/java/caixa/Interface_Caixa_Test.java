/*
 * Tests the cash-register screen against a live database, using a terminal id of its own so that
 * only this class's rows move its balance. Each test builds a fresh Interface_Caixa with every
 * cash permission granted, drives its fields, and then checks the stored rows, the day's table,
 * the balance label and any report viewers it opens. The screen's dialogs are run through
 * Db.closingDialogs, which gives back their texts so the tests can assert on them. Closing and
 * reversal go through the screen's own methods, and a closing is then read back through the report
 * panel.
 */
package caixa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dalrenex.Class_DalreNex;

import erp.test.Db;
import erp.test.financeiro.Fixtures;

import java.awt.Component;
import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Relatorios;

/** Cash module (CAIXA shortcut): withdrawals and deposits, their reversal, the closing and its print. */
class Interface_Caixa_Test {

    private static final String MAC = "TESTE-CAIXA";
    /**
     * Rebuilt before every test, so a test can leave the screen in any state.
     */
    private Interface_Caixa tela;

    @BeforeEach
    void abre() throws Exception {
        Db.ready();
        Fixtures.sessao();
        // a terminal of its own, so the balance moves only with this test's rows
        if (Fixtures.stringValue("select CONFIG_MAC from CONFIGURACOES where CONFIG_MAC=?", MAC) == null) {
            Fixtures.insert("CONFIGURACOES", "CONFIG_ID", Fixtures.map("CONFIG_MAC", MAC));
        }
        // Every cash permission is set back to true before each test, so a test that revokes one
        // does not affect the next.
        Class_Variaveis.SYSTEM_ID = MAC;
        Class_DalreNex.CON_ACES_CAIXA = true;
        Class_DalreNex.CON_ACES_CAIXA_SAQUE = true;
        Class_DalreNex.CON_ACES_CAIXA_DEPOSITO = true;
        Class_DalreNex.CON_ACES_CAIXA_ESTORNO = true;
        Class_DalreNex.CON_ACES_CAIXA_FLUXO_GERAL = true;
        tela = new Interface_Caixa();
    }

    @AfterEach
    void fecha() {
        // Report viewers stay open as separate frames; disposing them here stops a later test from
        // passing its viewer check on a frame left over from an earlier one.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof JasperViewer) {
                f.dispose();
            }
        }
        tela.dispose();
    }

    /**
     * The balance is the sum of every value Saldos returns for the terminal; the tests compare it
     * only before and after their own movements.
     */
    private static double saldo() {
        double s = 0;
        for (double d : Interface_Caixa.Saldos(MAC)) {
            s += d;
        }
        return s;
    }

    /**
     * Type index 0 saves a withdrawal and index 1 a deposit. The value is typed in cents: "3000"
     * is stored as 30.0. The assertion runs inside the dialog wrapper, so the messages are still
     * returned when Salvar gives the expected result.
     */
    private List<String> salva(int tipo, String valor, String motivo, boolean ok) {
        tela.txt_tipo.setSelectedIndex(tipo);
        tela.txt_valor.setText(valor);
        tela.txt_motivo.setText(motivo);
        return Db.closingDialogs(() -> assertEquals(ok, tela.Salvar()));
    }

    @Test
    void saqueEDepositoMovemOSaldo() throws Exception {
        double antes = saldo();
        int linhas = tela.Table.getRowCount();
        assertEquals(List.of("Saque registrado com sucesso!"), salva(0, "3000", "TROCO BANCO", true));
        assertEquals(List.of("Depósito registrado com sucesso!"), salva(1, "12550", "FUNDO DE CAIXA", true));

        // The highest id on this terminal is the withdrawal that was just saved.
        Integer saque = Fixtures.intValue("select max(CAIXA_SAQ_ID) from CAIXA_SAQUES where CAIXA_SAQ_TERMINAL=?", MAC);
        assertEquals(30.0, Fixtures.doubleValue("select CAIXA_SAQ_VALOR from CAIXA_SAQUES where CAIXA_SAQ_ID=?", saque), 0.001);
        assertEquals("TROCO BANCO", Fixtures.stringValue("select CAIXA_SAQ_MOTIVO from CAIXA_SAQUES where CAIXA_SAQ_ID=?", saque));
        assertEquals(Class_Variaveis.USER_ID, Fixtures.intValue("select CAIXA_SAQ_USER from CAIXA_SAQUES where CAIXA_SAQ_ID=?", saque));
        assertEquals(125.50, Fixtures.doubleValue("select CAIXA_DEP_VALOR from CAIXA_DEPOSITOS where CAIXA_DEP_ID="
                + "(select max(CAIXA_DEP_ID) from CAIXA_DEPOSITOS where CAIXA_DEP_TERMINAL=?)", MAC), 0.001);
        // the day's list grew by both, and the withdrawal subtracts while the deposit adds
        assertEquals(linhas + 2, tela.Table.getRowCount());
        // The withdrawal of 30.00 and the deposit of 125.50 give a net change of +95.50 over the
        // balance read before the two saves.
        assertEquals(String.format("Saldo do caixa: R$ %.2f", antes + 95.50), tela.lbl_saldo.getText());
    }

    @Test
    void estornoTiraODepositoDoCaixa() throws Exception {
        salva(1, "4000", "DEPOSITO ERRADO", true);
        // The highest deposit id on this terminal is the 40.00 deposit that was just saved.
        Integer dep = Fixtures.intValue("select max(CAIXA_DEP_ID) from CAIXA_DEPOSITOS where CAIXA_DEP_TERMINAL=?", MAC);
        double antes = saldo();

        // A reversal deletes the deposit row and writes a copy, with the same reason, to
        // CAIXA_DEPOSITOS_EST; the balance drops by the 40.00.
        assertTrue(Interface_Caixa.Estorna(false, dep));
        assertNull(Fixtures.intValue("select CAIXA_DEP_ID from CAIXA_DEPOSITOS where CAIXA_DEP_ID=?", dep));
        assertEquals(40.0, Fixtures.doubleValue("select first 1 CAIXA_DEP_EST_VALOR from CAIXA_DEPOSITOS_EST where CAIXA_DEP_EST_TERMINAL=? "
                + "and CAIXA_DEP_EST_MOTIVO='DEPOSITO ERRADO' order by CAIXA_DEP_EST_ID desc", MAC), 0.001);
        assertEquals(antes - 40.0, saldo(), 0.001);
        // a movement that is gone cannot be reversed twice
        assertFalse(Interface_Caixa.Estorna(false, dep));
    }

    @Test
    void fechamentoGravaEImprime() throws Exception {
        salva(1, "2000", "FUNDO", true);
        double saldo = saldo();
        tela.txt_valor_prox.setText("5000");
        tela.txt_detalhes.setText("SEM DIFERENCA");
        // A one-element array holds the id, because the lambda cannot assign a local variable.
        Integer[] id = new Integer[1];
        // No dialog is expected: the closing saves and prints without asking anything.
        List<String> msgs = Db.closingDialogs(() -> id[0] = tela.Fecha_Caixa());

        assertTrue(msgs.isEmpty(), msgs.toString());
        assertNotNull(id[0]);
        assertEquals(MAC, Fixtures.stringValue("select trim(CAIXA_FECH_TERMINAL) from CAIXA_FECHAMENTO where CAIXA_FECH_ID=?", id[0]));
        assertEquals(saldo, Fixtures.doubleValue("select CAIXA_FECH_SALDO from CAIXA_FECHAMENTO where CAIXA_FECH_ID=?", id[0]), 0.001);
        // "5000" in the next-day field is stored as 50.0, again read as cents.
        assertEquals(50.0, Fixtures.doubleValue("select CAIXA_FECH_VALOR_PROX from CAIXA_FECHAMENTO where CAIXA_FECH_ID=?", id[0]), 0.001);
        assertEquals("SEM DIFERENCA", Fixtures.stringValue("select CAIXA_FECH_DETALHES from CAIXA_FECHAMENTO where CAIXA_FECH_ID=?", id[0]));
        assertTrue(Fixtures.stringValue("select CAIXA_FECH_VALORES from CAIXA_FECHAMENTO where CAIXA_FECH_ID=?", id[0]).startsWith("Vendas: "));
        // the closing print opened in a report viewer
        boolean impresso = false;
        for (Frame f : Frame.getFrames()) {
            // The |= keeps the result across all frames, so any one showing viewer is enough to
            // pass.
            impresso |= f instanceof JasperViewer && f.isShowing();
        }
        assertTrue(impresso);
    }

    @Test
    void fechamentoListadoNoRelatorioEImpresso() throws Exception {
        tela.txt_detalhes.setText("PARA O RELATORIO");
        Integer[] id = new Integer[1];
        Db.closingDialogs(() -> id[0] = tela.Fecha_Caixa());
        // The viewer from the closing is disposed here, so the later check can only pass on a
        // viewer opened by the report panel.
        fecha();
        // Relatórios › Caixa › Fechamento, for a user who sees only this terminal
        Class_Variaveis_Relatorios.SYSTEM_ID = MAC;
        // With this flag false, the panel lists only the closings of SYSTEM_ID; the row count is
        // therefore compared with this terminal's count alone.
        Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CAIXA_TODOS = false;
        try {
            Painel_Fechamento_Caixa painel = new Painel_Fechamento_Caixa();
            JTable lista = null;
            JButton gerar = null;
            JButton filtro = null;
            for (Component c : painel.getComponents()) {
                // Each ternary keeps the earlier match when a component does not fit; the table is
                // taken from the scroll pane's viewport.
                lista = c instanceof JScrollPane ? (JTable) ((JScrollPane) c).getViewport().getView() : lista;
                gerar = c instanceof JButton && "Gerar Relatório".equals(((JButton) c).getText()) ? (JButton) c : gerar;
                filtro = c instanceof JButton && "Aplicar Filtro".equals(((JButton) c).getText()) ? (JButton) c : filtro;
            }
            Db.closingDialogs(filtro::doClick);
            // The table holds ids as strings, and the closing just made is expected in the first
            // row.
            assertEquals(String.valueOf(id[0]), lista.getValueAt(0, 0));
            assertEquals(Fixtures.intValue("select count(*) from CAIXA_FECHAMENTO where CAIXA_FECH_TERMINAL=?", MAC), lista.getRowCount());
            lista.setRowSelectionInterval(0, 0);
            assertTrue(Db.closingDialogs(gerar::doClick).isEmpty());
            boolean impresso = false;
            for (Frame f : Frame.getFrames()) {
                impresso |= f instanceof JasperViewer && f.isShowing();
            }
            assertTrue(impresso);
        } finally {
            // Reset in finally, so a failed assertion does not leave other tests with restricted
            // report access.
            Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CAIXA_TODOS = true;
        }
    }

    @Test
    void semValorOuDescricaoNaoGrava() throws Exception {
        Integer antes = Fixtures.intValue("select count(*) from CAIXA_SAQUES where CAIXA_SAQ_TERMINAL=?", MAC);
        // An empty value and a description of a single space get the same refusal.
        assertEquals(List.of("Informe o valor e a descrição!"), salva(0, "", "SEM VALOR", false));
        assertEquals(List.of("Informe o valor e a descrição!"), salva(0, "1000", " ", false));
        // Neither refused save adds a withdrawal row.
        assertEquals(antes, Fixtures.intValue("select count(*) from CAIXA_SAQUES where CAIXA_SAQ_TERMINAL=?", MAC));
    }

    @Test
    void saqueSemPermissaoPedeSenhaERecusa() throws Exception {
        // Only the withdrawal permission is removed; the next @BeforeEach turns it back on.
        Class_DalreNex.CON_ACES_CAIXA_SAQUE = false;
        Integer antes = Fixtures.intValue("select count(*) from CAIXA_SAQUES where CAIXA_SAQ_TERMINAL=?", MAC);
        // the restricted-access password dialog is cancelled (closed) as soon as it shows
        assertEquals(List.of("Usuário sem permissão de acesso!"), Fixtures.semSenha(() -> salva(0, "1000", "SEM PERMISSAO", false)));
        assertEquals(antes, Fixtures.intValue("select count(*) from CAIXA_SAQUES where CAIXA_SAQ_TERMINAL=?", MAC));
    }
}
