// "Outras Ferramentas > Comandas Bistrô": read-only view of the open comandas (PEDIDOS_BISTRO) with
// their partial payments and discount; selecting one lists its items.
package comandas;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Both tables are filled only by explicit calls: the constructor and the Atualizar button reload
 * the comandas, and selecting a comanda reloads its items.
 */
public class Interface_Consulta_Comandas extends JInternalFrame {

    /**
     * Column 0 holds the voucher that the selection listener passes to Itens; amounts are stored
     * as formatted strings, so these columns are not numeric.
     */
    final DefaultTableModel comandas = Modelo("Comanda", "Itens", "Total", "Desconto", "Pago", "Restante", "Abertura");
    final DefaultTableModel itens = Modelo("Produto", "Descrição", "Qnt.", "Valor Unit.", "Acréscimo", "Obs.", "Garçom", "Data");
    private final JTable tabela_comandas = new JTable(comandas);

    public Interface_Consulta_Comandas() {
        super("Comandas Bistrô", true, true, true, true);
        tabela_comandas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela_comandas.getSelectionModel().addListSelectionListener(e -> {
            // Skips the intermediate events of a mouse drag and the empty selection left when
            // Comandas clears the model; the selected row is used directly as a model row because
            // no sorter is set on the table.
            if (!e.getValueIsAdjusting() && tabela_comandas.getSelectedRow() >= 0) {
                Itens(String.valueOf(comandas.getValueAt(tabela_comandas.getSelectedRow(), 0)));
            }
        });
        JButton atualizar = new JButton("Atualizar");
        atualizar.addActionListener(e -> Comandas());
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(atualizar);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(tabela_comandas), new JScrollPane(new JTable(itens)));
        split.setResizeWeight(0.5);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        setSize(900, 550);
        Comandas();
    }

    /**
     * Returns a model whose cells are never editable, which keeps both tables read-only.
     */
    private static DefaultTableModel Modelo(String... colunas) {
        return new DefaultTableModel(new Object[0][0], colunas) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    /** One row per open comanda. */
    final void Comandas() {
        comandas.setNumRows(0);
        // The item list is cleared too, because reloading drops the selection it belonged to.
        itens.setNumRows(0);
        // Groups PEDIDOS_BISTRO by voucher: count(*) is the number of item rows, and the sum uses
        // each product's current sale price times quantity plus the row's surcharge; the discount
        // and the partial payments come from correlated subqueries, and the earliest PED_BIST_DATA
        // serves as the opening time.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select B.PED_BIST_VOUCHER, count(*), sum(PRODUTO_VAL_VENDA * PED_BIST_PROD_QNT + PED_BIST_PROD_ACRESCIMO), "
                        + "(select first 1 D.PED_BIST_DESC_VALOR from PEDIDOS_BISTRO_DESCONTO D where D.PED_BIST_DESC_VOUCHER = B.PED_BIST_VOUCHER), "
                        + "(select sum(P.PED_BIST_PAG_VALOR) from PEDIDOS_BISTRO_PAG_PARCIAL P where P.PED_BIST_PAG_VOUCHER = B.PED_BIST_VOUCHER), min(B.PED_BIST_DATA) "
                        + "from PEDIDOS_BISTRO B inner join PRODUTOS on B.PED_BIST_PRODUTO_ID = PRODUTOS.PRODUTO_ID group by B.PED_BIST_VOUCHER order by B.PED_BIST_VOUCHER");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // A voucher without a discount or payment yields SQL null, which getDouble reads
                // as 0.0; for example, total 80.00, discount 5.00 and paid 30.00 give a remaining
                // 45.00.
                double total = rs.getDouble(3), desconto = rs.getDouble(4), pago = rs.getDouble(5);
                comandas.addRow(new Object[]{rs.getString(1).trim(), rs.getInt(2), String.format("%.02f", total), String.format("%.02f", desconto),
                    String.format("%.02f", pago), String.format("%.02f", total - desconto - pago), rs.getTimestamp(6)});
            }
        } catch (SQLException e) {
            // Errors are only shown in a dialog, not logged, and the table stays empty or partly
            // filled.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Lists the item rows of one voucher in insertion order by PED_BIST_ID, with the unit price
     * read from PRODUTOS.
     */
    final void Itens(String voucher) {
        itens.setNumRows(0);
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PED_BIST_PRODUTO_ID, PRODUTO_DESCRICAO, PED_BIST_PROD_QNT, PRODUTO_VAL_VENDA, PED_BIST_PROD_ACRESCIMO, PED_BIST_OBSERV, PED_BIST_GARCON, PED_BIST_DATA "
                        + "from PEDIDOS_BISTRO inner join PRODUTOS on PEDIDOS_BISTRO.PED_BIST_PRODUTO_ID = PRODUTOS.PRODUTO_ID where PED_BIST_VOUCHER=? order by PED_BIST_ID")) {
            // The voucher is the trimmed text taken from column 0 of the comandas table.
            Pstmt.setString(1, voucher);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    itens.addRow(new Object[]{rs.getInt(1), rs.getString(2).trim(), rs.getDouble(3), String.format("%.02f", rs.getDouble(4)),
                        String.format("%.02f", rs.getDouble(5)), rs.getString(6), rs.getString(7), rs.getTimestamp(8)});
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
