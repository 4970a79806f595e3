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

/**
 * Fills the product groups report from the compiled template and its own connection, then shows
 * it in a viewer window.
 */
public class Class_Relatorio_Grupos_Produtos {

    public static void Jasper()
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            // Relative path, so it resolves against the working directory the program was started
            // from.
            File Logo = new File("Logo/Logo.png");

            Map parameters = new HashMap();

            parameters.put("Logo", Logo.getAbsolutePath());
            
            String Arquivo = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Adicionais/Jasper_Grupos_Produtos.jasper";

            JasperPrint rel = JasperFillManager.fillReport(Arquivo, parameters, conn);
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();            
        }
        catch (JRException | SQLException e)
        {
            // Only JRException and SQLException are caught; other runtime failures propagate to the caller.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_GRUPOS_PRODUTOS", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }
    }

}
