/*
 * Fills a compiled JasperReports file for registered raw-material products over a database
 * connection, with the logo path passed as the "Logo" parameter, and opens the result in a viewer
 * window. Fill and connection errors are logged and then shown to the user in a dialog.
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

public class Class_Relatorio_Produtos_MP_Cadastrados {

    public static void Jasper() {
        // Try-with-resources closes the connection when the block ends, which is after the viewer
        // opens; the filled JasperPrint already holds the data and no longer needs the connection.
        try (Connection conn = Class_Conexao.GetConnection()) {

            File diretorio_relatorio = new File("Logo/Logo.png");
            Map map = new HashMap();
            // The relative path resolves against the working directory, so the logo is only found
            // when the application starts from the folder that contains Logo.
            map.put("Logo", diretorio_relatorio.getAbsolutePath());

            final String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Materia Prima/Jasper_Produtos_MP_Cadastrados.jasper";
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);

            // Passing false as isExitOnClose means closing the viewer window does not end the JVM.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException | SQLException e) {
            // A failure to fill or a SQLException from the connection is saved to the error log
            // first, then shown in a dialog.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_CADASTRADOS", e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+ e.toString());
        }

    }
}
