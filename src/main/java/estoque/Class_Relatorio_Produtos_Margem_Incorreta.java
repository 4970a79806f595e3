/*
 * Fills the compiled report Jasper_Produtos_Margem_Incorreta from the Estoque folder under
 * FB_RELATORIOS and shows it in a viewer window. The filter value arrives as a Double and goes to
 * the report as MARGEM, next to the logo path. Errors are logged under RELATORIOS, then shown in a
 * dialog whose text depends on the message, and the stack trace is printed.
 */
package estoque;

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

public class Class_Relatorio_Produtos_Margem_Incorreta {
    
        /**
         * margem goes into the parameter map unchanged, without a null or range check; the
         * report's query decides how it is applied.
         */
        public static void Jasper(Double margem) {

        // Try-with-resources closes the connection once the fill is done; the JasperPrint already
        // holds the filled pages, so the viewer does not need the connection.
        try (Connection conn = Class_Conexao.GetConnection()) {
            // getAbsolutePath resolves Logo/Logo.png against the process working directory, and
            // nothing checks that the file exists.
            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("MARGEM", margem);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Jasper_Produtos_Margem_Incorreta.jasper";
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MARGEM_INCORRETA", e.toString());

            // Only this exact message text selects the dialog about a purchase with zero quantity;
            // any other wording falls to the generic dialog with the exception text.
            if (e.getMessage().equals("Error executing SQL statement for : jasper")) {
                IbrOptionpane.Show(null, "Existe(m) uma(s) compra com a quantidade zerada!");
            } else {
                IbrOptionpane.Show(null, "Data_Cliente error : " + e.toString());
            }

            // The stack trace goes to standard error in addition to the saved log entry and the
            // dialog.
            e.printStackTrace();
        }
    }
}
