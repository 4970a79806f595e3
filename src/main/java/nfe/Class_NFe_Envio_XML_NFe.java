/*
 * Builds an HTTPS client identity from the Windows certificate store, posts the signed batch
 * through the generated NFeAutorizacao4 stub and parses the reply with DOM. Every call first
 * resets the static results, so a caller must read them right after Envio_XML returns and before
 * calling again. Class_NFe_Transmissao.Enviar_NFe does this. When the batch was only queued, it
 * then reads the receipt query's results instead.
 */
package nfe;

/*
 * Sends a signed enviNFe (model 55) to the state's authorisation service (NFeAutorizacao4) and
 * keeps the parsed reply in static fields, which hold only the result of the most recent call:
 * RECIBO (nRec of an asynchronous batch), STATUS/MOTIVO (last cStat/xMotivo), PROTOCOLO (nProt of
 * a synchronous answer) and the whole reply in XML_RETORNO.
 */

import analise_dados.Class_Save_Erros;

import br.inf.portalfiscal.nfe_4.wsdl.NFeAutorizacao4Stub;

import ellevo.Class_Web_Services_NFe;
import ellevo.SocketFactoryDinamico;

import java.io.IOException;
import java.io.StringReader;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.commons.httpclient.protocol.Protocol;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import personalizados.IbrOptionpane;

public class Class_NFe_Envio_XML_NFe {

    /**
     * RECIBO stays null when the authority answers synchronously, because that reply carries no
     * nRec. Enviar_NFe uses a null RECIBO to decide not to poll the receipt.
     */
    protected static String RECIBO = null;
    protected static String STATUS = null;
    protected static String MOTIVO = null;
    protected static String PROTOCOLO = null;
    protected static String XML_RETORNO = null;

    /** All fields are cleared first; failures are logged and shown, leaving them null. */
    protected static void Envio_XML(String xml) {
        try {
            // The previous answer is wiped before any work. A failure partway through therefore
            // cannot leave the last call's status looking like the current one.
            RECIBO = null;
            STATUS = null;
            MOTIVO = null;
            PROTOCOLO = null;
            XML_RETORNO = null;

            // These two calls run before NfeAutorizacao is read, because the endpoint URL is taken
            // from that static field rather than returned by them.
            Class_Web_Services_NFe.Sefaz();
            Class_Web_Services_NFe.UF();
            String url = Class_Web_Services_NFe.NfeAutorizacao;

            // "Windows-MY" through the SunMSCAPI provider is the current user's Windows
            // certificate store. On a JRE without that provider, this throws
            // NoSuchProviderException, which the catch below logs and shows.
            KeyStore ks = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
            String senha = Class_NFe_Certificado_Digital.Senha_Certificado();
            // A missing password is raised as KeyStoreException so that it goes through the same
            // log-and-show path as every other setup error.
            if (senha == null) {
                throw new KeyStoreException("Senha do certificado nao encontrada");
            }
            ks.load(null, senha.toCharArray());
            String alias = Class_NFe_Certificado_Digital.Certificado();
            // The alias comes from Class_NFe_Certificado_Digital. KeyStore.getCertificate returns
            // null for an alias that is not in the store.
            X509Certificate certificate = (X509Certificate) ks.getCertificate(alias);
            PrivateKey privateKey = (PrivateKey) ks.getKey(alias, senha.toCharArray());
            SocketFactoryDinamico socketFactoryDinamico = new SocketFactoryDinamico(certificate, privateKey);
            socketFactoryDinamico.setFileCacerts("cacerts");
            // Protocol.registerProtocol is a process-wide registry in commons-httpclient. From
            // here on, every "https" connection made through that library in this JVM uses this
            // certificate, until another call registers a different factory.
            Protocol.registerProtocol("https", new Protocol("https", socketFactoryDinamico, 443));

            // A malformed batch string fails here with XMLStreamException and is caught below.
            OMElement ome = AXIOMUtil.stringToOM(xml);
            Iterator<?> children = ome.getChildrenWithLocalName("NFe");
            while (children.hasNext()) {
                OMElement omElement = (OMElement) children.next();
                if (omElement != null && "NFe".equals(omElement.getLocalName())) {
                    omElement.addAttribute("xmlns", "http://www.portalfiscal.inf.br/nfe", null);
                }
            }

            NFeAutorizacao4Stub.NfeDadosMsg dadosMsg = new NFeAutorizacao4Stub.NfeDadosMsg();
            dadosMsg.setExtraElement(ome);
            NFeAutorizacao4Stub stub = new NFeAutorizacao4Stub(url);
            // This is the remote call. A SOAP fault arrives as an AxisFault, which is a
            // RemoteException and therefore an IOException, so the catch below handles it.
            NFeAutorizacao4Stub.NfeResultMsg result = stub.nfeAutorizacaoLote(dadosMsg);

            // The reply element is serialised back to text, both to keep it whole and to parse it
            // with DOM.
            String retorno = result.getExtraElement().toString();
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // A reply containing a DOCTYPE makes parse throw SAXException, which is handled like
            // any other unreadable reply.
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = docBuilderFactory.newDocumentBuilder().parse(new InputSource(new StringReader(retorno)));
            // XML_RETORNO is set only after the parse succeeds. An unreadable reply therefore
            // leaves every result field null.
            XML_RETORNO = retorno;
            // Example: a synchronous reply holds the batch's cStat 104 and then the protNFe's
            // cStat 100, so STATUS becomes 100. An asynchronous reply has one cStat (103) and an
            // nRec.
            RECIBO = Ultimo(doc, "nRec");
            STATUS = Ultimo(doc, "cStat");
            MOTIVO = Ultimo(doc, "xMotivo");
            PROTOCOLO = Ultimo(doc, "nProt");

        } catch (KeyStoreException | NoSuchProviderException | IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException
                | XMLStreamException | ParserConfigurationException | SAXException | DOMException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ENVIO_XML_NFE", e.toString());
            IbrOptionpane.Show(null, "Envio_XML error : " + e.toString());
        }
    }

    /** The last tag of that name in document order (the note's result comes after the batch's). */
    private static String Ultimo(Document doc, String tag) {
        // The factory is not namespace-aware, so getElementsByTagName matches the tag name exactly
        // as written. Unprefixed tags in a default namespace match; a prefixed tag such as
        // "ns2:cStat" would not.
        NodeList l = doc.getDocumentElement().getElementsByTagName(tag);
        // An absent tag gives null rather than an empty string. This is how RECIBO and PROTOCOLO
        // stay null for the kind of reply that lacks them.
        return l.getLength() == 0 ? null : l.item(l.getLength() - 1).getTextContent();
    }
}
