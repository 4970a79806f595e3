/*
 * Renders a stored quote with JasperReports, either in an on-screen viewer or as a PDF handed to
 * the e-mail sender. Both paths open two connections, pass the logo path, the quote id and one
 * connection as report parameters, and fill a compiled template with the other connection. The
 * viewer path picks one of four templates from a per-machine setting read by Impressao, while the
 * PDF path uses only the first template. Errors are shown in a message dialog instead of being
 * thrown.
 */
package orcamentos;

import banco_de_dados.Class_Conexao;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import variaveis.Class_Variaveis_Orcamentos;

public class Class_Imprimir_Orcamento{
    
    protected static void Imprime_Orcamento(Integer id){
        try (Connection Conn1 = Class_Conexao.GetConnection(); Connection Conn2 = Class_Conexao.GetConnection()) {
                File logoFile = new File("Logo/Logo.png");
                
                // The logo is passed as an absolute path resolved against the working directory,
                // so Logo/Logo.png must sit under the folder the program is started from.
                Map map = new HashMap();
                map.put( "Logo", logoFile.getAbsolutePath());
                map.put("ORCAMENTO_ID", id);
                map.put("CONNECTION_PROD",Conn1);                
                
                String arquivoJasper = null;
                
                // Impressao() runs again for every branch tested, so a setting of 4 costs four
                // queries; any other value, including the 0 returned when no row matches, leaves
                // arquivoJasper null.
                if(Impressao() == 1) {
                        arquivoJasper = Class_Variaveis_Orcamentos.FB_RELATORIOS+"/Orcamentos/Imprime_Orcamento.jasper";
                    }else if(Impressao() == 2) {
                        arquivoJasper = Class_Variaveis_Orcamentos.FB_RELATORIOS+"/Orcamentos/Imprime_Orcamento_Model_2.jasper";
                    }else if(Impressao() == 3) {
                        arquivoJasper = Class_Variaveis_Orcamentos.FB_RELATORIOS+"/Orcamentos/Imprime_Orcamento_Model_3.jasper";
                    }else if(Impressao() == 4) {
                        arquivoJasper = Class_Variaveis_Orcamentos.FB_RELATORIOS+"/Orcamentos/Imprime_Orcamento_Model_4.jasper";
                    }

                // A second connection is used here in addition to the one placed in the map;
                // both are closed at the end of this method.
                JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, Conn2);

                // The false argument keeps closing the viewer from ending the application; the
                // viewer holds the already filled JasperPrint, so closing both connections
                // afterwards does not affect what it shows.
                JasperViewer jrviewer = new JasperViewer(rel, false);
                jrviewer.setVisible(true);

                jrviewer.toFront();

            } catch (Exception e) {
                JOptionPane.showMessageDialog (null, e.toString());
            }            
    }
    
    /**
     * Matches SYSTEM_ID as text against CONFIG_MAC and returns the first row's template number; it
     * returns 0 when no row matches, when the column is SQL NULL, or after reporting a query
     * failure.
     */
    private static Integer Impressao() {
 
        int info = 0;

        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(
                                        "select CONFIG_IMPR_ORCAMENTO from CONFIGURACOES "
                                      + "where CONFIG_MAC=?")) {
            Pstmt.setString(1, String.valueOf(Class_Variaveis_Orcamentos.SYSTEM_ID));
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    info = rs.getInt(1);
                }
            }

        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

        return info;
    }
    
    /**
     * novo chooses which screen's console shows the progress text and is forwarded unchanged to
     * Enviar_Email; only JasperReports and SQL errors are caught here.
     */
    protected static void Gera_Orcamento_PDF(Integer id, boolean novo){
        try (Connection Conn1 = Class_Conexao.GetConnection(); Connection Conn2 = Class_Conexao.GetConnection()) {
                if(novo == true){
                    Interface_Novo_Orcamento.txt_console_envio.setText("Aguarde... o sistema está gerando o orçamento no formato PDF!");
                }else{
                    Interface_Enviar_Orcamento_Email.txt_console_envio_orcamento.setText("Aguarde... o sistema está gerando o orçamento no formato PDF!");
                }                
                File logoFile = new File("Logo/Logo.png");
                
                Map map = new HashMap();
                map.put( "Logo", logoFile.getAbsolutePath());
                map.put("ORCAMENTO_ID", id);
                map.put("CONNECTION_PROD",Conn1);                
                
                String arquivoJasper = Class_Variaveis_Orcamentos.FB_RELATORIOS+"/Orcamentos/Imprime_Orcamento.jasper";
                
                JasperPrint rel = JasperFillManager.fillReport(arquivoJasper, map, Conn2);
                                
                // The PDF goes to java.io.tmpdir; the same path is handed to the e-mail sender.
                JasperExportManager.exportReportToPdfFile(rel, new File(System.getProperty("java.io.tmpdir"), "Orçamento.pdf").getPath());
                
                // The file name is fixed, so each run overwrites the previous PDF in the temp
                // directory before it is sent.
                Class_Envio_Orcamento_Email.Enviar_Email(new File(System.getProperty("java.io.tmpdir"), "Orçamento.pdf").getPath(), novo);
                
            } catch (JRException | SQLException e) {
                JOptionPane.showMessageDialog (null, e.toString());
            } 
    }
}
