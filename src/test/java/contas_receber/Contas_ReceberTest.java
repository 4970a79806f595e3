/*
 * Tests the receivables module through its own screens and save, interest, receipt, reversal and
 * listing code, then reads back CONTAS_RECEBER, the NORLAREN receipt history and the reversal
 * archive. Dados_Venda prepares a client, a terminal and a payment term once, and the terminal
 * becomes the module's SYSTEM_ID. Each test builds the screen it drives before using its static
 * fields. Executar runs raw SQL to age or delete rows as another user could. Static settings
 * changed by a test are set back afterwards, so later tests see the defaults.
 */
package contas_receber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import erp.test.Db;
import erp.test.financeiro.Fixtures;
import erp.test.vendas.Dados_Venda;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Receber;

/**
 * A receivable of three instalments entered in the form; one instalment,
 * overdue, gets its interest (3 % a month, pro rata) and fine (2 %), is received and then reversed;
 * the payment receipt is filled.
 */
class Contas_ReceberTest {

    @BeforeAll
    static void preparar() throws Exception {
        // Prepares the client, terminal and payment term that the tests below use.
        Dados_Venda.Preparar();
        Class_Variaveis_Contas_Receber.SYSTEM_ID = Dados_Venda.TERMINAL;
    }

    @Test
    void tres_parcelas_recebimento_com_juros_e_multa_estorno_e_comprovante() throws Exception {
        // The form is built first because the static fields set below belong to it.
        Interface_Nova_Conta_Receber form = new Interface_Nova_Conta_Receber();
        Interface_Nova_Conta_Receber.Seta_Devedor("C", String.valueOf(Dados_Venda.CLIENTE));
        String motivo = "TESTE RECEBER " + System.nanoTime();
        Interface_Nova_Conta_Receber.txt_divida_motivo.setText(motivo);
        Interface_Nova_Conta_Receber.txt_divida_documento.setText("NF 10");
        Interface_Nova_Conta_Receber.Seta_Valor_Divida(300.0);
        Interface_Nova_Conta_Receber.txt_divida_parcelas.setText("3");
        Interface_Nova_Conta_Receber.txt_divida_juro.setText("3.00");
        Interface_Nova_Conta_Receber.txt_divida_multa.setText("2.00");
        // Builds the three instalments from the fields above: 300.00 with 3 % interest and 2 %
        // fine.
        Interface_Nova_Conta_Receber.Gera_Parcelas();
        // A one-element array, because a lambda cannot assign a local variable.
        boolean[] salvo = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> salvo[0] = form.Salvar());
        assertTrue(salvo[0], mensagens.toString());

        List<String> ids = new ArrayList<>();
        // Reads the instalments back in due order; each must be labelled n/3 and carry 100.00.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement p = conn.prepareStatement("select CONTA_REC_ID, CONTA_REC_PARCELA, CONTA_REC_VALOR from CONTAS_RECEBER where CONTA_REC_MOTIVO=? order by CONTA_REC_VENC")) {
            p.setString(1, motivo);
            try (ResultSet rs = p.executeQuery()) {
                while (rs.next()) {
                    ids.add(rs.getString(1));
                    // The label is trimmed before comparing.
                    assertEquals((ids.size()) + "/3", rs.getString(2).trim());
                    assertEquals(100.0, rs.getDouble(3), 0.001);
                }
            }
        }
        assertEquals(3, ids.size());
        String id = ids.get(0);

        // ten days overdue: 100.00 x 3 % / 30 x 10 = 1.00 of interest; the fine is 2 % = 2.00
        Executar("update CONTAS_RECEBER set CONTA_REC_VENC=current_date-10, CONTA_REC_DATA_JURO=current_date-10 where CONTA_REC_ID=" + id);
        Db.closingDialogs(() -> Class_Atualiza_Juro.Update_Valor_Juro("C", String.valueOf(Dados_Venda.CLIENTE)));
        assertEquals(1.0, Dados_Venda.Numero("select CONTA_REC_VALOR_JURO from CONTAS_RECEBER where CONTA_REC_ID=?", id), 0.001);
        // The second instalment is not overdue and gets no interest.
        assertEquals(0.0, Dados_Venda.Numero("select CONTA_REC_VALOR_JURO from CONTAS_RECEBER where CONTA_REC_ID=?", ids.get(1)), 0.001);

        List<String> pagar = new ArrayList<>(List.of(id));
        boolean[] recebido = new boolean[1];
        // 103.00 = 100.00 principal + 1.00 interest + 2.00 fine, paid with the prepared term.
        mensagens = Db.closingDialogs(() -> recebido[0] = Class_Save_Update_NorlaRen.Save_Conta_Recebida(pagar, 103.0, Dados_Venda.PRAZO, 0.0, "", new java.sql.Date(new Date().getTime())));
        assertTrue(recebido[0], mensagens.toString());
        String historico = Dados_Venda.Texto("select CONTA_REC_HIST_ID from NORLAREN where CONTA_REC_ID=?", id);
        assertEquals(100.0, Dados_Venda.Numero("select CONTA_REC_HIST_VALOR from NORLAREN where CONTA_REC_HIST_ID=?", historico), 0.001);
        // The history records 3.00 as interest, interest and fine together.
        assertEquals(3.0, Dados_Venda.Numero("select CONTA_REC_HIST_JURO from NORLAREN where CONTA_REC_HIST_ID=?", historico), 0.001);
        assertEquals(0.0, Dados_Venda.Numero("select CONTA_REC_VALOR from CONTAS_RECEBER where CONTA_REC_ID=?", id), 0.001);

        // the receipt of the payment
        desktop.Class_Main.Criar_Pastas();
        File pdf = new File("pdfs/Imprime_Comprovante.pdf");
        // The old file is deleted so a non-zero length proves this call wrote a new one.
        pdf.delete();
        Class_Variaveis_Contas_Receber.IMPRIME_DIRETO_COMPROVANTE = "N";
        Class_Variaveis_Contas_Receber.PADRAO_PDF = "N";
        // as the receipt screen prints it: no payment date given
        mensagens = Db.closingDialogs(() -> Class_Imprime_Comprovante.Imprime_Comprovante(Dados_Venda.CLIENTE, "CLIENTE TESTE VENDAS", "123.456.789-09", 103.0,
                "[" + historico + "]", 1, "", "[1/3]", "[R$ 103,00]"));
        // The messages are shown only if the PDF is missing or empty.
        assertTrue(pdf.length() > 0, mensagens.toString());
        String texto = erp.test.relatorios.RelatoriosPreenchimentoTest.textoDoVisualizador();
        assertTrue(texto.contains("Valor: R$ 103,00 (") && !texto.contains("R$ R$"), texto);
        // With no payment date given, the receipt shows today's date in the "EEE, d MMM yyyy"
        // format.
        assertTrue(texto.contains("Pagamento em: " + new SimpleDateFormat("EEE, d MMM yyyy").format(new Date()) + " "), texto);

        Class_Estorno_NorlaRen.DIVIDAS_ID.clear();
        // Reversal is keyed by the receipt history id.
        Class_Estorno_NorlaRen.DIVIDAS_ID.add(historico);
        boolean[] estornado = new boolean[1];
        mensagens = Db.closingDialogs(() -> estornado[0] = Class_Estorno_NorlaRen.Estorno_Divida());
        assertTrue(estornado[0], mensagens.toString());
        // The reversal deletes the history row, restores the 100.00 balance and archives the 3.00
        // of interest with the client.
        assertNull(Dados_Venda.Texto("select CONTA_REC_HIST_ID from NORLAREN where CONTA_REC_HIST_ID=?", historico));
        assertEquals(100.0, Dados_Venda.Numero("select CONTA_REC_VALOR from CONTAS_RECEBER where CONTA_REC_ID=?", id), 0.001);
        assertEquals(3.0, Dados_Venda.Numero("select first 1 CONTA_REC_ESTOR_JURO from CONTAS_RECEBER_ESTOR where CONTA_REC_ESTOR_CLI_ID=? order by CONTA_REC_ESTOR_ID desc", Dados_Venda.CLIENTE), 0.001);
    }

    @Test
    void parcelas_mensais_com_centavos_na_ultima() throws Exception {
        new Interface_Nova_Conta_Receber();
        // Only the value, count and first due date matter for generating the schedule here.
        Interface_Nova_Conta_Receber.Seta_Valor_Divida(100.0);
        Interface_Nova_Conta_Receber.txt_divida_parcelas.setText("3");
        Calendar primeiro = Calendar.getInstance();
        // January 31st is chosen so February cannot keep the same day of month.
        primeiro.set(2030, Calendar.JANUARY, 31);
        Interface_Nova_Conta_Receber.txt_divida_vencimento.setDate(primeiro.getTime());
        Class_Variaveis_Contas_Receber.ULTIMO_DIA = "N";
        Interface_Nova_Conta_Receber.Gera_Parcelas();
        javax.swing.JTable t = Interface_Nova_Conta_Receber.tabela_parcelas;
        // 100.00 / 3 gives 33.33 per instalment, with the leftover cent on the last: 33.34.
        assertEquals("33.33", t.getValueAt(0, 5));
        assertEquals("33.34", t.getValueAt(2, 5));
        assertEquals("31/01/2030", t.getValueAt(0, 1));
        // February has no 31st, so the date drops to the 28th, while March returns to the 31st:
        // each date follows the first date, not the one before it.
        assertEquals("28/02/2030", t.getValueAt(1, 1));
        assertEquals("31/03/2030", t.getValueAt(2, 1));
        // with ULTIMO_DIA every instalment falls on the last day of its month
        Class_Variaveis_Contas_Receber.ULTIMO_DIA = "S";
        Interface_Nova_Conta_Receber.Gera_Parcelas();
        assertEquals("31/03/2030", t.getValueAt(2, 1));
        // Set back to "N" so later tests see the default.
        Class_Variaveis_Contas_Receber.ULTIMO_DIA = "N";
    }

    @Test
    void venda_a_prazo_com_acrescimo_e_prazos_do_pedido() {
        // The order-based form; its static fields are used below.
        new Interface_New_Conta_Receber(null, true);
        // One instalment is free of increase and more add 10 %, with terms of 30 and 60 days.
        Class_Variaveis_Contas_Receber.NUMERO_MAX_PARCELAS_SEM_ACRESCIMO = 1;
        Class_Variaveis_Contas_Receber.PERCENTUAL_ACRESCIMO_PARCELA = 10.0;
        Class_Variaveis_Contas_Receber.PRAZO_PGTO_MOBILE = "30,60";
        try {
            // The count must be set before the value, since setting the value builds the table
            // here.
            Interface_New_Conta_Receber.txt_divida_parcelas.setText("2");
            Interface_New_Conta_Receber.Seta_Valor_Divida(200.0);
            javax.swing.JTable t = Interface_New_Conta_Receber.tabela_parcelas;
            assertEquals(2, t.getRowCount());
            // 2 instalments are above the 1 without increase: 200.00 + 10 % = 220.00
            assertEquals("110.00", t.getValueAt(0, 2));
            assertEquals("110.00", t.getValueAt(1, 2));
            Calendar dia = Calendar.getInstance();
            dia.add(Calendar.DATE, 60);
            // The second instalment is due today + 60 days, from the second term.
            assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(dia.getTime()), t.getValueAt(1, 1));
        } finally {
            // Cleared in finally so a failed assertion cannot leave these settings for other
            // tests.
            Class_Variaveis_Contas_Receber.NUMERO_MAX_PARCELAS_SEM_ACRESCIMO = null;
            Class_Variaveis_Contas_Receber.PERCENTUAL_ACRESCIMO_PARCELA = null;
            Class_Variaveis_Contas_Receber.PRAZO_PGTO_MOBILE = null;
        }
    }

    @Test
    void recebimento_com_desconto_quita_o_total_exato() throws Exception {
        Interface_Nova_Conta_Receber form = new Interface_Nova_Conta_Receber();
        Interface_Nova_Conta_Receber.Seta_Devedor("C", String.valueOf(Dados_Venda.CLIENTE));
        String motivo = "TESTE DESCONTO " + System.nanoTime();
        Interface_Nova_Conta_Receber.txt_divida_motivo.setText(motivo);
        // A single instalment of 50.30.
        Interface_Nova_Conta_Receber.Seta_Valor_Divida(50.30);
        Interface_Nova_Conta_Receber.txt_divida_parcelas.setText("1");
        Interface_Nova_Conta_Receber.Gera_Parcelas();
        boolean[] salvo = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> salvo[0] = form.Salvar());
        assertTrue(salvo[0], mensagens.toString());
        String id = Dados_Venda.Texto("select CONTA_REC_ID from CONTAS_RECEBER where CONTA_REC_MOTIVO=?", motivo);

        // 50,10 received with 0,20 off settles the 50,30 exactly, as the screen is filled
        Interface_Recebimento tela = new Interface_Recebimento();
        Interface_Recebimento.DIVIDAS_ID.clear();
        Interface_Recebimento.DIVIDAS_ID.add(id);
        // The money document reads the digits as cents, so "5030" becomes 50,30.
        Interface_Recebimento.txt_valor_total.setDocument(new Class_Dinheiro_Document());
        Interface_Recebimento.txt_valor_total.setText("5030");
        // Multa runs after the total is set, as when the screen is filled.
        Interface_Recebimento.Multa();
        Interface_Recebimento.txt_valor_pagamento.setDocument(new Class_Dinheiro_Document());
        Interface_Recebimento.txt_valor_pagamento.setText("5010");
        // The discount field is read by reflection from the screen instance.
        java.lang.reflect.Field campo = Interface_Recebimento.class.getDeclaredField("txt_valor_desconto");
        campo.setAccessible(true);
        ((javax.swing.JTextField) campo.get(tela)).setText("20");
        // Clicking the save button runs the same path as a user would.
        mensagens = Db.closingDialogs(Interface_Recebimento.btn_save_dividas::doClick);
        tela.dispose();
        assertEquals(0.0, Dados_Venda.Numero("select CONTA_REC_VALOR from CONTAS_RECEBER where CONTA_REC_ID=?", id), 0.001, mensagens.toString());
        // The discount is stored as 0.20 in the receipt history.
        assertEquals(0.20, Dados_Venda.Numero("select CONTA_REC_HIST_DESC from NORLAREN where CONTA_REC_ID=?", id), 0.001);
    }

    @Test
    void recebimento_de_varias_contas_que_falha_nao_grava_nenhuma() throws Exception {
        Interface_Nova_Conta_Receber form = new Interface_Nova_Conta_Receber();
        Interface_Nova_Conta_Receber.Seta_Devedor("C", String.valueOf(Dados_Venda.CLIENTE));
        String motivo = "TESTE FALHA " + System.nanoTime();
        Interface_Nova_Conta_Receber.txt_divida_motivo.setText(motivo);
        Interface_Nova_Conta_Receber.Seta_Valor_Divida(100.0);
        // Two instalments of 50.00 each.
        Interface_Nova_Conta_Receber.txt_divida_parcelas.setText("2");
        Interface_Nova_Conta_Receber.Gera_Parcelas();
        boolean[] salvo = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> salvo[0] = form.Salvar());
        assertTrue(salvo[0], mensagens.toString());
        // The lowest and highest ids give the first and second instalment.
        String primeira = Dados_Venda.Texto("select min(CONTA_REC_ID) from CONTAS_RECEBER where CONTA_REC_MOTIVO=?", motivo);
        String segunda = Dados_Venda.Texto("select max(CONTA_REC_ID) from CONTAS_RECEBER where CONTA_REC_MOTIVO=?", motivo);
        // the second instalment is removed (by another user) before both are received
        Executar("delete from CONTAS_RECEBER where CONTA_REC_ID=" + segunda);

        List<String> receber = new ArrayList<>(List.of(primeira, segunda));
        Class_Save_Update_NorlaRen.ID_PRIMEIRO_RECEBIMENTO = null;
        // Starts as true, so assertFalse shows the call really returned false.
        boolean[] recebido = new boolean[]{true};
        // Receiving both fails because the second instalment no longer exists.
        mensagens = Db.closingDialogs(() -> recebido[0] = Class_Save_Update_NorlaRen.Save_Conta_Recebida(receber, 100.0, Dados_Venda.PRAZO, 0.0, "", new java.sql.Date(new Date().getTime())));
        assertFalse(recebido[0], mensagens.toString());
        // nothing of the failed receipt is kept, so receiving again does not record the first one twice
        assertNull(Dados_Venda.Texto("select first 1 CONTA_REC_HIST_ID from NORLAREN where CONTA_REC_ID=?", primeira));
        // The first instalment keeps its 50.00, so its receipt was rolled back too.
        assertEquals(50.0, Dados_Venda.Numero("select CONTA_REC_VALOR from CONTAS_RECEBER where CONTA_REC_ID=?", primeira), 0.001);
        // The failed call left the list of ids as given.
        assertEquals(2, receber.size());
        assertNull(Class_Save_Update_NorlaRen.ID_PRIMEIRO_RECEBIMENTO);
    }

    @Test
    void cheque_com_emissao_invalida_na_segunda_parcela_nao_grava_nenhuma() throws Exception {
        Interface_Nova_Conta_Receber form = new Interface_Nova_Conta_Receber();
        Interface_Nova_Conta_Receber.Seta_Devedor("C", String.valueOf(Dados_Venda.CLIENTE));
        String motivo = "TESTE CHEQUE " + System.nanoTime();
        Interface_Nova_Conta_Receber.txt_divida_motivo.setText(motivo);
        Interface_Nova_Conta_Receber.Seta_Valor_Divida(100.0);
        Interface_Nova_Conta_Receber.txt_divida_parcelas.setText("2");
        Interface_Nova_Conta_Receber.Gera_Parcelas();
        // the second instalment is paid with a cheque whose issue date is typed with slashes
        Interface_Nova_Conta_Receber.tabela_parcelas.setValueAt("001;237;1234;1;55555;2;AA;000123;3;01/02/2025;EMISSOR;12345678901;123;4799999999;OBS", 1, 7);
        // Starts as true, so assertFalse shows Salvar really returned false.
        boolean[] salvo = new boolean[]{true};
        List<String> mensagens = Db.closingDialogs(() -> salvo[0] = form.Salvar());
        assertFalse(salvo[0], mensagens.toString());
        // the first instalment is not kept either, so saving again does not store it twice
        assertEquals(0.0, Dados_Venda.Numero("select count(*) from CONTAS_RECEBER where CONTA_REC_MOTIVO=?", motivo), 0.001, mensagens.toString());
    }

    @Test
    void limite_disponivel_negativo_mostra_o_sinal() throws Exception {
        Integer cliente = Fixtures.cliente("CLIENTE ACIMA DO LIMITE");
        // A credit limit of 50.00 for the client.
        Fixtures.update("update CLIENTES set CLIENTE_VALOR_LIMITE=? where CLIENTE_ID=?", 50.0, cliente);
        // An 80.00 receivable due today, saved straight through the save class.
        Db.closingDialogs(() -> Class_Save_Update_Contas_Receber.Save_Divida_Receber(cliente, "C", "1/1", "TESTE LIMITE", "",
                new java.sql.Date(new Date().getTime()), 0.0, 1, 80.0, null, null, null, "", 0.0, 0));
        // Fresh text fields stand in for the screen's, so Historicos can fill them without
        // building the screen.
        Interface_Contas_Receber.txt_saldo_devedor = new javax.swing.JTextField();
        Interface_Contas_Receber.txt_limite_disponivel = new javax.swing.JTextField();
        Interface_Contas_Receber.txt_data_ultimo_pag = new javax.swing.JTextField();
        Class_Historico_Devedor.Historicos("C", String.valueOf(cliente));
        // 80,00 pending against a limit of 50,00
        assertEquals("-30,00", Interface_Contas_Receber.txt_limite_disponivel.getText());
    }

    @Test
    void clique_duplo_mantem_o_total_selecionado() throws Exception {
        Interface_Nova_Conta_Receber form = new Interface_Nova_Conta_Receber();
        Interface_Nova_Conta_Receber.Seta_Devedor("C", String.valueOf(Dados_Venda.CLIENTE));
        String motivo = "TESTE CLIQUE " + System.nanoTime();
        Interface_Nova_Conta_Receber.txt_divida_motivo.setText(motivo);
        Interface_Nova_Conta_Receber.Seta_Valor_Divida(10.50);
        Interface_Nova_Conta_Receber.txt_divida_parcelas.setText("1");
        Interface_Nova_Conta_Receber.Gera_Parcelas();
        Db.closingDialogs(form::Salvar);
        String id = Dados_Venda.Texto("select CONTA_REC_ID from CONTAS_RECEBER where CONTA_REC_MOTIVO=?", motivo);

        // Static fields are captured here and put back right after the screen is built, so the
        // boleto button created for it does not outlast this step.
        java.util.Map<java.lang.reflect.Field, Object> estado = Db.Estaticos();
        if (Class_Variaveis_Contas_Receber.btn_gerar_boletos == null) {
            // the session's boleto button, which the screen takes over
            Class_Variaveis_Contas_Receber.btn_gerar_boletos = new javax.swing.JButton();
        }
        new Interface_Contas_Receber();
        Db.Repor(estado);
        List<String> mensagens = Db.closingDialogs(() -> {
            Class_Lista_Contas_Receber.Lista_Contas_Receber("C", String.valueOf(Dados_Venda.CLIENTE), null, null);
            Class_Enable_Button.Enable_Button(true, false);
            // Finds the row whose column 0 holds the new debt's id among all the client's debts.
            int linha = -1;
            for (int i = 0; i < Interface_Contas_Receber.Table.getRowCount(); i++) {
                if (id.equals(String.valueOf(Interface_Contas_Receber.Table.getValueAt(i, 0)))) {
                    linha = i;
                }
            }
            // a double click on the debt's row
            Interface_Contas_Receber.Table.setRowSelectionInterval(linha, linha);
            // The click lands two pixels inside the cell at column 1 of that row.
            java.awt.Rectangle r = Interface_Contas_Receber.Table.getCellRect(linha, 1, true);
            // A click count of 2 makes this a double click.
            Interface_Contas_Receber.Table.dispatchEvent(new java.awt.event.MouseEvent(Interface_Contas_Receber.Table, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false));
        });
        // The double click keeps the client loaded and the selected total at 10,50.
        assertEquals(String.valueOf(Dados_Venda.CLIENTE), Interface_Contas_Receber.txt_devedor_id.getText(), mensagens.toString());
        assertEquals("10,50", Interface_Contas_Receber.txt_total_selecionado.getText(), mensagens.toString());
    }

    /**
     * Runs one update statement on its own connection and closes it afterwards.
     */
    private static void Executar(String sql) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); java.sql.Statement st = conn.createStatement()) {
            st.executeUpdate(sql);
        }
    }
}
