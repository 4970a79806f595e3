/*
 * Fills the compiled purchase-order report for one order. Depending on a configuration flag, it
 * either sends every page straight to the printer or opens it in a viewer window. Both connections
 * are opened by the try-with-resources and are closed as soon as the report has been filled and
 * handed off. The viewer works from the filled JasperPrint, not from the database.
 */
package peltevan;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

import variaveis.Class_Variaveis_PelteVan;

public class Class_Imprime_Pedido_Compra {
    protected static void Imprime_Pedido_Compra(Integer ID) {
        // Two connections are used: Conn2 fills the main report and Conn1 is passed to the report
        // as the CONNECTION_PROD parameter.
        try (Connection Conn1 = Class_Conexao.GetConnection(); Connection Conn2 = Class_Conexao.GetConnection()) {
            // The path is relative to the process working directory, and the report receives it as
            // an absolute path string.
            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("PED_COMPRA_ID", ID);
            map.put("CONNECTION_PROD", Conn1);
            String arquivoJasper = Class_Variaveis_PelteVan.FB_RELATORIOS + "/Pedido Compra/Imprime_Pedido_Compra.jasper";
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, Conn2);
            if (Class_Variaveis_PelteVan.IMPRIME_DIRETO_PEDIDO_COMPRA.equals("S")) {
                // The page indices are zero-based and inclusive, so a 3-page report prints pages 0
                // to 2. The false argument skips the print dialog.
                int finalPag = rel.getPages().size() - 1;
                JasperPrintManager.printPages(rel, 0, finalPag, false);
            } else {
                // The false argument means closing the viewer does not exit the application.
                JasperViewer jrviewer = new JasperViewer(rel, false);
                jrviewer.setVisible(true);
                jrviewer.toFront();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
}
