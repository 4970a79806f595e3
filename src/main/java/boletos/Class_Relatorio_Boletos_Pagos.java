/*
 * Shows a JasperReports viewer of paid boletos between two dates. It fills the compiled report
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

public class Class_Relatorio_Boletos_Pagos
{
    public static void Jasper(Date inicio, Date fim)
    {
        try
        {
            // The path is resolved against the working directory and passed to the report as an
            // absolute string.
            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Boletos/Jasper_Boletos_Pagos.jasper";

            JasperPrint rel;
            // This inner try closes the connection as soon as filling ends, before the viewer
            // opens, so the window holds no database connection.
            try (Connection conexao = Class_Conexao.GetConnection())
            {
                rel = JasperFillManager.fillReport(arquivoJasper, map, conexao);
            }

            // Passing false means closing the viewer window leaves the application running.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e)
        {
            // Failures are logged under RELATORIOS and shown in a dialog.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_BOLETOS_PAGos", e.toString());
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
        }
    }
}
