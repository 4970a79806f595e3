/*
 * Sends an NF-e event XML supplied by the caller to the event reception web service and keeps the
 * reply in shared static fields. Envio_XML resets the fields and reads the RecepcaoEvento endpoint
 * after Class_Web_Services_NFe.Sefaz() and UF(). It loads the certificate and key from the Windows
 * store and registers them as the JVM-wide https handler for commons-httpclient. Before sending,
 * it adds the portal namespace as an xmlns attribute to direct NFe children, then parses the reply
 * with DOM. Callers read PROTOCOLO, MOTIVO, STATUS, CHAVE and the whole parsed DOC once the call
 * returns.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import br.inf.portalfiscal.nfe_4.wsdl.NFeRecepcaoEvento4Stub;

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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import ellevo.Class_Web_Services_NFe;
import ellevo.SocketFactoryDinamico;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.commons.httpclient.protocol.Protocol;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import personalizados.IbrOptionpane;

public class Class_NFe_Envio_XML_Evento {
    
    /**
     * Shared by every caller; each call overwrites them, and after a caught failure they stay null
     * or hold only what was set before it.
     */
    protected static String PROTOCOLO = null;
    protected static String MOTIVO = null;
    protected static String STATUS = null;
    protected static String CHAVE = null;
    /**
     * Keeps the full parsed reply so callers can read elements beyond the four extracted here.
     */
    protected static Document DOC = null;
    
    protected static void Envio_XML(String xml) {
        try {
        
        // Reset so that values from a previous event never survive a failed call.
        PROTOCOLO = null;
            MOTIVO = null;
            STATUS = null;
            CHAVE = null;
            DOC = null;
            
        // Order matters: RecepcaoEvento is read only after both of these calls have run.
        Class_Web_Services_NFe.Sefaz();
            Class_Web_Services_NFe.UF(); //FAZ O DIRECIONAMENTO DE ACORDO COM A UF
            
        String url = Class_Web_Services_NFe.RecepcaoEvento;
            String arquivoCacertsGeradoTodosOsEstados = "cacerts";
            
        // Same Windows-MY store through SunMSCAPI; the password is fetched from
        // Class_NFe_Certificado_Digital twice, once to load the store and once to read the key.
        KeyStore ks = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
            ks.load(null, Class_NFe_Certificado_Digital.Senha_Certificado().toCharArray());

        String alias = Class_NFe_Certificado_Digital.Certificado(); 
            X509Certificate certificate = (X509Certificate) ks.getCertificate(alias);
            PrivateKey privateKey = (PrivateKey) ks.getKey(alias, Class_NFe_Certificado_Digital.Senha_Certificado().toCharArray());
            
        SocketFactoryDinamico socketFactoryDinamico = new  SocketFactoryDinamico(certificate, privateKey);
            socketFactoryDinamico.setFileCacerts(arquivoCacertsGeradoTodosOsEstados);
            Protocol protocol = new Protocol("https", socketFactoryDinamico, 443);
            // Replaces the https handler for every commons-httpclient connection in the JVM, so
            // other https calls through that library use this certificate afterwards.
            Protocol.registerProtocol("https", protocol);
            
        String xmlEnvNFe = xml;
            // xml must be well-formed; otherwise stringToOM throws XMLStreamException, which is
            // logged and shown.
            OMElement ome = AXIOMUtil.stringToOM(xmlEnvNFe);
            // getChildrenWithLocalName looks only at direct children, so NFe elements deeper in
            // the tree get no attribute; the name check inside repeats the same filter.
            Iterator childrens = ome.getChildrenWithLocalName("NFe");
            while (childrens.hasNext()) {
                OMElement omElement = (OMElement)childrens.next();
                if (omElement != null && "NFe".equals(omElement.getLocalName())) {
                    omElement.addAttribute("xmlns", "http://www.portalfiscal.inf.br/nfe", null);
                }
            }
        
            // The whole caller-supplied root element, with any added attributes, becomes the
            // message body.
            NFeRecepcaoEvento4Stub.NfeDadosMsg dadosMsg = new NFeRecepcaoEvento4Stub.NfeDadosMsg();
            dadosMsg.setExtraElement(ome);
        
            NFeRecepcaoEvento4Stub stub = new NFeRecepcaoEvento4Stub(url);
            // Blocking call; the reply body comes back as the result's extra element.
            NFeRecepcaoEvento4Stub.NfeResultMsg result = stub.nfeRecepcaoEvento(dadosMsg);
        
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // A reply containing a DOCTYPE is rejected with a SAXException.
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(new InputSource(new StringReader(result.getExtraElement().toString())));
            // DOC is set only after a successful parse, so it stays null when the reply cannot be
            // parsed.
            DOC = doc;
            
            // getElementsByTagName matches at any depth, so tags inside nested elements of the
            // reply are included.
            NodeList nodeListProtocolo = doc.getDocumentElement().getElementsByTagName("nProt");
            NodeList nodeListMotivo = doc.getDocumentElement().getElementsByTagName("xMotivo");
            NodeList nodeListStatus = doc.getDocumentElement().getElementsByTagName("cStat");
            NodeList nodeListChave = doc.getDocumentElement().getElementsByTagName("chNFe");
            
            // Each loop keeps the last match in document order; with cStat 128 then 135, STATUS
            // ends as 135, and a tag absent from the reply leaves its field null.
            if (nodeListProtocolo.getLength() > 0) {
                for (int i = 0; i < nodeListProtocolo.getLength(); i++) {
                    Element element = (Element) nodeListProtocolo.item(i);
                    PROTOCOLO = element.getTextContent();
                }
            }
            
            if (nodeListMotivo.getLength() > 0) {
                for (int i = 0; i < nodeListMotivo.getLength(); i++) {
                    Element element = (Element) nodeListMotivo.item(i);
                    MOTIVO = element.getTextContent();
                }
            }
            
            if (nodeListStatus.getLength() > 0) {
                for (int i = 0; i < nodeListStatus.getLength(); i++) {
                    Element element = (Element) nodeListStatus.item(i);
                    STATUS = element.getTextContent();
                }
            }
            
            if (nodeListChave.getLength() > 0) {
                for (int i = 0; i < nodeListChave.getLength(); i++) {
                    Element element = (Element) nodeListChave.item(i);
                    CHAVE = element.getTextContent();
                }
            }
            
        } catch (KeyStoreException | NoSuchProviderException | IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | XMLStreamException | ParserConfigurationException | SAXException | DOMException e) {
            // Besides printing the trace, errors are logged and shown; runtime exceptions other
            // than DOMException are not caught and reach the caller.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ENVIO_XML_EVENTO", e.toString());
            IbrOptionpane.Show(null, "Envio_XML error : "+e.toString());
        }
        
    }
    
}
