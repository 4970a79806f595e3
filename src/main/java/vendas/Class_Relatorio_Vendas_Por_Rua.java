/*
 * Fills and displays the sales-by-street report for the current calendar month. Jasper works out
 * the first and last day of this month, formats each as text, and parses it back into a
 * java.sql.Date. It passes those dates, the street name, the logo path and two open connections as
 * parameters, and fills the report on a third connection. JasperReports and SQL errors are logged
 * and shown in two dialogs. Date parse errors are logged and written to the java.util.logging
 * logger.
 */
package vendas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Relatorios;

public class Class_Relatorio_Vendas_Por_Rua 
{
   public static void Jasper(String rua)
   {
        // Two extra connections are handed to the report as parameters, on top of the one used
        // by the fill itself; all three are closed once the report is filled.
        try (Connection conn1 = Class_Conexao.GetConnection(); Connection conn2 = Class_Conexao.GetConnection();
                Connection conn3 = Class_Conexao.GetConnection())
        {           
            
            // Holds the current moment in the default time zone and locale, so the period always
            // follows the system clock.
            Calendar cal = new GregorianCalendar();
            
            // primeiro e ultimo dia do mes corrente
            String dia_inicial   = String.format("%02d", cal.getMinimum(Calendar.DATE));
            // Gives the real length of the current month, for example 28 or 29 for February and 31
            // for January.
            String dia_final     = String.format("%02d", cal.getActualMaximum(Calendar.DATE));
            // MONTH is zero-based, hence the +1. For example, March is 2, which becomes "03".
            String mes           = String.format("%02d", cal.get(Calendar.MONTH) + 1);
            int    ano           = cal.get(Calendar.YEAR);
            
            SimpleDateFormat formato = new SimpleDateFormat("dd.MM.yyyy");

            // The string is built as day.month.year to match formato, for example "01" and "03"
            // give "01.03." followed by the year. Parsing yields midnight local time of that day.
            Date data_inicial = new java.sql.Date(formato.parse(dia_inicial+"."+mes+"."+ano).getTime());
            Date data_final = new java.sql.Date(formato.parse(dia_final+"."+mes+"."+ano).getTime());
            
            File logoFile = new File("Logo/Logo.png");
            
            Map map = new HashMap();

            map.put("Logo", logoFile.getAbsolutePath());
            // These connections stay open until the try block ends, which is after the fill has
            // used them.
            map.put("Connection1", conn1);
            map.put("Connection2", conn2);
            map.put("Logradouro", rua);
            map.put("Data_Inicial", data_inicial);
            map.put("Data_Final", data_final);
                      

            //constroi caminho para o arquivo .jasper
            String arquivoJasper = Class_Variaveis_Relatorios.FB_RELATORIOS+"/Vendas/Jasper_Vendas_Por_Rua.jasper";
            
            // Fills on a third connection in addition to conn1 and conn2.
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, conn3);
            
            JasperViewer jrviewer = new JasperViewer(rel, false);
            jrviewer.setVisible(true);
            jrviewer.toFront();
        } 
        catch (JRException | SQLException e) 
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_POR_RUA", e.toString());
            IbrOptionpane.Show(null,"Jasper error : " + e.toString());
            // A second, standard Swing dialog shows only the exception message, after the custom
            // dialog.
            JOptionPane.showMessageDialog(null, e.getMessage());
           
        }
        catch (ParseException ex) 
        {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_POR_RUA", ex.toString());
            // Parse failures are not shown to the user; they are only recorded in the error log
            // and the logger.
            Logger.getLogger(Class_Relatorio_Vendas_Por_Rua.class.getName()).log(Level.SEVERE, null, ex);
        } 
       
   }
}
