/*
 * Sends an NF-e XML request to the SEFAZ web service whose address Class_Web_Services_NFe
 * provides, authenticating with a client certificate taken from the Windows certificate store, and
 * parses the reply. Envio_XML keeps the last xMotivo and cStat values of the reply in the static
 * MOTIVO and STATUS fields, so callers read those fields after the call returns. Failures are
 * logged through Class_Save_Erros and shown in a dialog, and no exception reaches the caller.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import br.inf.portalfiscal.nfe_4.wsdl.NFeInutilizacao4Stub;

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

public class Class_NFe_Envio_XML_Inutilizacao {

    /**
     * Shared static result of the latest Envio_XML call; it stays null when the call failed or the
     * reply lacks the tag.
     */
    protected static String MOTIVO = null;
    protected static String STATUS = null;

    protected static void Envio_XML(String xml, String modelo) {
        try {
            // Cleared first so a failed call cannot leave the previous reply's values behind.
            MOTIVO = null;
            STATUS = null;

            //PEGA O ENDERECO DO WEBSERVICES DE INUTILIZACAO DA NFE
            if (modelo.equals("55")) {
                Class_Web_Services_NFe.Sefaz();
                Class_Web_Services_NFe.UF();
            } else if (modelo.equals("65")) {
                Class_Web_Services_NFe.Sefaz_NFCe();
                Class_Web_Services_NFe.UF();
            }

            String url = Class_Web_Services_NFe.NfeInutilizacao;

            String arquivoCacertsGeradoTodosOsEstados = "cacerts";

            // Windows-MY through SunMSCAPI is the Windows user certificate store, so on a JRE
            // without that provider this throws NoSuchProviderException and is handled by the
            // catch below.
            KeyStore ks = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
            ks.load(null, Class_NFe_Certificado_Digital.Senha_Certificado().toCharArray());

            String alias = Class_NFe_Certificado_Digital.Certificado();

            // KeyStore returns null for an alias it does not hold, and that null is passed on to
            // SocketFactoryDinamico.
            java.security.cert.X509Certificate certificate = (java.security.cert.X509Certificate) ks.getCertificate(alias);

            java.security.PrivateKey privateKey = (java.security.PrivateKey) ks.getKey(alias, Class_NFe_Certificado_Digital.Senha_Certificado().toCharArray());

            SocketFactoryDinamico socketFactoryDinamico = new SocketFactoryDinamico(certificate, privateKey);
            socketFactoryDinamico.setFileCacerts(arquivoCacertsGeradoTodosOsEstados);

            // registerProtocol replaces the process-wide https handler of commons-httpclient, so
            // later https calls on that client also use this certificate and cacerts file.
            Protocol protocol = new Protocol("https", socketFactoryDinamico, 443);
            Protocol.registerProtocol("https", protocol);

            //VARIAVEL QUE RECEBE O XML DA NFE
            String xmlEnvNFe = xml;

            // Malformed input XML raises XMLStreamException here, before any request is sent.
            OMElement ome = AXIOMUtil.stringToOM(xmlEnvNFe);
            NFeInutilizacao4Stub.NfeDadosMsg dadosMsg = new NFeInutilizacao4Stub.NfeDadosMsg();
            dadosMsg.setExtraElement(ome);
            NFeInutilizacao4Stub stub = new NFeInutilizacao4Stub(url);

            // Axis2 transport faults are RemoteException, a subtype of IOException, so the catch
            // below handles them.
            NFeInutilizacao4Stub.NfeResultMsg result = stub.nfeInutilizacaoNF(dadosMsg);
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            //NAO ACEITA DOCTYPE NA RESPOSTA (ENTIDADES EXTERNAS)
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(new InputSource(new StringReader(result.getExtraElement().toString())));

            NodeList nodeListMotivo = doc.getDocumentElement().getElementsByTagName("xMotivo");
            NodeList nodeListStatus = doc.getDocumentElement().getElementsByTagName("cStat");
            //PERCORRE TODAS AS TAGS xMotivo e RECUPERA-A MENSAGEM DA SEFAZ
            if (nodeListMotivo.getLength() > 0) {
                // Each match overwrites MOTIVO, so the last one in document order wins; with two
                // xMotivo tags the second one is kept.
                for (int i = 0; i < nodeListMotivo.getLength(); i++) {
                    Element element = (Element) nodeListMotivo.item(i);
                    MOTIVO = element.getTextContent();
                }
            }
            //PERCORRE TODAS AS TAGS cStat e RECUPERA O STATUS DA NOTA
            if (nodeListStatus.getLength() > 0) {
                for (int i = 0; i < nodeListStatus.getLength(); i++) {
                    Element element = (Element) nodeListStatus.item(i);
                    STATUS = element.getTextContent();
                }
            }

        } catch (KeyStoreException | NoSuchProviderException | IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | XMLStreamException | ParserConfigurationException | SAXException | DOMException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_ENVIO_XML_INUTILIZACAO", e.toString());
            IbrOptionpane.Show(null, "Envio_XML error : " + e.toString());
        }
    }
}
