/*
 * Fills the compiled payment-methods sales report from the database and shows it in a
 * JasperReports viewer window. Jasper passes the period, a value and the logo path as report
 * parameters and uses one connection for the fill.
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

public class Class_Relatorio_Vendas_Formas_Pagamento {
    
    public static void Jasper (Date inicio, Date fim, Double valor) {
       
        try (Connection conn = Class_Conexao.GetConnection()) {
            
            File logoFile = new File("Logo/Logo.png");

            // The keys must match the parameter names declared in the .jasper file; the logo path
            // is resolved against the process working directory.
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("Valor", valor);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Formas_Pagamento.jasper";

            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);

            // The false argument keeps the application running when the viewer is closed. The
            // report is already filled, so closing the connection afterwards does not affect it.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        

        } catch (JRException | SQLException e) {
             Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_VENDEDORES", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
        
        
    }
    
}
