/*
 * Records what happened to a sale's NFC-e in the VENDAS and VENDAS_PRODUTOS tables and as XML
 * files under the folder Caminho resolves. Contingencia, Autorizada and Cancelada are the entry
 * points. Each opens its own connection, reports any exception through Class_Save_Erros and a
 * message box, and returns false instead of throwing. Valores, Itens and Proxima_Sequencia are
 * shared steps that run on the caller's connection. Valores reads the totals, and Contingencia the
 * key and number, from Class_NFCe_Gera_XML_Envio's static fields, so they have to follow that
 * class's GeraXML for the same sale. A contingency save leaves the sale keyed but without a
 * number, and that is how a later Autorizada recognises it and skips moving the sequence a second
 * time.
 */
package nfce;

/*
 * Stores the outcome of an NFC-e on its sale (VENDAS.VENDA_NFCE_*) and on disk under the server
 * path: the authorised note as "xmls nfce/<key>-procNFCe.xml" (nfeProc = the sent NFe + the
 * protNFe of the reply, read by the DANFCE), a note issued in contingency as
 * "xmls nfce contingencia/<key>.xml" (the whole enviNFe, key and QR stored, number left null until
 * it is transmitted), a cancellation as "xmls nfce/<key>-CANCEL.xml" (procEventoNFe).
 */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFCE_XML;

public class Class_NFCe_Salva_Dados {

    /**
     * Namespace of the NFe schema. Lookups on the sent note use it exactly, while texto and the
     * lookups on replies and events accept any namespace.
     */
    private static final String NS = "http://www.portalfiscal.inf.br/nfe";

    /** Server folder (ends with "/") or "" when unset or missing, as the DANFCE reads it. */
    protected static String Caminho() {
        // A null setting becomes "", and a path that does not exist on disk is dropped too, so
        // callers then write their folders relative to the working directory. Callers append
        // folder names directly, so a set path has to end with a separator.
        String caminho = Class_Variaveis_NFCE_XML.CAMINHO_SERVIDOR == null ? "" : Class_Variaveis_NFCE_XML.CAMINHO_SERVIDOR;
        if (!caminho.isEmpty() && !new File(caminho).exists()) {
            caminho = "";
        }
        return caminho;
    }

    /** Buyer and amounts of the note just built by Class_NFCe_Gera_XML_Envio. */
    private static void Valores(Connection conn, Integer venda_id, String cpf, String nome) throws Exception {
        try (PreparedStatement Pstmt = conn.prepareStatement("update VENDAS set VENDA_NFCE_CLIENTE_CPF = ?, VENDA_NFCE_CLIENTE_NOME = ?, VENDA_NFCE_VALOR = ?, "
                + "VENDA_NFCE_IMPOSTOS = ?, VENDA_NFCE_ICMS = ?, VENDA_NFCE_BC_ICMS = ? where VENDA_ID = ?")) {
            // Keeps digits only, e.g. "111.222.333-44" becomes "11122233344". A blank or null
            // document and a blank name are stored as NULL rather than as empty text.
            String doc = cpf == null ? "" : cpf.replaceAll("[^0-9]", "");
            Pstmt.setString(1, doc.isEmpty() ? null : doc);
            Pstmt.setString(2, nome == null || nome.trim().isEmpty() ? null : nome.trim());
            // The four amounts come from static fields filled while the note was built, not from
            // the parameters, so they describe whichever note was generated last.
            Pstmt.setBigDecimal(3, Class_NFCe_Gera_XML_Envio.VALOR_NF);
            Pstmt.setBigDecimal(4, Class_NFCe_Gera_XML_Envio.VALOR_TRIBUTOS);
            Pstmt.setBigDecimal(5, Class_NFCe_Gera_XML_Envio.VALOR_ICMS);
            Pstmt.setBigDecimal(6, Class_NFCe_Gera_XML_Envio.VALOR_BC_ICMS);
            Pstmt.setInt(7, venda_id);
            Pstmt.executeUpdate();
        }
    }

    /** Base, rate and ICMS of each det of the note on the sale's items, in the order the note lists them. */
    private static void Itens(Connection conn, Integer venda_id, Element nfe) throws Exception {
        NodeList dets = nfe.getElementsByTagNameNS(NS, "det");
        List<Integer> itens = new ArrayList<>();
        try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_PROD_ID from VENDAS_PRODUTOS where VENDA_ID = ? and VENDA_PROD_STATUS = 'AUT' order by VENDA_PROD_ID")) {
            Pstmt.setInt(1, venda_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    itens.add(rs.getInt(1));
                }
            }
        }
        try (PreparedStatement Pstmt = conn.prepareStatement("update VENDAS_PRODUTOS set VENDA_PROD_BC_ICMS = ?, VENDA_PROD_ALIQ_ICMS = ?, VENDA_PROD_VALOR_ICMS = ? where VENDA_PROD_ID = ?")) {
            // Pairs the i-th det with the i-th authorised item in VENDA_PROD_ID order, which
            // relies on the note listing the items in that same order. When the counts differ, the
            // loop stops at the shorter one and leaves the remaining rows unchanged.
            for (int i = 0; i < dets.getLength() && i < itens.size(); i++) {
                // First ICMS element within this det. If the det has none, all three values are
                // stored as zero.
                Element icms = (Element) ((Element) dets.item(i)).getElementsByTagNameNS(NS, "ICMS").item(0);
                int n = 1;
                for (String campo : new String[]{"vBC", "pICMS", "vICMS"}) {
                    String v = icms == null ? null : texto(icms, campo);
                    // texto searches every depth under ICMS, so the values inside any nested ICMS
                    // group are found. A field the group lacks is stored as 0, e.g. a group with
                    // vBC and vICMS but no pICMS gives a rate of 0.
                    Pstmt.setBigDecimal(n++, v == null ? BigDecimal.ZERO : new BigDecimal(v));
                }
                Pstmt.setInt(4, itens.get(i));
                Pstmt.executeUpdate();
            }
        }
    }

    /**
     * Sets the stored next number to one past numero, but only where the stored value is not
     * already higher. With numero "57", a stored 57 becomes 58 and a stored 60 stays 60, so a late
     * save never moves the sequence back. A null or non-numeric numero throws, which the callers
     * catch.
     */
    private static void Proxima_Sequencia(Connection conn, String numero) throws Exception {
        try (PreparedStatement Pstmt = conn.prepareStatement("update SEQUENCIA_NFCE set NUMERO_SEQ_NFCE = ? where NUMERO_SEQ_NFCE <= ?")) {
            Pstmt.setInt(1, Integer.parseInt(numero) + 1);
            Pstmt.setInt(2, Integer.parseInt(numero));
            Pstmt.executeUpdate();
        }
    }

    /**
     * A note issued offline: keeps key and QR text on the sale (number null marks it pending),
     * moves the sequence on and writes the enviNFe to the contingency folder.
     */
    protected static boolean Contingencia(Integer venda_id, String xml, String qr_code, String cpf, String nome) {
        // Order: amounts, then key and QR with number and status cleared, then the sequence, then
        // the file. An exception stops at that step, and no rollback is issued here for the
        // updates already run.
        try (Connection conn = Class_Conexao.GetConnection()) {
            Valores(conn, venda_id, cpf, nome);
            // A null VENDA_NFCE_NUMERO next to the key is the marker that Autorizada later checks
            // to know the note was issued offline.
            try (PreparedStatement Pstmt = conn.prepareStatement("update VENDAS set VENDA_NFCE_CHAVE = ?, VENDA_NFCE_QR_CODE = ?, VENDA_NFCE_NUMERO = null, "
                    + "VENDA_NFCE_STATUS = null where VENDA_ID = ?")) {
                Pstmt.setString(1, Class_NFCe_Gera_XML_Envio.CHAVE);
                Pstmt.setString(2, qr_code);
                Pstmt.setInt(3, venda_id);
                Pstmt.executeUpdate();
            }
            // The number is taken from the generated note, so the sequence moves now even though
            // the note has not reached the authoriser.
            Proxima_Sequencia(conn, Class_NFCe_Gera_XML_Envio.NUMERO);
            File dir = new File(Caminho() + "xmls nfce contingencia");
            dir.mkdirs();
            Files.writeString(new File(dir, Class_NFCe_Gera_XML_Envio.CHAVE + ".xml").toPath(), xml, StandardCharsets.UTF_8);
            return true;
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_SALVA_DADOS", e.toString());
            IbrOptionpane.Show(null, "Contingencia error :" + e.toString());
            return false;
        }
    }

    /**
     * An authorised note: builds the nfeProc from the sent enviNFe and the reply's protNFe, writes
     * it, and completes the sale (number, key, protocol, receipt time, digest, QR, 'Autorizada')
     * and its items (base, rate and ICMS of each det).
     * The sequence moves on unless the note was issued in contingency (it moved then).
     */
    protected static boolean Autorizada(Integer venda_id, String xml_enviado, String xml_retorno, String qr_code, String cpf, String nome, boolean valores) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Namespace awareness is needed for the getElementsByTagNameNS lookups below. A
            // DOCTYPE in either input makes parsing fail, and that is reported like any other
            // error.
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document env = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml_enviado)));
            Document ret = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml_retorno)));
            // NFe has to be in the NFe namespace, whereas protNFe is matched in any namespace. The
            // return below leaves the sale and the files untouched when either is missing.
            Element nfe = (Element) env.getElementsByTagNameNS(NS, "NFe").item(0);
            Element prot = (Element) ret.getElementsByTagNameNS("*", "protNFe").item(0);
            if (nfe == null || prot == null) {
                IbrOptionpane.Show(null, "Retorno sem protocolo de autorização!");
                return false;
            }
            // The key comes from the protocol and the number from the sent note. Both feed the
            // file name and the update.
            String chave = texto(prot, "chNFe");
            String nNF = texto(nfe, "nNF");
            Document proc = f.newDocumentBuilder().newDocument();
            // The root gets the NFe namespace and version 4.00. importNode copies each subtree
            // deeply into the new document.
            Element raiz = proc.createElementNS(NS, "nfeProc");
            raiz.setAttribute("versao", "4.00");
            proc.appendChild(raiz);
            raiz.appendChild(proc.importNode(nfe, true));
            raiz.appendChild(proc.importNode(prot, true));
            File dir = new File(Caminho() + "xmls nfce");
            dir.mkdirs();
            // The file is written before any table update, so a later database failure still
            // leaves the nfeProc on disk.
            Files.writeString(new File(dir, chave + "-procNFCe.xml").toPath(), Texto_XML(proc), StandardCharsets.UTF_8);

            // Checked before the update below, which fills VENDA_NFCE_NUMERO and would erase the
            // marker. A sale whose key matches and whose number is null was saved by Contingencia,
            // whose call already moved the sequence.
            boolean contingencia = false;
            try (PreparedStatement Pstmt = conn.prepareStatement("select 1 from VENDAS where VENDA_ID = ? and VENDA_NFCE_CHAVE = ? and VENDA_NFCE_NUMERO is null")) {
                Pstmt.setInt(1, venda_id);
                Pstmt.setString(2, chave);
                contingencia = Pstmt.executeQuery().next();
            }
            // With valores false, the buyer and amounts already on the sale are kept. Otherwise
            // Valores would overwrite them with the static totals of the last note built.
            if (valores) {
                Valores(conn, venda_id, cpf, nome);
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("update VENDAS set VENDA_NFCE_NUMERO = ?, VENDA_NFCE_CHAVE = ?, VENDA_NFCE_PROTOCOLO = ?, "
                    + "VENDA_NFCE_DH_RECEBIMENTO = ?, VENDA_NFCE_DIG_VAL = ?, VENDA_NFCE_STATUS = 'Autorizada', VENDA_NFCE_QR_CODE = coalesce(?, VENDA_NFCE_QR_CODE) "
                    + "where VENDA_ID = ?")) {
                // nNF is parsed as an integer. A missing nNF throws, and the save reports failure
                // although the file was already written.
                Pstmt.setInt(1, Integer.parseInt(nNF));
                Pstmt.setString(2, chave);
                Pstmt.setString(3, texto(prot, "nProt"));
                Pstmt.setTimestamp(4, Data(texto(prot, "dhRecbto")));
                Pstmt.setString(5, texto(prot, "digVal"));
                // An empty or null QR becomes NULL, so the coalesce keeps the QR already stored,
                // e.g. the one saved at contingency time.
                Pstmt.setString(6, qr_code == null || qr_code.isEmpty() ? null : qr_code);
                Pstmt.setInt(7, venda_id);
                Pstmt.executeUpdate();
            }
            Itens(conn, venda_id, nfe);
            // Example: note 57 sent online moves the sequence to 58, while note 57 from
            // contingency already did so and is skipped here.
            if (!contingencia) {
                Proxima_Sequencia(conn, nNF);
            }
            return true;
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_SALVA_DADOS", e.toString());
            IbrOptionpane.Show(null, "Autorizada error :" + e.toString());
            return false;
        }
    }

    /**
     * A cancelled note: procEventoNFe (the sent evento + the reply's retEvento) written as
     * "<key>-CANCEL.xml", the sale marked 'Cancelada' with the event protocol and time.
     */
    protected static boolean Cancelada(Integer venda_id, String xml_evento, String xml_retorno) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document env = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml_evento)));
            Document ret = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml_retorno)));
            // Both elements are matched in any namespace, taking the first occurrence.
            Element evento = (Element) env.getElementsByTagNameNS("*", "evento").item(0);
            Element retEvento = (Element) ret.getElementsByTagNameNS("*", "retEvento").item(0);
            if (evento == null || retEvento == null) {
                IbrOptionpane.Show(null, "Retorno sem registro do evento!");
                return false;
            }
            // The key is read from retEvento, not from the sent event.
            String chave = texto(retEvento, "chNFe");
            Document proc = f.newDocumentBuilder().newDocument();
            Element raiz = proc.createElementNS(NS, "procEventoNFe");
            raiz.setAttribute("versao", "1.00");
            proc.appendChild(raiz);
            raiz.appendChild(proc.importNode(evento, true));
            raiz.appendChild(proc.importNode(retEvento, true));
            File dir = new File(Caminho() + "xmls nfce");
            dir.mkdirs();
            Files.writeString(new File(dir, chave + "-CANCEL.xml").toPath(), Texto_XML(proc), StandardCharsets.UTF_8);
            // Only the status, event protocol and time change. Number, key and authorisation data
            // stay as saved.
            try (PreparedStatement Pstmt = conn.prepareStatement("update VENDAS set VENDA_NFCE_STATUS = 'Cancelada', VENDA_NFCE_CANCEL_PROT = ?, "
                    + "VENDA_NFCE_CANCEL_DATE = ? where VENDA_ID = ?")) {
                Pstmt.setString(1, texto(retEvento, "nProt"));
                Pstmt.setTimestamp(2, Data(texto(retEvento, "dhRegEvento")));
                Pstmt.setInt(3, venda_id);
                Pstmt.executeUpdate();
            }
            return true;
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_SALVA_DADOS", e.toString());
            IbrOptionpane.Show(null, "Cancelada error :" + e.toString());
            return false;
        }
    }

    /**
     * Returns the text of the first element with that local name, at any depth and in any
     * namespace, in document order. Returns null when there is none.
     */
    private static String texto(Element e, String nome) {
        NodeList l = e.getElementsByTagNameNS("*", nome);
        return l.getLength() == 0 ? null : l.item(0).getTextContent();
    }

    /**
     * Parses an ISO-8601 time with offset into an instant. A null or malformed value falls back to
     * the current time, so the row gets the save time instead of the save failing.
     */
    private static Timestamp Data(String dh) {
        try {
            return Timestamp.from(OffsetDateTime.parse(dh).toInstant());
        } catch (Exception e) {
            return new Timestamp(System.currentTimeMillis());
        }
    }

    /**
     * Serialises the node with an identity transformer and a UTF-8 declaration. Used here for the
     * nfeProc and procEventoNFe, and by the cancellation console for the event reply document.
     */
    protected static String Texto_XML(Node doc) throws Exception {
        StringWriter sw = new StringWriter();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(doc), new StreamResult(sw));
        return sw.toString();
    }
}
