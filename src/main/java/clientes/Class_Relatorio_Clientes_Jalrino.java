/*
 * Fills and shows the Jasper_Clients_Jalrino report for one date, taken as a string. Errors from
 * the fill and from opening or closing the connection are saved through Class_Save_Erros and shown
 * in a dialog.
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

public class Class_Relatorio_Clientes_Jalrino {

    public static void Jasper(String data) {
        try {

            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            // The date string is passed unparsed under "DATA", so its format must match what the
            // report expects.
            map.put("DATA", data);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Clientes/Jasper_Clientes_Jalrino.jasper";

            // A new connection is taken for each call and is closed once the report is filled.
            JasperPrint rel;
            try (Connection con = Class_Conexao.GetConnection()) {
                rel = JasperFillManager.fillReport(arquivoJasper, map, con);
            }
            // The viewer opens only after the connection is closed, which works because the filled
            // pages live in the JasperPrint.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CLIENTES_JALRINO", e.toString());
            // A failure to close the connection after a successful fill also lands here, and then
            // no viewer is opened.
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
        }
    }

}
