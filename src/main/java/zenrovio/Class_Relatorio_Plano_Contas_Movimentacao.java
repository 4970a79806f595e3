/*
 * Opens the per-code movement report for a date range and a movement type. The logo path, both
 * dates and the type are passed as report parameters, and the compiled report is filled over one
 * connection.
 */
package zenrovio;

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

public class Class_Relatorio_Plano_Contas_Movimentacao {
    public static void Jasper(Date data_inicial, Date data_final, Integer tipo_movimentacao) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", data_inicial);
            map.put("Data_Final", data_final);
            map.put("Tipo_Movimentacao", tipo_movimentacao);
            // Filling reads all rows now, so the connection can close at the end of the try block
            // while the viewer keeps the finished report.
            JasperPrint rel = JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/Plano de Contas/Jasper_Movimentacoes_Por_Codigo.jasper", map, conn);
            // false means closing this viewer does not exit the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PLANO_CONTAS_MOVIMENTACAO", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
}
