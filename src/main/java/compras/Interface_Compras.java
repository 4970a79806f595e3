/*
 * The frame keeps its widgets in static fields that each construction replaces. Every other method
 * is static and works on those fields, so all of them act on the most recently built frame. Items
 * reach the grid through Adicionar_Produto, either typed or fed by Importar_XML from an NF-e file,
 * and every change reruns Somar. Finalizing calls Salvar_Compra, which writes everything on one
 * connection and commits only after the last item. When an id comes back, Acoes_Posteriores
 * publishes it with the label lists through Class_Variaveis_Compras and clicks the follow-up
 * buttons.
 */
package compras;

// Entry of a purchase ("Compra de Produtos / Mercadorias"): supplier, stock location, document data and the
// products bought. Saving writes COMPRAS and COMPRAS_PRODUTOS (each item with its entry CFOP and CST), raises the stock (PRODUTOS and
// PRODUTOS_LOCAL_ESTOQUE of the location), recomputes the average cost (PRODUTO_CUSTO_ATUAL) and records the
// supplier's price (PRODUTOS_FORNECEDOR); a raw-material purchase (COMPRA_MATERIA_PRIMA 'S') does the same on
// PRODUTOS_MAT_PRIMA / PRODUTOS_MAT_PRIMA_LOCAL (PRODUTO_MP_CUSTO, COMPRA_ID_PRODUTO_MP); then hands the purchase to the payables, chart-of-accounts and label
// buttons of Class_Variaveis_Compras.

import banco_de_dados.Class_Conexao;
import com.toedter.calendar.JDateChooser;
import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;
import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Compras;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Interface_Compras extends JInternalFrame {

    /** Duplicates (instalments) of the purchase's invoice, read by the payables button. */
    public static List<String> DUPLICATA_NUMERO = new ArrayList<>(), DUPLICATA_VALOR = new ArrayList<>(), DUPLICATA_VENCIMENTO = new ArrayList<>();
    /**
     * The combos hold items of the form 'id - text', filled by Preencher and read back by Id.
     */
    protected static JComboBox<String> txt_fornecedor, txt_local_estoque, txt_forma_pagamento;
    protected static JDateChooser txt_data_documento;
    protected static JTextField txt_numero_doc, txt_serie_doc, txt_chave_acesso, txt_produto_busca, txt_produto_quantidade,
            txt_produto_custo, txt_valor_frete, txt_valor_desconto, txt_valor_total, txt_inf_add;
    protected static JTable Table_Produtos;
    protected static JCheckBox chk_materia_prima;

    /**
     * Tax columns of COMPRAS that a typed purchase stores as 0. Their names are joined into the
     * insert and matched by as many ',0' literals, so adding a name here also adds its zero.
     */
    private static final String[] ZEROS_COMPRA = {"COMPRA_BC_ICMS", "COMPRA_VALOR_ICMS", "COMPRA_VALOR_ICMS_DESON", "COMPRA_BC_ICMSST", "COMPRA_VALOR_ICMSST",
        "COMPRA_VALOR_SEGURO", "COMPRA_VALOR_II", "COMPRA_VALOR_IPI", "COMPRA_VALOR_PIS", "COMPRA_VALOR_COFINS", "COMPRA_VALOR_OUTROS", "COMPRA_VALOR_TRIBUTOS"};
    /**
     * Per-item tax and value columns of COMPRAS_PRODUTOS, stored as 0 in the same way.
     */
    private static final String[] ZEROS_PRODUTO = {"COMPRA_PROD_ORIGEM", "COMPRA_PROD_MVA", "COMPRA_PROD_ALIQ_ICMS", "COMPRA_PROD_ALIQ_ICMSST", "COMPRA_PROD_RED_ICMS",
        "COMPRA_PROD_BC_ICMS", "COMPRA_PROD_VAL_ICMS", "COMPRA_PROD_VAL_ICMS_DESON", "COMPRA_PROD_RED_ICMSST", "COMPRA_PROD_BC_ICMSST", "COMPRA_PROD_VAL_ICMSST",
        "COMPRA_PROD_ALIQ_PIS", "COMPRA_PROD_BC_PIS", "COMPRA_PROD_VAL_PIS", "COMPRA_PROD_ALIQ_PISST", "COMPRA_PROD_BC_PISST", "COMPRA_PROD_VAL_PISST",
        "COMPRA_PROD_ALIQ_COFINS", "COMPRA_PROD_BC_COFINS", "COMPRA_PROD_VAL_COFINS", "COMPRA_PROD_ALIQ_COFINSST", "COMPRA_PROD_BC_COFINSST",
        "COMPRA_PROD_VAL_COFINSST", "COMPRA_PROD_ALIQ_IPI", "COMPRA_PROD_BC_IPI", "COMPRA_PROD_VAL_IPI", "COMPRA_PROD_ALIQ_IPIST", "COMPRA_PROD_BC_IPIST",
        "COMPRA_PROD_VAL_IPIST", "COMPRA_PROD_VAL_FRETE", "COMPRA_PROD_VAL_SEGURO", "COMPRA_PROD_VAL_DESCONTO", "COMPRA_PROD_VAL_II", "COMPRA_PROD_VAL_OUTROS",
        "COMPRA_PROD_VAL_TRIBUTOS"};

    public Interface_Compras() {
        setTitle("Compra de Produtos / Mercadorias");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setMaximizable(true);
        txt_fornecedor = new JComboBox<>();
        txt_local_estoque = new JComboBox<>();
        txt_forma_pagamento = new JComboBox<>();
        txt_data_documento = new JDateChooser(new Date(), "dd/MM/yyyy");
        txt_numero_doc = new JTextField();
        txt_serie_doc = new JTextField();
        txt_chave_acesso = new JTextField();
        txt_inf_add = new JTextField();
        txt_produto_busca = new JTextField(16);
        txt_produto_quantidade = new JTextField(8);
        txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        txt_produto_custo = new JTextField(8);
        txt_produto_custo.setDocument(new Class_Dinheiro_Document());
        txt_valor_frete = new JTextField();
        txt_valor_frete.setDocument(new Class_Dinheiro_Document());
        txt_valor_desconto = new JTextField();
        txt_valor_desconto.setDocument(new Class_Dinheiro_Document());
        txt_valor_total = new JTextField();
        txt_valor_total.setEditable(false);
        chk_materia_prima = new JCheckBox("Compra de Matéria Prima");
        // Row layout: ID (Integer), code, description, unit, quantity, unit cost and total
        // (Double). Salvar_Compra, Total_Produtos and Acoes_Posteriores read cells by these
        // positions.
        Table_Produtos = new JTable(new DefaultTableModel(new Object[]{"ID", "Código", "Descrição", "Unidade", "Quantidade", "Custo Unit.", "Total"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // The header is laid out as label/field pairs, four cells per line, so two pairs per line.
        JPanel cabecalho = new JPanel(new GridLayout(0, 4, 4, 4));
        Object[][] campos = {{"Fornecedor", txt_fornecedor}, {"Local de Estoque", txt_local_estoque}, {"Forma de Pagamento", txt_forma_pagamento},
            {"Data do Documento", txt_data_documento}, {"Número NF", txt_numero_doc}, {"Série", txt_serie_doc}, {"Chave de Acesso", txt_chave_acesso},
            {"Inf. Adicionais", txt_inf_add}, {"Frete", txt_valor_frete}, {"Desconto", txt_valor_desconto}, {"Valor Total", txt_valor_total},
            {"Matéria Prima", chk_materia_prima}};
        for (Object[] c : campos) {
            cabecalho.add(new JLabel((String) c[0]));
            cabecalho.add((java.awt.Component) c[1]);
        }
        JButton btn_add = new JButton("Adicionar");
        JButton btn_remover = new JButton("Remover");
        JButton btn_fornecedor = new JButton("Novo Fornecedor");
        JButton btn_salvar = new JButton("Finalizar Compra");
        JPanel produto = new JPanel(new FlowLayout(FlowLayout.LEFT));
        produto.add(new JLabel("Produto (ID, código ou barras)"));
        produto.add(txt_produto_busca);
        produto.add(new JLabel("Quantidade"));
        produto.add(txt_produto_quantidade);
        produto.add(new JLabel("Custo Unit."));
        produto.add(txt_produto_custo);
        produto.add(btn_add);
        JPanel norte = new JPanel(new BorderLayout());
        norte.add(cabecalho, BorderLayout.NORTH);
        norte.add(produto, BorderLayout.SOUTH);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_fornecedor);
        botoes.add(btn_remover);
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(norte, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table_Produtos), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        btn_add.addActionListener(e -> Adicionar_Produto());
        // Pressing Enter in the cost field, the last entry field, adds the item.
        txt_produto_custo.addActionListener(e -> Adicionar_Produto());
        btn_remover.addActionListener(e -> {
            if (Table_Produtos.getSelectedRow() > -1) {
                ((DefaultTableModel) Table_Produtos.getModel()).removeRow(Table_Produtos.getSelectedRow());
                Somar();
            }
        });
        chk_materia_prima.addActionListener(e -> {
            // the items of one purchase are all products or all raw material
            ((DefaultTableModel) Table_Produtos.getModel()).setRowCount(0);
            Somar();
        });
        // Freight and discount recompute the total only on Enter; Salvar_Compra calls Somar again
        // before saving.
        txt_valor_frete.addActionListener(e -> Somar());
        txt_valor_desconto.addActionListener(e -> Somar());
        btn_fornecedor.addActionListener(e -> {
            // The supplier registration button belongs to another screen and is clicked only when
            // it has been set in Class_Variaveis_Compras.
            if (Class_Variaveis_Compras.btn_cadastro_fornecedor_compra != null) {
                Class_Variaveis_Compras.btn_cadastro_fornecedor_compra.doClick();
            }
        });
        btn_salvar.addActionListener(e -> {
            // Salvar_Compra returns 0 on any refusal or failure, so only a real id leads to the
            // follow-up actions. Those actions run before dispose and read the grid and the
            // raw-material box, which still describe this purchase.
            Integer id = Salvar_Compra();
            if (id > 0) {
                JOptionPane.showMessageDialog(null, "Compra realizada com sucesso!");
                Acoes_Posteriores(id);
                dispose();
            }
        });
        // The combos are filled last, once all widgets exist.
        Carregar_Combos();
        setSize(980, 560);
    }

    /**
     * Fills a combo with 'id - text' items taken from the first two columns of sql. With vazio
     * set, an empty first item is added, which Id reads as null. A query error is shown and leaves
     * whatever items were added before it.
     */
    private static void Preencher(JComboBox<String> combo, String sql, boolean vazio) {
        combo.removeAllItems();
        if (vazio) {
            combo.addItem("");
        }
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                combo.addItem(rs.getString(1).trim() + " - " + rs.getString(2).trim());
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void Carregar_Combos() {
        // Only active suppliers are offered, and payment forms with an id of 0 or less are left
        // out.
        Preencher(txt_fornecedor, "select FORNECEDOR_ID, FORNECEDOR_NOME from FORNECEDORES where FORNECEDOR_ATIVO='S' order by FORNECEDOR_NOME", true);
        Preencher(txt_local_estoque, "select LOCAL_EST_ID, LOCAL_EST_RAZAO from LOCAL_ESTOQUE order by LOCAL_EST_ID", false);
        Preencher(txt_forma_pagamento, "select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID", true);
    }

    /** Id in front of " - " of the selected item, or null. */
    protected static Integer Id(JComboBox<String> combo) {
        // For '12 - Centro' this gives 12. A blank item has no ' - ' and gives null, and so does
        // no selection, which String.valueOf turns into 'null'.
        String item = String.valueOf(combo.getSelectedItem());
        return item.contains(" - ") ? Integer.valueOf(item.substring(0, item.indexOf(" - ")).trim()) : null;
    }

    /**
     * Parses a field in the local format: dots are dropped and the comma becomes a dot, so
     * '1.250,75' gives 1250.75. An empty field gives 0.0.
     */
    private static double Valor(JTextField t) {
        String s = t.getText().trim();
        return s.isEmpty() ? 0.0 : Double.parseDouble(s.replace(".", "").replace(",", "."));
    }

    /** Column prefix of the product table of this purchase: "PRODUTO_" or, for raw material, "PRODUTO_MP_". */
    private static String P() {
        // Every query built from this prefix follows the checkbox as it stands at the moment of
        // the call.
        return chk_materia_prima.isSelected() ? "PRODUTO_MP_" : "PRODUTO_";
    }

    /** Adds the product (or raw material) found by id, code or barcode with the typed quantity and unit cost. */
    protected static boolean Adicionar_Produto() {
        String busca = txt_produto_busca.getText().trim();
        // An empty search or a quantity not above zero is ignored without a message. The unit cost
        // may be empty, in which case it counts as 0.
        if (busca.isEmpty() || Valor(txt_produto_quantidade) <= 0) {
            return false;
        }
        String p = P();
        // The search text is compared with the barcode, the code and the id as text, and only the
        // first row returned is added. The left join keeps items without a unit, whose unit then
        // shows as empty.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select " + p + "ID, " + p + "CODIGO, " + p + "DESCRICAO, PRODUTO_UN_SIGLA from "
                     + (chk_materia_prima.isSelected() ? "PRODUTOS_MAT_PRIMA" : "PRODUTOS") + " left join PRODUTOS_UNIDADES on PRODUTOS_UNIDADES.PRODUTO_UN_ID = " + p + "UND "
                     + "where " + p + "BARRAS=cast(? as varchar(500)) or " + p + "CODIGO=cast(? as varchar(500)) or cast(" + p + "ID as varchar(20))=cast(? as varchar(500))")) {
            Pstmt.setString(1, busca);
            Pstmt.setString(2, busca);
            Pstmt.setString(3, busca);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (!rs.next()) {
                    JOptionPane.showMessageDialog(null, "Produto não encontrado!");
                    return false;
                }
                double qnt = Valor(txt_produto_quantidade);
                // The row total is rounded to cents, for example 3 x 2.50 = 7.50, and the later
                // sums use these rounded totals.
                double custo = Valor(txt_produto_custo);
                ((DefaultTableModel) Table_Produtos.getModel()).addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3),
                    rs.getString(4) == null ? "" : rs.getString(4).trim(), qnt, custo, Math.round(qnt * custo * 100.0) / 100.0});
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
        // The entry fields are cleared only after a successful addition.
        txt_produto_busca.setText("");
        txt_produto_quantidade.setText("");
        txt_produto_custo.setText("");
        Somar();
        return true;
    }

    /** Total of the products. */
    protected static double Total_Produtos() {
        // Adds column 6 of every row and rounds the sum to cents; an empty grid gives 0.
        double total = 0;
        for (int i = 0; i < Table_Produtos.getRowCount(); i++) {
            total += (Double) Table_Produtos.getValueAt(i, 6);
        }
        return Math.round(total * 100.0) / 100.0;
    }

    /** Invoice total: products + freight - discount. */
    protected static void Somar() {
        // With products at 100.00, freight at 15.00 and a discount of 5.00, the text becomes
        // '110,00'. The swap of dot for comma applies when the default locale formats with a dot.
        double nota = Total_Produtos() + Valor(txt_valor_frete) - Valor(txt_valor_desconto);
        txt_valor_total.setText(String.format("%.2f", nota).replace(".", ","));
    }

    /** Average cost after buying qnt at custo when estoque units were held at custo_atual. */
    protected static double Custo_Medio(double estoque, double custo_atual, double qnt, double custo) {
        // With no stock or no current cost, the price paid is taken as it is, so a first purchase
        // starts from that price.
        if (estoque <= 0 || custo_atual <= 0) {
            return custo;
        }
        // Weighted average rounded to cents: 10 units at 5.00 plus 10 bought at 7.00 give (50 +
        // 70) / 20 = 6.00.
        return Math.round((estoque * custo_atual + qnt * custo) / (estoque + qnt) * 100.0) / 100.0;
    }

    /** Saves the purchase and moves the stock; returns COMPRA_ID, or 0 when nothing was saved. */
    protected static Integer Salvar_Compra() {
        // A purchase needs at least one item and a stock location; the supplier and payment form
        // may stay empty.
        if (Table_Produtos.getRowCount() == 0 || Id(txt_local_estoque) == null) {
            JOptionPane.showMessageDialog(null, "Informe o local de estoque e os produtos da compra!");
            return 0;
        }
        // Somar refreshes the visible total. The stored invoice value is computed again from the
        // same fields further down.
        Somar();
        Integer fornecedor = Id(txt_fornecedor);
        Integer local = Id(txt_local_estoque);
        // mp selects the item, stock and location tables used below.
        boolean mp = chk_materia_prima.isSelected();
        // Adds the quantity to the product's row at the chosen location. When no such row exists,
        // the insert further down creates it.
        String loc = mp ? "PRODUTOS_MAT_PRIMA_LOCAL set PRODUTO_MP_LOC_EST_QNT=PRODUTO_MP_LOC_EST_QNT+? where PRODUTO_MP_LOC_EST_PROD=? and PRODUTO_MP_LOC_EST_LOCAL=?"
                : "PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_QNT=PRODUTO_LOC_EST_QNT+? where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?";
        try (Connection conn = Class_Conexao.GetConnection()) {
            // With autocommit off, the purchase, its items and all stock changes are committed
            // together only at the single commit at the end.
            conn.setAutoCommit(false);
            Integer compra_id;
            // The insert returns the generated COMPRA_ID and is therefore run with executeQuery.
            // The zero columns follow the 17 bound parameters as literals.
            try (PreparedStatement Pstmt = conn.prepareStatement("insert into COMPRAS (COMPRA_USER_ID, COMPRA_TERMINAL, COMPRA_LOCAL_ESTOQUE, COMPRA_FORNECEDOR, "
                    + "COMPRA_FORMA_PAG, COMPRA_DATA_DOC, COMPRA_NUMERO_DOC, COMPRA_SERIE_DOC, COMPRA_MODELO_DOC, COMPRA_CHAVE_ACESSO, COMPRA_DT_SISTEMA, "
                    + "COMPRA_MATERIA_PRIMA, COMPRA_VALOR_PRODUTOS, COMPRA_VALOR_FRETE, COMPRA_VALOR_DESCONTO, COMPRA_VALOR_NOTA, COMPRA_INF_ADD, "
                    + String.join(", ", ZEROS_COMPRA) + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" + ",0".repeat(ZEROS_COMPRA.length) + ") returning COMPRA_ID")) {
                Pstmt.setInt(1, Class_Variaveis_Compras.USER_ID);
                Pstmt.setString(2, Class_Variaveis_Compras.SYSTEM_ID);
                Pstmt.setInt(3, local);
                Pstmt.setObject(4, fornecedor);
                Pstmt.setObject(5, Id(txt_forma_pagamento));
                // An empty date chooser falls back to the current time.
                Pstmt.setTimestamp(6, new Timestamp((txt_data_documento.getDate() == null ? new Date() : txt_data_documento.getDate()).getTime()));
                Pstmt.setString(7, txt_numero_doc.getText().trim());
                Pstmt.setString(8, txt_serie_doc.getText().trim());
                // The model field is filled only when an access key was typed, and left empty
                // otherwise.
                Pstmt.setString(9, txt_chave_acesso.getText().trim().isEmpty() ? "" : "55");
                Pstmt.setString(10, txt_chave_acesso.getText().trim());
                Pstmt.setTimestamp(11, new Timestamp(System.currentTimeMillis()));
                Pstmt.setString(12, mp ? "S" : "N");
                Pstmt.setDouble(13, Total_Produtos());
                Pstmt.setDouble(14, Valor(txt_valor_frete));
                Pstmt.setDouble(15, Valor(txt_valor_desconto));
                // The invoice value is recomputed from the fields instead of being read back from
                // the total text.
                Pstmt.setDouble(16, Total_Produtos() + Valor(txt_valor_frete) - Valor(txt_valor_desconto));
                Pstmt.setString(17, txt_inf_add.getText().trim());
                try (ResultSet rs = Pstmt.executeQuery()) {
                    rs.next();
                    compra_id = rs.getInt(1);
                }
            }
            // For each item in grid order: insert the item, read stock and cost, write the new
            // stock and average cost, then move the location stock and record the supplier price.
            for (int i = 0; i < Table_Produtos.getRowCount(); i++) {
                int produto = (Integer) Table_Produtos.getValueAt(i, 0);
                double qnt = (Double) Table_Produtos.getValueAt(i, 4);
                double custo = (Double) Table_Produtos.getValueAt(i, 5);
                // The three empty strings fill the IPI class, the IPI code and the extra
                // information. With no supplier, the CFOP subselect finds no state and stores
                // null.
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into COMPRAS_PRODUTOS (COMPRA_ID, " + (mp ? "COMPRA_ID_PRODUTO_MP" : "COMPRA_ID_PRODUTO") + ", COMPRA_PROD_CODIGO, COMPRA_PROD_DESCR, "
                        + "COMPRA_PROD_UND, COMPRA_PROD_QNT, COMPRA_PROD_V_UNI, COMPRA_PROD_V_TOT, COMPRA_PROD_CLASSE_IPI, COMPRA_PROD_CODIGO_IPI, COMPRA_PROD_INF_ADD, COMPRA_PROD_CFOP, COMPRA_PROD_CST, COMPRA_PROD_NCM, "
                        + String.join(", ", ZEROS_PRODUTO) + ") values (?,?,?,?,?,?,?,?,'','',''"
                        // the entry CFOP by the supplier's state, as the purchase return picks its own (1102 the company's state, 2102 another, 3102 abroad), and the item's CST and NCM
                        + ", (select min(PRODUTO_CFOP_ID) from PRODUTOS_CFOP where PRODUTO_CFOP_VALOR = (select case when F.CIDADE_UF = 'EX' then '3102' when F.CIDADE_UF = "
                        + "(select first 1 E.CIDADE_UF from INF_EMPRESA inner join CIDADES E on E.CIDADE_ID = EMPRESA_CIDADE) then '1102' else '2102' end "
                        + "from FORNECEDORES inner join CIDADES F on F.CIDADE_ID = FORNECEDOR_CIDADE where FORNECEDOR_ID = ?))"
                        + ", (select " + P() + "CST from " + (mp ? "PRODUTOS_MAT_PRIMA" : "PRODUTOS") + " where " + P() + "ID = ?)"
                        + ", (select " + P() + "NCM from " + (mp ? "PRODUTOS_MAT_PRIMA" : "PRODUTOS") + " where " + P() + "ID = ?)" + ",0".repeat(ZEROS_PRODUTO.length) + ")")) {
                    Pstmt.setInt(1, compra_id);
                    Pstmt.setInt(2, produto);
                    Pstmt.setString(3, String.valueOf(Table_Produtos.getValueAt(i, 1)));
                    Pstmt.setString(4, String.valueOf(Table_Produtos.getValueAt(i, 2)));
                    Pstmt.setString(5, String.valueOf(Table_Produtos.getValueAt(i, 3)));
                    Pstmt.setDouble(6, qnt);
                    Pstmt.setDouble(7, custo);
                    Pstmt.setDouble(8, (Double) Table_Produtos.getValueAt(i, 6));
                    // Parameter 9 is the supplier for the CFOP subselect; parameters 10 and 11 are
                    // the item for the CST and NCM subselects.
                    Pstmt.setObject(9, fornecedor);
                    Pstmt.setInt(10, produto);
                    Pstmt.setInt(11, produto);
                    Pstmt.executeUpdate();
                }
                // Stock and cost are read before the update, so the average uses the values from
                // before this item. A missing product row counts as zero stock, which makes the
                // new cost equal to the price paid.
                double estoque = 0, custo_atual = 0;
                try (PreparedStatement Pstmt = conn.prepareStatement(mp ? "select PRODUTO_MP_ESTOQUE, PRODUTO_MP_CUSTO from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID=?"
                        : "select PRODUTO_ESTOQUE, PRODUTO_CUSTO_ATUAL from PRODUTOS where PRODUTO_ID=?")) {
                    Pstmt.setInt(1, produto);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            estoque = rs.getDouble(1);
                            custo_atual = rs.getDouble(2);
                        }
                    }
                }
                try (PreparedStatement Pstmt = conn.prepareStatement(mp ? "update PRODUTOS_MAT_PRIMA set PRODUTO_MP_ESTOQUE=?, PRODUTO_MP_CUSTO=?, PRODUTO_MP_DATA_ALTER=current_timestamp where PRODUTO_MP_ID=?"
                        : "update PRODUTOS set PRODUTO_ESTOQUE=?, PRODUTO_CUSTO_ATUAL=?, PRODUTO_DATA_ALTER=current_timestamp where PRODUTO_ID=?")) {
                    // Because the read happens inside the loop, a product on two rows is averaged
                    // twice in a row, the second time over the stock the first row already added.
                    Pstmt.setDouble(1, estoque + qnt);
                    Pstmt.setDouble(2, Custo_Medio(estoque, custo_atual, qnt, custo));
                    Pstmt.setInt(3, produto);
                    Pstmt.executeUpdate();
                }
                // the cost the sale's CMV and the CMV report read
                if (!mp) {
                    // This runs after the cost update, so PRODUTO_V_REAL receives the new average.
                    try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS set PRODUTO_V_REAL=PRODUTO_CUSTO_ATUAL where PRODUTO_ID=?")) {
                        Pstmt.setInt(1, produto);
                        Pstmt.executeUpdate();
                    }
                }
                int linhas;
                try (PreparedStatement Pstmt = conn.prepareStatement("update " + loc)) {
                    Pstmt.setDouble(1, qnt);
                    Pstmt.setInt(2, produto);
                    Pstmt.setInt(3, local);
                    // The affected row count tells whether the product already had a row at this
                    // location.
                    linhas = Pstmt.executeUpdate();
                }
                // No row exists yet, so one is created holding just the bought quantity.
                if (linhas == 0) {
                    try (PreparedStatement Pstmt = conn.prepareStatement(mp ? "insert into PRODUTOS_MAT_PRIMA_LOCAL (PRODUTO_MP_LOC_EST_PROD, PRODUTO_MP_LOC_EST_LOCAL, PRODUTO_MP_LOC_EST_QNT) values (?,?,?)"
                            : "insert into PRODUTOS_LOCAL_ESTOQUE (PRODUTO_LOC_EST_PROD, PRODUTO_LOC_EST_LOCAL, PRODUTO_LOC_EST_QNT) values (?,?,?)")) {
                        Pstmt.setInt(1, produto);
                        Pstmt.setInt(2, local);
                        Pstmt.setDouble(3, qnt);
                        Pstmt.executeUpdate();
                    }
                }
                // Supplier prices are recorded only for products, and only when a supplier was
                // chosen. Each purchase adds a new row rather than updating an existing one.
                if (fornecedor != null && !mp) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("insert into PRODUTOS_FORNECEDOR (PROD_FORN_PRODUTO, PROD_FORN_V_UNI, PROD_FORN_QNT, PROD_FORN_FORNECEDOR) values (?,?,?,?)")) {
                        Pstmt.setInt(1, produto);
                        Pstmt.setDouble(2, custo);
                        Pstmt.setDouble(3, qnt);
                        Pstmt.setInt(4, fornecedor);
                        Pstmt.executeUpdate();
                    }
                }
            }
            // Single commit for the whole purchase. Any exception before it skips the commit,
            // shows the error and makes the method return 0.
            conn.commit();
            return compra_id;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return 0;
        }
    }

    /** Hands the saved purchase to the payables, chart-of-accounts and label buttons. */
    @SuppressWarnings("unchecked")
    protected static void Acoes_Posteriores(Integer compra_id) {
        // The id and the lists are set before any button is clicked, so whatever those buttons run
        // can already see this purchase in Class_Variaveis_Compras.
        Class_Variaveis_Compras.compra_id = compra_id;
        // Both lists are cleared and refilled in parallel: index i holds the product id and its
        // bought quantity, both as text.
        Class_Variaveis_Compras.List_Produtos_Etiquetas.clear();
        Class_Variaveis_Compras.List_Produtos_Qnt_Etiquetas.clear();
        // labels are printed for products only, not for raw material
        for (int i = 0; i < (chk_materia_prima.isSelected() ? 0 : Table_Produtos.getRowCount()); i++) {
            Class_Variaveis_Compras.List_Produtos_Etiquetas.add(String.valueOf(Table_Produtos.getValueAt(i, 0)));
            Class_Variaveis_Compras.List_Produtos_Qnt_Etiquetas.add(String.valueOf(Table_Produtos.getValueAt(i, 4)));
        }
        // Payables and chart of accounts run only when the user's access flag is set and their
        // button exists; labels need only the button. The order is payables, then chart of
        // accounts, then labels.
        if (Class_Variaveis.ACESSO_CONTAS_PAGAR && Class_Variaveis_Compras.btn_lancar_contas_pagar != null) {
            Class_Variaveis_Compras.btn_lancar_contas_pagar.doClick();
        }
        if (Class_Variaveis.ACESSO_PLANO_CONTAS && Class_Variaveis_Compras.btn_compras_plano_contas != null) {
            Class_Variaveis_Compras.btn_compras_plano_contas.doClick();
        }
        if (Class_Variaveis_Compras.btn_gerar_etiquetas != null) {
            Class_Variaveis_Compras.btn_gerar_etiquetas.doClick();
        }
    }

    /**
     * Fills the purchase from an authorised NF-e file (nfeProc, as the NF-e monitor keeps it in
     * CAMINHO_SERVIDOR + "xmls nfe/<chave>-procNFe.xml"): the supplier with the issuer's CNPJ, number, series, key,
     * issue date, freight, discount, each product found by its barcode (cEAN) or code (cProd) with quantity and unit
     * cost, and the invoice duplicates.
     */
    public static void Importar_XML(String caminho) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed for the '*' lookups in Elemento. Together with the
            // next feature, a document that declares a DOCTYPE makes the parse fail.
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element nota = f.newDocumentBuilder().parse(new java.io.File(caminho)).getDocumentElement();
            // The issuer's CNPJ is compared with the stored document after '.', '/' and '-' are
            // stripped from it. The supplier is then selected in the combo by its 'id - ' prefix;
            // the selection stays unchanged when no active supplier matches.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID from FORNECEDORES "
                    + "where FORNECEDOR_ATIVO='S' and replace(replace(replace(FORNECEDOR_DOCUMENTO, '.', ''), '/', ''), '-', '')=?")) {
                Pstmt.setString(1, Tag(Elemento(nota, "emit"), "CNPJ"));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        for (int i = 0; i < txt_fornecedor.getItemCount(); i++) {
                            if (txt_fornecedor.getItemAt(i).startsWith(rs.getInt(1) + " - ")) {
                                txt_fornecedor.setSelectedIndex(i);
                            }
                        }
                    }
                }
            }
            txt_numero_doc.setText(Tag(nota, "nNF"));
            txt_serie_doc.setText(Tag(nota, "serie"));
            // The key is the infNFe Id attribute with its 'NFe' prefix removed.
            txt_chave_acesso.setText(Elemento(nota, "infNFe").getAttribute("Id").replace("NFe", ""));
            // Only the first ten characters of dhEmi, the yyyy-MM-dd date, are used; the time and
            // offset are dropped.
            txt_data_documento.setDate(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(Tag(nota, "dhEmi").substring(0, 10)));
            Element total = Elemento(nota, "ICMSTot");
            // A missing vFrete or vDesc gives null, which makes parseDouble throw, and the catch
            // then ends the import at this point with a message.
            txt_valor_frete.setText(String.format(Locale.ROOT, "%.2f", Double.parseDouble(Tag(total, "vFrete"))));
            txt_valor_desconto.setText(String.format(Locale.ROOT, "%.2f", Double.parseDouble(Tag(total, "vDesc"))));
            // Quantities are formatted with the configured number of decimals, or three when none
            // is set.
            Integer casas = variaveis.Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT;
            // Each prod element is pushed through the same entry fields and Adicionar_Produto as
            // typed input. It therefore follows the raw-material box, and a product that is not
            // found is reported and skipped.
            NodeList produtos = nota.getElementsByTagNameNS("*", "prod");
            for (int i = 0; i < produtos.getLength(); i++) {
                Element prod = (Element) produtos.item(i);
                String ean = Tag(prod, "cEAN");
                // A cEAN of 8 to 14 digits is searched as a barcode. Anything else, including a
                // missing tag, falls back to the supplier's code cProd.
                txt_produto_busca.setText(ean != null && ean.matches("[0-9]{8,14}") ? ean : Tag(prod, "cProd"));
                txt_produto_quantidade.setText(String.format(Locale.ROOT, "%." + (casas == null ? 3 : casas) + "f", Double.parseDouble(Tag(prod, "qCom"))));
                txt_produto_custo.setText(String.format(Locale.ROOT, "%.2f", Double.parseDouble(Tag(prod, "vUnCom"))));
                Adicionar_Produto();
            }
            // Duplicates replace those of any earlier import. The three lists stay parallel by
            // index and keep the raw XML text.
            DUPLICATA_NUMERO.clear();
            DUPLICATA_VALOR.clear();
            DUPLICATA_VENCIMENTO.clear();
            NodeList dups = nota.getElementsByTagNameNS("*", "dup");
            for (int i = 0; i < dups.getLength(); i++) {
                DUPLICATA_NUMERO.add(Tag((Element) dups.item(i), "nDup"));
                DUPLICATA_VALOR.add(Tag((Element) dups.item(i), "vDup"));
                DUPLICATA_VENCIMENTO.add(Tag((Element) dups.item(i), "dVenc"));
            }
            // Recomputes the total once all items and values are in place.
            Somar();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private static Element Elemento(Element pai, String tag) {
        // Returns the first element with that local name anywhere under pai, in document order and
        // in any namespace; null when there is none.
        return (Element) pai.getElementsByTagNameNS("*", tag).item(0);
    }

    /**
     * Returns the trimmed text of that element, or null when it is absent.
     */
    private static String Tag(Element pai, String tag) {
        Element e = Elemento(pai, tag);
        return e == null ? null : e.getTextContent().trim();
    }
}
