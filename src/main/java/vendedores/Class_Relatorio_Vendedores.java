package vendedores;

// Seller reports: fills /Vendedores/<name>.jasper under the reports folder with the given parameters and shows it.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Vendedores {

    /** Fills the report (adding the Logo parameter); null when it could not be filled. */
    public static JasperPrint Preencher(String relatorio, Map<String, Object> map) {
        // This changes the caller's map and replaces any "Logo" already in it. The path resolves
        // against the working directory.
        map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
        // The report runs its own query on this connection. The connection is closed once filling
        // ends.
        try (Connection conn = Class_Conexao.GetConnection()) {
            return JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/Vendedores/" + relatorio + ".jasper", map, conn);
        } catch (JRException | SQLException e) {
            // The error is logged and shown here, so callers only need to check for null.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDEDORES", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
            return null;
        }
    }

    /** Fills and shows the report. */
    public static void Jasper(String relatorio, Map<String, Object> map) {
        JasperPrint rel = Preencher(relatorio, map);
        // A null result means the failure was already reported.
        if (rel != null) {
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        }
    }
}
