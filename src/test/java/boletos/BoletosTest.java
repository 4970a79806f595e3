/*
 * Runs the slip screens and classes end to end against the test database: account registration,
 * slip issue, bar code and digitable line, remittance files, return files, removal and e-mail
 * sending. preparar sets the shared user and terminal ids once. Each test then calls Conta, which
 * makes its account the configured one, and the later screens are asserted to show that same id.
 * Receivables are created with Save_Divida_Receber at 150,00, due 30 days ahead. Results are
 * checked through database queries and through files under "boletos gerados". Baixando confirms
 * the write-off window from a second thread while a return file is read.
 */
package boletos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import contas_receber.Class_Save_Update_Contas_Receber;

import erp.test.Db;
import erp.test.vendas.Dados_Venda;

import fenrovo.com_registro.carteira_17.Class_Arquivo_Retorno_Banco_Brasil;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jrimum.bopepo.Boleto;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Boletos;
import variaveis.Class_Variaveis_Contas_Receber;

/**
 * A Banco do Brasil slip (carteira 17, convênio of 7 digits) issued for a receivable,
 * with its bar code and digitable line checked against the FEBRABAN rules; the remittance file
 * (CNAB 400) of the day; a return file read back into the write-off of the receivable. A Sicredi
 * return file paying one of two Sicredi slips writes that one off.
 */
class BoletosTest {

    /**
     * Dados_Venda.Preparar must run first, because its USUARIO and TERMINAL are then copied into
     * the static ids of both variable classes that the code under test runs with.
     */
    @BeforeAll
    static void preparar() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Boletos.USER_ID = Dados_Venda.USUARIO;
        Class_Variaveis_Boletos.SYSTEM_ID = Dados_Venda.TERMINAL;
        Class_Variaveis_Contas_Receber.SYSTEM_ID = Dados_Venda.TERMINAL;
    }

    /** The slip account of this holder, registered once (Cadastros > Boletos > Contas Bancárias, "Nova Conta"), made the one the slips are issued from. */
    static int Conta(String banco, String... valores) throws Exception {
        // An account whose holder name matches valores[0] is reused, so tests sharing a holder
        // register it only once. The form is filled only when no such row exists.
        String id = Dados_Venda.Texto("select BOLETO_C_ID from BOLETOS_CONTAS where BOLETO_C_TITULAR=?", valores[0]);
        if (id == null) {
            melrivia.Interface_MelriVia tela = new melrivia.Interface_MelriVia();
            Db.button(tela, "Nova Conta").doClick();
            javax.swing.JInternalFrame form = Db.components(tela, javax.swing.JInternalFrame.class).get(0);
            // The account form is taken as the first internal frame inside the screen after the
            // click. The bank combo is set to "<BANCOS_ID>. <name>", built from the BANCOS row.
            Db.components(form, javax.swing.JComboBox.class).get(0).setSelectedItem(Dados_Venda.Texto("select BANCOS_ID from BANCOS where BANCOS_NOME=?", banco) + ". " + banco);
            List<javax.swing.JTextField> campos = Db.components(form, javax.swing.JTextField.class);
            // Field i receives valores[i], so the varargs must follow the order in which the
            // form's text fields are found. Every call here passes eleven values.
            for (int i = 0; i < valores.length; i++) {
                campos.get(i).setText(valores[i]);
            }
            // The returned messages only explain a failure: if saving is refused, the re-query
            // finds no row and the assertion prints them.
            List<String> mensagens = Db.closingDialogs(() -> Db.button(form, "Salvar").doClick());
            id = Dados_Venda.Texto("select BOLETO_C_ID from BOLETOS_CONTAS where BOLETO_C_TITULAR=?", valores[0]);
            assertTrue(id != null, mensagens.toString());
        }
        try (Connection conn = Class_Conexao.GetConnection(); Statement st = conn.createStatement()) {
            // There is no where clause, so every configuration row now points at this account.
            // Each test therefore has to call Conta before generating anything, since a later call
            // overwrites it.
            st.executeUpdate("update BOLETOS_CONFIGURACOES set BOLETO_CONFIG_CONTA=" + id);
        }
        return Integer.parseInt(id);
    }

    @Test
    void boleto_remessa_e_retorno_banco_do_brasil() throws Exception {
        // Values follow the form order. "56789" is the account matched later in the remittance
        // combo, "2345678" is the asserted prefix of the nosso número, and "019" is the variation
        // the remittance screen must show.
        int conta = Conta("Banco do Brasil", "CEDENTE TESTE BOLETOS", "11222333000181", "1234", "56789", "56789", "0", "", "", "2345678", "", "019");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        Integer divida = Class_Save_Update_Contas_Receber.Save_Divida_Receber(Dados_Venda.CLIENTE, "C", "1/1", "TESTE BOLETO", "B1",
                new java.sql.Date(c.getTimeInMillis()), 0.0, 1, 150.0, null, null, null, "", 0.0, 0);

        Boleto boleto = Carne(conta, "Banco do Brasil", divida, c, "019");

        String boleto_id = Dados_Venda.Texto("select CONTA_REC_BOLETO_ID from CONTAS_RECEBER where CONTA_REC_ID=?", divida);
        String nosso_numero = Dados_Venda.Texto("select BOLETO_NOSSO_NUMERO from BOLETOS where BOLETO_ID=?", boleto_id);
        // For example, slip id 42 gives "2345678" + "0000000042" = "23456780000000042", which is
        // 17 digits.
        assertEquals("2345678" + String.format("%010d", Integer.parseInt(boleto_id)), nosso_numero);

        // bar code: bank 001, currency 9, general check digit, due factor, value, free field
        String codigo = boleto.getCodigoDeBarras().write();
        assertEquals(44, codigo.length());
        assertEquals("0019", codigo.substring(0, 4));
        // Position 4 is the general check digit, so it is recomputed over the other 43 digits.
        // Subtracting '0' turns the char into its int value.
        assertEquals(Dv_Codigo_Barras(codigo.substring(0, 4) + codigo.substring(5)), codigo.charAt(4) - '0');
        // Formatting and reparsing both dates drops the time of day. Dividing by the milliseconds
        // in a day and rounding absorbs a daylight-saving hour, leaving a whole number of days
        // since the base date.
        long fator = Math.round((new SimpleDateFormat("dd.MM.yyyy").parse(new SimpleDateFormat("dd.MM.yyyy").format(c.getTime())).getTime()
                - new SimpleDateFormat("dd.MM.yyyy").parse("07.10.1997").getTime()) / 86400000.0);
        // from 22.02.2025 the factor starts again at 1000 (FEBRABAN), so both counts are taken
        String fator_texto = codigo.substring(5, 9);
        // Example of the restarted count: 10000 days gives (10000 - 1000) % 9000 + 1000 = 1000,
        // and 10001 gives 1001. Accepting either form lets the test pass on both sides of the
        // restart.
        assertTrue(fator_texto.equals(String.format("%04d", fator)) || fator_texto.equals(String.format("%04d", (fator - 1000) % 9000 + 1000)), fator_texto + " / " + fator);
        // The value is in cents on ten digits: 150.0 becomes 15000, padded to "0000015000".
        assertEquals("0000015000", codigo.substring(9, 19));
        // The free field at positions 19 to 43 is six zeros, the 17-digit nosso número and "17",
        // so 6 + 17 + 2 = 25 digits.
        assertEquals("000000" + nosso_numero + "17", codigo.substring(19));

        // digitable line: the same digits in three fields with a modulus 10 digit each, then the
        // general digit and factor + value
        String linha = boleto.getLinhaDigitavel().write().replaceAll("[^0-9]", "");
        assertEquals(47, linha.length());
        // Field 1 is bank and currency (code 0-3) plus the first five free-field digits (code
        // 19-23), and it is followed by its own modulus 10 digit at position 9.
        assertEquals(codigo.substring(0, 4) + codigo.substring(19, 24), linha.substring(0, 9));
        assertEquals(Dv_Modulo10(linha.substring(0, 9)), linha.charAt(9) - '0');
        assertEquals(codigo.substring(24, 34), linha.substring(10, 20));
        assertEquals(Dv_Modulo10(linha.substring(10, 20)), linha.charAt(20) - '0');
        assertEquals(codigo.substring(34, 44), linha.substring(21, 31));
        assertEquals(Dv_Modulo10(linha.substring(21, 31)), linha.charAt(31) - '0');
        // After the three fields come the general check digit copied from code position 4 and then
        // the 14 digits of factor and value.
        assertEquals(codigo.substring(4, 5), linha.substring(32, 33));
        assertEquals(codigo.substring(5, 19), linha.substring(33));

        // remittance of today's slips of the account
        String hoje = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        // The name is today's date with the dots turned into underscores (dd_MM_yyyy). Deleting
        // the file first ensures the lines read below come from this generation.
        File remessa = new File("boletos gerados/Arquivo_Remessa_Banco_Brasil_" + hoje.replace(".", "_") + ".txt");
        remessa.delete();
        Interface_Gerar_Arquivo_Remessa tela = new Interface_Gerar_Arquivo_Remessa();
        // Picks the entry for account 56789. If several entries match, the last one wins.
        for (int i = 0; i < tela.txt_conta.getItemCount(); i++) {
            if (tela.txt_conta.getItemAt(i).contains("/ C. 56789")) {
                tela.txt_conta.setSelectedIndex(i);
            }
        }
        // The variation is expected to come from the selected account's registration.
        assertEquals("019", tela.txt_variacao.getText());
        List<String> mensagens = Db.closingDialogs(tela::Gerar);
        List<String> linhas = Files.readAllLines(remessa.toPath(), StandardCharsets.ISO_8859_1);
        // Requires at least a header, a detail and a trailer, and shows the dialog messages if
        // there are fewer lines.
        assertTrue(linhas.size() >= 3, mensagens.toString());
        assertTrue(linhas.get(0).startsWith("01REMESSA"), linhas.get(0));
        assertTrue(linhas.stream().allMatch(l -> l.length() == 400));
        assertTrue(linhas.stream().anyMatch(l -> l.contains(nosso_numero)));
        // Writing the file must also stamp the slip with a remittance number greater than zero.
        assertTrue(Dados_Venda.Numero("select BOLETO_COD_REMESSA from BOLETOS where BOLETO_ID=?", boleto_id) > 0);
        // header positions 101-107: the remittance number just given to the day's slips
        assertEquals(String.format("%07d", (int) Dados_Venda.Numero("select max(BOLETO_COD_REMESSA) from BOLETOS where BOLETO_CONTA_ID=? and CAST(BOLETO_DATA as DATE)=current_date", conta)),
                linhas.get(0).substring(100, 107));

        // return file: the title paid in full
        StringBuilder detalhe = new StringBuilder("7" + " ".repeat(399));
        detalhe.replace(63, 80, nosso_numero);
        detalhe.replace(253, 266, "0000000015000");
        detalhe.replace(266, 279, "0000000000000");
        File retorno = File.createTempFile("retorno_bb", ".ret");
        // Header "0" and trailer "9" lines, padded to 400, surround the detail. ISO-8859-1 writes
        // one byte per char.
        Files.write(retorno.toPath(), List.of("0" + " ".repeat(399), detalhe.toString(), "9" + " ".repeat(399)), StandardCharsets.ISO_8859_1);
        // A fresh list is passed because this test checks only the messages, not the listed rows.
        mensagens = Baixando(() -> Class_Arquivo_Retorno_Banco_Brasil.Retorno_Banco_Brasil(retorno.getAbsolutePath()), new ArrayList<>());
        retorno.delete();
        assertTrue(mensagens.contains("Baixa realizada com sucesso!"), mensagens.toString());
        assertEquals("S", Dados_Venda.Texto("select BOLETO_PAGO from BOLETOS where BOLETO_ID=?", boleto_id), mensagens.toString());
        // Full payment leaves the receivable at zero and records the 150,00 paid in NORLAREN.
        assertEquals(0.0, Dados_Venda.Numero("select CONTA_REC_VALOR from CONTAS_RECEBER where CONTA_REC_ID=?", divida), 0.001);
        assertEquals(150.0, Dados_Venda.Numero("select CONTA_REC_HIST_VALOR from NORLAREN where CONTA_REC_ID=?", divida), 0.001);
        assertEquals("BAIXA ATRAVÉS DO ARQUIVO DE RETORNO DO BANCO DO BRASIL", Dados_Venda.Texto("select CONTA_REC_HIST_INF from NORLAREN where CONTA_REC_ID=?", divida));
    }

    @Test
    void retorno_sicredi_baixa_o_boleto_pago_de_dois() throws Exception {
        // Values follow the form order. "54321" reappears as the start of the remittance file name
        // in remessa_sicredi_tira_os_acentos_do_pagador.
        int conta = Conta("Sicredi", "CEDENTE SICREDI BOLETOS", "11222333000181", "0710", "12345", "54321", "0", "", "02", "", "", "");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        Integer[] dividas = new Integer[2];
        String[] nosso_numero = new String[2];
        // Two receivables and two slips are created. Only the first is paid in the file, and the
        // second checks that the write-off picks the slip by its nosso número.
        for (int i = 0; i < 2; i++) {
            Integer divida = Class_Save_Update_Contas_Receber.Save_Divida_Receber(Dados_Venda.CLIENTE, "C", "1/1", "TESTE BOLETO SICREDI", "S" + i,
                    new java.sql.Date(c.getTimeInMillis()), 0.0, 1, 150.0, null, null, null, "", 0.0, 0);
            Carne(conta, "Sicredi", divida, c, "");
            dividas[i] = divida;
            // Reaches the slip through the receivable's CONTA_REC_BOLETO_ID.
            nosso_numero[i] = Dados_Venda.Texto("select BOLETO_NOSSO_NUMERO from BOLETOS inner join CONTAS_RECEBER on CONTA_REC_BOLETO_ID=BOLETO_ID where CONTA_REC_ID=?", divida);
        }

        // Sicredi's return file (CNAB 400) paying the first slip with 2,35 of interest: collection type at 13, nosso número digits at 47, amount at 253, interest at 266
        StringBuilder detalhe = new StringBuilder("1" + " ".repeat(399));
        detalhe.replace(13, 14, "C");
        // The nosso número minus its '/' and '-' fills 47-55. The yy/2nnnnn-d form asserted in the
        // six-digit test has nine digits, exactly the range length.
        detalhe.replace(47, 56, nosso_numero[0].replaceAll("[^0-9]", ""));
        detalhe.replace(253, 266, "0000000015000");
        // 235 cents is 2,35 of interest, which the listed row shows as 2.35.
        detalhe.replace(266, 279, "0000000000235");
        File retorno = File.createTempFile("retorno_sicredi", ".ret");
        Files.write(retorno.toPath(), List.of("0" + " ".repeat(399), detalhe.toString(), "9" + " ".repeat(399)), StandardCharsets.ISO_8859_1);
        // Boletos > Arquivo Retorno: the Sicredi account and the file
        Interface_Arquivo_Retorno tela = new Interface_Arquivo_Retorno(null, false);
        for (int i = 0; i < tela.txt_conta.getItemCount(); i++) {
            // Combo entries end with the account id in parentheses. If several match, the last one
            // wins.
            if (tela.txt_conta.getItemAt(i).endsWith("(" + conta + ")")) {
                tela.txt_conta.setSelectedIndex(i);
            }
        }
        tela.txt_arquivo.setText(retorno.getAbsolutePath());
        List<String> listados = new ArrayList<>();
        List<String> mensagens = Baixando(tela::Processar, listados);
        retorno.delete();
        // Exactly one listed row, holding the first slip's nosso número, its receivable id and the
        // interest.
        assertEquals(List.of(nosso_numero[0] + " " + dividas[0] + " 2.35"), listados, mensagens.toString());
        assertTrue(mensagens.contains("Baixa realizada com sucesso!"), mensagens.toString());
        assertEquals("S", Dados_Venda.Texto("select BOLETO_PAGO from BOLETOS where BOLETO_NOSSO_NUMERO=?", nosso_numero[0]));
        assertEquals(0.0, Dados_Venda.Numero("select CONTA_REC_VALOR from CONTAS_RECEBER where CONTA_REC_ID=?", dividas[0]), 0.001);
        assertEquals(2.35, Dados_Venda.Numero("select CONTA_REC_HIST_JURO from NORLAREN where CONTA_REC_ID=?", dividas[0]), 0.001);
        assertEquals("BAIXA ATRAVÉS DO ARQUIVO DE RETORNO DO SICREDI", Dados_Venda.Texto("select CONTA_REC_HIST_INF from NORLAREN where CONTA_REC_ID=?", dividas[0]));
        // the other slip stays open
        assertTrue(!"S".equals(Dados_Venda.Texto("select BOLETO_PAGO from BOLETOS where BOLETO_NOSSO_NUMERO=?", nosso_numero[1])));
        assertEquals(150.0, Dados_Venda.Numero("select CONTA_REC_VALOR from CONTAS_RECEBER where CONTA_REC_ID=?", dividas[1]), 0.001);
    }

    @Test
    void remessa_sicredi_tira_os_acentos_do_pagador() throws Exception {
        int conta = Conta("Sicredi", "CEDENTE SICREDI BOLETOS", "11222333000181", "0710", "12345", "54321", "0", "", "02", "", "", "");
        // a payer of its own, named and living with accents (a copy of the test client)
        String nome = "JOSÉ DA CONCEIÇÃO " + System.currentTimeMillis() % 1000000;
        // Firebird's system table gives the client columns except the three set explicitly, and
        // list() joins them with commas. The insert therefore copies every other column from the
        // test client.
        String colunas = Dados_Venda.Texto("select list(trim(RDB$FIELD_NAME)) from RDB$RELATION_FIELDS where RDB$RELATION_NAME='CLIENTES' and RDB$FIELD_NAME not in ('CLIENTE_ID','CLIENTE_NOME','CLIENTE_LOGRADOURO')");
        // The new id is computed as max+1 inside the insert itself. The street also carries
        // accents, so both name and address are checked.
        try (Connection conn = Class_Conexao.GetConnection(); java.sql.PreparedStatement st = conn.prepareStatement("insert into CLIENTES (CLIENTE_ID, CLIENTE_NOME, CLIENTE_LOGRADOURO, " + colunas
                + ") select (select max(CLIENTE_ID)+1 from CLIENTES), ?, ?, " + colunas + " from CLIENTES where CLIENTE_ID=?")) {
            st.setString(1, nome);
            st.setString(2, "AVENIDA SÃO JOÃO");
            st.setInt(3, Dados_Venda.CLIENTE);
            st.executeUpdate();
        }
        int cliente = Integer.parseInt(Dados_Venda.Texto("select CLIENTE_ID from CLIENTES where CLIENTE_NOME=?", nome));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        Integer divida = Class_Save_Update_Contas_Receber.Save_Divida_Receber(cliente, "C", "1/1", "TESTE REMESSA SICREDI", "SA",
                new java.sql.Date(c.getTimeInMillis()), 0.0, 1, 150.0, null, null, null, "", 0.0, 0);
        // Building the screen fills its static fields. The account id is checked, and the client
        // fields are then replaced with the new client before generation.
        new Interface_Gerar_Boleto();
        assertEquals(String.valueOf(conta), Interface_Gerar_Boleto.txt_conta_id.getText());
        Interface_Gerar_Boleto.txt_cliente_tipo.setText("C");
        Interface_Gerar_Boleto.txt_cliente_id.setText(String.valueOf(cliente));
        Interface_Gerar_Boleto.txt_cliente_nome.setText(nome);
        Interface_Gerar_Boleto.check_boleto_carne.setSelected(true);
        List<Boleto> carne = new ArrayList<>();
        List<String> mensagens = Db.closingDialogs(() -> Class_Geracao_Boletos.Gerar_Boletos(carne, 0, new SimpleDateFormat("dd.MM.yyyy").format(c.getTime()),
                150.0, 1.0, 2.0, "", 0, "1/1", "S", String.valueOf(divida), "", 0, 0));
        assertEquals(1, carne.size(), mensagens.toString());

        // the day's remittance of the account: file <código do cedente><month as 1-9, O, N or D><day>.crm
        Date hoje = new Date();
        String mes = new SimpleDateFormat("MM").format(hoje);
        // Months 10, 11 and 12 become O, N and D. Any other month drops its leading zero, so "03"
        // becomes "3".
        mes = mes.equals("10") ? "O" : mes.equals("11") ? "N" : mes.equals("12") ? "D" : mes.substring(1);
        new File("boletos gerados").mkdirs();
        // The name is code 54321, then the month char, then the two-digit day, then .crm. It is
        // deleted first so the read below sees this run's file.
        File remessa = new File("boletos gerados/54321" + mes + new SimpleDateFormat("dd").format(hoje) + ".crm");
        remessa.delete();
        mensagens = Db.closingDialogs(() -> Class_Geracao_Arquivo_Remessa.Gerar_Arquivo_Remessa(new SimpleDateFormat("dd.MM.yyyy").format(hoje), conta, "", 1));
        List<String> linhas = Files.readAllLines(remessa.toPath(), StandardCharsets.ISO_8859_1);
        // Only É, Ç and Ã are replaced, which covers every accented letter in the name: "JOSÉ DA
        // CONCEIÇÃO" becomes "JOSE DA CONCEICAO".
        String linha = linhas.stream().filter(l -> l.contains(nome.replace("É", "E").replace("Ç", "C").replace("Ã", "A"))).findFirst().orElse(null);
        assertTrue(linha != null, mensagens + " " + linhas);
        assertTrue(linha.contains("AVENIDA SAO JOAO, 20, CENTRO"), linha);
        // Stripping the accents must keep the record at exactly 400 chars.
        assertEquals(400, linha.length(), linha);
    }

    @Test
    void boleto_bradesco_em_pagina_fica_gravado() throws Exception {
        int conta = Conta("Bradesco", "CEDENTE BRADESCO BOLETOS", "11222333000181", "12345", "1234567", "1234567", "0", "", "", "", "", "");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        Integer divida = Class_Save_Update_Contas_Receber.Save_Divida_Receber(Dados_Venda.CLIENTE, "C", "1/1", "TESTE BOLETO BRADESCO", "BR1",
                new java.sql.Date(c.getTimeInMillis()), 0.0, 1, 150.0, null, null, null, "", 0.0, 0);
        new Interface_Gerar_Boleto();
        assertEquals(String.valueOf(conta), Interface_Gerar_Boleto.txt_conta_id.getText());
        Interface_Gerar_Boleto.txt_cliente_tipo.setText("C");
        Interface_Gerar_Boleto.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Interface_Gerar_Boleto.txt_cliente_nome.setText("CLIENTE TESTE VENDAS");
        Interface_Gerar_Boleto.check_boleto_pagina.setSelected(true);
        new File("boletos gerados").mkdirs();
        // A one-element array lets the lambda pass back the file name that Gerar_Boletos returns.
        String[] nome = new String[1];
        List<String> mensagens = Db.closingDialogs(() -> nome[0] = Class_Geracao_Boletos.Gerar_Boletos(new ArrayList<>(), 0, new SimpleDateFormat("dd.MM.yyyy").format(c.getTime()),
                150.0, 1.0, 2.0, "", 0, "1/1", "S", String.valueOf(divida), "", 0, 0));

        // the PDF is written; when no viewer can open it (as here), the slip stays stored and linked
        assertTrue(new File(nome[0]).length() > 0, mensagens.toString());
        String boleto_id = Dados_Venda.Texto("select CONTA_REC_BOLETO_ID from CONTAS_RECEBER where CONTA_REC_ID=?", divida);
        assertTrue(boleto_id != null, mensagens.toString());
        // For example, slip id 42 gives "09/00000000042", which is the first 14 chars of the
        // stored nosso número.
        assertEquals("09/" + String.format("%011d", Integer.parseInt(boleto_id)), Dados_Venda.Texto("select BOLETO_NOSSO_NUMERO from BOLETOS where BOLETO_ID=?", boleto_id).substring(0, 14));
    }

    @Test
    void boleto_hsbc_com_codigo_de_cedente_curto_nao_fica_gravado() throws Exception {
        // a beneficiary code of four characters: the slip cannot show "agência/código" and is not issued
        int conta = Conta("Hsbc", "CEDENTE HSBC CEDENTE CURTO", "11222333000181", "1234", "45678", "1234", "5", "12345", "", "", "", "");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        Integer divida = Class_Save_Update_Contas_Receber.Save_Divida_Receber(Dados_Venda.CLIENTE, "C", "1/1", "TESTE BOLETO HSBC", "H1",
                new java.sql.Date(c.getTimeInMillis()), 0.0, 1, 150.0, null, null, null, "", 0.0, 0);
        new Interface_Gerar_Boleto();
        assertEquals(String.valueOf(conta), Interface_Gerar_Boleto.txt_conta_id.getText());
        Interface_Gerar_Boleto.txt_cliente_tipo.setText("C");
        Interface_Gerar_Boleto.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Interface_Gerar_Boleto.txt_cliente_nome.setText("CLIENTE TESTE VENDAS");
        Interface_Gerar_Boleto.check_boleto_carne.setSelected(true);
        List<Boleto> carne = new ArrayList<>();
        List<String> mensagens = Db.closingDialogs(() -> Class_Geracao_Boletos.Gerar_Boletos(carne, 0, new SimpleDateFormat("dd.MM.yyyy").format(c.getTime()),
                150.0, 1.0, 2.0, "", 0, "1/1", "S", String.valueOf(divida), "", 0, 0));

        // no slip is handed on, and the receivable keeps no link to a slip row without its nosso número
        assertTrue(carne.stream().allMatch(b -> b == null), mensagens.toString());
        assertEquals(null, Dados_Venda.Texto("select CONTA_REC_BOLETO_ID from CONTAS_RECEBER where CONTA_REC_ID=?", divida), mensagens.toString());
    }

    @Test
    void boleto_cujo_arquivo_nao_sai_fica_ligado_a_conta() throws Exception {
        int conta = Conta("Sicredi", "CEDENTE SICREDI BOLETOS", "11222333000181", "0710", "12345", "54321", "0", "", "02", "", "", "");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        Integer divida = Class_Save_Update_Contas_Receber.Save_Divida_Receber(Dados_Venda.CLIENTE, "C", "1/1", "TESTE REMOVER BOLETO", "RB",
                new java.sql.Date(c.getTimeInMillis()), 0.0, 1, 150.0, null, null, null, "", 0.0, 0);
        Carne(conta, "Sicredi", divida, c, "");
        String boleto_id = Dados_Venda.Texto("select CONTA_REC_BOLETO_ID from CONTAS_RECEBER where CONTA_REC_ID=?", divida);
        String nosso_numero = Dados_Venda.Texto("select BOLETO_NOSSO_NUMERO from BOLETOS where BOLETO_ID=?", boleto_id);
        // the slip's file is a folder with a file in it, which cannot be deleted
        File pasta = Files.createTempDirectory("boleto_remover").toFile();
        File dentro = new File(pasta, "outro.pdf");
        Files.write(dentro.toPath(), new byte[]{1});
        try (Connection conn = Class_Conexao.GetConnection(); java.sql.PreparedStatement st = conn.prepareStatement("update BOLETOS set BOLETO_NOME_ARQUIVO=? where BOLETO_ID=?")) {
            st.setString(1, pasta.getAbsolutePath());
            st.setString(2, boleto_id);
            st.executeUpdate();
        }

        // Boletos: the slip found by its nosso número, checked, "Remover" confirmed
        new Interface_Boletos();
        // txt_nosso_numero is private, so it is reached by reflection. get(null) works because the
        // field is static.
        java.lang.reflect.Field filtro = Interface_Boletos.class.getDeclaredField("txt_nosso_numero");
        filtro.setAccessible(true);
        ((javax.swing.JTextField) filtro.get(null)).setText(nosso_numero);
        Interface_Boletos.Get_Boletos();
        // The nosso número filter must narrow the open slips to exactly this one.
        assertEquals(1, Interface_Boletos.Table_Aberto.getRowCount());
        Interface_Boletos.Table_Aberto.setValueAt(true, 0, 7);
        // Answers YES only to the dialog with that title. Any other dialog returns false.
        List<String> mensagens = Db.answeringDialogs(d -> {
            if ("PERGUNTA DO SISTEMA".equals(d.getTitle())) {
                Db.components(d.getContentPane(), javax.swing.JOptionPane.class).get(0).setValue(javax.swing.JOptionPane.YES_OPTION);
                return true;
            }
            return false;
        }, () -> Interface_Boletos.btn_remover.doClick());
        // The file goes first, because the folder can only be deleted once it is empty.
        dentro.delete();
        pasta.delete();

        // the slip stays, still linked to its receivable, and the user is told
        assertEquals(nosso_numero, Dados_Venda.Texto("select BOLETO_NOSSO_NUMERO from BOLETOS where BOLETO_ID=?", boleto_id));
        assertEquals(boleto_id, Dados_Venda.Texto("select CONTA_REC_BOLETO_ID from CONTAS_RECEBER where CONTA_REC_ID=?", divida), mensagens.toString());
        assertTrue(mensagens.contains("Não foi possível remover o boleto " + boleto_id + "!"), mensagens.toString());
    }

    @Test
    void envio_por_email_lista_o_boleto_na_thread_da_tela() throws Exception {
        int conta = Conta("Sicredi", "CEDENTE SICREDI BOLETOS", "11222333000181", "0710", "12345", "54321", "0", "", "02", "", "", "");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        Integer divida = Class_Save_Update_Contas_Receber.Save_Divida_Receber(Dados_Venda.CLIENTE, "C", "1/1", "TESTE ENVIO BOLETO", "EB",
                new java.sql.Date(c.getTimeInMillis()), 0.0, 1, 150.0, null, null, null, "", 0.0, 0);
        Carne(conta, "Sicredi", divida, c, "");
        String boleto_id = Dados_Venda.Texto("select CONTA_REC_BOLETO_ID from CONTAS_RECEBER where CONTA_REC_ID=?", divida);
        // the slip's payer: a copy of the test client without e-mail, so no mail goes out and the row says "Falha"
        String nome = "CLIENTE SEM EMAIL " + System.nanoTime();
        String colunas = Dados_Venda.Texto("select list(trim(RDB$FIELD_NAME)) from RDB$RELATION_FIELDS where RDB$RELATION_NAME='CLIENTES' and RDB$FIELD_NAME not in ('CLIENTE_ID','CLIENTE_NOME','CLIENTE_EMAIL')");
        try (Connection conn = Class_Conexao.GetConnection(); java.sql.PreparedStatement st = conn.prepareStatement("insert into CLIENTES (CLIENTE_ID, CLIENTE_NOME, CLIENTE_EMAIL, " + colunas
                + ") select (select max(CLIENTE_ID)+1 from CLIENTES), ?, '', " + colunas + " from CLIENTES where CLIENTE_ID=?")) {
            st.setString(1, nome);
            st.setInt(2, Dados_Venda.CLIENTE);
            st.executeUpdate();
        }
        // The slip is moved to the new client so that the e-mail screen sees a payer with no
        // address.
        try (Connection conn = Class_Conexao.GetConnection(); java.sql.PreparedStatement st = conn.prepareStatement("update BOLETOS set BOLETO_CLIENTE_ID=(select CLIENTE_ID from CLIENTES where CLIENTE_NOME=?) where BOLETO_ID=?")) {
            st.setString(1, nome);
            st.setString(2, boleto_id);
            st.executeUpdate();
        }

        // Boletos > E-mail: the screen is opened from the event thread and lists each slip as it goes
        Interface_Enviar_Boletos_Mail.BOLETO_ID.clear();
        Interface_Enviar_Boletos_Mail.BOLETO_ID.add(Integer.parseInt(boleto_id));
        java.lang.reflect.Field campo = Interface_Enviar_Boletos_Mail.class.getDeclaredField("Table_Console");
        campo.setAccessible(true);
        javax.swing.JTable[] tabela = new javax.swing.JTable[1];
        List<Boolean> na_thread_da_tela = java.util.Collections.synchronizedList(new ArrayList<>());
        List<String> mensagens = Db.closingDialogs(() -> {
            try {
                // The screen is built inside invokeAndWait on the event thread. The private static
                // Table_Console is fetched there, and a listener records for each model change
                // whether it ran on that thread.
                SwingUtilities.invokeAndWait(() -> {
                    new Interface_Enviar_Boletos_Mail();
                    try {
                        tabela[0] = (javax.swing.JTable) campo.get(null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    tabela[0].getModel().addTableModelListener(e -> na_thread_da_tela.add(SwingUtilities.isEventDispatchThread()));
                });
                // Polls up to 200 × 50 ms (about 10 s) until the screen has emptied BOLETO_ID.
                for (int i = 0; i < 200 && !Interface_Enviar_Boletos_Mail.BOLETO_ID.isEmpty(); i++) {
                    Thread.sleep(50);
                }
                // the end message comes after the list is cleared: wait until it is closed too
                for (int i = 0; i < 100 && (i < 2 || java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof javax.swing.JDialog && w.isShowing())); i++) {
                    SwingUtilities.invokeAndWait(() -> { });
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // Exactly one model change is expected, and it must have run on the event thread.
        assertEquals(List.of(true), na_thread_da_tela, mensagens.toString());
        assertEquals(1, tabela[0].getRowCount(), mensagens.toString());
        // Columns 0 to 2 hold the payer name, the slip kind and the result.
        assertEquals(nome + " CARNÊ Falha", tabela[0].getValueAt(0, 0) + " " + tabela[0].getValueAt(0, 1) + " " + tabela[0].getValueAt(0, 2));
    }

    @Test
    void remessa_cresol_de_outra_data_nao_apaga_a_de_hoje() throws Exception {
        int conta = Conta("Cresol", "CEDENTE CRESOL BOLETOS", "11222333000181", "12345", "98765", "98765", "0", "", "", "1234567", "", "");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        // a slip of the account stored today, as the Cresol carnê stores it, with a numeric nosso número
        Integer boleto_id = Class_Save_Boletos.Save_Boleto(conta, Dados_Venda.CLIENTE, null, "", new SimpleDateFormat("dd.MM.yyyy").format(c.getTime()),
                150.0, 1.0, 2.0, 0, "1/1", "", "S", "S", "boletos gerados/carne_cresol_teste.pdf", "", 0, 0);
        // Eleven zero-padded digits from nanoTime: for example, 123456 becomes "00000123456".
        String nosso_numero = String.format("%011d", System.nanoTime() % 1000000L);
        try (Connection conn = Class_Conexao.GetConnection(); java.sql.PreparedStatement st = conn.prepareStatement("update BOLETOS set BOLETO_NOSSO_NUMERO=? where BOLETO_ID=?")) {
            st.setString(1, nosso_numero);
            st.setInt(2, boleto_id);
            st.executeUpdate();
        }

        // today's remittance of the account, file <yyMMdd>.rem
        Date hoje = new Date();
        new File("boletos gerados").mkdirs();
        // Today's file, named yyMMdd.rem. It is deleted first so that its existence below proves
        // this run wrote it.
        File remessa = new File("boletos gerados/" + new SimpleDateFormat("yyMMdd").format(hoje) + ".rem");
        remessa.delete();
        List<String> mensagens = Db.closingDialogs(() -> Class_Geracao_Arquivo_Remessa.Gerar_Arquivo_Remessa(new SimpleDateFormat("dd.MM.yyyy").format(hoje), conta, "", 1));
        assertTrue(remessa.exists(), mensagens.toString());
        List<String> linhas = Files.readAllLines(remessa.toPath(), StandardCharsets.ISO_8859_1);
        assertTrue(linhas.stream().anyMatch(l -> l.contains(nosso_numero)), mensagens + " " + linhas);

        // then yesterday's, which has no slips: today's file stays as it was
        Calendar ontem = Calendar.getInstance();
        ontem.add(Calendar.DATE, -1);
        // Yesterday has no slips, so generation must report that it has no records and leave
        // today's file exactly as read above.
        mensagens = Db.closingDialogs(() -> Class_Geracao_Arquivo_Remessa.Gerar_Arquivo_Remessa(new SimpleDateFormat("dd.MM.yyyy").format(ontem.getTime()), conta, "", 1));
        assertTrue(mensagens.contains("Não existem registros para que o arquivo de remessa Cresol possa ser gerado!"), mensagens.toString());
        assertTrue(remessa.exists(), mensagens.toString());
        assertEquals(linhas, Files.readAllLines(remessa.toPath(), StandardCharsets.ISO_8859_1));
    }

    /** A Sicredi slip whose id has reached six digits keeps the nosso número of yy, byte 2, five-digit sequence and check digit. */
    @Test
    void boleto_sicredi_de_id_com_seis_digitos_mantem_a_sequencia_de_cinco() throws Exception {
        int conta = Conta("Sicredi", "CEDENTE SICREDI BOLETOS", "11222333000181", "0710", "12345", "54321", "0", "", "02", "", "", "");
        // the slips' numbering after long use
        if (Dados_Venda.Numero("select gen_id(GEN_BOLETOS, 0) from RDB$DATABASE") < 100041) {
            try (Connection conn = Class_Conexao.GetConnection(); Statement st = conn.createStatement()) {
                st.execute("set generator GEN_BOLETOS to 100041");
            }
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        Integer divida = Class_Save_Update_Contas_Receber.Save_Divida_Receber(Dados_Venda.CLIENTE, "C", "1/1", "TESTE BOLETO SICREDI", "S6",
                new java.sql.Date(c.getTimeInMillis()), 0.0, 1, 150.0, null, null, null, "", 0.0, 0);
        Carne(conta, "Sicredi", divida, c, "");
        int boleto_id = Integer.parseInt(Dados_Venda.Texto("select CONTA_REC_BOLETO_ID from CONTAS_RECEBER where CONTA_REC_ID=?", divida));
        // Ids have reached six digits, so this checks the case where id % 100000 is needed to fit
        // five positions.
        assertTrue(boleto_id >= 100000, String.valueOf(boleto_id));
        String nosso_numero = Dados_Venda.Texto("select BOLETO_NOSSO_NUMERO from BOLETOS where BOLETO_ID=?", boleto_id);
        // For example, id 100042 gives 100042 % 100000 = 42, padded to "00042", so the first nine
        // chars are "<yy>/200042".
        assertEquals(new SimpleDateFormat("yy").format(new Date()) + "/2" + String.format("%05d", boleto_id % 100000), nosso_numero.substring(0, 9), nosso_numero);
        // The whole form is a two-digit year, "/2", five digits, "-" and one check digit.
        assertTrue(nosso_numero.matches("[0-9]{2}/2[0-9]{5}-[0-9]"), nosso_numero);
    }

    /** The slip (carnê) of 150,00 due on c that "Gerar Boleto" issues for the receivable from the configured account. */
    private static Boleto Carne(int conta, String banco, Integer divida, Calendar c, String variacao) {
        // Each call builds a new screen. Its account and bank must match what Conta configured
        // before the client fields are overwritten with the test client.
        new Interface_Gerar_Boleto();
        assertEquals(String.valueOf(conta), Interface_Gerar_Boleto.txt_conta_id.getText());
        assertEquals(banco, Interface_Gerar_Boleto.txt_conta_banco.getText());
        Interface_Gerar_Boleto.txt_cliente_tipo.setText("C");
        Interface_Gerar_Boleto.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Interface_Gerar_Boleto.txt_cliente_nome.setText("CLIENTE TESTE VENDAS");
        Interface_Gerar_Boleto.check_boleto_carne.setSelected(true);
        List<Boleto> carne = new ArrayList<>();
        // variacao is passed through as given, and the callers here use "" for accounts without a
        // variation.
        List<String> mensagens = Db.closingDialogs(() -> Class_Geracao_Boletos.Gerar_Boletos(carne, 0, new SimpleDateFormat("dd.MM.yyyy").format(c.getTime()),
                150.0, 1.0, 2.0, "", 0, "1/1", "S", String.valueOf(divida), variacao, 0, 0));
        // One installment must give exactly one slip, which is returned for the bar-code and
        // digitable-line checks.
        assertEquals(1, carne.size(), mensagens.toString());
        return carne.get(0);
    }

    /**
     * Runs the reading of a return file; when the write-off dialog shows, keeps its rows ("nosso número",
     * receivable and interest) in listados and clicks its own "Confirmar Baixa". Returns the messages shown.
     */
    private static List<String> Baixando(Runnable leitura, List<String> listados) {
        // The watcher polls every 50 ms, up to 200 times (about 10 s), for a showing write-off
        // window. If none appears, it ends and listados stays empty.
        Thread confirma = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Interface_Baixa_Boletos && w.isShowing()) {
                        // Rows are read and the button clicked on the event thread. Columns 0, 5
                        // and 4 give nosso número, receivable and interest, in the order the tests
                        // compare them.
                        SwingUtilities.invokeLater(() -> {
                            for (int r = 0; r < Interface_Baixa_Boletos.Table.getRowCount(); r++) {
                                listados.add(Interface_Baixa_Boletos.Table.getValueAt(r, 0) + " " + Interface_Baixa_Boletos.Table.getValueAt(r, 5) + " " + Interface_Baixa_Boletos.Table.getValueAt(r, 4));
                            }
                            ((Interface_Baixa_Boletos) w).btn_confirmar.doClick();
                        });
                        // Returns right after scheduling, so the window is confirmed only once.
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        confirma.start();
        return Db.closingDialogs(() -> {
            // The reading runs on the calling thread, while the watcher answers the write-off
            // window from its own thread.
            leitura.run();
            // the confirmation's message comes after its window closes: wait until it is closed too
            try {
                // join only ensures the click was scheduled. The first invokeAndWait below also
                // ensures it has run, since the event queue processes runnables in order.
                confirma.join();
                for (int i = 0; i < 100 && (i < 2 || java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof javax.swing.JDialog && w.isShowing())); i++) {
                    SwingUtilities.invokeAndWait(() -> { });
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Modulus 11 over the 43 digits, weights 2 to 9 from the right; 0, 10 and 11 give 1. */
    private static int Dv_Codigo_Barras(String digitos) {
        int soma = 0;
        int peso = 2;
        for (int i = digitos.length() - 1; i >= 0; i--) {
            soma += (digitos.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        // For example, over "123": 3×2 + 2×3 + 1×4 = 16, 16 % 11 = 5, 11 - 5 = 6. A sum of 22
        // gives 11 - 0 = 11, which is returned as 1.
        int dv = 11 - soma % 11;
        return (dv == 0 || dv > 9) ? 1 : dv;
    }

    /** Modulus 10, weights 2 and 1 from the right, the digits of each product added. */
    private static int Dv_Modulo10(String digitos) {
        int soma = 0;
        int peso = 2;
        for (int i = digitos.length() - 1; i >= 0; i--) {
            int p = (digitos.charAt(i) - '0') * peso;
            // Adding p / 10 and p % 10 sums the digits of a product, so 7 × 2 = 14 adds 1 + 4 = 5.
            soma += p / 10 + p % 10;
            peso = peso == 2 ? 1 : 2;
        }
        // For example, over "01": 1×2 + 0×1 = 2, then (10 - 2) % 10 = 8. The outer % 10 turns a
        // sum ending in 0 into the digit 0 rather than 10.
        return (10 - soma % 10) % 10;
    }
}
