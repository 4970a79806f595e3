/*
 * Fills and displays the NCM sales report for a date range, in one of two layouts. Jasper builds
 * the same parameter map of logo path and dates, then picks the summary or the detailed compiled
 * report from the type flag. It fills the chosen report on a fresh connection and opens it in a
 * viewer. Failures print a stack trace, are logged, and are shown in a dialog.
 */
package vendas;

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

public class Class_Relatorio_Vendas_NCM 
{
   public static void Jasper(Date inicio, Date fim, boolean type)
   {
        try (Connection conn = Class_Conexao.GetConnection())
        {            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();

            // The absolute path string is passed, not the File object.
            map.put("Logo", logoFile.getAbsolutePath());            
            
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
                      

            //constroi caminho para o arquivo .jasper
            String arquivoJasper = null;            
            
            // When type is true the summary report is used, and when false the detailed one is
            // used. Both receive identical parameters.
            if(type)
            {
                 arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_NCM.jasper";
            } 
            else 
            {
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_NCM_Detalhado.jasper";
            }
            
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } 
        catch (JRException | SQLException e) 
        {
            // Unlike the other reports, this one also prints the stack trace to standard error
            // before logging.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("RELATORIOS", "Class_Relatorio_Vendas_NCM", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }
       
   }
}
