/*
 * Fills a compiled Jasper report using one database connection and a parameter map that holds the
 * logo's absolute path and the chosen city id, then opens the result in a viewer window. A report
 * or SQL failure is logged under "RELATORIOS" and shown in a message instead.
 */
package transportadoras;

// Carrier report_Cidades: fills /Transportadoras/Jasper_Transportadoras_Cidades.jasper under the reports folder and shows it.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Transportadoras_Cidades {

    /** Opens the carrier report of one city ("Cidade_ID"; 0 or null = all). */
    public static void Jasper(Integer cidade_id) {
        // The connection closes when the try ends, after filling; the filled print is already in
        // memory, so the viewer still works.
        try (Connection conexao = Class_Conexao.GetConnection()) {
            File Logo_Jasper = new File("Logo/Logo.png");
            Map<String, Object> map = new HashMap<>();
            map.put("Logo", Logo_Jasper.getAbsolutePath());
            // The id goes in as given, so the report itself decides what 0 or null select.
            map.put("Cidade_ID", cidade_id);
            String Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Transportadoras/Jasper_Transportadoras_Cidades.jasper";
            JasperPrint Jrpt = JasperFillManager.fillReport(Arquivo, map, conexao);
            // false keeps closing the viewer from exiting the whole application.
            JasperViewer jrviewer = new JasperViewer(Jrpt, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_TRANSPORTADORAS_CIDADES", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
