/*
 * Loads the history of paid installments (CONTAS_PAGAR joined with CONTAS_PAGAS and
 * FORMAS_PAGAMENTO) into the shared static table on Interface_Contas_Pagar. Rows can be filtered
 * by client, by supplier or by neither, and optionally by a date range. Lista_Contas_Pagas builds
 * and binds the query, resets and styles the table, then adds one row per result. For each row it
 * calls CREDOR, which opens its own connection to look up the creditor's name. Errors from either
 * method are shown in a message dialog rather than thrown to the caller.
 */
package contas_pagar;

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

import variaveis.Class_Variaveis_Contas_Pagar;

public class Class_Lista_Contas_Pagas {

    /**
     * A tipo of "C" filters by client id and "F" by supplier id; any other non-null value ignores
     * id. A null tipo makes the switch throw a NullPointerException, which the outer catch
     * reports. The dates are bound as strings exactly as received.
     */
    protected static void Lista_Contas_Pagas(String tipo, String id, String data_inicial, String data_final) {

        try {

            // The selected-total field gets a fresh document and is reset to "0" on every reload.
            Interface_Contas_Pagar.txt_total_selecionado.setDocument(new Class_Dinheiro_Document());
            Interface_Contas_Pagar.txt_total_selecionado.setText("0");

            String QUERY, ORDER = "order by CONTA_PAG_HIST_DATA asc";
            String SQL;

            // valores bindados na ordem em que aparecem os "?" na consulta
            List<String> parametros = new ArrayList<>();

            // Each branch adds at most one value to parametros, and it is added before any dates.
            // This keeps the list order in step with the order of the "?" placeholders in QUERY.
            switch (tipo) {

                case "C":
                    QUERY = "select CONTA_PAG_HIST_ID, CONTA_PAG_HIST_DATA, CONTA_PAG_CLIENTE_ID, CONTA_PAG_FORNEC_ID, CONTA_PAG_DOC, CONTA_PAG_PARCELA, CONTA_PAG_HIST_VALOR, CONTA_PAG_HIST_JURO, CONTA_PAG_HIST_DESC, CONTA_PAG_HIST_INF from CONTAS_PAGAR inner join CONTAS_PAGAS on CONTAS_PAGAR.CONTA_PAG_ID = CONTAS_PAGAS.CONTA_PAG_ID inner join FORMAS_PAGAMENTO on CONTAS_PAGAS.CONTA_PAG_HIST_F_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID where CONTAS_PAGAR.CONTA_PAG_CLIENTE_ID=? and CONTA_PAG_LOC_EST='" + Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE + "' ";
                    parametros.add(id);
                    break;

                case "F":
                    QUERY = "select CONTA_PAG_HIST_ID, CONTA_PAG_HIST_DATA, CONTA_PAG_CLIENTE_ID, CONTA_PAG_FORNEC_ID, CONTA_PAG_DOC, CONTA_PAG_PARCELA, CONTA_PAG_HIST_VALOR, CONTA_PAG_HIST_JURO, CONTA_PAG_HIST_DESC, CONTA_PAG_HIST_INF from CONTAS_PAGAR inner join CONTAS_PAGAS on CONTAS_PAGAR.CONTA_PAG_ID = CONTAS_PAGAS.CONTA_PAG_ID inner join FORMAS_PAGAMENTO on CONTAS_PAGAS.CONTA_PAG_HIST_F_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID where CONTAS_PAGAR.CONTA_PAG_FORNEC_ID=? and CONTA_PAG_LOC_EST='" + Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE + "' ";
                    parametros.add(id);
                    break;

                default:
                    QUERY = "select CONTA_PAG_HIST_ID, CONTA_PAG_HIST_DATA, CONTA_PAG_CLIENTE_ID, CONTA_PAG_FORNEC_ID, CONTA_PAG_DOC, CONTA_PAG_PARCELA, CONTA_PAG_HIST_VALOR, CONTA_PAG_HIST_JURO, CONTA_PAG_HIST_DESC, CONTA_PAG_HIST_INF from CONTAS_PAGAR inner join CONTAS_PAGAS on CONTAS_PAGAR.CONTA_PAG_ID = CONTAS_PAGAS.CONTA_PAG_ID inner join FORMAS_PAGAMENTO on CONTAS_PAGAS.CONTA_PAG_HIST_F_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID where CONTA_PAG_LOC_EST='" + Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE + "' ";
                    break;
            }

            // The date filter applies only when both bounds are non-null; if only one is given, no
            // date filtering happens at all.
            if (data_inicial != null && data_final != null) {

                QUERY += "and CONTA_PAG_HIST_DATA between ? and ?";
                parametros.add(data_inicial);
                parametros.add(data_final);

            }
            
            // ORDER is appended last, so results come back oldest payment first.
            SQL = QUERY + ORDER;

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement pstmt = conn.prepareStatement(SQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, 1);) {

                // JDBC parameters are 1-based. For tipo "C" with dates, ["42", d1, d2] binds to
                // indices 1, 2 and 3.
                for (int p = 0; p < parametros.size(); p++) {
                    pstmt.setString(p + 1, parametros.get(p));
                }

                try (ResultSet rs = pstmt.executeQuery();) {

                    DefaultTableModel table = (DefaultTableModel) Interface_Contas_Pagar.Table.getModel();

                    // Existing rows are dropped so a reload replaces the table instead of
                    // appending to it. The fixed count of 10 matches both the header array and the
                    // 10-element row built below.
                    table.setNumRows(0);

                    table.setColumnCount(10);

                    String[] header = new String[]{"ID", "Data", "Hora", "Credor", "Documento", "Parcela", "Valor Pago", "Desconto", "Inf. Add", ""};

                    // Header labels are set by position, so header[i] must line up with the column
                    // order used in addRow.
                    for (int i = 0; i < Interface_Contas_Pagar.Table.getColumnCount(); i++) {

                        TableColumn column;

                        column = Interface_Contas_Pagar.Table.getTableHeader().getColumnModel().getColumn(i);

                        column.setHeaderValue(header[i]);
                    }

                    Interface_Contas_Pagar.Table.getTableHeader().setPreferredSize(new Dimension(Interface_Contas_Pagar.jScrollPane1.getWidth(), 25));

                    Interface_Contas_Pagar.Table.getTableHeader().setBorder(new LineBorder(new Color(102, 102, 102), 1, true));

                    Font f = new Font("Verdana", Font.PLAIN, 10);

                    Color c = new Color(224, 224, 224);

                    DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();

                    headerRenderer.setBackground(c);

                    headerRenderer.setFont(f);

                    TableColumn tc = Interface_Contas_Pagar.Table.getColumnModel().getColumn(9);

                    tc.setHeaderRenderer(Interface_Contas_Pagar.Table.getDefaultRenderer(Boolean.class));

                    for (int i = 0; i < Interface_Contas_Pagar.Table.getModel().getColumnCount(); i++) {

                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);

                    }

                    // This is assigned after the loop so that column 9 ends up with the checkbox
                    // header rather than the shared grey headerRenderer.
                    Interface_Contas_Pagar.Table.getColumnModel().getColumn(9).setHeaderRenderer(new Class_CheckBox_Table_Header(Interface_Contas_Pagar.Table.getTableHeader(), 9));

                    // The width settings run only when the column model has columns; they address
                    // indices 0 to 9 directly.
                    if (Interface_Contas_Pagar.Table.getColumnModel().getColumnCount() > 0) {

                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(0).setResizable(false);

                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(1).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(1).setPreferredWidth(150);

                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(2).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(2).setPreferredWidth(120);

                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(3).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(3).setPreferredWidth(400);

                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(4).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(4).setPreferredWidth(200);

                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(5).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(5).setPreferredWidth(200);

                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(6).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(6).setPreferredWidth(180);

                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(7).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(7).setPreferredWidth(180);

                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(8).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(8).setPreferredWidth(300);

                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(9).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(9).setPreferredWidth(40);

                    }

                    Interface_Contas_Pagar.Table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

                    // Cells of every type that falls back to the Object renderer are drawn by
                    // Table_Render_Pagas.
                    Interface_Contas_Pagar.Table.setDefaultRenderer(Object.class, new Table_Render_Pagas());

                    Interface_Contas_Pagar.jScrollPane1.setViewportView(Interface_Contas_Pagar.Table);

                    String devedor;

                    SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");

                    SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");

                    // A non-null client id in column 3 selects the client name; otherwise the
                    // supplier id in column 4 is used. Every result row triggers a separate lookup
                    // query through CREDOR.
                    while (rs.next()) {

                        if (rs.getString(3) != null) {
                            devedor = CREDOR("C", rs.getString(3));
                        } else {
                            devedor = CREDOR("F", rs.getString(4));
                        }

                        // Both Data and Hora come from column 2, formatted once as a date and once
                        // as a timestamp. "Valor Pago" is HIST_VALOR plus HIST_JURO, so 100.0 +
                        // 2.5 becomes "102.50". String.format follows the default locale, so a
                        // comma decimal separator is replaced with a dot. The last cell starts as
                        // false to back the checkbox column.
                        table.addRow(new Object[]{rs.getString(1), date.format(rs.getDate(2)), time.format(rs.getTimestamp(2)), devedor, rs.getString(5), rs.getString(6), String.format("%.02f", rs.getDouble(7) +rs.getDouble(8)).replace(",", "."),String.format("%.02f", rs.getDouble(9)).replace(",", ".") , rs.getString(10), false});

                    }

                }

            }

            // This and the next line run only when the whole load succeeds; any exception jumps
            // straight to the catch.
            Class_Enable_Button.Enable_Button(false, false);
            
            Interface_Contas_Pagar.check_pagas.setSelected(true);

        } catch (Exception e) {

            // Any failure, including SQL errors, appears only as a dialog with the exception text.
            // Rows already added stay in the table.
            JOptionPane.showMessageDialog(null, e.toString());

        }

    }

    /**
     * Returns the name from the first matching row, or "" when there is no match or an error
     * occurs.
     */
    private static String CREDOR(String tipo, String id) {

        try {

            String SQL = "";

            // Callers in this file pass only "C" (client table) or "F" (supplier table).
            switch (tipo) {

                case "C":
                    SQL = "select CLIENTE_NOME from CLIENTES where CLIENTE_ID=?";
                    break;

                case "F":
                    SQL = "select FORNECEDOR_NOME from FORNECEDORES where FORNECEDOR_ID=?";
                    break;
            }

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement pstmt = conn.prepareStatement(SQL);) {

                if (!SQL.isEmpty()) {
                    pstmt.setString(1, id);
                }

                try (ResultSet rs = pstmt.executeQuery();) {

                    // Only the first row is read, so if duplicate ids exist the first one returned
                    // wins.
                    if (rs.next()) {
                        return rs.getString(1);
                    } else {
                        return "";
                    }

                }

            }

        } catch (Exception e) {

            // Returning "" lets the caller still add its row with a blank creditor. A recurring
            // failure can therefore show one dialog per result row.
            JOptionPane.showMessageDialog(null, e.toString());

            return "";

        }

    }

}
