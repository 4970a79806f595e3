/*
 * Preencher fills the compiled report through a JDBC connection that try-with-resources closes as
 * soon as filling returns. The JasperPrint already holds the data by then, so the viewer needs no
 * open connection. Jasper is the entry point. Its JasperViewer is created with exitOnClose false,
 * so closing the report window leaves the application running. Fill and database errors are logged
 * under RELATORIOS and shown rather than thrown.
 */
package nfe;

/* Report of the NF-e by situation (Autorizada, Cancelada, Corrigida; "" = saved but not sent) over a period, shown in a viewer. */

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

public class Class_Relatorio_NFe_Status {

    /** Fills NFe/Jasper_NFe_Status.jasper of the reports folder. */
    protected static JasperPrint Preencher(Date Inicio, Date Fim, String situacao) throws JRException, SQLException {
        Map<String, Object> parametros = new HashMap<>();
        // The logo path is resolved against the working directory and passed as an absolute path,
        // so the report does not depend on its own location.
        parametros.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
        parametros.put("Data_Inicial", Inicio);
        parametros.put("Data_Final", Fim);
        // The situation is passed through unchanged as the SITUACAO parameter, so an empty string
        // is a real filter value rather than "all".
        parametros.put("SITUACAO", situacao);
        try (Connection conn = Class_Conexao.GetConnection()) {
            return JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/NFe/Jasper_NFe_Status.jasper", parametros, conn);
        }
    }

    public static void Jasper(Date Inicio, Date Fim, String situacao) {
        try {
            // A viewer is opened for each call, brought to the front above the main window.
            JasperViewer jrviewer = new JasperViewer(Preencher(Inicio, Fim, situacao), false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_STATUS", ex.toString());
            IbrOptionpane.Show(null, "Jasper error : " + ex.toString());
        }
    }
}
