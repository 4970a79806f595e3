/*
 * Fills the compiled Jasper report of NFC-e notes for one recipient CPF over a date range and
 * shows it in a viewer window.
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
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_NFCe_Notas_Destinatario 
{
  /**
   * The map keys must match the parameter names declared in the .jasper file. Passing false to the
   * viewer means closing its window does not end the application.
   */
  public static void Jasper(Date inicio, Date fim, String cpf)
  {
    try (Connection conn = Class_Conexao.GetConnection())
    {   
      // The relative path is resolved against the process working directory, so the logo path sent
      // to the report depends on where the program was started.
      File logo = new File("Logo/Logo.png"); 
      Map Parametros = new HashMap();   
      Parametros.put("Logo", logo.getAbsolutePath());                
      Parametros.put("Data_Inicial", inicio); 
      Parametros.put("Data_Final", fim);
      Parametros.put("DESTINATARIO_CPF", cpf);
      
      // The report's folder comes from the shared FB_RELATORIOS setting.
      String Arquivo_Jasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/NFCe/Jasper_NFCe_Notas_Destinatario.jasper";      
      // The connection is handed to the report and closed once it is filled.
      JasperPrint rel = JasperFillManager.fillReport(Arquivo_Jasper, Parametros, conn);   
      
      JasperViewer jrviewer = new JasperViewer(rel, false); 
      jrviewer.setVisible(true); 
      jrviewer.toFront(); 
    } 
    catch (JRException | SQLException e)  
    {  
        // Errors are both logged and shown to the user, and the method then returns normally.
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MFCE_NOTAS_DESTINATARIO", e.toString()); 
        IbrOptionpane.Show(null, "Jasper error : " + e.toString());       
    }      
  }   
}
