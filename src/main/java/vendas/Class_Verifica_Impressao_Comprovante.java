/*
 * Decides whether to print a saved sale's receipt and produces it from a compiled JasperReports
 * template: Verifica_Impressao_Comprovante prints at once or asks first depending on
 * IMPRIME_DIRETO_VENDA, and Imprime_Venda fills the report, writes pdfs/Venda.pdf, then prints or
 * shows it according to IMPRIME_DIRETO_VENDA and PADRAO_PDF.
 */
package vendas;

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

import variaveis.Class_Variaveis_Vendas;

/**
 * The sale receipt: printed at once when the terminal prints sales directly, otherwise offered to
 * the user (same job as condicional.Class_Verifica_Impressao_Comprovante_Condicional for VENDAS).
 */
public class Class_Verifica_Impressao_Comprovante {

    public static void Verifica_Impressao_Comprovante(Integer venda_id) {
        if (venda_id == null) {
            return;
        }
        // With "S" the receipt prints without a question; otherwise a No answer only moves focus
        // back to the product search field.
        if (Class_Variaveis_Vendas.IMPRIME_DIRETO_VENDA.equals("S")) {
            Imprime_Venda(venda_id);
        } else if (JOptionPane.showConfirmDialog(null, "Deseja imprimir o comprovante de venda?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            Imprime_Venda(venda_id);
        } else if (Interface_Vendas.Table_Venda != null) {
            Interface_Vendas.txt_produto_busca.grabFocus();
        }
    }

    /** Fills /Vendas/Imprime_Venda.jasper for the sale into pdfs/Venda.pdf and prints or shows it. */
    private static void Imprime_Venda(Integer venda_id) {
        // Two connections: conn fills the main report and conn_prod goes in as the CONNECTION_PROD
        // parameter; both close when the block ends, after filling.
        try (Connection conn = Class_Conexao.GetConnection(); Connection conn_prod = Class_Conexao.GetConnection()) {
            Map<String, Object> map = new HashMap<>();
            map.put("Logo", new File("Logo/Logo.png").getAbsolutePath());
            map.put("VENDA_ID", venda_id);
            map.put("CONNECTION_PROD", conn_prod);
            JasperPrint rel = JasperFillManager.fillReport(Class_Variaveis_Vendas.FB_RELATORIOS + "/Vendas/Imprime_Venda.jasper", map, conn);
            new File("pdfs").mkdirs();
            // The PDF is written even when Jasper prints the pages, and each sale overwrites the
            // same file relative to the working directory.
            JasperExportManager.exportReportToPdfFile(rel, "pdfs/Venda.pdf");
            if (Class_Variaveis_Vendas.IMPRIME_DIRETO_VENDA.equals("S")) {
                if (Class_Variaveis_Vendas.PADRAO_PDF.equals("S")) {
                    Desktop.getDesktop().print(new File("pdfs/Venda.pdf"));
                } else if (!rel.getPages().isEmpty()) {
                    // false prints every page without a print dialog; a report with no pages
                    // prints nothing.
                    JasperPrintManager.printPages(rel, 0, rel.getPages().size() - 1, false);
                }
            } else if (Class_Variaveis_Vendas.PADRAO_PDF.equals("S")) {
                Desktop.getDesktop().open(new File("pdfs/Venda.pdf"));
            } else {
                // false keeps the application running when the viewer is closed.
                JasperViewer jrviewer = new JasperViewer(rel, false);
                jrviewer.setVisible(true);
                jrviewer.toFront();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
