/*
 * Only the elements read here are checked. The authority itself also validates every message
 * against the XML schema of its layout, so a message accepted here may still be refused there with
 * 225.
 */
package br.inf.portalfiscal.nfe_4.wsdl;

/*
 * Stand-in for the tax authority's NF-e 4.00 web services (state authoriser of NF-e model 55 and
 * NFC-e model 65): the four *4Stub classes of this package hand it the request and return its
 * reply; it runs in-process and opens no connection (the address given to a stub only has to be
 * set). Every reply is computed from the request, with the authority's own rules: it checks the
 * access key and its check digit against the note's fields, the environment, the XML signature
 * (present, its reference pointing at the signed group, digest and RSA value verified with the
 * certificate it carries), the totals, the QR code of an NFC-e (key, environment and the hash made
 * with the CSC it issued: system property sefaz.csc.<idCSC>), duplicates and voided numbers; it
 * keeps what it authorised (key, protocol, digest, cancellation, correction sequence), the
 * receipts of the batches and the voided ranges for the life of the JVM, so that the receipt
 * query, a cancel, a correction letter and a voiding see them. The environment it answers for is
 * the system property sefaz.tpAmb (default "2", homologation).
 */

import java.io.StringReader;
import java.math.BigDecimal;
import java.security.Key;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.util.AXIOMUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

final class Sefaz_Autorizador {

    static final String NS = "http://www.portalfiscal.inf.br/nfe";
    private static final String DSIG = "http://www.w3.org/2000/09/xmldsig#";
    private static final String VER_APLIC = "SEFAZ-LOCAL-4.00";

    /** What the authority knows of a note it authorised. */
    private static final class Nota {
        String chave, cnpj, mod, serie, nNF, nProt, digVal, cUF;
        boolean cancelada;
        int seqCCe;
    }

    private static final Map<String, Nota> notas = new HashMap<>();
    private static final Map<String, List<String>> recibos = new HashMap<>();
    private static final List<String[]> inutilizadas = new ArrayList<>(); // cnpj, mod, serie, ini, fim
    private static long sequencia = System.currentTimeMillis() % 1000000000L;

    private Sefaz_Autorizador() {
    }

    /** Answers one call: the service named by the stub, the request element, the reply element. */
    static synchronized OMElement Responder(String url, String servico, OMElement pedido) throws java.rmi.RemoteException {
        if (url == null || url.isBlank()) {
            throw new java.rmi.RemoteException("Endereço do serviço " + servico + " não informado");
        }
        if (pedido == null) {
            throw new java.rmi.RemoteException("Mensagem sem conteúdo (nfeDadosMsg vazio)");
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(pedido.toString())));
            String resposta;
            switch (servico) {
                case "NFeAutorizacao4":
                    resposta = Autorizacao(doc);
                    break;
                case "NFeRetAutorizacao4":
                    resposta = Recibo(doc);
                    break;
                case "NFeRecepcaoEvento4":
                    resposta = Evento(doc);
                    break;
                default:
                    resposta = Inutilizacao(doc);
                    break;
            }
            return AXIOMUtil.stringToOM(resposta);
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new java.rmi.RemoteException("Falha ao processar a mensagem: " + e, e);
        }
    }

    private static String Ambiente() {
        return System.getProperty("sefaz.tpAmb", "2");
    }

    private static String Agora() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date());
    }

    /** 15 digits: kind, state, year, sequence. */
    private static String Numero(char tipo, String cUF) {
        sequencia++;
        String uf = cUF == null || cUF.length() != 2 ? "00" : cUF;
        return tipo + uf + new SimpleDateFormat("yy").format(new Date()) + String.format("%010d", sequencia % 10000000000L);
    }

    private static String Texto(Element pai, String tag) {
        NodeList l = pai.getElementsByTagNameNS(NS, tag);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    private static Element Filho(Element pai, String tag) {
        for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static List<Element> Filhos(Element pai, String tag) {
        List<Element> l = new ArrayList<>();
        for (Node n = pai.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getLocalName())) {
                l.add((Element) n);
            }
        }
        return l;
    }

    private static String X(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Check digit of the first 43 digits of an access key (modulo 11, weights 2..9). */
    static int Digito(String chave43) {
        int peso = 2, soma = 0;
        for (int i = chave43.length() - 1; i >= 0; i--) {
            soma += (chave43.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }

    private static String Rejeicao(int cStat, String motivo) {
        return cStat + "|" + motivo;
    }

    // ---------------------------------------------------------------- signature

    /**
     * null when the signature of the group (infNFe / infEvento / infInut) verifies; otherwise the
     * rejection "cStat|xMotivo".
     */
    private static String Assinatura(Element documento, Element grupo) {
        Element assinatura = null;
        for (Node n = documento.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Signature".equals(n.getLocalName()) && DSIG.equals(n.getNamespaceURI())) {
                assinatura = (Element) n;
            }
        }
        if (assinatura == null) {
            return Rejeicao(225, "Rejeição: Falha no Schema XML (assinatura digital ausente)");
        }
        String id = grupo.getAttribute("Id");
        grupo.setIdAttribute("Id", true);
        try {
            XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
            // The key comes from whichever certificate the signature carries, and its chain,
            // validity and owner are not checked. The authority also checks those, for example
            // rejecting with 213 when the certificate's CNPJ base differs from the issuer's.
            DOMValidateContext ctx = new DOMValidateContext(new KeySelector() {
                @Override
                public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext context) throws KeySelectorException {
                    if (keyInfo != null) {
                        for (Object o : keyInfo.getContent()) {
                            if (o instanceof X509Data) {
                                for (Object c : ((X509Data) o).getContent()) {
                                    if (c instanceof X509Certificate) {
                                        Key k = ((X509Certificate) c).getPublicKey();
                                        return () -> k;
                                    }
                                }
                            }
                        }
                    }
                    throw new KeySelectorException("Certificado (X509Certificate) ausente na assinatura");
                }
            }, assinatura);
            // the NF-e standard signs with RSA-SHA1, which the JDK's secure validation refuses
            ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
            XMLSignature sig = fac.unmarshalXMLSignature(ctx);
            List<?> refs = sig.getSignedInfo().getReferences();
            if (refs.size() != 1 || !("#" + id).equals(((Reference) refs.get(0)).getURI())) {
                return Rejeicao(298, "Rejeição: Assinatura difere do padrão do Sistema (referência diferente de #" + id + ")");
            }
            if (!sig.validate(ctx)) {
                return Rejeicao(297, "Rejeição: Assinatura difere do calculado");
            }
            return null;
        } catch (Exception e) {
            return Rejeicao(297, "Rejeição: Assinatura difere do calculado (" + e.getMessage() + ")");
        }
    }

    private static String Digest(Element documento) {
        NodeList l = documento.getElementsByTagNameNS(DSIG, "DigestValue");
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    // ---------------------------------------------------------------- NFeAutorizacao4

    private static String Autorizacao(Document doc) throws Exception {
        Element raiz = doc.getDocumentElement();
        String tpAmb = Ambiente();
        String agora = Agora();
        List<Element> nfes = Filhos(raiz, "NFe");
        String cUF = nfes.isEmpty() ? "" : Texto(nfes.get(0), "cUF");
        StringBuilder r = new StringBuilder("<retEnviNFe versao=\"4.00\" xmlns=\"" + NS + "\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>" + VER_APLIC + "</verAplic>");
        String erro = null;
        if (!"enviNFe".equals(raiz.getLocalName()) || !NS.equals(raiz.getNamespaceURI()) || !"4.00".equals(raiz.getAttribute("versao"))) {
            erro = Rejeicao(225, "Rejeição: Falha no Schema XML do lote de NFe");
        } else if (Texto(raiz, "idLote") == null || !Texto(raiz, "idLote").matches("[0-9]{1,15}")) {
            erro = Rejeicao(225, "Rejeição: Falha no Schema XML do lote de NFe (idLote)");
        } else if (nfes.isEmpty() || nfes.size() > 50) {
            erro = Rejeicao(225, "Rejeição: Falha no Schema XML do lote de NFe (quantidade de NF-e)");
        } else if (!tpAmb.equals(Texto(nfes.get(0), "tpAmb"))) {
            erro = Rejeicao(252, "Rejeição: Ambiente informado diverge do Ambiente de recebimento");
        } else if ("1".equals(Texto(raiz, "indSinc")) && nfes.size() > 1) {
            erro = Rejeicao(452, "Rejeição: Solicitada resposta síncrona para Lote com mais de uma NF-e");
        }
        if (erro != null) {
            String[] e = erro.split("\\|", 2);
            return r.append("<cStat>").append(e[0]).append("</cStat><xMotivo>").append(X(e[1])).append("</xMotivo><cUF>")
                    .append(X(cUF)).append("</cUF><dhRecbto>").append(agora).append("</dhRecbto></retEnviNFe>").toString();
        }
        List<String> protocolos = new ArrayList<>();
        for (Element nfe : nfes) {
            protocolos.add(Protocolo(nfe, tpAmb, agora));
        }
        if ("1".equals(Texto(raiz, "indSinc"))) {
            return r.append("<cStat>104</cStat><xMotivo>Lote processado</xMotivo><cUF>").append(X(cUF)).append("</cUF><dhRecbto>")
                    .append(agora).append("</dhRecbto>").append(protocolos.get(0)).append("</retEnviNFe>").toString();
        }
        // Every note of the batch has already been judged by Protocolo. Because of that, a later
        // consReciNFe on this receipt always answers 104 with the protocols, whereas the authority
        // may answer 105 (batch in processing) until it finishes.
        String nRec = Numero('1', cUF);
        recibos.put(nRec, protocolos);
        return r.append("<cStat>103</cStat><xMotivo>Lote recebido com sucesso</xMotivo><cUF>").append(X(cUF)).append("</cUF><dhRecbto>")
                .append(agora).append("</dhRecbto><infRec><nRec>").append(nRec).append("</nRec><tMed>1</tMed></infRec></retEnviNFe>").toString();
    }

    /** Checks one NFe and returns its protNFe (authorised: 100 with nProt; else the rejection). */
    private static String Protocolo(Element nfe, String tpAmb, String agora) {
        Element inf = Filho(nfe, "infNFe");
        String id = inf == null ? "" : inf.getAttribute("Id");
        String chave = id.startsWith("NFe") ? id.substring(3) : id;
        String resultado = inf == null ? Rejeicao(225, "Rejeição: Falha no Schema XML da NFe (infNFe)") : Validar_NFe(nfe, inf, chave, tpAmb);
        String nProt = null, digVal = Digest(nfe);
        if (resultado == null) {
            Nota n = new Nota();
            n.chave = chave;
            n.cUF = chave.substring(0, 2);
            n.cnpj = chave.substring(6, 20);
            n.mod = chave.substring(20, 22);
            n.serie = String.valueOf(Integer.parseInt(chave.substring(22, 25)));
            n.nNF = String.valueOf(Long.parseLong(chave.substring(25, 34)));
            n.digVal = digVal;
            n.nProt = nProt = Numero('1', n.cUF);
            notas.put(chave, n);
            resultado = Rejeicao(100, "Autorizado o uso da NF-e");
        }
        String[] e = resultado.split("\\|", 2);
        StringBuilder p = new StringBuilder("<protNFe versao=\"4.00\"><infProt><tpAmb>").append(tpAmb).append("</tpAmb><verAplic>")
                .append(VER_APLIC).append("</verAplic><chNFe>").append(X(chave)).append("</chNFe><dhRecbto>").append(agora).append("</dhRecbto>");
        if (nProt != null) {
            p.append("<nProt>").append(nProt).append("</nProt>");
        }
        if (!digVal.isEmpty()) {
            p.append("<digVal>").append(X(digVal)).append("</digVal>");
        }
        return p.append("<cStat>").append(e[0]).append("</cStat><xMotivo>").append(X(e[1])).append("</xMotivo></infProt></protNFe>").toString();
    }

    private static String Validar_NFe(Element nfe, Element inf, String chave, String tpAmb) {
        if (!chave.matches("[0-9]{44}")) {
            return Rejeicao(502, "Rejeição: Erro na Chave de Acesso - Campo Id não corresponde à concatenação dos campos correspondentes");
        }
        if (Digito(chave.substring(0, 43)) != chave.charAt(43) - '0') {
            return Rejeicao(253, "Rejeição: Digito Verificador da chave de acesso composta inválida");
        }
        Element ide = Filho(inf, "ide");
        Element emit = Filho(inf, "emit");
        if (ide == null || emit == null) {
            return Rejeicao(225, "Rejeição: Falha no Schema XML da NFe (ide/emit)");
        }
        String dhEmi = Texto(ide, "dhEmi");
        String emitente = Texto(emit, "CNPJ") != null ? Texto(emit, "CNPJ") : Texto(emit, "CPF");
        String esperada;
        try {
            esperada = Texto(ide, "cUF") + dhEmi.substring(2, 4) + dhEmi.substring(5, 7) + String.format("%14s", emitente).replace(' ', '0')
                    + Texto(ide, "mod") + String.format("%03d", Integer.parseInt(Texto(ide, "serie")))
                    + String.format("%09d", Long.parseLong(Texto(ide, "nNF"))) + Texto(ide, "tpEmis")
                    + String.format("%08d", Long.parseLong(Texto(ide, "cNF"))) + Texto(ide, "cDV");
        } catch (RuntimeException ex) {
            return Rejeicao(225, "Rejeição: Falha no Schema XML da NFe (" + ex.getMessage() + ")");
        }
        if (!esperada.equals(chave)) {
            return Rejeicao(502, "Rejeição: Erro na Chave de Acesso - Campo Id não corresponde à concatenação dos campos correspondentes");
        }
        if (!tpAmb.equals(Texto(ide, "tpAmb"))) {
            return Rejeicao(252, "Rejeição: Ambiente informado diverge do Ambiente de recebimento");
        }
        String assinatura = Assinatura(nfe, inf);
        if (assinatura != null) {
            return assinatura;
        }
        String totais = Totais(inf);
        if (totais != null) {
            return totais;
        }
        if ("65".equals(Texto(ide, "mod"))) {
            String qr = QR_Code(nfe, chave, tpAmb);
            if (qr != null) {
                return qr;
            }
        }
        Nota anterior = notas.get(chave);
        if (anterior != null) {
            // Here dhAut is the time of this call, because Nota keeps no authorisation time. The
            // authority reports the moment the earlier note was authorised.
            return Rejeicao(204, "Rejeição: Duplicidade de NF-e [nProt:" + anterior.nProt + "][dhAut:" + Agora() + "]");
        }
        String cnpj = chave.substring(6, 20), mod = chave.substring(20, 22);
        String serie = String.valueOf(Integer.parseInt(chave.substring(22, 25)));
        long numero = Long.parseLong(chave.substring(25, 34));
        for (Nota n : notas.values()) {
            if (n.cnpj.equals(cnpj) && n.mod.equals(mod) && n.serie.equals(serie) && Long.parseLong(n.nNF) == numero) {
                return Rejeicao(539, "Rejeição: Duplicidade de NF-e, com diferença na Chave de Acesso [chNFe: " + n.chave + "]");
            }
        }
        for (String[] f : inutilizadas) {
            if (f[0].equals(cnpj) && f[1].equals(mod) && f[2].equals(serie) && numero >= Long.parseLong(f[3]) && numero <= Long.parseLong(f[4])) {
                return Rejeicao(206, "Rejeição: NF-e já está inutilizada na Base de dados da SEFAZ");
            }
        }
        return null;
    }

    /**
     * NFC-e: the QR code (infNFeSupl/qrCode, "url?p=" + key|2|tpAmb|idCSC|hash) carries the note's
     * key and environment, and its hash is the upper-hex SHA-1 of key|2|tpAmb|idCSC followed by the
     * CSC that the authority issued under that id (system property sefaz.csc.<idCSC>).
     */
    private static String QR_Code(Element nfe, String chave, String tpAmb) {
        Element supl = Filho(nfe, "infNFeSupl");
        String qr = supl == null ? null : Texto(supl, "qrCode");
        if (qr == null || qr.isEmpty()) {
            return Rejeicao(394, "Rejeição: Nota Fiscal sem a informação do QR-Code");
        }
        int i = qr.indexOf("?p=");
        String[] p = (i < 0 ? qr : qr.substring(i + 3)).split("\\|");
        if (p.length != 5 || !p[0].equals(chave)) {
            return Rejeicao(397, "Rejeição: Parâmetro do QR-Code divergente da Nota Fiscal (chAcesso)");
        }
        if (!"2".equals(p[1])) {
            return Rejeicao(398, "Rejeição: Parâmetro nVersao do QR-Code difere do previsto");
        }
        if (!tpAmb.equals(p[2])) {
            return Rejeicao(397, "Rejeição: Parâmetro do QR-Code divergente da Nota Fiscal (tpAmb)");
        }
        String csc = System.getProperty("sefaz.csc." + p[3]);
        if (csc == null) {
            return Rejeicao(462, "Rejeição: Código Identificador do CSC no QR-Code não cadastrado na SEFAZ");
        }
        try {
            byte[] hash = java.security.MessageDigest.getInstance("SHA-1")
                    .digest((p[0] + "|" + p[1] + "|" + p[2] + "|" + p[3] + csc).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            if (!java.util.HexFormat.of().withUpperCase().formatHex(hash).equals(p[4])) {
                return Rejeicao(464, "Rejeição: Código de Hash no QR-Code difere do calculado");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            return Rejeicao(999, "Rejeição: Erro não catalogado (" + e.getMessage() + ")");
        }
        return null;
    }

    private static BigDecimal Valor(Element pai, String tag) {
        Element e = Filho(pai, tag);
        return e == null || e.getTextContent().trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(e.getTextContent().trim());
    }

    /** vProd = sum of the items; vNF = the sum of the parts of the note's total. */
    private static String Totais(Element inf) {
        Element total = Filho(inf, "total");
        Element tot = total == null ? null : Filho(total, "ICMSTot");
        if (tot == null) {
            return Rejeicao(225, "Rejeição: Falha no Schema XML da NFe (ICMSTot)");
        }
        try {
            BigDecimal itens = BigDecimal.ZERO;
            for (Element det : Filhos(inf, "det")) {
                Element prod = Filho(det, "prod");
                if (prod != null && !"0".equals(Texto(prod, "indTot"))) {
                    itens = itens.add(Valor(prod, "vProd"));
                }
            }
            if (itens.compareTo(Valor(tot, "vProd")) != 0) {
                return Rejeicao(564, "Rejeição: Total do Produto / Serviço difere do somatório dos itens");
            }
            BigDecimal vNF = Valor(tot, "vProd").subtract(Valor(tot, "vDesc")).subtract(Valor(tot, "vICMSDeson")).add(Valor(tot, "vST"))
                    .add(Valor(tot, "vFCPST")).add(Valor(tot, "vFrete")).add(Valor(tot, "vSeg")).add(Valor(tot, "vOutro"))
                    .add(Valor(tot, "vII")).add(Valor(tot, "vIPI")).add(Valor(tot, "vIPIDevol"));
            if (vNF.compareTo(Valor(tot, "vNF")) != 0) {
                return Rejeicao(610, "Rejeição: Total da NF difere do somatório dos Valores compõe o valor Total da NF");
            }
        } catch (NumberFormatException e) {
            return Rejeicao(225, "Rejeição: Falha no Schema XML da NFe (valor " + e.getMessage() + ")");
        }
        return null;
    }

    // ---------------------------------------------------------------- NFeRetAutorizacao4

    private static String Recibo(Document doc) {
        Element raiz = doc.getDocumentElement();
        String tpAmb = Ambiente();
        String nRec = Texto(raiz, "nRec");
        StringBuilder r = new StringBuilder("<retConsReciNFe versao=\"4.00\" xmlns=\"" + NS + "\"><tpAmb>" + tpAmb + "</tpAmb><verAplic>"
                + VER_APLIC + "</verAplic><nRec>" + X(nRec) + "</nRec>");
        List<String> protocolos = nRec == null ? null : recibos.get(nRec);
        if (!"consReciNFe".equals(raiz.getLocalName())) {
            r.append("<cStat>225</cStat><xMotivo>Rejeição: Falha no Schema XML</xMotivo>");
        } else if (!tpAmb.equals(Texto(raiz, "tpAmb"))) {
            r.append("<cStat>252</cStat><xMotivo>Rejeição: Ambiente informado diverge do Ambiente de recebimento</xMotivo>");
        } else if (protocolos == null) {
            r.append("<cStat>106</cStat><xMotivo>Lote não localizado</xMotivo>");
        } else {
            r.append("<cStat>104</cStat><xMotivo>Lote processado</xMotivo><cUF>").append(nRec.substring(1, 3)).append("</cUF><dhRecbto>")
                    .append(Agora()).append("</dhRecbto>");
            for (String p : protocolos) {
                r.append(p);
            }
        }
        return r.append("</retConsReciNFe>").toString();
    }

    // ---------------------------------------------------------------- NFeRecepcaoEvento4

    private static String Evento(Document doc) {
        Element raiz = doc.getDocumentElement();
        String tpAmb = Ambiente();
        String idLote = Texto(raiz, "idLote");
        List<Element> eventos = Filhos(raiz, "evento");
        String cOrgao = eventos.isEmpty() ? "" : Texto(eventos.get(0), "cOrgao");
        StringBuilder r = new StringBuilder("<retEnvEvento versao=\"1.00\" xmlns=\"" + NS + "\"><idLote>" + X(idLote) + "</idLote><tpAmb>" + tpAmb
                + "</tpAmb><verAplic>" + VER_APLIC + "</verAplic><cOrgao>" + X(cOrgao) + "</cOrgao>");
        if (!"envEvento".equals(raiz.getLocalName()) || eventos.isEmpty() || eventos.size() > 20) {
            return r.append("<cStat>225</cStat><xMotivo>Rejeição: Falha no Schema XML do lote de eventos</xMotivo></retEnvEvento>").toString();
        }
        r.append("<cStat>128</cStat><xMotivo>Lote de Evento Processado</xMotivo>");
        for (Element evento : eventos) {
            r.append(Registrar_Evento(evento, tpAmb));
        }
        return r.append("</retEnvEvento>").toString();
    }

    private static String Registrar_Evento(Element evento, String tpAmb) {
        Element inf = Filho(evento, "infEvento");
        String chave = inf == null ? null : Texto(inf, "chNFe");
        String tpEvento = inf == null ? null : Texto(inf, "tpEvento");
        String nSeq = inf == null ? null : Texto(inf, "nSeqEvento");
        String resultado = null;
        String xEvento = "";
        Nota nota = null;
        int seq = 0;
        if (inf == null || chave == null || tpEvento == null || nSeq == null || !nSeq.matches("[0-9]{1,2}")) {
            resultado = Rejeicao(225, "Rejeição: Falha no Schema XML do evento");
        } else {
            seq = Integer.parseInt(nSeq);
            nota = notas.get(chave);
            Element det = Filho(inf, "detEvento");
            if (!inf.getAttribute("Id").equals("ID" + tpEvento + chave + String.format("%02d", seq))) {
                resultado = Rejeicao(225, "Rejeição: Falha no Schema XML do evento (Id diferente de ID + tpEvento + chNFe + nSeqEvento)");
            } else if (!tpAmb.equals(Texto(inf, "tpAmb"))) {
                resultado = Rejeicao(252, "Rejeição: Ambiente informado diverge do Ambiente de recebimento");
            } else if (!chave.matches("[0-9]{44}") || Digito(chave.substring(0, 43)) != chave.charAt(43) - '0') {
                resultado = Rejeicao(236, "Rejeição: Chave de Acesso com dígito verificador inválido");
            } else if ((resultado = Assinatura(evento, inf)) != null) {
                // signature rejected
            } else if (nota == null) {
                resultado = Rejeicao(494, "Rejeição: Chave de Acesso inexistente");
            } else if (!nota.cnpj.equals(Texto(inf, "CNPJ"))) {
                resultado = Rejeicao(574, "Rejeição: O autor do evento diverge do emissor da NF-e");
            } else if (det == null) {
                resultado = Rejeicao(225, "Rejeição: Falha no Schema XML do evento (detEvento)");
            } else if ("110111".equals(tpEvento)) {
                xEvento = "Cancelamento registrado";
                String xJust = Texto(det, "xJust");
                if (seq != 1) {
                    resultado = Rejeicao(225, "Rejeição: Falha no Schema XML do evento (nSeqEvento do cancelamento deve ser 1)");
                } else if (xJust == null || xJust.length() < 15 || xJust.length() > 255) {
                    resultado = Rejeicao(225, "Rejeição: Falha no Schema XML do evento (xJust com 15 a 255 caracteres)");
                } else if (nota.cancelada) {
                    resultado = Rejeicao(573, "Rejeição: Duplicidade de Evento");
                } else if (!nota.nProt.equals(Texto(det, "nProt"))) {
                    resultado = Rejeicao(222, "Rejeição: Protocolo de Autorização de Uso difere do cadastrado");
                } else {
                    nota.cancelada = true;
                }
            } else if ("110110".equals(tpEvento)) {
                xEvento = "Carta de Correção registrada";
                String xCorrecao = Texto(det, "xCorrecao");
                if (seq < 1 || seq > 20) {
                    resultado = Rejeicao(225, "Rejeição: Falha no Schema XML do evento (nSeqEvento de 1 a 20)");
                } else if (xCorrecao == null || xCorrecao.length() < 15 || xCorrecao.length() > 1000) {
                    resultado = Rejeicao(225, "Rejeição: Falha no Schema XML do evento (xCorrecao com 15 a 1000 caracteres)");
                } else if (nota.cancelada) {
                    resultado = Rejeicao(218, "Rejeição: NF-e já está cancelada na base de dados da SEFAZ");
                } else if (seq <= nota.seqCCe) {
                    resultado = Rejeicao(573, "Rejeição: Duplicidade de Evento");
                } else {
                    nota.seqCCe = seq;
                }
            } else {
                resultado = Rejeicao(490, "Rejeição: Tipo de evento não atendido por este autorizador");
            }
        }
        String nProt = null;
        if (resultado == null) {
            nProt = Numero('1', chave.substring(0, 2));
            resultado = Rejeicao(135, "Evento registrado e vinculado a NF-e");
        }
        String[] e = resultado.split("\\|", 2);
        StringBuilder r = new StringBuilder("<retEvento versao=\"1.00\"><infEvento><tpAmb>").append(tpAmb).append("</tpAmb><verAplic>").append(VER_APLIC)
                .append("</verAplic><cOrgao>").append(X(inf == null ? "" : Texto(inf, "cOrgao"))).append("</cOrgao><cStat>").append(e[0])
                .append("</cStat><xMotivo>").append(X(e[1])).append("</xMotivo><chNFe>").append(X(chave)).append("</chNFe><tpEvento>")
                .append(X(tpEvento)).append("</tpEvento><xEvento>").append(X(xEvento)).append("</xEvento><nSeqEvento>").append(seq)
                .append("</nSeqEvento><dhRegEvento>").append(Agora()).append("</dhRegEvento>");
        if (nProt != null) {
            r.append("<nProt>").append(nProt).append("</nProt>");
        }
        return r.append("</infEvento></retEvento>").toString();
    }

    // ---------------------------------------------------------------- NFeInutilizacao4

    private static String Inutilizacao(Document doc) {
        Element raiz = doc.getDocumentElement();
        Element inf = Filho(raiz, "infInut");
        String tpAmb = Ambiente();
        String resultado = null;
        String cUF = null, ano = null, cnpj = null, mod = null, serie = null, ini = null, fim = null;
        if (!"inutNFe".equals(raiz.getLocalName()) || inf == null) {
            resultado = Rejeicao(225, "Rejeição: Falha no Schema XML do pedido de inutilização");
        } else {
            cUF = Texto(inf, "cUF");
            ano = Texto(inf, "ano");
            cnpj = Texto(inf, "CNPJ");
            mod = Texto(inf, "mod");
            serie = Texto(inf, "serie");
            ini = Texto(inf, "nNFIni");
            fim = Texto(inf, "nNFFin");
            String xJust = Texto(inf, "xJust");
            try {
                String id = "ID" + cUF + ano + cnpj + mod + String.format("%03d", Integer.parseInt(serie))
                        + String.format("%09d", Long.parseLong(ini)) + String.format("%09d", Long.parseLong(fim));
                if (!id.equals(inf.getAttribute("Id"))) {
                    resultado = Rejeicao(225, "Rejeição: Falha no Schema XML (Id da inutilização não corresponde aos campos)");
                } else if (!tpAmb.equals(Texto(inf, "tpAmb"))) {
                    resultado = Rejeicao(252, "Rejeição: Ambiente informado diverge do Ambiente de recebimento");
                } else if (!"55".equals(mod) && !"65".equals(mod)) {
                    resultado = Rejeicao(225, "Rejeição: Falha no Schema XML (modelo)");
                } else if (Long.parseLong(ini) < 1 || Long.parseLong(ini) > Long.parseLong(fim)) {
                    resultado = Rejeicao(225, "Rejeição: Falha no Schema XML (número inicial maior que o final)");
                } else if (xJust == null || xJust.length() < 15 || xJust.length() > 255) {
                    resultado = Rejeicao(225, "Rejeição: Falha no Schema XML (xJust com 15 a 255 caracteres)");
                }
            } catch (RuntimeException ex) {
                resultado = Rejeicao(225, "Rejeição: Falha no Schema XML (" + ex.getMessage() + ")");
            }
            if (resultado == null) {
                resultado = Assinatura(raiz, inf);
            }
            if (resultado == null) {
                long a = Long.parseLong(ini), b = Long.parseLong(fim);
                String s = String.valueOf(Integer.parseInt(serie));
                for (Nota n : notas.values()) {
                    long num = Long.parseLong(n.nNF);
                    if (n.cnpj.equals(cnpj) && n.mod.equals(mod) && n.serie.equals(s) && num >= a && num <= b) {
                        resultado = Rejeicao(241, "Rejeição: Um número da faixa já foi utilizado [chNFe: " + n.chave + "]");
                        break;
                    }
                }
                for (String[] f : inutilizadas) {
                    if (resultado == null && f[0].equals(cnpj) && f[1].equals(mod) && f[2].equals(s) && a <= Long.parseLong(f[4]) && b >= Long.parseLong(f[3])) {
                        resultado = Rejeicao(256, "Rejeição: Uma NF-e da faixa já está inutilizada na Base de dados da SEFAZ");
                    }
                }
                if (resultado == null) {
                    inutilizadas.add(new String[]{cnpj, mod, s, String.valueOf(a), String.valueOf(b)});
                }
            }
        }
        String nProt = null;
        if (resultado == null) {
            nProt = Numero('1', cUF);
            resultado = Rejeicao(102, "Inutilização de número homologado");
        }
        String[] e = resultado.split("\\|", 2);
        StringBuilder r = new StringBuilder("<retInutNFe versao=\"4.00\" xmlns=\"" + NS + "\"><infInut><tpAmb>").append(tpAmb).append("</tpAmb><verAplic>")
                .append(VER_APLIC).append("</verAplic><cStat>").append(e[0]).append("</cStat><xMotivo>").append(X(e[1])).append("</xMotivo><cUF>")
                .append(X(cUF)).append("</cUF><ano>").append(X(ano)).append("</ano><CNPJ>").append(X(cnpj)).append("</CNPJ><mod>").append(X(mod))
                .append("</mod><serie>").append(X(serie)).append("</serie><nNFIni>").append(X(ini)).append("</nNFIni><nNFFin>").append(X(fim))
                .append("</nNFFin><dhRecbto>").append(Agora()).append("</dhRecbto>");
        if (nProt != null) {
            r.append("<nProt>").append(nProt).append("</nProt>");
        }
        return r.append("</infInut></retInutNFe>").toString();
    }
}
