/*
 * Fills a compiled JasperReports file for raw-material products in stock, passing the logo path as
 * the "Logo" parameter, and opens the result in a viewer window. The connection is closed in a
 * finally block straight after the fill, before the viewer is built. Only a JRException reaches
 * the handler, which logs it and shows a dialog.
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

public class Class_Relatorio_Produtos_MP_Em_Estoque {

    public static void Jasper() {
        try {

            File diretorio_relatorio = new File("Logo/Logo.png");
            Map map = new HashMap();
            // The logo path is made absolute from the working directory, so it depends on where
            // the application is started.
            map.put("Logo", diretorio_relatorio.getAbsolutePath());

            final String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Materia Prima/Jasper_Produtos_MP_Em_Estoque.jasper";
            // The connection is opened outside the inner try, so the finally below closes it
            // whether the fill returns or throws.
            Connection conexao = Class_Conexao.GetConnection();
            JasperPrint rel;
            try {
                rel = JasperFillManager.fillReport(arquivoJasper, map, conexao);
            } finally {
                // The null check keeps close from being called when no connection was returned,
                // and any SQLException from close is ignored without logging.
                if (conexao != null) {
                    try {
                        conexao.close();
                    } catch (SQLException ex) {
                    }
                }
            }

            // The viewer is reached only if the fill completed and assigned rel; a JRException
            // skips straight to the catch. With false, closing the viewer does not exit the JVM.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException e) {
            // The error is logged first and then shown to the user in a dialog.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_EM_ESTOQUE", e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+ e.toString());
        }

    }
}
