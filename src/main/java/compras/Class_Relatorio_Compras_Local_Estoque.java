/*
 * Fills and shows the purchases report for a date range and one stock location, passing the logo
 * path, both dates and LOCAL_ESTOQUE as parameters. Unlike the supplier and detailed reports, it
 * uses a single connection, only for filling, and passes no connection as a parameter.
 */
package compras;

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

public class Class_Relatorio_Compras_Local_Estoque {

    public static void Jasper(Date inicio, Date fim, Integer local) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("LOCAL_ESTOQUE", local);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Compras/Jasper_Compras_Local_Estoque.jasper";

            // The connection from the try header is closed after the viewer opens. An SQLException
            // from opening or closing it is reported the same way as a fill error.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);

            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_COMPRAS_LOCAL_ESTOQUE", e.toString());
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
        }
    }
}
