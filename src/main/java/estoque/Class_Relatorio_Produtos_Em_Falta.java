/*
 * Fills and shows the report of products in shortage, for all suppliers or one supplier. Jasper
 * selects one of four compiled templates from the supplier id and the ordering code. It fills the
 * selected template over one connection with the logo path and the supplier id as parameters, then
 * opens a viewer. The connection is closed when the try block finishes. A JRException or
 * SQLException is logged under this report's key and shown in a dialog.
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

public class Class_Relatorio_Produtos_Em_Falta  {
    
    public static void Jasper(Integer id_fornecedor, Integer ordenacao)
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            File Logo = new File("Logo/Logo.png");

            Map parameters = new HashMap();

            parameters.put("Logo", Logo.getAbsolutePath());
            // ID_Fornecedor is added unconditionally, so the templates without a supplier filter
            // also receive it, usually as 0.
            parameters.put("ID_Fornecedor", id_fornecedor);
            
            String Arquivo = null;
            
            // Nonzero supplier ids pick the Fornecedor templates; for example, id 3 with ordering
            // 2 gives Jasper_Produtos_Em_Falta_Fornecedor_OB_Estoque.jasper. Only orderings 1 and
            // 2 set Arquivo. Null arguments fail on unboxing with NullPointerException, which
            // propagates past the catch.
            if(id_fornecedor != 0){
                if(ordenacao == 1){
                    Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Em_Falta_Fornecedor_OB_Nome.jasper";
                }else if(ordenacao == 2){
                    Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Em_Falta_Fornecedor_OB_Estoque.jasper";
                }                
            }else{
                if(ordenacao == 1){
                    Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Em_Falta_OB_Nome.jasper";
                }else if(ordenacao == 2){
                    Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Em_Falta_OB_Estoque.jasper";
                }                
            }

            JasperPrint rel = JasperFillManager.fillReport(Arquivo, parameters, conn);
            // false means closing this viewer disposes only the window and leaves the application
            // running.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();            
        }
        catch (JRException | SQLException e)
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_EM_FALTA", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }        
    }
}
