/*
 * Fills a compiled JasperReports file for raw-material products that are out of stock, with the
 * logo path as the "Logo" parameter, and opens it in a viewer window. The connection lives only
 * around the fill, so it is closed before the viewer opens. JRException and SQLException are
 * handled separately, and only the first one brings up a dialog.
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

public class Class_Relatorio_Produtos_MP_Em_Falta {

    /**
     * Fills the report of raw material products that are out of stock and shows it. A JRException
     * is shown to the user; an SQLException from closing the connection is only logged.
     */
    public static void Jasper() {
        try {

            File diretorio_relatorio = new File("Logo/Logo.png");
            Map map = new HashMap();
            // The relative path is made absolute against the working directory, so the logo is
            // found only when the application starts next to the Logo folder.
            map.put("Logo", diretorio_relatorio.getAbsolutePath());

            // The report file is looked up under the directory held in
            // Class_Variaveis_Relatorios.FB_RELATORIOS.
            final String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Materia Prima/Jasper_Produtos_MP_Em_Falta.jasper";
            JasperPrint rel;
            // The resource block wraps only the fill, so the connection closes right after it and
            // before the viewer is built.
            try (Connection conexao = Class_Conexao.GetConnection()) {
                rel = JasperFillManager.fillReport(arquivoJasper, map, conexao);
            }

            // rel is always assigned here, because any exception from the fill or the close jumps
            // to a catch. With false, closing the viewer leaves the JVM running.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException e) {
            // The error is written to the log before the dialog, so it is recorded even if the
            // dialog fails.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_EM_FALTA", e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+ e.toString());
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_EM_FALTA", e.toString());
        }

    }
}
