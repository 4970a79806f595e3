package norlaren;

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

/**
 * Opens the receivables-by-representative Jasper report in a viewer window.
 */
public class Class_Relatorio_NorlaRen_Representante 
{
    /**
     * Inicio and Fim become the report's date range; REP, INF and perc are passed through
     * unchanged as parameters.
     */
    public static void Jasper( Date Inicio, Date Fim, Integer REP, String INF, Double perc )
    {
        try (Connection conn = Class_Conexao.GetConnection())
        {
            //JASPER REPORTS
            File file = new File("Logo/Logo.png"); //ABRINDO O ARQUIVO DA LOGO
            // The keys must match the parameter names declared in the .jasper file; a misspelled
            // key reaches the report as null.
            Map map = new HashMap(); //CRIANDO O MAPA DE DADOS
            map.put("Logo", file.getAbsolutePath() ); //IMAGEM
            map.put("Data_Inicial", Inicio ); //DATA INICIAL
            map.put("Data_Final", Fim ); //DATA FINAL
            map.put("LOCAL_ESTOQUE", Class_Variaveis_Relatorios.FINANCEIRO_LOCAL_ESTOQUE ); //LOCAL DE ESTOQUE
            map.put("REPRESENTANTE", REP); //REPRESENTANTE
            map.put("INF", INF); //INFORMAÇÃO
            map.put("PERCENTUAL", perc); //PERCENTUAL
            // The path is resolved against the reports folder in the shared settings, so a wrong
            // base folder only shows up as a fill error.
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Contas Recebidas/Jasper_NorlaRen_Representante.jasper";
            // The connection is handed to the fill and closed once it is done.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn );

            // Passing false keeps the application running when the viewer is closed.
            JasperViewer jrviewer = new JasperViewer( rel, false );
            jrviewer.setVisible( true );
            jrviewer.toFront();
        }
        catch( Exception e )
        {
            Class_Save_Erros.Save_Erros( "RELATORIOS", "CLASS_RELATORIO_NORLAREN_REPRESENTANTE", e.toString() );
            // Any failure, including a missing logo or report file, is logged and shown to the
            // user instead of being thrown.
            IbrOptionpane.Show(null, "Jasper error : "+ e.toString() );
        }
    }
}
