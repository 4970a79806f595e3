/*
 * Fills the DAMDFE report for one MDFE_ID and opens it in a viewer that does not end the program
 * when it closes. It opens two connections: the report receives one as CON_1, and the other runs
 * the main query. Any exception, including a missing report file, is shown as a dialog and never
 * reaches the caller.
 */
package galtara;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import variaveis.Class_Variaveis_MDFE_XML;

public class Class_Visualizar_Damdfe {

    public static void Visualizar_Damdfe(Integer id) {
        try (Connection conn = Class_Conexao.GetConnection();
                Connection connRelatorio = Class_Conexao.GetConnection()) {
            // The logo path is resolved against the working directory.
            File arquivo = new File("Logo/Logo.png");
            Map<String, Object> parametro = new HashMap<>();
            parametro.put("Logo", arquivo.getAbsolutePath());
            parametro.put("MDFE_ID", id);
            parametro.put("CON_1", conn);
            
            JasperPrint jp = JasperFillManager.fillReport(Class_Variaveis_MDFE_XML.FB_RELATORIOS + "/MDFe/DAMDFE.jasper", parametro, connRelatorio);
            JasperViewer jviewer = new JasperViewer(jp, false);
            
            jviewer.setVisible(true);
            jviewer.toFront();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }

    }

}
