/*
 * Fills a compiled Jasper report of notes for one recipient document within a date range and shows
 * it in a viewer window; failures are logged and reported in a dialog.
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

public class Class_Relatorio_NFe_Notas_Destinatario {
    public static void Jasper(Date Inicio, Date Fim, String cpf){
        try (Connection conn = Class_Conexao.GetConnection()) {    
            // Relative path, resolved against the working directory, so the logo is found only
            // when the program runs from the folder that holds Logo.
            File diretorio = new File ("Logo/Logo.png"); 
            Map parametros = new HashMap();
            parametros.put("Logo", diretorio.getAbsolutePath());
            parametros.put("Data_Inicial", Inicio);
            parametros.put("Data_Final", Fim);
            parametros.put("DESTINATARIO_CPF", cpf);
            
            String arquivojasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/NFe/Jasper_NFe_Notas_Destinatario.jasper";
                    
            JasperPrint rel = JasperFillManager.fillReport(arquivojasper, parametros, conn);
            // The false argument keeps the application running when this viewer is closed. The
            // print is already filled, so closing the connection afterwards does not affect it.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();              

        } catch ( JRException | SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_NOTAS_DESTINATARIO", ex.toString());
            IbrOptionpane.Show(null, "Jasper error : " + ex.toString());
        }
    }
}
