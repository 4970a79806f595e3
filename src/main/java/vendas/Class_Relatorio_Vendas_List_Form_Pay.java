/*
 * Fills and displays a sales report filtered by date range and payment method. Jasper opens a
 * database connection and builds the parameter map from the logo path, both dates, and the payment
 * method id and name. It fills the compiled report found under FB_RELATORIOS on that connection
 * and opens the result in a viewer window. JasperReports and SQL errors are logged through
 * Class_Save_Erros and shown in a dialog, not rethrown.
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

public class Class_Relatorio_Vendas_List_Form_Pay 
{
   public static void Jasper(Date inicio, Date fim, String form_pay, Integer id_form_pay)
   {
        // Try-with-resources closes the connection once the fill has finished. The viewer only
        // holds the already filled JasperPrint.
        try (Connection conn = Class_Conexao.GetConnection())
        {            
            // The path is relative, so it resolves against the process's working directory.
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());            
            
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("ID_Form_Pay", id_form_pay);
            map.put("Forma_Pagamento", form_pay);
                      

            //constroi caminho para o arquivo .jasper
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_List_Form_Pay_Periodo.jasper";
            
            // The map keys must match the parameter names declared in the compiled report.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            
            // Passing false means closing the viewer disposes only that window and does not exit
            // the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } 
        catch (JRException | SQLException e) 
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_LIST_FORM_PAY", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }
       
   }
}
