// Pizzeria orders (shortcut PEDIDOS): new order with client, items, size and flavours
// (PEDIDOS_PIZZARIA, PEDIDOS_PIZZARIA_PROD); open and finished lists; an open order is turned into
// a sale through Class_Variaveis_Pedidos.btn_confirmar_venda_pedido.
package pedidos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Pedidos;

/**
 * Static tables and client fields are shared so that Pedidos, Carregar_Cliente, Adicionar_Item and
 * Salvar_Pedido can be called from other screens; they exist only after a constructor has run, and
 * each new instance replaces them.
 */
public class Interface_Pedidos extends JInternalFrame {

    /** Orders 'Em Aberto'; reloaded by Pedidos() (also after a sale, btn_finaliza_venda_pedido). */
    public static JTable Table_Abertos;
    /**
     * Orders with PED_PIZZ_STATUS 'Finalizado', newest first; read-only, reloaded by Pedidos().
     */
    public static JTable Table_Finalizados;
    /** Items of the new order: product id, description, size id, size, flavours, qnt, price, subtotal, obs. */
    public static JTable Table_Itens;

    /**
     * Client snapshot of the new order: Carregar_Cliente fills them in the order of its select,
     * Salvar_Pedido copies them into the order row, truncated, and clears them after a save.
     */
    public static JTextField txt_cliente_id, txt_cliente_nome, txt_cliente_cpf, txt_cliente_fone, txt_cliente_logradouro,
            txt_cliente_numero, txt_cliente_compl, txt_cliente_bairro, txt_cliente_cep, txt_cliente_cidade, txt_cliente_uf;
    /**
     * Takes a barcode, a product code or a product ID; Adicionar_Digitado tries all three.
     */
    private final JTextField txt_produto = new JTextField(10);
    /**
     * Quantity starts at 1 and is reset to 1 after each item added.
     */
    private final JTextField txt_quantidade = new JTextField("1", 4);
    private final JTextField txt_obs = new JTextField(12);
    /**
     * Items are 'id - description'; the id before ' -' is what gets stored.
     */
    private final JComboBox<String> cb_tamanho = new JComboBox<>();
    /**
     * Flavours picked here, several at once, are joined with ', ' into the item.
     */
    private final JList<String> lista_sabores = new JList<>();

    public Interface_Pedidos() {
        super("Pedidos", true, true, true, true);
        txt_cliente_id = Campo(5);
        // The id is not typed: only Carregar_Cliente sets it, and an empty id saves the order with
        // a NULL client id while the typed name is kept.
        txt_cliente_id.setEditable(false);
        txt_cliente_nome = Campo(25);
        txt_cliente_cpf = Campo(14);
        txt_cliente_fone = Campo(12);
        txt_cliente_logradouro = Campo(25);
        txt_cliente_numero = Campo(6);
        txt_cliente_compl = Campo(12);
        txt_cliente_bairro = Campo(15);
        txt_cliente_cep = Campo(9);
        txt_cliente_cidade = Campo(15);
        txt_cliente_uf = Campo(3);
        // Column positions are read back by index in Salvar_Pedido: 0 product, 2 size id, 4
        // flavours, 5 quantity, 6 price, 7 subtotal, 8 obs; reordering them breaks the save.
        Table_Itens = new JTable(Modelo("Produto", "Descrição", "Tam. ID", "Tamanho", "Sabores", "Qnt.", "Valor", "Subtotal", "Obs."));
        Table_Abertos = new JTable(Modelo("Pedido", "Data", "Cliente", "Fone", "Bairro", "Total", "Status"));
        Table_Finalizados = new JTable(Modelo("Pedido", "Data", "Cliente", "Fone", "Bairro", "Total", "Status"));

        JPanel cliente = new JPanel(new GridLayout(3, 1));
        JPanel c1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        c1.add(new JLabel("Cliente:"));
        c1.add(txt_cliente_id);
        c1.add(txt_cliente_nome);
        c1.add(Botao("Buscar", e -> Buscar_Cliente()));
        c1.add(Botao("Novo Cliente", e -> {
            // The register button is shared state set elsewhere; when it is null the click does
            // nothing.
            if (Class_Variaveis_Pedidos.btn_cadastrar_cliente_pedido != null) {
                Class_Variaveis_Pedidos.btn_cadastrar_cliente_pedido.doClick();
            }
        }));
        c1.add(new JLabel("CPF:"));
        c1.add(txt_cliente_cpf);
        c1.add(new JLabel("Fone:"));
        c1.add(txt_cliente_fone);
        JPanel c2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        c2.add(new JLabel("Endereço:"));
        c2.add(txt_cliente_logradouro);
        c2.add(new JLabel("Nº:"));
        c2.add(txt_cliente_numero);
        c2.add(new JLabel("Compl.:"));
        c2.add(txt_cliente_compl);
        c2.add(new JLabel("Bairro:"));
        c2.add(txt_cliente_bairro);
        JPanel c3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        c3.add(new JLabel("CEP:"));
        c3.add(txt_cliente_cep);
        c3.add(new JLabel("Cidade:"));
        c3.add(txt_cliente_cidade);
        c3.add(new JLabel("UF:"));
        c3.add(txt_cliente_uf);
        cliente.add(c1);
        cliente.add(c2);
        cliente.add(c3);

        JPanel item = new JPanel(new FlowLayout(FlowLayout.LEFT));
        item.add(new JLabel("Produto (ID/Código/Barras):"));
        item.add(txt_produto);
        item.add(new JLabel("Tamanho:"));
        item.add(cb_tamanho);
        item.add(new JLabel("Qnt.:"));
        item.add(txt_quantidade);
        item.add(new JLabel("Obs.:"));
        item.add(txt_obs);
        item.add(Botao("Adicionar", e -> Adicionar_Digitado()));
        item.add(Botao("Remover", e -> {
            // Removes only the selected row; with no selection getSelectedRow is -1 and nothing
            // happens.
            int row = Table_Itens.getSelectedRow();
            if (row >= 0) {
                ((DefaultTableModel) Table_Itens.getModel()).removeRow(row);
            }
        }));
        JScrollPane sabores = new JScrollPane(lista_sabores);
        sabores.setPreferredSize(new java.awt.Dimension(180, 110));
        JPanel centro = new JPanel(new BorderLayout());
        centro.add(item, BorderLayout.NORTH);
        centro.add(new JScrollPane(Table_Itens), BorderLayout.CENTER);
        JPanel lado = new JPanel(new BorderLayout());
        lado.add(new JLabel("Sabores:"), BorderLayout.NORTH);
        lado.add(sabores, BorderLayout.CENTER);
        centro.add(lado, BorderLayout.EAST);

        JPanel novo = new JPanel(new BorderLayout());
        novo.add(cliente, BorderLayout.NORTH);
        novo.add(centro, BorderLayout.CENTER);
        JPanel sul = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        sul.add(Botao("Salvar Pedido", e -> {
            // Salvar_Pedido reports its own errors and returns null, so success is announced only
            // for a real id.
            Integer id = Salvar_Pedido();
            if (id != null) {
                JOptionPane.showMessageDialog(null, "Pedido " + id + " salvo com sucesso!");
            }
        }));
        novo.add(sul, BorderLayout.SOUTH);

        JPanel abertos = new JPanel(new BorderLayout());
        abertos.add(new JScrollPane(Table_Abertos), BorderLayout.CENTER);
        JPanel ab = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        ab.add(Botao("Atualizar", e -> Pedidos()));
        // Works on the row selected in 'Em Aberto'.
        ab.add(Botao("Confirmar Venda", e -> Confirmar_Venda()));
        abertos.add(ab, BorderLayout.SOUTH);

        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Novo Pedido", novo);
        abas.addTab("Em Aberto", abertos);
        abas.addTab("Finalizados", new JScrollPane(Table_Finalizados));
        getContentPane().add(abas);
        // Sizes and flavours are loaded before the order lists; both hit the database at
        // construction.
        Carregar_Opcoes();
        Pedidos();
        setSize(1000, 600);
    }

    private static JTextField Campo(int colunas) {
        return new JTextField(colunas);
    }

    private static JButton Botao(String texto, java.awt.event.ActionListener acao) {
        JButton b = new JButton(texto);
        b.addActionListener(acao);
        return b;
    }

    private static DefaultTableModel Modelo(String... colunas) {
        // Every cell is read-only; rows change only through addRow, removeRow and setNumRows.
        return new DefaultTableModel(new Object[0][0], colunas) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    /** Sizes (PEDIDOS_PIZZARIA_TAMANHO) and flavours (SABORES). */
    private void Carregar_Opcoes() {
        // Sentinel entry with id 0, always first; Adicionar_Digitado turns 0 into a null size.
        cb_tamanho.addItem("0 - Sem tamanho");
        List<String> sabores = new ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select PED_PIZZ_TAM_ID, PED_PIZZ_TAM_DESC from PEDIDOS_PIZZARIA_TAMANHO order by PED_PIZZ_TAM_ID");
                    ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Each entry is 'id - description', e.g. '2 - description', parsed back later
                    // by its id prefix.
                    cb_tamanho.addItem(rs.getInt(1) + " - " + rs.getString(2).trim());
                }
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("select SABOR_DESCRICAO from SABORES order by SABOR_DESCRICAO");
                    ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    sabores.add(rs.getString(1).trim());
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        // Set even after a query error, so the list then shows whatever flavours were read,
        // possibly none.
        lista_sabores.setListData(sabores.toArray(new String[0]));
    }

    /** Reloads the open and finished lists. */
    public static void Pedidos() {
        // Each status goes into its own table; the status strings must match the PED_PIZZ_STATUS
        // values exactly.
        Listar((DefaultTableModel) Table_Abertos.getModel(), "Em Aberto");
        Listar((DefaultTableModel) Table_Finalizados.getModel(), "Finalizado");
    }

    private static void Listar(DefaultTableModel modelo, String status) {
        // Rows are dropped before the query, so on an error the table stays empty; the error is
        // logged with Save_Erros and shown.
        modelo.setNumRows(0);
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PED_PIZZ_ID, PED_PIZZ_DATA, PED_PIZZ_CLIENTE_NOME, PED_PIZZ_CLIENTE_FONE, PED_PIZZ_CLIENTE_BAIRRO, PED_PIZZ_TOTAL, PED_PIZZ_STATUS "
                        + "from PEDIDOS_PIZZARIA where PED_PIZZ_STATUS=? order by PED_PIZZ_ID desc")) {
            Pstmt.setString(1, status);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The total is shown as text with two decimals in the default locale, e.g.
                    // 12.5 becomes '12.50' or '12,50'; text columns are trimmed.
                    modelo.addRow(new Object[]{rs.getInt(1), rs.getTimestamp(2), rs.getString(3).trim(), rs.getString(4).trim(), rs.getString(5).trim(),
                        String.format("%.02f", rs.getDouble(6)), rs.getString(7).trim()});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("PEDIDOS", "INTERFACE_PEDIDOS", e.toString());
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private void Buscar_Cliente() {
        // Filtro_Clientes builds the query from the typed name; a null query is treated the same
        // as no match.
        String sql = Class_Relatorio_Pedidos_Filtro_Clientes.Filtro_Clientes(txt_cliente_nome.getText().trim());
        List<String> achados = new ArrayList<>();
        if (sql != null) {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Column 1 is the client id and column 2 the name, kept as 'id - name'.
                    achados.add(rs.getInt(1) + " - " + rs.getString(2).trim());
                }
            } catch (SQLException e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
        }
        if (achados.isEmpty()) {
            JOptionPane.showMessageDialog(null, "Cliente não encontrado!");
            return;
        }
        // The first match is preselected; cancelling returns null and nothing is loaded.
        Object escolha = JOptionPane.showInputDialog(null, "Cliente:", "Buscar Cliente", JOptionPane.QUESTION_MESSAGE, null, achados.toArray(), achados.get(0));
        if (escolha != null) {
            // Reads the id back from the text before ' -', e.g. '15 - name' gives 15.
            Carregar_Cliente(Integer.parseInt(String.valueOf(escolha).substring(0, String.valueOf(escolha).indexOf(" -"))));
        }
    }

    /** Fills the client fields from CLIENTES. */
    public static void Carregar_Cliente(Integer cliente) {
        // The inner join with CIDADES means a client whose CLIENTE_CIDADE has no CIDADES row is
        // not found, and the fields are left as they were.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TELEFONE, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_COMPLEMENTO, "
                        + "CLIENTE_BAIRRO, CLIENTE_CEP, CIDADE_NOME, CIDADE_UF from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=?")) {
            Pstmt.setInt(1, cliente);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // Array order equals the select's column order, so field i gets column i+1;
                    // null columns become empty text.
                    JTextField[] campos = {txt_cliente_id, txt_cliente_nome, txt_cliente_cpf, txt_cliente_fone, txt_cliente_logradouro, txt_cliente_numero,
                        txt_cliente_compl, txt_cliente_bairro, txt_cliente_cep, txt_cliente_cidade, txt_cliente_uf};
                    for (int i = 0; i < campos.length; i++) {
                        campos[i].setText(rs.getString(i + 1) == null ? "" : rs.getString(i + 1).trim());
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Finds the product ID from the typed text, reads size, quantity, flavours and obs, then hands
     * them to Adicionar_Item.
     */
    private void Adicionar_Digitado() {
        Integer produto = null;
        String texto = txt_produto.getText().trim();
        // The typed text is compared with barcode, code and the ID cast to text; only active
        // products count, and 'first 1' keeps just one row when several match.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select first 1 PRODUTO_ID, PRODUTO_VAL_VENDA from PRODUTOS where (PRODUTO_BARRAS=? or PRODUTO_CODIGO=? or cast(PRODUTO_ID as varchar(20))=?) and PRODUTO_ATIVO='S'")) {
            Pstmt.setString(1, texto);
            Pstmt.setString(2, texto);
            Pstmt.setString(3, texto);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    produto = rs.getInt(1);
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        // Both a miss and a query error end here with 'Produto não encontrado!'.
        if (produto == null) {
            JOptionPane.showMessageDialog(null, "Produto não encontrado!");
            return;
        }
        String tam = String.valueOf(cb_tamanho.getSelectedItem());
        // Size id from the combo text, e.g. '3 - description' gives 3; the '0 - Sem tamanho' entry
        // gives 0, sent on as null.
        Integer tamanho = Integer.parseInt(tam.substring(0, tam.indexOf(" -")));
        Double quantidade;
        try {
            // A comma is accepted as decimal point, e.g. '1,5' gives 1.5; unreadable text becomes
            // 0.0, which Adicionar_Item rejects.
            quantidade = Double.parseDouble(txt_quantidade.getText().trim().replace(",", "."));
        } catch (NumberFormatException e) {
            quantidade = 0.0;
        }
        // A null valor makes Adicionar_Item use the sale price; the inputs are cleared only when
        // the item was added, so a failed add keeps them.
        if (Adicionar_Item(produto, tamanho == 0 ? null : tamanho, lista_sabores.getSelectedValuesList(), quantidade, null, txt_obs.getText().trim())) {
            txt_produto.setText("");
            txt_quantidade.setText("1");
            txt_obs.setText("");
            lista_sabores.clearSelection();
        }
    }

    /** One item of the new order; valor null = the product's sale price. */
    public static boolean Adicionar_Item(Integer produto, Integer tamanho, List<String> sabores, Double quantidade, Double valor, String obs) {
        // Zero, negative or null quantity adds nothing.
        if (quantidade == null || quantidade <= 0) {
            JOptionPane.showMessageDialog(null, "Informe a quantidade!");
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            String descricao;
            // Description and price are read again by ID, so callers only need the product ID.
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_ID=?")) {
                Pstmt.setInt(1, produto);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (!rs.next()) {
                        JOptionPane.showMessageDialog(null, "Produto não encontrado!");
                        return false;
                    }
                    descricao = rs.getString(1).trim();
                    // An explicit valor overrides the catalogue price.
                    if (valor == null) {
                        valor = rs.getDouble(2);
                    }
                }
            }
            String tamanho_desc = "";
            // An unknown size id keeps the id in the row but leaves its description empty.
            if (tamanho != null) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PED_PIZZ_TAM_DESC from PEDIDOS_PIZZARIA_TAMANHO where PED_PIZZ_TAM_ID=?")) {
                    Pstmt.setInt(1, tamanho);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            tamanho_desc = rs.getString(1).trim();
                        }
                    }
                }
            }
            ((DefaultTableModel) Table_Itens.getModel()).addRow(new Object[]{produto, descricao, tamanho, tamanho_desc, String.join(", ", sabores), quantidade, valor,
                Math.round(quantidade * valor * 100) / 100.0, obs == null ? "" : obs});
            // Reached once the row is added; its subtotal is quantity times price rounded to
            // cents, e.g. 2 × 7.499 = 14.998 gives 15.0, and Salvar_Pedido sums that column.
            return true;
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        // Reached only after an SQL error, already shown.
        return false;
    }

    private static String Texto(JTextField campo, int max) {
        String t = campo.getText().trim();
        // Trims and cuts to max characters so the value fits its column, e.g. 'ABC' with max 2
        // gives 'AB'.
        return t.length() > max ? t.substring(0, max) : t;
    }

    /** Saves the new order 'Em Aberto' with its items; returns its id (null when not saved). */
    public static Integer Salvar_Pedido() {
        DefaultTableModel itens = (DefaultTableModel) Table_Itens.getModel();
        // Both checks run before any database work: at least one item and a non-blank client name.
        if (itens.getRowCount() == 0) {
            JOptionPane.showMessageDialog(null, "Adicione ao menos um item ao pedido!");
            return null;
        }
        if (txt_cliente_nome.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Informe o cliente do pedido!");
            return null;
        }
        Double total = 0.0;
        // The total is the sum of the rounded subtotals in column 7, which Adicionar_Item stores
        // as Double.
        for (int i = 0; i < itens.getRowCount(); i++) {
            total += (Double) itens.getValueAt(i, 7);
        }
        Integer id = null;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Autocommit off so the order row and its items are committed together or rolled back
            // together.
            conn.setAutoCommit(false);
            try {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDOS_PIZZARIA (PED_PIZZ_USER, PED_PIZZ_CLIENTE_ID, PED_PIZZ_CLIENTE_NOME, PED_PIZZ_CLIENTE_CPF, PED_PIZZ_CLIENTE_LOGRADOURO, "
                        + "PED_PIZZ_CLIENTE_NUMERO, PED_PIZZ_CLIENTE_COMPL, PED_PIZZ_CLIENTE_BAIRRO, PED_PIZZ_CLIENTE_CEP, PED_PIZZ_CLIENTE_CIDADE, PED_PIZZ_CLIENTE_UF, PED_PIZZ_CLIENTE_FONE, PED_PIZZ_TOTAL) "
                        + "values (?,?,?,?,?,?,?,?,?,?,?,?,?) returning PED_PIZZ_ID")) {
                    // The order is stamped with the user id held in Class_Variaveis_Pedidos.
                    Pstmt.setInt(1, Class_Variaveis_Pedidos.USER_ID);
                    if (txt_cliente_id.getText().trim().isEmpty()) {
                        Pstmt.setNull(2, Types.INTEGER);
                    } else {
                        // A non-numeric id throws NumberFormatException, caught below and rolled
                        // back like an SQL error.
                        Pstmt.setInt(2, Integer.parseInt(txt_cliente_id.getText().trim()));
                    }
                    Pstmt.setString(3, Texto(txt_cliente_nome, 255));
                    Pstmt.setString(4, Texto(txt_cliente_cpf, 20));
                    Pstmt.setString(5, Texto(txt_cliente_logradouro, 255));
                    Pstmt.setString(6, Texto(txt_cliente_numero, 255));
                    Pstmt.setString(7, Texto(txt_cliente_compl, 255));
                    Pstmt.setString(8, Texto(txt_cliente_bairro, 255));
                    Pstmt.setString(9, Texto(txt_cliente_cep, 20));
                    Pstmt.setString(10, Texto(txt_cliente_cidade, 20));
                    Pstmt.setString(11, Texto(txt_cliente_uf, 2));
                    Pstmt.setString(12, Texto(txt_cliente_fone, 20));
                    Pstmt.setDouble(13, total);
                    // The 'returning' clause makes the insert produce the new PED_PIZZ_ID as a
                    // one-row result.
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        rs.next();
                        id = rs.getInt(1);
                    }
                }
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDOS_PIZZARIA_PROD (PED_PIZZ_PROD_ID, PED_PIZZ_PROD_PRODUTO, PED_PIZZ_PROD_OBS, PED_PIZZ_PROD_SABORES, "
                        + "PED_PIZZ_PROD_QNT, PED_PIZZ_PROD_VALOR, PED_PIZZ_PROD_SUBTOTAL, PED_PIZZ_PROD_TAMANHO) values (?,?,?,?,?,?,?,?)")) {
                    // One insert per table row, all linked by the new id; obs and flavours go in
                    // as text from columns 8 and 4.
                    for (int i = 0; i < itens.getRowCount(); i++) {
                        Pstmt.setInt(1, id);
                        Pstmt.setInt(2, (Integer) itens.getValueAt(i, 0));
                        Pstmt.setString(3, String.valueOf(itens.getValueAt(i, 8)));
                        Pstmt.setString(4, String.valueOf(itens.getValueAt(i, 4)));
                        Pstmt.setDouble(5, (Double) itens.getValueAt(i, 5));
                        Pstmt.setDouble(6, (Double) itens.getValueAt(i, 6));
                        Pstmt.setDouble(7, (Double) itens.getValueAt(i, 7));
                        // A row without a size stores NULL in PED_PIZZ_PROD_TAMANHO.
                        if (itens.getValueAt(i, 2) == null) {
                            Pstmt.setNull(8, Types.INTEGER);
                        } else {
                            Pstmt.setInt(8, (Integer) itens.getValueAt(i, 2));
                        }
                        Pstmt.executeUpdate();
                    }
                }
                conn.commit();
            } catch (SQLException | NumberFormatException e) {
                // Undo both inserts, then rethrow so the outer handler logs, shows the error and
                // returns null; items and client fields are kept for another try.
                conn.rollback();
                throw e;
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("PEDIDOS", "INTERFACE_PEDIDOS", e.toString());
            JOptionPane.showMessageDialog(null, e.toString());
            return null;
        }
        // Cleared only after a commit; the product, quantity, obs, size and flavour inputs are not
        // touched here.
        itens.setNumRows(0);
        for (JTextField campo : new JTextField[]{txt_cliente_id, txt_cliente_nome, txt_cliente_cpf, txt_cliente_fone, txt_cliente_logradouro, txt_cliente_numero,
            txt_cliente_compl, txt_cliente_bairro, txt_cliente_cep, txt_cliente_cidade, txt_cliente_uf}) {
            campo.setText("");
        }
        // Reload so the new order shows up in 'Em Aberto'.
        Pedidos();
        return id;
    }

    /** Opens the sale of the selected open order. */
    private static void Confirmar_Venda() {
        // The order id is taken from column 0 of the selected row, where Listar stored it as an
        // Integer.
        int row = Table_Abertos.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(null, "Selecione o pedido!");
            return;
        }
        Class_Variaveis_Pedidos.PEDIDO_ID = (Integer) Table_Abertos.getValueAt(row, 0);
        // PEDIDO_ID is set first so it is in place when the shared sale button runs; that button
        // must already be assigned.
        Class_Variaveis_Pedidos.btn_confirmar_venda_pedido.doClick();
    }
}
