/*
 * Builds the Jasper_SybeTo report when Painel_SybeTo's button calls it. The absolute logo path is
 * passed as the only parameter, the report is filled over a fresh connection, and the result is
 * shown in a non-exiting viewer. Fill or connection failures are logged and reported to the user
 * rather than thrown.
 */
package adicionais;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_SybeTo {
    
     public static void Jasper(){
       
        try (Connection conn = Class_Conexao.GetConnection()) {
                   
                  File logoFile = new File("Logo/Logo.png");

                  // The "Logo" key has to match the parameter name read by the report design for
                  // the logo to appear.
                  java.util.Map map = new HashMap();

                  map.put("Logo",logoFile.getAbsolutePath());
                  
                  String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Adicionais/Jasper_SybeTo.jasper";
            
                  // Fills from the compiled .jasper under FB_RELATORIOS on its own connection, closed
                  // once the report is filled.
                  JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);

                  JasperViewer jrviewer = new JasperViewer(rel,false);

                  jrviewer.setVisible(true);

                  // toFront runs after setVisible so that the new viewer is raised above the
                  // window that launched it.
                  jrviewer.toFront();
                  
        } catch (JRException | SQLException e) {
                  // The tag string identifies this report class in the saved error log.
                  Class_Save_Erros.Save_Erros("RELATORIOS","CLASS_RELATORIO_SYBETO",e.toString());
                  IbrOptionpane.Show(null,"Jasper error : "+e.toString());
        }
        
    }
    
}
