/*
 * Builds a zip of the company's NFe files and purchase XMLs for the period chosen in
 * Interface_Enviar_XMLS_Contador, returning its path or null. Arquivos_NFe reads the two date
 * fields and gets the CNPJ from CNPJ(). It rebuilds a working folder with Compras, Autorizadas,
 * Canceladas, Cartas de Correção and PDF subfolders. Two queries then fill it: the company's own
 * issued notes, filtered by the CNPJ inside the key, and purchases, which have no CNPJ filter.
 * After both queries it calls two period reports with the folder path, zips the folder only if a
 * file was copied, and removes the folder.
 */
package selsaro;

import banco_de_dados.Class_Conexao;

import compras.Class_Relatorio_Compras_Periodo_Antigo;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import nfe.Class_Relatorio_NFe_Notas_Periodo;

import variaveis.Class_Variaveis;

public class Class_Busca_Arquivos_NFE {
    
    /**
     * When envio_pdf is true, each issued note's PDF is added too. Any exception is printed and
     * shown in a dialog. The method then returns whatever zip_nfe holds, which is null unless the
     * zip step already ran.
     */
    protected static String Arquivos_NFe(boolean envio_pdf){

        String zip_nfe = null;
        
        boolean has_files=false;
        
        try{

            // The dates become day.month.year text with dots and are placed straight into both
            // queries. For example, day 5 of month 3 gives 05.03 followed by the four-digit year.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            String initial_date = df.format(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate());
            String final_date = df.format(Interface_Enviar_XMLS_Contador.txt_data_final.getDate());
            // Only digits are kept so the CNPJ can be compared with the 14 characters cut from
            // each key. An empty CNPJ matches no issued note, although purchases are still
            // collected.
            String cnpj = CNPJ().replaceAll("[^0-9]","");
            
            File nfe_dir = new File(Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfe/Nota_Fiscal_Eletronica_" + cnpj);
            nfe_dir.setReadable(true, false);
            nfe_dir.setWritable(true, false);
            nfe_dir.setExecutable(true, false);            
            File compras_dir = new File(nfe_dir, "Compras");
            File aut = new File(nfe_dir, "Autorizadas");
            File canc = new File(nfe_dir, "Canceladas");
            File cce = new File(nfe_dir, "Cartas de Correção");
            File pdf = new File(nfe_dir, "PDF");
            
            // A leftover folder from an earlier run goes to Remove_Dir and is recreated, so this
            // package holds only this period's files. Both branches create the same six folders.
            if(nfe_dir.exists()){
                Class_Remove_Dir.Remove_Dir(nfe_dir);
                nfe_dir.mkdir();                                               
                compras_dir.mkdir();                            
                aut.mkdirs();
                canc.mkdirs();
                cce.mkdirs();
                pdf.mkdirs();
            }
            else{
                nfe_dir.mkdir();     
                compras_dir.mkdir();                                                        
                aut.mkdirs();
                canc.mkdirs();
                cce.mkdirs();
                pdf.mkdirs();
            }
                     
            try(Connection conn = Class_Conexao.GetConnection()){
                try(Statement stmt = conn.createStatement()){
                    // The join keeps only notes whose NFE_STATUS row has a situation. Casting the
                    // issue timestamp to DATE makes BETWEEN include the whole final day.
                    try(ResultSet rs = stmt.executeQuery("select NFE_DADOS_CHAVE, NFE_DADOS_NUMERO, NFE_STATUS_SITUACAO from NFE_DADOS inner join NFE_STATUS on NFE_DADOS.NFE_DADOS_ID = NFE_STATUS.NFE_ID where NFE_STATUS.NFE_STATUS_SITUACAO is not null and cast(NFE_DADOS_DT_EMISSAO as DATE) between '" + initial_date + "' and '" + final_date + "'")){
                        while(rs.next()){
                            // characters 6 to 20 of the access key hold the issuer's CNPJ
                            if(rs.getString(1).substring(6, 20).equals(cnpj)){
                                String origem_xml = Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfe/" + rs.getString(1) + "-procNFe.xml";
                                String destino_xml = aut.getPath() + "/" + rs.getString(1) + "-procNFe.xml";
                                String origem_xml_cancel = Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfe/" + rs.getString(1) + "-CANCEL.xml";
                                String destino_xml_cancel = canc.getPath() + "/" + rs.getString(1) + "-CANCEL.xml";
                                String origem_xml_cce = Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfe/" + rs.getString(1) + "-CCe.xml";
                                String destino_xml_cce = cce.getPath() + "/" + rs.getString(1) + "-CCe.xml";
                                // PDFs are keyed by note number (column 2), while the XMLs use the
                                // access key (column 1).
                                String origem_pdf = Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfe/" + rs.getString(2) + ".pdf";
                                String destino_pdf = pdf.getPath() + "/" + rs.getString(2) + ".pdf";

                                File file_xml = new File(origem_xml);
                                File file_xml_cancel = new File(origem_xml_cancel);
                                File file_xml_cce = new File(origem_xml_cce);
                                File file_pdf = new File(origem_pdf);

                                // The PDF copy does not depend on the status or on which XML is
                                // chosen below.
                                if(envio_pdf){
                                    if(file_pdf.exists()){
                                        has_files = true;
                                        Class_Copy_PDF.Copy_PDF(origem_pdf, destino_pdf);
                                    }
                                }

                                // At most one XML is copied per note, checked in this order: the
                                // CANCEL file, then the CCe file, then the procNFe file. Each is
                                // copied only if the status matches. A later file is tried only
                                // when the earlier file is absent, not when its status differs.
                                // For example, with a CANCEL file present and status Corrigida,
                                // nothing is copied. With no CANCEL file, a CCe file and status
                                // Corrigida, the correction goes to Cartas de Correção.
                                if(file_xml_cancel.exists()){
                                    if(rs.getString("NFE_STATUS_SITUACAO").equals("Cancelada")){
                                        has_files = true;
                                        Class_Copy_Archives.Copy_Archive(origem_xml_cancel, destino_xml_cancel);
                                    }
                                }
                                else{
                                    if(file_xml_cce.exists()){
                                        if(rs.getString("NFE_STATUS_SITUACAO").equals("Corrigida")){
                                            has_files = true;
                                            Class_Copy_Archives.Copy_Archive(origem_xml_cce, destino_xml_cce);
                                        }                                          
                                    }
                                    else{
                                        if(file_xml.exists()){
                                            if(rs.getString("NFE_STATUS_SITUACAO").equals("Autorizada")){
                                                has_files = true;
                                                Class_Copy_Archives.Copy_Archive(origem_xml, destino_xml);   
                                            }                                            
                                        }                                        
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            try(Connection conn_compras = Class_Conexao.GetConnection()){
                try(Statement stmt_compras = conn_compras.createStatement()){
                    // Purchases with an empty access key are excluded. Their date is
                    // COMPRA_DATA_DOC, not the issue date used above.
                    try(ResultSet rs_compras = stmt_compras.executeQuery("select COMPRA_CHAVE_ACESSO from COMPRAS where COMPRA_CHAVE_ACESSO <> '' and cast(COMPRA_DATA_DOC as DATE) between '" + initial_date + "' and '" + final_date + "'")){
                        while(rs_compras.next()){
                            // A purchase XML is looked for first under xmls nfe and then under
                            // xmls nfce. Either way it lands in Compras under the same file name,
                            // so at most one copy is made per purchase.
                            String origem_xml_nfe = Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfe/" + rs_compras.getString(1) + "-procNFe.xml";
                            String destino_xml_nfe = compras_dir.getPath() + "/" + rs_compras.getString(1) + "-procNFe.xml";
                            
                            String origem_xml_nfce = Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfce/" + rs_compras.getString(1) + "-procNFe.xml";
                            String destino_xml_nfce = compras_dir.getPath() + "/" + rs_compras.getString(1) + "-procNFe.xml";
                                                        
                            File file_xml = new File(origem_xml_nfe);
                            
                            if(file_xml.exists()){                                
                                has_files = true;
                                
                                Class_Copy_Archives.Copy_Archive(origem_xml_nfe, destino_xml_nfe);       
                            }
                            else{
                                file_xml = new File(origem_xml_nfce);                                
                                if(file_xml.exists()){
                                    has_files = true;

                                    Class_Copy_Archives.Copy_Archive(origem_xml_nfce, destino_xml_nfce);  
                                }
                            }
                                                              
                        }
                    }
                }
            }
            
            // Both reports run while the folder still exists and before zipping. Neither sets
            // has_files, so reports alone produce no zip.
            Class_Relatorio_NFe_Notas_Periodo.Jasper_PDF(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate(), Interface_Enviar_XMLS_Contador.txt_data_final.getDate(), nfe_dir.getPath());
            
            Class_Relatorio_Compras_Periodo_Antigo.Jasper_PDF(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate(), Interface_Enviar_XMLS_Contador.txt_data_final.getDate(), nfe_dir.getPath());
                                                                                                                     
            if(has_files){
                String origem_zip = nfe_dir.getPath();
                // The zip is written beside the folder at its path plus .zip. That path stays
                // valid after the folder is removed, and it is what the caller receives.
                String destino_zip = nfe_dir.getPath() + ".zip";
                                
                Class_Zip_Files.ZIP(origem_zip, destino_zip);
                
                zip_nfe = destino_zip;
            }

            Class_Remove_Dir.Remove_Dir(nfe_dir);
            
        }catch(Exception ex){
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.toString());
        }

        return zip_nfe;
    }
    
    /**
     * Same lookup as in the NFC-e class. It returns the first INF_EMPRESA row's EMPRESA_CNPJ, or
     * an empty string when the table has no rows or when the query fails after showing the error
     * in a dialog.
     */
    private static String CNPJ() {
        String cnpj_empresa = "";

        try {
            try(Connection conn = Class_Conexao.GetConnection()){
                try(Statement stmt = conn.createStatement()){
                    try(ResultSet rs = stmt.executeQuery("select EMPRESA_CNPJ from INF_EMPRESA")){
                        if (rs.next()) {
                            cnpj_empresa = rs.getString(1);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }

        return cnpj_empresa;
    }
    
}
