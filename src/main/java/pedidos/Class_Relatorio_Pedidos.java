/*
 * Fills a compiled JasperReports order report for a date range, a client and a filter text, then
 * opens it in a viewer window. A single static call does all the work. Any failure is printed,
 * logged through Class_Save_Erros and shown to the user in a dialog.
 */
package pedidos;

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

public class Class_Relatorio_Pedidos
{
    public static void Jasper ( Date inicio, Date fim, Integer id_cliente, String filtro )
    {
        // Two connections are opened. One goes into the parameter map for the report to use
        // itself, and the other fills the main query. Both close when the method returns, after
        // filling has finished, because the viewer only holds the filled print.
        try ( Connection conn1 = Class_Conexao.GetConnection (); Connection conn2 = Class_Conexao.GetConnection () )
        {
            // The relative path resolves against the process working directory.
            File logoFile = new File ( "Logo/Logo.png" );

            Map map = new HashMap ();

            map.put ( "Logo", logoFile.getAbsolutePath () );
            map.put ( "Data_Inicial", inicio );
            map.put ( "Data_Final", fim );
            map.put ( "CLIENTE_ID", id_cliente );
            map.put ( "Filtro", filtro );
            map.put ( "Connection1", conn1 );

            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS + "/Pedidos Pizzaria/Jasper_Pedidos_Detalhados.jasper";

            JasperPrint rel = JasperFillManager.fillReport ( arquivoJasper, map, conn2 );

            // Passing false means closing the viewer window does not exit the application.
            JasperViewer jrviewer = new JasperViewer ( rel, false );

            jrviewer.setVisible ( true );
            jrviewer.toFront ();
        }

        catch ( NumberFormatException | JRException | SQLException e )
        {
            e.printStackTrace ();

            Class_Save_Erros.Save_Erros ( "RELATORIOS", "CLASS_RELATORIO_PEDIDOS", e.toString () );

            IbrOptionpane.Show ( null, "Jasper error : " + e.toString () );
        }
    }
}
