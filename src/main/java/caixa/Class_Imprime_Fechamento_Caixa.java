/*
 * Holds one protected static method, used from the same package, that opens a connection and fills
 * the compiled report with it and two parameters. It then shows the filled report in a viewer.
 * Report and SQL failures are logged under RELATORIOS and also shown to the user.
 */
package caixa;

// Prints one cash closing (CAIXA_FECHAMENTO row): fills "Caixa/Imprime_Fechamento_Caixa.jasper"
// with parameter CAIXA_FECH_ID and shows it in a viewer.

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

public class Class_Imprime_Fechamento_Caixa {

    /**
     * caixa_fech_id is passed to the report as is; the connection stays open only while the report
     * is filled.
     */
    protected static void Imprime_Fechamento_Caixa(Integer caixa_fech_id) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            Map<String, Object> map = new HashMap<>();
            // The logo is resolved against the working directory and passed to the report as an
            // absolute path.
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            map.put("CAIXA_FECH_ID", caixa_fech_id);
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Caixa/Imprime_Fechamento_Caixa.jasper";
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            // false keeps closing the viewer from ending the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_IMPRIME_FECHAMENTO_CAIXA", ex.toString());
            IbrOptionpane.Show(null, "Jasper error : " + ex.toString());
        }
    }
}
