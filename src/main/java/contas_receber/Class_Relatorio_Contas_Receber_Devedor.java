/*
 * Shows the receivables report for one debtor. It first updates that debtor's interest through
 * Class_Atualiza_Juro. Then it fills the debtor report with the date range, the stock location and
 * either CLIENTE_ID or FORNECEDOR_ID, setting the other to null, and opens the result in a viewer.
 * Parse, Jasper and SQL errors are saved and shown in a dialog.
 */
package contas_receber;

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

public class Class_Relatorio_Contas_Receber_Devedor {
    
    /**
     * tipo "C" treats id as a client id and "F" as a supplier id; with any other tipo neither id
     * parameter is put in the map.
     */
    public static void Jasper(Date inicio, Date fim, String tipo, String id) {
          
        try {
            
            // CHAMAR FUNÇÃO PARA ATUALIZAR O VALOR DO JURO LIGADO AO DEVEDOR DO REGISTRO
            Class_Atualiza_Juro.Update_Valor_Juro(tipo, id);

            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("LOCAL_ESTOQUE", Class_Variaveis_Relatorios.FINANCEIRO_LOCAL_ESTOQUE);
            
            // id must parse as an integer; a non-numeric id ends in the catch below, after the
            // interest update has already run.
            switch (tipo) {
                
                case "C":
                    
                    map.put("CLIENTE_ID", Integer.parseInt(id));
                    map.put("FORNECEDOR_ID", null);
                    
                    break;
                
                case "F":
                    
                    map.put("FORNECEDOR_ID", Integer.parseInt(id));
                    map.put("CLIENTE_ID", null);
                    
                    break;
            }
            
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Contas Receber/Jasper_Contas_Receber_Devedor.jasper";
            JasperPrint rel;
            try (Connection conexao = Class_Conexao.GetConnection()) {
                rel = JasperFillManager.fillReport(arquivoJasper, map, conexao);
            }
            // The false flag keeps the application running when the viewer is closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
            
        } catch (NumberFormatException | JRException | SQLException e) {

            // CHAMAR CLASSE PARA SALVAR OS ERROS //
            Class_Save_Erros.Save_Erros("RELATORIOS","CLASS_RELATORIO_CONTAS_RECEBER_DEVEDOR",e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+e.toString());
        }
    }
}
