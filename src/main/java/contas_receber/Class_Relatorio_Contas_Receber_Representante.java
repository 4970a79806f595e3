/*
 * Builds and shows the receivables-by-representative report for a due-date range. Jasper first
 * refreshes interest for each receivable due in that range. It then fills a compiled JasperReports
 * file with the dates, representative, info text and percentage, and opens the result in a viewer
 * window. Database and report errors are logged and also shown to the user in a dialog.
 */
package contas_receber;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Contas_Receber_Representante {
    
    /**
     * inicio and fim bound both the interest refresh and the report, while representante, inf and
     * perc pass straight through as report parameters.
     */
    public static void Jasper(Date inicio, Date fim, Integer representante, String inf, Double perc) {      
        try {
            // Dates go into the SQL as day.month.year text with two-digit day and month, and
            // between includes both ends of the range.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
             
            // Atualiza os juros de clientes e fornecedores com contas vencendo no período antes de gerar o relatório
            try (Connection con = Class_Conexao.GetConnection();
                    PreparedStatement Pstm = con.prepareStatement("select CONTA_REC_CLIENTE_ID, CONTA_REC_FORNEC_ID from CONTAS_RECEBER where CONTA_REC_VENC between '" + df.format(inicio)+ "' and '"+ df.format(fim) +"'");
                    ResultSet rs = Pstm.executeQuery()) {
                while (rs.next()) {                    
                    // A row with a client ID is updated as "C" and its supplier ID is ignored. The
                    // supplier ID is used with "F" only when the client ID is null, and rows with
                    // neither are skipped.
                    if (rs.getString(1) != null) {
                        Class_Atualiza_Juro.Update_Valor_Juro("C", rs.getString(1));
                    } else {
                        if (rs.getString(2) != null) {
                            Class_Atualiza_Juro.Update_Valor_Juro("F", rs.getString(2));
                        }
                    }
                }
            } 
            
            // The path is relative, so the logo resolves against the process working directory.
            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("LOCAL_ESTOQUE", Class_Variaveis_Relatorios.FINANCEIRO_LOCAL_ESTOQUE);
            map.put("REPRESENTANTE", representante);
            map.put("INF", inf);
            map.put("PERCENTUAL", perc);
            
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Contas Receber/Jasper_Contas_Receber_Representante.jasper";
            
            // The report fill uses this connection to run its own queries; it is closed once the fill ends.
            JasperPrint rel;
            try (Connection conRel = Class_Conexao.GetConnection()) {
                rel = JasperFillManager.fillReport(arquivoJasper, map, conRel);
            }
            
            // false keeps the application running when the viewer window is closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (SQLException | JRException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONTAS_RECEBER_REPRESENTANTES", e.toString());
            IbrOptionpane.Show(null, "Jaster error : " + e.toString());
        }    
    }
}
