/*
 * Builds the report parameters, chooses the compiled report by whether a creditor type was given,
 * fills it over a short-lived connection and shows it in a viewer. The type decides which of
 * CLIENTE_ID and FORNECEDOR_ID receives the parsed id, and the other stays null. Parse, fill and
 * connection errors are logged via Class_Save_Erros and shown in a dialog, and then no viewer
 * opens.
 */
package contas_pagas;

// Fills the report of payments made (CONTAS_PAGAS of the current store) in a date range, for every
// creditor or for one client ("C") / supplier ("F").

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

public class Class_Relatorio_Contas_Pagas {

    /** tipo null: every creditor ("Contas Pagar/Jasper_Contas_Pagas.jasper"); else one creditor. */
    public static void Jasper(Date inicio, Date fim, String tipo, String id) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("LOCAL_ESTOQUE", Class_Variaveis_Relatorios.FINANCEIRO_LOCAL_ESTOQUE);
            // Example: tipo "F" with id "42" gives CLIENTE_ID null and FORNECEDOR_ID 42. A
            // non-numeric id throws NumberFormatException, which is caught below. With tipo null
            // neither conditional parses id, so a null id is fine.
            map.put("CLIENTE_ID", "C".equals(tipo) ? Integer.valueOf(id) : null);
            map.put("FORNECEDOR_ID", "F".equals(tipo) ? Integer.valueOf(id) : null);
            // Any non-null tipo selects the beneficiary report, even one other than "C" or "F", in
            // which case both id parameters are null.
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS
                    + (tipo == null ? "/Contas Pagar/Jasper_Contas_Pagas.jasper" : "/Contas Pagar/Jasper_Contas_Pagas_Beneficiario.jasper");
            JasperPrint rel;
            // The connection closes once filling ends, since the filled print no longer needs the
            // database.
            try (Connection con = Class_Conexao.GetConnection()) {
                rel = JasperFillManager.fillReport(arquivoJasper, map, con);
            }
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (NumberFormatException | JRException | SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONTAS_PAGAS", ex.toString());
            IbrOptionpane.Show(null, "Jasper error : " + ex.toString());
        }
    }
}
