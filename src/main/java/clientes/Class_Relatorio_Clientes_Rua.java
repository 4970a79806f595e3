/*
 * Fills and shows the clients-by-street report for one street name. Report errors are logged and
 * shown in a dialog, while connection errors are only logged.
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

public class Class_Relatorio_Clientes_Rua {

    public static void Jasper(String rua) {
        try {

            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            // The street text reaches the report as-is under "Logradouro"; any matching rule such
            // as exact or partial match lives in the report.
            map.put("Logradouro", rua);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Clientes/Jasper_Clientes_Rua.jasper";

            // Each call opens a new connection that is closed once the report is filled.
            JasperPrint rel;
            try (Connection conexao = Class_Conexao.GetConnection()) {
                rel = JasperFillManager.fillReport(arquivoJasper, map, conexao);
            }
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CLIENTES_RUA", e.toString());
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CLIENTES_RUA", e.toString());
        }
    }

}
