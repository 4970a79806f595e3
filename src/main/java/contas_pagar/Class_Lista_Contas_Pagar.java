/*
 * Loads the payable entries into the shared table of Interface_Contas_Pagar, optionally limited to
 * one client or supplier and to a due-date range. Lista_Contas_Pagar first calls
 * Class_Atualiza_Juro and then runs the filtered select. On every call it rebuilds the table's
 * columns, header renderers and widths, and then adds one row per entry. CREDOR is called once per
 * row to turn the stored client or supplier id into a name, each time on a new connection.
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

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import plugins.Class_Dinheiro_Document;

import variaveis.Class_Variaveis_Contas_Pagar;

public class Class_Lista_Contas_Pagar {
    protected static void Lista_Contas_Pagar(String tipo, String id, String data_inicial, String data_final) {
        try {
            Class_Atualiza_Juro.Update_Valor_Juro(tipo, id);
            // The money Document is set before the text, so each reload starts the selected total
            // at 0.
            Interface_Contas_Pagar.txt_total_selecionado.setDocument(new Class_Dinheiro_Document());
            Interface_Contas_Pagar.txt_total_selecionado.setText("0");
            String QUERY;
            String ORDER = "order by CONTA_PAG_VENC asc";
            // All three queries keep only entries with a positive CONTA_PAG_VALOR in the
            // configured stock location. "C" filters on the client column and "F" on the supplier
            // column. Any other tipo ignores id and lists every entry.
            switch (tipo) {
                case "C":
                    QUERY = "select CONTA_PAG_ID, CONTA_PAG_VENC, CONTA_PAG_CLIENTE_ID, CONTA_PAG_FORNEC_ID, CONTA_PAG_MOTIVO, CONTA_PAG_DOC, CONTA_PAG_PARCELA, CONTA_PAG_PERC_JURO, CONTA_PAG_VALOR, CONTA_PAG_VALOR_JURO "
                            + "from CONTAS_PAGAR "
                            + "where CONTA_PAG_CLIENTE_ID=? and CONTA_PAG_VALOR > 0.00 and CONTA_PAG_LOC_EST='" + Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE + "'";
                    break;
                case "F":
                    QUERY = "select CONTA_PAG_ID, CONTA_PAG_VENC, CONTA_PAG_CLIENTE_ID, CONTA_PAG_FORNEC_ID, CONTA_PAG_MOTIVO, CONTA_PAG_DOC, CONTA_PAG_PARCELA, CONTA_PAG_PERC_JURO, CONTA_PAG_VALOR, CONTA_PAG_VALOR_JURO "
                            + "from CONTAS_PAGAR "
                            + "where CONTA_PAG_FORNEC_ID=? and CONTA_PAG_VALOR > 0.00 and CONTA_PAG_LOC_EST='" + Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE + "'";
                    break;
                default:
                    QUERY = "select CONTA_PAG_ID, CONTA_PAG_VENC, CONTA_PAG_CLIENTE_ID, CONTA_PAG_FORNEC_ID, CONTA_PAG_MOTIVO, CONTA_PAG_DOC, CONTA_PAG_PARCELA, CONTA_PAG_PERC_JURO, CONTA_PAG_VALOR, CONTA_PAG_VALOR_JURO "
                            + "from CONTAS_PAGAR "
                            + "where CONTA_PAG_VALOR > 0.00 and CONTA_PAG_LOC_EST='" + Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE + "'";
                    break;
            }
            // The range is added only when both bounds are given, so with one bound null no date
            // filter applies. The bounds are bound as strings and must be in a form the database
            // compares against CONTA_PAG_VENC.
            if (data_inicial != null && data_final != null) {
                QUERY += " and CONTA_PAG_VENC between ? and ? ";
            }
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement(QUERY + ORDER, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);) {
                // Apenas as consultas por cliente ou fornecedor recebem o id como parâmetro
                int param = 1;
                // Placeholders are numbered in the order they appear in the query. With tipo "F"
                // and a range the indexes are 1, 2 and 3, and with only a range they are 1 and 2.
                if (tipo.equals("C") || tipo.equals("F")) {
                    Pstmt.setString(param++, id);
                }
                if (data_inicial != null && data_final != null) {
                    Pstmt.setString(param++, data_inicial);
                    Pstmt.setString(param++, data_final);
                }
                try (ResultSet rs = Pstmt.executeQuery();) {

                    DefaultTableModel table = (DefaultTableModel) Interface_Contas_Pagar.Table.getModel();
                    // Clearing the rows and forcing ten columns makes every reload replace the
                    // previous list. The header array and the column indexes below assume exactly
                    // these ten.
                    table.setNumRows(0);
                    table.setColumnCount(10);
                    //Define o nome do cabeçalho
                    final String[] header = new String[]{
                        "ID",
                        "Vencimento",
                        "Credor",
                        "Observações",
                        "Documento",
                        "Parcela",
                        "% Juro",
                        "Valor Total",
                        "Valor do Juro",
                        ""};
                    for (int i = 0; i < Interface_Contas_Pagar.Table.getColumnCount(); i++) {
                        TableColumn name = Interface_Contas_Pagar.Table.getTableHeader().getColumnModel().getColumn(i);
                        name.setHeaderValue(header[i]);
                    }
                    Interface_Contas_Pagar.Table.getTableHeader().setPreferredSize(new Dimension(Interface_Contas_Pagar.jScrollPane1.getWidth(), 25));
                    Interface_Contas_Pagar.Table.getTableHeader().setBorder(new javax.swing.border.LineBorder(new java.awt.Color(102, 102, 102), 1, true));
                    final Font f = new Font("Verdana", 0, 10);
                    final Color c = new Color(224, 224, 224);
                    final DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
                    headerRenderer.setBackground(c);
                    headerRenderer.setFont(f);
                    //Coloca o checkbox no cabeçalho
                    TableColumn tc = Interface_Contas_Pagar.Table.getColumnModel().getColumn(9);
                    // The last setHeaderRenderer call for a column wins. The loop below replaces
                    // this Boolean renderer for column 9, so the checkbox header must be set after
                    // that loop.
                    tc.setHeaderRenderer(Interface_Contas_Pagar.Table.getDefaultRenderer(Boolean.class));
                    for (int i = 0; i < Interface_Contas_Pagar.Table.getModel().getColumnCount(); i++) {
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
                    }
                    Interface_Contas_Pagar.Table.getColumnModel().getColumn(9).setHeaderRenderer(new Class_CheckBox_Table_Header(Interface_Contas_Pagar.Table.getTableHeader(), 9));
                    // alterando o tamanho das colunas no cabeçalho
                    if (Interface_Contas_Pagar.Table.getColumnModel().getColumnCount() > 0) {
                        // Column 0 is fixed in size but keeps its default width. The others get
                        // fixed preferred widths, and the checkbox column is the narrowest at 40.
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(0).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(1).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(1).setPreferredWidth(170);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(2).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(2).setPreferredWidth(400);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(3).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(3).setPreferredWidth(250);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(4).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(4).setPreferredWidth(150);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(5).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(5).setPreferredWidth(150);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(6).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(6).setPreferredWidth(150);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(7).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(7).setPreferredWidth(150);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(8).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(8).setPreferredWidth(150);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(9).setResizable(false);
                        Interface_Contas_Pagar.Table.getColumnModel().getColumn(9).setPreferredWidth(40);
                    }
                    Interface_Contas_Pagar.Table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                    Interface_Contas_Pagar.Table.setDefaultRenderer(Object.class, new Table_Render_Pagar());
                    Interface_Contas_Pagar.jScrollPane1.setViewportView(Interface_Contas_Pagar.Table);
                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                    while (rs.next()) {
                        String devedor;

                        // A non-null client id takes precedence, so an entry with both ids set
                        // shows the client name.
                        if (rs.getString(3) != null) {
                            devedor = CREDOR("C", rs.getString(3));
                        } else {
                            devedor = CREDOR("F", rs.getString(4));
                        }
                        // The numeric columns are stored as text. %.02f follows the default
                        // locale, so in a comma-decimal locale 1234.5 becomes "1234,50" and the
                        // replace turns it into "1234.50". A null due date makes format throw,
                        // which ends the load and keeps the rows added so far.
                        table.addRow(new Object[]{rs.getString(1),
                            df.format(rs.getDate(2)),
                            devedor,
                            rs.getString(5),
                            rs.getString(6),
                            rs.getString(7),
                            String.format("%.02f", rs.getDouble(8)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(9)).replace(",", "."),
                            String.format("%.02f", rs.getDouble(10)).replace(",", "."),
                            false});
                    }
                }
            }
            // Reached only when the whole load succeeds. An exception skips these updates and just
            // shows the dialog.
            Class_Enable_Button.Enable_Button(true, false);
            Interface_Contas_Pagar.check_em_aberto.setSelected(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Returns the name for a client ("C") or supplier ("F") id. It returns an empty string when no
     * row matches, when tipo is neither letter, or after an error's dialog has been shown.
     */
    private static String CREDOR(String tipo, String id) {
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
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement(SQL);) {
                Pstmt.setString(1, id);
                try (ResultSet rs = Pstmt.executeQuery();) {
                    if (rs.next()) {
                        return rs.getString(1);
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return "";
    }
}
