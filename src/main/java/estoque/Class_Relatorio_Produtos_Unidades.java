/*
 * Fills the compiled report Jasper_Produtos_Unidades from the Estoque folder for one unit id and
 * opens it in a viewer window. The id is sent as UNIDADE_ID with the logo's absolute path, over a
 * connection that try-with-resources closes after the fill. JRException and SQLException are saved
 * under RELATORIOS and shown to the user.
 */
package estoque;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Produtos_Unidades {
    
           /**
            * unidade is forwarded without a null or existence check; the report query alone
            * decides which rows match.
            */
           public static void Jasper(Integer unidade) {

          try (Connection conn = Class_Conexao.GetConnection()) {
              File logoFile = new File("Logo/Logo.png");
              Map map = new HashMap();
              map.put("Logo", logoFile.getAbsolutePath());
              map.put("UNIDADE_ID", unidade);
                                                  
                String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Estoque/Jasper_Produtos_Unidades.jasper";          
                JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
              // Passing false keeps the application running when the viewer window is closed,
              // since only that window is disposed.
              JasperViewer jrviewer = new JasperViewer(rel, false);
              
              jrviewer.setVisible(true);
              // toFront after setVisible raises the new viewer above the window that requested it.
              jrviewer.toFront();
                      
          } catch (JRException | SQLException e) {
              Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_UNIDADES", e.toString());
              
              IbrOptionpane.Show(null, "Jasper error : " + e.toString());
                      
          }
      }  
}
