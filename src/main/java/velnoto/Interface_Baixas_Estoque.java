/*
 * Runs a stock write-off screen whose static methods share the product field, a staged product
 * table and the list of past write-offs. Buscar_Produto resolves the typed product into produto_id
 * and proposes a unit value. Adicionar reuses that id or runs the lookup itself, checks stock when
 * negative stock is forbidden, and appends a typed row. Salvar turns every staged row into one
 * database transaction through Reduz, then clears the rows and reloads the list with Listar, which
 * feeds Emitir_NFe. All fields are static and the constructor reassigns them, so the methods act
 * on the most recently built frame.
 */
package velnoto;

// "Baixas de Estoque" (Outras Ferramentas): products taken out of stock for consumption, loss or bonus. Saving writes
// BAIXAS (user, terminal, value) and one BAIXAS_PRODUTOS row per product (quantity, unit value, reason C/P/B and its
// text), lowers PRODUTOS.PRODUTO_ESTOQUE and the stock of the terminal's location (PRODUTOS_LOCAL_ESTOQUE), then offers
// the write-off NF-e: Class_Variaveis_Vendas.baixa_id + btn_nfe_velnoto (modulos.Class_Integracao_VelnoTo_e_NFe, which
// fills the NF-e from those rows with CFOP 5949 / 5927 / 5910). The list below shows the write-offs and their NF-e.

import analise_dados.Class_Save_Erros;
import banco_de_dados.Class_Conexao;
import personalizados.IbrOptionpane;
import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;
import variaveis.Class_Variaveis_Vendas;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Baixas_Estoque extends JInternalFrame {

    /**
     * Static so the static methods can reach them; each construction replaces them, so after that
     * they point to the newest frame's components.
     */
    public static JTextField txt_produto, txt_produto_descricao, txt_quantidade, txt_valor, txt_inf_add;
    public static JComboBox<String> txt_motivo;
    /** 0 product id, 1 description, 2 quantity, 3 unit value, 4 subtotal, 5 reason (C/P/B), 6 reason text. */
    public static JTable Table_Produtos;
    /** 0 write-off id, 1 date, 2 value, 3 NF-e id ("" without one). */
    public static JTable Table_Baixas;
    /**
     * Id from the last successful lookup. Null means the text in txt_produto is not resolved yet,
     * which makes Adicionar call Buscar_Produto first. It is cleared by any edit of txt_produto,
     * at the start of each lookup and after each added row.
     */
    private static Integer produto_id;
    /** The unit value last proposed by the product lookup (its cost), as shown in txt_valor. */
    private static String valor_proposto;

    public Interface_Baixas_Estoque() {
        super("Baixas de Estoque", true, true, true, true);
        txt_produto = new JTextField();
        txt_produto_descricao = new JTextField(25);
        txt_produto_descricao.setEditable(false);
        txt_quantidade = new JTextField();
        txt_quantidade.setDocument(new Class_Quantidade_Document());
        txt_valor = new JTextField();
        txt_valor.setDocument(new Class_Dinheiro_Document());
        txt_inf_add = new JTextField();
        txt_motivo = new JComboBox<>(new String[]{"C - Consumo", "P - Perda", "B - Bonificação"});
        Table_Produtos = new JTable(new DefaultTableModel(new Object[]{"ID", "Produto", "Quantidade", "Valor Unit.", "Subtotal", "Motivo", "Inf. Adicionais"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Cells stay as the Integer and Double objects put there by Adicionar, because
                // Adicionar and Salvar cast the columns straight back to those types.
                return false;
            }
        });
        Table_Baixas = new JTable(new DefaultTableModel(new Object[]{"Baixa", "Data", "Valor", "NF-e"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Read-only for the same reason: the NF-e button casts column 0 back to Integer.
                return false;
            }
        });
        JButton btn_adicionar = new JButton("Adicionar");
        JButton btn_remover = new JButton("Remover");
        JButton btn_salvar = new JButton("Confirmar Baixa");
        JButton btn_nfe = new JButton("Emitir NF-e da Baixa");

        JPanel form = new JPanel(new GridLayout(2, 6, 4, 4));
        form.setBorder(BorderFactory.createTitledBorder("Produto (ID, código ou código de barras)"));
        for (String rotulo : new String[]{"Produto", "Descrição", "Quantidade", "Valor Unit.", "Motivo", "Inf. Adicionais"}) {
            form.add(new JLabel(rotulo));
        }
        form.add(txt_produto);
        form.add(txt_produto_descricao);
        form.add(txt_quantidade);
        form.add(txt_valor);
        form.add(txt_motivo);
        form.add(txt_inf_add);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_adicionar);
        botoes.add(btn_remover);
        botoes.add(btn_salvar);
        JPanel nova = new JPanel(new BorderLayout());
        nova.add(form, BorderLayout.NORTH);
        nova.add(new JScrollPane(Table_Produtos), BorderLayout.CENTER);
        nova.add(botoes, BorderLayout.SOUTH);
        JPanel lista = new JPanel(new BorderLayout());
        lista.setBorder(BorderFactory.createTitledBorder("Baixas realizadas"));
        lista.add(new JScrollPane(Table_Baixas), BorderLayout.CENTER);
        JPanel botoes_lista = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes_lista.add(btn_nfe);
        lista.add(botoes_lista, BorderLayout.SOUTH);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, nova, lista);
        split.setResizeWeight(0.6);
        getContentPane().add(split, BorderLayout.CENTER);

        // Enter in the product field runs the lookup, without waiting for Adicionar.
        txt_produto.addActionListener(e -> Buscar_Produto());
        // a product typed anew is looked up again, and the cost proposed for the earlier one is dropped
        txt_produto.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            // Typing and deleting are handled alike: any change of the product text makes the
            // earlier lookup stale.
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                removeUpdate(e);
            }

            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                produto_id = null;
                // Only a value still equal to the proposed cost is wiped, so a unit value the user
                // typed survives a change of product.
                if (txt_valor.getText().equals(valor_proposto)) {
                    txt_valor.setText("");
                }
            }

            public void changedUpdate(javax.swing.event.DocumentEvent e) {
            }
        });
        btn_adicionar.addActionListener(e -> Adicionar());
        btn_remover.addActionListener(e -> {
            // Does nothing when no row is selected.
            if (Table_Produtos.getSelectedRow() > -1) {
                ((DefaultTableModel) Table_Produtos.getModel()).removeRow(Table_Produtos.getSelectedRow());
            }
        });
        btn_salvar.addActionListener(e -> {
            // Salvar returns null for an empty table or a failed save, so the NF-e question
            // appears only after a committed write-off.
            Integer id = Salvar();
            if (id != null && IbrOptionpane.YES_NO_OP(null, "Baixa " + id + " realizada com sucesso! Deseja emitir a NF-e da baixa?")) {
                Emitir_NFe(id);
            }
        });
        btn_nfe.addActionListener(e -> {
            int linha = Table_Baixas.getSelectedRow();
            // An empty NF-e column, as Listar writes for a write-off without one, is the only case
            // that goes on to emission.
            if (linha < 0) {
                IbrOptionpane.Show(null, "Selecione uma baixa!");
            } else if (!String.valueOf(Table_Baixas.getValueAt(linha, 3)).isEmpty()) {
                IbrOptionpane.Show(null, "Esta baixa já possui a NF-e " + Table_Baixas.getValueAt(linha, 3) + "!");
            } else {
                // Column 0 holds the Integer that Listar read with getInt, so the cast holds.
                Emitir_NFe((Integer) Table_Baixas.getValueAt(linha, 0));
            }
        });
        produto_id = null;
        Listar();
        setSize(900, 560);
    }

    private static double Numero(JTextField campo) {
        String texto = campo.getText().trim();
        // Reads Brazilian notation: dots are dropped as thousand separators and the comma becomes
        // the decimal point, so "1.234,50" gives 1234.5. Blank text gives 0.0, and other
        // non-numeric text throws NumberFormatException.
        return texto.isEmpty() ? 0.0 : Double.parseDouble(texto.replace(".", "").replace(",", "."));
    }

    /** Finds the product typed (ID, code or barcode): shows its description and proposes its current cost as the unit value. */
    public static boolean Buscar_Produto() {
        // Cleared before searching, so a failed or empty lookup leaves no product from an earlier
        // search.
        produto_id = null;
        txt_produto_descricao.setText("");
        String info = txt_produto.getText().trim();
        if (info.isEmpty()) {
            return false;
        }
        // The text is matched against the ID as text, the product code or the barcode. With order
        // by PRODUTO_ID and first 1, the lowest id wins when one value matches several products:
        // "15" that is product 15's id and product 40's code selects 15.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select first 1 PRODUTO_ID, PRODUTO_DESCRICAO, PRODUTO_CUSTO_ATUAL from PRODUTOS "
                        + "where cast(PRODUTO_ID as varchar(20))=cast(? as varchar(255)) or PRODUTO_CODIGO=cast(? as varchar(255)) or PRODUTO_BARRAS=cast(? as varchar(255)) order by PRODUTO_ID")) {
            Pstmt.setString(1, info);
            Pstmt.setString(2, info);
            Pstmt.setString(3, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (!rs.next()) {
                    IbrOptionpane.Show(null, "Produto não encontrado!");
                    return false;
                }
                produto_id = rs.getInt(1);
                txt_produto_descricao.setText(rs.getString(2).trim());
                // Only the digits of the two-decimal cost are kept, so a cost of 12.5 enters the
                // field as 1250.
                txt_valor.setText(String.format("%.2f", rs.getDouble(3)).replaceAll("[^0-9]", ""));
                // Read back from the field rather than taken from the string just set, so the
                // listener's equality test compares against what the field actually holds.
                valor_proposto = txt_valor.getText();
                return true;
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("VELNOTO", "INTERFACE_BAIXAS_ESTOQUE", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return false;
        }
    }

    /**
     * Adds the product to the write-off. Refused without a quantity, or when the quantity (with what is already listed
     * of the same product) is more than its stock and the terminal does not allow negative stock.
     */
    public static boolean Adicionar() {
        // Captured before any lookup, because Buscar_Produto overwrites txt_valor with the cost. A
        // value typed while the product was still unresolved is kept this way.
        boolean valor_informado = !txt_valor.getText().trim().isEmpty();
        double valor_digitado = Numero(txt_valor);
        // The lookup runs only when no product is resolved yet; a failed lookup has already shown
        // its message.
        if (produto_id == null && !Buscar_Produto()) {
            return false;
        }
        double quantidade = Numero(txt_quantidade);
        if (quantidade <= 0) {
            IbrOptionpane.Show(null, "Informe a quantidade!");
            return false;
        }
        DefaultTableModel model = (DefaultTableModel) Table_Produtos.getModel();
        if ("N".equals(Class_Variaveis_Vendas.ESTOQUE_NEGATIVO)) {
            double listado = 0;
            // Adds up what this write-off already takes from the same product. With stock 10, 7
            // already listed and 4 more requested, 11 exceeds 10.0005 and the row is refused.
            for (int i = 0; i < model.getRowCount(); i++) {
                if (produto_id.equals(model.getValueAt(i, 0))) {
                    listado += (Double) model.getValueAt(i, 2);
                }
            }
            double estoque = 0;
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID=?")) {
                Pstmt.setInt(1, produto_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // A product row that is not found counts as zero stock.
                    estoque = rs.next() ? rs.getDouble(1) : 0;
                }
            } catch (SQLException e) {
                Class_Save_Erros.Save_Erros("VELNOTO", "INTERFACE_BAIXAS_ESTOQUE", e.toString());
                IbrOptionpane.Show(null, e.toString());
                return false;
            }
            // The 0.0005 margin absorbs floating-point error in three-decimal quantities.
            if (listado + quantidade > estoque + 0.0005) {
                IbrOptionpane.Show(null, "Estoque insuficiente! Estoque atual: " + String.format("%.3f", estoque));
                return false;
            }
        }
        // The typed value wins; otherwise the cost proposed by the lookup is used, or 0.0 if the
        // field is blank.
        double valor = valor_informado ? valor_digitado : Numero(txt_valor);
        // The subtotal is rounded to three decimals: 2.5 × 3.3333 = 8.33325 becomes 8.333. Only
        // the reason's first letter, C, P or B, is stored.
        model.addRow(new Object[]{produto_id, txt_produto_descricao.getText(), quantidade, valor, Math.round(quantidade * valor * 1000) / 1000.0,
            String.valueOf(txt_motivo.getSelectedItem()).substring(0, 1), txt_inf_add.getText().trim()});
        produto_id = null;
        for (JTextField campo : new JTextField[]{txt_produto, txt_produto_descricao, txt_quantidade, txt_valor, txt_inf_add}) {
            campo.setText("");
        }
        return true;
    }

    /**
     * Saves the listed products as one write-off and takes them out of stock, all in one transaction (a result below
     * zero becomes zero when negative stock is not allowed). Returns the BAIXA_ID, or null when nothing was saved.
     */
    public static Integer Salvar() {
        DefaultTableModel model = (DefaultTableModel) Table_Produtos.getModel();
        if (model.getRowCount() == 0) {
            IbrOptionpane.Show(null, "Adicione os produtos da baixa!");
            return null;
        }
        // The sum of the rounded subtotals is what BAIXAS records as the write-off value.
        double total = 0;
        for (int i = 0; i < model.getRowCount(); i++) {
            total += (Double) model.getValueAt(i, 4);
        }
        Integer baixa;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Auto-commit is off, so the header, every product row and both stock reductions
            // commit or roll back together.
            conn.setAutoCommit(false);
            try {
                // The returning clause yields the new BAIXA_ID as a result set, hence executeQuery
                // and the single rs.next().
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into BAIXAS (BAIXA_USER_ID, BAIXA_VALOR, BAIXA_DESCONTO, BAIXA_TERMINAL) values (?,?,0,?) returning BAIXA_ID")) {
                    Pstmt.setInt(1, Class_Variaveis_Vendas.USER_ID);
                    Pstmt.setDouble(2, total);
                    Pstmt.setString(3, Class_Variaveis_Vendas.SYSTEM_ID);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        rs.next();
                        baixa = rs.getInt(1);
                    }
                }
                for (int i = 0; i < model.getRowCount(); i++) {
                    Integer produto = (Integer) model.getValueAt(i, 0);
                    Double quantidade = (Double) model.getValueAt(i, 2);
                    try (PreparedStatement Pstmt = conn.prepareStatement("insert into BAIXAS_PRODUTOS (BAIXA_ID, BAIXA_PRODUTO_ID, BAIXA_PROD_QNT, BAIXA_PROD_VAL_UNI, "
                            + "BAIXA_PROD_SUB_TOTAL, BAIXA_PROD_DESCONTO, BAIXA_PROD_MOTIVO, BAIXA_PROD_INF_ADD) values (?,?,?,?,?,0,?,?)")) {
                        Pstmt.setInt(1, baixa);
                        Pstmt.setInt(2, produto);
                        Pstmt.setDouble(3, quantidade);
                        Pstmt.setDouble(4, (Double) model.getValueAt(i, 3));
                        Pstmt.setDouble(5, (Double) model.getValueAt(i, 4));
                        Pstmt.setString(6, String.valueOf(model.getValueAt(i, 5)));
                        Pstmt.setString(7, String.valueOf(model.getValueAt(i, 6)));
                        Pstmt.executeUpdate();
                    }
                    // The product's total stock is lowered first, then its stock at the terminal's
                    // location. If the product has no row for that location, the second UPDATE
                    // matches nothing and changes nothing.
                    Reduz(conn, "update PRODUTOS set PRODUTO_ESTOQUE = %s, PRODUTO_DATA_ALTER=current_timestamp where PRODUTO_ID=?", "PRODUTO_ESTOQUE", quantidade, produto);
                    Reduz(conn, "update PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_QNT = %s where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?", "PRODUTO_LOC_EST_QNT",
                            quantidade, produto, Class_Variaveis_Vendas.VENDAS_LOCAL_ESTOQUE);
                }
                conn.commit();
            } catch (SQLException e) {
                // Partial writes are undone before the error is rethrown to the outer handler,
                // which logs it, shows it and returns null.
                conn.rollback();
                throw e;
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("VELNOTO", "INTERFACE_BAIXAS_ESTOQUE", e.toString());
            IbrOptionpane.Show(null, "Erro ao salvar a baixa: " + e.toString());
            return null;
        }
        // The staged rows are cleared only after a commit, so after a failed save they remain for
        // another try.
        model.setRowCount(0);
        Listar();
        return baixa;
    }

    /** Takes quantidade from coluna (sql has %s for the new value), not below zero when negative stock is not allowed. */
    private static void Reduz(Connection conn, String sql, String coluna, Double quantidade, Integer... chaves) throws SQLException {
        // The floor applies exactly when Adicionar also enforces stock, that is when
        // ESTOQUE_NEGATIVO is "N".
        boolean piso = "N".equals(Class_Variaveis_Vendas.ESTOQUE_NEGATIVO);
        // Builds the new-value expression for the %s. With the floor, a stock of 3 minus 5 stores
        // 0; without it, -2 is stored.
        try (PreparedStatement Pstmt = conn.prepareStatement(String.format(sql, piso ? "iif(" + coluna + " - ? < 0, 0, " + coluna + " - ?)" : coluna + " - ?"))) {
            int i = 1;
            // The quantity is bound once for each ? in the expression, twice with the floor. The
            // keys then follow in the order of the placeholders after %s: product, then location.
            Pstmt.setDouble(i++, quantidade);
            if (piso) {
                Pstmt.setDouble(i++, quantidade);
            }
            for (Integer chave : chaves) {
                Pstmt.setInt(i++, chave);
            }
            Pstmt.executeUpdate();
        }
    }

    /** Hands the write-off to the NF-e emitter (modulos.Class_Integracao_VelnoTo_e_NFe). */
    public static void Emitir_NFe(Integer baixa) {
        // The id is stored before the click so that it is already in place when the button's
        // listeners run.
        Class_Variaveis_Vendas.baixa_id = baixa;
        Class_Variaveis_Vendas.btn_nfe_velnoto.doClick();
    }

    /** The write-offs, newest first, with the NF-e of each (filled when its NF-e is authorised). */
    public static void Listar() {
        DefaultTableModel model = (DefaultTableModel) Table_Baixas.getModel();
        // The list is rebuilt from scratch on each call, after each save and when the frame opens.
        model.setRowCount(0);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select BAIXA_ID, BAIXA_DATA, BAIXA_VALOR, BAIXA_NFE_ID from BAIXAS order by BAIXA_ID desc");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // A null NF-e id becomes "", the marker the NF-e button tests before emitting.
                model.addRow(new Object[]{rs.getInt(1), df.format(rs.getTimestamp(2)), String.format("%.2f", rs.getDouble(3)),
                    rs.getObject(4) == null ? "" : String.valueOf(rs.getInt(4))});
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("VELNOTO", "INTERFACE_BAIXAS_ESTOQUE", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
