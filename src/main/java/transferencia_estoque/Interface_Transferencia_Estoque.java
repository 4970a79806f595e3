/*
 * Stock-transfer window: the user picks origin and destination locations, searches products, adds
 * them with a quantity to the item table and presses Transferir. Transferir checks the locations
 * and, when negative stock is not allowed, the origin balances. It then updates
 * PRODUTOS_LOCAL_ESTOQUE and inserts TRANSFERENCIA_ESTOQUE rows in one transaction, collecting the
 * new ids. All components are static fields, so the static helpers act on the window built most
 * recently, and each new window replaces the components of any earlier one.
 */
package transferencia_estoque;

// Transfer of products between stock locations (PRODUTOS_LOCAL_ESTOQUE), recorded in TRANSFERENCIA_ESTOQUE; the
// transfer ids go to Class_Variaveis_Plugins.TRANSFERENCIA_ID for the transfer NF-e button. Same screen as the
// raw-material one (renvenix.Interface_Transferencia_Estoque_MP), on the product tables.

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;
import personalizados.IbrOptionpane;
import plugins.Class_Quantidade_Document;
import variaveis.Class_Variaveis_Plugins;
import variaveis.Class_Variaveis_Vendas;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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

public class Interface_Transferencia_Estoque extends JInternalFrame {

    protected static JComboBox<String> txt_origem, txt_destino;
    protected static JTextField txt_filtro, txt_quantidade;
    protected static JTable Table_Busca, Table_Itens;
    protected static JButton btn_transferir;

    public Interface_Transferencia_Estoque() {
        setTitle("Transferência de Estoque");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        txt_origem = new JComboBox<>();
        txt_destino = new JComboBox<>();
        txt_filtro = new JTextField(20);
        txt_quantidade = new JTextField(8);
        // Adicionar later reads this text with dots as thousands separators and a comma as the
        // decimal mark.
        txt_quantidade.setDocument(new Class_Quantidade_Document());
        // Adicionar reads the product id from column 0 and the description from column 3 of this
        // table.
        Table_Busca = new JTable(new DefaultTableModel(new Object[]{"ID", "Código", "Barras", "Descrição", "Estoque"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // Transferir reads id, description and quantity by index 0, 1 and 2, and casts them to
        // Integer and Double as Adicionar stores them.
        Table_Itens = new JTable(new DefaultTableModel(new Object[]{"ID", "Descrição", "Quantidade"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        JButton btn_buscar = new JButton("Buscar");
        JButton btn_add = new JButton("Adicionar");
        JButton btn_remover = new JButton("Remover");
        btn_transferir = new JButton("Transferir");
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Origem"));
        topo.add(txt_origem);
        topo.add(new JLabel("Destino"));
        topo.add(txt_destino);
        JPanel busca = new JPanel(new FlowLayout(FlowLayout.LEFT));
        busca.add(new JLabel("Produto"));
        busca.add(txt_filtro);
        busca.add(btn_buscar);
        busca.add(new JLabel("Quantidade"));
        busca.add(txt_quantidade);
        busca.add(btn_add);
        JPanel norte = new JPanel(new BorderLayout());
        norte.add(topo, BorderLayout.NORTH);
        norte.add(busca, BorderLayout.SOUTH);
        JPanel centro = new JPanel(new GridLayout(2, 1, 4, 4));
        centro.add(new JScrollPane(Table_Busca));
        centro.add(new JScrollPane(Table_Itens));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_remover);
        botoes.add(btn_transferir);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(norte, BorderLayout.NORTH);
        getContentPane().add(centro, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // Enter in the filter field searches and Enter in the quantity field adds, the same as the
        // buttons.
        txt_filtro.addActionListener(e -> Buscar());
        btn_buscar.addActionListener(e -> Buscar());
        txt_quantidade.addActionListener(e -> Adicionar());
        btn_add.addActionListener(e -> Adicionar());
        btn_remover.addActionListener(e -> {
            // Acts only with a selected row and removes one row per click.
            if (Table_Itens.getSelectedRow() > -1) {
                ((DefaultTableModel) Table_Itens.getModel()).removeRow(Table_Itens.getSelectedRow());
            }
        });
        // On failure the window stays open with its items. On success it closes whether or not the
        // NF-e is emitted, and the plugin button is clicked while TRANSFERENCIA_ID still holds
        // this transfer's ids.
        btn_transferir.addActionListener(e -> {
            if (Transferir()) {
                IbrOptionpane.Show(null, "Transferência realizada com sucesso!");
                // The question is asked only when a plugin has set the transfer NF-e button.
                if (Class_Variaveis_Plugins.btn_nota_transferencia != null
                        && IbrOptionpane.YES_NO_OP(null, "Emitir a NF-e de transferência?")) {
                    Class_Variaveis_Plugins.btn_nota_transferencia.doClick();
                }
                dispose();
            }
        });
        // Locations are loaded once, when the window opens.
        Locais();
        setSize(760, 520);
    }

    /** Fills origin and destination with the stock locations ("id - name"). */
    private static void Locais() {
        // Items come in order of location id, and both combos get the same items in the same
        // order.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select LOCAL_EST_ID, LOCAL_EST_RAZAO from LOCAL_ESTOQUE order by LOCAL_EST_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // Each item starts with the id and " - ", which Local() cuts back out.
                txt_origem.addItem(rs.getString(1) + " - " + rs.getString(2));
                txt_destino.addItem(rs.getString(1) + " - " + rs.getString(2));
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ESTOQUE", "INTERFACE_TRANSFERENCIA_ESTOQUE", e.toString());
            // A failed query leaves the combos with the items added before it and shows the error.
            IbrOptionpane.Show(null, "Locais error : " + e.toString());
        }
    }

    /** Lists the products found by id (up to 9 digits, what fits PRODUTO_ID), code, barcode or description (the first of these that finds any). */
    protected static void Buscar() {
        DefaultTableModel model = (DefaultTableModel) Table_Busca.getModel();
        // Old results are cleared first, so an empty filter also leaves the table empty.
        model.setNumRows(0);
        String info = txt_filtro.getText().trim();
        if (info.isEmpty()) {
            return;
        }
        String[] filtros = {"PRODUTO_ID=?", "PRODUTO_CODIGO=?", "PRODUTO_BARRAS=?", "upper(PRODUTO_DESCRICAO) containing upper(?)"};
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Text of 1 to 9 digits is tried as PRODUTO_ID first; anything else starts at
            // PRODUTO_CODIGO. The loop stops once a filter has produced rows. For example, "123"
            // that matches product 123 never reaches the code or description searches, while "abc"
            // reaches the description search only if no code or barcode equals it.
            for (int f = info.matches("[0-9]{1,9}") ? 0 : 1; f < filtros.length && model.getRowCount() == 0; f++) {
                // Only the fixed conditions from filtros are joined into the SQL; the typed text
                // is always a bound parameter.
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where " + filtros[f])) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            model.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getDouble(5)});
                        }
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("ESTOQUE", "INTERFACE_TRANSFERENCIA_ESTOQUE", e.toString());
            IbrOptionpane.Show(null, "Buscar error : " + e.toString());
        }
        if (model.getRowCount() > 0) {
            // Selecting the first result lets Enter in the quantity field add it without a click.
            Table_Busca.setRowSelectionInterval(0, 0);
        }
    }

    /** Adds the selected product with the typed quantity to the transfer. */
    protected static void Adicionar() {
        // Nothing is added without a selected result and a typed quantity.
        if (Table_Busca.getSelectedRow() < 0 || txt_quantidade.getText().trim().isEmpty()) {
            return;
        }
        // The quantity text drops its dots and turns the comma into a point, so "1.234,5" is
        // stored as 1234.5.
        int r = Table_Busca.getSelectedRow();
        ((DefaultTableModel) Table_Itens.getModel()).addRow(new Object[]{Table_Busca.getValueAt(r, 0), Table_Busca.getValueAt(r, 3),
            Double.parseDouble(txt_quantidade.getText().replace(".", "").replace(",", "."))});
        // The search selection stays, but each add needs a newly typed quantity.
        txt_quantidade.setText("");
    }

    /**
     * Takes the integer before the first " -" of the selected item, so an item "3 - Loja" gives 3.
     */
    private static Integer Local(JComboBox<String> combo) {
        String item = String.valueOf(combo.getSelectedItem());
        return Integer.valueOf(item.substring(0, item.indexOf(" -")).trim());
    }

    private static double Quantidade_Local(Connection conn, Integer produto, Integer local) throws Exception {
        try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_LOC_EST_QNT from PRODUTOS_LOCAL_ESTOQUE where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?")) {
            Pstmt.setInt(1, produto);
            Pstmt.setInt(2, local);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // A product with no row at that location counts as zero stock.
                return rs.next() ? rs.getDouble(1) : 0.0;
            }
        }
    }

    /** Adds quantidade (negative to take out) to the product's stock at the location, creating its row if missing. */
    private static void Local_Estoque(Connection conn, Integer produto, Integer local, Double quantidade) throws Exception {
        try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_QNT=PRODUTO_LOC_EST_QNT+? where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?")) {
            Pstmt.setDouble(1, quantidade);
            Pstmt.setInt(2, produto);
            Pstmt.setInt(3, local);
            // Only when the update matched no row does the insert run. A location's first movement
            // therefore creates the row with the signed quantity: taking 5 out of a location
            // without a row leaves -5.
            if (Pstmt.executeUpdate() > 0) {
                return;
            }
        }
        try (PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_LOCAL_ESTOQUE (PRODUTO_LOC_EST_PROD, PRODUTO_LOC_EST_LOCAL, PRODUTO_LOC_EST_QNT) values (?,?,?)")) {
            Pstmt.setInt(1, produto);
            Pstmt.setInt(2, local);
            Pstmt.setDouble(3, quantidade);
            Pstmt.executeUpdate();
        }
    }

    /**
     * Moves every listed item from the origin to the destination location and records each move in
     * TRANSFERENCIA_ESTOQUE, all in one transaction. Refuses equal locations, and an origin without the
     * quantity when the settings forbid negative stock.
     */
    protected static boolean Transferir() {
        // Needs both locations and at least one item.
        if (txt_origem.getSelectedItem() == null || txt_destino.getSelectedItem() == null || Table_Itens.getRowCount() == 0) {
            IbrOptionpane.Show(null, "Informe a origem, o destino e os itens!");
            return false;
        }
        Integer origem = Local(txt_origem);
        Integer destino = Local(txt_destino);
        // Compared by id, so two items carrying the same id count as the same location.
        if (origem.equals(destino)) {
            IbrOptionpane.Show(null, "A origem e o destino devem ser diferentes!");
            return false;
        }
        // Cleared before any work, so the ids gathered belong only to this transfer; early
        // refusals below leave the list empty.
        Class_Variaveis_Plugins.TRANSFERENCIA_ID.clear();
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Every row of the same product is summed, so a product added twice is checked against
            // its total. For example, rows of 3 and 4 for product 10 are refused when the origin
            // holds 6. The check runs before any stock is moved.
            if ("N".equals(Class_Variaveis_Vendas.ESTOQUE_NEGATIVO)) {
                for (int i = 0; i < Table_Itens.getRowCount(); i++) {
                    double total = 0;
                    for (int j = 0; j < Table_Itens.getRowCount(); j++) {
                        if (Table_Itens.getValueAt(j, 0).equals(Table_Itens.getValueAt(i, 0))) {
                            total += (Double) Table_Itens.getValueAt(j, 2);
                        }
                    }
                    if (Quantidade_Local(conn, (Integer) Table_Itens.getValueAt(i, 0), origem) < total) {
                        IbrOptionpane.Show(null, "Estoque insuficiente na origem para " + Table_Itens.getValueAt(i, 1) + "!");
                        return false;
                    }
                }
            }
            // From here every update and insert shares one transaction, and the commit is reached
            // only if the whole loop finishes without an exception.
            conn.setAutoCommit(false);
            for (int i = 0; i < Table_Itens.getRowCount(); i++) {
                Integer produto = (Integer) Table_Itens.getValueAt(i, 0);
                Double qnt = (Double) Table_Itens.getValueAt(i, 2);
                // Takes the quantity out of the origin, then puts it into the destination;
                // Local_Estoque creates either row if it is missing.
                Local_Estoque(conn, produto, origem, -qnt);
                Local_Estoque(conn, produto, destino, qnt);
                // The returning clause makes the insert yield a result set, hence executeQuery;
                // the generated id is kept for the NF-e plugin.
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into TRANSFERENCIA_ESTOQUE (TRANS_ESTOQUE_PRODUTO, TRANS_ESTOQUE_ORIGEM, TRANS_ESTOQUE_DESTINO, TRANS_ESTOQUE_QNT) values (?,?,?,?) returning TRANS_ESTOQUE_ID")) {
                    Pstmt.setInt(1, produto);
                    Pstmt.setInt(2, origem);
                    Pstmt.setInt(3, destino);
                    Pstmt.setDouble(4, qnt);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        rs.next();
                        Class_Variaveis_Plugins.TRANSFERENCIA_ID.add(rs.getInt(1));
                    }
                }
            }
            conn.commit();
            return true;
        } catch (Exception e) {
            // Emptied on failure, so the NF-e button is never left with a partial list of ids.
            Class_Variaveis_Plugins.TRANSFERENCIA_ID.clear();
            Class_Save_Erros.Save_Erros("ESTOQUE", "INTERFACE_TRANSFERENCIA_ESTOQUE", e.toString());
            IbrOptionpane.Show(null, "Transferir error : " + e.toString());
            return false;
        }
    }
}
