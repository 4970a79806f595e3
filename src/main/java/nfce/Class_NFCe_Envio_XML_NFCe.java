/*
 * Sends an NFCe batch XML to the state authorization web service and reads back its reply.
 * Envio_XML first builds the QR code text through GET_QRCODE, which parses the batch with getNFe
 * and then either asks Class_NFCe_Gerar_QR_CODE for a new code or reuses the one stored for a
 * contingency sale. It then inserts the supplementary block, sets up client-certificate HTTPS from
 * the Windows certificate store, and sends the message. Receipt, reason, status and protocol from
 * the reply are copied into static fields that every caller shares and that each send overwrites.
 */
package nfce;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import br.inf.portalfiscal.nfe_4.wsdl.NFeAutorizacao4Stub;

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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.stream.StreamSource;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;

import quatavel.Class_Web_Services_NFCe;
import quatavel.SocketFactoryDinamico;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMText;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.commons.httpclient.protocol.Protocol;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import personalizados.IbrOptionpane;

/**
 * All members are static, so concurrent sends would share and overwrite the same result fields.
 */
public class Class_NFCe_Envio_XML_NFCe {
    
    //VARIAVEIS() NUMERO DO RECIBO; MOTIVO; PROTOCOLO; XML RETORNO 
    protected static String RECIBO = null;   
    protected static String MOTIVO = null;
    protected static String PROTOCOLO = null;
    protected static String XML_RETORNO = null;
    /**
     * STATUS holds the same cStat text that Envio_XML returns.
     */
    protected static String STATUS = null;
    /**
    *** @ENVIO XML NFCe
    *** @RETURN RETORNO DA NFCe
    */
    protected static String Envio_XML (String xml) {
        // Returns the text of the last cStat element in the reply, or an empty string when the
        // send fails before that point or the reply has no cStat.
        String status = ""; 
        try {
             // Clearing the results first means a failed send leaves nulls instead of the previous
             // sale's receipt or protocol.
             RECIBO = null;   
             MOTIVO = null;
             PROTOCOLO = null;
             XML_RETORNO = null;
             STATUS = null;
             // CodigoEstado and NfceAutorizacao are read right after these two calls, so they
             // reflect whatever Sefaz() and UF() set for this send.
             Class_Web_Services_NFCe.Sefaz();
             Class_Web_Services_NFCe.UF();
            String CodigoDoEstado = Class_Web_Services_NFCe.CodigoEstado;
            String url = Class_Web_Services_NFCe.NfceAutorizacao;
            
            String ArquivoCacertsGeradoTodosOsEstados = "cacerts";
            String UrlCode = "";
            // Picks the consultation address for the urlChave tag by state code; a code not listed
            // leaves it empty, and the tag is still written with no text.
            switch (CodigoDoEstado){
                case "33": UrlCode = "http://nfce.fazenda.rj.gov.br/consulta" ; break;
                case "31": UrlCode = "http://nfce.fazenda.mg.gov.br/portalnfce" ; break;
                case "32": UrlCode = "http://www2.sefaz.es.gov.br/nfce/consulta" ; break;
                case "41": UrlCode = "http://www.fazenda.pr.gov.br" ; break;
                case "52": UrlCode = "https://nfe.sefaz.go.gov.br/nfeweb/sites/nfce/danfeNFCe" ; break;
                case "43": UrlCode = "https://www.sefaz.rs.gov.br/NFCE/NFCE-COM.aspx" ; break;
            }
            /**
             * *** GERAR O QR CODE
            */
            Interface_NFCe.QR_CODE = GET_QRCODE(xml);
            /**     
            * ** ADD A TAG DO QR CODE E O ENDEREÇO DE CONSULTA APÓS A TAG infNFe.     
            */
            xml = xml.replace("</infNFe>","</infNFe><infNFeSupl><qrCode><![CDATA[]]></qrCode><urlChave>" + UrlCode + "</urlChave></infNFeSupl>");

            /**
            * @CARREGA O REPOSITORIO DE CERTIFICADOS DO WINDOWS 
            */
            KeyStore ks = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
            // The same password loads the store and unlocks the private key; a missing password
            // stops the send through the KeyStoreException handler below.
            String senha = Class_NFCe_Certificado_Digital.Senha_Certificado();
            if (senha == null) {
                throw new KeyStoreException("Senha do certificado nao encontrada");
            }
            ks.load(null, senha.toCharArray());
            /**
            * @PASSA O ALIAS DO CERTIFICADO A SER UTILIZADO 
            */
            String alias = Class_NFCe_Certificado_Digital.Certificado();
            /**
            * @PASSA O CERTIFICADO DIGITAL OBTIDO ATRAVEZ DO ALIAS 
            */
            X509Certificate certificate = (X509Certificate) ks.getCertificate(alias);
            /**
            * @RECUPERA A CHAVE RSA GERADA PELA AC NO MOMENTO DA CERTIFICAÇÃO 
            */
            PrivateKey privateKey = (PrivateKey) ks.getKey(alias, senha.toCharArray());
            //configuração provida pela classe SocketFactoryDinamico 
            SocketFactoryDinamico socketFactoryDinamico = new SocketFactoryDinamico(certificate, privateKey);
            socketFactoryDinamico.setFileCacerts(ArquivoCacertsGeradoTodosOsEstados);

            // Registering this handler replaces the https scheme for commons-httpclient across the
            // whole process, so later https calls through that library also present this
            // certificate on port 443.
            Protocol protocol = new Protocol("https", socketFactoryDinamico, 443); 
            Protocol.registerProtocol("https", protocol);
            /**
            * @GERA O XML(XML) A SER ENVIADO
            */
            OMElement om = AXIOMUtil.stringToOM(xml);
            /**
            * @CRIA O FATORY 
            */
            OMFactory f = OMAbstractFactory.getOMFactory();
            /**
            * @QR CODE (12 = CDATA)
            */
            OMText omt = f.createOMText(Interface_NFCe.QR_CODE, 12);
            
            // Walks each NFe child of the root, sets its default namespace, and fills every
            // infNFeSupl/qrCode placeholder inserted by the replace above; the placeholder's CDATA
            // was left empty, and the QR text is added here as a CDATA node instead of being
            // spliced into the string.
            Iterator<?> children = om.getChildrenWithLocalName("NFe");
            while (children.hasNext()) {
                Object elementNfe = children.next(); 
                if (elementNfe instanceof OMElement) {
                    OMElement omElementNfe = (OMElement) elementNfe;
                    Iterator<?> itInfSupl = omElementNfe.getChildrenWithLocalName("infNFeSupl");
                    if ("NFe".equals(omElementNfe.getLocalName())) {
                        omElementNfe.addAttribute("xmlns", "http://www.portalfiscal.inf.br/nfe", null);
                    }
                    while (itInfSupl.hasNext()) {
                        Object elementInfSupl = itInfSupl.next();
                        if (elementInfSupl instanceof OMElement) {
                            OMElement omElementInfSupl = (OMElement) elementInfSupl;
                            Iterator<?> itqrCode = omElementInfSupl.getChildrenWithLocalName("qrCode");
                            while (itqrCode.hasNext()) {
                                Object elementQrCode = itqrCode.next();
                                if (elementQrCode instanceof OMElement) {
                                    OMElement omElementQrCode = (OMElement) elementQrCode;
                                    omElementQrCode.addChild(omt);
                                }   
                            }
                        }
                    }
                }
            }
            /**
            * @CHAMA O NFeDadosMsg() AO MEU XML A SER TRANSMITIDO E ENVIA PARA O WS  
            */
            Interface_NFCe.XML = om.toString();
            // Saved before sending, so a copy of the exact message exists even if the web service
            // call then fails.
            Interface_NFCe.Save_XML(Interface_NFCe.XML);
            NFeAutorizacao4Stub.NfeDadosMsg dadosMsg = new NFeAutorizacao4Stub.NfeDadosMsg();
            // The whole enviNFe tree goes in as the message body.
            dadosMsg.setExtraElement(om);
            /**
            * @FUNÇÃO RESPONSAVEL POR ENVIAR O XML A SEFAZ     
            */
            NFeAutorizacao4Stub stub = new NFeAutorizacao4Stub(url);
            /**
            * * @PASSA A CHAMADA PARA O WEBSERVICE DA SEFAZ E RECEBE O RETORNO    
            */
            NFeAutorizacao4Stub.NfeResultMsg result = stub.nfeAutorizacaoLote(dadosMsg);
            /**
            * @CONTRUTOR
            */
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // A DOCTYPE in the reply makes parse throw a SAXException, which lands in the catch
            // below and leaves status empty.
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            /**
            * @DEFINIÇÃO DO BUILDER
            */
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            /**
            * @TRANSFORMA O RETORNO DA SEFAZ EM XML COM AS INFORMAÇÕES NECESSARIA  
            */            
            Document doc = docBuilder.parse(new InputSource(new StringReader(result.getExtraElement().toString())));
            // The raw reply is kept even if none of the four tags below are found.
            XML_RETORNO = result.getExtraElement().toString();
            
            /**
            * @CAMPOS NO XML DE RETORNO 
            */
            NodeList nodeListNumero = doc.getDocumentElement().getElementsByTagName("nRec");
            // Tags are searched anywhere under the root, so a reply with both a batch-level and a
            // protocol-level cStat or xMotivo yields more than one node.
            NodeList nodeListMotivo = doc.getDocumentElement().getElementsByTagName("xMotivo");
            NodeList nodeListStatus = doc.getDocumentElement().getElementsByTagName("cStat");
            NodeList nodeListProtocolo = doc.getDocumentElement().getElementsByTagName("nProt");
            /**
            * @NUMERO DO RECIBO 
            */
            if (nodeListNumero.getLength() > 0) {
                // Each loop keeps only the last node in document order.
                for (int i = 0; i < nodeListNumero.getLength(); i++) {
                    Element element = (Element) nodeListNumero.item(i);
                    RECIBO = element.getTextContent();
                }
            }
            if (nodeListMotivo.getLength() > 0) {
                for (int i = 0; i < nodeListMotivo.getLength(); i++) {
                    Element element = (Element) nodeListMotivo.item(i);
                    MOTIVO = element.getTextContent();
                }
            }
            if (nodeListStatus.getLength() > 0) {
                // With two cStat nodes, for example, the second becomes both STATUS and the return
                // value.
                for (int i = 0; i < nodeListStatus.getLength(); i++) {
                    Element element = (Element) nodeListStatus.item(i);
                    STATUS = element.getTextContent();
                    status = element.getTextContent();
                }
            }    
            /**
            * @NUMERO DO PROTOCOLO 
            */
            if (nodeListProtocolo.getLength() > 0) {
                 for (int i = 0; i < nodeListProtocolo.getLength(); i++) {
                      Element element = (Element) nodeListProtocolo.item(i);
                      PROTOCOLO = element.getTextContent();
                 }
            }
        }catch (KeyStoreException | NoSuchProviderException | IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException | XMLStreamException | ParserConfigurationException | SAXException | DOMException e) {
            // Failures are printed, logged and shown to the user but not rethrown, so the caller
            // sees only the status value, empty when the failure came before the cStat loop.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_ENVIO_XML_NFCE",e.toString());
            IbrOptionpane.Show(null, "Envio_XML error :"+e.toString());
        }
        return status;
    }
    
    
    /**
     * Builds the QR code text for the first NFe in the batch, returning an empty string if
     * parsing, the database or the generator fails, or if a contingency sale has no stored code.
     */
    private static String GET_QRCODE(String xml){
       /**
        * @RETORNO DO QR CODE
       */ 
       String info ="";
       try {
            TEnviNFe wNfe = getNFe(xml);
            if (wNfe != null) {
                // Strips the NFe prefix from the Id to get the bare access key, e.g. an Id of NFe
                // followed by 44 digits gives just the 44 digits; only the first NFe in the list
                // is used.
                String chave = wNfe.getNFe().get(0).getInfNFe().getId().replace("NFe", "");   
                
                boolean contingencia = false;
                try (Connection conn = Class_Conexao.GetConnection()){
                    // A sale with this key that has no NFCe number yet is treated as issued in
                    // contingency.
                    try (PreparedStatement Pstmt = conn.prepareStatement("select * from VENDAS where VENDA_NFCE_NUMERO is null and VENDA_NFCE_CHAVE = ?")) {
                        Pstmt.setString(1, chave);
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            if (rs.next()) {
                                contingencia = true;
                            }
                        }
                    }
                }
                
                if (contingencia == false) {
                    // Outside contingency a fresh code is generated from the key.
                    info = Class_NFCe_Gerar_QR_CODE.QR_CODE(chave,"2");
                }else{
                    // In contingency the code saved with the sale is reused; each query opens its
                    // own connection.
                    try (Connection conn = Class_Conexao.GetConnection()){
                        try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_NFCE_QR_CODE from VENDAS where VENDA_NFCE_CHAVE = ?")) {
                             Pstmt.setString(1, chave);
                             try (ResultSet rs = Pstmt.executeQuery()) {
                                if (rs.next()) {
                                    info = rs.getString(1);
                                }
                            }
                        }
                    }
                }    
            }
       }catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_ENVIO_XML_NFCE",e.toString());
            IbrOptionpane.Show(null, "Get_QRCODE error :"+e.toString());
       }
       return info;
    }
    
    /**
     * Unmarshals the batch string into TEnviNFe through JAXB; a JAXB failure is logged and shown
     * here, then rethrown as a plain Exception that GET_QRCODE logs and shows a second time.
     */
    private static TEnviNFe getNFe(String xml) throws Exception {
        /**
         * @CAPTURA AS IFORMAÇÕES DA NFCe A SER TRANSMITIDA
         * @RETORNO O XML A SER ENVIADO
        */
        try {
            JAXBContext context = JAXBContext.newInstance(TEnviNFe.class);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            TEnviNFe nfe = unmarshaller.unmarshal(new StreamSource(new StringReader(xml)), TEnviNFe.class).getValue();
            return nfe;
        }catch (JAXBException ex) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_ENVIO_XML_NFCE",ex.toString());
            IbrOptionpane.Show(null, "get_MFe error :"+ex.toString());
            throw new Exception(ex.toString());
        }
    }

    
}
