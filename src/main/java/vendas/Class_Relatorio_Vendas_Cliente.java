/*
 * Fills the sales report for a single customer, chosen by id, between two dates, using one
 * database connection for the report query. It opens the result in a viewer that does not end the
 * application when closed. Failures are saved under the report category and shown in a dialog.
 */
package vendas;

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

public class Class_Relatorio_Vendas_Cliente {
    
    public static void Jasper(Date inicio, Date fim, Integer id){
        try (Connection conn = Class_Conexao.GetConnection()) {
            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            // These keys must match the parameter names declared in Jasper_Vendas_Cliente.jasper
            // exactly; a misspelled key is still passed, but the report never reads it.
            map.put("CLIENTE_ID", id);
            
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Cliente.jasper";
            
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            
            JasperViewer jrviewer = new JasperViewer(rel, false);
            
            jrviewer.setVisible(true);
            
            jrviewer.toFront();
            
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_CLIENTE", e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+e.toString());
        }
    }
}
