package vendas;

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

/**
 * Classe que cria o relatório de vendas à vista com base no período informado
 * por parâmetro.
 *
 */
public class Class_Relatorio_Vendas_Vista {

    /*
    * Método que preenche o relatório com base no layout do Jasper e o exibe no visualizador.
     */
    public static void Jasper(Date inicio, Date fim) {

        // Only JRException and SQLException are caught; other runtime errors reach the caller.
        try (Connection conn = Class_Conexao.GetConnection()) {

            // Relative path, resolved against the working directory; the report gets the absolute
            // path under the "Logo" parameter.
            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Vendas/Jasper_Vendas_Vista.jasper";

            // The layout does its own query with these parameters on a new connection, which is
            // closed once the report is filled.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            // false keeps the application running when the viewer window is closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_VISTA", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
