/*
 * Fills the detailed NFC-e notes report for a date range and shows it in a viewer window. Unlike
 * the other reports, it is given two database connections.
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

public class Class_Relatorio_NFCe_Notas_Detalhadas 
{
  public static void Jasper(Date inicio, Date fim)
  {
    // A second connection passed as a parameter, separate from the fill connection; both are
    // closed once the report is filled.
    try (Connection conn1 = Class_Conexao.GetConnection(); Connection conn2 = Class_Conexao.GetConnection())
    {   
      // Resolved against the working directory, as in the other NFC-e reports.
      File logo = new File("Logo/Logo.png"); 
      Map Parametros = new HashMap();   
      Parametros.put("Logo", logo.getAbsolutePath());                
      Parametros.put("Data_Inicial", inicio); 
      Parametros.put("Data_Final", fim);
      // Only conn1 goes into the map, as Connection1, for the report's own use. conn2 drives the
      // main report query.
      Parametros.put("Connection1", conn1);
      
      String Arquivo_Jasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/NFCe/Jasper_NFCe_Notas_Detalhadas.jasper";      
      // Both connections stay open until fillReport returns. The filled JasperPrint is held in
      // memory, so the viewer still works after the try block closes them.
      JasperPrint rel = JasperFillManager.fillReport(Arquivo_Jasper, Parametros, conn2);   
      
      JasperViewer jrviewer = new JasperViewer(rel, false); 
      jrviewer.setVisible(true); 
      jrviewer.toFront(); 
    } 
    catch (JRException | SQLException e)  
    {  
        // Logging and the message dialog both run before the method returns normally.
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MFCE_NOTAS_DETALHADAS", e.toString()); 
        IbrOptionpane.Show(null, "Jasper error : " + e.toString());       
    }      
  }   
}
