/*
 * Loads the received-payment history for the current stock location into the shared table on
 * Interface_Contas_Receber. Lista_NorlaRen builds one of three queries over CONTAS_RECEBER joined
 * to NORLAREN and FORMAS_PAGAMENTO, adds an optional date range and binds the parameters in the
 * same order the placeholders were appended. It then clears and restyles the table and adds one
 * row per record. For each row, DEVEDOR runs a separate query on a new connection to turn the
 * client or supplier id into a name. On success it calls Class_Enable_Button and ticks
 * check_pagas; any failure is printed and shown in a dialog.
 */
package contas_receber;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Lista_NorlaRen {

    /**
     * With tipo "C" the list is filtered by client id, with "F" by supplier id, and any other
     * value lists every record at the location and ignores id. The dates are bound as strings, so
     * they must be in a form the database can compare with CONTA_REC_HIST_DATA.
     */
    protected static void Lista_NorlaRen(String tipo, String id, String data_inicial, String data_final){
        
        try {
            
            // A fresh Class_Dinheiro_Document is installed and the field set to "0", so a total
            // left over from the previous listing is cleared before the new rows arrive.
            Interface_Contas_Receber.txt_total_selecionado.setDocument(new Class_Dinheiro_Document());
            Interface_Contas_Receber.txt_total_selecionado.setText("0");
            
            // ORDER is appended only when the statement is prepared, after the optional date
            // clause, so every filter stays inside the where clause; each base query ends with a
            // space so the appended "and" joins cleanly.
            String QUERY, ORDER = "order by CONTA_REC_HIST_DATA asc";
            // A null tipo throws NullPointerException here, which the outer catch reports in a
            // dialog.
            switch (tipo) {
                
                case "C":
                    
                    QUERY = "select CONTA_REC_HIST_ID, CONTA_REC_HIST_DATA, CONTA_REC_CLIENTE_ID, CONTA_REC_FORNEC_ID, CONTA_REC_DOC, CONTA_REC_PARCELA, CONTA_REC_HIST_VALOR, CONTA_REC_HIST_JURO, CONTA_REC_HIST_DESC, CONTA_REC_HIST_INF, CONTA_REC_VENDA_ID from CONTAS_RECEBER inner join NORLAREN on CONTAS_RECEBER.CONTA_REC_ID = NORLAREN.CONTA_REC_ID inner join FORMAS_PAGAMENTO on NORLAREN.CONTA_REC_HIST_F_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID where CONTAS_RECEBER.CONTA_REC_CLIENTE_ID=? and CONTA_REC_LOC_EST='"+Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE+"' ";
                         
                    break;
                
                case "F":
                    
                    QUERY = "select CONTA_REC_HIST_ID, CONTA_REC_HIST_DATA, CONTA_REC_CLIENTE_ID, CONTA_REC_FORNEC_ID, CONTA_REC_DOC, CONTA_REC_PARCELA, CONTA_REC_HIST_VALOR, CONTA_REC_HIST_JURO, CONTA_REC_HIST_DESC, CONTA_REC_HIST_INF, CONTA_REC_VENDA_ID from CONTAS_RECEBER inner join NORLAREN on CONTAS_RECEBER.CONTA_REC_ID = NORLAREN.CONTA_REC_ID inner join FORMAS_PAGAMENTO on NORLAREN.CONTA_REC_HIST_F_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID where CONTAS_RECEBER.CONTA_REC_FORNEC_ID=? and CONTA_REC_LOC_EST='"+Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE+"' ";
                    
                    break;
                
                default:
                    
                    QUERY = "select CONTA_REC_HIST_ID, CONTA_REC_HIST_DATA, CONTA_REC_CLIENTE_ID, CONTA_REC_FORNEC_ID, CONTA_REC_DOC, CONTA_REC_PARCELA, CONTA_REC_HIST_VALOR, CONTA_REC_HIST_JURO, CONTA_REC_HIST_DESC, CONTA_REC_HIST_INF, CONTA_REC_VENDA_ID from CONTAS_RECEBER inner join NORLAREN on CONTAS_RECEBER.CONTA_REC_ID = NORLAREN.CONTA_REC_ID inner join FORMAS_PAGAMENTO on NORLAREN.CONTA_REC_HIST_F_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID where CONTA_REC_LOC_EST='"+Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE+"' ";
                    
                    break;
            }
            
            // Both dates are needed; if only one is given, no date filter is applied at all.
            if (data_inicial != null && data_final != null) {
                
                QUERY = QUERY+"and CONTA_REC_HIST_DATA between ? and ? ";
            }
            
            // The cursor is scrollable, read-only and held over commits, although the loop below
            // only reads it forward once.
            try(Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(QUERY+ORDER, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT)){
                
                // Placeholder counter, following the order in which clauses were added: with "C"
                // and both dates, id is 1 and the dates are 2 and 3; with another tipo and both
                // dates, the dates are 1 and 2.
                int parametro = 1;
                // Only the client and supplier queries filter by the debtor id
                if (tipo.equals("C") || tipo.equals("F")) {
                    Pstmt.setString(parametro++, id);
                }
                
                if (data_inicial != null && data_final != null) {
                    Pstmt.setString(parametro++, data_inicial);
                    // No increment here because the end date is always the last placeholder.
                    Pstmt.setString(parametro, data_final);
                }
                
                try (ResultSet rs = Pstmt.executeQuery()) {
                
                    DefaultTableModel table = (DefaultTableModel) Interface_Contas_Receber.Table.getModel();
                    // Old rows are dropped before refilling, and the model is fixed at 11 columns
                    // to match the 11 header labels and the 11 values added per row.
                    table.setNumRows(0);
                    table.setColumnCount(11);
                    
                    String[] header = new String[]{"ID", "Data", "Hora", "Devedor", "Documento", "Parcela", "Valor Recebido", "Desconto", "Inf. Add", "Venda", ""};
                    // Header labels are assigned by column position through the header's column
                    // model.
                    for (int i = 0; i < Interface_Contas_Receber.Table.getColumnCount(); i++) {
                        TableColumn name = Interface_Contas_Receber.Table.getTableHeader().getColumnModel().getColumn(i); name.setHeaderValue(header[i]);
                    }
                    
                    Interface_Contas_Receber.Table.getTableHeader().setPreferredSize(new Dimension(Interface_Contas_Receber.jScrollPane1.getWidth(), 25));
                    Interface_Contas_Receber.Table.getTableHeader().setBorder(new LineBorder(new Color(102, 102, 102), 1, true));
                    
                    Font f = new Font("Verdana", Font.PLAIN, 10);
                    Color c = new Color(224, 224, 224);
                    
                    DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
                    headerRenderer.setBackground(c);
                    headerRenderer.setFont(f);
                    
                    TableColumn tc = Interface_Contas_Receber.Table.getColumnModel().getColumn(10); tc.setHeaderRenderer(Interface_Contas_Receber.Table.getDefaultRenderer(Boolean.class));
                    
                    // Every header gets the grey Verdana renderer; column 10 is replaced straight
                    // after with a checkbox header tied to the table header and column index 10.
                    for (int i = 0; i < Interface_Contas_Receber.Table.getModel().getColumnCount(); i++) {
                        
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
                    }
                    
                    Interface_Contas_Receber.Table.getColumnModel().getColumn(10).setHeaderRenderer(new Class_CheckBox_Table_Header(Interface_Contas_Receber.Table.getTableHeader(), 10));
                    
                    // Widths are fixed and columns cannot be resized; column 0 keeps its default
                    // width.
                    if (Interface_Contas_Receber.Table.getColumnModel().getColumnCount() > 0) {
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(0).setResizable(false);

                        Interface_Contas_Receber.Table.getColumnModel().getColumn(1).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(1).setPreferredWidth(150);
                        
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(2).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(2).setPreferredWidth(120);
                        
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(3).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(3).setPreferredWidth(400);
                        
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(4).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(4).setPreferredWidth(200);

                        Interface_Contas_Receber.Table.getColumnModel().getColumn(5).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(5).setPreferredWidth(200);

                        Interface_Contas_Receber.Table.getColumnModel().getColumn(6).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(6).setPreferredWidth(180);
                        
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(7).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(7).setPreferredWidth(180);
                        
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(8).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(8).setPreferredWidth(300);
                        
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(9).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(9).setPreferredWidth(80);
                        
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(10).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(10).setPreferredWidth(40);
                        
                    }
                    // Several row ranges can be selected at once, and Table_Render_Recebidas draws
                    // every Object cell.
                    Interface_Contas_Receber.Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                    Interface_Contas_Receber.Table.setDefaultRenderer(Object.class, new Table_Render_Recebidas());
                    Interface_Contas_Receber.jScrollPane1.setViewportView(Interface_Contas_Receber.Table);
                    
                    SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
                                          
                    // Each record becomes one row. "Valor Recebido" is value plus interest
                    // (columns 7 and 8): 100.0 plus 2.5 gives "102.50". String.format uses the
                    // default locale, which may write "102,50", so commas are turned into dots.
                    // Column 9 fills "Desconto", and the last cell starts as an unticked checkbox.
                    while (rs.next()) { 
                        
                        String devedor;
                        // A non-null client id selects the client name; otherwise the supplier id
                        // in column 4 is looked up.
                        if (rs.getString(3) != null) {
                            
                            devedor = DEVEDOR("C", rs.getString(3));
                            
                        } else {
                            devedor = DEVEDOR("F", rs.getString(4));
                        }
                        
                        // Hour and date both come from column 2; the hour is read as a timestamp,
                        // so the time of day is kept.
                        table.addRow(new Object[]{

                            rs.getString(1),
                            date.format(rs.getDate(2)),
                            time.format(rs.getTimestamp(2)),
                            devedor,
                            rs.getString(5),
                            rs.getString(6),
                            String.format("%.02f", (rs.getDouble(7))+(rs.getDouble(8))).replace(",", "."),
                            String.format("%.02f", (rs.getDouble(9))).replace(",", "."),
                            rs.getString(10),
                            rs.getString(11),
                            false
                        });
                    }
                }
            
            }
            
            // Reached only when loading finished without an exception.
            Class_Enable_Button.Enable_Button(false, false);
            Interface_Contas_Receber.check_pagas.setSelected(true);
            
        } catch (Exception e) {

            // Rows already added before a failure stay in the table, since it was cleared first.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Returns the name from the first matching row, or "" when nothing matches or the query fails;
     * each call opens and closes its own connection.
     */
    private static String DEVEDOR(String tipo, String id) {

        try {
            
            String SQL = "";
            switch (tipo) {

                case "C":

                    SQL = "select CLIENTE_NOME from CLIENTES where CLIENTE_ID=?";

                    break;

                case "F":
                    
                    SQL = "select FORNECEDOR_NOME from FORNECEDORES where FORNECEDOR_ID=?";
                    
                    break;
            }
            
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(SQL)){
               
                Pstmt.setString(1, id);
                
                try (ResultSet rs = Pstmt.executeQuery()) {
                
                    // The loop returns on the first row, so at most one name is read.
                    while (rs.next()) {

                        return rs.getString(1);
                    }
                }
            }
            
        } catch (Exception e) {

            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        // Reached when no row matched or after an error was reported.
        return "";
    }
    
}
