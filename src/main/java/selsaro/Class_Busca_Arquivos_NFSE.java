/*
 * Gathers the service-invoice XML files, and optionally their PDFs, for the date range picked in
 * Interface_Enviar_XMLS_Contador into a working folder named after the company CNPJ. It then adds
 * a period report from Class_Relatorio_NFSe_Notas_Periodo, zips the folder and deletes it. CNPJ()
 * reads the CNPJ from INF_EMPRESA, and ORDEM_SERVICO supplies the invoice numbers; each number
 * names both the source files under the server's "xmls nfse/" folder and their copies. The caller
 * gets the zip path, or null when no invoice file was copied or an error was shown.
 */
package selsaro;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import nfse.Class_Relatorio_NFSe_Notas_Periodo;

import variaveis.Class_Variaveis;

public class Class_Busca_Arquivos_NFSE {

    protected static String Arquivos_NFSe(boolean envio_pdf) {

        String zip = null;
        boolean hasFile = false;

        try {

            // The dates go straight into the query text as literals in this dotted form.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

            String Inicial = df.format(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate());
            String Final = df.format(Interface_Enviar_XMLS_Contador.txt_data_final.getDate());

            // Keeps digits only, so 12.345.678/0001-90 becomes 12345678000190 for the folder name;
            // if CNPJ() failed, the name simply ends with the underscore.
            String cnpj = CNPJ().replaceAll("[^0-9]", "");

            File copy = new File(Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfse/Nota_Fiscal_Servico_Eletronica_" + cnpj);

            copy.setReadable(true, false);
            copy.setWritable(true, false);
            copy.setExecutable(true, false);

            File aut = new File(copy, "Autorizadas");
            File pdf = new File(copy, "PDF");

            // Removing an existing folder first keeps files from an earlier run out of the new
            // zip; both branches then recreate the folder with its Autorizadas and PDF subfolders.
            if (copy.exists()) {

                Class_Remove_Dir.Remove_Dir(copy);

                copy.mkdirs();
                aut.mkdirs();
                pdf.mkdirs();

            } else {

                copy.mkdirs();
                aut.mkdirs();
                pdf.mkdirs();

            }

            try (Connection conn = Class_Conexao.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("select NFSE_NUMERO from ORDEM_SERVICO where CAST(NFSE_DATA_EMISSAO as DATE) between '"
                            + Inicial
                            + "' and '"
                            + Final + "'")) {

                // Each invoice number maps to number.xml and number.pdf in the server folder; a
                // source file that is absent is skipped without notice.
                while (rs.next()) {
                    String origem_xml = Class_Variaveis.CAMINHO_SERVIDOR
                            + "xmls nfse/" + rs.getString(1)
                            + ".xml";
                    
                    String destino_xml = aut.getPath() + "/" 
                            + rs.getString(1)
                             + ".xml";
                    
                    String origem_pdf = Class_Variaveis.CAMINHO_SERVIDOR
                            + "xmls nfse/" + rs.getString(1)
                            + ".pdf";
                    
                    String destino_pdf = pdf.getPath() + "/" 
                            + rs.getString(1)
                             + ".pdf";
                    
                    File file_xml = new File(origem_xml);
                    File file_pdf = new File(origem_pdf);
                    
                    // hasFile becomes true only when a file is actually copied, and that alone
                    // decides whether a zip is produced.
                    if (envio_pdf && file_pdf.exists()){
                        hasFile = true;
                        Class_Copy_PDF.Copy_PDF(origem_pdf, destino_pdf);
                    }

                    if (file_xml.exists()) {
                        hasFile = true;
                        Class_Copy_Archives.Copy_Archive(origem_xml, destino_xml);
                    }

                }

            }

            // The report gets the working folder path and runs before zipping; it does not set
            // hasFile, so with no invoice files no zip is made.
            Class_Relatorio_NFSe_Notas_Periodo.Jasper_PDF(Interface_Enviar_XMLS_Contador.txt_data_inicial.getDate(), Interface_Enviar_XMLS_Contador.txt_data_final.getDate(), copy.getPath());

            if (hasFile) {

                String origem_zip = copy.getPath();
                String destino_zip = copy.getPath() + ".zip";

                Class_Zip_Files.ZIP(origem_zip, destino_zip);

                zip = destino_zip;

            }

            // The zip sits beside the folder as the folder path plus ".zip" and outlives this
            // call; only the folder is removed here.
            Class_Remove_Dir.Remove_Dir(copy);

        } catch (Exception e) {

            e.printStackTrace();

            JOptionPane.showMessageDialog(null, e.toString());
        }
        return zip;
    }

    /**
     * Returns the CNPJ from the first INF_EMPRESA row, or an empty string when the table is empty
     * or the query fails after showing the error.
     */
    private static String CNPJ() {

        String info = "";

        try (Connection conn = Class_Conexao.GetConnection(); Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery("select EMPRESA_CNPJ from INF_EMPRESA")) {
            if (rs.next()) {
                info = rs.getString(1);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

}
