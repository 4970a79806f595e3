/*
 * Fills a compiled JasperReports report of detailed conditionals for a date range and shows it in
 * a viewer window. The caller's product, unit and client ids pick one of five report files. Those
 * ids, the dates, the logo path and two extra connections go into the parameter map. A third
 * connection runs the fill, and all three are closed in the finally block, whether or not filling
 * failed.
 */
package condicional;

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

public class Class_Relatorio_Condicionais_Detalhadas {

    /**
     * Ids use zero for "no filter" and must not be null, since the comparisons below unbox them. A
     * NullPointerException is not caught here, though the finally block still runs.
     */
    public static void Jasper(Date inicio, Date fim, Integer id_prod, Integer id_un,
            Integer id_cliente) {
        // Declared outside the try so the finally block can close whichever connections were
        // opened.
        Connection conn1 = null;
        Connection conn2 = null;
        Connection conn3 = null;
        try {
            conn1 = Class_Conexao.GetConnection();
            conn2 = Class_Conexao.GetConnection();
            File file = new File("Logo/Logo.png");
            Map map = new HashMap();
            map.put("Logo", file.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("Connection1", conn1);
            map.put("Connection2", conn2);
            map.put("ID_Prod", id_prod);
            map.put("ID_UN", id_un);
            map.put("ID_CLIENTE", id_cliente);

            String arquivoJasper = null;

            // Example: product 5, unit 0, client 0 picks the product report. Client 3 with product
            // 5 and unit 2 matches no branch and falls to the general report.
            if ((id_prod > 0 || id_un > 0) && id_cliente == 0) {
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS
                        + "/Condicional/Jasper_Condicionais_Detalhadas_Produtos.jasper";
            } else if (id_cliente > 0 && (id_prod == 0 && id_un == 0)) {
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS
                        + "/Condicional/Jasper_Condicionais_Detalhadas_Cliente.jasper";
            } else if (id_cliente > 0 && (id_prod != 0 && id_un == 0)) {
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS
                        + "/Condicional/Jasper_Condicionais_Detalhadas_Cliente_Produto.jasper";
            } else if (id_cliente > 0 && (id_prod == 0 && id_un != 0)) {
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS
                        + "/Condicional/Jasper_Condicionais_Detalhadas_Cliente_Unidade.jasper";
            } else {
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS
                        + "/Condicional/Jasper_Condicionais_Detalhadas.jasper";
            }

            // This is the connection the fill runs on; conn1 and conn2 reach the report only as
            // the Connection1 and Connection2 parameters.
            conn3 = Class_Conexao.GetConnection();
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map,
                    conn3);
            // Passing false means closing the viewer does not exit the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS",
                    "CLASS_RELATORIO_CONDICIONAIS_DETALHADAS", e.toString());
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
        } finally {
            fechar(conn1);
            fechar(conn2);
            fechar(conn3);
        }
    }

    /**
     * The null check is needed because an early GetConnection failure leaves later connections
     * unset. A close error is logged rather than thrown, so the remaining closes still happen.
     */
    private static void fechar(Connection conn) {
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                Class_Save_Erros.Save_Erros("RELATORIOS",
                        "CLASS_RELATORIO_CONDICIONAIS_DETALHADAS", e.toString());
            }
        }
    }

}
