/*
 * Fills and shows the clients-by-city report for one city id. It uses a connection the caller
 * supplies, which this method neither opens nor closes, so the caller keeps ownership of it.
 */
package clientes;

import analise_dados.Class_Save_Erros;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Clientes_Cidades {

    public static void Jasper(Connection conn, Integer cidade_id) {
        try {

            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            // The id is passed through unchanged under "Cidade_ID"; a null id reaches the report
            // as null.
            map.put("Cidade_ID", cidade_id);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Clientes/Jasper_Clientes_Cidades.jasper";

            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CLIENTES_CIDADES", e.toString());
            // Only JRException is caught, so any other failure from the fill propagates to the
            // caller.
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
        }
    }

}
