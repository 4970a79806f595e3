/*
 * Picks one of several detailed-sales report layouts from the filters given, fills it with those
 * filters as parameters, and shows the result in a viewer. The boolean type chooses between
 * filtering by ids and filtering by product description. With ids, the combination of nonzero
 * product, unit, group and customer decides the layout. Three connections are opened: two go into
 * the report as parameters and the third runs the main query.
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

public class Class_Relatorio_Vendas_Detalhadas {
    
    public static void Jasper(Date inicio, Date fim, Integer id_prod, Integer id_un, Integer id_cliente, Integer id_grupo, boolean type, String descricao){
        // Two extra connections are exposed as "Connection1" and "Connection2" for use inside
        // the report, in addition to the connection used for the fill; all three are closed once
        // the report is filled.
        try (Connection conn1 = Class_Conexao.GetConnection(); Connection conn2 = Class_Conexao.GetConnection();
                Connection conn3 = Class_Conexao.GetConnection()) {
            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            map.put("Connection1", conn1);
            map.put("Connection2", conn2);
            map.put("ID_Prod", id_prod);
            map.put("ID_UN", id_un);
            map.put("ID_GRUPO", id_grupo);
            // Every id filter is sent whichever layout is chosen below, including ones that layout
            // does not use.
            map.put("ID_CLIENTE", id_cliente);
            
            String arquivoJasper = null;
            
            if(type){
                
                //IMPRIME POR PRODUTOS
                if(((id_prod > 0) || (id_un > 0) || (id_grupo > 0)) && (id_cliente == 0)){
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Detalhadas_Produtos.jasper";
                } else if ((id_cliente > 0) && (id_prod == 0) && (id_un == 0) && (id_grupo == 0)){
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Detalhadas_Cliente.jasper";
                //IMPRIME POR PRODUTOS E CLIENTES
                } else if ((id_cliente > 0) && (id_prod != 0) && (id_un == 0)){
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Detalhadas_Cliente_Produto.jasper";
                } else if ((id_cliente > 0) && (id_prod == 0) && (id_un != 0)){
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Detalhadas_Cliente_Unidade.jasper";
                 } else if ((id_cliente > 0) && (id_prod == 0) && (id_grupo != 0)){
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Detalhadas_Cliente_Grupo.jasper";
                } else {
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Detalhadas.jasper";
                }
                
            } else{
                // Only the description branch adds this parameter; the id filters also stay in the
                // map.
                map.put("Produto_Descricao", descricao);
                arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Detalhadas_Produto_Descricao.jasper";
            }
            
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn3);
            
            JasperViewer jrviewer = new JasperViewer(rel, false);
            
            jrviewer.setVisible(true);
            
            jrviewer.toFront();
            
        } catch (JRException | SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_DETALHADAS", e.toString());
            IbrOptionpane.Show(null, "Jasper error : "+e.toString());
        }
    }
}
