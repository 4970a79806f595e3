/*
 * Shows products that match a filter text in a read-only table and copies the chosen row into the
 * product fields of one of two purchase-order forms. Filtering passes the trimmed text to
 * Class_Filtro_Produto to get SQL, runs it on a new connection and refills the table. Choosing a
 * row, by button or double click, writes it to the new-order or edit-order form, depending on the
 * flag read at construction. The field and table are static, so each new frame replaces the
 * components that Filtro_Produtos uses.
 */
package peltevan;

// Product search of the purchase-order forms over "Estoque Pedidos" (TORLEMEX, Class_Filtro_Produto); the
// chosen product goes to the product fields of the new-order form, or of the edit form (EDITAR).

import banco_de_dados.Class_Conexao;
import plugins.Class_Dinheiro_Document;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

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

public class Interface_Busca_Produto extends JInternalFrame {

    /** Set by the edit form right before it opens the search; read and cleared by the constructor. */
    static boolean EDITAR = false;
    /**
     * Holds the target form for this frame's lifetime, so later changes to EDITAR cannot redirect
     * a search that is already open.
     */
    private final boolean editar;
    protected static JTextField txt_filtro;
    protected static JTable tabela_info;

    public Interface_Busca_Produto() {
        editar = EDITAR;
        // Resetting the flag makes the next search target the new-order form unless the edit form
        // sets EDITAR again.
        EDITAR = false;
        setClosable(true);
        setResizable(true);
        txt_filtro = new JTextField(30);
        // Selecionar depends on this column order: indices 0 to 5 go to text fields, 6 to the unit
        // combo, and 7 and 8 must hold Doubles for its casts.
        tabela_info = new JTable(new DefaultTableModel(new Object[]{"ID", "Código", "Barras", "Descrição", "Marca", "Modelo", "Unidade", "Custo", "Venda"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Read-only cells let a double click select the product instead of starting cell
                // editing.
                return false;
            }
        });
        JButton btn_filtro = new JButton("Filtrar");
        JButton btn_ok = new JButton("Selecionar");
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Produto"));
        topo.add(txt_filtro);
        topo.add(btn_filtro);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_ok);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(tabela_info), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // Pressing Enter in the filter field runs the same search as the button.
        txt_filtro.addActionListener(e -> Filtro_Produtos());
        btn_filtro.addActionListener(e -> Filtro_Produtos());
        btn_ok.addActionListener(e -> Selecionar());
        tabela_info.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    Selecionar();
                }
            }
        });
        setSize(760, 400);
    }

    static void Filtro_Produtos() {
        DefaultTableModel model = (DefaultTableModel) tabela_info.getModel();
        // Rows are cleared first, so a null SQL from the filter leaves the table empty.
        model.setNumRows(0);
        String sql = Class_Filtro_Produto.Filtro_Produtos(txt_filtro.getText().trim());
        if (sql == null) {
            return;
        }
        // Try-with-resources closes the result set, statement and connection even when a read
        // fails.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                model.addRow(new Object[]{rs.getString("EST_PROD_ID"), rs.getString("EST_PROD_CODIGO"), rs.getString("EST_PROD_COD_BARRAS"),
                    rs.getString("EST_PROD_DESCR"), rs.getString("EST_PROD_MARCA"), rs.getString("EST_PROD_MODELO"), rs.getString("PRODUTO_UN_SIGLA"),
                    rs.getDouble("EST_PROD_VAL_UNI"), rs.getDouble("EST_PROD_VAL_VENDA")});
            }
        } catch (Exception e) {
            // Any error is shown as its text in a dialog, and rows added before the failure stay
            // in the table.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private void Selecionar() {
        int r = tabela_info.getSelectedRow();
        if (r < 0) {
            JOptionPane.showMessageDialog(null, "Selecione um produto!");
            return;
        }
        // Both arrays list fields in the table's column order 0 to 5, so the loop index doubles as
        // the column index.
        JTextField[] campos = editar
                ? new JTextField[]{Interface_Edita_Pedido_Compra.txt_produto_id, Interface_Edita_Pedido_Compra.txt_produto_codigo,
                    Interface_Edita_Pedido_Compra.txt_produto_barras, Interface_Edita_Pedido_Compra.txt_produto_descricao,
                    Interface_Edita_Pedido_Compra.txt_produto_marca, Interface_Edita_Pedido_Compra.txt_produto_modelo}
                : new JTextField[]{Interface_Novo_Pedido_Compra.txt_produto_id, Interface_Novo_Pedido_Compra.txt_produto_codigo,
                    Interface_Novo_Pedido_Compra.txt_produto_barras, Interface_Novo_Pedido_Compra.txt_produto_descricao,
                    Interface_Novo_Pedido_Compra.txt_produto_marca, Interface_Novo_Pedido_Compra.txt_produto_modelo};
        for (int i = 0; i < campos.length; i++) {
            Object v = tabela_info.getValueAt(r, i);
            // Null cells become empty text, and other values are trimmed.
            campos[i].setText(v == null ? "" : String.valueOf(v).trim());
        }
        JComboBox<?> unidade = editar ? Interface_Edita_Pedido_Compra.txt_produto_unidade : Interface_Novo_Pedido_Compra.txt_produto_unidade;
        unidade.setSelectedItem(tabela_info.getValueAt(r, 6));
        JTextField custo = editar ? Interface_Edita_Pedido_Compra.txt_produto_custo_unitario : Interface_Novo_Pedido_Compra.txt_produto_custo_unitario;
        JTextField venda = editar ? Interface_Edita_Pedido_Compra.txt_produto_val_venda : Interface_Novo_Pedido_Compra.txt_produto_val_venda;
        // Both price fields get a new Class_Dinheiro_Document before their text is set, so the
        // digits below are entered through that document.
        custo.setDocument(new Class_Dinheiro_Document());
        venda.setDocument(new Class_Dinheiro_Document());
        // The value is formatted with two decimals and stripped of every non-digit. For example,
        // 12.5 gives "12.50" or "12,50" by locale, and either becomes "1250".
        custo.setText(String.format("%.02f", (Double) tabela_info.getValueAt(r, 7)).replaceAll("[^0-9]", ""));
        venda.setText(String.format("%.02f", (Double) tabela_info.getValueAt(r, 8)).replaceAll("[^0-9]", ""));
        (editar ? Interface_Edita_Pedido_Compra.txt_produto_quantidade : Interface_Novo_Pedido_Compra.txt_produto_quantidade).grabFocus();
        // The frame closes only after focus has moved to the quantity field of the target form.
        dispose();
    }
}
