/*
 * Checks the NFC-e helpers without the screens. venda inserts a fixed sale, GeraXML builds the
 * enviNFe and leaves its key in CHAVE, and Class_NFCe_Salva_Dados stores authorisation,
 * contingency or cancellation from canned authoriser answers. Results are read back from VENDAS,
 * SEQUENCIA_NFCE and the files under pasta, the temp folder that preparar points CAMINHO_SERVIDOR
 * at. preparar also fixes homologation and CSC token 1, so the QR hash can be recomputed here.
 * autorizada runs preparar itself before issuing, and the tests that turn contingency on turn it
 * off in finally blocks.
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

import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import quatavel.Class_Gera_DANFCE;
import quatavel.Class_Web_Services_NFCe;

import variaveis.Class_Variaveis_NFCE_XML;

/**
 * NFC-e of a sale made by the program's own helpers: the enviNFe and its key, the QR code, the
 * stored authorisation (nfeProc, VENDAS, DANFCE PDF), the contingency issue and its later
 * completion, the cancellation event.
 */
public class NFCeTest {

    /**
     * This namespace is used for every element lookup; elements outside it are not found.
     */
    static final String NS = "http://www.portalfiscal.inf.br/nfe";
    /**
     * A new temp folder is made on each preparar call. It is shared with Interface_NFCe_Test
     * through package access.
     */
    static File pasta;

    @BeforeAll
    static void preparar() throws Exception {
        Dados_Venda.Preparar();
        pasta = Files.createTempDirectory("nfce").toFile();
        // The absolute path gets a trailing slash; the checks below read files as pasta plus 'xmls
        // nfce/...'.
        Class_Variaveis_NFCE_XML.CAMINHO_SERVIDOR = pasta.getAbsolutePath() + "/";
        // Starts with contingency off; tests that turn it on set it back in finally.
        Class_Variaveis_NFCE_XML.CONTINGENCIA = 0;
        Dados_Venda.Empresa();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Token 1 and this CSC make up the QR hash. The property below holds the value the
            // authoriser side compares with, and the refused-CSC test changes only the property.
            exec(conn, "update NFCE_CSC set NFCE_CSC_HOMOLOGACAO_TOKEN = '1', NFCE_CSC_HOMOLOGACAO = 'CSCDETESTE0123456789'");
            System.setProperty("sefaz.csc.1", "CSCDETESTE0123456789"); // the same CSC, as the authority issued it
            exec(conn, "update CONFIGURA_NFCE set AMBIENTE = 'H'");
        }
    }

    @AfterAll
    static void limpar() {
        // QR generation writes these PNGs in the working directory, as the qrcode.png check shows,
        // so they are removed here.
        new File("qrcode.png").delete();
        new File("qrcode_contingencia.png").delete();
        Class_Variaveis_NFCE_XML.CONTINGENCIA = 0;
    }

    /**
     * Runs one statement without parameters and closes the statement. The connection stays open
     * for the caller.
     */
    static void exec(Connection conn, String sql) throws Exception {
        try (PreparedStatement p = conn.prepareStatement(sql)) {
            p.executeUpdate();
        }
    }

    /** A sale of two products (2 x 10.50 and 1 x 4.25) paid with 30.00 in cash. */
    static int venda() throws Exception {
        int p1 = Dados_Venda.Produto("CAMISETA NFCE", 10, 10.5);
        int p2 = Dados_Venda.Produto("MEIA NFCE", 10, 4.25);
        try (Connection conn = Class_Conexao.GetConnection()) {
            int venda;
            // VENDA_VALOR 25.25 is 2 x 10.50 + 1 x 4.25. The insert's returning clause gives the
            // new id as a one-row result set read by executeQuery.
            try (PreparedStatement p = conn.prepareStatement("insert into VENDAS (VENDA_USER_ID, VENDA_LOCAL_ESTOQUE, VENDA_VALOR, VENDA_ACRESCIMO, VENDA_DESCONTO, "
                    + "VENDA_COMISSAO, VENDA_TERMINAL, VENDA_CLIENTE_ID) values (?, ?, 25.25, 0, 0, 0, ?, ?) returning VENDA_ID")) {
                p.setInt(1, Dados_Venda.USUARIO);
                p.setInt(2, Dados_Venda.LOCAL);
                p.setString(3, Dados_Venda.TERMINAL);
                p.setInt(4, Dados_Venda.CLIENTE);
                try (ResultSet rs = p.executeQuery()) {
                    rs.next();
                    venda = rs.getInt(1);
                }
            }
            // Each row is {product, quantity, unit price}.
            for (Object[] i : new Object[][]{{p1, 2, 10.5}, {p2, 1, 4.25}}) {
                try (PreparedStatement p = conn.prepareStatement("insert into VENDAS_PRODUTOS (VENDA_ID, VENDA_PRODUTO_ID, VENDA_PROD_SN, VENDA_PROD_QNT, VENDA_PROD_VAL_UNI, "
                        + "VENDA_PROD_SUB_TOTAL, VENDA_PROD_DESCONTO, VENDA_PROD_ACRESCIMO, VENDA_PROD_INF_ADD, VENDA_PROD_MELLETRO_TOTALIZADOR) values (?, ?, '', ?, ?, ?, 0, 0, '', '')")) {
                    p.setInt(1, venda);
                    p.setInt(2, (Integer) i[0]);
                    p.setInt(3, (Integer) i[1]);
                    p.setDouble(4, (Double) i[2]);
                    // The subtotal is quantity times price, computed as a double: 2 x 10.5 = 21.0
                    // and 1 x 4.25 = 4.25.
                    p.setDouble(5, (Integer) i[1] * (Double) i[2]);
                    p.executeUpdate();
                }
            }
            // Paying 30.00 cash against 25.25 leaves 4.75 change, which the first test checks as
            // vTroco.
            try (PreparedStatement p = conn.prepareStatement("insert into VENDAS_FORMAS_PAG (VENDA_ID, VENDA_FORMA_PAG, VENDA_F_PAG_VALOR) values (?, ?, 30)")) {
                p.setInt(1, venda);
                p.setInt(2, Dados_Venda.DINHEIRO);
                p.executeUpdate();
            }
            return venda;
        }
    }

    /** The DANFCE of venda() prints the XML's amounts: 2 x 10,50 = 21,00 and 1 x 4,25, total 25,25. */
    static void valores(String danfce) {
        // Splits on pipes and whitespace, so each amount must appear as its own token with a comma
        // decimal.
        assertTrue(List.of(danfce.split("[|\\s]+")).containsAll(List.of("2,00", "10,50", "21,00", "1,00", "4,25", "25,25")), danfce);
        assertTrue(danfce.contains("Valor total: 25,25"), danfce);
    }

    /** The DANFCE shown: its amounts, its whole heading, and each line beside the QR code whole and clear of it. */
    static void mostrado(JasperPrint danfce, String titulo) {
        // Non-breaking spaces become plain spaces so that both the split and 'Valor total: 25,25'
        // match.
        valores(RelatoriosPreenchimentoTest.texto(danfce).replace('\u00a0', ' '));
        List<JRPrintElement> elementos = danfce.getPages().get(0).getElements();
        // Takes the rightmost image on page 1 as the QR code; get throws if the page has no image.
        JRPrintElement qr = elementos.stream().filter(e -> e instanceof JRPrintImage)
                .max(Comparator.comparingInt(JRPrintElement::getX)).get();
        assertTrue(elementos.stream().anyMatch(e -> e instanceof JRPrintText && ((JRPrintText) e).getFullText().equals(titulo)), titulo + " is not shown whole");
        for (JRPrintElement e : elementos) {
            // Checks only texts whose top lies above the QR code's bottom edge. None may be
            // truncated, and each must end at or left of the QR code's left edge.
            if (e instanceof JRPrintText && e.getY() < qr.getY() + qr.getHeight()) {
                String texto = ((JRPrintText) e).getFullText();
                assertNull(((JRPrintText) e).getTextTruncateIndex(), texto + " is cut");
                assertTrue(e.getX() + e.getWidth() <= qr.getX(), texto + " runs under the QR code");
            }
        }
    }

    /** A sale's NFC-e issued and authorised, received on dia (yyyy-MM-dd); returns the sale. */
    public static int autorizada(String dia) throws Exception {
        // Calls preparar itself, so a new temp folder and settings replace any earlier ones.
        preparar();
        int venda = venda();
        boolean[] ok = new boolean[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            String texto = Class_NFCe_Gera_XML_Envio.GeraXML(venda, "", "");
            // The protocol is 14326 followed by the sale id padded to ten digits; for example,
            // sale 7 gives 143260000000007. The receipt date in retorno is replaced by dia.
            String ret = retorno(Class_NFCe_Gera_XML_Envio.CHAVE, "14326" + String.format("%010d", venda)).replace("2026-12-12", dia);
            // Passes true, which the other tests pair with the sequence advancing on
            // authorisation.
            ok[0] = Class_NFCe_Salva_Dados.Autorizada(venda, texto, ret, null, null, null, true);
        });
        assertTrue(ok[0], mensagens.toString());
        return venda;
    }

    /**
     * Namespace awareness is needed, or getElementsByTagNameNS finds nothing.
     */
    static Document xml(String texto) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new InputSource(new StringReader(texto)));
    }

    static String tag(Document d, String nome) {
        NodeList l = d.getElementsByTagNameNS(NS, nome);
        // Returns the first match's text, or null when the tag is absent, which lets assertNull
        // test for absence.
        return l.getLength() == 0 ? null : l.item(0).getTextContent();
    }

    /**
     * Returns the sequence value; the tests compare it before and after saving.
     */
    static int sequencia() throws Exception {
        return (int) Dados_Venda.Numero("select NUMERO_SEQ_NFCE from SEQUENCIA_NFCE");
    }

    /** The authoriser's answer to a synchronous batch (what the web service sends back). */
    static String retorno(String chave, String protocolo) {
        // The batch carries cStat 104 and protNFe carries cStat 100; only the key and the protocol
        // vary.
        return "<retEnviNFe xmlns=\"" + NS + "\" versao=\"4.00\"><tpAmb>2</tpAmb><verAplic>T</verAplic><cStat>104</cStat><xMotivo>Lote processado</xMotivo>"
                + "<cUF>43</cUF><dhRecbto>2026-12-12T10:00:00-03:00</dhRecbto><protNFe versao=\"4.00\"><infProt><tpAmb>2</tpAmb><verAplic>T</verAplic>"
                + "<chNFe>" + chave + "</chNFe><dhRecbto>2026-12-12T10:00:00-03:00</dhRecbto><nProt>" + protocolo + "</nProt><digVal>ABC=</digVal>"
                + "<cStat>100</cStat><xMotivo>Autorizado o uso da NF-e</xMotivo></infProt></protNFe></retEnviNFe>";
    }

    @Test
    void notaDeUmaVendaAutorizadaEImpressa() throws Exception {
        int venda = venda();
        int numero = sequencia();
        // A CPF and a name are given, so the XML must carry that CPF.
        String texto = Class_NFCe_Gera_XML_Envio.GeraXML(venda, "12345678909", "CONSUMIDOR");
        assertNotNull(texto);
        Document d = xml(texto);
        String chave = Class_NFCe_Gera_XML_Envio.CHAVE;
        assertEquals(44, chave.length());
        assertEquals("NFe" + chave, ((Element) d.getElementsByTagNameNS(NS, "infNFe").item(0)).getAttribute("Id"));
        assertEquals("65", tag(d, "mod"));
        assertEquals("1", tag(d, "tpEmis"));
        // Index 34 holds tpEmis 1, the normal issue type.
        assertEquals("1", chave.substring(34, 35));
        assertEquals(String.valueOf(numero), tag(d, "nNF"));
        assertEquals("2", tag(d, "tpAmb"));
        assertEquals("12345678909", tag(d, "CPF"));
        assertEquals(2, d.getElementsByTagNameNS(NS, "det").getLength());
        // BigDecimal.equals also compares scale, so vNF must be written with exactly two decimals.
        assertEquals(new BigDecimal("25.25"), new BigDecimal(tag(d, "vNF")));
        assertEquals("01", tag(d, "tPag"));
        // 30.00 - 25.25 = 4.75.
        assertEquals(new BigDecimal("4.75"), new BigDecimal(tag(d, "vTroco")));

        // the QR code of the note: key|2|tpAmb|token|SHA-1(key|2|tpAmb|token+CSC)
        Class_Web_Services_NFCe.Sefaz();
        String qr = Class_NFCe_Gerar_QR_CODE.QR_CODE(chave, "2");
        // The CSC follows token 1 with no separator, and the digest is in upper-case hex.
        String hash = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-1")
                .digest((chave + "|2|2|1CSCDETESTE0123456789").getBytes()));
        assertTrue(qr.endsWith(chave + "|2|2|1|" + hash), qr);
        // QR_CODE also writes qrcode.png, which limpar deletes.
        assertTrue(new File("qrcode.png").length() > 0);

        // With true, the sequence goes from numero to numero + 1 on authorisation.
        assertTrue(Class_NFCe_Salva_Dados.Autorizada(venda, texto, retorno(chave, "143260000000001"), qr, "12345678909", "CONSUMIDOR", true));
        assertEquals(numero + 1, sequencia());
        assertEquals("Autorizada", Dados_Venda.Texto("select VENDA_NFCE_STATUS from VENDAS where VENDA_ID=?", venda));
        assertEquals(numero, (int) Dados_Venda.Numero("select VENDA_NFCE_NUMERO from VENDAS where VENDA_ID=?", venda));
        assertEquals("143260000000001", Dados_Venda.Texto("select VENDA_NFCE_PROTOCOLO from VENDAS where VENDA_ID=?", venda));
        assertEquals(25.25, Dados_Venda.Numero("select VENDA_NFCE_VALOR from VENDAS where VENDA_ID=?", venda), 0.001);
        Document proc = xml(Files.readString(new File(pasta, "xmls nfce/" + chave + "-procNFCe.xml").toPath()));
        assertEquals("nfeProc", proc.getDocumentElement().getLocalName());
        assertEquals(chave, tag(proc, "chNFe"));
        assertEquals(2, proc.getElementsByTagNameNS(NS, "det").getLength());
        // each item keeps the base, rate and ICMS of its det (the fiscal files read them)
        Element tot = (Element) d.getElementsByTagNameNS(NS, "ICMSTot").item(0);
        // Total ICMS must be positive, or the per-item sums below could match trivially at zero.
        double vICMS = Double.parseDouble(tot.getElementsByTagNameNS(NS, "vICMS").item(0).getTextContent());
        assertTrue(vICMS > 0);
        // the products' seeded rate 18 (17.50 once a later schema update has run for a company in RS), on the first item's base
        BigDecimal aliquota = new BigDecimal(tag(d, "pICMS"));
        assertTrue(List.of("18.00", "17.50").contains(aliquota.toPlainString()), aliquota.toPlainString());
        // tag reads the first det: vBC x rate / 100, rounded half up to cents. For example, base
        // 21.00 at 18.00 gives 3.78.
        assertEquals(new BigDecimal(tag(d, "vBC")).multiply(aliquota).movePointLeft(2).setScale(2, RoundingMode.HALF_UP), new BigDecimal(tag(d, "vICMS")));
        assertEquals(vICMS, Dados_Venda.Numero("select sum(VENDA_PROD_VALOR_ICMS) from VENDAS_PRODUTOS where VENDA_ID=?", venda), 0.001);
        assertEquals(Double.parseDouble(tot.getElementsByTagNameNS(NS, "vBC").item(0).getTextContent()),
                Dados_Venda.Numero("select sum(VENDA_PROD_BC_ICMS) from VENDAS_PRODUTOS where VENDA_ID=?", venda), 0.001);
        // The minimum over the items equals the first item's rate only when no item has a lower
        // rate.
        assertEquals(Double.parseDouble(tag(d, "pICMS")), Dados_Venda.Numero("select min(VENDA_PROD_ALIQ_ICMS) from VENDAS_PRODUTOS where VENDA_ID=?", venda), 0.001);

        // DANFE_PDF writes 'xmls nfce/<number>.pdf', and its first page must show the same amounts
        // as the XML.
        Db.closingDialogs(() -> Class_Gera_DANFCE.DANFE_PDF(venda));
        assertTrue(new File(pasta, "xmls nfce/" + numero + ".pdf").length() > 0);
        valores(com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(new com.itextpdf.text.pdf.PdfReader(new File(pasta, "xmls nfce/" + numero + ".pdf").getPath()), 1));
    }

    @Test
    void contingenciaEmitidaDepoisTransmitida() throws Exception {
        int venda = venda();
        int numero = sequencia();
        Class_Variaveis_NFCE_XML.CONTINGENCIA = 1;
        try {
            String texto = Class_NFCe_Gera_XML_Envio.GeraXML(venda, "", "");
            Document d = xml(texto);
            String chave = Class_NFCe_Gera_XML_Envio.CHAVE;
            assertEquals("9", chave.substring(34, 35));
            // In contingency, tpEmis is 9 and dhCont and xJust are present. dest is absent because
            // no CPF was given.
            assertEquals("9", tag(d, "tpEmis"));
            assertNotNull(tag(d, "dhCont"));
            assertNotNull(tag(d, "xJust"));
            assertEquals(0, d.getElementsByTagNameNS(NS, "dest").getLength());

            // Contingencia moves the sequence now, but VENDA_NFCE_NUMERO stays null until
            // authorisation.
            assertTrue(Class_NFCe_Salva_Dados.Contingencia(venda, texto, "QR-" + chave, "", ""));
            assertEquals(numero + 1, sequencia());
            assertEquals(chave, Dados_Venda.Texto("select VENDA_NFCE_CHAVE from VENDAS where VENDA_ID=?", venda));
            assertNull(Dados_Venda.Texto("select VENDA_NFCE_NUMERO from VENDAS where VENDA_ID=?", venda));
            File pendente = new File(pasta, "xmls nfce contingencia/" + chave + ".xml");
            assertEquals("enviNFe", xml(Files.readString(pendente.toPath())).getDocumentElement().getLocalName());

            // transmitted later: the number is completed, the sequence does not move again
            assertTrue(Class_NFCe_Salva_Dados.Autorizada(venda, texto, retorno(chave, "143260000000002"), null, null, null, false));
            assertEquals(numero, (int) Dados_Venda.Numero("select VENDA_NFCE_NUMERO from VENDAS where VENDA_ID=?", venda));
            assertEquals("QR-" + chave, Dados_Venda.Texto("select VENDA_NFCE_QR_CODE from VENDAS where VENDA_ID=?", venda));
            assertEquals(numero + 1, sequencia());
        } finally {
            Class_Variaveis_NFCE_XML.CONTINGENCIA = 0;
        }
    }

    @Test
    void cancelamento() throws Exception {
        int venda = venda();
        String texto = Class_NFCe_Gera_XML_Envio.GeraXML(venda, "", "");
        String chave = Class_NFCe_Gera_XML_Envio.CHAVE;
        assertTrue(Class_NFCe_Salva_Dados.Autorizada(venda, texto, retorno(chave, "143260000000003"), null, null, null, true));

        // The accent in the reason is dropped in xJust, as the assertion below shows.
        String evento = Class_NFCe_Gera_XML_Cancelamento.GeraXML(String.valueOf(venda), "Devolução da mercadoria pelo cliente");
        Document d = xml(evento);
        assertEquals("envEvento", d.getDocumentElement().getLocalName());
        assertEquals(NS, d.getDocumentElement().getNamespaceURI());
        Element inf = (Element) d.getElementsByTagNameNS(NS, "infEvento").item(0);
        // The event Id is ID, then event type 110111, then the key, then sequence 01.
        assertEquals("ID110111" + chave + "01", inf.getAttribute("Id"));
        assertEquals("143260000000003", tag(d, "nProt"));
        assertEquals("Devolucao da mercadoria pelo cliente", tag(d, "xJust"));
        // Characters 6 to 19 of the key are the issuer's CNPJ.
        assertEquals(chave.substring(6, 20), tag(d, "CNPJ"));

        // The batch answers cStat 128 and the event 135; the event's nProt must become
        // VENDA_NFCE_CANCEL_PROT.
        String resposta = "<retEnvEvento xmlns=\"" + NS + "\" versao=\"1.00\"><idLote>1</idLote><tpAmb>2</tpAmb><verAplic>T</verAplic><cOrgao>43</cOrgao>"
                + "<cStat>128</cStat><xMotivo>Lote de Evento Processado</xMotivo><retEvento versao=\"1.00\"><infEvento><tpAmb>2</tpAmb><verAplic>T</verAplic>"
                + "<cOrgao>43</cOrgao><cStat>135</cStat><xMotivo>Evento registrado</xMotivo><chNFe>" + chave + "</chNFe><tpEvento>110111</tpEvento>"
                + "<xEvento>Cancelamento</xEvento><nSeqEvento>1</nSeqEvento><dhRegEvento>2026-12-12T11:00:00-03:00</dhRegEvento><nProt>143260000000004</nProt>"
                + "</infEvento></retEvento></retEnvEvento>";
        assertTrue(Class_NFCe_Salva_Dados.Cancelada(venda, evento, resposta));
        assertEquals("Cancelada", Dados_Venda.Texto("select VENDA_NFCE_STATUS from VENDAS where VENDA_ID=?", venda));
        assertEquals("143260000000004", Dados_Venda.Texto("select VENDA_NFCE_CANCEL_PROT from VENDAS where VENDA_ID=?", venda));
        Document proc = xml(Files.readString(new File(pasta, "xmls nfce/" + chave + "-CANCEL.xml").toPath()));
        assertEquals("procEventoNFe", proc.getDocumentElement().getLocalName());
    }

    @Test
    void digitoVerificadorDaChave() {
        assertEquals(3, Class_NFCe_Gera_Chave_Acesso.modulo11("4323121122233300018165001000000123198765432"));
        // remainders 0 and 1 give digit 0
        assertEquals(0, Class_NFCe_Gera_Chave_Acesso.modulo11("0"));
        // '6' x weight 2 = 12, remainder 1, so the digit is 0. '5' x 2 = 10, remainder 10, so the
        // digit is 1.
        assertEquals(0, Class_NFCe_Gera_Chave_Acesso.modulo11("6"));
        assertEquals(1, Class_NFCe_Gera_Chave_Acesso.modulo11("5"));
    }

    @Test
    void chaveGeradaTemDigitoValidoESerieDaLoja() throws Exception {
        Class_NFCe_Gera_Chave_Acesso.Chave_Acesso_NFCe();
        String chave = Class_NFCe_Gera_Chave_Acesso.NFCe_Chave_Acesso;
        // The 44th digit must be modulo11 of the first 43.
        assertEquals(String.valueOf(Class_NFCe_Gera_Chave_Acesso.modulo11(chave.substring(0, 43))), chave.substring(43));
        assertEquals("65", chave.substring(20, 22));
        // Characters 22 to 24 are the series: LOJA_ID padded with zeros to three digits.
        assertEquals(Class_NFCe_Gera_Chave_Acesso.lpadTo(Dados_Venda.Texto("select ID from LOJA_ID"), 3, '0'), chave.substring(22, 25));
    }

    @Test
    void descontoDaVendaEntraNoUltimoItemENoTotal() throws Exception {
        int venda = venda();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // A sale discount of 1.25 takes the total from 25.25 to 24.00.
            exec(conn, "update VENDAS set VENDA_DESCONTO = 1.25 where VENDA_ID = " + venda);
        }
        Document d = xml(Class_NFCe_Gera_XML_Envio.GeraXML(venda, "", ""));
        NodeList prods = d.getElementsByTagNameNS(NS, "prod");
        // The whole discount goes on the last item, so the first prod has no vDesc.
        assertEquals(0, ((Element) prods.item(0)).getElementsByTagNameNS(NS, "vDesc").getLength());
        assertEquals("1.25", ((Element) prods.item(1)).getElementsByTagNameNS(NS, "vDesc").item(0).getTextContent());
        assertEquals(new BigDecimal("24.00"), new BigDecimal(tag(d, "vNF")));
        assertFalse(d.getElementsByTagNameNS(NS, "vTroco").getLength() == 0, "30.00 paid for 24.00");
    }

    @Test
    void descontoDaVendaReduzABaseDoUltimoItem() throws Exception {
        int venda = venda();
        try (Connection conn = Class_Conexao.GetConnection()) {
            exec(conn, "update VENDAS set VENDA_DESCONTO = 1.25 where VENDA_ID = " + venda);
        }
        Document d = xml(Class_NFCe_Gera_XML_Envio.GeraXML(venda, "", ""));
        // the last item: 4.25 less the sale's 1.25 is its ICMS base, and the total base follows
        Element ultimo = (Element) d.getElementsByTagNameNS(NS, "det").item(1);
        // The last item's base is 4.25 - 1.25 = 3.00. The total of 24.00 holds when the first item
        // keeps its full 21.00 base.
        assertEquals(new BigDecimal("3.00"), new BigDecimal(ultimo.getElementsByTagNameNS(NS, "vBC").item(0).getTextContent()));
        Element tot = (Element) d.getElementsByTagNameNS(NS, "ICMSTot").item(0);
        assertEquals(new BigDecimal("24.00"), new BigDecimal(tot.getElementsByTagNameNS(NS, "vBC").item(0).getTextContent()));
    }

    @Test
    void tipoDePagamentoPelaDescricao() {
        // Maps by description regardless of accents and case, as these cases show. A description
        // not recognised, such as Permuta, gives 99.
        assertEquals("01", Class_NFCe_Gera_XML_Envio.Tipo_Pagamento("Dinheiro"));
        assertEquals("03", Class_NFCe_Gera_XML_Envio.Tipo_Pagamento("Cartão de Crédito"));
        assertEquals("04", Class_NFCe_Gera_XML_Envio.Tipo_Pagamento("CARTAO DEBITO"));
        assertEquals("05", Class_NFCe_Gera_XML_Envio.Tipo_Pagamento("Crediário"));
        assertEquals("99", Class_NFCe_Gera_XML_Envio.Tipo_Pagamento("Permuta"));
    }
}
