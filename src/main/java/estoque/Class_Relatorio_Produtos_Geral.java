/*
 * Shows the list of registered products, for one supplier or for all, in a JasperReports viewer.
 * The supplier ID and the sort choice pick one of four compiled reports, which is then filled over
 * a new connection with the logo path and the supplier ID. Errors are logged and shown in a
 * dialog.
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

public class Class_Relatorio_Produtos_Geral {
    
    /**
     * id_fornecedor 0 means all suppliers; ordenacao 1 sorts by name and 2 by stock. Example:
     * id_fornecedor 5 and ordenacao 2 pick Jasper_Produtos_Geral_Fornecedor_OB_Estoque.jasper. A
     * null for either argument throws NullPointerException when it is unboxed for the comparison.
     */
    public static void Jasper(Integer id_fornecedor, Integer ordenacao) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap<>();
            map.put("Logo", logoFile.getAbsolutePath());
            // ID_Fornecedor is passed even when it is 0, since the all-supplier reports get the
            // same map.
            map.put("ID_Fornecedor", id_fornecedor);
            String arquivoJasper = null; 
            
            
            // Any ordenacao other than 1 or 2 matches no branch, so arquivoJasper is still null
            // when it reaches fillReport.
            if (id_fornecedor != 0) {
                if (ordenacao == 1) {//ORDERNADOR POR NOME
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Geral_Fornecedor_OB_Nome.jasper";
                } else if (ordenacao == 2){//ORDERNADOR POR ESTOQUE
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Geral_Fornecedor_OB_Estoque.jasper";
                }    
            } else {
                if (ordenacao == 1) {//ORDERNADOR POR NOME
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Geral_OB_Nome.jasper";
                } else if (ordenacao == 2){//ORDERNADOR POR ESTOQUE
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Geral_OB_Estoque.jasper";
                }    
            }
            
            //Cria objeto JasperPrint com as informações necessárias
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            //Cria a view e exibe o resultado em video
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS" , "CLASS_RELATORIO_PRODUTOS_GERAL", e.toString());
            IbrOptionpane.Show(null, "Jasper error : " + e.toString());
        }
    }
    
}
