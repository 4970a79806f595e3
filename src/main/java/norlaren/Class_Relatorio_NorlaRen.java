/*
 * Builds a parameter map from the date range, the stock location setting and an optional debtor
 * id. It fills one of two compiled Jasper reports, chosen by whether a debtor type was given, and
 * opens the result in a viewer window. Failures from parsing the id, filling the report or the
 * database are logged and shown in a message, not rethrown.
 */
package norlaren;

// Fills the report of payments received (NORLAREN of the current store's receivables) in a date
// range, for every debtor or for one client ("C") / supplier ("F").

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

public class Class_Relatorio_NorlaRen {

    /** tipo null: every debtor ("Contas Recebidas/Jasper_NorlaRen.jasper"); else one debtor. */
    public static void Jasper(Date inicio, Date fim, String tipo, String id) {
        // The connection is closed by try-with-resources once filling is done; the viewer only
        // needs the filled JasperPrint.
        try (Connection conn = Class_Conexao.GetConnection()) {
            Map<String, Object> map = new HashMap<>();
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("LOCAL_ESTOQUE", Class_Variaveis_Relatorios.FINANCEIRO_LOCAL_ESTOQUE);
            // Only tipo "C" sets CLIENTE_ID and only "F" sets FORNECEDOR_ID, so one stays null.
            // For example, tipo "C" with id "42" gives CLIENTE_ID 42 and FORNECEDOR_ID null. A
            // non-numeric id throws NumberFormatException, which the catch below handles.
            map.put("CLIENTE_ID", "C".equals(tipo) ? Integer.valueOf(id) : null);
            map.put("FORNECEDOR_ID", "F".equals(tipo) ? Integer.valueOf(id) : null);
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + (tipo == null ? "/Contas Recebidas/Jasper_NorlaRen.jasper" : "/Contas Recebidas/Jasper_NorlaRen_Devedor.jasper");
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            // The false flag keeps closing the viewer window from exiting the whole application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (NumberFormatException | JRException | SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NORLAREN", ex.toString());
            IbrOptionpane.Show(null, "Jasper error : " + ex.toString());
        }
    }
}
