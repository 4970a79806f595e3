/*
 * Fills and displays the credit-sales report, in a simple or a detailed layout. Jasper opens two
 * connections, passes the first as the Connection1 parameter along with the logo path and dates,
 * and fills on the second. The simples and detalhada flags choose the compiled report, and the
 * result opens in a viewer. JasperReports and SQL errors are logged and shown in a dialog.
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

public class Class_Relatorio_Vendas_Prazo 
{
   public static void Jasper(Date inicio, Date fim, Boolean simples, Boolean detalhada)
   {
        try (Connection conn1 = Class_Conexao.GetConnection(); Connection conn2 = Class_Conexao.GetConnection())
        {            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            // Only conn1 is handed to the report as a parameter. conn2 is used for the fill
            // itself.
            map.put("Connection1", conn1);
                      

            //constroi caminho para o arquivo .jasper
            String arquivoJasper = null;            
            
            // simples is checked first and wins even when detalhada is also true. For example,
            // (true, true) selects Jasper_Vendas_Prazo.
            if(simples)
            {
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Prazo.jasper";
            }
            else
            {
                // Read only when simples is false.
                if(detalhada)
                {
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Prazo_Detalhadas.jasper";
                }
            }
            
            // Fills on conn2, separate from conn1; both are closed once the report is filled.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn2);
            
            // Passing false means closing the viewer closes only this window.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } 
        catch (JRException | SQLException e) 
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_PRAZO", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }
       
   }
}
