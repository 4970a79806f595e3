/*
 * Fills the period report of notes for a date range in two ways: Jasper shows it in a viewer
 * window, and Jasper_PDF writes it as a PDF file into a chosen folder. Both pass the same logo
 * path and dates to the same compiled report.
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
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_NFe_Notas_Periodo {
    /**
     * Errors are printed, logged and shown in a dialog; nothing is returned to the caller.
     */
    public static void Jasper(Date Inicio, Date Fim){
        try (Connection conn = Class_Conexao.GetConnection()) {    
            File diretorio = new File ("Logo/Logo.png"); 
            Map parametros = new HashMap();
            parametros.put("Logo", diretorio.getAbsolutePath());
            parametros.put("Data_Inicial", Inicio);
            parametros.put("Data_Final", Fim);
            
            String arquivojasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/NFe/Jasper_NFe_Notas_Periodo.jasper";
                    
            JasperPrint rel = JasperFillManager.fillReport(arquivojasper, parametros, conn);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();              

        } catch ( JRException | SQLException ex) {
            ex.printStackTrace();
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_NOTAS_PERIODO", ex.toString());
            IbrOptionpane.Show(null, "Jasper error : " + ex.toString());
        }
    }
    /**
     * Local is a folder path and the file name is fixed, so every export to the same folder
     * targets the same PDF. No viewer is opened.
     */
    public static void Jasper_PDF(Date Inicio, Date Fim, String Local){
        try (Connection conn = Class_Conexao.GetConnection()) { 
            File Logo = new File ("Logo/Logo.png"); 
            Map parametros = new HashMap();
            parametros.put("Logo", Logo.getAbsolutePath());
            parametros.put("Data_Inicial", Inicio);
            parametros.put("Data_Final", Fim);

            // Uses the same compiled report file as Jasper, so both outputs show identical content
            // for the same dates.
            JasperPrint jasperPrint = JasperFillManager.fillReport(Class_Variaveis_Relatorios.FB_RELATORIOS + "/NFe/Jasper_NFe_Notas_Periodo.jasper",
                    parametros, conn );
            
            JasperExportManager.exportReportToPdfFile(jasperPrint, Local + "/Relatório de Notas Emitidas.pdf");
            
        } catch ( Exception ex) {
            // Reached for any exception, so an invalid or unwritable folder is logged and shown
            // instead of propagating to the caller.
            ex.printStackTrace();
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_NOTAS_PERIODO", ex.toString());
            IbrOptionpane.Show(null, "Jasper_PDF error : " + ex.toString());
        }
    }
}
