/*
 * Fills and displays one of four sales reports for a date range, chosen by a filter code. Jasper
 * sets the logo path and dates, then uses filtro to pick the Placa, Certidao, Chassi or Lote
 * report. It passes info under the matching parameter name, fills the report on a fresh
 * connection, and shows it in a viewer. Errors are logged under the CLASS_RELATORIO_VENDAS_PLACA
 * tag and shown in a dialog.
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

public class Class_Relatorio_Vendas_Sucata 
{
   public static void Jasper(Date inicio, Date fim, String info, Integer filtro)
   {
        // The connection is closed once the fill completes.
        try (Connection conn = Class_Conexao.GetConnection())
        {            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());            
            
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
                      

            //constroi caminho para o arquivo .jasper
            String arquivoJasper = null;            
            
            // Each comparison unboxes filtro. Codes 1 to 4 each set exactly one parameter key and
            // one report file.
            if(filtro==1)
            {
                 // Hyphens are removed from the Placa value before it reaches the report, for
                 // example "ABC-1234" becomes "ABC1234".
                 map.put("Placa", info.replace("-", ""));
                 arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Placa.jasper";
            } 
            else if(filtro==2)
            {
                 // Certidao, Chassi and Lote values are passed unchanged.
                 map.put("Certidao", info);
                 arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Certidao.jasper";
            } 
            else if(filtro==3)
            {
                 map.put("Chassi", info);
                 arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Chassi.jasper";
            }
            else if(filtro==4)
            {
                 map.put("Lote", info);
                 arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Sucata_Lote.jasper";
            }
            
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } 
        catch (JRException | SQLException e) 
        {
            // The error tag is the same for every filter code, so the logs do not show which
            // report failed.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_PLACA", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }
       
   }
}
