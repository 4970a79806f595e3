/*
 * Fills the conditional sale receipt report for one id, saves it as a PDF under pdfs/, and then
 * prints it or shows it depending on two settings. When IMPRIME_DIRETO_VENDA is "S" it prints,
 * either through the desktop PDF handler (PADRAO_PDF "S") or through Jasper's printer API, and
 * then offers a second copy. Otherwise it opens the PDF in the desktop viewer or shows a
 * JasperViewer window. Each fill uses two connections: one is passed to the report as the
 * CONNECTION_PROD parameter and the other is the fill's data source.
 */
package condicional;

import banco_de_dados.Class_Conexao;

import java.awt.Desktop;
import java.io.File;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

import variaveis.Class_Variaveis_Condicional;

public class Class_Imprime_Venda_Condicional {

    /**
     * Any failure, including a missing .jasper file, is printed and shown as a dialog with the
     * exception message.
     */
    protected static void Imprime_Condicional(Integer ID) {
        try {
            // Passed to the report as a parameter, so it must stay open for the whole fill. The
            // finally block below closes it even if the fill fails.
            Connection Conn1 = Class_Conexao.GetConnection();
            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("CONDI_ID", ID);
            map.put("CONNECTION_PROD", Conn1);
            //Carregamento do Arquivo Jasper e Chamada do Report de Impressão da Condicional
            String arquivoJasper = Class_Variaveis_Condicional.FB_RELATORIOS + "/Condicional/Imprime_Condicional.jasper";
            JasperPrint rel;
            // The data source for the fill itself; try-with-resources closes it right after
            // filling.
            try (Connection Conn2 = Class_Conexao.GetConnection()) {
                rel = JasperFillManager.fillReport(arquivoJasper, map, Conn2);
            } finally {
                Conn1.close();
            }
            // The PDF is always written, whichever branch follows, and each call overwrites the
            // same file.
            JasperExportManager.exportReportToPdfFile(rel, "pdfs/Condicional.pdf");
            if (Class_Variaveis_Condicional.IMPRIME_DIRETO_VENDA.equals("S")) {
                if (Class_Variaveis_Condicional.PADRAO_PDF.equals("S")) {
                    try {
                        Desktop.getDesktop().print(new File("pdfs/Condicional.pdf"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Page indexes start at 0, so the last page is size minus 1. The false
                    // argument prints without showing a print dialog.
                    int finalPag = rel.getPages().size() - 1;
                    JasperPrintManager.printPages(rel, 0, finalPag, false);
                }
                // The second copy is offered only after direct printing, never after a preview.
                if (JOptionPane.showConfirmDialog(null, "Deseja imprimir a segunda via do comprovante da condicional?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    Imprime_2via(ID);
                }
            } else {
                if (Class_Variaveis_Condicional.PADRAO_PDF.equals("S")) {
                    File pdf = new File("pdfs/Condicional.pdf");
                    try {
                        // Opens the PDF in the system's default application for that file type.
                        Desktop.getDesktop().open(pdf);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        JOptionPane.showMessageDialog(null, "Erro no Desktop: " + ex);
                    }
                } else {
                    // The false argument keeps the application running when the viewer window is
                    // closed.
                    JasperViewer jrviewer = new JasperViewer(rel, false);
                    jrviewer.setVisible(true);
                    jrviewer.toFront();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * Same fill steps as Imprime_Condicional, but with the second-copy template, and it always
     * prints with no preview. It writes to a separate PDF file so the first copy's file is left
     * unchanged.
     */
    private static void Imprime_2via(Integer id) {
        try {
            Connection Conn1 = Class_Conexao.GetConnection();
            File logoFile = new File("Logo/Logo.png");
            Map map = new HashMap();
            map.put("Logo", logoFile.getAbsolutePath());
            map.put("CONDI_ID", id);
            map.put("CONNECTION_PROD", Conn1);
            //Carregamento do Arquivo Jasper e Chamada do Report de Impressão da segunda via da Condicional
            String arquivoJasper = Class_Variaveis_Condicional.FB_RELATORIOS + "/Condicional/Imprime_Condicional_2via.jasper";
            JasperPrint rel;
            try (Connection Conn2 = Class_Conexao.GetConnection()) {
                rel = JasperFillManager.fillReport(arquivoJasper, map, Conn2);
            } finally {
                Conn1.close();
            }
            JasperExportManager.exportReportToPdfFile(rel, "pdfs/Condicional_2via.pdf");
            if (Class_Variaveis_Condicional.PADRAO_PDF.equals("S")) {
                try {
                    Desktop.getDesktop().print(new File("pdfs/Condicional_2via.pdf"));
                } catch (Exception e) {
                    // A desktop print failure is only logged here; no dialog is shown.
                    e.printStackTrace();
                }
            } else {
                int finalPag = rel.getPages().size() - 1;
                JasperPrintManager.printPages(rel, 0, finalPag, false);
            }
        } catch (Exception e) {
            // Unlike the first copy, errors here show only the message, with no stack trace.
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
}
