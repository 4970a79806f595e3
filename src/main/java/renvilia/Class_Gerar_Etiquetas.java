/*
 * Builds a label report from the rows of the Interface_Emitir_Etiquetas table and then shows or
 * prints it. RenviLia fills a shared vector with blank placeholders and then one record per
 * requested copy of each row. It wraps the vector in Class_Etiquetas_Fields, looks up the report
 * file for jasper_id in ETIQUETAS_JASPER, fills the report and writes pdfs/Etiquetas.pdf. Flags in
 * Class_Variaveis_Etiquetas then choose between viewing and printing, either through the PDF or
 * through JasperReports.
 */
package renvilia;

import banco_de_dados.Class_Conexao;

import etiquetas.Interface_Emitir_Etiquetas;

import java.awt.Desktop;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

import variaveis.Class_Variaveis_Etiquetas;

public class Class_Gerar_Etiquetas {
    /**
     * Shared across calls and cleared at the start of each one; the data source iterates this
     * vector directly.
     */
    private static final Vector<Class_Etiquetas_Data_Set> vector = new Vector<>();

    public static void RenviLia(Integer jasper_id){
        try {
            vector.clear();
            // Adds one all-null record per count in txt_pular, e.g. 3 gives three blank labels
            // before the first real one; non-numeric text throws NumberFormatException, which the
            // catch below turns into a dialog.
            for(int i = 0; i < Integer.parseInt(Interface_Emitir_Etiquetas.txt_pular.getText()); i++){
                vector.add(new Class_Etiquetas_Data_Set(null, null, null, null, null, null));
            }
            for(int i = 0; i < Interface_Emitir_Etiquetas.Table.getRowCount(); i++){                     
                // Column 6 holds the copy count for a row, so a value of 2 adds two identical
                // records and 0 adds none.
                for(int x = 0; x < Integer.parseInt(String.valueOf(Interface_Emitir_Etiquetas.Table.getValueAt(i, 6))); x++){
                    String codigo = String.valueOf(Interface_Emitir_Etiquetas.Table.getValueAt(i, 0));
                    // With search type CO the printed code comes from column 1 in place of column
                    // 0; column 1 also fills codigo_alternativo in every case.
                    if(Class_Variaveis_Etiquetas.TIPO_BUSCA_ETIQUETA.equals("CO")) codigo = String.valueOf(Interface_Emitir_Etiquetas.Table.getValueAt(i, 1));
                    vector.add(new Class_Etiquetas_Data_Set(String.valueOf(Interface_Emitir_Etiquetas.Table.getValueAt(i, 2)),
                                                            codigo,
                                                            String.valueOf(Interface_Emitir_Etiquetas.Table.getValueAt(i, 1)),
                                                            String.valueOf(Interface_Emitir_Etiquetas.Table.getValueAt(i, 3)),
                                                            String.valueOf(Interface_Emitir_Etiquetas.Table.getValueAt(i, 4)),
                                                            String.valueOf(Interface_Emitir_Etiquetas.Table.getValueAt(i, 5))));
                }
            }
            JRDataSource dataSource = new Class_Etiquetas_Fields(vector);
            String jasper = "";
            try(Connection conn = Class_Conexao.GetConnection()){                
                // The first matching row's ETIQUETA_JASPER value is used as the compiled report
                // file name passed to fillReport.
                try(PreparedStatement Pstmt = conn.prepareStatement("select ETIQUETA_JASPER from ETIQUETAS_JASPER where ETIQUETA_ID='"+jasper_id+"'")){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()) jasper = rs.getString(1);
                    }
                }
            }
            // No parameter map is passed, so the report receives its values only from the data
            // source fields.
            JasperPrint rel = JasperFillManager.fillReport(jasper, null, dataSource);
            // The PDF is written before any branch runs, so the print-through-Jasper paths still
            // leave this file on disk.
            JasperExportManager.exportReportToPdfFile(rel, "pdfs/Etiquetas.pdf");
            // Any value other than N means printing; PADRAO_PDF equal to S picks the desktop PDF
            // route in both branches.
            if(Class_Variaveis_Etiquetas.IMPRIME_DIRETO_ETIQUETA.equals("N")){
                if(Class_Variaveis_Etiquetas.PADRAO_PDF.equals("S")){
                    File pdf = new File("pdfs/Etiquetas.pdf");
                    try{
                        Desktop.getDesktop().open(pdf);
                    } catch (Exception ex) {
                     ex.printStackTrace();
                     JOptionPane.showMessageDialog(null, "Erro no Desktop: "+ex);
                    }
                }else{
                    // Passing false keeps the JVM running when the viewer window is closed.
                    JasperViewer jrviewer = new JasperViewer(rel, false);
                    jrviewer.setVisible(true);
                    jrviewer.toFront();
                }
            }else{
                if(Class_Variaveis_Etiquetas.PADRAO_PDF.equals("S")){
                    try {
                        Desktop.getDesktop().print(new File("pdfs/Etiquetas.pdf"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }else{
                    // Page indexes are zero-based and inclusive, so a 5-page report prints pages 0
                    // to 4; false skips the print dialog.
                    int finalPag = rel.getPages().size() - 1;
                    JasperPrintManager.printPages(rel, 0, finalPag, false);
                }
            }
        } catch (NumberFormatException | SQLException | JRException e) {
            // Only number-parsing, SQL and report errors reach this dialog; other runtime
            // exceptions propagate to the caller.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
