/*
 * Fills the compiled supplier report from the report folder over a fresh database connection and
 * opens it in a viewer window, logging and showing any report or SQL error.
 */
package fornecedores;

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

public class Class_Relatorio_Fornecedores {

    public static void Jasper() {
        try (Connection conn = Class_Conexao.GetConnection()) {

            // The relative path resolves against the process working directory, so the logo is
            // found only when the application starts from the folder holding "Logo".
            File Logo_Jasper = new File("Logo/Logo.png");

            Map map = new HashMap();

            map.put("Logo", Logo_Jasper.getAbsolutePath());

            String Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Fornecedores/Jasper_Fornecedores.jasper";

            // Only JRException and SQLException are caught, so failures of GetConnection or other runtime errors
            // propagate to the caller.
            JasperPrint Jrpt = JasperFillManager.fillReport(Arquivo, map, conn);

            // Passing false means closing the viewer window does not exit the application.
            JasperViewer jrviewer = new JasperViewer(Jrpt, false);

            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e) {
            // The error is written to the log before the dialog appears, so it is recorded even if
            // the user ignores the message.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_FORNECEDORES", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
