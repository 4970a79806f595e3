/*
 * Builds the XML text of an NF-e cancellation event request. GeraXML reads three values for one
 * note through Get_Info: the issuer CNPJ, the access key and the authorization protocol. It adds
 * the state code from Class_Web_Services_NFe and the environment from Class_NFe_Ambiente_Envio,
 * and fills an event placed in a batch that holds only that event. strValueOfEnvEvento marshals
 * the batch with JAXB and rewrites namespace prefixes in the resulting text. JAXB and database
 * errors are logged through Class_Save_Erros and shown in a dialog; other exceptions, such as a
 * NumberFormatException while parsing, reach the caller.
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

import br.com.swconsultoria.nfe.schema.envEventoCancNFe.TEnvEvento;
import br.com.swconsultoria.nfe.schema.envEventoCancNFe.TEvento;

import ellevo.Class_Web_Services_NFe;

import personalizados.IbrOptionpane;

public class Class_NFe_Gera_XML_Cancelamento
{    
    /**
     * Returns the marshalled envEvento text, or null when marshalling throws JAXBException; nfe_id
     * selects the rows Get_Info reads, and motivo becomes the justification with accents stripped.
     */
    public static String GeraXML(String nfe_id, String motivo){
        
        String XML = null;
        
        try 
        {
            // CodigoEstado is read only after Sefaz() and UF() have run; if it is not numeric,
            // Integer.parseInt throws a NumberFormatException that this method does not catch.
            Class_Web_Services_NFe.Sefaz();
            Class_Web_Services_NFe.UF();
            String vVersaoXml = "1.00";
            Integer vSeqLote = 1;
            Integer cOrgao = Integer.parseInt(Class_Web_Services_NFe.CodigoEstado);
            Integer tpAmb = Integer.parseInt(Class_NFe_Ambiente_Envio.Ambiente_Envio());            
            // Keeps only digits, so a masked value with dots, slash and dash is reduced to its
            // numbers; when no row matches, Get_Info returns an empty string, which stays empty.
            String vEmitCnpj = Get_Info("NFE_EMISSOR_CNPJ", "NFE_EMISSOR", nfe_id).replaceAll("[^0-9]", "");            
            String chNFe = Get_Info("NFE_DADOS_CHAVE", "NFE_DADOS", nfe_id).replaceAll("[^0-9]", "");  
            // XXX renders the zone offset with a colon, such as -03:00, after the local date and
            // time to the second.
            SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssXXX");
            String dhEvento = formatter.format(new Date());
            String tpEvento = "110111";
            String nSeqEvento = "1";
            String descEvento = "Cancelamento";
            // With nSeqEvento "1" the "0" pad gives a two-digit sequence, so the Id is ID, then
            // 110111, then the digits-only key, then 01.
            String Id = "ID" + tpEvento + chNFe + "0" + nSeqEvento;          
            String nProt = Get_Info("NFE_STATUS_PROT_AUT", "NFE_STATUS", nfe_id).replaceAll("[^0-9]", ""); 
            String xJust = removeAccents(motivo);
               
            //Criar nova instancia do Evento de Cancelamento
            TEvento evento = new TEvento();
            evento.setVersao(vVersaoXml);

            //Informações do Evento de Cancelamento
            TEvento.InfEvento infEvento = new TEvento.InfEvento();
            // infEvento is attached before its fields are set; the setters below still reach the
            // event because it holds the same object.
            evento.setInfEvento(infEvento);
            infEvento.setId(Id);
            // Parsing to Integer and back with String.valueOf drops any leading zeros CodigoEstado
            // may carry.
            infEvento.setCOrgao(String.valueOf(cOrgao));                
            infEvento.setTpAmb(String.valueOf(tpAmb));
            infEvento.setCNPJ(vEmitCnpj);
            infEvento.setChNFe(chNFe);        
            infEvento.setDhEvento(dhEvento);
            infEvento.setTpEvento(tpEvento);
            infEvento.setNSeqEvento(nSeqEvento);
            infEvento.setVerEvento(vVersaoXml);

            //Cancelamento
            TEvento.InfEvento.DetEvento detEvento = new TEvento.InfEvento.DetEvento();
            evento.getInfEvento().setDetEvento(detEvento);
            detEvento.setVersao(vVersaoXml);
            detEvento.setDescEvento(descEvento);
            detEvento.setNProt(nProt);
            detEvento.setXJust(xJust);

            //Jogar o Cancelamento para dentro da EnvEvento
            TEnvEvento envEvento = new TEnvEvento();
            envEvento.setVersao(vVersaoXml);
            envEvento.setIdLote(String.valueOf(vSeqLote));
            // The batch holds exactly one event, with lot id 1.
            envEvento.getEvento().add(evento);

            XML = strValueOfEnvEvento(envEvento);
        } 
        catch (JAXBException e) 
        {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_GERA_XML_CANCELAMENTO", e.toString());
            IbrOptionpane.Show(null, "GeraXML error : " + e.toString());
        }
        
        return XML;
    }
    
    /**
     * Builds a new JAXBContext on each call, wraps the batch in its envEvento root element through
     * ObjectFactory, and marshals it without an XML declaration (fragment) and without
     * indentation.
     */
    private static String strValueOfEnvEvento(TEnvEvento envEvento) throws JAXBException{

        JAXBContext context = JAXBContext.newInstance(new Class[]{TEnvEvento.class });

        Marshaller marshaller = context.createMarshaller();
        javax.xml.bind.JAXBElement<TEnvEvento> element = new br.com.swconsultoria.nfe.schema.envEventoCancNFe.ObjectFactory().createEnvEvento(envEvento);
                
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,false);  
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT,true); 
        
        StringWriter sw = new StringWriter();

        marshaller.marshal(element,sw);

        String xml = sw.toString();
        
        // These regular expressions run over the whole string: the xmldsig declaration is removed,
        // the envEvento tags lose the ns3 prefix, and xmlns:ns3 becomes the default xmlns, so the
        // root's namespace applies without a prefix.
        xml = xml.replaceAll("xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"","");            
        xml = xml.replaceAll("<ns3:envEvento", "<envEvento");
        xml = xml.replaceAll("</ns3:envEvento>", "</envEvento>");
        xml = xml.replaceAll("xmlns:ns3", "xmlns");

        return xml;
    }
    
    /**
     * NFD splits an accented letter into its base letter plus a combining mark, and the next step
     * drops every non-ASCII char, so "Cancelação" becomes "Cancelacao"; null is returned
     * unchanged.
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
     * or any exception is caught (logged and shown); a SQL NULL comes back as null.
     */
    private static String Get_Info(String colun, String table, String nfe_id) {
        
        String info = "";
        
        try 
        {  
            // colun and table are joined into the SQL text and only nfe_id is bound; NFE_DADOS is
            // matched by NFE_DADOS_ID, every other table by NFE_ID.
            String sql = "select " + colun + " from " + table + " where NFE_ID = ?";             

            if (table.equals("NFE_DADOS")) {
                sql = "select " + colun + " from " + table + " where NFE_DADOS_ID = ?";                
            }

            // try-with-resources closes the result set, statement and connection even when the
            // query throws.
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
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_GERA_XML_CANCELAMENTO", e.toString());
            IbrOptionpane.Show(null, "Get_Info error : " + e.toString());
        }
        
        return info;
    }
    
}
