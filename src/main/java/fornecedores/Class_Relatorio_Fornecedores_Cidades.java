/*
 * Fills the compiled suppliers-by-city report for one city id and opens it in a viewer window,
 * logging and showing report or SQL errors.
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

public class Class_Relatorio_Fornecedores_Cidades {

    /**
     * The city id reaches the report unchanged as a parameter, so a null argument is passed
     * through as null.
     */
    public static void Jasper(Integer cidade_id) {
        try (Connection conn = Class_Conexao.GetConnection()) {

            // Resolved against the working directory, like the logo in the other supplier report.
            File Logo_Jasper = new File("Logo/Logo.png");
            
            Map map = new HashMap();
            
            map.put("Logo", Logo_Jasper.getAbsolutePath());
            
            // The key must match the parameter name declared in the compiled report, or the value
            // is not applied.
            map.put("Cidade_ID", cidade_id);
            
            String Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Fornecedores/Jasper_Fornecedores_Cidades.jasper";
            
            // Only JRException and SQLException are caught here; they are logged and then shown, while other exceptions
            // propagate.
            JasperPrint Jrpt = JasperFillManager.fillReport(Arquivo, map, conn);
            
            // With false, closing this window leaves the rest of the application running.
            JasperViewer jrviewer = new JasperViewer(Jrpt, false);
            
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e) {
            // Uses its own class tag in the log so these errors can be told apart from the general
            // supplier report's.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_FORNECEDORES_CIDADES", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
