/*
 * Fills and shows the detailed purchases report for a date range. It builds the parameter map with
 * the logo path and both dates, opens two connections from Class_Conexao and fills the compiled
 * .jasper file under FB_RELATORIOS. The filled report opens in a JasperViewer. A JRException is
 * passed to Class_Save_Erros and IbrOptionpane, and the finally block hands both connections to
 * fechar.
 */
package compras;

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

public class Class_Relatorio_Compras_Detalhadas {

    public static void Jasper(Date inicio, Date fim) {
        Connection conexao1 = null;
        Connection conexao2 = null;
        try {
            // Relative path, so the absolute path given as Logo depends on the process working
            // directory.
            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            // The report gets one connection as the parameter Connection1 and a second one for
            // filling; both are closed once this method ends.
            conexao1 = Class_Conexao.GetConnection();
            map.put("Connection1", conexao1);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Compras/Jasper_Compras_Detalhadas.jasper";
            conexao2 = Class_Conexao.GetConnection();
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conexao2);

            // False means closing the viewer window does not exit the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_COMPRAS_DETALHADAS", e.toString());
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
        } finally {
            fechar(conexao1);
            fechar(conexao2);
        }
    }

    /**
     * Null is skipped so the finally block works when a connection was never obtained. A failed
     * close is only recorded, not rethrown, so the second connection is still closed.
     */
    private static void fechar(Connection conexao) {
        if (conexao == null) {
            return;
        }
        try {
            conexao.close();
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_COMPRAS_DETALHADAS", e.toString());
        }
    }
}
