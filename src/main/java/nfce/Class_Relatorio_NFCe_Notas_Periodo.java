/*
 * Produces the NFC-e notes-by-period report for a date range from one .jasper file in two ways:
 * Jasper shows it in a viewer window, and Jasper_PDF writes it to a PDF file in a given folder.
 * Both methods build the same Logo and date parameters and fill with a connection that closes when
 * the method ends.
 */
package nfce;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_NFCe_Notas_Periodo 
{
  /**
   * Same fill as Jasper_PDF, but shown on screen; the viewer is set not to exit the application
   * when closed.
   */
  public static void Jasper(Date inicio, Date fim)
  {
    try (Connection conn = Class_Conexao.GetConnection())
    {   
      File logo = new File("Logo/Logo.png"); 
      Map Parametros = new HashMap();   
      Parametros.put("Logo", logo.getAbsolutePath());                
      Parametros.put("Data_Inicial", inicio); 
      Parametros.put("Data_Final", fim);
      
      String Arquivo_Jasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/NFCe/Jasper_NFCe_Notas_Periodo.jasper";      
      JasperPrint rel = JasperFillManager.fillReport(Arquivo_Jasper, Parametros, conn);   
      
      JasperViewer jrviewer = new JasperViewer(rel, false); 
      jrviewer.setVisible(true); 
      jrviewer.toFront(); 
    } 
    catch (JRException | SQLException e)  
    {  
        // The stack trace goes to standard error as well as to the error log and the dialog.
        e.printStackTrace();
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MFCE_NOTAS_PERIODO", e.toString()); 
        IbrOptionpane.Show(null, "Jasper error : " + e.toString());       
    }      
  }  
  
  /**
   * diretorio is used as a folder prefix before a fixed file name, so each export to the same
   * folder writes the same file path, replacing the earlier PDF.
   */
  public static void Jasper_PDF(Date inicio, Date fim, String diretorio)
  {
    try (Connection conn = Class_Conexao.GetConnection())
    {   
      File logo = new File("Logo/Logo.png"); 
      Map Parametros = new HashMap();   
      Parametros.put("Logo", logo.getAbsolutePath());                
      Parametros.put("Data_Inicial", inicio); 
      Parametros.put("Data_Final", fim);
      
      JasperPrint JP_Relatorio1 = JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/NFCe/Jasper_NFCe_Notas_Periodo.jasper", Parametros, conn);
      // The name contains a Unicode escape for an accented letter, and the PDF is written only
      // after the fill succeeds.
      JasperExportManager.exportReportToPdfFile(JP_Relatorio1, diretorio + "/Relat\u00f3rio de Notas Emitidas.pdf");       
    } 
    catch (Exception e)  
    {  
        // Unlike Jasper, this catches every Exception, so runtime errors from the fill or the
        // export are also logged and shown instead of reaching the caller.
        e.printStackTrace();
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MFCE_NOTAS_PERIODO", e.toString()); 
        IbrOptionpane.Show(null, "Jasper_PDF error : " + e.toString());       
    }      
  }   
}
