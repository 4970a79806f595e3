/*
 * Fills the ICMS sales report for one customer over a date range from a compiled .jasper file,
 * using one database connection for the report's query, and opens the result in a viewer window.
 * Any JasperReports or SQL failure is saved as an error record and shown to the user instead of
 * being thrown.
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

public class Class_Relatorio_ICMS_Vendas_Cliente {
    
    public static void Jasper(Date inicio, Date fim, Integer id){
        try (Connection conn = Class_Conexao.GetConnection()) {
            
            // The path is relative and getAbsolutePath resolves it against the working directory,
            // so the logo is found only when the program runs from the folder that holds Logo.
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("CLIENTE_ID", id);
            
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_ICMS_Vendas.jasper";
            
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            
            // false keeps the viewer from ending the application when its window is closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            
            jrviewer.setVisible(true);
            
            jrviewer.toFront();
            
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_ICMS_VENDAS_CLIENTE", e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+e.toString());
        }
    }
}
