/*
 * Shows one product in one stock location in a JasperReports viewer window. The report is filled
 * over a new database connection, with the location ID, the product ID and the logo's absolute
 * path as parameters. A JRException or SQLException is logged under this class's tag and shown in
 * a dialog, and no window opens.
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

public class Class_Relatorio_Produtos_Local_Estoque_Unico {
    
    public static void Jasper(Integer local_estoque, Integer produto_id) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap<>();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("LOCAL_ESTOQUE", local_estoque);
            // The two IDs narrow the same location report to one product; both keys must match the
            // report's parameter names.
            map.put("PRODUTO_ID", produto_id);

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Jasper_Produtos_Local_Estoque_Unico.jasper";
            //Cria objeto JasperPrint com as informações necessárias
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            //Cria a view e exibe o resultado em video
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e) {
            // The logged message is the exception's toString, and the same text is shown to the
            // user after "Jasper error : ".
            Class_Save_Erros.Save_Erros("RELATORIOS" , "CLASS_RELATORIO_PRODUTOS_LOCAL_ESTOQUE_UNICO", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
    
    
}
