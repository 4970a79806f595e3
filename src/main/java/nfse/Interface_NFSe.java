/*
 * Frame for issuing the service note of one order. Its static fields are filled by the loader
 * class and can be edited before the button is pressed. Emitir reads the next RPS number, has
 * Gera_RPS build the request XML from the screen and the issue tables, reads the web-service
 * settings, posts through Enviar, parses the reply with Ler and picks its values with Texto. Only
 * when the reply holds both a number and a verification code does it update the order, advance the
 * sequence and save the reply; any failure before that point writes nothing to the database.
 */
package nfse;

/*
 * Emissão da NFS-e of a service order: shows the order loaded by Class_NFSe_Buscar_Servico, builds
 * the RPS (ABRASF 2.02 GerarNfseEnvio) from the issue data of NFSE_DADOS_EMISSAO, the company and
 * the next number of SEQUENCIA_NFSE, posts it to the municipal service of CONFIGURA_NFSE
 * (production or homologation address, user and password) and, when the reply brings the note's
 * number, stores it on the order (ORDEM_SERVICO.NFSE_*) and the reply as "xmls nfse/<número>.xml".
 */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis;

public class Interface_NFSe extends javax.swing.JInternalFrame {

    /**
     * The fields are static so that the loader class and the static Emitir can reach them without
     * an instance. Each new frame replaces them, so the most recently built frame is the one they
     * work on.
     */
    protected static JTextField txt_os_id;
    protected static JTextField txt_tomador;
    protected static JTextField txt_documento;
    protected static JTextField txt_email;
    protected static JTextField txt_valor;
    protected static JTextArea txt_discriminacao;
    protected static JTextField txt_numero_nfse;

    public Interface_NFSe() {
        setClosable(true);
        // The order id and the note number are read-only, while the other fields can be corrected
        // before issuing.
        txt_os_id = new JTextField(8);
        txt_os_id.setEditable(false);
        txt_tomador = new JTextField(35);
        txt_documento = new JTextField(14);
        txt_email = new JTextField(30);
        txt_valor = new JTextField(10);
        txt_discriminacao = new JTextArea(4, 45);
        txt_discriminacao.setLineWrap(true);
        txt_numero_nfse = new JTextField(12);
        txt_numero_nfse.setEditable(false);
        JButton btn_emitir = new JButton("Emitir NFS-e");
        btn_emitir.addActionListener(e -> {
            // The success message appears only when Emitir returns true, because Emitir shows its
            // own message for every failure.
            if (Emitir()) {
                IbrOptionpane.Show(this, "NFS-e " + txt_numero_nfse.getText() + " emitida com sucesso!");
            }
        });
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.add(linha(new JLabel("Ordem de Serviço:"), txt_os_id, new JLabel("NFS-e:"), txt_numero_nfse));
        p.add(linha(new JLabel("Tomador:"), txt_tomador, new JLabel("CPF/CNPJ:"), txt_documento));
        p.add(linha(new JLabel("E-mail:"), txt_email, new JLabel("Valor:"), txt_valor));
        p.add(linha(new JLabel("Discriminação:"), new JScrollPane(txt_discriminacao)));
        JPanel s = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        s.add(btn_emitir);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(p, BorderLayout.CENTER);
        getContentPane().add(s, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Wraps the components in one left-aligned row with 6-pixel horizontal and 4-pixel vertical
     * gaps.
     */
    private static JPanel linha(java.awt.Component... itens) {
        JPanel l = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 4));
        for (java.awt.Component c : itens) {
            l.add(c);
        }
        return l;
    }

    /**
     * Builds one element whose text is the value, trimmed and escaped. The & is replaced first so
     * that the entities added for < and > are not escaped again. A null value gives an empty
     * element: x("Serie", null) is <Serie></Serie>, and x("Numero", 12) is <Numero>12</Numero>.
     */
    private static String x(String tag, Object valor) {
        String v = valor == null ? "" : String.valueOf(valor).trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + tag + ">" + v + "</" + tag + ">";
    }

    /**
     * Keeps only the digits, and null becomes empty: "123.456-78" gives "12345678".
     */
    private static String d(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** The RPS of the order on screen, numbered with the given RPS number. */
    protected static String Gera_RPS(Connection conn, int numero_rps) throws Exception {
        // The screen value is in Brazilian format, with dots as thousand separators and the comma
        // as the decimal mark, so "1.234,50" becomes 1234.50. Text that is not a number throws and
        // stops the emission.
        BigDecimal valor = new BigDecimal(txt_valor.getText().trim().replace(".", "").replace(',', '.')).setScale(2, RoundingMode.HALF_UP);
        StringBuilder r = new StringBuilder();
        String cnpj, im;
        // The company CNPJ and municipal registration come from the first company row; without
        // such a row the RPS is not built.
        try (PreparedStatement Pe = conn.prepareStatement("select first 1 EMPRESA_CNPJ, EMPRESA_IM from INF_EMPRESA"); ResultSet re = Pe.executeQuery()) {
            if (!re.next()) {
                throw new Exception("Informe os dados da empresa");
            }
            cnpj = d(re.getString(1));
            im = d(re.getString(2));
        }
        // Only the first row of issue data is read. Its columns are then read by position, so the
        // select's column order must match the indexes used below (15 is the rate).
        try (PreparedStatement Pstmt = conn.prepareStatement("select first 1 NFSE_SERIE, NFSE_TIPO, NFSE_STATUS, NFSE_ISS_RETIDO, NFSE_CODIGO_SERVICO, NFSE_COD_TRIB_MUNICIPIO, "
                + "NFSE_IBGE_MUN_INSCIDENCIA, NFSE_IBGE_MUN_PRESTACAO, NFSE_EXIGIBILIDADE_ISS, NFSE_OPTANTE_SIMPLES, NFSE_INCENTIVO_FISCAL, NFSE_RESPONSAVEL_RETENCAO, "
                + "NFSE_CODIGO_CNAE, NFSE_REGIME_TRIBUTACAO, NFSE_ALIQUOTA from NFSE_DADOS_EMISSAO");
             ResultSet rs = Pstmt.executeQuery()) {
            if (!rs.next()) {
                throw new Exception("Informe os dados de emissão da NFS-e");
            }
            BigDecimal aliq = rs.getBigDecimal(15) == null ? BigDecimal.ZERO : rs.getBigDecimal(15);
            // ISS is value × rate / 100, kept at two places rounded half-up: 1234.50 at rate 5
            // gives 61.725, which rounds to 61.73.
            BigDecimal iss = valor.multiply(aliq).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            String doc = d(txt_documento.getText());
            // Both the Id attribute and the Numero carry the RPS number. The issue date and the
            // competence date are both today, formatted yyyy-MM-dd.
            r.append("<GerarNfseEnvio xmlns=\"http://www.abrasf.org.br/nfse.xsd\"><Rps><InfDeclaracaoPrestacaoServico Id=\"rps").append(numero_rps).append("\"><Rps>")
                    .append("<IdentificacaoRps>").append(x("Numero", numero_rps)).append(x("Serie", rs.getString(1))).append(x("Tipo", rs.getInt(2))).append("</IdentificacaoRps>")
                    .append(x("DataEmissao", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))).append(x("Status", rs.getInt(3))).append("</Rps>")
                    .append(x("Competencia", new SimpleDateFormat("yyyy-MM-dd").format(new Date())))
                    .append("<Servico><Valores>").append(x("ValorServicos", valor.toPlainString())).append(x("ValorIss", iss.toPlainString()))
                    .append(x("Aliquota", aliq.setScale(2, RoundingMode.HALF_UP).toPlainString())).append("</Valores>")
                    .append(x("IssRetido", rs.getInt(4)));
            // The retention responsible is written only when ISS is retained (flag 1) and that
            // column has a value.
            if (rs.getInt(4) == 1 && rs.getObject(12) != null) {
                r.append(x("ResponsavelRetencao", rs.getInt(12)));
            }
            r.append(x("ItemListaServico", rs.getString(5))).append(x("CodigoCnae", rs.getString(13))).append(x("CodigoTributacaoMunicipio", rs.getString(6)))
                    .append(x("Discriminacao", txt_discriminacao.getText())).append(x("CodigoMunicipio", d(rs.getString(8))))
                    .append(x("ExigibilidadeISS", rs.getInt(9))).append(x("MunicipioIncidencia", d(rs.getString(7)))).append("</Servico>")
                    .append("<Prestador><CpfCnpj>").append(x("Cnpj", cnpj)).append("</CpfCnpj>").append(x("InscricaoMunicipal", im)).append("</Prestador>")
                    .append("<Tomador>");
            // The taker's identification is added only for 11 digits (Cpf) or 14 digits (Cnpj);
            // any other length leaves the taker identified by name alone.
            if (doc.length() == 11 || doc.length() == 14) {
                r.append("<IdentificacaoTomador><CpfCnpj>").append(x(doc.length() == 11 ? "Cpf" : "Cnpj", doc)).append("</CpfCnpj></IdentificacaoTomador>");
            }
            r.append(x("RazaoSocial", txt_tomador.getText()));
            // The contact block is added only when an e-mail was typed.
            if (!txt_email.getText().trim().isEmpty()) {
                r.append("<Contato>").append(x("Email", txt_email.getText())).append("</Contato>");
            }
            r.append("</Tomador>").append(x("RegimeEspecialTributacao", rs.getInt(14))).append(x("OptanteSimplesNacional", rs.getInt(10)))
                    .append(x("IncentivoFiscal", rs.getInt(11))).append("</InfDeclaracaoPrestacaoServico></Rps></GerarNfseEnvio>");
        }
        return r.toString();
    }

    protected static boolean Emitir() {
        // Emission requires a loaded order that does not already have a note number.
        if (txt_os_id.getText().trim().isEmpty()) {
            IbrOptionpane.Show(null, "Nenhuma ordem de serviço carregada!");
            return false;
        }
        if (!txt_numero_nfse.getText().trim().isEmpty()) {
            IbrOptionpane.Show(null, "Esta ordem de serviço já possui NFS-e!");
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // When SEQUENCIA_NFSE has no row, the RPS is numbered 1.
            int numero_rps = 1;
            try (PreparedStatement Pstmt = conn.prepareStatement("select NUMERO_SEQ_NFSE from SEQUENCIA_NFSE"); ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    numero_rps = rs.getInt(1);
                }
            }
            // The RPS is built before the settings are read, so missing company or issue data
            // fails first, with its own message shown through the catch below.
            String rps = Gera_RPS(conn, numero_rps);
            String url, usuario, senha;
            try (PreparedStatement Pstmt = conn.prepareStatement("select AMBIENTE, WEB_SERVICE_P_REMESSA, WEB_SERVICE_H_REMESSA, WEB_SERVICE_USER, WEB_SERVICE_PASSWORD from CONFIGURA_NFSE");
                 ResultSet rs = Pstmt.executeQuery()) {
                if (!rs.next()) {
                    IbrOptionpane.Show(null, "Configure os web-services da NFS-e!");
                    return false;
                }
                // An AMBIENTE of "P" picks the production address (column 2); any other value
                // picks the homologation address (column 3).
                url = ("P".equals(rs.getString(1).trim()) ? rs.getString(2) : rs.getString(3)).trim();
                usuario = rs.getString(4).trim();
                senha = rs.getString(5).trim();
            }
            // The reply is parsed whatever the HTTP status was. Text that is not XML makes Ler
            // throw, and the catch below handles it.
            String resposta = Enviar(url, usuario, senha, rps);
            Document doc = Ler(resposta);
            String numero = Texto(doc, "Numero");
            String codigo = Texto(doc, "CodigoVerificacao");
            // Both values must be present. Otherwise the service's Mensagem is shown, or the whole
            // reply when it has no Mensagem.
            if (codigo == null || numero == null) {
                String msg = Texto(doc, "Mensagem");
                IbrOptionpane.Show(null, "NFS-e não emitida: " + (msg == null ? resposta : msg));
                return false;
            }
            // The value is parsed the same way as in Gera_RPS, but kept at the scale that was
            // typed.
            BigDecimal valor = new BigDecimal(txt_valor.getText().trim().replace(".", "").replace(',', '.'));
            try (PreparedStatement Pstmt = conn.prepareStatement("update ORDEM_SERVICO set NFSE_NUMERO = ?, NFSE_CODIGO_VERIFICACAO = ?, NFSE_DATA_EMISSAO = ?, "
                    + "NFSE_VALOR = ?, NFSE_OUTRAS_INF = ? where OS_ID = ?")) {
                Pstmt.setString(1, numero);
                Pstmt.setString(2, codigo);
                Pstmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
                Pstmt.setBigDecimal(4, valor);
                // Only the first 5000 characters of the discrimination are stored.
                Pstmt.setString(5, txt_discriminacao.getText().length() > 5000 ? txt_discriminacao.getText().substring(0, 5000) : txt_discriminacao.getText());
                Pstmt.setInt(6, Integer.parseInt(txt_os_id.getText().trim()));
                Pstmt.executeUpdate();
            }
            // The sequence moves on only after a note has been issued, so a rejected or failed
            // send reuses the same RPS number on the next try.
            try (PreparedStatement Pstmt = conn.prepareStatement("update SEQUENCIA_NFSE set NUMERO_SEQ_NFSE = ?")) {
                Pstmt.setInt(1, numero_rps + 1);
                Pstmt.executeUpdate();
            }
            // The reply is saved as <número>.xml in a "xmls nfse" folder under the server path,
            // and the folder is created when missing.
            File dir = new File(Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfse");
            dir.mkdirs();
            Files.writeString(new File(dir, numero + ".xml").toPath(), resposta, StandardCharsets.UTF_8);
            // Setting the number also makes a second press of the button stop at the guard above.
            txt_numero_nfse.setText(numero);
            return true;
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFSE", "INTERFACE_NFSE", e.toString());
            IbrOptionpane.Show(null, "Emitir NFS-e error : " + e.toString());
            return false;
        }
    }

    /** Posts the RPS in a SOAP envelope (message in nfseDadosMsg) and returns the reply's text. */
    private static String Enviar(String url, String usuario, String senha, String rps) throws Exception {
        // The RPS goes unescaped inside a CDATA section, next to a header that declares version
        // 2.02.
        String corpo = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<GerarNfseRequest xmlns=\"http://nfse.abrasf.org.br\"><nfseCabecMsg><![CDATA[<cabecalho versao=\"2.02\" xmlns=\"http://www.abrasf.org.br/nfse.xsd\">"
                + "<versaoDados>2.02</versaoDados></cabecalho>]]></nfseCabecMsg><nfseDadosMsg><![CDATA[" + rps + "]]></nfseDadosMsg></GerarNfseRequest></soap:Body></soap:Envelope>";
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts are in milliseconds: 15 s to connect and 60 s to read.
        c.setConnectTimeout(15000);
        c.setReadTimeout(60000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        c.setRequestProperty("SOAPAction", "http://nfse.abrasf.org.br/GerarNfse");
        // Basic authentication is sent only when a user is configured; the user and password are
        // joined by a colon and Base64-encoded.
        if (!usuario.isEmpty()) {
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((usuario + ":" + senha).getBytes(StandardCharsets.UTF_8)));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(corpo.getBytes(StandardCharsets.UTF_8));
        }
        // A status of 400 or above reads the error stream, so the service's fault text still
        // reaches the caller; a missing stream yields an empty reply.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        String resposta = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        // the reply of the service usually carries the outputXML as escaped text
        return resposta.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").replaceAll("<\\?xml[^>]*\\?>", "");
    }

    private static Document Ler(String xml) throws Exception {
        // Namespace awareness lets Texto match elements by local name under any namespace. DOCTYPE
        // declarations are refused, so a reply that carries one fails to parse.
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** Text of the first element with this local name inside an InfNfse (or anywhere for Mensagem). */
    private static String Texto(Document doc, String nome) {
        // For Mensagem the search covers the whole document. For any other name it takes the first
        // InfNfse and looks only inside it, so a Numero outside an InfNfse is never returned.
        NodeList inf = doc.getElementsByTagNameNS("*", nome.equals("Mensagem") ? nome : "InfNfse");
        if (inf.getLength() == 0) {
            return null;
        }
        if (nome.equals("Mensagem")) {
            // The Mensagem text is returned untrimmed, unlike the other values.
            return inf.item(0).getTextContent();
        }
        NodeList l = ((org.w3c.dom.Element) inf.item(0)).getElementsByTagNameNS("*", nome);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }
}
