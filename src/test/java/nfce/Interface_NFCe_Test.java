/*
 * Runs the NFC-e screens end to end on top of NFCeTest's set-up. The set-up adds a keytool
 * certificate named after the company's name and CNPJ, turns on the buyer prompt for the test
 * terminal and sets print mode 'V'. Each test sets a screen's static VENDA_ID, builds the screen,
 * then calls its static action through Db.closingDialogs so dialogs close and their texts are
 * kept. The tests check status, number and key in VENDAS, the files under NFCeTest.pasta and the
 * DANFCE in a JasperViewer. @AfterAll disposes those viewers.
 */
package nfce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import erp.test.Db;
import erp.test.relatorios.RelatoriosPreenchimentoTest;
import erp.test.vendas.Dados_Venda;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.security.Security;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_NFCE_XML;

/**
 * The NFC-e screen's whole path against the authoriser stand-in: a sale issued, signed, sent,
 * stored and printed; a contingency note transmitted later; an authorised note cancelled.
 */
class Interface_NFCe_Test {

    @BeforeAll
    static void preparar() throws Exception {
        // NFCeTest.preparar is called directly because this class does not extend it. It also
        // fills NFCeTest.pasta, used for the certificate path.
        NFCeTest.preparar();
        File pfx = new File(NFCeTest.pasta, "a1.pfx");
        // The alias is the first INF_EMPRESA row's name, a colon and its CNPJ, the same text
        // written to CERTIFICADO_DIGITAL.
        String nome = Dados_Venda.Texto("select first 1 EMPRESA_RAZAO from INF_EMPRESA") + ":" + Dados_Venda.Texto("select first 1 EMPRESA_CNPJ from INF_EMPRESA");
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias", nome, "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-storetype", "PKCS12", "-keystore", pfx.getPath(), "-storepass", "senha123", "-keypass", "senha123",
                "-dname", "CN=" + nome + ", O=Teste, C=BR").inheritIO().start();
        // A failing keytool fails the whole class at set-up.
        assertEquals(0, p.waitFor());
        System.setProperty("certificado.pfx", pfx.getPath());
        System.setProperty("certificado.senha", "senha123");
        // The Windows-MY provider is added only when SunMSCAPI is absent, so it is never
        // registered twice.
        if (Security.getProvider("SunMSCAPI") == null) {
            Security.addProvider(new windows_my.Provedor_Windows_MY());
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            NFCeTest.exec(conn, "delete from CERTIFICADO_DIGITAL");
            // The name goes in as a parameter because it comes from the database.
            try (PreparedStatement ps = conn.prepareStatement("insert into CERTIFICADO_DIGITAL (CERTIFICADO_DIG_NAME, CERTIFICADO_DIG_SENHA) values (?, 'senha123')")) {
                ps.setString(1, nome);
                ps.executeUpdate();
            }
            // the buyer is asked on this terminal, so the screen does not issue by itself
            NFCeTest.exec(conn, "update CONFIGURACOES set CONFIG_SOLICITA_CPF_NFCE = 'S' where CONFIG_MAC = '" + Dados_Venda.TERMINAL + "'");
        }
        // With print mode 'V', the tests expect a visible JasperViewer after issuing.
        Class_Variaveis_NFCE_XML.FORMA_IMPRESSAO_NFCE = "V";
    }

    @AfterAll
    static void limpar() {
        NFCeTest.limpar();
        for (Frame f : Frame.getFrames()) {
            if (f instanceof JasperViewer) {
                f.dispose();
            }
        }
    }

    /**
     * Frame.getFrames also lists hidden frames, so only visible JasperViewer instances are
     * counted.
     */
    static int visualizados() {
        int n = 0;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof JasperViewer && f.isVisible()) {
                n++;
            }
        }
        return n;
    }

    @Test
    void emitidaPelaTelaAutorizadaEImpressa() throws Exception {
        int venda = NFCeTest.venda();
        int numero = NFCeTest.sequencia();
        Interface_NFCe.VENDA_ID = venda;
        Interface_NFCe tela = new Interface_NFCe(null, true);
        // Before any action, the client field already shows the sale's client CPF.
        assertEquals("12345678909", Interface_NFCe.txt_cpf.getText(), "the sale's client is offered");
        List<String> mensagens = Db.closingDialogs(Interface_NFCe::Emitir);
        tela.dispose();
        assertEquals("Autorizada", Dados_Venda.Texto("select VENDA_NFCE_STATUS from VENDAS where VENDA_ID=?", venda), mensagens.toString());
        assertEquals(numero, (int) Dados_Venda.Numero("select VENDA_NFCE_NUMERO from VENDAS where VENDA_ID=?", venda));
        // One authorisation uses up one sequence number.
        assertEquals(numero + 1, NFCeTest.sequencia());
        String chave = Dados_Venda.Texto("select VENDA_NFCE_CHAVE from VENDAS where VENDA_ID=?", venda);
        String proc = Files.readString(new File(NFCeTest.pasta, "xmls nfce/" + chave + "-procNFCe.xml").toPath());
        assertTrue(proc.contains("Signature"), "the note went out signed");
        assertTrue(proc.contains("<qrCode>") && proc.contains("<urlChave>"), "with its QR code");
        assertNotNull(Dados_Venda.Texto("select VENDA_NFCE_QR_CODE from VENDAS where VENDA_ID=?", venda));
        assertTrue(new File(NFCeTest.pasta, "xmls nfce/" + numero + ".pdf").length() > 0);
        assertEquals(1, visualizados(), "the DANFCE is shown");
        // NFCeTest.mostrado checks the amounts, the whole title and that the text above the QR
        // code stays left of it.
        NFCeTest.mostrado(RelatoriosPreenchimentoTest.impressaoDoVisualizador(), "DANFE NFC-e - Documento Auxiliar da Nota Fiscal de Consumidor Eletrônica");
        assertTrue(new File(NFCeTest.pasta, "xmls nfce/enviadas/" + chave + ".xml").exists(), "the text sent is kept");

        // and then cancelled
        Interface_Console_Cancelamento_NFCe.VENDA_ID = venda;
        // One-element arrays let the lambda pass out Cancelar's result, because captured locals
        // must be effectively final.
        boolean[] curto = new boolean[1];
        Db.closingDialogs(() -> curto[0] = Interface_Console_Cancelamento_NFCe.Cancelar("curto"));
        // 'curto' has 5 characters.
        assertFalse(curto[0], "a reason under 15 characters is refused");
        boolean[] ok = new boolean[1];
        mensagens = Db.closingDialogs(() -> ok[0] = Interface_Console_Cancelamento_NFCe.Cancelar("Cliente desistiu da compra"));
        assertTrue(ok[0], mensagens.toString());
        assertEquals("Cancelada", Dados_Venda.Texto("select VENDA_NFCE_STATUS from VENDAS where VENDA_ID=?", venda));
        assertTrue(new File(NFCeTest.pasta, "xmls nfce/" + chave + "-CANCEL.xml").exists());
        // Cancelling leaves the sale id in Class_Variaveis_NFCe. CANCELAR_NFCE is set back to
        // false so later tests start clear.
        assertEquals(venda, variaveis.Class_Variaveis_NFCe.VENDA_ID);
        variaveis.Class_Variaveis_NFCe.CANCELAR_NFCE = false;
    }

    @Test
    void qrCodeComHashDeOutroCscERecusado() throws Exception {
        int venda = NFCeTest.venda();
        Interface_NFCe.VENDA_ID = venda;
        Interface_NFCe tela = new Interface_NFCe(null, true);
        // A CSC different from the one stored in NFCE_CSC makes the QR hash disagree. The messages
        // must then carry 464 and the sale must keep a null status.
        System.setProperty("sefaz.csc.1", "OUTROCSC9876543210"); // the authority issued another CSC under id 1
        try {
            List<String> mensagens = Db.closingDialogs(Interface_NFCe::Emitir);
            tela.dispose();
            assertTrue(mensagens.toString().contains("464 - "), mensagens.toString());
            assertNull(Dados_Venda.Texto("select VENDA_NFCE_STATUS from VENDAS where VENDA_ID=?", venda));
        } finally {
            // The finally block restores the value NFCeTest.preparar set, even if an assertion
            // fails.
            System.setProperty("sefaz.csc.1", "CSCDETESTE0123456789");
        }
    }

    @Test
    void contingenciaTransmitidaDepois() throws Exception {
        int venda = NFCeTest.venda();
        Interface_NFCe.VENDA_ID = venda;
        Interface_NFCe tela = new Interface_NFCe(null, true);
        // CONTINGENCIA 1 issues the note in contingency, and its XML waits in 'xmls nfce
        // contingencia'.
        Class_Variaveis_NFCE_XML.CONTINGENCIA = 1;
        try {
            Db.closingDialogs(Interface_NFCe::Emitir);
            tela.dispose();
            NFCeTest.mostrado(RelatoriosPreenchimentoTest.impressaoDoVisualizador(), "DANFE NFC-e - Emitida em Contingência");
            String chave = Dados_Venda.Texto("select VENDA_NFCE_CHAVE from VENDAS where VENDA_ID=?", venda);
            // Index 34 is the tpEmis digit, after 2 UF, 4 yyMM, 14 CNPJ, 2 model, 3 series and 9
            // number digits.
            assertEquals("9", chave.substring(34, 35));
            File pendente = new File(NFCeTest.pasta, "xmls nfce contingencia/" + chave + ".xml");
            assertTrue(pendente.exists());

            // The contingency screen's static table model must list at least this pending note.
            Interface_NFCe_Contingencia transmissao = new Interface_NFCe_Contingencia(null, true);
            assertTrue(Interface_NFCe_Contingencia.modelo.getRowCount() >= 1);
            int[] autorizadas = new int[1];
            // Transmitir returns how many notes were authorised.
            List<String> mensagens = Db.closingDialogs(() -> autorizadas[0] = Interface_NFCe_Contingencia.Transmitir());
            transmissao.dispose();
            assertTrue(autorizadas[0] >= 1, mensagens.toString());
            assertEquals("Autorizada", Dados_Venda.Texto("select VENDA_NFCE_STATUS from VENDAS where VENDA_ID=?", venda));
            assertNotNull(Dados_Venda.Texto("select VENDA_NFCE_NUMERO from VENDAS where VENDA_ID=?", venda));
            assertFalse(pendente.exists(), "the pending file goes once the note is authorised");
            int numero = (int) Dados_Venda.Numero("select VENDA_NFCE_NUMERO from VENDAS where VENDA_ID=?", venda);
            assertTrue(new File(NFCeTest.pasta, "xmls nfce/" + numero + ".pdf").length() > 0, "its DANFCE PDF, for the accountant's zip");
            // Once nothing is pending, CONTINGENCIA must already be 0. The finally block still
            // resets it if an earlier assertion fails.
            assertEquals(0, (int) Class_Variaveis_NFCE_XML.CONTINGENCIA, "nothing pending: contingency is over");
        } finally {
            Class_Variaveis_NFCE_XML.CONTINGENCIA = 0;
        }
    }
}
