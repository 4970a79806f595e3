/*
 * Sends a caller-built event request XML to the NF-e 4.00 RecepcaoEvento web service and keeps the
 * reply's protocol, reason, status, key and parsed DOM in static fields. Envio_XML follows the
 * same order as the receipt query: clear the fields, resolve the URL, load the certificate and
 * private key from the Windows personal store, register an https socket factory, then call the
 * stub and parse the reply. Unlike that query it builds no request itself and only adds a
 * namespace attribute to NFe children before sending. Callers read the fields after the call; each
 * call resets and overwrites them.
 */
package nfce;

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

import quatavel.Class_Web_Services_NFCe;
import quatavel.SocketFactoryDinamico;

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

public class Class_NFCe_Envio_XML_Evento {
    
    protected static String PROTOCOLO = null;
    protected static String MOTIVO = null;
    protected static String STATUS = null;
    protected static String CHAVE = null;
    /**
     * DOM of the whole reply, kept so callers can read elements beyond the four captured strings;
     * null if the reply did not parse.
     */
    protected static Document DOC = null;
    
    //ENVIA O EVENTO E JÁ CAPTURA O RETORNO DO STATUS
    protected static void Envio_XML(String xml) {
        // xml must be a complete, well-formed event request document, since it is sent as given
        // apart from the NFe namespace step.
        try{
            //PRIMEIRO PASSO VOU ZERAR AS VARIÁVEIS DE RETORNO DO STATUS
            PROTOCOLO = null;
            MOTIVO = null;
            STATUS = null;
            CHAVE = null;
            DOC = null;
            
            Class_Web_Services_NFCe.Sefaz(); //indica qual sefaz vai ser utilizada
            Class_Web_Services_NFCe.UF();
            
            String url = Class_Web_Services_NFCe.RecepcaoEvento;
            
            //autentica o Certificado
                        
            String arquivoCacertsGeradoTodosOsEstados = "cacerts";            
            
            // Windows-MY under SunMSCAPI is the current Windows user's personal store; without
            // that provider getInstance throws NoSuchProviderException, handled below.
            KeyStore ks = KeyStore.getInstance("Windows-MY", "SunMSCAPI");    
            String senhaCertificado = Class_NFCe_Certificado_Digital.Senha_Certificado();
            // A missing password is raised as a KeyStoreException so it follows the same logging
            // and dialog path as other certificate errors.
            if (senhaCertificado == null) {
                throw new KeyStoreException("Senha do certificado nao encontrada");
            }
            ks.load(null, senhaCertificado.toCharArray());
            
            String alias = Class_NFCe_Certificado_Digital.Certificado();            
            
            X509Certificate certificate = (X509Certificate) ks.getCertificate(alias);
            // The certificate password is reused to recover the private key; getCertificate
            // returns null when the alias is absent.
            PrivateKey privateKey = (PrivateKey) ks.getKey(alias, senhaCertificado.toCharArray());
      
            SocketFactoryDinamico socketFactoryDinamico = new SocketFactoryDinamico(certificate, privateKey);
            socketFactoryDinamico.setFileCacerts(arquivoCacertsGeradoTodosOsEstados);
            
            Protocol protocol = new Protocol("https", socketFactoryDinamico , 443);
            // This registration is global to Commons HttpClient, so it replaces whatever https
            // handler was registered before, including one from an earlier call.
            Protocol.registerProtocol("https", protocol);
            
            //FIM DA AUTENTICA            
        
            String xmlEnvNFe = xml;
            // The caller's text is parsed as is; malformed input throws XMLStreamException,
            // handled below.
            OMElement ome = AXIOMUtil.stringToOM(xmlEnvNFe); 
            
            //trabalho no namespace
            Iterator<?> children = ome.getChildrenWithLocalName("NFe");
            // Only direct children of the root named NFe are visited, and each gets an xmlns
            // attribute carrying the portal fiscal namespace; NFe elements nested deeper are left
            // unchanged.
            while (children.hasNext()) {
                OMElement omElement = (OMElement) children.next();
                if(omElement != null && "NFe".equals(omElement.getLocalName()))
                //add attribute to OMElement
                omElement.addAttribute("xmlns", "http://www.portalfiscal.inf.br/nfe", null);
            }
            
            NFeRecepcaoEvento4Stub.NfeDadosMsg dadosMsg = new NFeRecepcaoEvento4Stub.NfeDadosMsg();
            dadosMsg.setExtraElement(ome);

            
            NFeRecepcaoEvento4Stub stub = new NFeRecepcaoEvento4Stub(url);
            // SOAP faults and transport failures surface as RemoteException, an IOException
            // subclass, so they reach the catch below.
            NFeRecepcaoEvento4Stub.NfeResultMsg result = stub.nfeRecepcaoEvento(dadosMsg);
            
            //CAPTURA O RETORNO DO STATUS
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            //bloqueia DOCTYPE e entidades externas na resposta
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // setFeature throws ParserConfigurationException when the parser does not support it,
            // which the catch below also handles.
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // The reply is reparsed by a factory that is not namespace-aware, so the tag searches
            // below match names as written, without a prefix.
            Document doc = docBuilder.parse (new InputSource(new StringReader(result.getExtraElement().toString())));
            
            // DOC is assigned only after a successful parse, so any earlier failure leaves it null
            // from the reset.
            DOC = doc;
            
            NodeList nodeListProtocolo = doc.getDocumentElement().getElementsByTagName("nProt");
            NodeList nodeListMotivo = doc.getDocumentElement().getElementsByTagName("xMotivo");
            NodeList nodeListStatus = doc.getDocumentElement().getElementsByTagName("cStat");
            // chNFe is read from the reply, so CHAVE is set only when the reply contains a key
            // element.
            NodeList nodeListChave = doc.getDocumentElement().getElementsByTagName("chNFe");
            
            if (nodeListProtocolo.getLength() > 0) {
                // Each pass overwrites PROTOCOLO, so the last nProt in document order wins: with
                // values A and then B the field ends as B; with none it stays null.
                for(int i = 0; i < nodeListProtocolo.getLength(); i++) {
                    Element element = (Element) nodeListProtocolo.item(i);
                    PROTOCOLO = element.getTextContent();                   
                }
            }
            
            if (nodeListMotivo.getLength() > 0) {
                // Same last-match rule; MOTIVO keeps the final xMotivo in document order.
                for(int i = 0; i < nodeListMotivo.getLength(); i++) {
                    Element element = (Element) nodeListMotivo.item(i);
                    MOTIVO = element.getTextContent();                   
                }
            }
            
            if (nodeListStatus.getLength() > 0) {
                // Same last-match rule; when the reply carries cStat at several levels, only the
                // deepest-last one in document order survives.
                for(int i = 0; i < nodeListStatus.getLength(); i++) {
                    Element element = (Element) nodeListStatus.item(i);
                    STATUS = element.getTextContent();                   
                }
            }
            
            if (nodeListChave.getLength() > 0) {
                // Same last-match rule for chNFe, so with several keys CHAVE holds the last one.
                for(int i = 0; i < nodeListChave.getLength(); i++) {
                    Element element = (Element) nodeListChave.item(i);
                    CHAVE = element.getTextContent();                   
                }
            }
        
        }catch(KeyStoreException | NoSuchProviderException | IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | XMLStreamException | ParserConfigurationException | SAXException | DOMException e){
            
            // No stack trace is printed here; the error is saved and shown in a dialog, and the
            // method returns normally with unassigned fields still null.
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_ENVIO_XML_EVENTO", e.toString());
            
            IbrOptionpane.Show(null, "Envio_XML error :"+e.toString());
        }
    }
    
}
