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
 * Jobs 20-22: a Banco do Brasil slip (carteira 17, convênio of 7 digits) issued for a receivable,
 * with its bar code and digitable line checked against the FEBRABAN rules; the remittance file
 * (CNAB 400) of the day; a return file read back into the write-off of the receivable.
 */
class BoletosTest {

    static int conta;

    @BeforeAll
    static void preparar() throws Exception {
        Dados_Venda.Preparar();
        Class_Variaveis_Boletos.USER_ID = Dados_Venda.USUARIO;
        Class_Variaveis_Boletos.SYSTEM_ID = Dados_Venda.TERMINAL;
        Class_Variaveis_Contas_Receber.SYSTEM_ID = Dados_Venda.TERMINAL;
        try (Connection conn = Class_Conexao.GetConnection(); Statement st = conn.createStatement()) {
            String id = Dados_Venda.Texto("select BOLETO_C_ID from BOLETOS_CONTAS where BOLETO_C_TITULAR='CEDENTE TESTE BOLETOS'");
            if (id == null) {
                // Cadastros > Boletos > Contas Bancárias, "Nova Conta", with the seeded Banco do Brasil
                melrivia.Interface_MelriVia tela = new melrivia.Interface_MelriVia();
                Db.button(tela, "Nova Conta").doClick();
                javax.swing.JInternalFrame form = Db.components(tela, javax.swing.JInternalFrame.class).get(0);
                Db.components(form, javax.swing.JComboBox.class).get(0).setSelectedItem(Dados_Venda.Texto("select BANCOS_ID from BANCOS where BANCOS_NOME='Banco do Brasil'") + ". Banco do Brasil");
                String[] valores = {"CEDENTE TESTE BOLETOS", "11222333000181", "1234", "56789", "56789", "0", "", "", "2345678", "", "019"};
                List<javax.swing.JTextField> campos = Db.components(form, javax.swing.JTextField.class);
                for (int i = 0; i < valores.length; i++) {
                    campos.get(i).setText(valores[i]);
                }
                List<String> mensagens = Db.closingDialogs(() -> Db.button(form, "Salvar").doClick());
                id = Dados_Venda.Texto("select BOLETO_C_ID from BOLETOS_CONTAS where BOLETO_C_TITULAR='CEDENTE TESTE BOLETOS'");
                assertTrue(id != null, mensagens.toString());
            }
            conta = Integer.parseInt(id);
            st.executeUpdate("update BOLETOS_CONFIGURACOES set BOLETO_CONFIG_CONTA=" + conta);
        }
    }

    @Test
    void boleto_remessa_e_retorno_banco_do_brasil() throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 30);
        Integer divida = Class_Save_Update_Contas_Receber.Save_Divida_Receber(Dados_Venda.CLIENTE, "C", "1/1", "TESTE BOLETO", "B1",
                new java.sql.Date(c.getTimeInMillis()), 0.0, 1, 150.0, null, null, null, "", 0.0, 0);

        new Interface_Gerar_Boleto();
        assertEquals(String.valueOf(conta), Interface_Gerar_Boleto.txt_conta_id.getText());
        assertEquals("Banco do Brasil", Interface_Gerar_Boleto.txt_conta_banco.getText());
        Interface_Gerar_Boleto.txt_cliente_tipo.setText("C");
        Interface_Gerar_Boleto.txt_cliente_id.setText(String.valueOf(Dados_Venda.CLIENTE));
        Interface_Gerar_Boleto.txt_cliente_nome.setText("CLIENTE TESTE VENDAS");
        Interface_Gerar_Boleto.check_boleto_carne.setSelected(true);
        List<Boleto> carne = new ArrayList<>();
        List<String> mensagens = Db.closingDialogs(() -> Class_Geracao_Boletos.Gerar_Boletos(carne, 0, new SimpleDateFormat("dd.MM.yyyy").format(c.getTime()),
                150.0, 1.0, 2.0, "", 0, "1/1", "S", String.valueOf(divida), "019", 0, 0));
        assertEquals(1, carne.size(), mensagens.toString());
        Boleto boleto = carne.get(0);

        String boleto_id = Dados_Venda.Texto("select CONTA_REC_BOLETO_ID from CONTAS_RECEBER where CONTA_REC_ID=?", divida);
        String nosso_numero = Dados_Venda.Texto("select BOLETO_NOSSO_NUMERO from BOLETOS where BOLETO_ID=?", boleto_id);
        assertEquals("2345678" + String.format("%010d", Integer.parseInt(boleto_id)), nosso_numero);

        // bar code: bank 001, currency 9, general check digit, due factor, value, free field
        String codigo = boleto.getCodigoDeBarras().write();
        assertEquals(44, codigo.length());
        assertEquals("0019", codigo.substring(0, 4));
        assertEquals(Dv_Codigo_Barras(codigo.substring(0, 4) + codigo.substring(5)), codigo.charAt(4) - '0');
        long fator = Math.round((new SimpleDateFormat("dd.MM.yyyy").parse(new SimpleDateFormat("dd.MM.yyyy").format(c.getTime())).getTime()
                - new SimpleDateFormat("dd.MM.yyyy").parse("07.10.1997").getTime()) / 86400000.0);
        // from 22.02.2025 the factor starts again at 1000 (FEBRABAN), so both counts are taken
        String fator_texto = codigo.substring(5, 9);
        assertTrue(fator_texto.equals(String.format("%04d", fator)) || fator_texto.equals(String.format("%04d", (fator - 1000) % 9000 + 1000)), fator_texto + " / " + fator);
        assertEquals("0000015000", codigo.substring(9, 19));
        assertEquals("000000" + nosso_numero + "17", codigo.substring(19));

        // digitable line: the same digits in three fields with a modulus 10 digit each, then the
        // general digit and factor + value
        String linha = boleto.getLinhaDigitavel().write().replaceAll("[^0-9]", "");
        assertEquals(47, linha.length());
        assertEquals(codigo.substring(0, 4) + codigo.substring(19, 24), linha.substring(0, 9));
        assertEquals(Dv_Modulo10(linha.substring(0, 9)), linha.charAt(9) - '0');
        assertEquals(codigo.substring(24, 34), linha.substring(10, 20));
        assertEquals(Dv_Modulo10(linha.substring(10, 20)), linha.charAt(20) - '0');
        assertEquals(codigo.substring(34, 44), linha.substring(21, 31));
        assertEquals(Dv_Modulo10(linha.substring(21, 31)), linha.charAt(31) - '0');
        assertEquals(codigo.substring(4, 5), linha.substring(32, 33));
        assertEquals(codigo.substring(5, 19), linha.substring(33));

        // remittance of today's slips of the account
        String hoje = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        File remessa = new File("boletos gerados/Arquivo_Remessa_Banco_Brasil_" + hoje.replace(".", "_") + ".txt");
        remessa.delete();
        Interface_Gerar_Arquivo_Remessa tela = new Interface_Gerar_Arquivo_Remessa();
        for (int i = 0; i < tela.txt_conta.getItemCount(); i++) {
            if (tela.txt_conta.getItemAt(i).contains("/ C. 56789")) {
                tela.txt_conta.setSelectedIndex(i);
            }
        }
        assertEquals("019", tela.txt_variacao.getText());
        mensagens = Db.closingDialogs(tela::Gerar);
        List<String> linhas = Files.readAllLines(remessa.toPath(), StandardCharsets.ISO_8859_1);
        assertTrue(linhas.size() >= 3, mensagens.toString());
        assertTrue(linhas.get(0).startsWith("01REMESSA"), linhas.get(0));
        assertTrue(linhas.stream().allMatch(l -> l.length() == 400));
        assertTrue(linhas.stream().anyMatch(l -> l.contains(nosso_numero)));
        assertTrue(Dados_Venda.Numero("select BOLETO_COD_REMESSA from BOLETOS where BOLETO_ID=?", boleto_id) > 0);

        // return file: the title paid in full
        StringBuilder detalhe = new StringBuilder("7" + " ".repeat(399));
        detalhe.replace(63, 80, nosso_numero);
        detalhe.replace(253, 266, "0000000015000");
        detalhe.replace(266, 279, "0000000000000");
        File retorno = File.createTempFile("retorno_bb", ".ret");
        Files.write(retorno.toPath(), List.of("0" + " ".repeat(399), detalhe.toString(), "9" + " ".repeat(399)), StandardCharsets.ISO_8859_1);
        Thread confirma = new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Interface_Baixa_Boletos && w.isShowing()) {
                        SwingUtilities.invokeLater(((Interface_Baixa_Boletos) w)::Confirmar);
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
        mensagens = Db.closingDialogs(() -> {
            Class_Arquivo_Retorno_Banco_Brasil.Retorno_Banco_Brasil(retorno.getAbsolutePath());
            // the confirmation's message comes after its window closes: wait until it is closed too
            try {
                confirma.join();
                for (int i = 0; i < 100 && (i < 2 || java.util.Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof javax.swing.JDialog && w.isShowing())); i++) {
                    SwingUtilities.invokeAndWait(() -> { });
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        retorno.delete();
        assertTrue(mensagens.contains("Baixa realizada com sucesso!"), mensagens.toString());
        assertEquals("S", Dados_Venda.Texto("select BOLETO_PAGO from BOLETOS where BOLETO_ID=?", boleto_id), mensagens.toString());
        assertEquals(0.0, Dados_Venda.Numero("select CONTA_REC_VALOR from CONTAS_RECEBER where CONTA_REC_ID=?", divida), 0.001);
        assertEquals(150.0, Dados_Venda.Numero("select CONTA_REC_HIST_VALOR from NORLAREN where CONTA_REC_ID=?", divida), 0.001);
        assertEquals("BAIXA ATRAVÉS DO ARQUIVO DE RETORNO DO BANCO DO BRASIL", Dados_Venda.Texto("select CONTA_REC_HIST_INF from NORLAREN where CONTA_REC_ID=?", divida));
    }

    /** Modulus 11 over the 43 digits, weights 2 to 9 from the right; 0, 10 and 11 give 1. */
    private static int Dv_Codigo_Barras(String digitos) {
        int soma = 0;
        int peso = 2;
        for (int i = digitos.length() - 1; i >= 0; i--) {
            soma += (digitos.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int dv = 11 - soma % 11;
        return (dv == 0 || dv > 9) ? 1 : dv;
    }

    /** Modulus 10, weights 2 and 1 from the right, the digits of each product added. */
    private static int Dv_Modulo10(String digitos) {
        int soma = 0;
        int peso = 2;
        for (int i = digitos.length() - 1; i >= 0; i--) {
            int p = (digitos.charAt(i) - '0') * peso;
            soma += p / 10 + p % 10;
            peso = peso == 2 ? 1 : 2;
        }
        return (10 - soma % 10) % 10;
    }
}
