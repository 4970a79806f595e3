/*
 * Opens a reservation report for a date period by choosing one of four compiled Jasper files from
 * filtro and from whether a client id was given. The period, the logo path and, when present, the
 * parsed client id go into the parameter map. The report is then filled over a fresh connection
 * and shown in a viewer. Report and SQL errors are logged, shown in a dialog and printed.
 */
package hoteis;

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

class Class_Relatorio_Reservas {

    
    public static void Jasper(Date inicio, Date fim, String id_cliente, Integer filtro) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            // The dates are passed unchanged; the report itself does the period filtering.
            map.put("Data_Inicial", inicio);
            map.put("Data_Final", fim);
            
            // Only filtro 1 and 2 assign a report file path.
            String arquivoJasper = null;
            if(filtro == 1){
                // An empty id selects the report for all clients; otherwise the id text is parsed,
                // e.g. "42" becomes HOSPEDE_ID 42.
                if(!id_cliente.isEmpty()){
                    System.out.println(" Filtro ==== " + filtro); 
                    map.put("HOSPEDE_ID", Integer.parseInt(id_cliente));
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+ "/Hoteis/Jasper_Reservas_Clientes.jasper";
                } else {
                    arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+ "/Hoteis/Jasper_Reservas.jasper";
                }
            } else {
                 if(filtro == 2){
                    // Same split as filtro 1, but choosing the cancelled-reservation report files.
                    if(!id_cliente.isEmpty()){
                        map.put("HOSPEDE_ID", Integer.parseInt(id_cliente));
                        arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+ "/Hoteis/Jasper_Reservas_Canceladas_Cliente.jasper";
                    } else {
                        arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+ "/Hoteis/Jasper_Reservas_Canceladas.jasper";
                    }
                }
            }
            
            // Fills the chosen compiled report with the parameter map, running its queries over
            // the open connection.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn);
            // Passing false keeps the application running when the viewer window is closed.
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } catch (JRException | SQLException e) {
            // Unlike the consumption report, the error is also shown to the user in a dialog and
            // printed to the console.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_RESERVAS_PERIODO", e.getMessage());
            IbrOptionpane.Show(null, "Jasper error : " + e.getMessage());
            e.printStackTrace();
        }

    }
    
}
