/*
 * Fills the Jasper_Codigos_Lancamento report with only the logo path as a parameter and shows it
 * in a viewer window. The connection comes from the caller and is not closed here. Only Jasper
 * failures are caught, logged and shown in a dialog.
 */
package zenrovio;

import analise_dados.Class_Save_Erros;

import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Plano_Contas_Codigos_Lancamentos {

    public static void Jasper(Connection conn){

        try{

            File logoFile = new File("Logo/Logo.png");

            Map map = new HashMap();
            // The relative path resolves against the process working directory, so the logo is
            // found only when the program starts from the folder holding Logo/Logo.png.
            map.put("Logo", logoFile.getAbsolutePath());

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Plano de Contas/Jasper_Codigos_Lancamento.jasper";

            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);

            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();

        }catch(JRException e){
            Class_Save_Erros.Save_Erros("RELATORIOS","CLASS_RELATORIO_PLANO_CODIGOS_LANCAMENTOS",e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
        }

    }
}
