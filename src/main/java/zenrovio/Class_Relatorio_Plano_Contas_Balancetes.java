/*
 * Fills the Jasper_Balancetes report for a date range and a range of account codes, then shows it
 * in a viewer window. Three connections are opened together: two go into the parameter map as
 * NEW_CONNECTION_1 and NEW_CONNECTION_2, and the third drives the fill itself. All three close
 * when the try block ends. Jasper or SQL failures are logged and shown in a dialog.
 */
package zenrovio;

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

public class Class_Relatorio_Plano_Contas_Balancetes {

    public static void Jasper(java.util.Date data_inicial,java.util.Date data_final,String cod_inicio,String cod_fim){

        try(Connection conn1 = Class_Conexao.GetConnection(); Connection conn2 = Class_Conexao.GetConnection();
                Connection conn3 = Class_Conexao.GetConnection()){


            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());

            map.put("Data_Inicial", data_inicial);
            map.put("Data_Final", data_final);
            // Each code argument must contain " -", as in "1.01 - Cash". The part before the first
            // " -" is trimmed and passed as the code, here "1.01", while the full text goes in as
            // the description.
            map.put("Codigo_Inicio", cod_inicio.substring(0,cod_inicio.indexOf(" -")).trim() );
            map.put("Codigo_Final", cod_fim.substring(0,cod_fim.indexOf(" -")).trim());
            map.put("Desc_Inicio", cod_inicio);
            map.put("Desc_Final", cod_fim);
            map.put("NEW_CONNECTION_1", conn1);
            map.put("NEW_CONNECTION_2", conn2);


            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Plano de Contas/Jasper_Balancetes.jasper";


            // The filled print holds all report data, so closing the connections afterwards does
            // not affect the viewer.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn3);

            // Passing false means closing the viewer window does not exit the application.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        }catch(JRException | SQLException e){
            Class_Save_Erros.Save_Erros("RELATORIOS","CLASS_RELATORIO_PLANO_CONTAS_BALANCETES",e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }

    }
}
