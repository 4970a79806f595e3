/*
 * Fills and shows the margin report from the Jasper_Produtos_Caixa_Margem_Incorreta template,
 * passing the given margin as MARGEM along with the logo path. One connection serves the fill and
 * closes when the block ends. On failure the error is logged first, then shown in a dialog, then
 * printed to standard error.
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

public class Class_Relatorio_Produtos_Caixa_Margem_Incorreta  {

    public static void Jasper(Double margem)
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            File Logo = new File("Logo/Logo.png");

            Map parameters = new HashMap();

            parameters.put("Logo", Logo.getAbsolutePath());
            parameters.put("MARGEM", margem);
            
            String Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Estoque/Jasper_Produtos_Caixa_Margem_Incorreta.jasper";

            JasperPrint rel = JasperFillManager.fillReport(Arquivo, parameters, conn);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        }
        catch (JRException | SQLException e)
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_CAIXA_MARGEM_INCORRETA", e.toString());
            
            // Only this exact fill message gets the dedicated dialog about purchases with zero
            // quantity. Any other text, even a slight variation, falls through to the generic
            // Jasper error dialog.
            if(e.getMessage().equals("Error executing SQL statement for : jasper")){
                IbrOptionpane.Show(null,"Existe(m) uma(s)  compra com a quantidade zerada!");   
            }else{
                IbrOptionpane.Show(null,"Jasper error : " + e.toString());   
            }
            
            e.printStackTrace();
        }
    }
}
