/*
 * Stand-in for the two NF-e web services of the national environment (Ambiente Nacional) that the
 * program calls through java-nfe: NFeDistribuicaoDFe (documents addressed to the company, by NSU or
 * by key) and NFeRecepcaoEvento4 for the recipient's manifestation (210200 confirmação, 210210
 * ciência, 210220 desconhecimento, 210240 operação não realizada). Their servers cannot be reached
 * from here: this is a small HTTP server on this machine that java-nfe reaches through its
 * web-service setting src/main/resources/WebServicesNfe.ini ([NFe_AN_P] and [NFe_AN_H] point at
 * http://127.0.0.1:8096/...).
 *
 * The documents it distributes are the nfeProc XML files of a folder (the setting): a note belongs to
 * the CNPJ of its <dest>, its NSU is its position among that CNPJ's notes in file-name order. It
 * answers each request from what it carries: a note is handed out as a summary (resNFe) until its
 * recipient registered ciência or confirmação, then in full (procNFe); by key only in full, after
 * that manifestation (else 640). Events are checked (known key, author = recipient, environment,
 * type, justification of 210240, no repeated type) and kept while the server runs.
 *
 * Start it from the project root (after the build) with
 *   java -cp "target/classes:..." web_services.Servidor_NFe_Nacional [porta=8096] [pasta=nfe destinadas]
 * or from code with Servidor_NFe_Nacional.Iniciar(porta, pasta) (returns the server; stop(0) ends it).
 */
package web_services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Every answer is built from the request and from the XML files reread from pasta on each call.
 * The two handlers share the eventos set and the protocolo counter, and Responde is synchronized,
 * so only one request at a time touches them. Distribuicao releases a note in full only once
 * Evento has stored a 210200 or 210210 entry for that key and CNPJ.
 */
public class Servidor_NFe_Nacional {

    private static final String NS = "http://www.portalfiscal.inf.br/nfe";
    private static final String WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/";

    /** chNFe|CNPJ|tpEvento of the events registered */
    private final Set<String> eventos = new HashSet<>();
    private final File pasta;
    private long protocolo = 891000000000000L;

    private Servidor_NFe_Nacional(File pasta) {
        this.pasta = pasta;
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8096;
        File pasta = new File(args.length > 1 ? args[1] : "nfe destinadas");
        Iniciar(porta, pasta);
        System.out.println("Servidor_NFe_Nacional em http://127.0.0.1:" + porta + "/ (notas: " + pasta + ")");
    }

    /**
     * The server speaks plain HTTP and asks for no client certificate, and the interested party is
     * whatever CNPJ the request names. The national service instead rejects a query whose CNPJ
     * base differs from that of the TLS client certificate.
     */
    public static HttpServer Iniciar(int porta, File pasta) throws IOException {
        Servidor_NFe_Nacional s = new Servidor_NFe_Nacional(pasta);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/NFeDistribuicaoDFe/", ex -> s.Responde(ex, "NFeDistribuicaoDFe", "nfeDistDFeInteresseResponse", "nfeDistDFeInteresseResult"));
        server.createContext("/NFeRecepcaoEvento4/", ex -> s.Responde(ex, "NFeRecepcaoEvento4", null, "nfeResultMsg"));
        server.start();
        return server;
    }

    private synchronized void Responde(HttpExchange ex, String servico, String resposta, String resultado) throws IOException {
        String corpo;
        int status = 200;
        try {
            Document doc = Ler(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String xml = servico.equals("NFeDistribuicaoDFe") ? Distribuicao(Primeiro(doc.getDocumentElement(), "distDFeInt"))
                    : Evento(Primeiro(doc.getDocumentElement(), "envEvento"));
            String res = "<" + resultado + (resposta == null ? " xmlns=\"" + WSDL + servico + "\">" : ">") + xml + "</" + resultado + ">";
            corpo = "<soap:Body>" + (resposta == null ? res : "<" + resposta + " xmlns=\"" + WSDL + servico + "\">" + res + "</" + resposta + ">") + "</soap:Body>";
        } catch (Exception e) {
            status = 500;
            corpo = "<soap:Body><soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"pt\">"
                    + X(e.toString()) + "</soap:Text></soap:Reason></soap:Fault></soap:Body>";
        }
        byte[] b = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">" + corpo
                + "</soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    // ------------------------------------------------------------------ NFeDistribuicaoDFe

    private String Distribuicao(Element pedido) throws Exception {
        if (pedido == null) {
            throw new IllegalArgumentException("distDFeInt ausente");
        }
        String tpAmb = Texto(pedido, "tpAmb"), cnpj = Texto(pedido, "CNPJ");
        List<Element> notas = Notas(cnpj, tpAmb);
        String max = String.format("%015d", notas.size());
        StringBuilder r = new StringBuilder("<retDistDFeInt versao=\"1.01\" xmlns=\"" + NS + "\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>AN-LOCAL-1.01</verAplic>");
        List<Integer> nsus = new ArrayList<>();
        boolean completa = false;
        String ult = Texto(pedido, "ultNSU"), nsu = Texto(pedido, "NSU"), chave = Texto(pedido, "chNFe");
        if (ult != null) {
            long u = Long.parseLong(ult);
            if (u > notas.size()) {
                return r.append(Status(589, "Rejeição: Número do NSU informado superior ao maior NSU da base de dados do Ambiente Nacional", ult, max)).toString();
            }
            for (long i = u + 1; i <= notas.size() && nsus.size() < 50; i++) {
                nsus.add((int) i);
            }
        } else if (nsu != null) {
            long n = Long.parseLong(nsu);
            if (n >= 1 && n <= notas.size()) {
                nsus.add((int) n);
            }
        } else {
            for (int i = 0; i < notas.size(); i++) {
                if (Chave(notas.get(i)).equals(chave)) {
                    if (!Manifestada(chave, cnpj)) {
                        return r.append(Status(640, "Rejeição: CNPJ/CPF do interessado não possui permissão para consultar esta NF-e", "0", max)).toString();
                    }
                    nsus.add(i + 1);
                    completa = true;
                }
            }
        }
        if (nsus.isEmpty()) {
            return r.append(Status(137, "Nenhum documento localizado", ult == null ? String.format("%015d", 0) : ult, max)).toString();
        }
        r.append(Status(138, "Documento localizado", String.format("%015d", nsus.get(nsus.size() - 1)), max)).append("<loteDistDFeInt>");
        for (int n : nsus) {
            Element nota = notas.get(n - 1);
            boolean inteira = completa || Manifestada(Chave(nota), cnpj);
            r.append("<docZip NSU=\"").append(String.format("%015d", n)).append("\" schema=\"").append(inteira ? "procNFe_v4.00.xsd" : "resNFe_v1.01.xsd")
                    .append("\">").append(Zip(inteira ? (String) nota.getUserData("xml") : Resumo(nota))).append("</docZip>");
        }
        return r.append("</loteDistDFeInt></retDistDFeInt>").toString();
    }

    private static String Status(int cStat, String xMotivo, String ult, String max) {
        return "<cStat>" + cStat + "</cStat><xMotivo>" + xMotivo + "</xMotivo><dhResp>" + Agora() + "</dhResp><ultNSU>" + ult + "</ultNSU><maxNSU>" + max + "</maxNSU>"
                + (cStat == 138 ? "" : "</retDistDFeInt>");
    }

    /** The nfeProc files of the folder addressed to cnpj in environment tpAmb, in file-name order. */
    private List<Element> Notas(String cnpj, String tpAmb) throws Exception {
        List<Element> l = new ArrayList<>();
        File[] arquivos = pasta.listFiles((d, n) -> n.toLowerCase().endsWith(".xml"));
        if (arquivos == null) {
            return l;
        }
        Arrays.sort(arquivos);
        for (File f : arquivos) {
            String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replaceFirst("^\\s*<\\?xml[^>]*\\?>\\s*", "");
            Element raiz = Ler(xml).getDocumentElement();
            Element dest = Primeiro(raiz, "dest");
            if ("nfeProc".equals(raiz.getLocalName()) && dest != null && cnpj != null && cnpj.equals(Texto(dest, "CNPJ")) && tpAmb.equals(Texto(raiz, "tpAmb"))) {
                raiz.setUserData("xml", xml, null);
                l.add(raiz);
            }
        }
        return l;
    }

    private boolean Manifestada(String chave, String cnpj) {
        return eventos.contains(chave + "|" + cnpj + "|210200") || eventos.contains(chave + "|" + cnpj + "|210210");
    }

    private static String Chave(Element nota) {
        return Primeiro(nota, "infNFe").getAttribute("Id").replace("NFe", "");
    }

    /** The summary of a note, laid out as the national environment sends it. */
    private static String Resumo(Element nota) {
        Element emit = Primeiro(nota, "emit");
        return "<resNFe xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" versao=\"1.01\" xmlns=\"" + NS
                + "\"><chNFe>" + Chave(nota) + "</chNFe><CNPJ>" + Texto(emit, "CNPJ") + "</CNPJ><xNome>" + X(Texto(emit, "xNome")) + "</xNome><IE>"
                + Texto(emit, "IE") + "</IE><dhEmi>" + Texto(nota, "dhEmi") + "</dhEmi><tpNF>" + Texto(nota, "tpNF") + "</tpNF><vNF>" + Texto(nota, "vNF")
                + "</vNF><digVal>" + Texto(nota, "digVal") + "</digVal><dhRecbto>" + Texto(nota, "dhRecbto") + "</dhRecbto><nProt>" + Texto(nota, "nProt")
                + "</nProt><cSitNFe>1</cSitNFe></resNFe>";
    }

    private static String Zip(String xml) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(b)) {
            z.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(b.toByteArray());
    }

    // ------------------------------------------------------------------ NFeRecepcaoEvento4

    private String Evento(Element env) throws Exception {
        if (env == null) {
            throw new IllegalArgumentException("envEvento ausente");
        }
        NodeList lista = env.getElementsByTagNameNS(NS, "infEvento");
        String tpAmb = lista.getLength() == 0 ? "" : Texto((Element) lista.item(0), "tpAmb");
        StringBuilder r = new StringBuilder("<retEnvEvento versao=\"1.00\" xmlns=\"" + NS + "\"><idLote>" + Texto(env, "idLote") + "</idLote><tpAmb>" + tpAmb
                + "</tpAmb><verAplic>AN-LOCAL-1.00</verAplic><cOrgao>91</cOrgao><cStat>128</cStat><xMotivo>Lote de Evento Processado</xMotivo>");
        for (int i = 0; i < lista.getLength(); i++) {
            Element inf = (Element) lista.item(i);
            // No signature or certificate on the event is read or checked here, while the national
            // service validates the event's signature before registering it.
            String chave = Texto(inf, "chNFe"), cnpj = Texto(inf, "CNPJ"), tipo = Texto(inf, "tpEvento"), just = Texto(inf, "xJust");
            Element nota = null;
            for (Element n : Notas(cnpj, tpAmb)) {
                nota = Chave(n).equals(chave) ? n : nota;
            }
            String res;
            // Only the four recipient-manifestation types are accepted and every other type gets
            // 490, while the national service also receives event types other than these.
            if (!Arrays.asList("210200", "210210", "210220", "210240").contains(tipo)) {
                res = "490|Rejeição: Tipo de evento não atendido por este serviço";
            } else if (nota == null) {
                res = "494|Rejeição: Chave de Acesso inexistente para o destinatário do evento";
            } else if (tipo.equals("210240") && (just == null || just.length() < 15 || just.length() > 255)) {
                res = "225|Rejeição: Falha no Schema XML do evento (xJust com 15 a 255 caracteres)";
            } else if (!eventos.add(chave + "|" + cnpj + "|" + tipo)) {
                res = "573|Rejeição: Duplicidade de evento";
            } else {
                res = "135|Evento registrado e vinculado a NF-e";
            }
            String[] e = res.split("\\|");
            r.append("<retEvento versao=\"1.00\"><infEvento><tpAmb>").append(tpAmb).append("</tpAmb><verAplic>AN-LOCAL-1.00</verAplic><cOrgao>91</cOrgao><cStat>")
                    .append(e[0]).append("</cStat><xMotivo>").append(e[1]).append("</xMotivo><chNFe>").append(chave).append("</chNFe><tpEvento>").append(tipo)
                    .append("</tpEvento><nSeqEvento>").append(Texto(inf, "nSeqEvento")).append("</nSeqEvento><dhRegEvento>").append(Agora()).append("</dhRegEvento>")
                    .append(e[0].equals("135") ? "<nProt>" + (++protocolo) + "</nProt>" : "").append("</infEvento></retEvento>");
        }
        return r.append("</retEnvEvento>").toString();
    }

    // ------------------------------------------------------------------ XML

    static Document Ler(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    private static Element Primeiro(Element pai, String tag) {
        NodeList l = pai.getElementsByTagNameNS(NS, tag);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    private static String Texto(Element pai, String tag) {
        Element e = Primeiro(pai, tag);
        return e == null ? null : e.getTextContent().trim();
    }

    private static String Agora() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date());
    }

    private static String X(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
