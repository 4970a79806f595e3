/*
 * Records the recipient's acknowledgement event (CIENCIA_DA_OPERACAO) for an NF-e access key with
 * the NF-e web service, then fetches that invoice through the DF-e distribution service and writes
 * the returned nfeProc XML to the server folder. Download_NFe is the entry point: it runs
 * ManifestoDestinatario and then Download for the same key. ManifestoDestinatario also calls
 * Download itself when the event status is 135 or 573. Both network methods build the same
 * configuration from the state in Class_Web_Services_NFe, the environment from Class_Ambiente_NFe
 * and a Windows certificate matched by name. Download passes each decompressed document to
 * salvarArquivo, and the automatico flag only decides whether Download shows a dialog for a status
 * other than 138.
 */
package ellevo;

import analise_dados.Class_Save_Erros;

import br.com.swconsultoria.certificado.Certificado;
import br.com.swconsultoria.certificado.CertificadoService;
import br.com.swconsultoria.certificado.exception.CertificadoException;
import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.Evento;
import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;
import br.com.swconsultoria.nfe.dom.enuns.ConsultaDFeEnum;
import br.com.swconsultoria.nfe.dom.enuns.EstadosEnum;
import br.com.swconsultoria.nfe.dom.enuns.ManifestacaoEnum;
import br.com.swconsultoria.nfe.dom.enuns.PessoaEnum;
import br.com.swconsultoria.nfe.exception.NfeException;
import br.com.swconsultoria.nfe.schema.envConfRecebto.TEnvEvento;
import br.com.swconsultoria.nfe.schema.envConfRecebto.TRetEnvEvento;
import br.com.swconsultoria.nfe.schema.retdistdfeint.RetDistDFeInt;
import br.com.swconsultoria.nfe.util.ManifestacaoUtil;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFE_XML;

/**
 * Has no fields, so every instance behaves the same and each method builds its own configuration
 * on every call.
 */
public class Class_Download_NFe {
    
    //== MANIFESTO DO DESTINATÁRIO ==// 
    private void ManifestoDestinatario(String chave, Integer automatico) {
        try {
            // UF() runs before Class_Web_Services_NFe.Estado is read for EstadosEnum.valueOf
            // below, and Download keeps the same order.
            Class_Web_Services_NFe.UF();
            
            AmbienteEnum ambiente = AmbienteEnum.HOMOLOGACAO;
            // Only the exact value "P" selects production; any other value, including lower-case
            // "p", leaves the homologation environment.
            if(Class_Ambiente_NFe.AMBIENTE_NFE().equals("P")){
                ambiente = AmbienteEnum.PRODUCAO;
            }
            
            String alias = Class_Certificado_Digital.Certificado_Digital();
            
            // Stays null when no installed certificate's name equals the alias returned by
            // Class_Certificado_Digital.
            Certificado certificado = null;
            // The Windows certificate list is fetched again on every access, null entries are
            // skipped, and the first entry whose name equals the alias wins.
            for (int i = 0; i < CertificadoService.listaCertificadosWindows().size(); i++) {
                if (CertificadoService.listaCertificadosWindows().get(i) != null) {
                    if (CertificadoService.listaCertificadosWindows().get(i).getNome().equals(alias)) {
                        certificado = CertificadoService.listaCertificadosWindows().get(i);
                        break;
                    }
                }
            }
        
            //** Classe de Configuração **//
            ConfiguracoesNfe config = ConfiguracoesNfe.criarConfiguracoes(EstadosEnum.valueOf(Class_Web_Services_NFe.Estado), 
                                                                          ambiente,
                                                                          certificado, 
                                                                          "schemas nfe");                      
        
            // The event carries the access key, the CNPJ/CPF of the chosen certificate as the
            // author, and the local time at the moment of sending.
            Evento manifesta = new Evento();
            manifesta.setChave(chave);
            manifesta.setCnpj(certificado.getCnpjCpf());
            manifesta.setDataEvento(LocalDateTime.now());
            manifesta.setTipoManifestacao(ManifestacaoEnum.CIENCIA_DA_OPERACAO);
        
            //Monta o evento enviando o objeto Manifestação
            TEnvEvento enviEvento = ManifestacaoUtil.montaManifestacao(manifesta, config);
        
            //Consulta o Serviço
            TRetEnvEvento retorno = Nfe.manifestacao(config, enviEvento, true);
            
            // Each returned event is printed to the console and then handled by its cStat, so a
            // response with several events can trigger several actions.
            retorno.getRetEvento().forEach(resultado -> {
                System.out.println("# Chave: "      + resultado.getInfEvento().getChNFe());
                System.out.println("# Status: "     + resultado.getInfEvento().getCStat() + " - " + resultado.getInfEvento().getXMotivo());
                System.out.println("# Protocolo: "  + resultado.getInfEvento().getNProt());
                //==================================================================================================================
                switch (resultado.getInfEvento().getCStat()) {
                    // Status 135 and the duplicate-acknowledgement 573 lead to the same download,
                    // because in both cases an acknowledgement exists for the key.
                    case "135":
                        //== DOWNLOAD ==//
                        Class_Download_NFe download = new Class_Download_NFe();
                        download.Download(chave, automatico);
                        break;
                    case "573"://Rejeição: Duplicidade de manifestação de ciência da operação
                        //== DOWNLOAD ==//
                        download = new Class_Download_NFe();
                        download.Download(chave, automatico);
                        break;
                    // Any other status shows the service's reason text whatever the automatico
                    // value is, unlike Download's error branch.
                    default:
                        IbrOptionpane.Show(null, resultado.getInfEvento().getXMotivo());
                        break;
                }
            });
        }catch (CertificadoException | NfeException e) {
            // Certificate and NF-e failures are printed, saved under the NFE-XML /
            // CLASS_DOWNLOAD_NFE tags and shown in a dialog, and the method then returns normally.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_DOWNLOAD_NFE", e.toString());
            IbrOptionpane.Show(null, "ManifestoDestinatario error : " + e.toString());
        }
    }
    
    
    //== DOWNLOAD ==//
    private void Download(String chave, Integer automatico) {
        try {
            Class_Web_Services_NFe.UF();
            
            AmbienteEnum ambiente = AmbienteEnum.HOMOLOGACAO;
            if(Class_Ambiente_NFe.AMBIENTE_NFE().equals("P")){
                ambiente = AmbienteEnum.PRODUCAO;
            }
            
            String alias = Class_Certificado_Digital.Certificado_Digital();
            
            Certificado certificado = null;
            for (int i = 0; i < CertificadoService.listaCertificadosWindows().size(); i++) {
                if (CertificadoService.listaCertificadosWindows().get(i) != null) {
                    if (CertificadoService.listaCertificadosWindows().get(i).getNome().equals(alias)) {
                        certificado = CertificadoService.listaCertificadosWindows().get(i);
                        break;
                    }
                }
            }
        
            //** Classe de Configuração **//
            ConfiguracoesNfe config = ConfiguracoesNfe.criarConfiguracoes(EstadosEnum.valueOf(Class_Web_Services_NFe.Estado), 
                                                                          ambiente,
                                                                          certificado, 
                                                                          "schemas nfe");
                    
            //Consulta
            RetDistDFeInt retorno = Nfe.distribuicaoDfe(config, PessoaEnum.JURIDICA, certificado.getCnpjCpf(), ConsultaDFeEnum.CHAVE, chave);
            //======================================================================================================================
            System.out.println("RETORNO DOWN -> " + retorno.toString());
            //======================================================================================================================
            if (retorno.getCStat().equals("138")) {//Documento localizado para o destinatário
                //Os documentos estão compactados em GzipBase64 e podem ser identificados pelo NSU ou pela chave da NFe
                List<RetDistDFeInt.LoteDistDFeInt.DocZip> listaDoc = retorno.getLoteDistDFeInt().getDocZip();//Caso seja buscado pelo NSU ou NSUUltimo vai retornar uma lista.  
            
                //Descompactando o documento e setando em uma String
                for (RetDistDFeInt.LoteDistDFeInt.DocZip docZip : listaDoc) {

                    // gZipToXml decompresses the GZip Base64 payload, and it runs twice per
                    // document, once for the console and once for the save.
                    System.out.println("XML: " + XmlNfeUtil.gZipToXml(docZip.getValue()));
                    //======================================================================================================
                    salvarArquivo(chave, XmlNfeUtil.gZipToXml(docZip.getValue()));
                    //======================================================================================================
                }
            }else{
                // 0 means an interactive call, so the status and reason are shown, while any other
                // value leaves a failed lookup silent.
                if(automatico == 0){//Não é automatico
                    IbrOptionpane.Show(null, "Erro (" + retorno.getCStat() + ") -> " + retorno.getXMotivo());
                }
            }
        } catch (CertificadoException | NfeException | IOException e) {
            // IOException is caught here as well as the certificate and NF-e errors.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_DOWNLOAD_NFE", e.toString());
            IbrOptionpane.Show(null, "Download error : " + e.toString());
        }
    }
    
    
    //=========== METODO QUE SALVA O XML BAIXADO NA PASTA DO SERVIDOR ====================//
    private void salvarArquivo(String chaveAcessoNF, String xml) {
        try {
            // Only the exact 3.10 opening tag gets the NF-e namespace, so an nfeProc with another
            // version attribute is left unchanged.
            xml = xml.replace("<nfeProc versao=\"3.10\">", "<nfeProc versao=\"3.10\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">");
            // Only a bare <NFe> tag without attributes is given the namespace.
            xml = xml.replace("<NFe>"                   , "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\">");
            Integer begin   = 0, end = 0;
            begin   = xml.indexOf("<nfeProc");
            end     = xml.indexOf("</nfeProc>"); 
            // If either tag is missing, indexOf returns -1 and the document is not saved. The cut
            // drops anything before `<nfeProc` and the closing tag itself, which the next line
            // appends again.
            if (begin < 0 || end < 0) {
                return;
            }
            // For "<?xml version="1.0"?><nfeProc>X</nfeProc>", begin is 21 and end is 31, so the
            // cut gives "<nfeProc>X" and the next line turns it back into "<nfeProc>X</nfeProc>".
            xml = xml.substring(begin, end);
            xml = xml + "</nfeProc>";
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            //Bloqueia DOCTYPE para evitar entidades externas
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // Malformed XML, or any document that still declares a DOCTYPE, raises SAXException,
            // which the catch below reports. No file is written in that case.
            Document doc = docBuilder.parse(new InputSource(new StringReader(xml)));

            //Write the parsed document to an xml file
            DOMSource source = new DOMSource(doc);
            // The file name depends only on the access key, so a later document for the same key
            // overwrites an earlier one, and try-with-resources closes the stream even when the
            // transform fails.
            try (FileOutputStream out = new FileOutputStream(Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR + "xmls nfe/" + chaveAcessoNF + "-procNFe.xml")) {
                StreamResult result = new StreamResult(out);
                StringWriter writer = new StringWriter();
                
                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer trans = tf.newTransformer();

                trans.transform(new DOMSource(doc), new StreamResult(writer));
                
                // newTransformer() with no stylesheet is an identity copy, so the parsed DOM is
                // serialised unchanged into the output file.
                trans.transform(source, result);
            }
        } catch (IOException | ParserConfigurationException | TransformerException | SAXException ex) {
            // Unlike the other handlers, this one prints no stack trace and only saves the error
            // and shows the dialog.
            Class_Save_Erros.Save_Erros("NFE-XML", "CLASS_DOWNLOAD_NFE", ex.toString());
            IbrOptionpane.Show(null, "Salvar_Arquivo error : " + ex.toString());
        }
    }
    
    //== MANIFESTA E BAIXA A NFE ==//
    public static void Download_NFe(String chave, Integer automatico) {
        // The instance is shared by both calls, which is possible because the class keeps no state
        // between them.
        Class_Download_NFe download = new Class_Download_NFe();
        download.ManifestoDestinatario(chave, automatico);
        // Runs after the manifest step whatever its outcome, including status rejections and
        // exceptions handled inside ManifestoDestinatario, so the key is looked up again even if
        // the manifest step already downloaded it.
        download.Download(chave, automatico);
    }
}
