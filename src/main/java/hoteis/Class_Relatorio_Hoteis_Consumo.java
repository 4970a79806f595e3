/*
 * Fills and shows a consumption report with JasperReports, using a connection from Class_Conexao.
 * Either the per-room or the per-guest compiled report is chosen, and the logo path, room and
 * period are passed as parameters. Errors are only logged through Class_Save_Erros.
 */
package hoteis;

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

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Hoteis_Consumo {

    /**
     * Consumption of the stays in the period: of one room when quarto > 0
     * (/Hoteis/Jasper_Consumo_Quarto), otherwise of one guest, or of all guests when id_hospede is
     * 0 or null (/Hoteis/Jasper_Consumo_Hospede).
     */
    public static void Jasper(Integer quarto, Integer id_hospede, Date data_inicial, Date data_final) {
        // The connection is used only during fillReport; the viewer shows the already-filled
        // JasperPrint, so closing the connection when the block ends is fine.
        try (Connection conn = Class_Conexao.GetConnection()) {
            Map map = new HashMap();
            // The relative path is resolved against the process working directory, so the logo
            // depends on where the application is started.
            File logoFile = new File("Logo/Logo.png");
            map.put("Logo", logoFile.getAbsolutePath());

            // Quarto is put into the map even in the guest branch, where it may be null or zero.
            map.put("Quarto", quarto);
            map.put("Data_Inicial", data_inicial);
            map.put("Data_Final", data_final);

            String arquivoJasper;
            // The null check comes first so a null room falls into the guest report instead of
            // throwing during unboxing.
            if (quarto != null && quarto > 0) {
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Hoteis/Jasper_Consumo_Quarto.jasper";
            } else {
                // A null guest is turned into 0, which the guest report treats as all guests.
                map.put("HOSPEDE_ID", id_hospede == null ? 0 : id_hospede);
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Hoteis/Jasper_Consumo_Hospede.jasper";
            }

            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            // Passing false means closing the viewer window does not exit the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        } catch (NumberFormatException | JRException | SQLException e) {
            // Failures are logged but the user sees no message, so a missing .jasper file shows up
            // only in the error log.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_HOTEIS_CONSUMO", e.toString());
        }

    }
}
