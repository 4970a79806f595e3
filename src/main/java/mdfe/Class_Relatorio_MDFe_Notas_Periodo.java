/*
 * Both entry points share one fill step. Preencher passes the logo's absolute path and the period
 * bounds as report parameters, then fills the compiled report over a fresh connection that is
 * closed once filling ends. Jasper opens the result in a viewer, and Jasper_PDF writes it into the
 * given folder.
 */
package mdfe;

/* MDF-e issued in a period: shown in the Jasper viewer, or saved as "Relatório de Notas Emitidas.pdf" for the accountant's export. */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_MDFe_Notas_Periodo {

    private static JasperPrint Preencher(Date inicio, Date fim) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
        map.put("Data_Inicial", inicio);
        map.put("Data_Final", fim);

        try (Connection conn = Class_Conexao.GetConnection()) {
            return JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/MDFe/Jasper_MDFe_Notas_Periodo.jasper", map, conn);
        }
    }

    public static void Jasper(Date inicio, Date fim) {
        try {
            // The false flag keeps closing the viewer from exiting the application.
            JasperViewer jrviewer = new JasperViewer(Preencher(inicio, fim), false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (Exception e) {
            // Errors from filling or showing the report are logged under RELATORIOS and shown;
            // nothing is rethrown.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MDFE_NOTAS_PERIODO", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }

    public static void Jasper_PDF(Date inicio, Date fim, String diretorio) {
        try {
            // The file name is fixed, so a second export into the same folder replaces the first.
            JasperExportManager.exportReportToPdfFile(Preencher(inicio, fim), diretorio + "/Relatório de Notas Emitidas.pdf");
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MDFE_NOTAS_PERIODO", e.toString());
            IbrOptionpane.Show(null, "Jasper_PDF error : " + e.toString());
        }
    }
}
