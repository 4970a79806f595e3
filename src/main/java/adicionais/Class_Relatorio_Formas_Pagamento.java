/*
 * Fills the compiled payment-methods Jasper report from the database and opens it in a viewer
 * window. Each call opens its own connection, which try-with-resources closes when the block ends.
 * A JRException or SQLException is logged and shown in a dialog rather than thrown.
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

public class Class_Relatorio_Formas_Pagamento {
    
     public static void Jasper(){
       
        try (Connection conn = Class_Conexao.GetConnection()) {
                   
                  // The path is resolved against the working directory, and getAbsolutePath does
                  // not check that the file exists.
                  File logoFile = new File("Logo/Logo.png");

                  java.util.Map map = new HashMap();

                  map.put("Logo",logoFile.getAbsolutePath());
                  
                  String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Adicionais/Jasper_Formas_Pagamento.jasper";
            
                  // Only JRException and SQLException are caught; any other runtime failure propagates to the
                  // caller.
                  JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);

                  // Passing false means closing the viewer disposes only that window instead of
                  // exiting the JVM.
                  JasperViewer jrviewer = new JasperViewer(rel,false);

                  jrviewer.setVisible(true);

                  jrviewer.toFront();
                 
                  
        } catch (JRException | SQLException e) {
                  // The error text is saved under a module tag and this class's tag, then shown in
                  // a dialog with no parent component.
                  Class_Save_Erros.Save_Erros("RELATORIOS","CLASS_RELATORIO_FORMAS_PAGAMENTO",e.toString());
                  IbrOptionpane.Show(null,"Jasper error : "+e.toString());
        }
        
    }
    
}
