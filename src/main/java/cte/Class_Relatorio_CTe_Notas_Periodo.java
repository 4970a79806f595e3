/*
 * Produces the CT-e notes-by-period report from one compiled report file in two ways. Jasper fills
 * it and shows it in a viewer window. Jasper_PDF fills it and writes a PDF into a given directory.
 * Both pass the logo path and the two dates as parameters, fill over a connection closed right
 * after filling, and log and display any error.
 */
package cte;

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

public class Class_Relatorio_CTe_Notas_Periodo{
    public static void Jasper(Date Inicio, Date Final){
        // Catches only JRException and SQLException. Any other runtime failure propagates to the
        // caller.
        try{
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", Inicio);
            map.put("Data_Final", Final);
            
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/CTe/Jasper_CTe_Notas_Periodo.jasper";
            JasperPrint rel;
            try (Connection conexao = Class_Conexao.GetConnection()) {
                rel = JasperFillManager.fillReport(arquivoJasper, map, conexao);
            }

            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        }catch(JRException | SQLException e){
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("RELATORIOS" , "CLASS_RELATORIO_NOTAS_PERIODO", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
    /**
     * Same fill as Jasper, but the output goes to a file instead of a window. Diretorio must be an
     * existing directory path without a trailing separator.
     */
    public static void Jasper_PDF(Date Inicio, Date Final, String Diretorio){
        try{
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", Inicio);
            map.put("Data_Final", Final);
            
            JasperPrint jasperPrint;
            
            try (Connection conexao = Class_Conexao.GetConnection()) {
                jasperPrint = JasperFillManager.fillReport(
                    Class_Variaveis_Relatorios.FB_RELATORIOS + "/CTe/Jasper_CTe_Notas_Periodo.jasper", 
                map, conexao);
            }
            
            // The file name is fixed. Every export for the same directory targets the same PDF
            // path, whatever dates were chosen.
            JasperExportManager.exportReportToPdfFile(jasperPrint, Diretorio + "/Relatório de Notas Emitidas.pdf");
        }catch(Exception e){
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NOTAS_PERIODO", e.toString());
            IbrOptionpane.Show(null, "Jasper_PDF error : " + e.toString());
        }
    }
}
