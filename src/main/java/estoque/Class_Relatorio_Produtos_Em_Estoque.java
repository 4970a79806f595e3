/*
 * Fills and shows the in-stock products report, either for all suppliers or for one. Jasper
 * chooses among four templates in the Produtos Cadastrados folder by supplier id and ordering
 * code. It fills the chosen template from a single connection with the logo path and the supplier
 * id, then opens a viewer that does not exit the application when closed. The connection closes as
 * the try block ends. Fill and connection errors are printed, logged and shown, in that order.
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

public class Class_Relatorio_Produtos_Em_Estoque {
    
    public static void Jasper(Integer id_fornecedor, Integer ordenacao)
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            File Logo = new File("Logo/Logo.png");
            
            Map parameters = new HashMap();

            parameters.put("Logo", Logo.getAbsolutePath());
            // The supplier id is sent even when it is 0, so the unfiltered templates receive it as
            // well.
            parameters.put("ID_Fornecedor", id_fornecedor);
            
            String Arquivo = null;
           
            // A supplier id of 0 selects the unfiltered templates; for example, id 0 with ordering
            // 1 gives Jasper_Produtos_Em_Estoque_OB_Nome.jasper. Only orderings 1 and 2 assign a
            // path. A null argument throws NullPointerException while unboxing, which is not among
            // the caught types.
            if(id_fornecedor != 0){
                if(ordenacao == 1){
                    Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Em_Estoque_Fornecedor_OB_Nome.jasper";
                }else if(ordenacao == 2){
                    Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Em_Estoque_Fornecedor_OB_Estoque.jasper";
                }     
            }else{
                if(ordenacao == 1){
                    Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Em_Estoque_OB_Nome.jasper";
                }else if(ordenacao == 2){
                    Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Produtos Cadastrados/Jasper_Produtos_Em_Estoque_OB_Estoque.jasper";
                }                
            }
            
            JasperPrint rel = JasperFillManager.fillReport(Arquivo, parameters, conn);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();            
        }
        catch (JRException | SQLException e)
        {
            // The stack trace is printed before logging and the dialog, so it reaches the console
            // even if either of those later steps throws.
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_EM_ESTOQUE", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }        
    }
    
}
