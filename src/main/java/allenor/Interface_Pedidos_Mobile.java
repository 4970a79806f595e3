// Mobile orders of the sellers' app (shortcut PEDIDOS MOBILE): pending and invoiced ALLENOR orders
// with their items and payments; "Faturar" opens the sale of the order through
// Class_Variaveis_Pedidos_Eletronicos.btn_faturar_pedido_mobile.
package allenor;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Pedidos_Eletronicos;

public class Interface_Pedidos_Mobile extends JInternalFrame {

    /**
     * The tables are static and reassigned by each new frame, so the static Pedidos_Mobile refresh
     * works without a frame reference and fills the tables of the last frame built.
     */
    public static JTable Table_Pendentes;
    public static JTable Table_Faturados;
    private static JTable Table_Itens;
    /**
     * Shared by the pending and invoiced lists; column 0 holds the order id as an Integer, which
     * the selection listener and Faturar cast back.
     */
    private static final String[] COLUNAS = {"ID", "Código", "Data", "Vendedor", "Cliente", "Cond. Pagamento", "Status"};

    private final JTextField txt_filtro = new JTextField(25);

    public Interface_Pedidos_Mobile() {
        super("Pedidos Mobile", true, true, true, true);
        Table_Pendentes = new JTable(Modelo(COLUNAS));
        Table_Faturados = new JTable(Modelo(COLUNAS));
        Table_Itens = new JTable(Modelo("Produto", "Descrição", "Qnt.", "Valor", "Desconto", "Subtotal", "Inf. Add."));
        // A selection in either list fills the one item table, so it shows the order picked last
        // in whichever tab.
        for (JTable t : new JTable[]{Table_Pendentes, Table_Faturados}) {
            t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            t.getSelectionModel().addListSelectionListener(e -> {
                if (!e.getValueIsAdjusting() && t.getSelectedRow() >= 0) {
                    Itens((Integer) t.getValueAt(t.getSelectedRow(), 0));
                }
            });
        }
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Cliente / Vendedor:"));
        topo.add(txt_filtro);
        // Enter in the filter and Pesquisar both reload the two lists with the trimmed text.
        txt_filtro.addActionListener(e -> Pedidos_Mobile(txt_filtro.getText().trim()));
        JButton pesquisar = new JButton("Pesquisar");
        pesquisar.addActionListener(e -> Pedidos_Mobile(txt_filtro.getText().trim()));
        topo.add(pesquisar);
        JButton faturar = new JButton("Faturar");
        faturar.addActionListener(e -> Faturar());
        topo.add(faturar);
        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Pendentes", new JScrollPane(Table_Pendentes));
        abas.addTab("Faturados", new JScrollPane(Table_Faturados));
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, abas, new JScrollPane(Table_Itens));
        // The tabs get 60% of any extra height and the items table the rest.
        split.setResizeWeight(0.6);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        setSize(950, 560);
        // The empty filter lists every order on opening.
        Pedidos_Mobile("");
    }

    private static DefaultTableModel Modelo(String... colunas) {
        return new DefaultTableModel(new Object[0][0], colunas) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    /** Reloads both lists; filtro matches the client's or the seller's name ("" = all). */
    public static void Pedidos_Mobile(String filtro) {
        Listar(Table_Pendentes, "Pendente", filtro);
        Listar(Table_Faturados, "Faturado", filtro);
    }

    private static void Listar(JTable tabela, String status, String filtro) {
        // Before any frame is built the tables are null, and a refresh does nothing.
        if (tabela == null) {
            return;
        }
        DefaultTableModel modelo = (DefaultTableModel) tabela.getModel();
        // Rows are cleared first, so a failed query leaves an empty list.
        modelo.setNumRows(0);
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PEDIDO_MOBILE_ID, PEDIDO_MOBILE_CODIGO, PEDIDO_MOBILE_DATA, VENDEDOR_NAME, CLIENTE_NOME, PEDIDO_MOBILE_COND_PAG, PEDIDO_MOBILE_STATUS "
                        + "from ALLENOR inner join CLIENTES on ALLENOR.PEDIDO_MOBILE_CLIENTE = CLIENTES.CLIENTE_ID inner join VENDEDORES on ALLENOR.PEDIDO_MOBILE_VENDEDOR = VENDEDORES.VENDEDOR_ID "
                        + "where PEDIDO_MOBILE_STATUS=? and (cast(? as varchar(255)) = '' or upper(CLIENTE_NOME) containing upper(cast(? as varchar(255))) or upper(VENDEDOR_NAME) containing upper(cast(? as varchar(255)))) order by PEDIDO_MOBILE_ID desc")) {
            // The same text fills the last three placeholders. When empty it matches every order
            // of the status; otherwise it must appear, ignoring case, in the client's or the
            // seller's name, so "sil" matches "Silva". Null is treated as empty.
            String f = filtro == null ? "" : filtro;
            Pstmt.setString(1, status);
            Pstmt.setString(2, f);
            Pstmt.setString(3, f);
            Pstmt.setString(4, f);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Highest ids come first; the text columns are trimmed for display.
                    modelo.addRow(new Object[]{rs.getInt(1), rs.getInt(2), rs.getTimestamp(3), rs.getString(4).trim(), rs.getString(5).trim(), rs.getString(6).trim(), rs.getString(7).trim()});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("ALLENOR", "INTERFACE_PEDIDOS_MOBILE", e.toString());
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private static void Itens(Integer pedido) {
        DefaultTableModel modelo = (DefaultTableModel) Table_Itens.getModel();
        modelo.setNumRows(0);
        // The inner join lists only items whose PRODUTO_ID still exists in PRODUTOS.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PEDIDO_MOBILE_PRODUTO, PRODUTO_DESCRICAO, PEDIDO_MOBILE_PROD_QNT, PEDIDO_MOBILE_PROD_VAL, PEDIDO_MOBILE_PROD_DESC, PEDIDO_MOBILE_PROD_SUBTOTAL, PEDIDO_MOBILE_INF_ADD "
                        + "from ALLENOR_PRODUTOS inner join PRODUTOS on ALLENOR_PRODUTOS.PEDIDO_MOBILE_PRODUTO = PRODUTOS.PRODUTO_ID where PEDIDO_MOBILE_ID=? order by PEDIDO_MOBILE_PROD_ID")) {
            Pstmt.setInt(1, pedido);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Price, discount and subtotal are shown as text with two decimals in the
                    // default locale, so 12.5 becomes 12.50 or 12,50; quantity stays a number and
                    // the extra information is not trimmed.
                    modelo.addRow(new Object[]{rs.getInt(1), rs.getString(2).trim(), rs.getDouble(3), String.format("%.02f", rs.getDouble(4)), String.format("%.02f", rs.getDouble(5)),
                        String.format("%.02f", rs.getDouble(6)), rs.getString(7)});
                }
            }
        } catch (SQLException e) {
            // Unlike Listar, a failure here is only shown, not written to ANALISE_ERROS.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Opens the sale of the selected pending order. */
    private static void Faturar() {
        // Only the pending tab counts; a selection in Faturados is ignored.
        int row = Table_Pendentes.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(null, "Selecione um pedido pendente!");
            return;
        }
        // The id must be set before doClick, which runs the shared button's listeners at once and
        // lets them read PEDIDO_MOBILE_ID.
        Class_Variaveis_Pedidos_Eletronicos.PEDIDO_MOBILE_ID = (Integer) Table_Pendentes.getValueAt(row, 0);
        Class_Variaveis_Pedidos_Eletronicos.btn_faturar_pedido_mobile.doClick();
    }
}
