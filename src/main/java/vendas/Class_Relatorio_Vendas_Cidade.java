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

/**
 * Fills and opens the sales-by-city report for one city id and a date range.
 */
public class Class_Relatorio_Vendas_Cidade {
    
    public static void Jasper(Date inicio, Date fim, Integer id){
        // A separate connection is passed in as the parameter "Connection1", which the report
        // can use for subreports. It is a different connection from the one given to the fill;
        // both are closed once the report is filled.
        try (Connection conn1 = Class_Conexao.GetConnection(); Connection conn2 = Class_Conexao.GetConnection()) {
            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Connection1", conn1);
            // The key here is "Cidade_Id", unlike the client reports, which use "CLIENTE_ID".
            map.put("Cidade_Id", id);
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Cidade.jasper";
            
            // The main query runs on the other connection.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn2);
            
            JasperViewer jrviewer = new JasperViewer(rel, false);
            
            jrviewer.setVisible(true);
            
            jrviewer.toFront();
            
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_CIDADE", e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+e.toString());
        }
    }
}
