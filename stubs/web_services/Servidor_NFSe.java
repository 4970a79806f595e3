/*
 * Stand-in for the municipal NFS-e web service (ABRASF 2.02, operation GerarNfse) that
 * nfse.Interface_NFSe calls; no municipal service can be reached from here. A small HTTP server on
 * this machine: type its address, http://127.0.0.1:8098/nfse, in Configurações > NFS-e > Relação de
 * Web-Services (Remessa of the environment chosen in Ambiente de Comunicação).
 *
 * It reads the request as the service does: a SOAP envelope whose nfseDadosMsg carries a
 * GerarNfseEnvio (a request that is no well-formed envelope gets a SOAP fault), and checks the RPS:
 * the GerarNfseEnvio well formed with its RPS number, series and service value (E160), the provider's
 * CNPJ (E46) and municipal registration (E50) present, a service value above zero (E24), and an RPS
 * (provider, number, series) not issued before (E10, naming the NFS-e it got). A valid RPS gets the
 * next NFS-e number (year and a 6-digit sequence) and a verification code computed from the RPS (the
 * first 8 hex digits of the SHA-256 of provider CNPJ|RPS number|series|service value). The answer is
 * a GerarNfseResponse whose outputXML holds the GerarNfseResposta as escaped text: the note
 * (CompNfse with the received declaration) or the ListaMensagemRetorno. What it issued is kept while
 * the server runs.
 *
 * Start it from the project root (after the build) with
 *   java -cp target/classes web_services.Servidor_NFSe [porta=8098]
 * or from code with Servidor_NFSe.Iniciar(porta) (0 = any free port; returns the server; stop(0) ends it).
 */
package web_services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Servidor_NFSe {

    private static final String NS = "http://www.abrasf.org.br/nfse.xsd";
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

    /** CNPJ|RPS number|series of the RPS received -> number of the NFS-e issued for it */
    private final Map<String, String> emitidas = new HashMap<>();
    private int sequencia;

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8098;
        Iniciar(porta);
        System.out.println("Servidor_NFSe em http://127.0.0.1:" + porta + "/nfse");
    }

    public static HttpServer Iniciar(int porta) throws IOException {
        Servidor_NFSe s = new Servidor_NFSe();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/nfse", s::Responde);
        server.start();
        return server;
    }

    private synchronized void Responde(HttpExchange ex) throws IOException {
        String corpo;
        int status = 200;
        try {
            Element envelope = Servidor_NFe_Nacional.Ler(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getDocumentElement();
            NodeList dados = envelope.getElementsByTagNameNS("*", "nfseDadosMsg");
            if (!SOAP.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName()) || dados.getLength() == 0) {
                throw new IllegalArgumentException("Envelope SOAP sem nfseDadosMsg");
            }
            corpo = "<GerarNfseResponse xmlns=\"http://nfse.abrasf.org.br\"><outputXML>" + X(Gerar(dados.item(0).getTextContent()))
                    + "</outputXML></GerarNfseResponse>";
        } catch (Exception e) {
            status = 500;
            corpo = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + X(e.toString()) + "</faultstring></soap:Fault>";
        }
        byte[] b = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>" + corpo + "</soap:Body></soap:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** The GerarNfseResposta to the GerarNfseEnvio given. */
    private String Gerar(String envio) throws Exception {
        Element raiz;
        try {
            raiz = Servidor_NFe_Nacional.Ler(envio.trim()).getDocumentElement();
        } catch (Exception e) {
            return Erro("E160", "Arquivo em desacordo com o XML Schema: " + e.getMessage());
        }
        Element inf = Primeiro(raiz, "InfDeclaracaoPrestacaoServico"), prestador = Primeiro(inf, "Prestador"), rps = Primeiro(inf, "IdentificacaoRps");
        String numero = Texto(rps, "Numero"), serie = Texto(rps, "Serie"), valor = Texto(inf, "ValorServicos");
        // Only these few elements are checked, whereas a municipal ABRASF service checks the whole
        // GerarNfseEnvio against the nfse.xsd schema before answering E160.
        if (!NS.equals(raiz.getNamespaceURI()) || !"GerarNfseEnvio".equals(raiz.getLocalName()) || prestador == null || numero == null || serie == null
                || valor == null || !valor.matches("-?[0-9]+(\\.[0-9]{1,2})?")) {
            return Erro("E160", "Arquivo em desacordo com o XML Schema: GerarNfseEnvio sem Rps com IdentificacaoRps, ValorServicos e Prestador");
        }
        String cnpj = Texto(prestador, "Cnpj"), im = Texto(prestador, "InscricaoMunicipal");
        if (cnpj == null || cnpj.isEmpty()) {
            return Erro("E46", "CNPJ do prestador não informado");
        }
        if (im == null || im.isEmpty()) {
            return Erro("E50", "Inscrição Municipal do prestador não informada");
        }
        if (new BigDecimal(valor).signum() <= 0) {
            return Erro("E24", "O valor dos serviços deve ser maior que zero");
        }
        String chave = cnpj + "|" + numero + "|" + serie;
        if (emitidas.containsKey(chave)) {
            return Erro("E10", "RPS " + numero + " série " + serie + " já informado (NFS-e " + emitidas.get(chave) + ")");
        }
        String nfse = new SimpleDateFormat("yyyy").format(new Date()) + String.format("%06d", ++sequencia);
        String codigo = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-256").digest((chave + "|" + valor).getBytes(StandardCharsets.UTF_8)))
                .substring(0, 8);
        emitidas.put(chave, nfse);
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter declaracao = new StringWriter();
        t.transform(new DOMSource(inf), new StreamResult(declaracao));
        String aliquota = Texto(inf, "Aliquota"), iss = Texto(inf, "ValorIss");
        return "<GerarNfseResposta xmlns=\"" + NS + "\"><ListaNfse><CompNfse><Nfse versao=\"2.02\"><InfNfse Id=\"nfse" + nfse + "\"><Numero>" + nfse
                + "</Numero><CodigoVerificacao>" + codigo + "</CodigoVerificacao><DataEmissao>" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())
                + "</DataEmissao><ValoresNfse><BaseCalculo>" + valor + "</BaseCalculo>" + (aliquota == null ? "" : "<Aliquota>" + X(aliquota) + "</Aliquota>")
                + (iss == null ? "" : "<ValorIss>" + X(iss) + "</ValorIss>") + "<ValorLiquidoNfse>" + valor + "</ValorLiquidoNfse></ValoresNfse><OrgaoGerador><CodigoMunicipio>"
                + X(Texto(inf, "CodigoMunicipio")) + "</CodigoMunicipio></OrgaoGerador><DeclaracaoPrestacaoServico>" + declaracao
                + "</DeclaracaoPrestacaoServico></InfNfse></Nfse></CompNfse></ListaNfse></GerarNfseResposta>";
    }

    private static String Erro(String codigo, String mensagem) {
        return "<GerarNfseResposta xmlns=\"" + NS + "\"><ListaMensagemRetorno><MensagemRetorno><Codigo>" + codigo + "</Codigo><Mensagem>" + X(mensagem)
                + "</Mensagem></MensagemRetorno></ListaMensagemRetorno></GerarNfseResposta>";
    }

    // ------------------------------------------------------------------ XML

    private static Element Primeiro(Element pai, String tag) {
        NodeList l = pai == null ? null : pai.getElementsByTagNameNS(NS, tag);
        return l == null || l.getLength() == 0 ? null : (Element) l.item(0);
    }

    private static String Texto(Element pai, String tag) {
        Element e = Primeiro(pai, tag);
        return e == null ? null : e.getTextContent().trim();
    }

    private static String X(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
