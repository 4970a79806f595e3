/*
 * Fills the compiled report of raw-material products for one supplier and shows it in a viewer
 * window. The connection feeds the report's own query. It is closed when the try block ends, after
 * filling, because the viewer only needs the filled JasperPrint.
 */
package estoque.materia_prima;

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

public class Class_Relatorio_Produtos_MP_Fornecedor {

    public static void Jasper(Integer fornecedor_id) {
        try (Connection conn = Class_Conexao.GetConnection()) {

            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());
            // The key must match the parameter name declared in the .jasper file. A null ID is
            // stored in the map as is.
            map.put("FORNECEDOR_ID", fornecedor_id);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Materia Prima/Jasper_Produtos_MP_Fornecedor.jasper";
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);

            // Passing false means closing the viewer window does not exit the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException | SQLException e) {
            // Failures are logged and shown in a dialog and never rethrown, so the caller cannot
            // tell whether the report opened.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_FORNECEDOR", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
