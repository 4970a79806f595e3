/*
 * Fills one of two compiled NCM reports for a date range and shows it in a viewer window; both
 * variants receive the same logo and date parameters.
 */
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

public class Class_Relatorio_NFe_Notas_NCM {
    public static void Jasper(Date Inicio, Date Fim, boolean Ret){
        try (Connection conn = Class_Conexao.GetConnection()) {    
            File diretorio = new File ("Logo/Logo.png"); 
            Map parametros = new HashMap();
            parametros.put("Logo", diretorio.getAbsolutePath());
            parametros.put("Data_Inicial", Inicio);
            parametros.put("Data_Final", Fim);
            
            String arquivojasper = null;
            
            // Only the report file changes with Ret; the parameters and the connection are the
            // same for both variants.
            if(Ret)//SINTETICO
                arquivojasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/NFe/Jasper_NFe_NCM.jasper";
            else//ANALITICO
                arquivojasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/NFe/Jasper_NFe_NCM_Detalhado.jasper";
                
            // The connection stays open until filling ends and closes when the try block exits,
            // while the viewer keeps the filled print.
            JasperPrint rel = JasperFillManager.fillReport(arquivojasper, parametros, conn);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();              

        } catch ( JRException | SQLException ex) {
            ex.printStackTrace();
            // Errors are stored under the same class label the period report uses, so log entries
            // from both reports share it.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_NOTAS_PERIODO", ex.toString());
            IbrOptionpane.Show(null, "Jasper error : " + ex.toString());
        }
    }
}
