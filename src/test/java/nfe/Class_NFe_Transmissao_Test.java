/*
 * Drives the NF-e screen and transmission classes end to end in the homologation environment, then
 * checks the database, the files written under the temporary folder and the generated PDFs. Setup
 * runs once for the class: the NF-e fixture data, a newly generated PKCS12 certificate registered
 * in CERTIFICADO_DIGITAL, homologation for NF-e and NFC-e, and output paths pointed at the
 * temporary folder. Each test fills the static fields of Interface_NFe through nota, usually sends
 * the note through autorizada, and then exercises a later step such as resend, cancellation,
 * correction letter, voiding of number ranges, e-mail, or stock and receivables. Results are read
 * from static fields such as RESULTADO and STATUS, so each check must follow the call that set
 * them. Dialogs are closed automatically and their messages kept for failure reports, and every
 * window is disposed after each test.
 */
package nfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import banco_de_dados.Class_Conexao;

import br.com.swconsultoria.nfe.dom.enuns.AssinaturaEnum;

import desktop.Class_Background;
import desktop.Class_Main;

import erp.test.Db;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Security;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_NFE_XML;
import variaveis.Class_Variaveis_NFe;

import vendas.Interface_Vendas;

/**
 * Transmission of notes made by the NF-e screen to the tax authority's stand-in: signing with a
 * self-signed A1 certificate made here (read through the Windows-MY store stand-in), the batch,
 * the receipt, the protocol and files, cancellation, correction letter and voiding.
 */
class Class_NFe_Transmissao_Test {

    /**
     * Static, so JUnit creates it once for the whole class; the certificate of every test and the
     * files under its "xmls nfe/" subfolder all land here.
     */
    @TempDir
    static Path pasta;

    /**
     * PRODUTO_ID of the fixture product, read once in dados and typed into the item of every note.
     */
    private static String produto;
    /**
     * The generated PKCS12 file; assinaturaConfere loads the public key from it to check
     * signatures.
     */
    private static File pfx;

    @BeforeAll
    static void dados() throws Exception {
        // Fixture rows come first, because the certificate row, the environment settings and the
        // product lookup below all depend on them.
        Interface_NFe_Test.dados();
        Certificado(pasta);
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement p2 = conn.prepareStatement("select PRODUTO_ID from PRODUTOS where PRODUTO_CODIGO='NFE-T1'");
                ResultSet rs = p2.executeQuery()) {
            // Setup fails here when the product code is absent, instead of leaving produto null
            // for every test.
            assertTrue(rs.next());
            produto = rs.getString(1);
        }
    }

    /** The company's A1 certificate (self-signed) for the certificate store stand-in, homologation, files under pasta. */
    static void Certificado(Path pasta) throws Exception {
        pfx = pasta.resolve("a1.pfx").toFile();
        String nome = "EMPRESA TESTE LTDA:11222333000181";
        // Runs the keytool of the running JDK, so no separate tool is needed. It creates an RSA
        // 2048 key pair valid for two days, uses one password for both store and key, and gives it
        // an alias equal to the name inserted into CERTIFICADO_DIGITAL below.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair", "-alias", nome,
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-storetype", "PKCS12", "-keystore", pfx.getPath(),
                "-storepass", "senha123", "-keypass", "senha123", "-dname", "CN=" + nome + ", O=Teste, C=BR").inheritIO().start();
        // A non-zero exit means no keystore was written, so setup stops here rather than failing
        // later at signing.
        assertEquals(0, p.waitFor());
        System.setProperty("certificado.pfx", pfx.getPath());
        System.setProperty("certificado.senha", "senha123");
        // Adds windows_my.Provedor_Windows_MY only when SunMSCAPI is not registered, so on a JVM
        // that has that provider it stays the one in use.
        if (Security.getProvider("SunMSCAPI") == null) {
            Security.addProvider(new windows_my.Provedor_Windows_MY());
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Deleting first leaves a single certificate row in the table, the one inserted next.
            exec(conn, "delete from CERTIFICADO_DIGITAL");
            exec(conn, "insert into CERTIFICADO_DIGITAL (CERTIFICADO_DIG_NAME, CERTIFICADO_DIG_SENHA) values ('" + nome + "', 'senha123')");
            // 'H' sets both the NF-e and the NFC-e configuration to homologation.
            exec(conn, "update CONFIGURA_NFE set AMBIENTE='H'");
            exec(conn, "update CONFIGURA_NFCE set AMBIENTE='H'");
        }
        // Both NF-e path fields point to the temporary folder, and the tests read their results
        // from pasta/xmls nfe/.
        Class_Variaveis_NFe.CAMINHO_SERVIDOR = pasta.toString() + "/";
        Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR = pasta.toString() + "/";
    }

    /**
     * Disposes every open window after each test, so screens opened by one test are not left open
     * for the next.
     */
    @AfterEach
    void fecharJanelas() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Runs one statement exactly as given, with no parameters bound.
     */
    private static void exec(Connection conn, String sql) throws Exception {
        try (PreparedStatement p = conn.prepareStatement(sql)) {
            p.executeUpdate();
        }
    }

    /**
     * Reads the NFE_STATUS row of the note. Index 0 is the situation, trimmed, or null when unset;
     * 1 is the authorisation protocol, 2 the cancellation protocol, 3 the correction protocol, 4
     * the event sequence and 5 the receipt number. It fails when the note has no status row.
     */
    private static String[] status(Integer id) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement p = conn.prepareStatement("select NFE_STATUS_SITUACAO, NFE_STATUS_PROT_AUT, NFE_STATUS_PROT_CANC, "
                        + "NFE_STATUS_PROT_CORREC, NFE_STATUS_SEQ_EVENTO, NFE_STATUS_NUM_RECIBO from NFE_STATUS where NFE_ID=?")) {
            p.setInt(1, id);
            try (ResultSet rs = p.executeQuery()) {
                assertTrue(rs.next());
                return new String[]{rs.getString(1) == null ? null : rs.getString(1).trim(), rs.getString(2), rs.getString(3), rs.getString(4),
                    rs.getString(5), rs.getString(6)};
            }
        }
    }

    /** Runs r closing the dialogs it shows; a failure inside carries their messages. */
    private static void dialogos(Runnable r) {
        // Catching inside the lambda lets closingDialogs return normally with the messages it
        // collected, so they can be put into the error text below.
        Throwable[] erro = new Throwable[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                erro[0] = t;
            }
        });
        if (erro[0] != null) {
            // The original throwable is kept as the cause, so its stack trace stays in the report.
            throw new AssertionError(erro[0] + " / " + mensagens, erro[0]);
        }
    }

    /**
     * Selects the first item whose text starts with inicio, so a short prefix is enough to pick an
     * item. It fails when nothing matches instead of leaving the previous selection in place.
     */
    private static void escolhe(JComboBox<String> combo, String inicio) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            // String.valueOf turns a null item into the text "null", so a null entry does not
            // throw here.
            if (String.valueOf(combo.getItemAt(i)).startsWith(inicio)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("no item " + inicio);
    }

    /** A sale note of one item typed into the screen and validated (saved, enviNFe built). */
    private static void nota() {
        // Nothing is added before validation.
        nota(() -> {
        });
    }

    private static void nota(Runnable antes) {
        // "2000" is in thousandths, so this is two units.
        nota("2000", antes);
    }

    /** The note of quantidade (thousandths) at 50,00, with what antes adds just before the validation. */
    private static void nota(String quantidade, Runnable antes) {
        // The fields below are static members of Interface_NFe and are filled after the screen is
        // created.
        new Interface_NFe();
        escolhe(Interface_NFe.txt_emissor_tipo, "3");
        // Called before any of the item's tax combos are chosen below.
        Class_NFe_CST.CST();
        Interface_NFe.txt_destinatario_tipo.setText("C");
        Interface_NFe.txt_destinatario_cnpj.setText("33000167000101");
        Interface_NFe.txt_destinatario_razao.setText("CLIENTE TESTE SA");
        Interface_NFe.txt_destinatario_ie.setText("0960000002");
        Interface_NFe.txt_destinatario_logradouro.setText("AV IPIRANGA");
        Interface_NFe.txt_destinatario_numero.setText("500");
        Interface_NFe.txt_destinatario_bairro.setText("AZENHA");
        // The state is picked before the city, whose combo is searched next.
        escolhe(Interface_NFe.txt_destinatario_uf, "RS");
        escolhe(Interface_NFe.txt_destinatario_cidade, "Porto Alegre");
        Interface_NFe.txt_destinatario_cep.setText("90160000");
        escolhe(Interface_NFe.txt_destinatario_uf_entrega, "RS");
        escolhe(Interface_NFe.txt_destinatario_cidade_entrega, "Porto Alegre");
        Interface_NFe.txt_destinatario_logradouro_entrega.setText("AV IPIRANGA");
        Interface_NFe.txt_destinatario_numero_entrega.setText("500");
        Interface_NFe.txt_destinatario_bairro_entrega.setText("AZENHA");
        Interface_NFe.txt_destinatario_cep_entrega.setText("90160000");
        Interface_NFe.txt_produto_id.setText(produto);
        Interface_NFe.txt_produto_descricao.setText("CAMISETA");
        Interface_NFe.txt_produto_unidade.setText("UN");
        Interface_NFe.txt_produto_ncm.setText("61091000");
        // The quantity is in thousandths and the price in cents: "2000" and "5000" give 2 x 50,00
        // = 100,00. With "3000" the total is 150,00, while the payment below stays 100,00.
        Interface_NFe.txt_produto_quantidade.setText(quantidade);
        Interface_NFe.txt_produto_valor_venda.setText("5000");
        escolhe(Interface_NFe.txt_produto_cst, "000");
        escolhe(Interface_NFe.txt_produto_cfop, "5102");
        escolhe(Interface_NFe.txt_produto_mod_icms, "3");
        escolhe(Interface_NFe.txt_produto_mod_ipi, "50");
        escolhe(Interface_NFe.txt_produto_mod_pis, "01");
        escolhe(Interface_NFe.txt_produto_mod_cofins, "01");
        Interface_NFe.txt_produto_aliq_icms.setText("1800");
        // The item must be accepted into the item table before the payment is added.
        assertTrue(Class_NFe_Adiciona_Produto_Table.Adicionar(false));
        // A payment of 100,00, in cents, matches the default total of 2 x 50,00.
        Interface_NFe.txt_pagamento_valor.setText("10000");
        Interface_NFe.Adicionar_Pagamento();
        // antes runs after the item and the payment, so it can change any field just before
        // validation.
        antes.run();
        // A failed validation ends the test here, before anything is transmitted.
        assertTrue(Interface_NFe.Validar_NFe());
    }

    /** Validates and sends the note on the screen (its two buttons' actions); the note is then authorised. */
    static void Enviada() throws Exception {
        if (Interface_NFe.Table_Pagamentos.getRowCount() == 0) { // a note without payment says so
            escolhe(Interface_NFe.txt_pagamento_tipo, "90");
            Interface_NFe.txt_pagamento_valor.setText("0");
            Interface_NFe.Adicionar_Pagamento();
        }
        // The && skips sending when validation fails; RESULTADO becomes the failure text.
        dialogos(() -> assertTrue(Interface_NFe.Validar_NFe() && Class_NFe_Transmissao.Enviar_NFe(), String.valueOf(Class_NFe_Transmissao.RESULTADO)));
        // NFE_ID still holds the note just validated and sent.
        assertEquals("Autorizada", status(Class_Variaveis_NFe.NFE_ID)[0]);
    }

    /** A note made by the screen and sent with btn_enviar_nfe's action: {id, key, number, enviNFe}. */
    private static Object[] autorizada() {
        // An empty e-mail address.
        return autorizada("");
    }

    private static Object[] autorizada(String email) {
        // The e-mail is typed in just before validation, so it is saved with the note.
        return autorizada(() -> Interface_NFe.txt_destinatario_mail.setText(email));
    }

    private static Object[] autorizada(Runnable antes) {
        // The slots are 0 NFE_ID, 1 access key, 2 note number and 3 XML_NFE as built by
        // validation. All four are taken before sending.
        Object[] r = new Object[4];
        dialogos(() -> {
            nota(antes);
            r[0] = Class_Variaveis_NFe.NFE_ID;
            r[1] = Interface_NFe.txt_nfe_chave_acesso.getText().trim();
            r[2] = Interface_NFe.txt_nfe_numero.getText().trim();
            r[3] = Interface_NFe.XML_NFE;
            // The failure text carries RESULTADO, and dialogos adds the messages of the dialogs
            // shown.
            assertTrue(Class_NFe_Transmissao.Enviar_NFe(), String.valueOf(Class_NFe_Transmissao.RESULTADO));
        });
        return r;
    }

    /** The note's signature checked with the company's certificate: reference to its infNFe, digest and value. */
    private static boolean assinaturaConfere(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document d = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        // The parse is namespace-aware so that the NS lookups work; the first infNFe is the
        // element whose signature is checked.
        Element inf = (Element) d.getElementsByTagNameNS("http://www.portalfiscal.inf.br/nfe", "infNFe").item(0);
        // Marking Id as an XML ID lets the reference "#<Id>" resolve to this element during
        // validation. Without it the reference lookup finds no element.
        inf.setIdAttribute("Id", true);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(pfx.toPath())) {
            ks.load(in, "senha123".toCharArray());
        }
        // The keystore holds the one generated entry, so its first alias gives the company key.
        // The first ds:Signature element in the document is the one validated.
        DOMValidateContext ctx = new DOMValidateContext(ks.getCertificate(ks.aliases().nextElement()).getPublicKey(),
                d.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0));
        // The RSA-SHA1 algorithm has to be allowed for this validation to run.
        ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE); // the NF-e standard signs with RSA-SHA1
        XMLSignature sig = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx);
        // Two checks must both hold: the cryptographic validation, and the first reference
        // pointing at this infNFe. For example, Id "NFe123" must give the URI "#NFe123", so a
        // valid signature over some other element is not accepted.
        return sig.validate(ctx) && ("#" + inf.getAttribute("Id")).equals(((Reference) sig.getSignedInfo().getReferences().get(0)).getURI());
    }

    @Test
    void nfeDaTelaEAutorizadaComProtocoloSequenciaEProcNFe() throws Exception {
        Object[] nota = autorizada();
        Integer id = (Integer) nota[0];
        // RESULTADO has the form "<code> - <text>".
        assertTrue(Class_NFe_Transmissao.RESULTADO.startsWith("100 - "));
        String[] st = status(id);
        assertEquals("Autorizada", st[0]);
        // The authorisation protocol and the receipt number are both 15 digits long.
        assertTrue(st[1].matches("[0-9]{15}"), st[1]);
        assertTrue(st[5].matches("[0-9]{15}"), st[5]);
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement p = conn.prepareStatement("select NUMERO_SEQ_NFE from SEQUENCIA_NFE"); ResultSet rs = p.executeQuery()) {
            assertTrue(rs.next());
            // The sequence already holds the next number, the note number + 1; for example, note
            // 41 leaves 42.
            assertEquals(Integer.parseInt((String) nota[2]) + 1, rs.getInt(1));
        }
        // The procNFe file is named after the access key and combines the signed note with its
        // protocol.
        String proc = Files.readString(pasta.resolve("xmls nfe/" + nota[1] + "-procNFe.xml"), StandardCharsets.UTF_8);
        assertTrue(proc.contains("<nfeProc"), proc);
        assertTrue(assinaturaConfere(proc), "signed infNFe verifies with the company's certificate");
        assertTrue(proc.contains("<chNFe>" + nota[1] + "</chNFe>"));
        assertTrue(proc.contains("<nProt>" + st[1] + "</nProt>"));
        assertTrue(proc.contains("<cStat>100</cStat>"));
        // DANFE of the authorised note as PDF, named by its number: 2 x 50,00 = 100,00 in Brazilian format
        String danfe = com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(
                new com.itextpdf.text.pdf.PdfReader(pasta.resolve("xmls nfe/" + nota[2] + ".pdf").toString()), 1);
        // Quantity, unit price and total appear on the first page separated by single spaces.
        assertTrue(danfe.contains(" 2,00 50,00 100,00"), danfe);
    }

    /** Selects the note in "NF-e Emitidas" and clicks the button of that text. */
    private static void naLista(Integer id, String botao) {
        Interface_NFe_Notas_Emitidas lista = new Interface_NFe_Notas_Emitidas();
        // Every row with the id is selected in turn, so with several matches the last one stays
        // selected.
        for (int i = 0; i < lista.Table.getRowCount(); i++) {
            if (id.equals(lista.Table.getValueAt(i, 0))) {
                lista.Table.setRowSelectionInterval(i, i);
            }
        }
        // A breadth-first walk: the list grows as each container appends its children, so nested
        // buttons are reached without recursion. The first button whose text matches exactly is
        // clicked.
        List<Component> c = new ArrayList<>(List.of(lista.getContentPane()));
        for (int i = 0; i < c.size(); i++) {
            if (c.get(i) instanceof JButton && botao.equals(((JButton) c.get(i)).getText())) {
                ((JButton) c.get(i)).doClick();
                return;
            }
            if (c.get(i) instanceof Container) {
                c.addAll(List.of(((Container) c.get(i)).getComponents()));
            }
        }
        // Reached only when no button in the whole tree has that text.
        throw new AssertionError("no button " + botao);
    }

    @Test
    void notaSalvaReabertaDaListaEEnviada() throws Exception {
        // Class_Main.desktop_2 gets a fresh background before the list and the reopened note are
        // shown.
        Class_Main.desktop_2 = new Class_Background();
        String[] chave = new String[1];
        dialogos(() -> {
            nota();
            // The key is captured before the note is reopened from the list, so it can be compared
            // afterwards.
            chave[0] = Interface_NFe.txt_nfe_chave_acesso.getText();
            naLista(Class_Variaveis_NFe.NFE_ID, "Abrir / Editar");
        });
        // The reopened screen shows the same key and its single item, and only then is the note
        // sent.
        assertEquals(chave[0], Interface_NFe.txt_nfe_chave_acesso.getText());
        assertEquals(1, Interface_NFe.Table.getRowCount());
        Enviada();
    }

    @Test
    void devolucaoDeConsignacaoAbreAVendaComOQueOClienteFicou() throws Exception {
        // The sales fixture, NF-e access and the module events are set up before the list's sale
        // button is clicked.
        erp.test.vendas.Dados_Venda.Preparar();
        Class_Variaveis.ACESSO_NFE = true;
        Class_Main.desktop_2 = new Class_Background();
        modulos.Class_Eventos_Modulos.Eventos_Modulos();
        String[] consignacao = new String[1];
        List<String> mensagens = Db.closingDialogs(() -> {
            // Three units are consigned in the first note, which is sent so the return can
            // reference its key.
            nota("3000", () -> { });
            consignacao[0] = Interface_NFe.txt_nfe_chave_acesso.getText().trim();
            assertTrue(Class_NFe_Transmissao.Enviar_NFe());
            // the return of 1 of the 3 consigned units, referencing the consignment note
            nota("1000", () -> {
                Interface_NFe.radio_nfe.setSelected(true);
                Interface_NFe.txt_nfe_ref_chave_nfe.setText(consignacao[0]);
            });
            // NFE_ID now holds the return note, so the list selects that note and not the
            // consignment.
            naLista(Class_Variaveis_NFe.NFE_ID, "Gerar venda (devolução de consignação)");
        });
        // The sale has one line with 3 − 1 = 2 units of the same product for the same customer.
        // The quantity is parsed after replacing the decimal comma with a point.
        assertEquals(1, Interface_Vendas.Table_Venda.getRowCount(), mensagens.toString());
        assertEquals(produto, String.valueOf(Interface_Vendas.Table_Venda.getValueAt(0, 1)).trim());
        assertEquals(2.0, Double.parseDouble(String.valueOf(Interface_Vendas.Table_Venda.getValueAt(0, 5)).replace(",", ".")), 0.001);
        assertEquals("CLIENTE TESTE SA", Interface_Vendas.txt_cliente_nome.getText());
    }

    @Test
    void mesmaNotaEnviadaDeNovoERecusadaPorDuplicidade() throws Exception {
        Object[] nota = autorizada();
        // Re-signs the enviNFe kept from the authorised note and sends it again. The submission is
        // expected to answer 103 and the receipt query 204.
        dialogos(() -> {
            try {
                Class_NFe_Envio_XML_NFe.Envio_XML(Class_NFe_Assinar_XML.Assinar((String) nota[3], AssinaturaEnum.NFE));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            assertEquals("103", Class_NFe_Envio_XML_NFe.STATUS);
            Class_NFe_Consultar_XML.Consultar_XML(Class_NFe_Envio_XML_NFe.RECIBO);
        });
        assertEquals("204", Class_NFe_Consultar_XML.STATUS);
        // The earlier authorisation stays in place after the refused resend.
        assertEquals("Autorizada", status((Integer) nota[0])[0]);
    }

    @Test
    void chaveComDigitoErradoERecusadaENotaContinuaEditavel() throws Exception {
        Object[] r = new Object[2];
        dialogos(() -> {
            nota();
            r[0] = Class_Variaveis_NFe.NFE_ID;
            String chave = Interface_NFe.txt_nfe_chave_acesso.getText().trim();
            // The access key has 44 characters, and the last one is replaced by the next digit mod
            // 10, e.g. 7 becomes 8 and 9 becomes 0. The key therefore no longer matches its check
            // digit.
            String errada = chave.substring(0, 43) + (char) ('0' + (chave.charAt(43) - '0' + 1) % 10);
            // The wrong key is put wherever "NFe" + key occurs in the XML built by validation.
            Interface_NFe.XML_NFE = Interface_NFe.XML_NFE.replace("NFe" + chave, "NFe" + errada);
            r[1] = Class_NFe_Transmissao.Enviar_NFe();
        });
        assertFalse((Boolean) r[1]);
        assertTrue(Class_NFe_Transmissao.RESULTADO.startsWith("253 - "), Class_NFe_Transmissao.RESULTADO);
        // A refused note gets no situation, so it can still be edited.
        assertNull(status((Integer) r[0])[0]);
    }

    @Test
    void notaAlteradaDepoisDeAssinadaERecusadaPelaAssinatura() throws Exception {
        dialogos(() -> {
            nota();
            try {
                // The street text is changed after signing, so the signed content no longer
                // matches its digest. The refusal, 297, comes from the receipt query and not from
                // the submission.
                String assinado = Class_NFe_Assinar_XML.Assinar(Interface_NFe.XML_NFE, AssinaturaEnum.NFE);
                Class_NFe_Envio_XML_NFe.Envio_XML(assinado.replace("<xLgr>AV IPIRANGA</xLgr>", "<xLgr>AV ASSIS BRASIL</xLgr>"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            Class_NFe_Consultar_XML.Consultar_XML(Class_NFe_Envio_XML_NFe.RECIBO);
        });
        assertEquals("297", Class_NFe_Consultar_XML.STATUS);
    }

    @Test
    void cancelamentoComOProtocoloERegistradoUmaVezSo() throws Exception {
        Object[] nota = autorizada();
        Integer id = (Integer) nota[0];
        boolean[] ok = new boolean[1];
        // The cancellation goes through Class_NFe_Transmissao with a reason text.
        dialogos(() -> ok[0] = Class_NFe_Transmissao.Cancelar(id, "Pedido cancelado pelo cliente"));
        assertTrue(ok[0], Class_NFe_Transmissao.RESULTADO);
        String[] st = status(id);
        assertEquals("Cancelada", st[0]);
        // A 15-digit cancellation protocol is stored.
        assertTrue(st[2].matches("[0-9]{15}"));
        String cancel = Files.readString(pasta.resolve("xmls nfe/" + nota[1] + "-CANCEL.xml"), StandardCharsets.UTF_8);
        // The cancellation file is named after the access key and holds event type 110111 together
        // with the stored protocol.
        assertTrue(cancel.contains("<procEventoNFe") && cancel.contains("<tpEvento>110111</tpEvento>") && cancel.contains(st[2]), cancel);
        // the authority refuses a second cancellation of the same note
        dialogos(() -> {
            try {
                // The second attempt goes around Class_NFe_Transmissao: the event is built, signed
                // and sent directly, so the service's own answer, 573, can be checked in STATUS.
                Class_NFe_Envio_XML_Evento.Envio_XML(Class_NFe_Assinar_XML.Assinar(
                        Class_NFe_Gera_XML_Cancelamento.GeraXML(String.valueOf(id), "Pedido cancelado pelo cliente"), AssinaturaEnum.EVENTO));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("573", Class_NFe_Envio_XML_Evento.STATUS);
    }

    @Test
    void cartaDeCorrecaoComSequenciaUmEDepoisDois() throws Exception {
        Object[] nota = autorizada();
        Integer id = (Integer) nota[0];
        boolean[] ok = new boolean[2];
        // The first correction letter gets sequence 1.
        dialogos(() -> ok[0] = Class_NFe_Transmissao.Corrigir(id, "Endereco de entrega: AV IPIRANGA 510"));
        assertTrue(ok[0], Class_NFe_Transmissao.RESULTADO);
        String[] st = status(id);
        assertEquals("Corrigida", st[0]);
        assertEquals("1", st[4]);
        assertTrue(st[3].matches("[0-9]{15}"));
        String cce = Files.readString(pasta.resolve("xmls nfe/" + nota[1] + "-CCe.xml"), StandardCharsets.UTF_8);
        // The event Id is "ID" + 110110 + the access key + the sequence in two digits; sequence 1
        // gives "01" at the end.
        assertTrue(cce.contains("Id=\"ID110110" + nota[1] + "01\""), cce);
        // A second letter for the same note raises the stored sequence to 2.
        dialogos(() -> ok[1] = Class_NFe_Transmissao.Corrigir(id, "Endereco de entrega: AV IPIRANGA 520"));
        assertTrue(ok[1], Class_NFe_Transmissao.RESULTADO);
        assertEquals("2", status(id)[4]);
    }

    @Test
    void inutilizacaoDeFaixaLivreEHomologadaESobreNumeroAutorizadoERecusada() {
        Object[] nota = autorizada();
        int numero = Integer.parseInt((String) nota[2]);
        boolean[] ok = new boolean[3];
        dialogos(() -> {
            // With n the authorised number, n+50..n+52 holds no note and is voided. The range
            // n-1..n+1 contains n itself and is refused with 241.
            ok[0] = Class_NFe_Transmissao.Inutilizar(String.valueOf(numero + 50), String.valueOf(numero + 52), "Numeracao pulada por falha no sistema", "55");
            ok[1] = Class_NFe_Transmissao.Inutilizar(String.valueOf(numero - 1), String.valueOf(numero + 1), "Numeracao pulada por falha no sistema", "55");
        });
        assertTrue(ok[0]);
        assertFalse(ok[1]);
        assertTrue(Class_NFe_Transmissao.RESULTADO.startsWith("241 - "), Class_NFe_Transmissao.RESULTADO);
        // n+51..n+60 overlaps the range voided above at n+51 and n+52, so it is refused with 256.
        dialogos(() -> ok[2] = Class_NFe_Transmissao.Inutilizar(String.valueOf(numero + 51), String.valueOf(numero + 60),
                "Numeracao pulada por falha no sistema", "55"));
        assertFalse(ok[2]);
        assertTrue(Class_NFe_Transmissao.RESULTADO.startsWith("256 - "), Class_NFe_Transmissao.RESULTADO);
        // the NFC-e (model 65) numbers are another range: the same numbers are voided there
        dialogos(() -> ok[2] = Class_NFe_Transmissao.Inutilizar(String.valueOf(numero + 51), String.valueOf(numero + 60),
                "Numeracao pulada por falha no sistema", "65"));
        // The same range is accepted for model 65.
        assertTrue(ok[2], Class_NFe_Transmissao.RESULTADO);
    }

    @Test
    void xmlEDanfeVaoPorEmailAoDestinatario() throws Exception {
        // a one-connection SMTP listener on this machine stands for the mail server
        try (java.net.ServerSocket servidor = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            StringBuilder recebido = new StringBuilder();
            Thread smtp = new Thread(() -> {
                try (java.net.Socket s = servidor.accept();
                        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                        java.io.PrintWriter out = new java.io.PrintWriter(new java.io.OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true)) {
                    // The greeting is sent first, before the client's first command.
                    out.print("220 localhost\r\n");
                    out.flush();
                    boolean dados = false;
                    for (String linha; (linha = in.readLine()) != null;) {
                        recebido.append(linha).append('\n');
                        String resposta = dados ? (linha.equals(".") ? "250 OK" : null)
                                : linha.startsWith("DATA") ? "354 fim com ." : linha.startsWith("QUIT") ? "221 tchau" : "250 OK";
                        // Data mode starts after DATA and ends at the "." line.
                        dados = dados ? !linha.equals(".") : linha.startsWith("DATA");
                        if (resposta != null) {
                            out.print(resposta + "\r\n");
                            out.flush();
                        }
                        if (linha.startsWith("QUIT")) {
                            break;
                        }
                    }
                } catch (java.io.IOException e) {
                    // An I/O error is appended to the transcript, so it shows up in the assertion
                    // text.
                    recebido.append(e);
                }
            });
            smtp.start();
            // The mail settings point at the listener with no password, SSL or TLS.
            Class_Variaveis_NFe.MAIL_SERVER = "127.0.0.1";
            Class_Variaveis_NFe.MAIL_PORT = servidor.getLocalPort();
            Class_Variaveis_NFe.MAIL_USER = "nfe@empresa.local";
            Class_Variaveis_NFe.MAIL_PASS = "";
            Class_Variaveis_NFe.MAIL_SSL = false;
            Class_Variaveis_NFe.MAIL_TLS = false;
            Object[] nota = autorizada("cliente@teste.local");
            // Waits up to 10 seconds for the conversation to end before the transcript is read.
            smtp.join(10000);
            String mensagem = recebido.toString();
            assertTrue(mensagem.contains("RCPT TO:<cliente@teste.local>"), mensagem);
            // The attachments are named by access key and by note number.
            assertTrue(mensagem.contains(nota[1] + "-procNFe.xml"), mensagem);
            assertTrue(mensagem.contains(nota[2] + ".pdf"), mensagem);
        }
    }

    /**
     * Returns the first column of the first row as a double, with one bound parameter, and fails
     * on an empty result.
     */
    private static double numero(String sql, Object parametro) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement(sql)) {
            p.setObject(1, parametro);
            try (ResultSet rs = p.executeQuery()) {
                assertTrue(rs.next());
                return rs.getDouble(1);
            }
        }
    }

    @Test
    void saidaBaixaEstoqueELancaAReceberEOCancelamentoDesfaz() throws Exception {
        erp.test.vendas.Dados_Venda.Preparar();
        // Stock is set to 10, so selling 2 units should leave 8.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement p = conn.prepareStatement("update PRODUTOS set PRODUTO_ESTOQUE=10 where PRODUTO_ID=?")) {
            p.setString(1, produto);
            p.executeUpdate();
        }
        Class_Variaveis_NFe.USER_ID = erp.test.vendas.Dados_Venda.USUARIO; // as the login sets it
        // Both flags are turned on for this test only, and the finally block sets them back to "N"
        // even when an assertion fails.
        Class_Variaveis_NFe.NFE_BAIXA_PRODUTOS_ESTOQUE = "S";
        Class_Variaveis_NFe.NFE_DUPLICATA_FINANCEIRO = "S";
        try {
            Object[] nota = autorizada(() -> {
                Interface_NFe.txt_destinatario_id.setText(String.valueOf(erp.test.vendas.Dados_Venda.CLIENTE));
                Interface_NFe.txt_duplicata_descricao.setText("001");
                // The due date is 30 days ahead: 30 × 86 400 000 ms.
                Interface_NFe.txt_duplicata_vencimento.setDate(new java.util.Date(System.currentTimeMillis() + 30L * 86400000L));
                // One instalment of 100,00 in cents, equal to the note total.
                Interface_NFe.txt_duplicata_valor.setText("10000");
                Interface_NFe.Adicionar_Duplicata();
            });
            Integer id = (Integer) nota[0];
            String estoque = "select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID=?";
            String receber = "select count(*), coalesce(sum(CONTA_REC_VALOR),0) from CONTAS_RECEBER where CONTA_REC_NFE=?";
            // Stock is 10 − 2 = 8, and the note has exactly one receivable row.
            assertEquals(8.0, numero(estoque, produto), 0.001);
            assertEquals(1.0, numero(receber, id), 0.001);
            boolean[] ok = new boolean[1];
            dialogos(() -> ok[0] = Class_NFe_Transmissao.Cancelar(id, "Mercadoria nao saiu da empresa"));
            assertTrue(ok[0], Class_NFe_Transmissao.RESULTADO);
            // The cancellation brings stock back to 10 and leaves no receivable for the note.
            assertEquals(10.0, numero(estoque, produto), 0.001);
            assertEquals(0.0, numero(receber, id), 0.001);
        } finally {
            Class_Variaveis_NFe.NFE_BAIXA_PRODUTOS_ESTOQUE = "N";
            Class_Variaveis_NFe.NFE_DUPLICATA_FINANCEIRO = "N";
        }
    }
}
