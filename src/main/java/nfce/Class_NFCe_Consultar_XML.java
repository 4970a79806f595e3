/*
 * Queries the NF-e 4.00 RetAutorizacao web service for one batch receipt number and keeps the
 * reply's status, reason, protocol and raw XML in static fields. Consultar_XML runs in a fixed
 * order: clear the fields, resolve the service URL, load the client certificate and key from the
 * Windows personal store, register an https socket factory built from them, build the consReciNFe
 * request, call the SOAP stub, then parse the reply with DOM. Callers read STATUS, PROTOCOLO,
 * MOTIVO and XML_RETORNO after the call returns. Each call overwrites them, and a failure leaves
 * any field not yet assigned as null.
 */
package nfce;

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

public class Class_NFCe_Consultar_XML {
    
    /**
     * Text of the last cStat found in the most recent reply; null until a reply is parsed and has
     * at least one cStat.
     */
    protected static String STATUS = null;
    protected static String PROTOCOLO = null;
    protected static String MOTIVO = null;
    /**
     * The whole reply element as serialized text, set only after that text has parsed
     * successfully, so a reply that fails to parse leaves it null.
     */
    protected static String XML_RETORNO = null;
    
    /**
     * recibo is appended into nRec without escaping, so it must be text valid inside an XML
     * element; a null recibo would be written as the text null.
     */
    protected static void Consultar_XML(String recibo) { 
        try {
            //EU ZERO AS VARIÁVEIS ANTES
            STATUS = null;
            PROTOCOLO = null;
            MOTIVO = null;
            XML_RETORNO = null;
            
            // Both calls run before NfceRetAutorizacao is read, so the URL is taken only after
            // they have run.
            Class_Web_Services_NFCe.Sefaz();
            Class_Web_Services_NFCe.UF();
            
            String url = Class_Web_Services_NFCe.NfceRetAutorizacao;
            
            //autentica o Certificado
            
            String arquivoCacertsGeradoTodosOsEstados = "cacerts";            
            
            // Windows-MY under SunMSCAPI is the current Windows user's personal certificate store;
            // on a JVM without that provider getInstance throws NoSuchProviderException, which the
            // catch below handles.
            KeyStore ks = KeyStore.getInstance("Windows-MY", "SunMSCAPI");    
            String senha = Class_NFCe_Certificado_Digital.Senha_Certificado();
            // A missing password becomes a KeyStoreException so it takes the same logging and
            // dialog path as other certificate failures.
            if (senha == null) {
                throw new KeyStoreException("Senha do certificado nao encontrada");
            }
            ks.load(null, senha.toCharArray());
            
            String alias = Class_NFCe_Certificado_Digital.Certificado();            
            
            X509Certificate certificate = (X509Certificate) ks.getCertificate(alias);
            // The same password loads the store and recovers the key; getCertificate returns null
            // when the alias is not in the store.
            PrivateKey privateKey = (PrivateKey) ks.getKey(alias, senha.toCharArray());
      
            SocketFactoryDinamico socketFactoryDinamico = new SocketFactoryDinamico(certificate, privateKey);
            socketFactoryDinamico.setFileCacerts(arquivoCacertsGeradoTodosOsEstados);
            
            Protocol protocol = new Protocol("https", socketFactoryDinamico , 443);
            // registerProtocol replaces the https handler globally in Commons HttpClient, so later
            // https connections in the process that go through that library also use this client
            // certificate.
            Protocol.registerProtocol("https", protocol);
            
            //FIM DA AUTENTICA
        
            StringBuilder xml = new StringBuilder();
            xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            xml.append("<consReciNFe versao=\"4.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">");
            xml.append("<tpAmb>").append(Class_NFCe_Ambiente_Envio.Ambiente_Envio()).append("</tpAmb>");
            xml.append("<nRec>").append(recibo).append("</nRec>");
            xml.append("</consReciNFe>");
            
            // stringToOM throws XMLStreamException if recibo or the ambiente value made the
            // request text malformed.
            OMElement ome = AXIOMUtil.stringToOM(xml.toString());
            NFeRetAutorizacao4Stub.NfeDadosMsg dadosMsg = new NFeRetAutorizacao4Stub.NfeDadosMsg();
            dadosMsg.setExtraElement(ome);
            
            NFeRetAutorizacao4Stub stub = new NFeRetAutorizacao4Stub(url);
            // SOAP faults and transport errors surface as RemoteException, a subclass of
            // IOException, so they reach the catch below.
            NFeRetAutorizacao4Stub.NfeResultMsg result = stub.nfeRetAutorizacaoLote(dadosMsg);
            
            // setFeature throws ParserConfigurationException if the parser lacks this feature, and
            // that is caught below.
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            //bloqueia DOCTYPE e entidades externas na resposta
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // The reply element is serialized and reparsed; the factory is not namespace-aware, so
            // the searches below match element names as written, without a prefix.
            Document doc = docBuilder.parse(new InputSource( new StringReader( result.getExtraElement().toString() )));            
            XML_RETORNO = result.getExtraElement().toString();
            
            // Each search covers the whole tree, so a tag that appears at batch level and again
            // inside a nested element is found twice.
            NodeList nodeListStatus = doc.getDocumentElement().getElementsByTagName("cStat");
            NodeList nodeListMotivo = doc.getDocumentElement().getElementsByTagName("xMotivo");
            NodeList nodeListProtocolo = doc.getDocumentElement().getElementsByTagName("nProt");
            
            if (nodeListStatus.getLength() > 0) {
                // Each pass overwrites STATUS, so the last match in document order wins: with
                // cStat values A and then B, STATUS ends as B. With no match it stays null from
                // the reset.
                for(int i = 0; i < nodeListStatus.getLength(); i++) {
                    Element element = (Element) nodeListStatus.item(i);
                    STATUS = element.getTextContent();                   
                }
            }
            
            if (nodeListProtocolo.getLength() > 0) {
                // Same last-match rule as STATUS; PROTOCOLO stays null when the reply has no
                // nProt.
                for(int i = 0; i < nodeListProtocolo.getLength(); i++) {
                    Element element = (Element) nodeListProtocolo.item(i);
                    PROTOCOLO = element.getTextContent();                   
                }
            }
            
            if (nodeListMotivo.getLength() > 0) {
                // Same last-match rule; MOTIVO holds the last xMotivo in document order.
                for(int i = 0; i < nodeListMotivo.getLength(); i++) {
                    Element element = (Element) nodeListMotivo.item(i);
                    MOTIVO = element.getTextContent();                   
                }
            }
        } catch (KeyStoreException | NoSuchProviderException | IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | XMLStreamException | ParserConfigurationException | SAXException | DOMException e) {
            // The error is printed, saved through Class_Save_Erros and shown in a dialog, and the
            // method then returns normally.
            e.printStackTrace();
            
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_CONSULTAR_XML", e.toString());
            
            IbrOptionpane.Show(null, "Consultar_XML error :"+e.toString());
        }
    }
    
}
