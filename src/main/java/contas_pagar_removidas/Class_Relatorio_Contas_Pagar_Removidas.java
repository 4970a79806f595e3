/*
 * Builds a parameter map with the logo path, the date range and the store from
 * Class_Variaveis_Relatorios, fills the compiled report stored under FB_RELATORIOS over a fresh
 * connection, and shows the result in a JasperViewer. A fill or connection error is logged through
 * Class_Save_Erros and shown in a dialog, and then no viewer opens.
 */
package contas_pagar_removidas;

// Fills the report of removed payables (CONTAS_PAGAR_REMOV of the current store) whose removal
// date lies in the range.

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;
import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Contas_Pagar_Removidas {

    public static void Jasper(Date inicio, Date fim) {
        try {
            Map<String, Object> map = new HashMap<>();
            // The logo path is resolved against the working directory, so the report finds the
            // image only when the program runs from the folder containing Logo.
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("LOCAL_ESTOQUE", Class_Variaveis_Relatorios.FINANCEIRO_LOCAL_ESTOQUE);
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Contas Pagar/Jasper_Contas_Pagar_Removidas.jasper";
            JasperPrint rel;
            // The connection is closed right after filling, because the filled JasperPrint holds
            // every page and the viewer needs no database.
            try (Connection con = Class_Conexao.GetConnection()) {
                rel = JasperFillManager.fillReport(arquivoJasper, map, con);
            }
            // The false argument keeps the application running when the viewer window is closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONTAS_PAGAR_REMOVIDAS", ex.toString());
            IbrOptionpane.Show(null, "Jasper error : " + ex.toString());
        }
    }
}
