/*
 * Fills the raw-material product report for one subgroup ID and opens it in a viewer. The
 * connection serves only the fill and is closed by the try block. The viewer keeps the filled
 * JasperPrint.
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

public class Class_Relatorio_Produtos_MP_SubGrupos {

    public static void Jasper(Integer subgrupo) {
        try (Connection conn = Class_Conexao.GetConnection()) {

            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());
            // SUBGRUPO_ID must match the parameter name in the compiled report. A null subgroup is
            // stored as is.
            map.put("SUBGRUPO_ID", subgrupo);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Materia Prima/Jasper_Produtos_MP_SubGrupos.jasper";
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);

            // Passing false means closing the viewer does not exit the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException | SQLException e) {
            // Errors are logged and shown in a dialog, and the caller is not told of the failure.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_SUBGRUPOS", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
