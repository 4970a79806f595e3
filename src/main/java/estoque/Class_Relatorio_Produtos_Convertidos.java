/*
 * Fills and shows the product conversion report for a date range, either for every product or for
 * one product id. Jasper builds a parameter map holding the logo path, the start and end dates and
 * a second connection. It then picks the template by whether an id was given, fills it and opens a
 * viewer. The catch takes any Exception, so parse errors and null arguments also end up in the log
 * and the dialog.
 */
package estoque;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Produtos_Convertidos  {

    public static void Jasper(Date inicio, Date fim, String id_produto)
    {
        // conn1 is passed as a report parameter, likely for subreports, while the fill itself uses
        // conn2; both are closed once the report is filled.
        try (Connection conn1 = Class_Conexao.GetConnection(); Connection conn2 = Class_Conexao.GetConnection())
        {
            File Logo = new File("Logo/Logo.png");
                    
            Map parameters = new HashMap();

            parameters.put("Logo", Logo.getAbsolutePath());
            parameters.put("Data_Inicial", inicio);
            parameters.put("Data_Final", fim);
            parameters.put("Connection1", conn1);  
            
            String Arquivo = null;
            
            // Blank or whitespace-only text selects the all-products template and sends no
            // Id_Produto. parseInt receives the untrimmed text, so " 12" raises
            // NumberFormatException, which the broad catch handles.
            if(!id_produto.trim().isEmpty()){
               parameters.put("Id_Produto", Integer.parseInt(id_produto));
               
               Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Jasper_Produtos_Conversao_Especifico.jasper";              
            }else{
               Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Jasper_Produtos_Conversao.jasper"; 
            }
   
            JasperPrint rel = JasperFillManager.fillReport(Arquivo, parameters, conn2);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();            
        }
        catch (Exception e)
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_CONVERTIDOS", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }
    }

}
