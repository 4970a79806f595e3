/*
 * Builds the XML text of an NF-e number-range inutilization request (TInutNFe, version 4.00).
 * Inutilizacao_Numeracao takes the first and last numbers, a justification and the model. It reads
 * the company CNPJ from INF_EMPRESA through Get_Info and uses the state code from
 * Class_Web_Services_NFe with the current two-digit year. It then fills InfInut and its Id and
 * marshals the result with JAXB, removing only the xmldsig namespace declaration afterwards.
 * NumberFormatException and JAXBException are logged and shown in a dialog and leave the result
 * empty.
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

import br.com.swconsultoria.nfe.schema_4.inutNFe.TInutNFe;

import ellevo.Class_Web_Services_NFe;

import personalizados.IbrOptionpane;

public class Class_NFe_Gera_XML_Inutilizacao
{  
    /**
     * Returns an empty string when a number fails to parse or marshalling fails; modelo picks the
     * environment source, and it goes into both the Id and the mod field.
     */
    public static String Inutilizacao_Numeracao(String numero_inicial, String numero_final, String motivo, String modelo) {
        
        String XML = "";
        
        try {
            //ANO COM 2 DIGITOS
            SimpleDateFormat df = new SimpleDateFormat("yy");
            // A single formatted year feeds both the Id and the ano field, so the two always
            // agree.
            String ano = df.format(new Date());            
            //FORMATAR CNPJ SOMENTE COM NUMEROS
            String cnpj = Get_Info().replaceAll("[^0-9]", "");
            //BUSCAR UF
            Class_Web_Services_NFe.Sefaz();
            // CodigoEstado is read only after Sefaz() and UF(), and it is used in both the Id and
            // cUF.
            Class_Web_Services_NFe.UF();
            //CRIAR INUTILIZACAO
            TInutNFe inut = new TInutNFe();
            //CRIAR INF INUTILIZACAO
            TInutNFe.InfInut inf = new TInutNFe.InfInut();
            //ID = "ID" + Codigo UF + Ano + CNPJ + Modelo + Série + NNF Inicial + NNF Final
            inf.setId("ID"+Class_Web_Services_NFe.CodigoEstado+ano+cnpj+modelo+"001"+String.format("%09d", Integer.parseInt(numero_inicial)) +String.format("%09d", Integer.parseInt(numero_final)));
            // Only models 55 and 65 set tpAmb, each from its own environment method; any other
            // model leaves tpAmb unset.
            if (modelo.equals("55")) {
                inf.setTpAmb(Class_NFe_Ambiente_Envio.Ambiente_Envio());
            }
            else if (modelo.equals("65")) {
                inf.setTpAmb(Class_NFe_Ambiente_Envio.Ambiente_Envio_NFCe());
            }            
            inf.setXServ("INUTILIZAR");
            inf.setCUF(Class_Web_Services_NFe.CodigoEstado);
            inf.setAno(ano);
            inf.setCNPJ(cnpj);
            inf.setMod(modelo);
            // The series is "1" in this field, while the Id carries it as the fixed "001".
            inf.setSerie("1");
            // These fields get the raw strings, while the Id uses the parsed values padded to nine
            // digits: "0015" becomes 000000015 in the Id but stays 0015 here.
            inf.setNNFIni(numero_inicial);
            inf.setNNFFin(numero_final);
            inf.setXJust(removeAccents(motivo));     
            //ajustar inf inutilizacao em inutilizacao
            inut.setVersao("4.00");
            inut.setInfInut(inf);
            
            JAXBContext context = JAXBContext.newInstance(TInutNFe.class);

            Marshaller marshaller = context.createMarshaller();
            
            // ObjectFactory wraps the object in its inutNFe root element for the marshaller.
            javax.xml.bind.JAXBElement<TInutNFe> element = new br.com.swconsultoria.nfe.schema_4.inutNFe.ObjectFactory().createInutNFe(inut);
                    
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,false);  
            // Fragment mode omits the XML declaration, and unformatted output keeps the text on
            // one line.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);

            StringWriter sw = new StringWriter();

            marshaller.marshal(element, sw);
            
            String xml = sw.toString();
            
            // Unlike event batches, no prefix rewriting is applied here; only the xmldsig
            // declaration is removed.
            xml = xml.replaceAll("xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"","");
            
            // XML is assigned only after every step succeeds, so any caught failure returns the
            // initial empty string.
            XML = xml;           
        } 
        catch (NumberFormatException | JAXBException e) 
        {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_GERA_XML_INUTILIZACAO", e.toString());
            IbrOptionpane.Show(null, "Inutilizacao_Numeracao error : " + e.toString());
        }
        
        return XML;
    } 
    
    private static String removeAccents(String str) { 
        if(str != null) {
            str = Normalizer.normalize(str, Normalizer.Form.NFD);
            str = str.replaceAll("[^\\p{ASCII}]", "");
        }        
        return str; 
    } 
    
    /**
     * Returns EMPRESA_CNPJ from the first row of INF_EMPRESA, or an empty string when there is no
     * row or an exception is caught and reported.
     */
    private static String Get_Info() {
        
        String info = "";
        
        try 
        {
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_CNPJ from INF_EMPRESA")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        info = rs.getString(1);
                    }
                }
            }
            
        } 
        catch (Exception e) 
        {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_GERA_XML_INUTILIZACAO", e.toString());
            IbrOptionpane.Show(null, "Get_Info error : " + e.toString());
        }
        
        return info;
    }
}
