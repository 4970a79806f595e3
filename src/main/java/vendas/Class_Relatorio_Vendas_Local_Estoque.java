/*
 * Fills and displays the sales report for a date range and one stock location. Jasper passes the
 * logo path, both dates and the location id as parameters and fills the compiled report on a fresh
 * connection. The result is shown in a viewer window. JasperReports and SQL failures are logged
 * under the RELATORIOS category and reported in a dialog.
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

public class Class_Relatorio_Vendas_Local_Estoque 
{
   public static void Jasper(Date inicio, Date fim, Integer local)
   {
        // The connection lives only for the fill and is closed when the block exits.
        try (Connection conn = Class_Conexao.GetConnection())
        {            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());
            
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            // The report receives the location id under this exact key.
            map.put("LOCAL_ESTOQUE", local);
                      

            //constroi caminho para o arquivo .jasper
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Local_Estoque.jasper";
            
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            
            // Passing false keeps the application running when the viewer window is closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } 
        catch (JRException | SQLException e) 
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_LOCAL_ESTOQUE", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }
       
   }
}
