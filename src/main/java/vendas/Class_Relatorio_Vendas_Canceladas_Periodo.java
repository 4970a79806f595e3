/*
 * Fills the cancelled-sales report for a date range from a .jasper file under the configured
 * reports folder and shows it in a viewer window. Any JasperReports or SQL failure becomes a saved
 * error record plus a message box.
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

public class Class_Relatorio_Vendas_Canceladas_Periodo {
    
    public static void Jasper(Date inicio, Date fim){
        try (Connection conn = Class_Conexao.GetConnection()) {
            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            
            // FB_RELATORIOS is static configuration; if it was never set, string concatenation
            // starts the path with the text null and the fill fails with a JRException.
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Canceladas_Periodo.jasper";
            
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            
            JasperViewer jrviewer = new JasperViewer(rel, false);
            
            jrviewer.setVisible(true);
            
            // The connection closes when the try block ends, after filling has finished, so the
            // open viewer does not depend on it.
            jrviewer.toFront();
            
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VEMDAS_CANCELADAS_PERIODO", e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+e.toString());
        }
    }
}
