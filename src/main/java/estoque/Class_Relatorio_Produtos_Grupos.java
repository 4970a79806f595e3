/*
 * Shows the products of one group in a JasperReports viewer. Three layout flags and an in-stock
 * flag choose one of six compiled reports, which is filled over a new connection with the group ID
 * and the logo path. Errors are logged and shown in a dialog.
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

public class Class_Relatorio_Produtos_Grupos {
    
        /**
         * The model flags are tested in order model_1, model_2, model_3, and the first true one
         * wins. Example: model_2 and model_3 both true, with em_estoque false, give
         * Jasper_Produtos_Grupos_Model_2.jasper. A null flag reached in this order throws
         * NullPointerException on unboxing.
         */
        public static void Jasper(Integer grupo, Boolean model_1, Boolean model_2, Boolean model_3, Boolean em_estoque) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap<>();
            map.put("Logo", logoFile.getAbsolutePath());//LOGO NO CABEC
            // The group ID goes into the map as given; every one of the six reports receives the
            // same GRUPO_ID and Logo.
            map.put("GRUPO_ID", grupo);
            String arquivoJasper = null;
            
            if (model_1){
                // em_estoque only picks the _Em_Estoque variant of the chosen layout; it has no
                // effect when all three model flags are false.
                if (em_estoque) {
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Jasper_Produtos_Grupos_Em_Estoque.jasper";
                } else {
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Jasper_Produtos_Grupos.jasper";
                }
                
            } else if (model_2) {
                if (em_estoque) {
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Jasper_Produtos_Grupos_Model_2_Em_Estoque.jasper";
                } else {
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Jasper_Produtos_Grupos_Model_2.jasper";
                }
                
            } else if (model_3){
                if (em_estoque) {
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Jasper_Produtos_Grupos_Model_3_Em_Estoque.jasper";
                } else {
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Jasper_Produtos_Grupos_Model_3.jasper";
                }
                
            }
            
            //Cria objeto JasperPrint com as informações necessárias
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            //Cria a view e exibe o resultado em video
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS" , "CLASS_RELATORIO_PRODUTOS_GRUPOS", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
    
}
