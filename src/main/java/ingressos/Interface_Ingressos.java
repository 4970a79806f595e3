// Tickets module screen (shortcut INGRESSOS): ticket types (INGRESSOS_TIPOS) and the ticket sale (INGRESSOS_VENDA_GERAL, _VENDIDOS, _FORMA_PAG).
package ingressos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis;

/**
 * Ticket screen with two tabs: the sale tab builds item and payment rows in memory and saves them
 * in one transaction, and the types tab edits INGRESSOS_TIPOS and reloads the sale combo after
 * each save.
 */
public class Interface_Ingressos extends JInternalFrame {

    /**
     * All widgets and lists are static so the static helpers can reach them; each new frame
     * replaces them.
     */
    static JTable Table_Tipos, Table_Venda, Table_Pagamentos;
    static JTextField txt_tipo_id, txt_tipo_descricao, txt_tipo_valor, txt_quantidade, txt_pag_valor;
    static JComboBox<String> combo_tipo, combo_forma_pag;
    static JLabel lbl_total;
    /**
     * TIPOS and FORMAS hold the ids of the entries of combo_tipo and combo_forma_pag, index for
     * index.
     */
    static List<Integer> TIPOS = new ArrayList<>(), FORMAS = new ArrayList<>();
    /**
     * TIPOS_VALOR holds the unit price of each combo_tipo entry at the same index as TIPOS.
     */
    static List<Double> TIPOS_VALOR = new ArrayList<>();

    public Interface_Ingressos() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Ingressos");
        setSize(820, 520);

        JTabbedPane abas = new JTabbedPane();
        // Both panels must be built before Tipos and Formas run, since these fill Table_Tipos,
        // combo_tipo and combo_forma_pag created inside the panels.
        abas.addTab("Venda de Ingressos", Painel_Venda());
        abas.addTab("Tipos de Ingresso", Painel_Tipos());
        getContentPane().add(abas, BorderLayout.CENTER);
        Tipos();
        Formas();
    }

    /**
     * Builds a read-only, single-selection table with the given column titles.
     */
    private static JTable Tabela(String... colunas) {
        JTable t = new JTable(new DefaultTableModel(new Object[][]{}, colunas) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
        t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return t;
    }

    /**
     * Parses money text in either style: with a comma, dots are dropped as thousand marks and the
     * comma becomes the decimal point, so "1.234,56" gives 1234.56, while "12.50" is parsed as is
     * and "1.234" gives 1.234; null or blank gives 0 and bad text throws NumberFormatException.
     */
    private static double Numero(String texto) {
        String t = texto == null ? "" : texto.trim();
        if (t.isEmpty()) {
            return 0;
        }
        return Double.parseDouble(t.contains(",") ? t.replace(".", "").replace(",", ".") : t);
    }

    private JPanel Painel_Tipos() {
        txt_tipo_id = new JTextField(4);
        // The code field is filled only from the table selection; blank means the next save
        // inserts a new type.
        txt_tipo_id.setEditable(false);
        txt_tipo_descricao = new JTextField(22);
        txt_tipo_valor = new JTextField("0.00", 7);
        Table_Tipos = Tabela("Código", "Descrição", "Valor");
        Table_Tipos.getSelectionModel().addListSelectionListener(e -> {
            int r = Table_Tipos.getSelectedRow();
            // Skips intermediate selection events and the -1 from clearSelection, so "Novo" does
            // not reload the cleared fields.
            if (!e.getValueIsAdjusting() && r > -1) {
                txt_tipo_id.setText(String.valueOf(Table_Tipos.getValueAt(r, 0)));
                txt_tipo_descricao.setText(String.valueOf(Table_Tipos.getValueAt(r, 1)));
                // The value column holds text already formatted with a dot, which Numero parses
                // back on save.
                txt_tipo_valor.setText(String.valueOf(Table_Tipos.getValueAt(r, 2)));
            }
        });
        JButton btn_novo = new JButton("Novo");
        // Clears the form and the selection so that the next save inserts.
        btn_novo.addActionListener(e -> {
            txt_tipo_id.setText("");
            txt_tipo_descricao.setText("");
            txt_tipo_valor.setText("0.00");
            Table_Tipos.clearSelection();
        });
        JButton btn_salvar = new JButton("Salvar");
        btn_salvar.addActionListener(e -> {
            try {
                // A blank code sends null, which inserts; any non-null result clears the form and
                // reloads types, which also refreshes combo_tipo on the sale tab.
                if (Salvar_Tipo(txt_tipo_id.getText().isEmpty() ? null : Integer.valueOf(txt_tipo_id.getText()), txt_tipo_descricao.getText(), Numero(txt_tipo_valor.getText())) != null) {
                    btn_novo.doClick();
                    Tipos();
                }
            } catch (NumberFormatException ex) {
                // Only a value Numero cannot parse reaches here; the code field is always empty or
                // set from an Integer.
                IbrOptionpane.Show(null, "Valor inválido!");
            }
        });
        JPanel campos = new JPanel(new FlowLayout(FlowLayout.LEFT));
        campos.add(new JLabel("Descrição:"));
        campos.add(txt_tipo_descricao);
        campos.add(new JLabel("Valor:"));
        campos.add(txt_tipo_valor);
        campos.add(btn_novo);
        campos.add(btn_salvar);
        JPanel p = new JPanel(new BorderLayout());
        p.add(campos, BorderLayout.NORTH);
        p.add(new JScrollPane(Table_Tipos), BorderLayout.CENTER);
        return p;
    }

    private JPanel Painel_Venda() {
        combo_tipo = new JComboBox<>();
        combo_forma_pag = new JComboBox<>();
        txt_quantidade = new JTextField("1", 4);
        txt_pag_valor = new JTextField(7);
        lbl_total = new JLabel("Total: 0.00");
        Table_Venda = Tabela("Tipo", "Descrição", "Quantidade", "Valor", "Total");
        Table_Pagamentos = Tabela("Forma", "Descrição", "Valor");

        JButton btn_add = new JButton("Adicionar (F3)");
        btn_add.addActionListener(e -> {
            int i = combo_tipo.getSelectedIndex();
            // Quantity keeps only digits, so "2x" gives 2 and blank text gives 0, which is
            // rejected below.
            int qnt = txt_quantidade.getText().replaceAll("[^0-9]", "").isEmpty() ? 0 : Integer.parseInt(txt_quantidade.getText().replaceAll("[^0-9]", ""));
            if (i < 0 || qnt <= 0) {
                IbrOptionpane.Show(null, "Informe o tipo e a quantidade de ingressos!");
                return;
            }
            ((DefaultTableModel) Table_Venda.getModel()).addRow(new Object[]{TIPOS.get(i), combo_tipo.getSelectedItem(), qnt,
                String.format("%.2f", TIPOS_VALOR.get(i)).replace(",", "."), String.format("%.2f", qnt * TIPOS_VALOR.get(i)).replace(",", ".")});
            txt_quantidade.setText("1");
            // Total is recalculated after every change to the item rows.
            Total();
        });
        JButton btn_rem = new JButton("Remover");
        btn_rem.addActionListener(e -> {
            if (Table_Venda.getSelectedRow() > -1) {
                ((DefaultTableModel) Table_Venda.getModel()).removeRow(Table_Venda.getSelectedRow());
                Total();
            }
        });
        JButton btn_pag = new JButton("Adicionar Pagamento (F5)");
        btn_pag.addActionListener(e -> {
            try {
                if (combo_forma_pag.getSelectedIndex() < 0) {
                    return;
                }
                // A blank value pays what is still due, the item total minus the payments already
                // added: with a total of 37.50 and 20.00 added, it adds 17.50; once the total is
                // covered this is 0 or less and is refused below.
                double valor = txt_pag_valor.getText().trim().isEmpty() ? Soma(Table_Venda, 4) - Soma(Table_Pagamentos, 2) : Numero(txt_pag_valor.getText());
                if (valor <= 0) {
                    IbrOptionpane.Show(null, "Informe o valor do pagamento!");
                    return;
                }
                ((DefaultTableModel) Table_Pagamentos.getModel()).addRow(new Object[]{FORMAS.get(combo_forma_pag.getSelectedIndex()), combo_forma_pag.getSelectedItem(),
                    String.format("%.2f", valor).replace(",", ".")});
                txt_pag_valor.setText("");
            } catch (NumberFormatException ex) {
                IbrOptionpane.Show(null, "Valor inválido!");
            }
        });
        JButton btn_finalizar = new JButton("Finalizar Venda (F10)");
        btn_finalizar.addActionListener(e -> {
            List<int[]> itens = new ArrayList<>();
            for (int i = 0; i < Table_Venda.getRowCount(); i++) {
                // Only the type id and quantity are sent; Salvar_Venda looks up the prices again
                // in the database.
                itens.add(new int[]{(Integer) Table_Venda.getValueAt(i, 0), (Integer) Table_Venda.getValueAt(i, 2)});
            }
            List<Object[]> pagamentos = new ArrayList<>();
            for (int i = 0; i < Table_Pagamentos.getRowCount(); i++) {
                // The amount is parsed back from its formatted text so it reaches Salvar_Venda as
                // a Double.
                pagamentos.add(new Object[]{Table_Pagamentos.getValueAt(i, 0), Numero(String.valueOf(Table_Pagamentos.getValueAt(i, 2)))});
            }
            Integer id = Salvar_Venda(itens, pagamentos);
            if (id != null) {
                IbrOptionpane.Show(null, "Venda de ingressos nº " + id + " finalizada!");
                ((DefaultTableModel) Table_Venda.getModel()).setNumRows(0);
                ((DefaultTableModel) Table_Pagamentos.getModel()).setNumRows(0);
                Total();
            }
        });

        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Ingresso:"));
        topo.add(combo_tipo);
        topo.add(new JLabel("Qnt.:"));
        topo.add(txt_quantidade);
        topo.add(btn_add);
        topo.add(btn_rem);
        JPanel pag = new JPanel(new BorderLayout());
        JPanel pag_topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pag_topo.add(combo_forma_pag);
        pag_topo.add(new JLabel("Valor:"));
        pag_topo.add(txt_pag_valor);
        pag_topo.add(btn_pag);
        pag.add(pag_topo, BorderLayout.NORTH);
        pag.add(new JScrollPane(Table_Pagamentos), BorderLayout.CENTER);
        pag.setPreferredSize(new java.awt.Dimension(300, 160));
        JPanel rodape = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rodape.add(lbl_total);
        rodape.add(btn_finalizar);
        JPanel baixo = new JPanel(new BorderLayout());
        baixo.add(pag, BorderLayout.CENTER);
        baixo.add(rodape, BorderLayout.SOUTH);

        JPanel p = new JPanel(new BorderLayout());
        p.add(topo, BorderLayout.NORTH);
        p.add(new JScrollPane(Table_Venda), BorderLayout.CENTER);
        p.add(baixo, BorderLayout.SOUTH);
        vendas.Interface_Vendas.Atalhos(p, btn_add, btn_pag, btn_finalizar);
        return p;
    }

    /**
     * Sums one column by parsing each cell with Numero; cells hold dot-decimal text, so "12.50"
     * and "25.00" give 37.5.
     */
    private static double Soma(JTable tabela, int coluna) {
        double soma = 0;
        for (int i = 0; i < tabela.getRowCount(); i++) {
            soma += Numero(String.valueOf(tabela.getValueAt(i, coluna)));
        }
        return soma;
    }

    /**
     * The label uses the same dot-decimal format as the table cells.
     */
    private static void Total() {
        lbl_total.setText("Total: " + String.format("%.2f", Soma(Table_Venda, 4)).replace(",", "."));
    }

    /**
     * Reloads the type table, the two parallel lists and combo_tipo together, so that index i
     * matches in all of them; it runs when the frame opens and after each saved type.
     */
    static void Tipos() {
        DefaultTableModel table = (DefaultTableModel) Table_Tipos.getModel();
        table.setNumRows(0);
        TIPOS.clear();
        TIPOS_VALOR.clear();
        combo_tipo.removeAllItems();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select INGRESSO_TIPO_ID, INGRESSO_TIPO_DESCRICAO, INGRESSO_TIPO_VALOR from INGRESSOS_TIPOS order by INGRESSO_TIPO_DESCRICAO");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // The type id goes to column 0 so that selecting a row fills txt_tipo_id for an
                // update.
                table.addRow(new Object[]{rs.getInt(1), rs.getString(2), String.format("%.2f", rs.getDouble(3)).replace(",", ".")});
                TIPOS.add(rs.getInt(1));
                TIPOS_VALOR.add(rs.getDouble(3));
                combo_tipo.addItem(rs.getString(2));
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("INGRESSOS", "INTERFACE_INGRESSOS", e.toString());
        }
    }

    /**
     * Only rows with FORMA_PAG_ID greater than 0 are offered, so ids of 0 or less never reach a
     * payment.
     */
    private static void Formas() {
        FORMAS.clear();
        combo_forma_pag.removeAllItems();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                FORMAS.add(rs.getInt(1));
                combo_forma_pag.addItem(rs.getString(2));
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("INGRESSOS", "INTERFACE_INGRESSOS", e.toString());
        }
    }

    /** Inserts (id null) or updates a ticket type; returns its id, or null. */
    public static Integer Salvar_Tipo(Integer id, String descricao, double valor) {
        // A blank description or a negative price is refused; a price of 0 is allowed.
        if (descricao == null || descricao.trim().isEmpty() || valor < 0) {
            IbrOptionpane.Show(null, "Informe a descrição e o valor do ingresso!");
            return null;
        }
        // The insert passes 0 for the id and reads the stored id through its RETURNING clause,
        // which is why it runs with executeQuery; both statements take the description and the
        // price as parameters 1 and 2.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(id == null
                     ? "insert into INGRESSOS_TIPOS (INGRESSO_TIPO_ID, INGRESSO_TIPO_DESCRICAO, INGRESSO_TIPO_VALOR) values (0,?,?) returning INGRESSO_TIPO_ID"
                     : "update INGRESSOS_TIPOS set INGRESSO_TIPO_DESCRICAO=?, INGRESSO_TIPO_VALOR=? where INGRESSO_TIPO_ID=?")) {
            Pstmt.setString(1, descricao.trim());
            Pstmt.setDouble(2, valor);
            if (id == null) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next() ? rs.getInt(1) : null;
                }
            }
            // Parameter 3 exists only in the update statement, so it is set after the insert
            // branch has returned.
            Pstmt.setInt(3, id);
            // If no row has this id the update count is 0 and null is returned, so the caller
            // keeps the form as it was.
            return Pstmt.executeUpdate() > 0 ? id : null;
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("INGRESSOS", "INTERFACE_INGRESSOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return null;
        }
    }

    /**
     * Stores a ticket sale: items are {INGRESSO_TIPO_ID, quantity} priced from INGRESSOS_TIPOS,
     * payments {FORMA_PAG_ID, value}; the payments must add up to at least the total, and any
     * excess (change) is taken off the last payment. Returns INGRESSO_VENDA_ID, or null.
     */
    public static Integer Salvar_Venda(List<int[]> itens, List<Object[]> pagamentos) {
        if (itens.isEmpty()) {
            IbrOptionpane.Show(null, "Adicione os ingressos da venda!");
            return null;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Autocommit is off so the sale header, its items and its payments are stored together
            // or not at all.
            conn.setAutoCommit(false);
            try {
                double total = 0;
                int quantidade = 0;
                List<double[]> linhas = new ArrayList<>();
                // Prices come from INGRESSOS_TIPOS at save time, not from the amounts shown in the
                // sale table.
                try (PreparedStatement Pstmt = conn.prepareStatement("select INGRESSO_TIPO_VALOR from INGRESSOS_TIPOS where INGRESSO_TIPO_ID=?")) {
                    for (int[] item : itens) {
                        Pstmt.setInt(1, item[0]);
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            // A type that no longer exists or a quantity of 0 or less rolls back
                            // and refuses the whole sale before anything is inserted.
                            if (!rs.next() || item[1] <= 0) {
                                conn.rollback();
                                IbrOptionpane.Show(null, "Ingresso inválido!");
                                return null;
                            }
                            // Each line is {type id, quantity, unit price, line total} held as
                            // doubles; the first two are cast back to int when inserted.
                            linhas.add(new double[]{item[0], item[1], rs.getDouble(1), item[1] * rs.getDouble(1)});
                            total += item[1] * rs.getDouble(1);
                            quantidade += item[1];
                        }
                    }
                }
                double pago = 0;
                for (Object[] p : pagamentos) {
                    // Each payment value must be a Number; the screen passes the Double made by
                    // Numero.
                    pago += ((Number) p[1]).doubleValue();
                }
                // The 0.005 margin absorbs floating-point error, so payments of 20.00 and 17.50
                // cover a total of 37.50 even if the sums differ in the last bits.
                if (pago + 0.005 < total) {
                    conn.rollback();
                    IbrOptionpane.Show(null, "O valor pago é menor que o total da venda!");
                    return null;
                }
                Integer id;
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into INGRESSOS_VENDA_GERAL (INGRESSO_VENDA_ID, INGRESSO_VENDA_TERMINAL, INGRESSO_VENDA_USER, INGRESSO_VENDA_QUANTIDADE, INGRESSO_VENDA_TOTAL) values (0,?,?,?,?) returning INGRESSO_VENDA_ID")) {
                    // A null SYSTEM_ID is stored as an empty string.
                    Pstmt.setString(1, Class_Variaveis.SYSTEM_ID == null ? "" : Class_Variaveis.SYSTEM_ID);
                    Pstmt.setInt(2, Class_Variaveis.USER_ID);
                    Pstmt.setInt(3, quantidade);
                    Pstmt.setDouble(4, total);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // The id comes from the RETURNING clause of the insert, read from the
                        // row's first column.
                        rs.next();
                        id = rs.getInt(1);
                    }
                }
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into INGRESSOS_VENDIDOS (INGRESSO_VENDIDO_ID, INGRESSO_VENDA, INGRESSO_VENDIDO_INGRESSO, INGRESSO_VENDIDO_QUANTIDADE, INGRESSO_VENDIDO_VALOR, INGRESSO_VENDIDO_TOTAL) values (0,?,?,?,?,?)")) {
                    for (double[] l : linhas) {
                        Pstmt.setInt(1, id);
                        Pstmt.setInt(2, (int) l[0]);
                        Pstmt.setInt(3, (int) l[1]);
                        Pstmt.setDouble(4, l[2]);
                        Pstmt.setDouble(5, l[3]);
                        Pstmt.executeUpdate();
                    }
                }
                // Change is the amount paid beyond the total, for example 40.00 paid on 37.50
                // gives 2.50.
                double troco = pago - total;
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into INGRESSOS_FORMA_PAG (INGRESSO_FORMA_PAG_ID, INGRESSO_VENDA, INGRESSO_FORMA_PAG_PAGAMENTO, INGRESSO_FORMA_PAG_VALOR) values (0,?,?,?)")) {
                    for (int i = 0; i < pagamentos.size(); i++) {
                        double valor = ((Number) pagamentos.get(i)[1]).doubleValue();
                        // Only the last payment is reduced by the change, so with 20.00 and 20.00
                        // on a total of 37.50 the rows are stored as 20.00 and 17.50.
                        if (i == pagamentos.size() - 1) {
                            valor -= troco;
                        }
                        Pstmt.setInt(1, id);
                        Pstmt.setInt(2, ((Number) pagamentos.get(i)[0]).intValue());
                        Pstmt.setDouble(3, valor);
                        Pstmt.executeUpdate();
                    }
                }
                // Commits only after all inserts succeed; the early returns above roll back first.
                conn.commit();
                return id;
            } catch (SQLException e) {
                // Rolls back the partial sale, then rethrows so the outer handler logs the error,
                // shows it and returns null while the connection closes.
                conn.rollback();
                throw e;
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("INGRESSOS", "INTERFACE_INGRESSOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return null;
        }
    }
}
