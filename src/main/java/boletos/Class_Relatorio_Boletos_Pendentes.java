/*
 * Shows a JasperReports viewer of pending boletos between two dates. It fills the compiled report
 * under FB_RELATORIOS with the logo path and date range.
 */
package boletos;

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

public class Class_Relatorio_Boletos_Pendentes
{
    public static void Jasper(Date inicio, Date fim)
    {
        // The connection covers the whole try block, so it stays open until the viewer has been
        // shown and the block exits.
        try (Connection conn = Class_Conexao.GetConnection())
        {
            // The path is resolved against the working directory, and a missing file is not
            // detected here.
            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Boletos/Jasper_Boletos_Pendentes.jasper";

            // Fills the report on its own connection, which is closed once the report is filled.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);

            // Passing false means closing the viewer window leaves the application running.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e)
        {
            // Report and SQL failures are logged under RELATORIOS and shown in a dialog.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_BOLETOS_PENDENTES", e.toString());
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
        }
    }
}
