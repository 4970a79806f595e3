/*
 * Location combos hold items whose text starts with the location number before " -". Buscar fills
 * a search table, and Adicionar copies the selected row with a quantity into an item table.
 * Transferir checks origin stock on one connection. Then, on a second connection in one
 * transaction, it lowers the origin, raises the destination and saves a history row for each item.
 * The window closes only after a committed transfer, offering the NF-e first when that button is
 * set.
 */
package renvenix;

// Transfer of raw materials between stock locations (PRODUTOS_MAT_PRIMA_LOCAL), recorded in
// TRANSFERENCIA_ESTOQUE_MAT_PRIMA; the transfer ids go to Class_Variaveis_MelviNix.TRANSFERENCIA_ID_MP for the
// transfer NF-e button.

import banco_de_dados.Class_Conexao;
import plugins.Class_Quantidade_Document;
import variaveis.Class_Variaveis_MelviNix;
import variaveis.Class_Variaveis_Vendas;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Transferencia_Estoque_MP extends JInternalFrame {

    /**
     * Static: each new window replaces these, and the static methods act on the newest window's
     * components.
     */
    public static JComboBox<String> txt_origem, txt_destino;
    protected static JTextField txt_filtro, txt_quantidade;
    protected static JTable Table_Busca, Table_Itens;

    public Interface_Transferencia_Estoque_MP() {
        setTitle("Transferência de Matéria Prima");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        txt_origem = new JComboBox<>();
        txt_destino = new JComboBox<>();
        txt_filtro = new JTextField(20);
        txt_quantidade = new JTextField(8);
        txt_quantidade.setDocument(new Class_Quantidade_Document());
        Table_Busca = new JTable(new DefaultTableModel(new Object[]{"ID", "Código", "Barras", "Descrição", "Estoque"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // Column 0 holds an Integer id and column 2 a Double quantity, and Transferir casts them
        // to exactly those types.
        Table_Itens = new JTable(new DefaultTableModel(new Object[]{"ID", "Descrição", "Quantidade"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        JButton btn_buscar = new JButton("Buscar");
        JButton btn_add = new JButton("Adicionar");
        JButton btn_remover = new JButton("Remover");
        JButton btn_transferir = new JButton("Transferir");
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Origem"));
        topo.add(txt_origem);
        topo.add(new JLabel("Destino"));
        topo.add(txt_destino);
        JPanel busca = new JPanel(new FlowLayout(FlowLayout.LEFT));
        busca.add(new JLabel("Matéria Prima"));
        busca.add(txt_filtro);
        busca.add(btn_buscar);
        busca.add(new JLabel("Quantidade"));
        busca.add(txt_quantidade);
        busca.add(btn_add);
        JPanel norte = new JPanel(new BorderLayout());
        norte.add(topo, BorderLayout.NORTH);
        norte.add(busca, BorderLayout.SOUTH);
        JPanel centro = new JPanel(new java.awt.GridLayout(2, 1, 4, 4));
        centro.add(new JScrollPane(Table_Busca));
        centro.add(new JScrollPane(Table_Itens));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_remover);
        botoes.add(btn_transferir);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(norte, BorderLayout.NORTH);
        getContentPane().add(centro, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        txt_filtro.addActionListener(e -> Buscar());
        btn_buscar.addActionListener(e -> Buscar());
        // Enter in the quantity field adds the item, the same as the button.
        txt_quantidade.addActionListener(e -> Adicionar());
        btn_add.addActionListener(e -> Adicionar());
        btn_remover.addActionListener(e -> {
            if (Table_Itens.getSelectedRow() > -1) {
                ((DefaultTableModel) Table_Itens.getModel()).removeRow(Table_Itens.getSelectedRow());
            }
        });
        btn_transferir.addActionListener(e -> {
            if (Transferir()) {
                JOptionPane.showMessageDialog(null, "Transferência realizada com sucesso!");
                // The NF-e prompt appears only when that button has been set; otherwise the window
                // just closes after the message.
                if (Class_Variaveis_MelviNix.btn_nota_transferencia_mp != null
                        && JOptionPane.showConfirmDialog(null, "Emitir a NF-e de transferência?", "Transferência", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    Class_Variaveis_MelviNix.btn_nota_transferencia_mp.doClick();
                }
                dispose();
            }
        });
        Class_SybeTo_MP.SybeTo();
        setSize(760, 520);
    }

    /** Lists the raw materials found by the filter (id, code, barcode or description). */
    protected static void Buscar() {
        DefaultTableModel model = (DefaultTableModel) Table_Busca.getModel();
        model.setNumRows(0);
        // A null query leaves the search table empty and skips the database entirely.
        String sql = Class_Filtro_Produto_MP.Filtro_Produtos(txt_filtro.getText().trim());
        if (sql == null) {
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                // Expects the query's columns in the order id, code, barcode, description, stock;
                // getInt stores the id as an Integer, which Transferir relies on.
                model.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getDouble(5)});
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        // Selecting the first row lets Adicionar work right after a search, without a click.
        if (model.getRowCount() > 0) {
            Table_Busca.setRowSelectionInterval(0, 0);
        }
    }

    /** Adds the selected raw material with the typed quantity to the transfer. */
    protected static void Adicionar() {
        // Needs a selected material and a quantity; otherwise it returns silently.
        if (Table_Busca.getSelectedRow() < 0 || txt_quantidade.getText().trim().isEmpty()) {
            return;
        }
        // Dots are dropped and the comma becomes a point, so "1.234,5" is stored as 1234.5. The
        // same material may be added again as a separate row.
        int r = Table_Busca.getSelectedRow();
        ((DefaultTableModel) Table_Itens.getModel()).addRow(new Object[]{Table_Busca.getValueAt(r, 0), Table_Busca.getValueAt(r, 3),
            Double.parseDouble(txt_quantidade.getText().replace(".", "").replace(",", "."))});
        // The search selection stays, so another quantity can be typed and added at once.
        txt_quantidade.setText("");
    }

    /**
     * Reads the number before " -" in the selected item, so an item "3 - Loja" gives 3.
     */
    private static Integer Local(JComboBox<String> combo) {
        String item = String.valueOf(combo.getSelectedItem());
        return Integer.valueOf(item.substring(0, item.indexOf(" -")).trim());
    }

    private static double Quantidade_Local(Connection conn, Integer produto, Integer local) throws Exception {
        // A material with no row at a location counts as 0.0 there.
        try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_LOC_EST_QNT from PRODUTOS_MAT_PRIMA_LOCAL where PRODUTO_MP_LOC_EST_PROD=? and PRODUTO_MP_LOC_EST_LOCAL=?")) {
            Pstmt.setInt(1, produto);
            Pstmt.setInt(2, local);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : 0.0;
            }
        }
    }

    /**
     * Moves every listed item from the origin to the destination location and records it, all in one
     * transaction (nothing moved when a step fails). Refuses equal locations, and an origin without
     * the quantity when the settings forbid negative stock.
     */
    protected static boolean Transferir() {
        // Checked before any database work.
        if (txt_origem.getSelectedItem() == null || txt_destino.getSelectedItem() == null || Table_Itens.getRowCount() == 0) {
            JOptionPane.showMessageDialog(null, "Informe a origem, o destino e os itens!");
            return false;
        }
        Integer origem = Local(txt_origem);
        Integer destino = Local(txt_destino);
        // Integer.equals compares values, so the same location picked in both boxes is refused.
        if (origem.equals(destino)) {
            JOptionPane.showMessageDialog(null, "A origem e o destino devem ser diferentes!");
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Only the exact setting "N" enables the origin check.
            if ("N".equals(Class_Variaveis_Vendas.ESTOQUE_NEGATIVO)) {
                for (int i = 0; i < Table_Itens.getRowCount(); i++) {
                    // Quantities for the same id are summed across every row. Two rows of material
                    // 7 with 3 and 4 need at least 7 at the origin, and each of those rows repeats
                    // the same test.
                    double total = 0;
                    for (int j = 0; j < Table_Itens.getRowCount(); j++) {
                        if (Table_Itens.getValueAt(j, 0).equals(Table_Itens.getValueAt(i, 0))) {
                            total += (Double) Table_Itens.getValueAt(j, 2);
                        }
                    }
                    if (Quantidade_Local(conn, (Integer) Table_Itens.getValueAt(i, 0), origem) < total) {
                        JOptionPane.showMessageDialog(null, "Estoque insuficiente na origem para " + Table_Itens.getValueAt(i, 1) + "!");
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
        // Emptied before the transfer, so it holds only ids saved by this run; an id is added as
        // each history row is saved.
        Class_Variaveis_MelviNix.TRANSFERENCIA_ID_MP.clear();
        boolean ok = true;
        // every move and history row on one connection, in one transaction: a failed step undoes the
        // items moved before it, so the transfer can be retried without moving them twice
        try (Connection conn = Class_Conexao.GetConnection()) {
            conn.setAutoCommit(false);
            try {
        for (int i = 0; i < Table_Itens.getRowCount(); i++) {
            Integer produto = (Integer) Table_Itens.getValueAt(i, 0);
            Double qnt = (Double) Table_Itens.getValueAt(i, 2);
            // The origin gets the negative quantity and the destination the positive one, both on
            // the transaction's connection.
            ok &= Class_Salva_Local_Estoque_MP.Produto_Local_Estoque(produto, origem, -qnt, conn);
            ok &= Class_Salva_Local_Estoque_MP.Produto_Local_Estoque(produto, destino, qnt, conn);
            Integer id = Class_Salva_Historico_Transferencia_MP.Salva_Historico_Transferencia(produto, origem, destino, qnt, conn);
            // A history id of 0 or below counts as failure and rolls back the whole batch at the
            // end; &= above keeps processing later items either way.
            if (id > 0) {
                Class_Variaveis_MelviNix.TRANSFERENCIA_ID_MP.add(id);
            } else {
                ok = false;
            }
        }
                // Commit only when every move and history row succeeded; any false undoes all
                // items.
                if (ok) {
                    conn.commit();
                } else {
                    conn.rollback();
                }
            } catch (Exception e) {
                // A thrown exception undoes every item and is rethrown to the outer catch, which
                // shows it and returns false.
                conn.rollback();
                throw e;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
        // True only after a commit.
        return ok;
    }
}
