/*
 * Preencher adds the situation to the period bounds and the logo path as report parameters. It
 * fills the compiled report over a connection that is closed once filling is done. Jasper shows
 * the result in a viewer, and any failure is logged and displayed instead of being rethrown.
 */
package mdfe;

/* MDF-e of a period in one situation: shown in the Jasper viewer. */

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

public class Class_Relatorio_MDFe_Notas_Status {

    private static JasperPrint Preencher(Date inicio, Date fim, String situacao) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
        map.put("Data_Inicial", inicio);
        map.put("Data_Final", fim);
        // The situation string goes to the report unchanged, with no check here.
        map.put("Situacao", situacao);
        try (Connection conn = Class_Conexao.GetConnection()) {
            return JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/MDFe/Jasper_MDFe_Notas_Status.jasper", map, conn);
        }
    }

    public static void Jasper(Date inicio, Date fim, String situacao) {
        try {
            // Passing false means closing the viewer does not exit the application.
            JasperViewer jrviewer = new JasperViewer(Preencher(inicio, fim, situacao), false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MDFE_NOTAS_STATUS", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
