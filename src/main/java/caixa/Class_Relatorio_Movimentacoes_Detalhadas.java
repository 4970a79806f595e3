/*
 * Opens the detailed cash-flow report for a period and terminal or user, with every kind of
 * movement switched on. It fills a parameter map with the logo path, dates, filters, eight extra
 * connections and seven flags all set to true. It then fills the compiled report on one more
 * connection and shows it in a viewer. No opening balance is computed here. Errors are logged and
 * shown in a dialog.
 */
package caixa;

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

public class Class_Relatorio_Movimentacoes_Detalhadas {
    
    public static void Jasper(String terminal, String user, Date data_inicial, Date data_final){
        
        // CONEXÃO COM O BANCO
        try (Connection conn1 = Class_Conexao.GetConnection();
             Connection conn2 = Class_Conexao.GetConnection();
             Connection conn3 = Class_Conexao.GetConnection();
             Connection conn4 = Class_Conexao.GetConnection();
             Connection conn5 = Class_Conexao.GetConnection();
             Connection conn6 = Class_Conexao.GetConnection();
             Connection conn7 = Class_Conexao.GetConnection();
             Connection conn8 = Class_Conexao.GetConnection();
             Connection conn = Class_Conexao.GetConnection()) {

            // LOGO
            File logoFile = new File("Logo/Logo.png");
            
            // VARIÁVEIS            
            Map map = new HashMap();
            
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", data_inicial);
            map.put("Data_Final", data_final);
            map.put("Terminal", terminal);
            map.put("User", user);
            map.put("conn1", conn1);
            map.put("conn2", conn2);
            map.put("conn3", conn3);
            map.put("conn4", conn4);
            map.put("conn5", conn5);
            map.put("conn6", conn6);
            map.put("conn7", conn7);
            map.put("conn8", conn8);
            // The flags are fixed to true, so the caller has no choice of kinds, but the same
            // parameter names as the cash-flow summary are still supplied.
            map.put("COMPRAS", true);
            map.put("VENDAS", true);
            map.put("PAGAMENTOS", true);
            map.put("RECEBIMENTOS", true);
            map.put("SERVICOS", true);
            map.put("SAQUES", true);
            map.put("DEPOSITOS", true);
            
            // PASTA DOS RELATÓRIOS
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Caixa/Jasper_Fluxo_Caixa_Detalhado.jasper";
            
            // CARREGANDO O REPORT
           JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            // Filling has finished at this point, so the printed report stays viewable after the
            // try block closes all nine connections.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
            
        } catch (JRException | SQLException e) {
            
            // Unlike the cash-flow summary, no stack trace is printed here; the error goes only to
            // the log and the dialog.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MOVIMENTACOES_DETALHADAS", e.toString());            
            IbrOptionpane.Show(null, "Jasper error :" + e.toString());
            
        }
        
    }
    
}
