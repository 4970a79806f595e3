/*
 * Builds and outputs a payment receipt for one debtor. Imprime_Comprovante formats today's date,
 * the payment date and the amount, and asks Pendente for the debtor's outstanding total. It puts
 * these, with logo paths and three open connections, into a JasperReports parameter map. It fills
 * the compiled template chosen by via and always exports the result to
 * pdfs/Imprime_Comprovante.pdf. Depending on the IMPRIME_DIRETO_COMPROVANTE and PADRAO_PDF
 * settings, it then opens the PDF, shows it in a JasperViewer, or prints it after a yes/no prompt.
 * Errors are reported through dialogs or the logger and are not thrown to the caller.
 */
package contas_receber;

import banco_de_dados.Class_Conexao;

import java.awt.Desktop;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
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
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

import plugins.Class_Valor_Por_Extenso;

import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Imprime_Comprovante 
{
    protected static void Imprime_Comprovante(Integer devedor_id, String nome, 
            String cpf, Double valor, String ids, Integer via, String pagamento,
            String parcelas, String VALORES)
    {
        // Four connections are opened: three are passed to the template as the Connection1 to
        // Connection3 parameters, and connRel fills the main report. All of them are closed when
        // this block ends, after the report has been filled and output.
        try (Connection conn1 = Class_Conexao.GetConnection();
             Connection conn2 = Class_Conexao.GetConnection();
             Connection conn3 = Class_Conexao.GetConnection();
             Connection connRel = Class_Conexao.GetConnection())
        {
            // Today's DATA and DATA_PAGAMENTO both use the EEE, d MMM yyyy pattern, with the
            // default locale's day and month names, so both read alike on the receipt.
            SimpleDateFormat date = new SimpleDateFormat("EEE, d MMM yyyy");
            Calendar c = new GregorianCalendar();
            String DATA = date.format(c.getTime());            
            String DATA_PAGAMENTO = null;
            // A blank pagamento leaves DATA_PAGAMENTO null in the map. Otherwise it must be
            // dd/MM/yyyy; any other text throws ParseException, which is only logged, so no
            // receipt is produced.
            if (!pagamento.trim().isEmpty())
            {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Date DATA_PGT = new Date(format.parse(pagamento).getTime());
                DATA_PAGAMENTO = date.format(DATA_PGT);
            }
            // The amount goes through BigDecimal into the default locale's currency format for
            // VALOR_REAIS, while VALOR_DESC gets the same amount in words from
            // Class_Valor_Por_Extenso.
            BigDecimal decimal = new BigDecimal(valor);        
            NumberFormat nf = NumberFormat.getCurrencyInstance();
            String Valor_Reais = nf.format(decimal);
            // Calendar.MONTH counts from 0, the "MM" pattern below from 1.
            String mes = String.format("%02d", c.get(Calendar.MONTH) + 1);
            int ano = c.get(Calendar.YEAR);            
            SimpleDateFormat formato = new SimpleDateFormat("MM.yyyy");
            // referente is midnight of the first day of the current month: month index 2 gives mes
            // "03", and parsing "03." plus the year with MM.yyyy yields day 1 of that month.
            Date referente = new Date(formato.parse(mes + "." + ano).getTime());
            String arquivoJasper = null;
            File logoFile = new File("Logo/Logo.png");
            File inf_one = new File("Logo/Inf_1.png");
            File inf_two = new File("Logo/Inf_2.png");
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("Inf_One", inf_one.getAbsolutePath());
            map.put("Inf_Two", inf_two.getAbsolutePath());
            map.put("NOME", nome);
            map.put("CPF", cpf);
            map.put("VALOR_DESC", Class_Valor_Por_Extenso.
                    Valor_Extenso(valor));
            map.put("VALOR_REAIS", Valor_Reais);
            map.put("DATA", DATA);
            // Pendente runs its own query on a separate connection while the map is built, before
            // the report is filled.
            map.put("PENDENTE", Pendente(devedor_id));
            map.put("IDS", ids);
            map.put("PARCELAS", parcelas);
            map.put("VALORES", VALORES);
            map.put("DATA_PAGAMENTO", DATA_PAGAMENTO);
            map.put("DEVEDOR_ID", devedor_id);
            map.put("REFERENTE", referente);
            map.put("Connection1", conn1);
            map.put("Connection2", conn2);
            map.put("Connection3", conn3);
            // IDS_RECEBIMENTOS is ids with the square brackets removed, e.g. "[4, 7]" becomes "4,
            // 7", while IDS keeps them.
            map.put("IDS_RECEBIMENTOS", ids.replace("[", "").replace("]",""));
            // via 1 picks Imprime_Comprovante.jasper and via 2 picks
            // Imprime_Comprovante_2_Via.jasper, both under FB_RELATORIOS/Contas Receber.
            if(via == 1)
            {
                arquivoJasper = Class_Variaveis_Contas_Receber.FB_RELATORIOS + "/Contas Receber/Imprime_Comprovante.jasper";
            }
            else if (via == 2)
            {
                arquivoJasper = Class_Variaveis_Contas_Receber.FB_RELATORIOS + "/Contas Receber/Imprime_Comprovante_2_Via.jasper";
            }   
            JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, connRel);
            // The PDF is written on every call and overwrites the previous one at the same
            // relative path. Both the open and print branches below read this file back.
            JasperExportManager.exportReportToPdfFile(rel, "pdfs/Imprime_Comprovante.pdf");   
            // IMPRIME_DIRETO_COMPROVANTE "N" only displays the receipt; any other value asks the
            // user whether to print it.
            if (Class_Variaveis_Contas_Receber.IMPRIME_DIRETO_COMPROVANTE.equals("N"))
            {
                if (Class_Variaveis_Contas_Receber.PADRAO_PDF.equals("S")) // SE FOR PADRAO PDF ABRE O ARQUIVO PDF
                {
                    //define o arquivo a ser aberto
                    File pdf = new File("pdfs/Imprime_Comprovante.pdf");
                    
                    try 
                    {
                        Desktop.getDesktop().open(pdf);
                    } 
                    catch (Exception ex) 
                    {
                        ex.printStackTrace();
                        // A failure to open the PDF is printed and shown to the user; the file
                        // itself was already exported.
                        JOptionPane.showMessageDialog(null, "Erro no Desktop: "+ ex);
                    }
                }
                else
                {
                    JasperViewer jrviewer = new JasperViewer(rel, false);
                    jrviewer.setVisible(true);
                    jrviewer.toFront();
                }
            }
            else
            {
                //Imprime direto
                int RESP_IMPRESSAO = JOptionPane.showConfirmDialog(null,
                        "Deseja imprimir o comprovante deste pagamento?", "PERGUNTA "
                                + "DO SISTEMA", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                if (RESP_IMPRESSAO == JOptionPane.YES_OPTION)
                {  
                    if (Class_Variaveis_Contas_Receber.PADRAO_PDF.equals("S")) // SE FOR PADRAO PDF IMPRIME O ARQUIVO PDF
                    {
                        try
                        {
                            Desktop.getDesktop().print(new File
                            ("pdfs/Imprime_Comprovante.pdf"));
                        } 
                        catch (Exception e )
                        {
                          // A failure to print the PDF is only written to the standard error
                          // stream, with no dialog.
                          e.printStackTrace();
                        }
                    }
                    else
                    {
                        // Page indexes run from 0, so the last one is size minus 1; a two-page
                        // receipt prints pages 0 to 1. The false argument sends it to the printer
                        // without a print dialog.
                        int finalPag = rel.getPages().size() - 1;
                        JasperPrintManager.printPages(rel, 0, finalPag, false);
                    }
                }
            }
        }
        catch (JRException e) // CATCH PADRAO PARA O JASPER
        {
            // Fill, export and print errors from JasperReports end here as a message dialog.
            JOptionPane.showMessageDialog(null, e.getMessage());
        } 
        catch (ParseException ex) 
        {
            Logger.getLogger(Class_Imprime_Comprovante.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
        catch (SQLException e)
        {
            // SQLException here comes from opening or closing the four connections.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Returns the sum of CONTA_REC_VALOR plus the sum of CONTA_REC_VALOR_JURO over every
     * CONTAS_RECEBER row of client devedor_id; e.g. values 100 and 50 with interest 10 give 160.
     */
    protected static Double Pendente(Integer devedor_id)
    {
        Double value = 0.00;
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select SUM"
                    + "(CONTA_REC_VALOR), SUM(CONTA_REC_VALOR_JURO) from "
                            + "CONTAS_RECEBER where CONTA_REC_CLIENTE_ID="
                            + "'" + devedor_id + "'"))
        {
            try (ResultSet rs = Pstmt.executeQuery()) 
            {
                if (rs.next()) 
                {
                    // SUM over no rows is SQL NULL, which getDouble reads as 0, so a client with
                    // no rows gives 0.0. An SQL error before this line shows a dialog and also
                    // returns 0.0.
                    value = rs.getDouble(1) + rs.getDouble(2);
                }
            }
        }
        catch (SQLException e)
        {
            JOptionPane.showMessageDialog(null,e.toString());
        } 
        return value;
    }   
}
