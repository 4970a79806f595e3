/*
 * Fills the collection-statement report for one client and date range and shows it in a viewer.
 * Besides the fill connection, the report receives two more open connections as the parameters
 * CONNECTION_ and CONNECTION_1. All of them are opened in a single try-with-resources. Jasper and
 * SQL errors are saved through Class_Save_Erros and shown in a dialog.
 */
package contas_receber;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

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

public class Class_Relatorio_Contas_Receber_Extrato_Cobranca {
    
    /**
     * cliente_id is passed as an Integer and may be null, in which case CLIENTE_ID is put in the
     * map as null.
     */
    public static void Jasper(Date inicio, Date fim, Integer cliente_id) {
          
        // Two separate connections are handed to the report as parameters, besides the one
        // used for the fill. All three are closed once the report has been opened.
        try (Connection conn = Class_Conexao.GetConnection();
             Connection conn_ = Class_Conexao.GetConnection();
             Connection conn_fill = Class_Conexao.GetConnection()) {
            
            Map map = new HashMap();
            map.put("DATA_INICIAL", inicio);
            map.put("DATA_FINAL", fim);
            map.put("CLIENTE_ID", cliente_id);
            map.put("CONNECTION_", conn);
            map.put("CONNECTION_1", conn_);
            
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Contas Receber/Jasper_Extrato_Cobranca.jasper";
            // The report is filled completely before the viewer opens, so closing the connections
            // at the end of the try does not affect what is displayed.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn_fill);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
            
        } catch (JRException | SQLException e) {

            // CHAMAR CLASSE PARA SALVAR OS ERROS
            Class_Save_Erros.Save_Erros("RELATORIOS","CLASS_RELATORIO_CONTAS_RECEBER_EXTRATO_COBRANCA",e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+e.toString());
        }
    }
    
}
