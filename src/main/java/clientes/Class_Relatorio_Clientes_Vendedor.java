/*
 * Shows two salesperson client reports, one detailed for a single VENDEDOR_ID and one summary for
 * all. Each opens its own connections and releases them in a finally block through fecharConexao,
 * whether or not the fill succeeds.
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

public class Class_Relatorio_Clientes_Vendedor {

    public static void JasperDetalhado(Integer vendedor) {
        // Kept outside the try so the finally block can close it; it stays null if the failure
        // comes before the connection is opened.
        Connection conn = null;
        try {

            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            // The id is passed unchanged under "VENDEDOR_ID"; a null id reaches the report as
            // null.
            map.put("VENDEDOR_ID", vendedor);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Clientes/Jasper_Clientes_Vendedor_Detalhadao.jasper";

            // Fills the report with a new connection that is closed afterwards.
            conn = Class_Conexao.GetConnection();
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CLIENTES_VENDEDOR", e.toString());
            IbrOptionpane.Show(null, "JasperDetalhado error :" + e.toString());
        } finally {
            fecharConexao(conn);
        }
    }

    public static void JasperResumido() {
        Connection conn1 = null;
        Connection conn2 = null;
        try {

            conn1 = Class_Conexao.GetConnection();

            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            // The first connection is handed to the report as the parameter CONN1, in addition to
            // conn2 used by the main fill, so both must stay open until the fill ends.
            map.put("CONN1", conn1);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Clientes/Jasper_Clientes_Vendedor_Resumido.jasper";

            // A second, independent connection feeds the main query. Both connections are closed
            // once the fill is done.
            conn2 = Class_Conexao.GetConnection();
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn2);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CLIENTES_VENDEDOR", e.toString());
            IbrOptionpane.Show(null, "JasperResumido error :" + e.toString());
        } finally {
            // Both are closed here, after the viewer is created; fecharConexao swallows close
            // errors, so a failure on conn1 still lets conn2 be closed.
            fecharConexao(conn1);
            fecharConexao(conn2);
        }
    }

    /**
     * Skips null connections, which are left when an exception comes before GetConnection. A close
     * failure is saved through Class_Save_Erros and not rethrown, so callers' finally blocks
     * always complete.
     */
    private static void fecharConexao(Connection conn) {
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CLIENTES_VENDEDOR", e.toString());
            }
        }
    }

}
