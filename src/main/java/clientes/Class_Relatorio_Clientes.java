/*
 * Fills the compiled client report found under Class_Variaveis_Relatorios.FB_RELATORIOS and shows
 * it in a JasperViewer. The fill uses a connection from Class_Conexao that try-with-resources
 * closes once the method ends.
 */
package clientes;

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

public class Class_Relatorio_Clientes {

    public static void Jasper() {
        try (Connection con = Class_Conexao.GetConnection()) {

            // The relative path is resolved against the working directory, and only its absolute
            // form reaches the report as "Logo"; whether the file exists is not checked here.
            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Clientes/Jasper_Clientes.jasper";

            // The filled JasperPrint keeps its pages in memory, so closing the connection after
            // the viewer opens does not affect what is shown.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, con);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CLIENTES", e.toString());
            // Errors are logged and also shown to the user. Only JRException and SQLException are caught here.
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
        }
    }

}
