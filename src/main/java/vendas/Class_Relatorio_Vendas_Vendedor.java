/*
 * Fills and displays a sales report for one salesperson over a date range, either listing sales or
 * listing products. Jasper passes the logo path, both dates and the salesperson id as parameters.
 * The vendas and produtos flags choose the compiled report. It fills on a connection opened for
 * this call and shows the result in a viewer, and errors are logged and shown in a dialog.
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

public class Class_Relatorio_Vendas_Vendedor 
{
   public static void Jasper(Date inicio, Date fim, Integer id, boolean vendas, boolean produtos)
   {
        try (Connection conn = Class_Conexao.GetConnection())
        {            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());            
            
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            // Both report variants receive the same VENDEDOR_ID key.
            map.put("VENDEDOR_ID", id);
                      

            //constroi caminho para o arquivo .jasper
            String arquivoJasper = null;            
            
            // vendas is checked first. For example, (true, true) selects Jasper_Vendas_Vendedores,
            // and produtos is then not read.
            if(vendas)
            {
                 
                 arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Vendedores.jasper";
            } 
            else
            {
                if(produtos)
                {
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Vendedores_Produtos.jasper";
                }
            }
            
            // The report is filled while the connection is still open, before the try block closes
            // it.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } 
        catch (JRException | SQLException e) 
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_VENDEDOR", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }
       
   }
}
