/*
 * Fills the raw-material transfer report for a date range and opens it in a viewer. The two dates
 * are handed to the report as java.util.Date parameters. The connection closes after the fill.
 */
package estoque.materia_prima;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Produtos_MP_Transferencias {

    public static void Jasper(Date inicio, Date fim) {
        try (Connection conn = Class_Conexao.GetConnection()) {

            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());
            // Data_Inicial and Data_Final must match the parameter names in the compiled report.
            // Their order is not checked here.
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Materia Prima/Jasper_Produtos_MP_Transferencias.jasper";
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);

            // With false, closing the viewer leaves the application running.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_TRANSFERENCIA", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
