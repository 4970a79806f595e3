/*
 * Fills a compiled JasperReports credit report for a date range and shows it, optionally narrowed
 * to one customer. It opens two database connections, passes one as a report parameter and fills
 * the report with the other. A positive customer id switches to the customer layout. JasperReports
 * or SQL failures are logged and shown in a dialog.
 */
package creditos;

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

public class Class_Relatorio_Creditos_Detalhados {

    public static void Jasper(Date inicio, Date fim, Integer cliente) {
        // Both connections close when this block exits, after fillReport has finished reading, so
        // the viewer holds only the filled JasperPrint.
        try (Connection con1 = Class_Conexao.GetConnection();
             Connection con2 = Class_Conexao.GetConnection()) {
            File lOGO = new File("Logo/Logo.png");
            Map<String, Object> map = new HashMap<>();
            map.put("Logo", lOGO.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("Connection1", con1);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Creditos/Jasper_Creditos_Detalhados.jasper";
            // cliente must not be null, since unboxing it here throws; 0 or below keeps the
            // all-customers layout and sets no CLIENTE parameter.
            if (cliente > 0) {
                map.put("CLIENTE", cliente);
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Creditos/Jasper_Creditos_Detalhados_Cliente.jasper";
            }
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, con2);
            // false keeps closing the viewer from exiting the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CREDITOS_DETALHADOS", e.toString());
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
        }
    }
}
