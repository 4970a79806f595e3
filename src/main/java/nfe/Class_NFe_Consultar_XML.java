/*
 * Queries the status of a submitted NF-e batch by its receipt number and keeps the reply in shared
 * static fields. Consultar_XML first resets those fields and picks the endpoint through
 * Class_Web_Services_NFe. It loads the client certificate and key from the Windows store and
 * installs them as the process-wide https handler for commons-httpclient. It then wraps a
 * consReciNFe request in the NFeRetAutorizacao4Stub message, parses the reply with DOM and copies
 * cStat, nProt and xMotivo out. Callers read STATUS, PROTOCOLO, MOTIVO and XML_RETORNO after the
 * call returns; after a logged failure they stay null or hold only what was set before the error.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import br.inf.portalfiscal.nfe_4.wsdl.NFeRetAutorizacao4Stub;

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

public class Class_NFe_Consultar_XML {
    
    /**
     * Results of the last query, shared by every caller in the process; each call overwrites them,
     * so a second call made before reading loses the first reply.
     */
    protected static String STATUS = null;
    protected static String PROTOCOLO = null;
    protected static String MOTIVO = null;
    protected static String XML_RETORNO = null;
    
    /**
     * recibo is inserted unchanged into nRec; its format is not checked here.
     */
    protected static void Consultar_XML(String recibo) {
        
        try {
            
            // Cleared first so that a failed call never leaves values from an earlier receipt
            // behind.
            STATUS = null;
            PROTOCOLO = null;
            MOTIVO = null;
            XML_RETORNO = null;
            
            // Sefaz() runs before UF(), and NfeRetAutorizacao is read only after both have run, so
            // the URL reflects whatever those two calls set.
            Class_Web_Services_NFe.Sefaz();
            Class_Web_Services_NFe.UF(); // FAZ O DIRECIONAMENTO DE ACORDO COM A UF
            
            String url = Class_Web_Services_NFe.NfeRetAutorizacao;

            String arquivoCacertsGeradoTodosOsEstados = "cacerts";
            
            // Windows-MY is the current user's personal certificate store exposed by the SunMSCAPI
            // provider, so this works only where that provider exists; otherwise
            // NoSuchProviderException or KeyStoreException is caught below.
            KeyStore ks = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
            String senha = Class_NFe_Certificado_Digital.Senha_Certificado();
            // A missing password is turned into a KeyStoreException so it goes through the same
            // log-and-show path as the other failures.
            if (senha == null) {
                throw new KeyStoreException("Senha do certificado nao encontrada");
            }
            // The store is read from Windows itself, hence the null stream.
            ks.load(null, senha.toCharArray());

            String alias = Class_NFe_Certificado_Digital.Certificado(); 
            X509Certificate certificate = (X509Certificate) ks.getCertificate(alias);
            PrivateKey privateKey = (PrivateKey) ks.getKey(alias, senha.toCharArray());
            
            // The certificate and key are handed to the factory together with the cacerts file
            // name.
            SocketFactoryDinamico socketFactoryDinamico = new  SocketFactoryDinamico(certificate, privateKey);
            socketFactoryDinamico.setFileCacerts(arquivoCacertsGeradoTodosOsEstados);
            Protocol protocol = new Protocol("https", socketFactoryDinamico, 443);
            // registerProtocol replaces the https handler for every commons-httpclient connection
            // in the JVM, so later https calls through that library also present this certificate
            // until another registration.
            Protocol.registerProtocol("https", protocol);

            StringBuilder xml = new StringBuilder();
            
            // The request carries only the environment code from Class_NFe_Ambiente_Envio and the
            // receipt; for example, environment 2 and recibo 123 give
            // <tpAmb>2</tpAmb><nRec>123</nRec> inside consReciNFe 4.00.
            xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                    .append("<consReciNFe versao=\"4.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">")
                    .append("<tpAmb>").append(Class_NFe_Ambiente_Envio.Ambiente_Envio()).append("</tpAmb>")
                    .append("<nRec>").append(recibo).append("</nRec>")
                    .append("</consReciNFe>");
            
            // Throws XMLStreamException if the text is not well-formed, for example when recibo
            // contains an unescaped '<'.
            OMElement ome = AXIOMUtil.stringToOM(xml.toString());
            
            NFeRetAutorizacao4Stub.NfeDadosMsg dadosMsg = new NFeRetAutorizacao4Stub.NfeDadosMsg();
            dadosMsg.setExtraElement(ome);
            
            NFeRetAutorizacao4Stub stub = new NFeRetAutorizacao4Stub(url);
            // Blocking web-service call; the reply body comes back as the result's extra element.
            NFeRetAutorizacao4Stub.NfeResultMsg result = stub.nfeRetAutorizacaoLote(dadosMsg);

            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // A reply containing a DOCTYPE is rejected with a SAXException.
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(new InputSource(new StringReader(result.getExtraElement().toString())));
            // The raw reply text is kept only after it has parsed, so XML_RETORNO stays null when
            // parsing fails.
            XML_RETORNO = result.getExtraElement().toString();
            
            // getElementsByTagName searches all descendants, so tags inside nested elements of the
            // reply are included.
            NodeList nodeListStatus = doc.getDocumentElement().getElementsByTagName("cStat");
            NodeList nodeListMotivo = doc.getDocumentElement().getElementsByTagName("xMotivo");
            NodeList nodeListProtocolo = doc.getDocumentElement().getElementsByTagName("nProt");
            
            // Each loop keeps the text of the last match in document order; with cStat values 104
            // and then 100, STATUS ends as 100.
            if (nodeListStatus.getLength() > 0) {
                for (int i = 0; i < nodeListStatus.getLength(); i++) {
                    Element element = (Element) nodeListStatus.item(i);
                    STATUS = element.getTextContent();
                }
            }
            
            // When the reply has no nProt, PROTOCOLO stays null from the reset above.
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
            
        } catch (KeyStoreException | NoSuchProviderException | IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | XMLStreamException | ParserConfigurationException | SAXException | DOMException e) {
            // Runtime exceptions other than DOMException are not caught here and reach the caller.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CONSULTAR_XML", e.toString());
            IbrOptionpane.Show(null, "Consultar_XML error : "+e.toString());
        }
        
    }
    
}
