package nfe;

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
 * Opens the detailed NFe notes report for a date range.
 */
public class Class_Relatorio_NFe_Notas_Detalhadas {
    public static void Jasper(Date Inicio, Date Fim){
        try (Connection conn1 = Class_Conexao.GetConnection(); Connection conn2 = Class_Conexao.GetConnection()) {              
            File arquivo = new File ("Logo/Logo.png"); 
            Map parametros = new HashMap();
            parametros.put("Logo", arquivo.getAbsolutePath());
            parametros.put("Data_Inicial", Inicio);
            parametros.put("Data_Final", Fim);
            // A separate connection is handed to the report as a parameter, apart from the fill
            // connection, presumably for a subreport or second query to use. Both connections are
            // closed once the report is filled.
            parametros.put("Connection1", conn1);
            
            String arquivojasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/NFe/Jasper_NFe_Notas_Detalhadas.jasper";
                    
            // The report is filled on a second connection, conn2, not on conn1.
            JasperPrint rel = JasperFillManager.fillReport(arquivojasper, parametros, conn2);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();              

        } catch ( JRException | SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_NOTAS_DETALHADAS", ex.toString());
            IbrOptionpane.Show(null, "Jasper error : " + ex.toString());
        }
    }
}
