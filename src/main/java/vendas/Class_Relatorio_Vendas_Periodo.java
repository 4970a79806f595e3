/*
 * Fills and displays the sales-by-period report, either for all users or for a single user. Jasper
 * puts the logo path and date range into the parameter map. It chooses the general report when
 * user is 0, and otherwise adds the user id and chooses the per-user report. The fill runs on a
 * connection closed at the end of the block, and errors are logged and shown in a dialog.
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

public class Class_Relatorio_Vendas_Periodo 
{
   public static void Jasper(Date inicio, Date fim, Integer user)
   {
        try (Connection conn = Class_Conexao.GetConnection())
        {            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());
            
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
                      

            //constroi caminho para o arquivo .jasper
            String arquivoJasper = null;
            
            // The comparison unboxes user, so user must not be null. A NullPointerException would
            // not be caught by this catch clause.
            if(user==0)
            {
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Periodo.jasper";
                
            }
            else
            {
                 // Only the per-user report gets USER. For example, user 7 fills
                 // Jasper_Vendas_Periodo_User with USER set to 7.
                 map.put("USER", user);
                  arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Periodo_User.jasper";
            }
            
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            
            // Passing false means closing the viewer closes only this window.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } 
        catch (JRException | SQLException e) 
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_PERIODO", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }
       
   }
}
