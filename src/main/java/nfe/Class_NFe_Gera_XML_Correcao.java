/*
 * Builds the XML text of an NF-e correction letter event (Carta de Correcao). GeraXML reads the
 * issuer CNPJ, the access key and the stored event sequence for one note through Get_Info, and
 * takes the state code and environment from Class_Web_Services_NFe and Class_NFe_Ambiente_Envio.
 * It fills an event with the correction text and a fixed conditions-of-use statement, and places
 * it in a batch that holds only that event. strValueOfEnvEvento marshals the batch and rewrites
 * namespace prefixes in the text. JAXB and database errors are logged and shown in a dialog; a
 * NumberFormatException while parsing reaches the caller.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import br.com.swconsultoria.nfe.schema.envcce.TEnvEvento;
import br.com.swconsultoria.nfe.schema.envcce.TEvento;

import ellevo.Class_Web_Services_NFe;

import personalizados.IbrOptionpane;

public class Class_NFe_Gera_XML_Correcao
{
    /**
     * Returns the marshalled text, or null on JAXBException; motivo is the correction text, with
     * accents stripped before it is stored.
     */
    public static String GeraXML(String nfe_id, String motivo){
       
        String XML = null;
        
        try 
        {
            // Sefaz() and UF() run before CodigoEstado is parsed; a non-numeric value throws
            // NumberFormatException, which the catch below does not handle.
            Class_Web_Services_NFe.Sefaz();
            Class_Web_Services_NFe.UF();
            String vVersaoXml = "1.00";
            Integer vSeqLote = 1;
            Integer cOrgao = Integer.parseInt(Class_Web_Services_NFe.CodigoEstado);
            Integer tpAmb = Integer.parseInt(Class_NFe_Ambiente_Envio.Ambiente_Envio());            
            String vEmitCnpj = Get_Info("NFE_EMISSOR_CNPJ", "NFE_EMISSOR", nfe_id).replaceAll("[^0-9]", "");            
            String chNFe = Get_Info("NFE_DADOS_CHAVE", "NFE_DADOS", nfe_id).replaceAll("[^0-9]", "");  
            SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssXXX");
            String dhEvento = formatter.format(new Date());
            String tpEvento = "110110";            
            // The sequence comes from the NFE_STATUS row. A stored "3" puts "3" in the nSeqEvento
            // element and "03" at the end of the Id. An empty result makes the Integer.parseInt on
            // the next line throw NumberFormatException, which is not caught here.
            String nSeqEvento = Get_Info("NFE_STATUS_SEQ_EVENTO", "NFE_STATUS", nfe_id).replaceAll("[^0-9]", "");            
            String descEvento = "Carta de Correcao";
            // The sender stores the letter's sequence first; the Id ends in it with two digits.
            String Id = "ID" + tpEvento + chNFe + String.format("%02d", Integer.parseInt(nSeqEvento));
            // Accents are stripped from the correction text so that only ASCII reaches the XML.
            String xCorrecao =  removeAccents(motivo);

            //Criar nova instancia do Evento de Carta de Correcao
            TEvento evento = new TEvento();
            evento.setVersao(vVersaoXml);

            //Informações do Evento de Carta de Correcao
            TEvento.InfEvento infEvento = new TEvento.InfEvento();
            // infEvento is attached first and then filled; the event holds the same object, so the
            // later setters still apply.
            evento.setInfEvento(infEvento);
            infEvento.setId(Id);
            // The Integer round trip drops any leading zeros that CodigoEstado may carry.
            infEvento.setCOrgao(String.valueOf(cOrgao));                
            infEvento.setTpAmb(String.valueOf(tpAmb));
            infEvento.setCNPJ(vEmitCnpj);
            infEvento.setChNFe(chNFe);        
            infEvento.setDhEvento(dhEvento);
            infEvento.setTpEvento(tpEvento);
            infEvento.setNSeqEvento(nSeqEvento);
            infEvento.setVerEvento(vVersaoXml);

            //Carta de Correcao
            TEvento.InfEvento.DetEvento detEvento = new TEvento.InfEvento.DetEvento();
            // Attached through getInfEvento(), which is the infEvento set above.
            evento.getInfEvento().setDetEvento(detEvento);            
            detEvento.setDescEvento(descEvento);
            detEvento.setVersao(vVersaoXml);
            detEvento.setXCorrecao(xCorrecao);
            // Fixed conditions-of-use text, written without accents and sent unchanged with every
            // letter; only xCorrecao varies from call to call.
            detEvento.setXCondUso("A Carta de Correcao e disciplinada pelo paragrafo 1o-A do art. 7o do Convenio S/N, de 15 de dezembro de 1970 e pode ser utilizada para regularizacao de erro ocorrido na emissao de documento fiscal, desde que o erro nao esteja relacionado com: I - as variaveis que determinam o valor do imposto tais como: base de calculo, aliquota, diferenca de preco, quantidade, valor da operacao ou da prestacao; II - a correcao de dados cadastrais que implique mudanca do remetente ou do destinatario; III - a data de emissao ou de saida.");

            //Jogar a Carta de Correcao para dentro da EnvEvento
            TEnvEvento envEvento = new TEnvEvento();
            envEvento.setVersao(vVersaoXml);
            envEvento.setIdLote(String.valueOf(vSeqLote));
            // One event per batch, with lot id 1.
            envEvento.getEvento().add(evento);

            XML = strValueOfEnvEvento(envEvento);
        } 
        catch (JAXBException e) 
        {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_GERA_XML_CORRECAO", e.toString());
            IbrOptionpane.Show(null, "GeraXML error : " + e.toString());
        }
        
        return XML;
    }

    /**
     * Same marshalling and prefix rewriting as in the cancellation class; both depend on the
     * java-nfe event types (envcce here, envEventoCancNFe there).
     */
    private static String strValueOfEnvEvento(TEnvEvento envEvento) throws JAXBException{

        // Builds a new context on each call, so no JAXB state is shared between calls.
        JAXBContext context = JAXBContext.newInstance(new Class[]{TEnvEvento.class });

        Marshaller marshaller = context.createMarshaller();
        // ObjectFactory wraps the batch in its envEvento root element so that it can be
        // marshalled.
        javax.xml.bind.JAXBElement<TEnvEvento> element = new br.com.swconsultoria.nfe.schema.envcce.ObjectFactory().createEnvEvento(envEvento);
                
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,false);  
        // FRAGMENT true leaves out the XML declaration, and FORMATTED_OUTPUT false keeps the whole
        // document on one line.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT,true); 
        
        StringWriter sw = new StringWriter();

        marshaller.marshal(element,sw);

        String xml = sw.toString();
        
        // Regex rewrites over the whole string: the xmldsig namespace declaration is removed, the
        // ns3 prefix is dropped from the envEvento tags, and ns3's declaration becomes the default
        // namespace.
        xml = xml.replaceAll("xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"","");            
        xml = xml.replaceAll("<ns3:envEvento", "<envEvento");
        xml = xml.replaceAll("</ns3:envEvento>", "</envEvento>");
        xml = xml.replaceAll("xmlns:ns3", "xmlns");

        return xml;
    }
    
    /**
     * NFD decomposition followed by removal of every non-ASCII char turns "Correção" into
     * "Correcao"; a character with no ASCII base disappears, and null passes through unchanged.
     */
    private static String removeAccents(String str) { 
        if(str != null) {
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            str = str.replaceAll("[^\\p{ASCII}]", "");
        }        
        return str; 
    }   
    
    /**
     * Returns the first column of the first matching row, or an empty string when there is no row
     * or any exception is caught (logged and shown); SQL NULL yields null.
     */
    private static String Get_Info(String colun, String table, String nfe_id) {
        
        String info = "";
        
        try 
        {  
            // colun and table go into the SQL text as given and only nfe_id is bound; NFE_DADOS is
            // keyed by NFE_DADOS_ID, the other tables by NFE_ID.
            String sql = "select " + colun + " from " + table + " where NFE_ID = ?";             

            if (table.equals("NFE_DADOS")) {
                sql = "select " + colun + " from " + table + " where NFE_DADOS_ID = ?";                
            }

            // The connection, statement and result set are all closed when their blocks exit,
            // whether normally or through an exception.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                Pstmt.setString(1, nfe_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        info = rs.getString(1);                    
                    }
                }
            }
        } 
        catch (Exception e) 
        {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_GERA_XML_CORRECAO", e.toString());
            IbrOptionpane.Show(null, "Get_Info error : " + e.toString());
        }
        
        return info;
    }
    
}
