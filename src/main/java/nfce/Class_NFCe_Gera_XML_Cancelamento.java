/*
 * Builds the XML for an NFC-e cancellation event (type 110111) for one sale and returns it as a
 * string. GeraXML reads the state code and environment, then uses Get_Info to pull the company
 * CNPJ and the sale's access key and protocol from the database. It fills a TEvento, wraps it in a
 * TEnvEvento lot, and hands it to strValueOfEnvEvento, which marshals it with JAXB and rewrites
 * namespace prefixes. JAXB failures are logged and shown to the user, and the method then returns
 * null.
 */
package nfce;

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
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import nfce.evento.correcao.ObjectFactory;
import nfce.evento.correcao.TEnvEvento;
import nfce.evento.correcao.TEvento;

import quatavel.Class_Web_Services_NFCe;

import personalizados.IbrOptionpane;

public class Class_NFCe_Gera_XML_Cancelamento 
{    
    public static String GeraXML(String venda_id, String motivo)
    {
        String XML = null;
        try 
        {
            // These two calls run before Class_Web_Services_NFCe.CodigoEstado is parsed on the
            // next lines.
            Class_Web_Services_NFCe.Sefaz();
            Class_Web_Services_NFCe.UF();
            
            String vVersaoXml = "1.00"; //versão
            Integer vSeqLote = 1;
            Integer cOrgao = Integer.parseInt(Class_Web_Services_NFCe.CodigoEstado); // código do estado
            Integer tpAmb = Integer.parseInt(Class_NFCe_Ambiente_Envio.Ambiente_Envio());
            // Get_Info returns an empty string when no row is found. Non-digits are stripped, so a
            // formatted CNPJ or key is reduced to digits only.
            String vEmitCnpj = Get_Info("EMPRESA_CNPJ","INF_EMPRESA",venda_id).replaceAll("[^0-9]", "");
            String chNFe = Get_Info("VENDA_NFCE_CHAVE","VENDAS",venda_id).replaceAll("[^0-9]", "");
            // The XXX pattern writes the zone offset as ±hh:mm, for example -03:00, rather than a
            // bare Z-style offset.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
            String dhEvento = formatter.format(new Date()); //Data Evento        
            String tpEvento = "110111"; //Código Cancelamento 110111
            String nSeqEvento = "1"; //sequencia
            String descEvento = "Cancelamento";
            // The char '0' is appended before the sequence number, so a sequence of "1" becomes
            // "01" at the end of the Id.
            String Id = "ID"+tpEvento+chNFe+'0'+nSeqEvento;
            String nProt = Get_Info("VENDA_NFCE_PROTOCOLO","VENDAS",venda_id).replaceAll("[^0-9]", "");
            // Accents are stripped from the user's justification before it goes into xJust.
            String xJust = removeAccents(motivo);
            
            // The event is assembled inside out: infEvento, then detEvento under it, then the
            // envelope that carries the lot.
            TEvento evento = new TEvento();
            evento.setVersao(vVersaoXml);
            TEvento.InfEvento infEvento = new TEvento.InfEvento();
            evento.setInfEvento(infEvento);
            infEvento.setId(Id); 
            infEvento.setCOrgao(String.valueOf(cOrgao));
            infEvento.setTpAmb(String.valueOf(tpAmb));
            infEvento.setCNPJ(vEmitCnpj);
            infEvento.setChNFe(chNFe);
            infEvento.setDhEvento(dhEvento);
            infEvento.setTpEvento(tpEvento);
            infEvento.setNSeqEvento(nSeqEvento);
            infEvento.setVerEvento(vVersaoXml);

            TEvento.InfEvento.DetEvento detEvento = new TEvento.InfEvento.DetEvento();
            evento.getInfEvento().setDetEvento(detEvento);
            detEvento.setVersao(vVersaoXml);
            detEvento.setDescEvento(descEvento);
            detEvento.setNProt(nProt);
            detEvento.setXJust(xJust);
            
            TEnvEvento envEvento = new TEnvEvento();
            envEvento.setVersao(vVersaoXml);
            envEvento.setIdLote(String.valueOf(vSeqLote));
            // The lot holds exactly one event, with lot id 1.
            envEvento.getEvento().add(evento);         
            XML = strValueOfEnvEvento(envEvento);
                    
        } 
        catch (JAXBException ex) 
        {
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_GERA_XML_CANCELAMENTO", ex.toString());
            IbrOptionpane.Show(null, "Gerar_XML error :" +ex.toString());
        }
        
        return XML;
    }
    
    /**
     * Marshals the envelope without line breaks and without an XML declaration. It then edits the
     * text so the root is an unprefixed envEvento in the default namespace, and the xmldsig prefix
     * declaration is removed.
     */
    private static String strValueOfEnvEvento(TEnvEvento envEvento) throws JAXBException
    {
        JAXBContext context = JAXBContext.newInstance(TEnvEvento.class);
        Marshaller marshaller = context.createMarshaller();        

        JAXBElement<TEnvEvento> element = new ObjectFactory().createEnvEvento(envEvento);
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
        // With JAXB_FRAGMENT set, the marshaller omits the leading <?xml ...?> declaration.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);

        StringWriter sw = new StringWriter();

        marshaller.marshal(element, sw);
        
        String xml = sw.toString();

        xml = xml.replaceAll("xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", "");
        xml = xml.replaceAll("<ns3:envEvento", "<envEvento");
        xml = xml.replaceAll("</ns3:envEvento>", "</envEvento>");
        // This runs after the tag renames, so xmlns:ns3="..." becomes the default xmlns="..." that
        // now applies to the unprefixed root.
        xml = xml.replaceAll("xmlns:ns3", "xmlns");
        
        return xml;
    }
    
    /**
     * NFD splits each accented letter into a base letter plus a combining mark. Removing non-ASCII
     * then keeps only the base, so "ção" becomes "cao". A null input is returned unchanged.
     */
    private static String removeAccents( String text ) 
    {
        if( text != null ){
            text = Normalizer.normalize(text, Normalizer.Form.NFD);
            text = text.replaceAll("[^\\p{ASCII}]", "");
        }
        return text;
    }
    
    /**
     * Returns the first column of the first matching row, or "" when there is no row or an
     * exception occurs.
     */
    private static String Get_Info (String colun, String table, String venda_id)
    {
        String info = "";
        try 
        {
            String sql = "";
            switch (table) 
            {
                case "VENDAS":
                    sql = "select "+colun+" from "+table+" where VENDA_ID = ?";
                    break;
                case "INF_EMPRESA":
                    // INF_EMPRESA is read without a filter, so venda_id is ignored and the first
                    // row is used.
                    sql = "select "+colun+" from "+table;
                    break;
                default:
                    break;
            }
            
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(sql)) 
            {
                // Only the VENDAS query has a placeholder, so the parameter is bound only for that
                // table.
                if (table.equals("VENDAS"))
                {
                    Pstmt.setString(1, venda_id);
                }
                try (ResultSet rs = Pstmt.executeQuery())
                {
                    if (rs.next())
                    {                 
                        info = rs.getString(1);
                    }
                }
            }
        }
        catch (Exception ex) 
        { 
            Class_Save_Erros.Save_Erros("NFCE", "CLASS_NFCE_GERA_XML_CANCELAMENTO", ex.toString());
            IbrOptionpane.Show(null, "Get_Info error :" +ex.toString());
        }
        return info;
    }    
}
