/*
 * Tests the payables module against its database by driving the program's own save, interest,
 * payment, reversal, removal, listing, search, session and receipt code, then reading back rows in
 * CONTAS_PAGAR, CONTAS_PAGAS, CHEQUES and the archive tables. One supplier and one payment form
 * are created in prepara and shared by most tests. The helper divida saves a single-instalment
 * payable and returns its id. Screens are reached through static fields, so each test builds its
 * screen before filling those fields. Db.closingDialogs runs code, closes the dialogs it raises
 * and returns their texts, so tests can assert on exactly which messages appeared.
 */
package contas_pagar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import erp.test.Db;
import erp.test.financeiro.Fixtures;

import java.lang.reflect.Field;
import java.sql.Date;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Contas_Pagar;

/** Payables: new, pay with interest, reverse, remove, list; interest and payment rules. */
class Contas_Pagar_Test {

    /**
     * Supplier id created once in prepara; tests that need a creditor with no other debts create
     * their own instead.
     */
    static Integer fornecedor;
    /**
     * Payment-form id; Seleciona_Forma finds the combo item by this id followed by a dot.
     */
    static Integer forma;

    @BeforeAll
    static void prepara() throws Exception {
        // The database is made ready before any fixture inserts rows into it.
        Db.ready();
        Fixtures.sessao();
        fornecedor = Fixtures.fornecedor("FORNECEDOR CONTAS PAGAR TESTE");
        forma = Fixtures.formaPagamento();
    }

    /** A payable saved by the program's own save path; returns its CONTA_PAG_ID. */
    static Integer divida(String tipo, Integer credor, int diasVencida, double juro, int diasJuro, double valor) throws Exception {
        // Saves through Save_Divida_Pagar with instalment label "1/1" and a due date diasVencida
        // days before today, so diasVencida 40 gives a payable forty days overdue. Any dialog
        // raised during the save fails the helper, because the returned message list must be
        // empty.
        List<String> msgs = Db.closingDialogs(() -> assertTrue(Class_Save_Update_Contas_Pagar.Save_Divida_Pagar(credor, tipo, "1/1", "TESTE", "DOC",
                Date.valueOf(LocalDate.now().minusDays(diasVencida)), juro, diasJuro, valor, null, "", 0)));
        assertTrue(msgs.isEmpty(), msgs.toString());
        // The new id is taken as the highest CONTA_PAG_ID, which holds only while no other payable
        // is inserted between the save and this query.
        return Fixtures.intValue("select max(CONTA_PAG_ID) from CONTAS_PAGAR");
    }

    @Test
    void novaContaPagarGeraParcelasESalva() throws Exception {
        // The count is taken before the save, so the check after it sees only the three new rows
        // whatever earlier tests left for this supplier.
        Integer antes = Fixtures.intValue("select count(*) from CONTAS_PAGAR where CONTA_PAG_FORNEC_ID=?", fornecedor);
        // The screen is built first because the static fields set below belong to it.
        Interface_Nova_Conta_Pagar tela = new Interface_Nova_Conta_Pagar();
        Interface_Nova_Conta_Pagar.Seta_Credor("F", String.valueOf(fornecedor));
        Interface_Nova_Conta_Pagar.Seta_Valor_Divida(300.01);
        Interface_Nova_Conta_Pagar.txt_divida_motivo.setText("ALUGUEL");
        Interface_Nova_Conta_Pagar.txt_divida_documento.setText("NF 10");
        Interface_Nova_Conta_Pagar.txt_divida_parcelas.setText("3");
        // Generating with 3 instalments fills the table that Salvar later stores.
        Interface_Nova_Conta_Pagar.btn_gera_parcela.doClick();
        DefaultTableModel parcelas = (DefaultTableModel) Interface_Nova_Conta_Pagar.tabela_parcelas.getModel();
        assertEquals(3, parcelas.getRowCount());
        // 300.01 split in three gives 100.00, 100.00 and 100.01: the leftover cent goes to the
        // last instalment, shown in column 4 as text with a dot.
        assertEquals("100.00", parcelas.getValueAt(0, 4));
        assertEquals("100.01", parcelas.getValueAt(2, 4));
        // A successful save shows exactly one dialog, the success message.
        List<String> msgs = Db.closingDialogs(() -> assertTrue(tela.Salvar()));
        assertEquals(List.of("Conta(s) a pagar lançada(s) com sucesso!"), msgs);
        assertEquals(antes + 3, Fixtures.intValue("select count(*) from CONTAS_PAGAR where CONTA_PAG_FORNEC_ID=?", fornecedor));
        // The stored instalments add up to 300.01, so no cent is lost in the split.
        assertEquals(300.01, Fixtures.doubleValue("select sum(CONTA_PAG_VALOR) from CONTAS_PAGAR where CONTA_PAG_FORNEC_ID=? and CONTA_PAG_MOTIVO='ALUGUEL'", fornecedor), 0.001);
        // The instalment with the latest due date is labelled 3/3, so due dates rise with the
        // instalment number.
        assertEquals("3/3", Fixtures.stringValue("select first 1 CONTA_PAG_PARCELA from CONTAS_PAGAR where CONTA_PAG_FORNEC_ID=? and CONTA_PAG_MOTIVO='ALUGUEL' order by CONTA_PAG_VENC desc", fornecedor));
    }

    @Test
    void credorClienteGravaColunaDoCliente() throws Exception {
        Integer cliente = Fixtures.cliente("CLIENTE CREDOR TESTE");
        // Type "C" with a client id and no interest, due today.
        Integer id = divida("C", cliente, 0, 0, 1, 50);
        // A client creditor is written to the client column and leaves the supplier column null.
        assertEquals(cliente, Fixtures.intValue("select CONTA_PAG_CLIENTE_ID from CONTAS_PAGAR where CONTA_PAG_ID=?", id));
        assertNull(Fixtures.value("select CONTA_PAG_FORNEC_ID from CONTAS_PAGAR where CONTA_PAG_ID=?", id));
    }

    @Test
    void chequeDaParcelaECadastradoLigadoADivida() throws Exception {
        // The last text argument carries the cheque as semicolon-separated fields; here the issue
        // date is written with dots, and the payable is due in thirty days.
        Db.closingDialogs(() -> assertTrue(Class_Save_Update_Contas_Pagar.Save_Divida_Pagar(fornecedor, "F", "1/1", "COM CHEQUE", "DOC",
                Date.valueOf(LocalDate.now().plusDays(30)), 0.0, 1, 80.0, null,
                "001;237;1234;1;55555;2;AA;000123;3;01.02.2025;EMISSOR;12345678901;123;4799999999;OBS; ", 0)));
        // Same highest-id lookup as in divida.
        Integer id = Fixtures.intValue("select max(CONTA_PAG_ID) from CONTAS_PAGAR");
        // The cheque is linked to the payable, marked with operation "P", carries the payable's
        // 80.00 and gets one history line.
        assertEquals("P", Fixtures.stringValue("select CHEQUE_OPERACAO from CHEQUES where CHEQUE_CONTA_PAG=?", id));
        assertEquals(80.0, Fixtures.doubleValue("select CHEQUE_VALOR from CHEQUES where CHEQUE_CONTA_PAG=?", id), 0.001);
        assertEquals("Cheque cadastrado no sistema.", Fixtures.stringValue("select CHEQUE_HIST_DESCR from CHEQUES_HISTORICO h join CHEQUES c on c.CHEQUE_ID = h.CHEQUE_ID where CHEQUE_CONTA_PAG=?", id));
    }

    @Test
    void chequeComEmissaoInvalidaNaoDeixaADivida() throws Exception {
        // nanoTime makes the motive unique, so the count below sees only this test's rows.
        String motivo = "CHEQUE INVALIDO " + System.nanoTime();
        // the cheque's issue date typed with slashes
        List<String> msgs = Db.closingDialogs(() -> assertFalse(Class_Save_Update_Contas_Pagar.Save_Divida_Pagar(fornecedor, "F", "1/1", motivo, "DOC",
                Date.valueOf(LocalDate.now().plusDays(30)), 0.0, 1, 80.0, null,
                "001;237;1234;1;55555;2;AA;000123;3;01/02/2025;EMISSOR;12345678901;123;4799999999;OBS; ", 0)));
        // Exactly one dialog, the error about the cheque, appears when the save is refused.
        assertEquals(1, msgs.size(), msgs.toString());
        // the failed save keeps no payable, so saving again does not store it twice
        assertEquals(0, Fixtures.intValue("select count(*) from CONTAS_PAGAR where CONTA_PAG_MOTIVO=?", motivo));
    }

    @Test
    void jurosSaoMensaisProRataETruncados() throws Exception {
        // 300.00 at 3% a month, 40 days late: 300*3/100/30*40 = 12.00
        Integer id = divida("F", fornecedor, 40, 3.0, 1, 300);
        // 100.00 at 1% a month, 1 day late: 0.0333... truncated to 0.03
        Integer id2 = divida("F", fornecedor, 1, 1.0, 1, 100);
        // One call recalculates interest for every payable of the supplier, covering both ids
        // above.
        Class_Atualiza_Juro.Update_Valor_Juro("F", String.valueOf(fornecedor));
        // 300 x 3 / 100 / 30 x 40 = 12.00 exactly.
        assertEquals(12.00, Fixtures.doubleValue("select CONTA_PAG_VALOR_JURO from CONTAS_PAGAR where CONTA_PAG_ID=?", id), 0.0001);
        assertEquals(0.03, Fixtures.doubleValue("select CONTA_PAG_VALOR_JURO from CONTAS_PAGAR where CONTA_PAG_ID=?", id2), 0.0001);
    }

    @Test
    void semJurosDentroDaCarencia() throws Exception {
        // 5 days late but interest only after 10 days
        Integer id = divida("F", fornecedor, 5, 3.0, 10, 300);
        // Five days late is inside the ten-day grace, so no interest is written.
        Class_Atualiza_Juro.Update_Valor_Juro("F", String.valueOf(fornecedor));
        assertEquals(0.0, Fixtures.doubleValue("select CONTA_PAG_VALOR_JURO from CONTAS_PAGAR where CONTA_PAG_ID=?", id), 0.0001);
    }

    @Test
    void pagamentoComJurosEEstorno() throws Exception {
        // 300.00 forty days overdue at 3 % gives 12.00 of interest once refreshed on the next
        // line.
        Integer id = divida("F", fornecedor, 40, 3.0, 1, 300);
        Class_Atualiza_Juro.Update_Valor_Juro("F", String.valueOf(fornecedor));
        Interface_Pagamento.DIVIDAS_ID.clear();
        Interface_Pagamento.DIVIDAS_ID.add(String.valueOf(id));
        Interface_Pagamento tela = new Interface_Pagamento();
        // The digits 31200 stand for 312.00: the 300.00 balance plus 12.00 of interest, paid in
        // full.
        Interface_Pagamento.txt_valor_total.setText("31200");
        Interface_Pagamento.txt_valor_pagamento.setText("31200");
        Seleciona_Forma();
        // The success text may be followed by more, so the check below only tests its start.
        List<String> msgs = Db.closingDialogs(() -> assertTrue(tela.Salvar()));
        assertTrue(msgs.stream().anyMatch(m -> m.startsWith("Pagamento(s) realizado(s) com sucesso!")), msgs.toString());
        Integer hist = Fixtures.intValue("select CONTA_PAG_HIST_ID from CONTAS_PAGAS where CONTA_PAG_ID=?", id);
        // The payment history splits the amount into 300.00 of principal and 12.00 of interest.
        assertEquals(300.0, Fixtures.doubleValue("select CONTA_PAG_HIST_VALOR from CONTAS_PAGAS where CONTA_PAG_HIST_ID=?", hist), 0.001);
        assertEquals(12.0, Fixtures.doubleValue("select CONTA_PAG_HIST_JURO from CONTAS_PAGAS where CONTA_PAG_HIST_ID=?", hist), 0.001);
        // A full payment leaves the payable at zero balance rather than deleting it.
        assertEquals(0.0, Fixtures.doubleValue("select CONTA_PAG_VALOR from CONTAS_PAGAR where CONTA_PAG_ID=?", id), 0.001);
        // A successful save empties the shared list of selected debts.
        assertTrue(Interface_Pagamento.DIVIDAS_ID.isEmpty());

        // reverse: the balance returns to the initial value and the payment becomes a reversal
        Class_Estorno_Contas_Pagas.DIVIDAS_ID.clear();
        // Reversal is keyed by the payment history id, not by the payable id.
        Class_Estorno_Contas_Pagas.DIVIDAS_ID.add(String.valueOf(hist));
        assertTrue(Class_Estorno_Contas_Pagas.Estorno_Divida());
        // Reversing restores the 300.00 balance and deletes the CONTAS_PAGAS row.
        assertEquals(300.0, Fixtures.doubleValue("select CONTA_PAG_VALOR from CONTAS_PAGAR where CONTA_PAG_ID=?", id), 0.001);
        assertEquals(0, Fixtures.intValue("select count(*) from CONTAS_PAGAS where CONTA_PAG_ID=?", id));
        // The reversal archive records the supplier; the newest archive row is read.
        assertEquals(fornecedor, Fixtures.intValue("select first 1 CONTA_PAG_ESTOR_FOR_ID from CONTAS_PAGAR_ESTOR order by CONTA_PAG_ESTOR_ID desc"));
    }

    @Test
    void pagamentoDeVariasContasQueFalhaNaoGravaNenhuma() throws Exception {
        // Two payables of 100.00 and 50.00, paid together below for 150.00.
        Integer paga = divida("F", fornecedor, 0, 0, 1, 100);
        Integer removida = divida("F", fornecedor, 0, 0, 1, 50);
        // the second debt is removed (by another user) before the payment of both is saved
        assertTrue(Interface_Remover_Divida.Remove_Divida(String.valueOf(removida), "REMOVIDA ANTES DO PAGAMENTO"));
        // A mutable list, so the check on its size shows the failed save did not remove either id.
        List<String> ids = new java.util.ArrayList<>(List.of(String.valueOf(paga), String.valueOf(removida)));
        // Cleared first so the null check at the end shows the failed save left no first-payment
        // id behind.
        Class_Save_Update_Contas_Pagas.ID_PRIMEIRO_PAGAMENTO = null;
        // Paying both fails because the second payable no longer exists; one error dialog is
        // expected.
        List<String> msgs = Db.closingDialogs(() -> assertFalse(Class_Save_Update_Contas_Pagas.Save_Conta_Paga(ids, 150.0, forma, 0.0, "", Date.valueOf(LocalDate.now()))));
        assertEquals(1, msgs.size(), msgs.toString());
        // nothing of the failed payment is kept, so saving again does not pay the first debt twice
        assertEquals(0, Fixtures.intValue("select count(*) from CONTAS_PAGAS where CONTA_PAG_ID=?", paga));
        // The first payable keeps its 100.00, so the failure rolled back its payment as well.
        assertEquals(100.0, Fixtures.doubleValue("select CONTA_PAG_VALOR from CONTAS_PAGAR where CONTA_PAG_ID=?", paga), 0.001);
        assertEquals(2, ids.size());
        assertNull(Class_Save_Update_Contas_Pagas.ID_PRIMEIRO_PAGAMENTO);
    }

    @Test
    void pagamentoMaiorQueOTotalERecusado() throws Exception {
        // One payable of 100.00 with no interest.
        Integer id = divida("F", fornecedor, 0, 0, 1, 100);
        Interface_Pagamento.DIVIDAS_ID.clear();
        Interface_Pagamento.DIVIDAS_ID.add(String.valueOf(id));
        Interface_Pagamento tela = new Interface_Pagamento();
        // Total 100.00, payment 90.00 and discount 20.00: 90.00 + 20.00 = 110.00 exceeds the
        // total, so Salvar refuses with the message checked below.
        Interface_Pagamento.txt_valor_total.setText("10000");
        Interface_Pagamento.txt_valor_pagamento.setText("9000");
        Interface_Pagamento.txt_valor_desconto.setText("2000");
        Seleciona_Forma();
        List<String> msgs = Db.closingDialogs(() -> assertFalse(tela.Salvar()));
        assertTrue(msgs.contains("O valor pago + o valor do desconto devem ser igual ou menor que o total pendente!"), msgs.toString());
        // The refusal writes no payment.
        assertEquals(0, Fixtures.intValue("select count(*) from CONTAS_PAGAS where CONTA_PAG_ID=?", id));
    }

    @Test
    void removerArquivaERecusaDividaPaga() throws Exception {
        Integer id = divida("F", fornecedor, 0, 2.0, 3, 75);
        // An unpaid payable passes the removal check.
        assertTrue(Interface_Remover_Divida.Verifica_Divida(String.valueOf(id)));
        // Removal deletes the payable and archives it with the reason given.
        assertTrue(Interface_Remover_Divida.Remove_Divida(String.valueOf(id), "LANCADA EM DUPLICIDADE"));
        assertEquals(0, Fixtures.intValue("select count(*) from CONTAS_PAGAR where CONTA_PAG_ID=?", id));
        assertEquals("LANCADA EM DUPLICIDADE", Fixtures.stringValue("select first 1 CONTA_PAG_REMOV_DESC from CONTAS_PAGAR_REMOV order by CONTA_PAG_REMOV_ID desc"));
        // The removal archive keeps the supplier; the newest archive row is read.
        assertEquals(fornecedor, Fixtures.intValue("select first 1 CONTA_PAG_REMOV_FOR_ID from CONTAS_PAGAR_REMOV order by CONTA_PAG_REMOV_ID desc"));

        Integer paga = divida("F", fornecedor, 0, 0, 1, 20);
        // A payment row is inserted directly, so the payable counts as paid without going through
        // the payment screen.
        Fixtures.update("insert into CONTAS_PAGAS (CONTA_PAG_ID, CONTA_PAG_HIST_USER, CONTA_PAG_HIST_VALOR, CONTA_PAG_HIST_JURO, CONTA_PAG_HIST_F_PAG, "
                + "CONTA_PAG_HIST_DESC, CONTA_PAG_HIST_INF, CONTA_PAG_TERMINAL) values (?,?,10,0,?,0,'',?)",
                paga, variaveis.Class_Variaveis_Contas_Pagar.USER_ID, forma, variaveis.Class_Variaveis_Contas_Pagar.SYSTEM_ID);
        // A payable with a payment is refused for removal.
        assertFalse(Interface_Remover_Divida.Verifica_Divida(String.valueOf(paga)));
    }

    @Test
    void listaDoCredorETotalSelecionadoPeloCabecalho() throws Exception {
        // A fresh supplier, so the list below holds exactly its two debts.
        Integer outro = Fixtures.fornecedor("FORNECEDOR LISTA TESTE");
        // Checked exceptions from divida are wrapped because the lambda passed to closingDialogs
        // cannot throw them.
        Db.closingDialogs(() -> {
            try {
                divida("F", outro, 0, 0, 1, 10.5);
                divida("F", outro, 0, 0, 1, 20.25);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The list screen is built so its static table and text fields exist.
        new Interface_Contas_Pagar();
        List<String> msgs = Db.closingDialogs(() -> {
            // Loading the creditor fills the name field checked below.
            Class_Informacoes_Credor.Seta_Credor("F", String.valueOf(outro));
            Class_Lista_Contas_Pagar.Lista_Contas_Pagar("F", String.valueOf(outro), null, null);
        });
        assertTrue(msgs.isEmpty(), msgs.toString());
        assertEquals("FORNECEDOR LISTA TESTE", Interface_Contas_Pagar.txt_devedor_nome.getText());
        assertEquals(2, Interface_Contas_Pagar.Table.getRowCount());
        for (int i = 0; i < 2; i++) {
            // Column 9 is ticked on both rows to select them.
            Interface_Contas_Pagar.Table.setValueAt(true, i, 9);
        }
        // The selected total is recomputed from the ticked rows: 10.50 + 20.25 = 30.75, shown with
        // a comma.
        Interface_Contas_Pagar.SelectionInterval();
        assertEquals("30,75", Interface_Contas_Pagar.txt_total_selecionado.getText());
        // listing every creditor (blank type and id) refreshes no interest and shows no message
        msgs = Db.closingDialogs(() -> Class_Lista_Contas_Pagar.Lista_Contas_Pagar("", "", null, null));
        assertTrue(msgs.isEmpty(), msgs.toString());
        // At least the two rows above, plus whatever other tests saved.
        assertTrue(Interface_Contas_Pagar.Table.getRowCount() >= 2);
    }

    @Test
    void buscaDeCredorPorNomeComNumeroAchaOFornecedorDoNome() throws Exception {
        Integer outro = Fixtures.fornecedor("FORNECEDOR BUSCA TESTE");
        // the name holds the other supplier's id as a number
        String nome = "FORNECEDOR ACME " + outro;
        Integer acme = Fixtures.fornecedor(nome);
        Interface_Busca_Credor busca = new Interface_Busca_Credor();
        List<String> msgs = Db.closingDialogs(() -> busca.Busca(nome));
        assertTrue(msgs.isEmpty(), msgs.toString());
        // The search must list the supplier whose name matches, with type "F" in column 0 and its
        // id in column 1.
        assertTrue(busca.Table.getRowCount() > 0);
        assertEquals("F", busca.Table.getValueAt(0, 0));
        assertEquals(String.valueOf(acme), busca.Table.getValueAt(0, 1));
    }

    @Test
    void cliqueDuploSemCredorCarregadoMantemOTotalSelecionado() throws Exception {
        // nanoTime keeps the supplier name unique across runs.
        Integer outro = Fixtures.fornecedor("FORNECEDOR CLIQUE TESTE " + System.nanoTime());
        Db.closingDialogs(() -> {
            try {
                divida("F", outro, 0, 0, 1, 10.5);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        new Interface_Contas_Pagar();
        List<String> msgs = Db.closingDialogs(() -> {
            Class_Lista_Contas_Pagar.Lista_Contas_Pagar("F", String.valueOf(outro), null, null);
            // Button state is set as it is after a listing.
            Class_Enable_Button.Enable_Button(true, false);
            // no creditor loaded yet: a double click on the debt's row
            Interface_Contas_Pagar.txt_devedor_id.setText("");
            Interface_Contas_Pagar.Table.setRowSelectionInterval(0, 0);
            // A click count of 2 at (5, 5), inside the first row, makes this a double click.
            Interface_Contas_Pagar.Table.dispatchEvent(new java.awt.event.MouseEvent(Interface_Contas_Pagar.Table, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 5, 5, 2, false));
        });
        // The double click loads the row's creditor and keeps its 10.50 as the selected total.
        assertEquals(String.valueOf(outro), Interface_Contas_Pagar.txt_devedor_id.getText(), msgs.toString());
        assertEquals("10,50", Interface_Contas_Pagar.txt_total_selecionado.getText(), msgs.toString());
    }

    @Test
    void sessaoCarregaPlanoContasChequeEODireitoDeNovaConta() throws Exception {
        // Static fields are captured here and put back in the finally block, since login and
        // session loading overwrite them.
        Map<Field, Object> estado = Db.Estaticos();
        // a terminal of the test's own: the machine's id registered in CONFIGURACOES would pass the licence check offline
        String mac = "TESTE-SESSAO-PAGAR";
        // The terminal row is inserted only when missing, so repeated runs reuse it.
        boolean novo = Fixtures.stringValue("select CONFIG_MAC from CONFIGURACOES where CONFIG_MAC=?", mac) == null;
        if (novo) {
            Fixtures.update("insert into CONFIGURACOES (CONFIG_MAC, CONFIG_NAME_TERMINAL) values (?,?)", mac, mac);
        }
        // The two settings are saved before being changed, so the finally block can restore them.
        Object[] antes = {Fixtures.value("select CONFIG_LANC_PL_CONTAS from CONFIGURACOES where CONFIG_MAC=?", mac),
            Fixtures.value("select CONFIG_F_PAG_CHEQUES from CONFIGURACOES where CONFIG_MAC=?", mac)};
        try {
            // Chart posting is turned on and the shared payment form becomes the cheque form, so
            // the payment below counts as a cheque payment.
            Fixtures.update("update CONFIGURACOES set CONFIG_LANC_PL_CONTAS='S', CONFIG_F_PAG_CHEQUES=? where CONFIG_MAC=?", forma, mac);
            String nome = "sem_nova_" + System.nanoTime();
            // The password is stored as the MD5 of "x", matching the password given to Entrar.
            Integer user = Fixtures.insert("USERS", "USER_ID", Fixtures.map("USER_NAME", nome, "USER_LOGIN", nome, "USER_PASSWORD", new plugins.MD5().MD5("x")));
            // The access row denies this user the right to create payables.
            Fixtures.update("insert into DALRENEX (ACES_USER, ACES_CONTAS_PAG_NOVA) values (?, 'N')", user);
            // as the start does: terminal id, login, session, module buttons
            Class_Variaveis.SYSTEM_ID = mac;
            Class_Variaveis.ACESSO_CHEQUES = true;
            // Entrar returns null on a successful login.
            assertNull(login.Class_Login.Entrar(nome, "x"));
            login.Class_Carrega_Sessao.Carregar();
            modulos.Class_Eventos_Modulos.Eventos_Modulos();
            // Session loading copied both settings from this terminal's configuration row.
            assertEquals("S", Class_Variaveis_Contas_Pagar.LCTO_PLANO_CONTAS);
            assertEquals(forma, Class_Variaveis_Contas_Pagar.FORMA_PAG_CHEQUE);

            // a cheque payment asks for the chart posting and for the cheque
            Interface_Pagamento.DIVIDAS_ID.clear();
            Interface_Pagamento.DIVIDAS_ID.add(String.valueOf(divida("F", fornecedor, 0, 0, 1, 100)));
            Interface_Pagamento tela = new Interface_Pagamento();
            Interface_Pagamento.txt_valor_total.setText("10000");
            Interface_Pagamento.txt_valor_pagamento.setText("10000");
            Seleciona_Forma();
            // Paying 100.00 in full with the cheque form raises both questions checked below.
            List<String> msgs = Db.closingDialogs(() -> assertTrue(tela.Salvar()));
            assertTrue(msgs.contains("Deseja lançar os valores no Plano de Contas?"), msgs.toString());
            assertTrue(msgs.contains("Deseja cadastrar o cheque no sistema?"), msgs.toString());

            // the user without the right is refused once the password dialog is cancelled
            Interface_Nova_Conta_Pagar nova = new Interface_Nova_Conta_Pagar();
            Interface_Nova_Conta_Pagar.Seta_Credor("F", String.valueOf(fornecedor));
            Interface_Nova_Conta_Pagar.Seta_Valor_Divida(10.0);
            Interface_Nova_Conta_Pagar.txt_divida_motivo.setText("SEM DIREITO");
            Interface_Nova_Conta_Pagar.btn_gera_parcela.doClick();
            // semSenha runs the save with the password dialog cancelled; the only message is the
            // refusal, and Salvar returns false.
            assertEquals(List.of("Usuário sem permissão de acesso!"), Fixtures.semSenha(() -> Db.closingDialogs(() -> assertFalse(nova.Salvar()))));
            assertEquals(0, Fixtures.intValue("select count(*) from CONTAS_PAGAR where CONTA_PAG_MOTIVO='SEM DIREITO'"));
        } finally {
            Db.Repor(estado);
            // Restores the two settings to their previous values; a terminal row inserted above
            // stays.
            Fixtures.update("update CONFIGURACOES set CONFIG_LANC_PL_CONTAS=?, CONFIG_F_PAG_CHEQUES=? where CONFIG_MAC=?", antes[0], antes[1], mac);
        }
    }

    @Test
    void comprovanteMostraOValorUmaVez() throws Exception {
        // "N" stops direct printing, so the receipt is shown in the viewer whose text is read
        // next.
        Class_Variaveis_Contas_Pagar.IMPRIME_DIRETO_COMPROVANTE = "N";
        List<String> msgs = Db.closingDialogs(() -> Class_Imprime_Comprovante.Imprime_Comprovante(fornecedor, "FORNECEDOR CONTAS PAGAR TESTE", "123", 205.0, "ALUGUEL"));
        String texto = erp.test.relatorios.RelatoriosPreenchimentoTest.textoDoVisualizador();
        // The value appears with a single currency sign followed by its amount in words.
        assertTrue(texto.contains("Valor: R$ 205,00 (") && !texto.contains("R$ R$"), msgs + texto);
    }

    /**
     * Selects the combo item whose text starts with the form id and a dot, so id 1 does not match
     * an item of id 12. The loop does not stop early, so the last match wins, and with no match
     * the selection is left unchanged.
     */
    private static void Seleciona_Forma() {
        for (int i = 0; i < Interface_Pagamento.txt_forma_pagamento.getItemCount(); i++) {
            if (Interface_Pagamento.txt_forma_pagamento.getItemAt(i).startsWith(forma + ".")) {
                Interface_Pagamento.txt_forma_pagamento.setSelectedIndex(i);
            }
        }
    }
}
