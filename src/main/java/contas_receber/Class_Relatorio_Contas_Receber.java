/*
 * Shows the receivables report for a due-date range. First it walks every CONTAS_RECEBER record
 * due in the range and asks Class_Atualiza_Juro to update interest for that record's client, or
 * its supplier if there is no client. Then it fills the compiled Jasper report chosen by ordenacao
 * with the logo path, the dates and the stock location, and opens it in a viewer. SQL and Jasper
 * errors are saved through Class_Save_Erros and shown in a dialog.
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

public class Class_Relatorio_Contas_Receber {
    
    public static void Jasper(Date inicio, Date fim, Integer ordenacao) {
          
        try {

            // Dates are written into the SQL text as "dd.MM.yyyy" literals, so 5 March 2024
            // becomes '05.03.2024'.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            
            try (Connection con = Class_Conexao.GetConnection(); PreparedStatement Pstm = con.prepareStatement("select CONTA_REC_CLIENTE_ID, CONTA_REC_FORNEC_ID from CONTAS_RECEBER where CONTA_REC_VENC between '"+df.format(inicio)+"' and '"+df.format(fim)+"'")){
                
                try (ResultSet rs = Pstm.executeQuery()) {
                    // A debtor with several records in the range is updated once per record, and
                    // the client id is checked before the supplier id.
                    while (rs.next()) {
                        if (rs.getString(1) != null) {
                            // CHAMAR FUNÇÃO PARA ATUALIZAR O VALOR DO JURO LIGADO AO DEVEDOR DO REGISTRO
                            Class_Atualiza_Juro.Update_Valor_Juro("C", rs.getString(1));
                        }
                        else if (rs.getString(2) != null) {
                            // CHAMAR FUNÇÃO PARA ATUALIZAR O VALOR DO JURO LIGADO AO DEVEDOR DO REGISTRO
                            Class_Atualiza_Juro.Update_Valor_Juro("F", rs.getString(2));
                        }
                    }
                }
            }

            // The logo is resolved against the working directory and passed as an absolute path.
            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("LOCAL_ESTOQUE", Class_Variaveis_Relatorios.FINANCEIRO_LOCAL_ESTOQUE);
            String arquivoJasper = null;
            // 1 selects the report ordered by name and 2 the one ordered by due date; any other
            // value leaves arquivoJasper null.
            if (ordenacao == 1) {
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Contas Receber/Jasper_Contas_Receber_OB_Nome.jasper";
                
            } else if (ordenacao == 2) {
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Contas Receber/Jasper_Contas_Receber_OB_Vencimento.jasper";
                
            }
            // This connection is passed to the fill and is closed once the fill completes.
            JasperPrint rel;
            try (Connection conRel = Class_Conexao.GetConnection()) {
                rel = JasperFillManager.fillReport(arquivoJasper, map, conRel);
            }
            // The false flag keeps the application running when the viewer window is closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
            
        } catch (SQLException | JRException e) {

            // CHAMAR CLASSE PARA SALVAR OS ERROS //
            Class_Save_Erros.Save_Erros("RELATORIOS","CLASS_RELATORIO_CONTAS_RECEBER",e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+e.toString());
        }
    }
    
}
