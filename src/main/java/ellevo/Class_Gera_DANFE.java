/*
 * Renders invoice documents and shipping labels with JasperReports. DANFE and DANFE_PDF read a
 * processed-NFe XML file, whose path comes from the invoice key and an optional server folder, and
 * fill the same DANFE template. DANFE then shows the result or writes and opens a PDF, and
 * DANFE_PDF saves a PDF next to the XML. ETIQUETA reads the volume count for the key, asks Data
 * once per volume for a label record, and fills the label template from the shared static vector,
 * which it clears at the start of each call. Failures are logged through Class_Save_Erros and
 * shown in a dialog.
 */
package ellevo;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.Desktop;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFE_XML;

public class Class_Gera_DANFE 
{
    /**
     * Holds the label records of the latest ETIQUETA call; it stays filled after the report is
     * built and is emptied only when the next call starts.
     */
    private static final Vector<Class_NFe_Etiquetas_Data_Set> vector = new Vector<Class_NFe_Etiquetas_Data_Set>(); 
    
    /**
     * Shows the DANFE for an invoice key, as a PDF opened in the system's default application when
     * NFE_PDF is "S", or otherwise in a JasperViewer window; only JRException is caught here, so
     * other runtime exceptions reach the caller.
     */
    public static void DANFE(String chave)
    {
        try
        {
            File ficheiro = null;
            // The logo is passed as an absolute path resolved against the working directory, so
            // the image must sit at Logo/Logo.png under the folder the program was started from.
            ficheiro = new File("Logo/Logo.png"); 
            Map parametros = new HashMap();
            parametros.put("Logo",ficheiro.getAbsolutePath());
            String caminho_servidor = Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR;
            // A configured server folder is used only if it exists; otherwise the prefix becomes
            // empty and the XML is looked up under the working directory. The prefix is joined
            // with no separator, so "/srv/nfe/" gives "/srv/nfe/xmls nfe/...".
            if(!Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR.isEmpty())
            {
                File diretorio = new File(Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR);
                if(!diretorio.exists())
                {
                    caminho_servidor = "";
                }
            }
            // Every "NFe" in the key is removed, so key "NFe123" reads "xmls nfe/123-procNFe.xml".
            // The XPath makes each det element one report record, so a note with three items fills
            // three detail rows.
            JRXmlDataSource xml = new JRXmlDataSource(caminho_servidor+"xmls nfe/"+chave.replace("NFe", "")+"-procNFe.xml", "/nfeProc/NFe/infNFe/det");
            xml.setLocale(Locale.US); // the XML's numbers have a dot for decimals
            JasperPrint jasperPrint = net.sf.jasperreports.engine.JasperFillManager.fillReport(Class_Variaveis_NFE_XML.FB_RELATORIOS+"/NFe/DANFE.jasper", parametros, xml);
            if(Class_Variaveis_NFE_XML.NFE_PDF.equals("S"))
            {
                // Always the same relative file, so each call replaces the previous PDF.
                JasperExportManager.exportReportToPdfFile(jasperPrint, "pdfs/DANFE.pdf");
                File pdf = new File("pdfs/DANFE.pdf");
                // Opening has its own catch, so a failure of the desktop handler is reported while
                // the PDF already written stays on disk.
                try 
                {
                    Desktop.getDesktop().open(pdf);
                } 
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    Class_Save_Erros.Save_Erros("NFE-XML","CLASS_GERA_DANFE" , ex.toString());
                    IbrOptionpane.Show(null, "Erro no Desktop : " + ex.toString());
                }
            }
            else 
            {
                // The false flag keeps closing the viewer from exiting the whole application.
                JasperViewer jrviewer = new JasperViewer(jasperPrint,false);
                jrviewer.setVisible(true);
                jrviewer.toFront();
            }
        } 
        catch (JRException e) 
        {
            Class_Save_Erros.Save_Erros("NFE-XML","CLASS_GERA_DANFE" , e.toString());
            IbrOptionpane.Show(null, "DANFE error : " + e.toString());
        }
    }
    
    public static void ETIQUETA(String chave)
    {
        try 
        {
            // Cleared first so labels from an earlier call are not printed again.
            vector.clear();
            Integer qnt_volume = 0;
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select NFE_VOL_QNT_VOLUMES from NFE_VOLUMES inner join NFE_DADOS on NFE_VOLUMES.NFE_ID = NFE_DADOS.NFE_DADOS_ID where NFE_DADOS_CHAVE=?"))
            {
                Pstmt.setString(1, chave);
                try (ResultSet rs = Pstmt.executeQuery())
                {
                    // Only the first matching row is read; with no row the count stays 0, the loop
                    // adds nothing and the report is filled from an empty source.
                    if(rs.next())
                    {
                        qnt_volume = Integer.parseInt(rs.getString("NFE_VOL_QNT_VOLUMES"));
                    }
                }
            } 
            // Data runs all its queries again on each pass, so a count of 3 gives three records
            // built from the same rows.
            for (int i = 0; i < qnt_volume; i++)
            {
                vector.add(Class_Gera_DANFE.Data(chave));
            }
            JRDataSource dataSource = new Class_NFe_Etiquetas_Fields(vector);
            JasperPrint rel = JasperFillManager.fillReport(Class_Variaveis_NFE_XML.FB_RELATORIOS+"/NFe/Jasper_NFe_Etiqueta.jasper",null,dataSource);
            JasperViewer jrviewer = new JasperViewer(rel,false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } 
        catch(Exception e)
        {
            // An empty volume column makes Integer.parseInt throw with exactly this message, which
            // becomes a "no volume added" notice; any other failure is shown with its raw text.
            if(e.toString().equals("java.lang.NumberFormatException: For input string: \"\""))
            {
                Class_Save_Erros.Save_Erros("NFE-XML","CLASS_GERA_DANFE" , e.toString());
                IbrOptionpane.Show(null, "Nenhum volume foi adicionado a esta nota!");
            }
            else 
            {
                Class_Save_Erros.Save_Erros("NFE-XML","CLASS_GERA_DANFE" , e.toString());
                IbrOptionpane.Show(null, "Etiqueta error : " + e.toString());
            }
            e.printStackTrace();
        }
    }
    
    /**
     * Builds one label record for the key from the company's details plus the invoice's
     * destination, number, weight and volume count. Returns null when neither address query finds
     * a row, or after logging and showing any failure.
     */
    private static Class_NFe_Etiquetas_Data_Set Data(String Chave)
    {
        Class_NFe_Etiquetas_Data_Set c = null;
        // Company values start empty so a missing company row still yields a label with blank
        // sender fields.
        String Razao_Emp = "";
        String Logradouro_Emp = "";
        String Numero_Emp = "";
        String Bairro_Emp = "";
        String Cidade_Emp = "";
        String Uf_Emp = "";
        String Fone_Emp = "";
        try
        {
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_FANTASIA, EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_BAIRRO, CIDADE_NOME, CIDADE_UF, EMPRESA_FONE from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID"))
            {
                try (ResultSet rs = Pstmt.executeQuery())
                {
                    // The company query has no filter, so only its first row is used.
                    if(rs.next())
                    {
                        Razao_Emp = rs.getString("EMPRESA_FANTASIA");
                        Logradouro_Emp = rs.getString("EMPRESA_LOGRADOURO");
                        Numero_Emp = rs.getString("EMPRESA_NUMERO");
                        Bairro_Emp = rs.getString("EMPRESA_BAIRRO");
                        Cidade_Emp = rs.getString("CIDADE_NOME");
                        Uf_Emp = rs.getString("CIDADE_UF");
                        Fone_Emp = rs.getString("EMPRESA_FONE");
                    }
                } 
            }
            // endereco de entrega; sem ele, usa o endereco do destinatario
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select NFE_DADOS_CHAVE, NFE_DEST_RAZAO, NFE_DEST_LOGRADOURO_ENT, NFE_DEST_NUMERO_ENT, NFE_DEST_BAIRRO_ENT, NFE_DEST_CEP_ENT, CIDADE_NOME, CIDADE_UF, NFE_DADOS_NUMERO, NFE_VOL_PESO_LIQUIDO, NFE_VOL_QNT_VOLUMES from NFE_DADOS " +
                                                                "inner join NFE_VOLUMES ON NFE_DADOS.NFE_DADOS_ID = NFE_VOLUMES.NFE_ID inner join NFE_DEST_ENTREGA ON NFE_DADOS.NFE_DADOS_ID = NFE_DEST_ENTREGA.NFE_ID " +
                                                                "inner join NFE_DESTINATARIO ON NFE_DADOS.NFE_DADOS_ID = NFE_DESTINATARIO.NFE_ID " +
                                                                "inner join CIDADES on NFE_DEST_ENTREGA.NFE_DEST_CIDADE_ENT = CIDADES.CIDADE_ID where NFE_DADOS_CHAVE = ?"))
            {
                Pstmt.setString(1, Chave);
                try (ResultSet rs = Pstmt.executeQuery())
                {
                    // Every table is inner-joined, so this row exists only when the invoice has
                    // volume, delivery-address and recipient rows; otherwise control falls to the
                    // recipient-address query.
                    if(rs.next())
                    {
                        c = new Class_NFe_Etiquetas_Data_Set(rs.getString("NFE_DEST_RAZAO"), rs.getString("NFE_DEST_LOGRADOURO_ENT"), rs.getString("NFE_DEST_NUMERO_ENT"), 
                                rs.getString("NFE_DEST_BAIRRO_ENT"),rs.getString("NFE_DEST_CEP_ENT"), rs.getString("CIDADE_NOME"), rs.getString("CIDADE_UF"), 
                                rs.getString("NFE_DADOS_NUMERO"), rs.getString("NFE_VOL_PESO_LIQUIDO"),rs.getString("NFE_VOL_QNT_VOLUMES"), Razao_Emp, Logradouro_Emp, 
                                Numero_Emp, Bairro_Emp, Cidade_Emp, Uf_Emp, Fone_Emp);
                    }
                    else
                    {
                        // Opens a second connection while the outer one is still open, and takes
                        // street, number, district, postcode and city from the recipient's own
                        // record.
                        try (Connection con = Class_Conexao.GetConnection();
                            PreparedStatement Pstm = con.prepareStatement("select NFE_DADOS_CHAVE, NFE_DEST_RAZAO, NFE_DEST_LOGRADOURO, NFE_DEST_NUMERO, NFE_DEST_BAIRRO, NFE_DEST_CEP, CIDADE_NOME, CIDADE_UF, NFE_DADOS_NUMERO, NFE_VOL_PESO_LIQUIDO, NFE_VOL_QNT_VOLUMES from NFE_DADOS " +
                                                                       "inner join NFE_VOLUMES ON NFE_DADOS.NFE_DADOS_ID = NFE_VOLUMES.NFE_ID " +
                                                                       "inner join NFE_DESTINATARIO ON NFE_DADOS.NFE_DADOS_ID = NFE_DESTINATARIO.NFE_ID " +
                                                                       "inner join CIDADES on NFE_DESTINATARIO.NFE_DEST_CIDADE = CIDADES.CIDADE_ID where NFE_DADOS_CHAVE = ?"))
                        {
                            Pstm.setString(1, Chave);
                            try (ResultSet rss = Pstm.executeQuery())
                            {
                                if(rss.next())
                                {
                                    // Arguments follow the constructor's positional order; the
                                    // last seven are the company values read above.
                                    c = new Class_NFe_Etiquetas_Data_Set(rss.getString("NFE_DEST_RAZAO"), rss.getString("NFE_DEST_LOGRADOURO"), rss.getString("NFE_DEST_NUMERO"), 
                                            rss.getString("NFE_DEST_BAIRRO"),rss.getString("NFE_DEST_CEP"), rss.getString("CIDADE_NOME"), rss.getString("CIDADE_UF"), 
                                            rss.getString("NFE_DADOS_NUMERO"), rss.getString("NFE_VOL_PESO_LIQUIDO"),rss.getString("NFE_VOL_QNT_VOLUMES"), Razao_Emp, Logradouro_Emp, 
                                            Numero_Emp, Bairro_Emp, Cidade_Emp, Uf_Emp, Fone_Emp);
                                }
                            } 
                        }
                    }
                }
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE-XML","CLASS_GERA_DANFE" , e.toString());
            IbrOptionpane.Show(null, "Class_Nfe_Etiquetas_Data_Set error : " + e.toString());
        }
        return c;
    }
    
    /**
     * Fills the DANFE as DANFE does, but only saves the PDF in the same xmls nfe folder as the
     * XML, named by numero; numero "45" gives "xmls nfe/45.pdf" under the chosen prefix.
     */
    public static void DANFE_PDF(String chave, String numero)
    {
        try
        {
            File ficheiro = null;
            ficheiro = new File("Logo/Logo.png"); 
            Map parametros = new HashMap();
            parametros.put("Logo",ficheiro.getAbsolutePath());
            String caminho_servidor = Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR;
            if(!Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR.isEmpty())
            {
                File diretorio = new File(Class_Variaveis_NFE_XML.CAMINHO_SERVIDOR);
                if(!diretorio.exists())
                {
                    caminho_servidor = "";
                }
            }
            JRXmlDataSource xml = new JRXmlDataSource(caminho_servidor+"xmls nfe/"+chave.replace("NFe", "")+"-procNFe.xml", "/nfeProc/NFe/infNFe/det");
            xml.setLocale(Locale.US); // the XML's numbers have a dot for decimals
            JasperPrint jasperPrint = net.sf.jasperreports.engine.JasperFillManager.fillReport(Class_Variaveis_NFE_XML.FB_RELATORIOS+"/NFe/DANFE.jasper", parametros, xml);
            JasperExportManager.exportReportToPdfFile(jasperPrint, caminho_servidor+"xmls nfe/"+numero+".pdf");
        } 
        catch (JRException e) 
        {
            Class_Save_Erros.Save_Erros("NFE-XML","CLASS_GERA_DANFE" , e.toString());
            IbrOptionpane.Show(null, "DANFE_PDF error : " + e.toString());
        }
    }
}
