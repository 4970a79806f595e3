/*
 * Collects the company's NFC-e files for the period chosen in Interface_Enviar_XMLS_Contador into
 * a working folder named after the CNPJ, and returns the path of a zip built from that folder, or
 * null. Arquivos_NFCe reads the two date fields and gets the CNPJ from CNPJ(). It rebuilds the
 * folder with Autorizadas, Canceladas and PDF subfolders. It then goes through the period's sales,
 * copies each matching source file into its subfolder, calls the period report, zips the folder
 * only if a file was copied, and removes the folder.
 */
package selsaro;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import nfce.Class_Relatorio_NFCe_Notas_Periodo;

import variaveis.Class_Variaveis;

public class Class_Busca_Arquivos_NFCE {
    
    /**
     * envio_pdf also packs each sale's PDF. The result stays null when no file was copied or when
     * an exception is thrown earlier. Errors are printed and shown in a dialog instead of being
     * rethrown.
     */
    protected static String Arquivos_NFCe(boolean envio_pdf){
        
        String zip_nfce = null;
        
        boolean has_files=false;
        
        try{
            
            // The dates go into the query as text in day.month.year order, so day 5 of month 3
            // gives 05.03 followed by the four-digit year.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            String initial_date = df.format(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate());
            String final_date = df.format(Interface_Enviar_XMLS_Contador.txt_data_final.getDate());
            // Non-digits are stripped so the CNPJ can be compared with the 14 characters cut from
            // each key. An empty CNPJ matches no row, because that substring is never empty.
            String cnpj = CNPJ().replaceAll("[^0-9]","");
            
            File nfce_dir = new File(Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfce/Nota_Fiscal_Consumidor_Eletronica_" + cnpj);
            nfce_dir.setReadable(true, false);
            nfce_dir.setWritable(true, false);
            nfce_dir.setExecutable(true, false);
            File aut = new File(nfce_dir, "Autorizadas");
            File canc = new File(nfce_dir, "Canceladas");
            File pdf = new File(nfce_dir, "PDF");
                        
            // A folder left from an earlier run goes to Remove_Dir and is then recreated, so files
            // from another period are not mixed in.
            if(nfce_dir.exists()){
                Class_Remove_Dir.Remove_Dir(nfce_dir);
                nfce_dir.mkdirs();
                aut.mkdirs();
                canc.mkdirs();
                pdf.mkdirs();
            }
            else{
                nfce_dir.mkdirs();
                aut.mkdirs();
                canc.mkdirs();
                pdf.mkdirs();
            }
            
            try(Connection conn = Class_Conexao.GetConnection()){
                try(Statement stmt = conn.createStatement()){
                    // Casting the receipt timestamp to DATE drops the time of day, so BETWEEN
                    // includes every sale of the final day. Rows with no status are skipped.
                    try(ResultSet rs = stmt.executeQuery("select VENDA_NFCE_CHAVE, VENDA_NFCE_NUMERO, VENDA_NFCE_STATUS from VENDAS where VENDA_NFCE_STATUS is not null and cast(VENDA_NFCE_DH_RECEBIMENTO as DATE) between '" + initial_date + "' and '" + final_date + "'")){
                        while(rs.next()){
                            // characters 6 to 20 of the access key hold the issuer's CNPJ
                            if(rs.getString(1).substring(6, 20).equals(cnpj)){
                                String origem_xml = Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfce/" + rs.getString(1) + "-procNFCe.xml";
                                String destino_xml = aut.getPath() + "/" + rs.getString(1) + "-procNFCe.xml";
                                String origem_xml_cancel = Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfce/" + rs.getString(1) + "-CANCEL.xml";
                                String destino_xml_cancel = canc.getPath() + "/" + rs.getString(1) + "-CANCEL.xml";
                                // PDFs are named by NFC-e number (column 2), while the XMLs use
                                // the access key (column 1).
                                String origem_pdf = Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfce/" + rs.getString(2) + ".pdf";
                                String destino_pdf = pdf.getPath() + "/" + rs.getString(2) + ".pdf";

                                File file_xml = new File(origem_xml);
                                File file_xml_cancel = new File(origem_xml_cancel);
                                File file_pdf = new File(origem_pdf);

                                if(envio_pdf){                                                                                                                        
                                    if(file_pdf.exists()){        
                                        has_files = true;
                                        Class_Copy_PDF.Copy_PDF(origem_pdf, destino_pdf);
                                    }
                                }

                                // An existing CANCEL file wins, and the authorized XML is then
                                // never tried. For example, a CANCEL file with status Autorizada
                                // copies nothing. No CANCEL file plus status Autorizada copies the
                                // procNFCe file into Autorizadas.
                                if(file_xml_cancel.exists()){
                                    if(rs.getString("VENDA_NFCE_STATUS").equals("Cancelada")){
                                        has_files = true;
                                        Class_Copy_Archives.Copy_Archive(origem_xml_cancel, destino_xml_cancel);
                                    }
                                }
                                else{
                                    if(file_xml.exists()){
                                        if(rs.getString("VENDA_NFCE_STATUS").equals("Autorizada")){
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
            
            // Runs before zipping, while the folder still exists. It leaves has_files unchanged,
            // so a period with only the report yields no zip.
            Class_Relatorio_NFCe_Notas_Periodo.Jasper_PDF(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate(), Interface_Enviar_XMLS_Contador.txt_data_final.getDate(), nfce_dir.getPath());
                                                                                                                     
            if(has_files){
                String origem_zip = nfce_dir.getPath();
                // The zip lies beside the folder, not inside it, so removing the folder afterwards
                // leaves this path to return.
                String destino_zip = nfce_dir.getPath() + ".zip";
                                
                Class_Zip_Files.ZIP(origem_zip, destino_zip);
                
                zip_nfce = destino_zip;
            }

            Class_Remove_Dir.Remove_Dir(nfce_dir);
            
        }catch(Exception ex){
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.toString());
        }

        return zip_nfce;
    }
    
    /**
     * Returns EMPRESA_CNPJ from the first INF_EMPRESA row. It returns an empty string when there
     * are no rows, or when the query fails after showing the error in a dialog.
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
