// Consumption of one table (comanda "#"+VOUCHER in PEDIDOS_BISTRO): add/remove items, partial
// payment with receipt, discount, print the slip, transfer to another table, close the bill into a
// sale (Class_Variaveis_Comandas.btn_finalizar_comanda).
package comandas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Comandas;

/**
 * Each dialog serves one table whose description is captured at construction; every stored row is
 * keyed by "#" plus that description, and the static methods below take the description without
 * "#" and add the prefix themselves.
 */
public class Interface_Consumo extends JDialog {

    /** Table description (the voucher without "#"), set by the caller before construction. */
    public static String VOUCHER = null;

    private final String voucher;
    private final JTextField txt_produto = new JTextField(18);
    /**
     * Starts at 1 and is reset to 1 after each item that is added.
     */
    private final JTextField txt_quantidade = new JTextField("1", 5);
    private final JTextField txt_observacao = new JTextField(15);
    private final JTextField txt_garcom = new JTextField(10);
    /**
     * Column 0 keeps PED_BIST_ID as an Integer, which Remover_Selecionado casts back to delete the
     * row.
     */
    private final DefaultTableModel itens = Modelo("ID", "Produto", "Descrição", "Qnt.", "Valor Unit.", "Acréscimo", "Subtotal", "Obs.");
    /**
     * Column 0 keeps PRODUTO_ID as an Integer, which Produto_Escolhido reads back.
     */
    private final DefaultTableModel produtos = Modelo("ID", "Código", "Descrição", "Estoque", "Valor");
    private final JTable tabela_itens = new JTable(itens);
    private final JTable tabela_produtos = new JTable(produtos);
    private final JLabel lbl_totais = new JLabel();

    public Interface_Consumo(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // VOUCHER is copied once, so changing the static field later does not affect a dialog that
        // is already open.
        voucher = VOUCHER;
        setTitle("Consumo - Mesa " + voucher);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().setBackground(new Color(252, 252, 252));

        JPanel entrada = new JPanel(new FlowLayout(FlowLayout.LEFT));
        entrada.add(new JLabel("Produto:"));
        entrada.add(txt_produto);
        entrada.add(new JLabel("Qnt.:"));
        entrada.add(txt_quantidade);
        entrada.add(new JLabel("Obs.:"));
        entrada.add(txt_observacao);
        entrada.add(new JLabel("Garçom:"));
        entrada.add(txt_garcom);
        // Enter runs the product search, and Escape closes the whole dialog.
        txt_produto.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Buscar_Produto();
                } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dispose();
                }
            }
        });
        tabela_produtos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela_produtos.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    Produto_Escolhido();
                }
            }
        });
        tabela_produtos.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consumed so that the table's own Enter binding, which moves the selection to
                    // the next row, does not also run and change the row Produto_Escolhido reads.
                    evt.consume();
                    Produto_Escolhido();
                }
            }
        });

        JScrollPane scroll_produtos = new JScrollPane(tabela_produtos);
        scroll_produtos.setPreferredSize(new java.awt.Dimension(800, 120));
        JPanel norte = new JPanel(new BorderLayout());
        norte.add(entrada, BorderLayout.NORTH);
        norte.add(scroll_produtos, BorderLayout.CENTER);
        getContentPane().add(norte, BorderLayout.NORTH);

        tabela_itens.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getContentPane().add(new JScrollPane(tabela_itens), BorderLayout.CENTER);

        // One row of seven cells, one for each button added below.
        JPanel botoes = new JPanel(new GridLayout(1, 7, 4, 4));
        botoes.add(Botao("Remover Item", e -> Remover_Selecionado()));
        botoes.add(Botao("Pag. Parcial", e -> Pagamento_Parcial_Dialogo()));
        botoes.add(Botao("Desconto", e -> Desconto_Dialogo()));
        // The slip printer receives the voucher with "#", unlike the partial-payment receipt,
        // which receives the plain table description.
        botoes.add(Botao("Imprimir", e -> Class_Imprime_Comanda.Imprime_Comanda("#" + voucher)));
        botoes.add(Botao("Transferir", e -> Transferir_Dialogo()));
        botoes.add(Botao("Fechar Conta", e -> Fechar_Conta_Dialogo()));
        botoes.add(Botao("Sair", e -> dispose()));
        JPanel sul = new JPanel(new BorderLayout());
        lbl_totais.setFont(new Font("Verdana", Font.BOLD, 14));
        sul.add(lbl_totais, BorderLayout.NORTH);
        sul.add(botoes, BorderLayout.SOUTH);
        getContentPane().add(sul, BorderLayout.SOUTH);

        setSize(950, 600);
        setLocationRelativeTo(null);
        // Fills the items and totals before the dialog is shown.
        Listar();
    }

    private static DefaultTableModel Modelo(String... colunas) {
        return new DefaultTableModel(new Object[0][0], colunas) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    private static JButton Botao(String texto, java.awt.event.ActionListener acao) {
        JButton b = new JButton(texto);
        b.setFont(new Font("Verdana", Font.PLAIN, 12));
        b.addActionListener(acao);
        return b;
    }

    /** Reloads the items and totals of the table. */
    private void Listar() {
        itens.setNumRows(0);
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PED_BIST_ID, PED_BIST_PRODUTO_ID, PRODUTO_DESCRICAO, PED_BIST_PROD_QNT, PRODUTO_VAL_VENDA, PED_BIST_PROD_ACRESCIMO, PED_BIST_OBSERV "
                        + "from PEDIDOS_BISTRO inner join PRODUTOS on PEDIDOS_BISTRO.PED_BIST_PRODUTO_ID = PRODUTOS.PRODUTO_ID where PED_BIST_VOUCHER=? order by PED_BIST_ID")) {
            Pstmt.setString(1, "#" + voucher);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // The subtotal is sale price × quantity + surcharge, for example 12.50 × 2 +
                    // 1.00 = 26.00, with the price taken from PRODUTOS at the time of listing.
                    itens.addRow(new Object[]{rs.getInt(1), rs.getInt(2), rs.getString(3).trim(), rs.getDouble(4), String.format("%.02f", rs.getDouble(5)),
                        String.format("%.02f", rs.getDouble(6)), String.format("%.02f", rs.getDouble(5) * rs.getDouble(4) + rs.getDouble(6)), rs.getString(7)});
                }
            }
        } catch (SQLException e) {
            // The error is logged and shown, but the totals below are still refreshed.
            Class_Save_Erros.Save_Erros("COMANDAS", "INTERFACE_CONSUMO", e.toString());
            JOptionPane.showMessageDialog(null, e.toString());
        }
        // Each figure comes from a separate query that Soma has already rounded to cents; the
        // remaining amount is only shown, not stored, for example 50.00 − 5.00 − 20.00 = 25.00.
        Double total = Total(voucher);
        Double pago = Pago_Parcial(voucher);
        Double desconto = Desconto(voucher);
        lbl_totais.setText(String.format("Total: %.02f   Desconto: %.02f   Pago: %.02f   Restante: %.02f", total, desconto, pago, total - desconto - pago));
    }

    /**
     * Tries an exact match first: if Class_Filtro_Direto_Produto yields a query whose first row
     * has an id, that product is added at once; otherwise the broader filter fills the product
     * list for the user to pick from.
     */
    private void Buscar_Produto() {
        String texto = txt_produto.getText().trim();
        String direto = Class_Filtro_Direto_Produto.Filtro_Direto_Produtos(texto);
        if (direto != null) {
            Integer produto = Primeiro_Id(direto);
            if (produto != null) {
                Adicionar(produto);
                return;
            }
        }
        produtos.setNumRows(0);
        String sql = Class_Filtro_Produto.Filtro_Produtos(texto);
        // A null query from the filter counts as no match; an empty result only leaves the list
        // empty, with no message.
        if (sql == null) {
            JOptionPane.showMessageDialog(null, "Produto não encontrado!");
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(sql);
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                produtos.addRow(new Object[]{rs.getInt("PRODUTO_ID"), rs.getString("PRODUTO_CODIGO"), rs.getString("PRODUTO_DESCRICAO").trim(),
                    rs.getDouble("PRODUTO_ESTOQUE"), String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA"))});
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        if (produtos.getRowCount() > 0) {
            // Selecting and focusing the first row lets a following Enter add it through the
            // table's key listener.
            tabela_produtos.setRowSelectionInterval(0, 0);
            tabela_produtos.grabFocus();
        }
    }

    /**
     * Returns the first column of the first row as the product id, or null when the query finds
     * nothing or fails.
     */
    private static Integer Primeiro_Id(String sql) {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(sql);
                ResultSet rs = Pstmt.executeQuery()) {
            if (rs.next()) {
                return rs.getInt(1);
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return null;
    }

    private void Produto_Escolhido() {
        int row = tabela_produtos.getSelectedRow();
        if (row >= 0) {
            // The selected row is read straight from the model because the table has no sorter;
            // the list is cleared after the attempt, whether or not the item was accepted.
            Adicionar((Integer) produtos.getValueAt(row, 0));
            produtos.setNumRows(0);
        }
    }

    private void Adicionar(Integer produto) {
        // Text that Numero cannot parse becomes 0.0, which Adicionar_Item rejects; items added
        // here always carry a surcharge of 0.0.
        Double quantidade = Numero(txt_quantidade.getText());
        if (Adicionar_Item(voucher, produto, quantidade, 0.0, txt_observacao.getText().trim(), txt_garcom.getText().trim())) {
            // After a successful insert the product, quantity and note fields are reset, while the
            // waiter field stays filled for the next item.
            txt_produto.setText("");
            txt_quantidade.setText("1");
            txt_observacao.setText("");
            Listar();
            // The grid of tables is redrawn as well, because this table's comanda changed.
            Class_Exibe_Mesas.RepaintLabels();
        }
        txt_produto.grabFocus();
    }

    private void Remover_Selecionado() {
        int row = tabela_itens.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(null, "Selecione o item a ser removido!");
            return;
        }
        if (JOptionPane.showConfirmDialog(null, "Remover o item selecionado?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Column 0 holds PED_BIST_ID, so only the selected row is deleted.
            Remover_Item((Integer) itens.getValueAt(row, 0));
            Listar();
            Class_Exibe_Mesas.RepaintLabels();
        }
    }

    private Integer Escolher_Forma() {
        List<String> formas = Formas_Pagamento();
        if (formas.isEmpty()) {
            JOptionPane.showMessageDialog(null, "Cadastre uma forma de pagamento!");
            return null;
        }
        Object escolha = JOptionPane.showInputDialog(null, "Forma de pagamento:", "Pagamento", JOptionPane.QUESTION_MESSAGE, null, formas.toArray(), formas.get(0));
        // The id is the text before " -" in "id - description", so "3 - Cartão" gives 3; a
        // cancelled dialog returns null.
        return escolha == null ? null : Integer.parseInt(String.valueOf(escolha).substring(0, String.valueOf(escolha).indexOf(" -")));
    }

    private void Pagamento_Parcial_Dialogo() {
        Integer forma = Escolher_Forma();
        if (forma == null) {
            return;
        }
        String valor = JOptionPane.showInputDialog(null, "Valor recebido (R$):");
        if (valor != null && !valor.trim().isEmpty()) {
            Double v = Numero(valor);
            if (Pagamento_Parcial(voucher, forma, v)) {
                // The receipt is printed only after the payment row is stored, using the parsed
                // amount.
                Class_Imprime_Recebimento_Parcial.Imprime_Pagamento_Parcial(voucher, v);
                Listar();
            }
        }
    }

    private void Desconto_Dialogo() {
        String valor = JOptionPane.showInputDialog(null, "Desconto na comanda (R$):");
        // Numero turns unreadable text into 0.0, which Aplicar_Desconto accepts and which clears
        // any existing discount.
        if (valor != null && !valor.trim().isEmpty() && Aplicar_Desconto(voucher, Numero(valor))) {
            Listar();
        }
    }

    private void Transferir_Dialogo() {
        String mesa = JOptionPane.showInputDialog(null, "Transferir a mesa " + voucher + " para a mesa:");
        if (mesa != null && !mesa.trim().isEmpty() && Transferir(voucher, mesa.trim())) {
            JOptionPane.showMessageDialog(null, "Mesa transferida com sucesso!");
            // On success this dialog closes, because its voucher was fixed at construction.
            dispose();
        }
    }

    /** Payments for the rest of the bill, buyer for the NFC-e, then the sale. */
    private void Fechar_Conta_Dialogo() {
        // Checks the rows already loaded by Listar, not the database.
        if (itens.getRowCount() == 0) {
            JOptionPane.showMessageDialog(null, "Nenhum item lançado nesta mesa!");
            return;
        }
        // Read once when the dialog opens; the prefilled amount and the label do not follow later
        // changes.
        Double restante = Restante(voucher);
        JDialog dialog = new JDialog(this, "Fechar Conta - Mesa " + voucher, true);
        DefaultTableModel pagamentos = Modelo("ID", "Forma de Pagamento", "Valor");
        JComboBox<String> formas = new JComboBox<>(Formas_Pagamento().toArray(new String[0]));
        // Prefilled with the open amount formatted as "%.02f", which Numero reads back whether the
        // locale writes "25,00" or "25.00".
        JTextField valor = new JTextField(String.format("%.02f", restante), 8);
        JTextField cliente = new JTextField(20);
        JTextField cpf = new JTextField(14);
        JCheckBox nfce = new JCheckBox("Emitir NFC-e");
        JLabel info = new JLabel(String.format("Restante a pagar: %.02f", restante));
        JButton adicionar = Botao("Adicionar", e -> {
            Double v = Numero(valor.getText());
            // A row is added only with a selected form and a positive amount, and the same form
            // may appear in several rows; "3 - Cartão" with 30.00 stores id 3, description
            // "Cartão" and 30.0 as a Double.
            if (formas.getSelectedItem() != null && v > 0) {
                String item = String.valueOf(formas.getSelectedItem());
                pagamentos.addRow(new Object[]{Integer.parseInt(item.substring(0, item.indexOf(" -"))), item.substring(item.indexOf("- ") + 2), v});
            }
        });
        JButton buscar = Botao("Buscar Cliente", e -> {
            String sql = Class_Filtro_Clientes.Filtro_Clientes(cliente.getText().trim());
            List<String> achados = new ArrayList<>();
            if (sql != null) {
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // Each match is shown as "name | document" and is split back on " | " when
                        // chosen.
                        achados.add(rs.getString("CLIENTE_NOME").trim() + " | " + rs.getString("CLIENTE_DOCUMENTO").trim());
                    }
                } catch (SQLException ex) {
                    JOptionPane.showMessageDialog(null, ex.toString());
                }
            }
            if (achados.isEmpty()) {
                JOptionPane.showMessageDialog(null, "Cliente não encontrado!");
                return;
            }
            Object escolha = JOptionPane.showInputDialog(null, "Cliente:", "Buscar Cliente", JOptionPane.QUESTION_MESSAGE, null, achados.toArray(), achados.get(0));
            if (escolha != null) {
                String s = String.valueOf(escolha);
                cliente.setText(s.substring(0, s.indexOf(" | ")));
                cpf.setText(s.substring(s.indexOf(" | ") + 3));
            }
        });
        JButton confirmar = Botao("Confirmar", e -> {
            List<Integer> f = new ArrayList<>();
            List<Double> v = new ArrayList<>();
            // Collects form ids and amounts in table order, and Fechar_Conta pairs them by index.
            for (int i = 0; i < pagamentos.getRowCount(); i++) {
                f.add((Integer) pagamentos.getValueAt(i, 0));
                v.add((Double) pagamentos.getValueAt(i, 2));
            }
            // On failure both dialogs stay open with the payment rows kept, so the user can adjust
            // them and confirm again.
            if (Fechar_Conta(voucher, f, v, nfce.isSelected(), cliente.getText().trim(), cpf.getText().trim())) {
                dialog.dispose();
                dispose();
            }
        });
        JPanel topo = new JPanel(new GridLayout(3, 1));
        JPanel l1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        l1.add(formas);
        l1.add(valor);
        l1.add(adicionar);
        JPanel l2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        l2.add(new JLabel("Cliente:"));
        l2.add(cliente);
        l2.add(new JLabel("CPF/CNPJ:"));
        l2.add(cpf);
        l2.add(buscar);
        JPanel l3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        l3.add(info);
        l3.add(nfce);
        topo.add(l1);
        topo.add(l2);
        topo.add(l3);
        dialog.getContentPane().add(topo, BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(new JTable(pagamentos)), BorderLayout.CENTER);
        JPanel sul = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        sul.add(confirmar);
        dialog.getContentPane().add(sul, BorderLayout.SOUTH);
        dialog.setSize(650, 350);
        dialog.setLocationRelativeTo(this);
        // Blocks here until the modal dialog is closed.
        dialog.setVisible(true);
    }

    /** "id - description" of the payment forms (form 0 = change is left out). */
    private static List<String> Formas_Pagamento() {
        // On a database error the list comes back empty, which Escolher_Forma reports as no
        // payment form being registered.
        List<String> formas = new ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                formas.add(rs.getInt(1) + " - " + rs.getString(2).trim());
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return formas;
    }

    /**
     * A comma marks Brazilian format: dots are dropped as thousand separators and the comma
     * becomes the decimal point, so "1.234,56" gives 1234.56, while "12.5" is parsed as it is;
     * null or unreadable text gives 0.0.
     */
    private static Double Numero(String texto) {
        try {
            String t = texto.trim();
            if (t.contains(",")) {
                t = t.replace(".", "").replace(",", ".");
            }
            return Double.parseDouble(t);
        } catch (NumberFormatException | NullPointerException e) {
            return 0.0;
        }
    }

    /** One item on the table's comanda. */
    public static boolean Adicionar_Item(String voucher, Integer produto, Double quantidade, Double acrescimo, String observacao, String garcom) {
        // Null, zero or negative quantities are refused before any database access.
        if (quantidade == null || quantidade <= 0) {
            JOptionPane.showMessageDialog(null, "Informe a quantidade!");
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDOS_BISTRO (PED_BIST_VOUCHER, PED_BIST_PRODUTO_ID, PED_BIST_PROD_QNT, PED_BIST_PROD_ACRESCIMO, PED_BIST_OBSERV, PED_BIST_MESA, PED_BIST_GARCON, PED_BIST_HASH) values (?,?,?,?,?,?,?,?)")) {
            // The row is keyed by "#" plus the description, the same form that Total, Restante and
            // the other queries bind.
            Pstmt.setString(1, "#" + voucher);
            Pstmt.setInt(2, produto);
            Pstmt.setDouble(3, quantidade);
            Pstmt.setDouble(4, acrescimo == null ? 0.0 : acrescimo);
            Pstmt.setString(5, observacao == null ? "" : observacao);
            // PED_BIST_MESA takes at most the first 20 characters of the description.
            Pstmt.setString(6, voucher.length() > 20 ? voucher.substring(0, 20) : voucher);
            Pstmt.setString(7, garcom == null ? "" : garcom);
            // A new random UUID is written as PED_BIST_HASH for each inserted row.
            Pstmt.setString(8, UUID.randomUUID().toString());
            Pstmt.executeUpdate();
            return true;
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("COMANDAS", "INTERFACE_CONSUMO", e.toString());
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return false;
    }

    public static boolean Remover_Item(Integer ped_bist_id) {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("delete from PEDIDOS_BISTRO where PED_BIST_ID=?")) {
            Pstmt.setInt(1, ped_bist_id);
            // Returns true only when a row with that id existed and was deleted.
            return Pstmt.executeUpdate() > 0;
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return false;
    }

    /**
     * Runs a query with one parameter, bound as "#" plus the voucher, and returns its first column
     * rounded to cents, so 10.456 gives 10.46; no row, SQL null or an error gives 0.0, and counts
     * also pass through here.
     */
    private static Double Soma(String sql, String voucher) {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setString(1, "#" + voucher);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    return Math.round(rs.getDouble(1) * 100) / 100.0;
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return 0.0;
    }

    /** Items at the sale price plus their surcharge (as the sale is built on closing). */
    public static Double Total(String voucher) {
        // Uses each product's current sale price, so a price change alters the total of open
        // comandas.
        return Soma("select sum(PRODUTO_VAL_VENDA * PED_BIST_PROD_QNT + PED_BIST_PROD_ACRESCIMO) from PEDIDOS_BISTRO inner join PRODUTOS on PEDIDOS_BISTRO.PED_BIST_PRODUTO_ID = PRODUTOS.PRODUTO_ID where PED_BIST_VOUCHER=?", voucher);
    }

    public static Double Pago_Parcial(String voucher) {
        return Soma("select sum(PED_BIST_PAG_VALOR) from PEDIDOS_BISTRO_PAG_PARCIAL where PED_BIST_PAG_VOUCHER=?", voucher);
    }

    public static Double Desconto(String voucher) {
        // Takes a single discount row; Aplicar_Desconto deletes the old row before inserting a new
        // one.
        return Soma("select first 1 PED_BIST_DESC_VALOR from PEDIDOS_BISTRO_DESCONTO where PED_BIST_DESC_VOUCHER=?", voucher);
    }

    public static Double Restante(String voucher) {
        // Rounded again after the subtraction, for example 50.00 − 5.00 − 20.00 = 25.00.
        return Math.round((Total(voucher) - Desconto(voucher) - Pago_Parcial(voucher)) * 100) / 100.0;
    }

    /** A partial payment of at most what is still open on the table. */
    public static boolean Pagamento_Parcial(String voucher, Integer forma, Double valor) {
        // Half a cent of tolerance absorbs floating-point error: with 25.00 open, 25.004 is
        // accepted and 25.01 is refused.
        if (valor == null || valor <= 0 || valor > Restante(voucher) + 0.005) {
            JOptionPane.showMessageDialog(null, "Valor inválido! O pagamento parcial deve ser maior que zero e no máximo o restante da comanda.");
            return false;
        }
        return Inserir_Pagamento(voucher, forma, valor, "PAGAMENTO PARCIAL") != null;
    }

    /**
     * The insert returns the new PED_BIST_PAG_ID through a result set, which is why executeQuery
     * is used; Fechar_Conta keeps these ids so it can delete its payments again, and the current
     * USER_ID is recorded with each payment.
     */
    private static Integer Inserir_Pagamento(String voucher, Integer forma, Double valor, String obs) {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDOS_BISTRO_PAG_PARCIAL (PED_BIST_PAG_VOUCHER, PED_BIST_PAG_FORMA_PAG, PED_BIST_PAG_VALOR, PED_BIST_PAG_USER, PED_BIST_PAG_OBS) values (?,?,?,?,?) returning PED_BIST_PAG_ID")) {
            Pstmt.setString(1, "#" + voucher);
            Pstmt.setInt(2, forma);
            Pstmt.setDouble(3, valor);
            Pstmt.setInt(4, Class_Variaveis_Comandas.USER_ID);
            Pstmt.setString(5, obs);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    return rs.getInt(1);
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("COMANDAS", "INTERFACE_CONSUMO", e.toString());
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return null;
    }

    /** The table's discount (one row per comanda), at most what is not yet paid. */
    public static boolean Aplicar_Desconto(String voucher, Double valor) {
        // The limit ignores the current discount because that discount is replaced, not added to:
        // with a total of 50.00 and 20.00 paid, any discount from 0 to 30.00 is accepted.
        if (valor == null || valor < 0 || valor > Total(voucher) - Pago_Parcial(voucher) + 0.005) {
            JOptionPane.showMessageDialog(null, "Desconto inválido!");
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Deleting first leaves at most one discount row for the voucher.
            try (PreparedStatement Pstmt = conn.prepareStatement("delete from PEDIDOS_BISTRO_DESCONTO where PED_BIST_DESC_VOUCHER=?")) {
                Pstmt.setString(1, "#" + voucher);
                Pstmt.executeUpdate();
            }
            // A zero discount only removes the existing one.
            if (valor > 0) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into PEDIDOS_BISTRO_DESCONTO (PED_BIST_DESC_VOUCHER, PED_BIST_DESC_VALOR) values (?,?)")) {
                    Pstmt.setString(1, "#" + voucher);
                    Pstmt.setDouble(2, valor);
                    Pstmt.executeUpdate();
                }
            }
            return true;
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return false;
    }

    /** Moves the comanda to a registered table that is not occupied. */
    public static boolean Transferir(String voucher, String mesa) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The target must be a registered table description.
            try (PreparedStatement Pstmt = conn.prepareStatement("select count(*) from PEDIDOS_BISTRO_MESAS where PED_BIST_MESA_DESCR=?")) {
                Pstmt.setString(1, mesa);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (!rs.next() || rs.getInt(1) == 0) {
                        JOptionPane.showMessageDialog(null, "Mesa " + mesa + " não cadastrada!");
                        return false;
                    }
                }
            }
            // Moving to the same table is refused with the occupied message, as is a target whose
            // status is 1.
            if (mesa.equals(voucher) || Class_Exibe_Mesas.Status(conn, mesa) == 1) {
                JOptionPane.showMessageDialog(null, "A mesa " + mesa + " está ocupada!");
                return false;
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
        // The transfer runs after the checking connection is closed, and the grid is redrawn only
        // when Class_Exibe_Mesas.labels is set.
        boolean info = Class_Transferencia_Mesa.TransferenciaMesa(voucher, mesa);
        if (info && Class_Exibe_Mesas.labels != null) {
            Class_Exibe_Mesas.RepaintLabels();
        }
        return info;
    }

    /**
     * Closes the bill: the payments given for the rest are stored with the partial ones (the sale
     * takes them all), the change is what they pass the rest by; then btn_finalizar_comanda makes
     * the sale and clears the comanda. Returns whether the comanda was closed; on failure the
     * payments given here are taken back out.
     */
    public static boolean Fechar_Conta(String voucher, List<Integer> formas, List<Double> valores, boolean nfce, String cliente, String cpf) {
        // The comanda must have at least one item row; a positive total is not required, because
        // the items could add up to zero.
        if (Total(voucher) <= 0 && Soma("select count(*) from PEDIDOS_BISTRO where PED_BIST_VOUCHER=?", voucher) == 0) {
            JOptionPane.showMessageDialog(null, "Nenhum item lançado nesta mesa!");
            return false;
        }
        Double restante = Restante(voucher);
        Double pago = 0.0;
        for (Double v : valores) {
            pago += v;
        }
        // The given payments must cover the open amount within half a cent: 24.996 against 25.00
        // passes, 24.99 does not; when nothing is open, an empty payment list passes.
        if (pago + 0.005 < restante) {
            JOptionPane.showMessageDialog(null, String.format("O valor pago não cobre o restante da comanda (%.02f)!", restante));
            return false;
        }
        List<Integer> inseridos = new ArrayList<>();
        for (int i = 0; i < formas.size(); i++) {
            // Each payment is stored with "FECHAMENTO" as its note; if one insert fails, the
            // payments already stored are deleted and the method stops there.
            Integer id = Inserir_Pagamento(voucher, formas.get(i), valores.get(i), "FECHAMENTO");
            if (id == null) {
                Retirar_Pagamentos(inseridos);
                return false;
            }
            inseridos.add(id);
        }
        // These shared fields are the input of btn_finalizar_comanda's handler, so they must be
        // set before doClick, which runs the button's action listeners before it returns.
        Class_Variaveis_Comandas.VOUCHER = "#" + voucher;
        Class_Variaveis_Comandas.NFCE = nfce;
        // The change is the amount paid over the open amount, rounded to cents and never negative,
        // so 30.00 paid against 25.00 gives 5.00.
        Class_Variaveis_Comandas.TROCO = Math.max(0.0, Math.round((pago - restante) * 100) / 100.0);
        Class_Variaveis_Comandas.CLIENTE = cliente == null ? "" : cliente;
        Class_Variaveis_Comandas.CPF = cpf == null ? "" : cpf;
        Class_Variaveis_Comandas.btn_finalizar_comanda.doClick();

        // Success means the comanda has no item rows left; otherwise only the closing payments are
        // taken out, and partial payments made earlier remain.
        boolean fechada = Soma("select count(*) from PEDIDOS_BISTRO where PED_BIST_VOUCHER=?", voucher) == 0;
        if (!fechada) {
            Retirar_Pagamentos(inseridos);
        }
        return fechada;
    }

    /**
     * Deletes the given payment ids with one reused statement; a database error shows a message
     * and stops at that id.
     */
    private static void Retirar_Pagamentos(List<Integer> ids) {
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("delete from PEDIDOS_BISTRO_PAG_PARCIAL where PED_BIST_PAG_ID=?")) {
            for (Integer id : ids) {
                Pstmt.setInt(1, id);
                Pstmt.executeUpdate();
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
