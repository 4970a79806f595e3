package galtara;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import variaveis.Class_Variaveis_MDFE_XML;

/**
 * Fills the DAMDFE report for one MDFe, either to an on-screen viewer or to a PDF file.
 */
public class Class_Gera_DAMDFE {

    /**
     * Shows the DAMDFE in a viewer window. Only JRException and SQLException are caught and shown in
     * a dialog; other exceptions reach the caller.
     */
    public static void DAMDFE(Integer id) {
        try (Connection conn = Class_Conexao.GetConnection();
                Connection connRelatorio = Class_Conexao.GetConnection()) {
            File arquivo = new File("Logo/Logo.png");
            Map<String, Object> parametro = new HashMap<>();
            // The logo path is resolved against the working directory, so the report gets an
            // absolute path whatever directory it is filled from.
            parametro.put("Logo", arquivo.getAbsolutePath());
            parametro.put("MDFE_ID", id);
            // A second connection goes in as a report parameter so the report itself can run
            // queries with it while the main query's result set is still open.
            parametro.put("CON_1", conn);

            JasperPrint jp = JasperFillManager.fillReport(Class_Variaveis_MDFE_XML.FB_RELATORIOS + "/MDFe/DAMDFE.jasper", parametro, connRelatorio);
            // With false, closing the viewer only closes that window and does not end the
            // application.
            JasperViewer jviewer = new JasperViewer(jp, false);

            jviewer.setVisible(true);
            jviewer.toFront();
        } catch (JRException | SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Writes the DAMDFE to CAMINHO_SERVIDOR + "xmls mdfe/<numero>.pdf", so a second call with the
     * same numero overwrites the file.
     */
    public static void DAMDFE_PDF(String chave, String numero, Integer id) {
        try (Connection conn = Class_Conexao.GetConnection();
                Connection connRelatorio = Class_Conexao.GetConnection()) {
            File arquivo = new File("Logo/Logo.png");
            Map<String, Object> parametro = new HashMap<>();
            parametro.put("Logo", arquivo.getAbsolutePath());
            parametro.put("MDFE_ID", id);
            parametro.put("CON_1", conn);

            JasperPrint jp = JasperFillManager.fillReport(Class_Variaveis_MDFE_XML.FB_RELATORIOS + "/MDFe/DAMDFE.jasper", parametro, connRelatorio);
            JasperExportManager.exportReportToPdfFile(jp, Class_Variaveis_MDFE_XML.CAMINHO_SERVIDOR + "xmls mdfe/" + numero + ".pdf");
        } catch (JRException | SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

}
