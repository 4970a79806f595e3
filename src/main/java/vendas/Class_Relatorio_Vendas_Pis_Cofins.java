/*
 * Fills and displays the PIS/COFINS sales report for one modality over a date range. Jasper passes
 * the logo path, both dates, and the modality's name and id to the compiled report. It fills the
 * report on a connection opened for this call and shows the result in a viewer. JasperReports and
 * SQL errors are logged and shown in a dialog.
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

public class Class_Relatorio_Vendas_Pis_Cofins 
{
   public static void Jasper(String modalidade, Integer id_modalidade, Date inicio, Date fim)
   {
        // The connection is closed automatically after the fill.
        try (Connection conn = Class_Conexao.GetConnection())
        {            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());
            
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            // The name and the id of the modality are both passed, under separate keys that the
            // report must declare.
            map.put("Modalidade", modalidade);
            map.put("Id_Modalidade", id_modalidade);
            
            

            //constroi caminho para o arquivo .jasper
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Pis_Cofins.jasper";
            
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            
            // Passing false keeps the application alive when the viewer closes.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } 
        catch (JRException | SQLException e) 
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_PIS_COFINS", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }
       
   }
}
