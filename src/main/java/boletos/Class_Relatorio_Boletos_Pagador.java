/*
 * Opens a JasperReports viewer listing boletos for one payer, either a client or a supplier,
 * within a date range. The logo path, dates and payer id go into a parameter map, the compiled
 * report under FB_RELATORIOS is filled over a database connection, and the result is shown in a
 * window.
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

public class Class_Relatorio_Boletos_Pagador
{
    /**
     * Any tipo other than C or F leaves both id keys absent from the map. A null tipo makes the
     * String switch throw NullPointerException, which the catch below does not handle.
     */
    public static void Jasper(Date inicio, Date fim, String tipo, Integer id)
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            // The logo path resolves against the working directory, and the file's existence is
            // not checked.
            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);

            // "C" filters by client, "F" by supplier
            switch (tipo)
            {
                case "C":
                    map.put("CLIENTE_ID", id);
                    map.put("FORNECEDOR_ID", null);
                    break;

                case "F":
                    map.put("FORNECEDOR_ID", id);
                    map.put("CLIENTE_ID", null);
                    break;
            }


            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Boletos/Jasper_Boletos_Pagador.jasper";

            // The connection comes from Class_Conexao and is closed once the report is filled.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);

            // Passing false means closing the viewer window does not exit the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e)
        {
            // Report and database errors are stored under the RELATORIOS category and shown to the
            // user.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_BOLETOS_PAGADOR", e.toString());
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
        }
    }
}
