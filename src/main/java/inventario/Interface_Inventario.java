/*
 * Lists and adjusts one location's stock from a physical count. The constructor builds the window
 * and loads the locations into the combo as "id - name". It wires Buscar to the search button, to
 * Enter in the filter and to a change of location, and Buscar rebuilds the table from the
 * database. Salvar parses every typed count and stops at the first invalid one before opening a
 * connection, then writes all adjustments in one transaction; on success the save listener reloads
 * the table. The components are static, so Local, Buscar and Salvar work on the window built last.
 */
package inventario;

// "Inventário de Produtos" (Outras Ferramentas): the products of a stock location are listed with their stock there;
// the user types the counted quantities and saves. Each counted product whose stock differs is set to the count at the
// location (PRODUTOS_LOCAL_ESTOQUE), its total stock (PRODUTOS.PRODUTO_ESTOQUE) moves by the same difference, and the
// change is recorded in PRODUTOS_ALTER_ESTOQUE (product, user, date, text).

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;
import personalizados.IbrOptionpane;
import variaveis.Class_Variaveis_Extras;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Inventario extends JInternalFrame {

    /**
     * Items are "id - name"; Local parses the id back out of this text.
     */
    public static JComboBox<String> txt_local_estoque;
    public static JTextField txt_filtro;
    /** 0 id, 1 code, 2 description, 3 stock at the location, 4 counted (typed). */
    public static JTable Table;

    public Interface_Inventario() {
        super("Inventário de Produtos", true, true, true, true);
        txt_local_estoque = new JComboBox<>();
        txt_filtro = new JTextField(25);
        // Only column 4 (Contagem) is editable, so the id and stock values Salvar reads stay as
        // Buscar loaded them.
        Table = new JTable(new DefaultTableModel(new Object[]{"ID", "Código", "Descrição", "Estoque", "Contagem"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 4;
            }
        });
        JButton btn_buscar = new JButton("Buscar");
        JButton btn_salvar = new JButton("Salvar Inventário");
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Local de Estoque"));
        topo.add(txt_local_estoque);
        topo.add(new JLabel("Produto"));
        topo.add(txt_filtro);
        topo.add(btn_buscar);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        // Locations are read once, when the window is built. The listeners are attached after this
        // block, so the table stays empty until the user searches or picks a location.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select LOCAL_EST_ID, LOCAL_EST_FANTASIA from LOCAL_ESTOQUE order by LOCAL_EST_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                txt_local_estoque.addItem(rs.getInt(1) + " - " + rs.getString(2).trim());
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("INVENTARIO", "INTERFACE_INVENTARIO", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        btn_buscar.addActionListener(e -> Buscar());
        txt_filtro.addActionListener(e -> Buscar());
        // Choosing another location reloads the table, which discards any counts typed but not yet
        // saved.
        txt_local_estoque.addActionListener(e -> Buscar());
        btn_salvar.addActionListener(e -> {
            int ajustados = Salvar();
            // -1 means nothing was written and the reason has already been shown; 0 is a valid
            // save where every count matched the stock.
            if (ajustados >= 0) {
                IbrOptionpane.Show(null, "Inventário salvo! Produtos com estoque ajustado: " + ajustados);
                // Reloading shows the new quantities in Estoque and clears the Contagem column.
                Buscar();
            }
        });
        setSize(820, 480);
    }

    private static Integer Local() {
        String item = (String) txt_local_estoque.getSelectedItem();
        // The id is the text before " - ", so "3 - Loja" gives 3. With an empty combo there is no
        // item, and the result is null.
        return item == null ? null : Integer.valueOf(item.substring(0, item.indexOf(" - ")));
    }

    /** Active products matching the filter (description, code or barcode) with their stock at the chosen location. */
    public static void Buscar() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // The table is cleared first, so it stays empty when no location is chosen or the query
        // fails.
        model.setRowCount(0);
        Integer local = Local();
        if (local == null) {
            return;
        }
        // The same filter text is bound three times, as a description substring, an exact code and
        // an exact barcode. An empty filter is contained in every description, so it lists all
        // active products.
        String filtro = txt_filtro.getText().trim();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select P.PRODUTO_ID, P.PRODUTO_CODIGO, P.PRODUTO_DESCRICAO, "
                        + "coalesce((select sum(L.PRODUTO_LOC_EST_QNT) from PRODUTOS_LOCAL_ESTOQUE L where L.PRODUTO_LOC_EST_PROD = P.PRODUTO_ID and L.PRODUTO_LOC_EST_LOCAL = ?), 0) "
                        + "from PRODUTOS P where P.PRODUTO_ATIVO = 'S' and (upper(P.PRODUTO_DESCRICAO) containing upper(cast(? as varchar(255))) or P.PRODUTO_CODIGO = cast(? as varchar(255)) or P.PRODUTO_BARRAS = cast(? as varchar(255))) "
                        + "order by P.PRODUTO_DESCRICAO")) {
            // Parameter 1 belongs to the stock subquery. sum adds up several rows for the same
            // product and location, and coalesce gives 0 to products with no row there.
            Pstmt.setInt(1, local);
            Pstmt.setString(2, filtro);
            Pstmt.setString(3, filtro);
            Pstmt.setString(4, filtro);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The count cell starts as an empty string, which Salvar reads as not counted.
                    model.addRow(new Object[]{rs.getInt(1), rs.getString(2).trim(), rs.getString(3).trim(), rs.getDouble(4), ""});
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("INVENTARIO", "INTERFACE_INVENTARIO", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /**
     * Applies the counted quantities (rows left blank are not counted) in one transaction; returns how many
     * products had their stock changed, or -1 when nothing was saved (a count that is not a number or is negative).
     */
    public static int Salvar() {
        // An edit still open in the cell editor has not reached the model yet; stopping it first
        // makes sure the last typed count is saved.
        if (Table.isEditing()) {
            Table.getCellEditor().stopCellEditing();
        }
        Integer local = Local();
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        Double[] contagem = new Double[model.getRowCount()];
        for (int i = 0; i < contagem.length; i++) {
            // Blank cells leave a null entry in contagem, which the write loop skips.
            String texto = String.valueOf(model.getValueAt(i, 4)).trim();
            if (texto.isEmpty()) {
                continue;
            }
            try {
                // If a comma is present, the text is read in Brazilian form: "1.234,5" has its
                // dots removed, then the comma becomes a point, giving 1234.5. Without a comma,
                // "2.5" is read as 2.5.
                contagem[i] = Double.valueOf(texto.contains(",") ? texto.replace(".", "").replace(",", ".") : texto);
            } catch (NumberFormatException e) {
                // Unparsable text becomes -1 so the negative check below rejects it with the same
                // message.
                contagem[i] = -1.0;
            }
            if (contagem[i] < 0) {
                IbrOptionpane.Show(null, "Contagem inválida para o produto " + model.getValueAt(i, 2) + "!");
                // Validation ends before any database work, so one bad row cancels the whole save.
                return -1;
            }
        }
        int ajustados = 0;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // With autocommit off, the writes for every row are committed together or not at all.
            conn.setAutoCommit(false);
            try {
                for (int i = 0; i < contagem.length; i++) {
                    if (contagem[i] == null) {
                        continue;
                    }
                    int produto = (Integer) model.getValueAt(i, 0);
                    double anterior = 0;
                    boolean existe = false;
                    // Reads the current quantity at this location. existe records whether a row is
                    // there, which picks update or insert below.
                    try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?")) {
                        Pstmt.setInt(1, produto);
                        Pstmt.setInt(2, local);
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            while (rs.next()) {
                                existe = true;
                                anterior += rs.getDouble(1);
                            }
                        }
                    }
                    // For example, stock 10 and a count of 7.5 give -2.5.
                    double diferenca = contagem[i] - anterior;
                    // Differences smaller than half of the last of three decimals count as equal.
                    // Such rows change nothing and are not counted in ajustados.
                    if (Math.abs(diferenca) < 0.0005) {
                        continue;
                    }
                    // The location quantity is set to the counted value itself, not moved by the
                    // difference.
                    try (PreparedStatement Pstmt = conn.prepareStatement(existe
                            ? "update PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_QNT=? where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?"
                            : "insert into PRODUTOS_LOCAL_ESTOQUE (PRODUTO_LOC_EST_QNT, PRODUTO_LOC_EST_PROD, PRODUTO_LOC_EST_LOCAL) values (?,?,?)")) {
                        Pstmt.setDouble(1, contagem[i]);
                        Pstmt.setInt(2, produto);
                        Pstmt.setInt(3, local);
                        Pstmt.executeUpdate();
                    }
                    // The product total moves by the difference instead, so a -2.5 adjustment
                    // lowers PRODUTO_ESTOQUE by 2.5.
                    try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS set PRODUTO_ESTOQUE=PRODUTO_ESTOQUE+?, PRODUTO_DATA_ALTER=current_timestamp where PRODUTO_ID=?")) {
                        Pstmt.setDouble(1, diferenca);
                        Pstmt.setInt(2, produto);
                        Pstmt.executeUpdate();
                    }
                    try (PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_ALTER_ESTOQUE (PROD_ALTER_ESTOQUE_PROD, PROD_ALTER_ESTOQUE_USER, PROD_ALTER_ESTOQUE_TEXT) values (?,?,?)")) {
                        Pstmt.setInt(1, produto);
                        Pstmt.setInt(2, Class_Variaveis_Extras.USER_ID);
                        // Amounts use three decimals in the default locale. A "+" is added only to
                        // positive differences, because negative ones already carry the minus
                        // sign.
                        Pstmt.setString(3, "Inventário no local de estoque " + txt_local_estoque.getSelectedItem() + ": estoque " + String.format("%.3f", anterior)
                                + ", contado " + String.format("%.3f", contagem[i]) + " (" + (diferenca > 0 ? "+" : "") + String.format("%.3f", diferenca) + ")");
                        Pstmt.executeUpdate();
                    }
                    ajustados++;
                }
                conn.commit();
            } catch (Exception e) {
                // The rollback runs while the connection is still open. The rethrow lets the outer
                // catch log the error and return -1.
                conn.rollback();
                throw e;
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("INVENTARIO", "INTERFACE_INVENTARIO", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return -1;
        }
        return ajustados;
    }
}
