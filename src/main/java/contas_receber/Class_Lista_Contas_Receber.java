/*
 * Loads accounts receivable into Interface_Contas_Receber.Table. Lista_Contas_Receber first calls
 * Class_Atualiza_Juro.Update_Valor_Juro and resets the selected total. It then builds a query for
 * a client, a supplier or all debtors, optionally limited to a due-date range, and binds its
 * parameters in order. Next it clears and reconfigures the table's columns, headers and renderers,
 * and adds one row per record, using DEVEDOR to turn the client or supplier id into a name with a
 * separate query per row. Afterwards it updates the buttons and the open-items checkbox; any
 * exception stops the load and is shown in a dialog.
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Lista_Contas_Receber 
{
    /**
     * Every query keeps only rows with CONTA_REC_VALOR above zero and CONTA_REC_LOC_EST equal to
     * FINANCEIRO_LOCAL_ESTOQUE, sorted by ascending due date through ORDER.
     */
    protected static void Lista_Contas_Receber(String tipo, String id, 
            String data_inicial,String data_final)
    {
        try
        {
            // VERIFICA SE EXISTE ALTERA JURO  
            Class_Atualiza_Juro.Update_Valor_Juro(tipo, id);
            // The selected total starts at 0 on each load, matching the new rows, which are all
            // added unchecked.
            Interface_Contas_Receber.txt_total_selecionado.setDocument(new Class_Dinheiro_Document());
            Interface_Contas_Receber.txt_total_selecionado.setText("" + 0);
            String QUERY = null;
            String ORDER = "order by CONTA_REC_VENC asc";
            // Valores dos parametros da consulta, na ordem dos '?'
            List<String> parametros = new ArrayList<>();
            // "C" filters by client id and "F" by supplier id; any other tipo ignores id and lists
            // every debtor.
            switch (tipo)
            {
                case "C":
                {
                    QUERY = "select CONTA_REC_ID, CONTA_REC_VENC, "
                    + "CONTA_REC_CLIENTE_ID, CONTA_REC_FORNEC_ID, "
                    + "CONTA_REC_MOTIVO, CONTA_REC_DOC, CONTA_REC_PARCELA,"
                    + " CONTA_REC_PERC_JURO, CONTA_REC_VALOR, "
                    + "CONTA_REC_VALOR_JURO, CONTA_REC_VENDA_ID from "
                            + "CONTAS_RECEBER where CONTA_REC_CLIENTE_ID="
                            + "? and CONTA_REC_VALOR > 0.00 "
                            + "and CONTA_REC_LOC_EST='" 
                            + Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE + "'";                      
                    parametros.add(id);
                    break;
                }
                case "F":
                {
                    QUERY = "select CONTA_REC_ID, CONTA_REC_VENC, "
                            + "CONTA_REC_CLIENTE_ID, CONTA_REC_FORNEC_ID, "
                            + "CONTA_REC_MOTIVO, CONTA_REC_DOC, "
                            + "CONTA_REC_PARCELA, CONTA_REC_PERC_JURO, "
                            + "CONTA_REC_VALOR, CONTA_REC_VALOR_JURO, "
                            + "CONTA_REC_VENDA_ID from CONTAS_RECEBER where "
                            + "CONTA_REC_FORNEC_ID=?"
                            + " and CONTA_REC_VALOR > 0.00 and "
                            + "CONTA_REC_LOC_EST='" + 
                            Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE + "'";
                    parametros.add(id);
                    break;
                }
                default: // Traz todos os registros
                {
                    QUERY = "select CONTA_REC_ID, CONTA_REC_VENC, "
                    + "CONTA_REC_CLIENTE_ID, CONTA_REC_FORNEC_ID, "
                    + "CONTA_REC_MOTIVO, CONTA_REC_DOC, "
                    + "CONTA_REC_PARCELA, CONTA_REC_PERC_JURO, "
                    + "CONTA_REC_VALOR, CONTA_REC_VALOR_JURO, "
                    + "CONTA_REC_VENDA_ID from CONTAS_RECEBER where "
                    + "CONTA_REC_VALOR > 0.00 and CONTA_REC_LOC_EST='" + 
                    Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE + "'";
                    break;
                }
            }
            // The range applies only when both dates are given; a single date adds no filter. The
            // two values are added after id, matching the order of the '?' marks.
            if(data_inicial != null && data_final != null)
            {
                QUERY = QUERY + "and CONTA_REC_VENC between ? and ? ";
                parametros.add(data_inicial);
                parametros.add(data_final);
            }
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement(QUERY + ORDER,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, 
                    ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT))
            {
                // JDBC parameter indexes start at 1, so list entry i binds to placeholder i + 1. A
                // client query with dates binds id, data_inicial and data_final to 1, 2 and 3, all
                // as strings.
                for (int i = 0; i < parametros.size(); i++)
                {
                    Pstmt.setString(i + 1, parametros.get(i));
                }
                try (ResultSet rs = Pstmt.executeQuery()) 
                {
                    DefaultTableModel table = (DefaultTableModel) Interface_Contas_Receber.Table.getModel();
                    // Existing rows are dropped and the model is forced to 11 columns, matching
                    // the 11 header labels and the 11 values in each added row.
                    table.setNumRows(0);
                    table.setColumnCount(11);
                    String[] header = {"ID", "Vencimento", "Devedor", "Observações", 
                        "Documento", "Parcela", "% Juro", "Valor Total", 
                        "Valor do Juro", "Venda", ""};
                    // The loop indexes header by view column, so it relies on the view having at
                    // most the 11 columns set above.
                    for (int i = 0; i < Interface_Contas_Receber.Table.getColumnCount(); i++)
                    {
                        TableColumn column = Interface_Contas_Receber.Table.getTableHeader().getColumnModel().getColumn(i);
                        column.setHeaderValue(header[i]);
                    }
                    // The header is 25 pixels tall and as wide as the scroll pane, with a gray
                    // rounded border.
                    Interface_Contas_Receber.Table.getTableHeader().setPreferredSize(new Dimension(Interface_Contas_Receber.jScrollPane1.getWidth(), 25));
                    Interface_Contas_Receber.Table.getTableHeader().setBorder(new LineBorder(new Color(102, 102, 102), 1, true));
                    Font f = new Font("Verdana", Font.PLAIN, 10);
                    Color c = new Color(224, 224, 224);
                    DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
                    headerRenderer.setBackground(c);
                    headerRenderer.setFont(f);
                    TableColumn tc = Interface_Contas_Receber.Table.getColumnModel().getColumn(10);
                    tc.setHeaderRenderer(Interface_Contas_Receber.Table.getDefaultRenderer(Boolean.class));
                    // Every column gets the gray Verdana header renderer, which also replaces the
                    // Boolean renderer just set on column 10.
                    for (int i = 0; i < Interface_Contas_Receber.Table.getModel().getColumnCount(); i++) 
                    {
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
                    }
                    // Column 10 is set last so the loop above does not overwrite its checkbox
                    // header. Its index must match the position of the false value at the end of
                    // each row.
                    Interface_Contas_Receber.Table.getColumnModel().getColumn(10).setHeaderRenderer(
                            new Class_CheckBox_Table_Header(Interface_Contas_Receber.Table.getTableHeader(),10));
                    // Sets fixed preferred widths for the 11 columns and makes each one
                    // non-resizable.
                    if (Interface_Contas_Receber.Table.getColumnModel().getColumnCount() > 0) 
                    {
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(0).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(1).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(1).setPreferredWidth(170);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(2).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(2).setPreferredWidth(400);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(3).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(3).setPreferredWidth(250);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(4).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(4).setPreferredWidth(150);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(5).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(5).setPreferredWidth(150);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(6).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(6).setPreferredWidth(150);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(7).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(7).setPreferredWidth(150);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(8).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(8).setPreferredWidth(150);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(9).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(9).setPreferredWidth(80);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(10).setResizable(false);
                        Interface_Contas_Receber.Table.getColumnModel().getColumn(10).setPreferredWidth(40);
                    }
                    // Multiple-interval selection lets the user pick several non-adjacent rows.
                    Interface_Contas_Receber.Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                    //Set Renderização       
                    Interface_Contas_Receber.Table.setDefaultRenderer(Object.class, new Table_Render_Receber());
                    // The reconfigured table is placed back into the scroll pane before rows are
                    // added.
                    Interface_Contas_Receber.jScrollPane1.setViewportView(Interface_Contas_Receber.Table);                    
                    String devedor;
                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    while (rs.next()) 
                    {  
                        // A row with a client id is named from CLIENTES. Otherwise the supplier id
                        // in column 4 is looked up in FORNECEDORES, and DEVEDOR returns "" when
                        // that id is null too.
                        if (rs.getString(3) != null)
                        {
                            devedor = DEVEDOR("C", rs.getString(3));
                        }
                        else
                        {
                            devedor = DEVEDOR("F", rs.getString(4));
                        }
                        // Money columns get two decimals in the default locale, then any comma
                        // becomes a dot: 12.5 gives "12,50" under a comma locale and ends as
                        // "12.50". The due date shows as dd/MM/yyyy and the last cell starts
                        // unchecked.
                        table.addRow(new Object[] { rs.getString(1), df.format(rs.getDate(2)), 
                            devedor, rs.getString(5), rs.getString(6), rs.getString(7),                        
                        String.format("%.02f",rs.getDouble(8)).replace(",", "."), 
                        String.format("%.02f",rs.getDouble(9)).replace(",", "."),
                        String.format("%.02f",rs.getDouble(10)).replace(",", "."),
                        rs.getString(11), false});
                    }
                }
            }  
            // These run only after a complete load, since any exception jumps to the catch below;
            // check_em_aberto is ticked.
            Class_Enable_Button.Enable_Button(true, false);
            Interface_Contas_Receber.check_em_aberto.setSelected(true);
        }
        catch(Exception e)
        {
            // Any exception from the interest update, the query or a row stops the load, keeps the
            // rows already added, and is printed and shown.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Looks up one debtor name for tipo "C" or "F" and opens its own connection on each call, so
     * each listed row costs one extra query.
     */
    private static String DEVEDOR (String tipo, String id)
    {
        try
        {
            String SQL = "";
            String devedor = "";
            // A null id skips the query and returns "", as does a missing row.
            if (id != null)
            {
                switch (tipo) 
                {
                    case "C":
                    {
                        SQL = "select CLIENTE_NOME from CLIENTES where"
                                + " CLIENTE_ID=?";

                        break;
                    }
                    case "F":
                    {
                        SQL = "select FORNECEDOR_NOME from FORNECEDORES"
                                + " where FORNECEDOR_ID=?";
                        break;
                    } 
                }
                // Writes tipo, id and SQL to standard output on every call.
                System.out.println("tipo " + tipo);
                System.out.println("id " + id);
                System.out.println("SQL " + SQL);
                try (Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt = conn.prepareStatement(SQL))
                {
                    Pstmt.setString(1, id);
                    try (ResultSet rs = Pstmt.executeQuery()) 
                    {
                        if (rs.next()) 
                        {
                            devedor = rs.getString(1); 
                        }
                    }
                }
            }
            return devedor;
        }
        catch(Exception e)
        {
            // Errors are shown in a dialog but return "", so the caller still adds the row with an
            // empty debtor.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
            
            return "";
        }    
    }
}
