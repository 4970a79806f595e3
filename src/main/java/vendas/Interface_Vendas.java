/*
 * Runs a counter sale on one internal frame: the operator picks a client and seller, adds products
 * by code or through a search window, applies item or whole-sale discounts, and finishes through a
 * payment dialog. The widgets are static, so the static helpers here, the two nested search frames
 * and Class_Adiciona_Produto_Venda all read and write the same fields. That class also holds the
 * item counter and the pending unit discount. Buscar_Produto resolves typed or picked products and
 * hands them to Class_Adiciona_Produto_Venda, and Totais rebuilds the totals from the item columns
 * of the table. Finalizar collects payments, Registrar_Pagamentos checks and stores them, and
 * Class_Finaliza_Venda.Salvar_Venda then saves the sale.
 */
package vendas;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Plugins;
import variaveis.Class_Variaveis_Vendas;

/**
 * The counter sale (PDV) screen. Its widgets are static so that the sale helpers of this package
 * and the modulos integrations (quotes, orders, tables, conditionals, hotel) can fill it.
 * F1 client, F2 product search, F3 cancel item, F5 quantity, F6 unit discount, F7 total discount,
 * F8 finish (payment), F9 sales done, Esc back to the product field.
 */
public class Interface_Vendas extends JInternalFrame {

    /* Hand-over ids: set before the screen is built, cleared by Class_Finaliza_Venda after saving */
    public static Integer CONDICIONAL_ID = null;
    public static Integer ORCAMENTO_ID = null;
    public static Integer PEDIDO_ELETRONICO_ID = null;
    public static Integer PEDIDO_PIZZ_ID = null;
    public static Integer HOSPEDAGEM_ID = null;
    /** Service order whose parts this sale sells (servicos.Interface_Servicos.Faturar); its receivable follows the save. */
    public static Integer SERVICO_ID = null;
    public static List<String> VOUCHER_BISTRO = new ArrayList<>();
    /**
     * The constructor empties this list for every new screen.
     */
    public static List<String> SELL_ID_PROD = new ArrayList<>();

    /**
     * ON is set true by the constructor and false once the frame is closed; the constructor also
     * resets CLOSE to false.
     */
    public static boolean ON = false;
    public static boolean CLOSE = false;

    public static JTable Table_Venda;
    public static JDesktopPane desktop;
    public static JButton btn_close;

    /**
     * An empty txt_cliente_id means the sale has no client. Registrar_Pagamentos and the NFC-e CPF
     * prompt both test for that.
     */
    public static JTextField txt_cliente_id;
    public static JTextField txt_cliente_nome;
    public static JTextField txt_cliente_cpf;
    public static JTextField txt_cliente_ie;
    public static JTextField txt_cliente_endereco;
    public static JLabel label_notificacao_cliente;
    /**
     * Items read "id - name", with index 0 a placeholder for no seller; Vendedor() parses the id
     * back out of the selected item.
     */
    public static JComboBox<String> txt_vendedor_name;
    public static JTextField txt_vendedor_comissao;

    public static JTextField txt_produto_busca;
    public static JTextField txt_produto_id;
    public static JTextField txt_produto_quantidade;
    public static JTextField txt_produto_valor_venda;
    public static JTextField txt_produto_inf_add;

    public static JTextField txt_total_descontos;
    public static JTextField txt_total_venda;

    /**
     * Static state outlives each frame, so the constructor puts the counters and the pending
     * discount back to their start values. SERVICO_ID is cleared here, so a service hand-over must
     * be set after the screen is constructed.
     */
    public Interface_Vendas() {
        initComponents();
        ON = true;
        CLOSE = false;
        SERVICO_ID = null;
        SELL_ID_PROD.clear();
        Class_Adiciona_Produto_Venda.NUMERO_ITEM = 1;
        Class_Adiciona_Produto_Venda.DESCONTO_UNI_REAIS = 0.0;
        Class_Adiciona_Produto_Venda.DESCONTO_UNI_PORCENTAGEM = 0.0;
        Class_Adiciona_Produto_Venda.PRODUTO_LOTE = null;
        // Vendedores runs after initComponents because it fills the combo created there.
        Vendedores();
    }

    /**
     * Builds every widget anew and assigns it to the static fields, replacing whatever an earlier
     * frame left in them.
     */
    private void initComponents() {
        setTitle("Venda de Produtos / Mercadorias");
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        Font fonte = new Font("Verdana", 0, 13);

        txt_cliente_id = new JTextField();
        // Read-only: only the client search writes the id.
        txt_cliente_id.setEditable(false);
        txt_cliente_nome = new JTextField();
        txt_cliente_cpf = new JTextField();
        txt_cliente_ie = new JTextField();
        txt_cliente_endereco = new JTextField();
        label_notificacao_cliente = new JLabel("");
        label_notificacao_cliente.setForeground(Color.RED);
        txt_vendedor_name = new JComboBox<>();
        txt_vendedor_comissao = new JTextField();
        // The commission field gets digits only, starting at "0"; Comissao_Vendedor refills it
        // when a seller is chosen.
        txt_vendedor_comissao.setDocument(new Class_Dinheiro_Document());
        txt_vendedor_comissao.setText("0");

        txt_produto_busca = new JTextField();
        txt_produto_id = new JTextField();
        // Read-only: Buscar_Produto writes the matched product id here.
        txt_produto_id.setEditable(false);
        txt_produto_quantidade = new JTextField();
        txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        // The default quantity is 1 written with the configured decimals, with separators
        // stripped: with 3 decimals, "%.03f" gives "1.000" or "1,000", and the field receives
        // "1000".
        txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 1.00).replaceAll("[^0-9]", ""));
        txt_produto_valor_venda = new JTextField();
        txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
        txt_produto_valor_venda.setText("0");
        txt_produto_inf_add = new JTextField();

        txt_total_descontos = new JTextField();
        // Both totals are read-only; only Totais and Aplicar_Desconto_Total set them.
        txt_total_descontos.setEditable(false);
        txt_total_descontos.setDocument(new Class_Dinheiro_Document());
        txt_total_descontos.setText("0");
        txt_total_venda = new JTextField();
        txt_total_venda.setEditable(false);
        txt_total_venda.setDocument(new Class_Dinheiro_Document());
        txt_total_venda.setText("0");
        txt_total_venda.setFont(new Font("Verdana", Font.BOLD, 22));

        // Totais, Cancelar_Item and the item adder depend on these column positions: 0 is the item
        // number, 6 the subtotal and 8 the discount.
        Table_Venda = new JTable(new DefaultTableModel(new Object[0][0], new String[]{
            "Item", "ID", "Cód. Barras", "Descrição", "Val. Unit.", "Qnt.", "Sub Total", "Acréscimo", "Desconto", "Nº Série", "Lote", "Inf. Adicional"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // No cell can be edited in place, so items change only through adding, F3 cancel
                // and reset.
                return false;
            }
        });
        Table_Venda.setFont(fonte);
        Table_Venda.setRowHeight(22);
        Table_Venda.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Table_Venda.getTableHeader().setReorderingAllowed(false);
        // Column 3, the description, gets the extra width.
        Table_Venda.getColumnModel().getColumn(3).setPreferredWidth(300);

        /* Client */
        JPanel painel_cliente = new JPanel(new GridBagLayout());
        // Each Linha call fills one grid row with two label/field pairs.
        painel_cliente.setBorder(Borda("Cliente (F1)"));
        Linha(painel_cliente, 0, "Nome:", txt_cliente_nome, "Cód.:", txt_cliente_id);
        Linha(painel_cliente, 1, "CPF / CNPJ:", txt_cliente_cpf, "Inscr. Est.:", txt_cliente_ie);
        Linha(painel_cliente, 2, "Endereço:", txt_cliente_endereco, "Vendedor:", txt_vendedor_name);
        Linha(painel_cliente, 3, "", label_notificacao_cliente, "Comissão:", txt_vendedor_comissao);

        /* Product entry */
        JPanel painel_produto = new JPanel(new GridBagLayout());
        painel_produto.setBorder(Borda("Produto (F2)"));
        // Enter in the search field tries an exact match first (see the key listener below).
        Linha(painel_produto, 0, "Código / Barras / Descrição:", txt_produto_busca, "ID:", txt_produto_id);
        Linha(painel_produto, 1, "Quantidade:", txt_produto_quantidade, "Valor:", txt_produto_valor_venda);
        Linha(painel_produto, 2, "Inf. Adicionais:", txt_produto_inf_add, "", new JLabel(""));

        JPanel topo = new JPanel(new GridLayout(1, 2, 5, 5));
        topo.add(painel_cliente);
        topo.add(painel_produto);

        /* Totals */
        JPanel painel_total = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        painel_total.add(new JLabel("Descontos:"));
        txt_total_descontos.setPreferredSize(new Dimension(120, 28));
        painel_total.add(txt_total_descontos);
        painel_total.add(new JLabel("Total da Venda:"));
        txt_total_venda.setPreferredSize(new Dimension(200, 36));
        painel_total.add(txt_total_venda);

        /* Buttons */
        JButton btn_procura_cliente = Botao("F1 Cliente", e -> Procurar_Cliente(txt_cliente_nome.getText()));
        JButton btn_procura_produto = Botao("F2 Produto", e -> Procurar_Produto(txt_produto_busca.getText()));
        JButton btn_cancela_item = Botao("F3 Cancelar Item", e -> Cancelar_Item());
        // F5 only moves focus to the quantity field; pressing Enter there adds the product.
        JButton btn_quantidade = Botao("F5 Quantidade", e -> txt_produto_quantidade.grabFocus());
        JButton btn_desconto_unitario = Botao("F6 Desc. Unitário", e -> Desconto_Unitario());
        JButton btn_desconto_total = Botao("F7 Desc. Total", e -> Desconto_Total());
        JButton btn_finalizar = Botao("F8 Finalizar", e -> Finalizar());
        // These buttons live in Class_Variaveis_Vendas and may be null; Clica then does nothing.
        JButton btn_realizadas = Botao("F9 Vendas Realizadas", e -> Clica(Class_Variaveis_Vendas.btn_vendas_realizadas));
        JButton btn_cliente_novo = Botao("Novo Cliente", e -> Clica(Class_Variaveis_Vendas.btn_cadastrar_cliente_vendas));
        JButton btn_produto_novo = Botao("Novo Produto", e -> Clica(Class_Variaveis_Vendas.btn_cadastrar_produto_vendas));
        // dispose closes the frame, which triggers internalFrameClosed below.
        btn_close = Botao("Fechar", e -> dispose());
        JPanel botoes = new JPanel(new GridLayout(0, 1, 3, 3));
        for (JButton b : new JButton[]{btn_procura_cliente, btn_procura_produto, btn_cancela_item, btn_quantidade, btn_desconto_unitario,
            btn_desconto_total, btn_finalizar, btn_realizadas, btn_cliente_novo, btn_produto_novo, btn_close}) {
            botoes.add(b);
        }

        JPanel painel = new JPanel(new BorderLayout(5, 5));
        painel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        painel.add(topo, BorderLayout.NORTH);
        painel.add(new JScrollPane(Table_Venda), BorderLayout.CENTER);
        painel.add(painel_total, BorderLayout.SOUTH);
        painel.add(botoes, BorderLayout.EAST);

        // Sub-screens (client / product register, sales done) open on this desktop, over the sale
        desktop = new JDesktopPane() {
            @Override
            public void doLayout() {
                super.doLayout();
                painel.setBounds(0, 0, getWidth(), getHeight());
            }
        };
        // The sale panel sits on DEFAULT_LAYER, and Abrir puts searches on PALETTE_LAYER so they
        // draw above it.
        desktop.add(painel, JDesktopPane.DEFAULT_LAYER);
        setContentPane(desktop);
        setPreferredSize(new Dimension(1150, 650));

        /* Keys */
        Atalho(painel, "F1", btn_procura_cliente);
        Atalho(painel, "F2", btn_procura_produto);
        Atalho(painel, "F3", btn_cancela_item);
        Atalho(painel, "F5", btn_quantidade);
        Atalho(painel, "F6", btn_desconto_unitario);
        Atalho(painel, "F7", btn_desconto_total);
        Atalho(painel, "F8", btn_finalizar);
        Atalho(painel, "F9", btn_realizadas);
        // Esc from anywhere inside the panel returns focus to the product search field.
        painel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"), "ESC");
        painel.getActionMap().put("ESC", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txt_produto_busca.grabFocus();
            }
        });

        txt_produto_busca.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Enter on an empty field does nothing. Otherwise an exact barcode, code or id
                // match is tried, and the search window opens with the same text only when that
                // fails, including on a database error.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && !txt_produto_busca.getText().trim().isEmpty()) {
                    if (!Buscar_Produto()) {
                        Procurar_Produto(txt_produto_busca.getText());
                    }
                }
            }
        });
        // Enter in any of these three fields adds the current product, passing the field to
        // Class_Adiciona_Produto_Venda.
        Enter(txt_produto_quantidade);
        Enter(txt_produto_valor_venda);
        Enter(txt_produto_inf_add);
        KeyAdapter cliente = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Enter in the name or CPF field opens the client search seeded with that
                    // field's own text.
                    Procurar_Cliente(((JTextField) evt.getSource()).getText());
                }
            }
        };
        txt_cliente_nome.addKeyListener(cliente);
        txt_cliente_cpf.addKeyListener(cliente);
        // Every seller selection reloads the commission; the placeholder gives 0.
        txt_vendedor_name.addActionListener(e -> Comissao_Vendedor());

        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameOpened(InternalFrameEvent e) {
                // Focus starts in the product search field each time the frame opens.
                txt_produto_busca.grabFocus();
            }

            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // Marks the screen closed, then clicks the close button registered in
                // Class_Variaveis_Vendas when one is set.
                ON = false;
                Clica(Class_Variaveis_Vendas.btn_close);
            }
        });
        // pack sizes the frame from the preferred size of 1150 by 650 set above.
        pack();
    }

    private static LineBorder Linha_Borda() {
        return new LineBorder(new Color(153, 153, 153), 1, true);
    }

    private static javax.swing.border.Border Borda(String titulo) {
        return BorderFactory.createTitledBorder(Linha_Borda(), titulo, 0, 0, new Font("Verdana", 0, 12));
    }

    /**
     * Lays out one row as label, field, label, field in grid columns 0 to 3, on grid row y.
     */
    private static void Linha(JPanel painel, int y, String rotulo1, JComponent campo1, String rotulo2, JComponent campo2) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 3, 2, 3);
        c.gridy = y;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        painel.add(new JLabel(rotulo1), c);
        c.gridx = 1;
        c.weightx = 1;
        // With weights 1 and 0.4, extra width is shared about 71% to 29%. For example, 140 spare
        // pixels give 100 to the first field and 40 to the second, and the first field also gets
        // 150 px of internal padding.
        c.ipadx = 150;
        painel.add(campo1, c);
        c.gridx = 2;
        c.weightx = 0;
        c.ipadx = 0;
        painel.add(new JLabel(rotulo2), c);
        c.gridx = 3;
        c.weightx = 0.4;
        painel.add(campo2, c);
    }

    private static JButton Botao(String texto, java.awt.event.ActionListener acao) {
        JButton b = new JButton(texto);
        // Buttons never take focus, so clicking one leaves the cursor in the entry field the
        // operator was using.
        b.setFocusable(false);
        b.addActionListener(acao);
        return b;
    }

    /** The key "(Fn)" a button's label names, pressed inside the panel, clicks it (service, ticket and works screens). */
    public static void Atalhos(JPanel painel, JButton... botoes) {
        for (JButton botao : botoes) {
            // Keeps only the trailing "(Fn)" key: "Salvar (F5)" becomes "F5". A label without that
            // suffix does not match the pattern, so the whole text is left as it is.
            String tecla = botao.getText().replaceAll(".*\\((F[0-9]+)\\)$", "$1");
            Atalho(painel, tecla, botao);
            // This runs after Atalho, so tables already present in the panel release the key to
            // the panel's binding.
            Tabelas(painel, KeyStroke.getKeyStroke(tecla));
        }
    }

    /** A table inside keeps F2 (edit cell) and F8 (header) for itself unless it hands the key on to the panel. */
    private static void Tabelas(java.awt.Container c, KeyStroke tecla) {
        for (java.awt.Component f : c.getComponents()) {
            if (f instanceof JTable) {
                ((JTable) f).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(tecla, "none");
            } else if (f instanceof java.awt.Container) {
                // Recurses into nested containers but not into a table itself, so tables at any
                // depth under c get the mapping.
                Tabelas((java.awt.Container) f, tecla);
            }
        }
    }

    private static void Atalho(JPanel painel, String tecla, JButton botao) {
        // The key text doubles as the action name, so binding the same key again on the same panel
        // replaces the earlier action.
        painel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(tecla), tecla);
        painel.getActionMap().put(tecla, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                botao.doClick();
            }
        });
    }

    private static void Enter(JTextField campo) {
        campo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Class_Adiciona_Produto_Venda.Adicinar_Produto_Tabela(campo);
                }
            }
        });
    }

    private static void Clica(JButton botao) {
        // The buttons come from Class_Variaveis_Vendas and may not be set.
        if (botao != null) {
            botao.doClick();
        }
    }

    /** Sellers as "id - name"; index 0 = no seller. */
    private static void Vendedores() {
        // The placeholder goes in first so that index 0 always means no seller.
        txt_vendedor_name.removeAllItems();
        txt_vendedor_name.addItem("Selecione...");
        // Only active sellers are listed, sorted by name. On an SQL error the combo keeps just the
        // placeholder and the error is shown.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME from VENDEDORES where VENDEDOR_ATIVO='S' order by VENDEDOR_NAME");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                txt_vendedor_name.addItem(rs.getInt(1) + " - " + rs.getString(2).trim());
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Seller id of the combo, null for index 0. */
    public static Integer Vendedor() {
        // For "12 - Ana", the text before " -" is "12", which gives 12. Index 0, or no selection,
        // gives null.
        if (txt_vendedor_name.getSelectedIndex() > 0) {
            String item = String.valueOf(txt_vendedor_name.getSelectedItem());
            return Integer.parseInt(item.substring(0, item.indexOf(" -")).trim());
        }
        return null;
    }

    private static void Comissao_Vendedor() {
        Integer vendedor = Vendedor();
        // Stays 0 when no seller is chosen, when the id has no row, or when the query fails.
        Double comissao = 0.0;
        if (vendedor != null) {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_COMISSAO from VENDEDORES where VENDEDOR_ID=?")) {
                Pstmt.setInt(1, vendedor);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        comissao = rs.getDouble(1);
                    }
                }
            } catch (SQLException e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
        }
        txt_vendedor_comissao.setDocument(new Class_Dinheiro_Document());
        // The commission is written as digits only: 5.0 becomes "5,00" or "5.00", and then "500".
        txt_vendedor_comissao.setText(String.format("%.02f", comissao).replaceAll("[^0-9]", ""));
    }

    /**
     * Looks the typed text up as barcode, product code or id (active products) and adds the product
     * through Class_Adiciona_Produto_Venda. Returns false when no product matches.
     */
    public static boolean Buscar_Produto() {
        return Buscar_Produto(false);
    }

    /** por_id: the text is the id of a product picked in the search, so an id match comes first. */
    private static boolean Buscar_Produto(boolean por_id) {
        // Blank text returns false without querying, so the Enter handler then opens no search
        // either.
        String busca = txt_produto_busca.getText().trim();
        if (busca.isEmpty()) {
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select first 1 PRODUTO_ID, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS "
                        + "where (PRODUTO_BARRAS=? or PRODUTO_CODIGO=? or cast(PRODUTO_ID as varchar(20))=?) and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' "
                        + (por_id ? "order by iif(cast(PRODUTO_ID as varchar(20))=?, 0, 1)" : "order by iif(PRODUTO_BARRAS=?, 0, iif(PRODUTO_CODIGO=?, 1, 2))"))) {
            // Three placeholders in the where clause plus those in the order by: 3 + 1 = 4 with
            // por_id and 3 + 2 = 5 without, all bound to the same text.
            for (int i = 1; i <= (por_id ? 4 : 5); i++) {
                Pstmt.setString(i, busca);
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (!rs.next()) {
                    return false;
                }
                txt_produto_id.setText(rs.getString(1));
                // Column 2, the first sale price, is the default even when it is zero.
                Double valor = rs.getDouble(2);
                List<String> valores = new ArrayList<>();
                for (int i = 2; i <= 6; i++) {
                    // Only prices above zero are offered. With a single positive price the dialog
                    // is skipped and valor stays the first price column.
                    if (rs.getDouble(i) > 0) {
                        valores.add(String.format("%.02f", rs.getDouble(i)));
                    }
                }
                if (valores.size() > 1) {
                    Object escolha = JOptionPane.showInputDialog(null, "Selecione o valor de venda:", "Valores de Venda", JOptionPane.QUESTION_MESSAGE, null, valores.toArray(), valores.get(0));
                    if (escolha != null) {
                        // The choice was formatted with the default locale, so "12,50" becomes
                        // "12.50", which is 12.5. Cancelling the dialog keeps the first price.
                        valor = Double.parseDouble(String.valueOf(escolha).replace(",", "."));
                    }
                }
                txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                txt_produto_valor_venda.setText(String.format("%.02f", valor).replaceAll("[^0-9]", ""));
                // A zero price moves focus to the price field, where Enter adds the item once a
                // price is typed; a positive price adds the item at once.
                if (valor <= 0.0) {
                    txt_produto_valor_venda.grabFocus();
                } else {
                    Class_Adiciona_Produto_Venda.Adicinar_Produto_Tabela(txt_produto_busca);
                }
                // true means a product matched, even when it was left waiting for a price.
                return true;
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
    }

    /** Recomputes the totals under the table (item subtotals and item discounts). */
    public static void Totais() {
        // Only the item columns are summed, so any whole-sale discount set earlier by
        // Aplicar_Desconto_Total is dropped here.
        Double total_venda = 0.0;
        Double total_desconto = 0.0;
        for (int i = 0; i < Table_Venda.getRowCount(); i++) {
            // Column 6 is the subtotal and 8 the discount; a comma is turned into a point before
            // parsing, so "10,50" gives 10.5.
            total_venda += Double.parseDouble(String.valueOf(Table_Venda.getValueAt(i, 6)).replace(",", "."));
            total_desconto += Double.parseDouble(String.valueOf(Table_Venda.getValueAt(i, 8)).replace(",", "."));
        }
        txt_total_descontos.setDocument(new Class_Dinheiro_Document());
        // Digits only, as in the other money fields: 10.5 becomes "1050".
        txt_total_descontos.setText(String.format("%.02f", total_desconto).replaceAll("[^0-9]", ""));
        txt_total_venda.setDocument(new Class_Dinheiro_Document());
        txt_total_venda.setText(String.format("%.02f", total_venda).replaceAll("[^0-9]", ""));
    }

    private static Double Valor(String texto) {
        // Reads a money field's text: "1.234,56" loses its points and has its comma turned into a
        // point, giving 1234.56. Null or blank gives 0.
        return texto == null || texto.trim().isEmpty() ? 0.0 : Double.parseDouble(texto.trim().replace(".", "").replace(",", "."));
    }

    /** F3: removes the selected item and renumbers the rest. */
    private static void Cancelar_Item() {
        int row = Table_Venda.getSelectedRow();
        // Nothing is done without a selected row.
        if (row < 0) {
            JOptionPane.showMessageDialog(null, "Selecione o item a ser cancelado!");
            return;
        }
        // The user's access flag must allow cancelling items.
        if (!dalrenex.Class_DalreNex.CON_ACES_VENDAS_CANCELAR_PROD) {
            JOptionPane.showMessageDialog(null, "Usuário sem permissão para cancelar itens da venda!");
            return;
        }
        DefaultTableModel table = (DefaultTableModel) Table_Venda.getModel();
        table.removeRow(row);
        for (int i = 0; i < table.getRowCount(); i++) {
            // Renumbers column 0 from 1: cancelling item 2 of 3 leaves items 1 and 2.
            table.setValueAt(i + 1, i, 0);
        }
        // The next added item continues the sequence, 3 in that example.
        Class_Adiciona_Produto_Venda.NUMERO_ITEM = table.getRowCount() + 1;
        Totais();
        txt_produto_busca.grabFocus();
    }

    /** F6: discount for the next item, "10%" = percentage, "5,00" = reais per unit. */
    private static void Desconto_Unitario() {
        String desconto = JOptionPane.showInputDialog(null, "Desconto no próximo item (ex.: 10% ou 5,00):");
        if (desconto != null && !desconto.trim().isEmpty()) {
            // "10%" sets a 10 percent discount and clears the reais one. "1.234,50" sets 1234.5
            // reais and clears the percentage, so only one of the two is ever pending. Cancel or
            // blank input leaves both unchanged.
            if (desconto.contains("%")) {
                Class_Adiciona_Produto_Venda.DESCONTO_UNI_PORCENTAGEM = Double.parseDouble(desconto.replace("%", "").trim().replace(",", "."));
                Class_Adiciona_Produto_Venda.DESCONTO_UNI_REAIS = 0.0;
            } else {
                Class_Adiciona_Produto_Venda.DESCONTO_UNI_REAIS = Double.parseDouble(desconto.trim().replace(".", "").replace(",", "."));
                Class_Adiciona_Produto_Venda.DESCONTO_UNI_PORCENTAGEM = 0.0;
            }
        }
        txt_produto_busca.grabFocus();
    }

    /** F7: discount on the whole sale, in reais. */
    private static void Desconto_Total() {
        String desconto = JOptionPane.showInputDialog(null, "Desconto total da venda (R$):");
        if (desconto != null && !desconto.trim().isEmpty()) {
            // The amount is read like Valor: points dropped and the comma made the decimal point.
            Aplicar_Desconto_Total(Double.parseDouble(desconto.trim().replace(".", "").replace(",", ".")));
        }
        txt_produto_busca.grabFocus();
    }

    /**
     * Sets a discount of valor on the whole sale (on top of the item discounts) when it stays within
     * the user's limit, or the restricted access grants it. Returns whether it was applied.
     */
    public static boolean Aplicar_Desconto_Total(Double valor) {
        // The totals are rebuilt from the items first, so a new total discount replaces an earlier
        // one instead of adding to it.
        Totais();
        Double itens = Valor(txt_total_descontos.getText());
        Double total = Valor(txt_total_venda.getText());
        // A discount must be at least 0 and below the current total: with a total of 100, a
        // discount of 100 is refused.
        if (valor < 0 || valor >= total) {
            JOptionPane.showMessageDialog(null, "Desconto inválido!");
            return false;
        }
        // With no limit configured, the limit is 100 percent.
        Double maximo = dalrenex.Class_DalreNex.CON_ACES_VENDAS_MAX_DESCONTO == null ? 100.0 : dalrenex.Class_DalreNex.CON_ACES_VENDAS_MAX_DESCONTO;
        // The share is taken on the gross amount, items plus their discounts. With a total of 95
        // and item discounts of 5, a discount of 20 gives (20+5)/(95+5)*100 = 25 percent, which is
        // above a 20 percent limit and asks for restricted access.
        if (((valor + itens) / (total + itens)) * 100 > maximo) {
            acesso_restrito.Interface_Acesso_Restrito view = new acesso_restrito.Interface_Acesso_Restrito(null, true);
            view.setVisible(true);
            if (acesso_restrito.Interface_Acesso_Restrito.PERMISSION_SUCESS == true) {
                // The granted permission is reset once used, so the next discount above the limit
                // asks again.
                acesso_restrito.Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
            } else {
                JOptionPane.showMessageDialog(null, "O limite máximo de desconto é de " + String.format("%.02f", maximo) + " %.");
                return false;
            }
        }
        txt_total_descontos.setDocument(new Class_Dinheiro_Document());
        // Discounts show item plus sale discount; in the example above that is 25, with a total of
        // 75.
        txt_total_descontos.setText(String.format("%.02f", valor + itens).replaceAll("[^0-9]", ""));
        txt_total_venda.setDocument(new Class_Dinheiro_Document());
        txt_total_venda.setText(String.format("%.02f", total - valor).replaceAll("[^0-9]", ""));
        return true;
    }

    /** Clears the screen for the next sale. */
    public static void Resetar_Venda() {
        ((DefaultTableModel) Table_Venda.getModel()).setNumRows(0);
        txt_cliente_id.setText("");
        txt_cliente_nome.setText("");
        txt_cliente_cpf.setText("");
        txt_cliente_ie.setText("");
        txt_cliente_endereco.setText("");
        label_notificacao_cliente.setText("");
        // setSelectedIndex(0) would throw on an empty combo, hence the guard.
        if (txt_vendedor_name.getItemCount() > 0) {
            txt_vendedor_name.setSelectedIndex(0);
        }
        txt_vendedor_comissao.setDocument(new Class_Dinheiro_Document());
        txt_vendedor_comissao.setText("0");
        txt_produto_id.setText("");
        txt_produto_busca.setText("");
        txt_produto_inf_add.setText("");
        // The same counters the constructor resets, so the next sale numbers items from 1 with no
        // pending discount.
        Class_Adiciona_Produto_Venda.NUMERO_ITEM = 1;
        Class_Adiciona_Produto_Venda.DESCONTO_UNI_REAIS = 0.0;
        Class_Adiciona_Produto_Venda.DESCONTO_UNI_PORCENTAGEM = 0.0;
        Class_Adiciona_Produto_Venda.PRODUTO_LOTE = null;
        // With the table emptied, Totais writes 0 to both totals.
        Totais();
        txt_produto_busca.grabFocus();
    }

    /**
     * Stores the payments of the sale in Class_Armazena_Formas_Pagamento (card flag "0") and the
     * change as form 0. Returns false when they do not cover the total, or when the terminal asks
     * for a client with one of the forms (CONFIG_EXIGE_CLIENTE_VENDA / CONFIG_FORMA_PAG_EXIGE_CLI)
     * and none is informed.
     */
    public static boolean Registrar_Pagamentos(List<Integer> formas, List<Double> valores) {
        // The client rule applies only when the setting is "S" and no client id is set. A
        // configured form of 0 means every form needs a client; otherwise only that form does.
        if (Class_Variaveis_Vendas.EXIGE_CLIENTE_VENDA.equals("S") && txt_cliente_id.getText().trim().isEmpty()
                && (Class_Variaveis_Vendas.FORMA_PAG_EXIGE_CLI == 0 || formas.contains(Class_Variaveis_Vendas.FORMA_PAG_EXIGE_CLI))) {
            JOptionPane.showMessageDialog(null, "Informe o cliente da venda para esta forma de pagamento!");
            return false;
        }
        Double total = Valor(txt_total_venda.getText());
        Double pago = 0.0;
        for (Double v : valores) {
            pago += v;
        }
        // A half-cent tolerance absorbs rounding: paying 99.996 on a total of 100 passes, because
        // 99.996 + 0.005 is not below 100.
        if (pago + 0.005 < total) {
            JOptionPane.showMessageDialog(null, "O valor pago não cobre o total da venda!");
            return false;
        }
        // The three stored lists are emptied first, so a failed earlier attempt or a previous sale
        // leaves no entries.
        Class_Armazena_Formas_Pagamento.getListaFormaPagamento().clear();
        Class_Armazena_Formas_Pagamento.getListaValorPagamento().clear();
        Class_Armazena_Formas_Pagamento.getListaCard_Flag().clear();
        // The three lists are parallel: index i holds form, value and card flag of the same
        // payment.
        for (int i = 0; i < formas.size(); i++) {
            Class_Armazena_Formas_Pagamento.SetFormaPagamento(formas.get(i));
            Class_Armazena_Formas_Pagamento.SetValorPagamento(valores.get(i));
            Class_Armazena_Formas_Pagamento.SetCard_Flag("0");
        }
        // Change is rounded to cents: paying 120 on 100 stores 20 under form 0. No change entry is
        // added when payment is exact.
        Double troco = Math.round((pago - total) * 100) / 100.0;
        if (troco > 0) {
            Class_Armazena_Formas_Pagamento.SetFormaPagamento(0);
            Class_Armazena_Formas_Pagamento.SetValorPagamento(troco);
            Class_Armazena_Formas_Pagamento.SetCard_Flag("0");
        }
        return true;
    }

    /** F8: payment dialog, then Class_Finaliza_Venda.Salvar_Venda. */
    private static void Finalizar() {
        // An empty sale, or a missing seller when one is required, stops before the dialog opens.
        if (Table_Venda.getRowCount() == 0) {
            JOptionPane.showMessageDialog(null, "Adicione ao menos um produto para finalizar a venda!");
            return;
        }
        if (Class_Variaveis_Vendas.INFORMAR_VENDEDOR.equals("S") && Vendedor() == null) {
            JOptionPane.showMessageDialog(null, "Informe o vendedor da venda!");
            return;
        }

        // A modal dialog, so setVisible at the end blocks until it is closed.
        JDialog dialog = new JDialog((java.awt.Frame) null, "Formas de Pagamento", true);
        DefaultTableModel pagamentos = new DefaultTableModel(new Object[0][0], new String[]{"ID", "Forma de Pagamento", "Valor"});
        JComboBox<String> formas = new JComboBox<>();
        // Form 0 is left out of the choices; Registrar_Pagamentos uses form 0 for change.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                formas.addItem(rs.getInt(1) + " - " + rs.getString(2).trim());
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            // When the forms cannot be loaded, the dialog is never shown.
            return;
        }
        JTextField valor = new JTextField();
        valor.setDocument(new Class_Dinheiro_Document());
        // The amount starts as the whole remaining total, in digits.
        valor.setText(txt_total_venda.getText().replaceAll("[^0-9]", ""));
        JLabel restante = new JLabel();
        // The NFC-e box starts checked when the EMITE_NFCE setting is "S"; the NF-e box starts
        // unchecked.
        JCheckBox nfce = new JCheckBox("Emitir NFC-e", Class_Variaveis_Vendas.EMITE_NFCE.equals("S"));
        JCheckBox nfe = new JCheckBox("Emitir NF-e", false);
        // Recomputes the footer from the rows. With a total of 100 and rows of 60 and 50, falta is
        // -10 and the footer shows "Troco: 10,00" (the separator follows the locale).
        Runnable atualiza = () -> {
            Double pago = 0.0;
            for (int i = 0; i < pagamentos.getRowCount(); i++) {
                pago += (Double) pagamentos.getValueAt(i, 2);
            }
            Double falta = Valor(txt_total_venda.getText()) - pago;
            restante.setText(falta > 0 ? "Restante: " + String.format("%.02f", falta) : "Troco: " + String.format("%.02f", -falta));
        };
        JButton adicionar = new JButton("Adicionar");
        adicionar.addActionListener(e -> {
            Double v = Valor(valor.getText());
            // Nothing is added without a selected form or with an amount of 0 or less.
            if (formas.getSelectedItem() != null && v > 0) {
                String item = String.valueOf(formas.getSelectedItem());
                // "3 - Cartão" becomes id 3 and description "Cartão"; the value column holds a
                // Double that atualiza and confirmar cast back.
                pagamentos.addRow(new Object[]{Integer.parseInt(item.substring(0, item.indexOf(" -"))), item.substring(item.indexOf("- ") + 2), v});
                atualiza.run();
            }
        });
        JButton confirmar = new JButton("Confirmar");
        confirmar.addActionListener(e -> {
            List<Integer> f = new ArrayList<>();
            List<Double> v = new ArrayList<>();
            for (int i = 0; i < pagamentos.getRowCount(); i++) {
                f.add((Integer) pagamentos.getValueAt(i, 0));
                v.add((Double) pagamentos.getValueAt(i, 2));
            }
            // When registration fails, the dialog stays open so payments can be corrected.
            if (Registrar_Pagamentos(f, v)) {
                dialog.dispose();
                // Consumer's CPF / CNPJ on the NFC-e when the sale has no client
                String cpf = null;
                if (nfce.isSelected() && Class_Variaveis_Vendas.SOLICITA_CPF_NFCE.equals("S") && txt_cliente_id.getText().trim().isEmpty()) {
                    cpf = JOptionPane.showInputDialog(null, "CPF / CNPJ do consumidor na NFC-e (opcional):");
                }
                // The commission comes from the field's text, the CPF is "" when none was asked or
                // the prompt was cancelled, and the fifth argument is always true here.
                Class_Finaliza_Venda.Salvar_Venda(nfce.isSelected(), nfe.isSelected(), Vendedor(), Valor(txt_vendedor_comissao.getText()), true, cpf == null ? "" : cpf);
            }
        });
        JPanel entrada = new JPanel(new FlowLayout(FlowLayout.LEFT));
        entrada.add(formas);
        valor.setPreferredSize(new Dimension(110, 26));
        entrada.add(valor);
        entrada.add(adicionar);
        JPanel rodape = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rodape.add(restante);
        rodape.add(nfce);
        rodape.add(nfe);
        rodape.add(confirmar);
        dialog.getContentPane().add(entrada, BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(new JTable(pagamentos)), BorderLayout.CENTER);
        dialog.getContentPane().add(rodape, BorderLayout.SOUTH);
        dialog.setSize(600, 320);
        dialog.setLocationRelativeTo(null);
        // Runs once before showing, so the footer starts as "Restante" with the full total.
        atualiza.run();
        dialog.setVisible(true);
    }

    /** F1: client search on the sale desktop. */
    private static void Procurar_Cliente(String filtro) {
        // Blank text hands over no filter; otherwise the trimmed text seeds the search.
        Busca_Cliente.FILTRO = filtro == null || filtro.trim().isEmpty() ? null : filtro.trim();
        Abrir(new Busca_Cliente());
    }

    /** Overdue receivables of the client, shown under the client (as condicional.Class_Verifica_Pendencias_Cliente). */
    private static void Dividas_Vencidas(Integer cliente_id) {
        // Cleared first so a previous client's warning does not stay when the new one owes
        // nothing.
        label_notificacao_cliente.setText("");
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select sum(CONTA_REC_VALOR) from CONTAS_RECEBER where CONTA_REC_VENC <= current_date and CONTA_REC_CLIENTE_ID=?")) {
            Pstmt.setInt(1, cliente_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // With no rows the sum is SQL null, which getDouble reads as 0, so no warning is
                // shown.
                if (rs.next() && rs.getDouble(1) > 0) {
                    // The amount is formatted as currency in the default locale.
                    label_notificacao_cliente.setText("Atenção! Este cliente possui um total de " + java.text.NumberFormat.getCurrencyInstance().format(rs.getDouble(1)) + " em dívidas pendentes...");
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** F2: product search on the sale desktop. */
    private static void Procurar_Produto(String filtro) {
        Busca_Produto.FILTRO = filtro == null || filtro.trim().isEmpty() ? null : filtro.trim();
        Abrir(new Busca_Produto());
    }

    private static void Abrir(JInternalFrame view) {
        desktop.add(view, JDesktopPane.PALETTE_LAYER);
        // Centers the view on the desktop, clamped at 0: a view 1000 px wide on an 800 px desktop
        // goes to x = 0 instead of -100.
        view.setLocation(Math.max(0, (desktop.getWidth() - view.getWidth()) / 2), Math.max(0, (desktop.getHeight() - view.getHeight()) / 2));
        view.setVisible(true);
        try {
            // Selecting the frame brings it to the front with focus; a vetoed selection is only
            // printed.
            view.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    /** Active clients by name, document or id; the pick fills the client fields. */
    static class Busca_Cliente extends Interface_Busca_Generica {

        /**
         * A one-shot hand-over from Procurar_Cliente, consumed by Filtro_Inicial.
         */
        static String FILTRO = null;

        Busca_Cliente() {
            super("Localizar Cliente", "ID", "Nome / Razão", "Cpf / Cnpj", "Inscr. Est", "Endereço");
        }

        @Override
        protected String Filtro_Inicial() {
            String f = FILTRO;
            FILTRO = null;
            return f;
        }

        @Override
        protected String Consulta(String filtro) {
            // The fifth column joins street, number and district into one address text.
            return "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, trim(CLIENTE_LOGRADOURO) || ', nº ' || trim(CLIENTE_NUMERO) || ' - ' || trim(CLIENTE_BAIRRO) "
                    + "from CLIENTES where CLIENTE_ATIVO='S' and (upper(CLIENTE_NOME) like ? or CLIENTE_DOCUMENTO like ? or cast(CLIENTE_ID as varchar(20))=?) order by CLIENTE_NOME";
        }

        @Override
        protected Object[] Parametros(String filtro) {
            // Only the digits of the filter are matched against the document: "123.456" becomes
            // "%123456%". A name such as "ana" has no digits and binds null, so the document test
            // matches nothing and only the name or the exact id can match.
            String documento = filtro.replaceAll("[^0-9]", "");
            // The third value is compared with the id as text, so "42" finds client 42 exactly.
            return new Object[]{Contem(filtro), documento.isEmpty() ? null : "%" + documento + "%", filtro};
        }

        @Override
        protected void Setar_Inf(Object[] linha) {
            txt_cliente_id.setText(Texto(linha[0]));
            txt_cliente_nome.setText(Texto(linha[1]));
            txt_cliente_cpf.setText(Texto(linha[2]));
            txt_cliente_ie.setText(Texto(linha[3]));
            txt_cliente_endereco.setText(Texto(linha[4]));
            // Overdue debts are checked for the picked client; column 0 must hold a numeric id.
            Dividas_Vencidas(Integer.parseInt(Texto(linha[0])));
            // Focus goes back to product entry after the client is set.
            txt_produto_busca.grabFocus();
        }
    }

    /** Active products by description, code or barcode; the pick is added to the sale. */
    static class Busca_Produto extends Interface_Busca_Generica {

        /**
         * A one-shot hand-over from Procurar_Produto, consumed by Filtro_Inicial.
         */
        static String FILTRO = null;

        Busca_Produto() {
            super("Localizar Produto(s)", "ID", "Código", "Cód. Barras", "Descrição", "Estoque", "Valor");
        }

        @Override
        protected String Filtro_Inicial() {
            String f = FILTRO;
            FILTRO = null;
            return f;
        }

        @Override
        protected String Consulta(String filtro) {
            // Description and code match through Contem, and the barcode must match exactly; only
            // active products that are not fixed assets are listed.
            return "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA from PRODUTOS "
                    + "where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' and (upper(PRODUTO_DESCRICAO) like ? or upper(PRODUTO_CODIGO) like ? or PRODUTO_BARRAS=?) order by PRODUTO_DESCRICAO";
        }

        @Override
        protected Object[] Parametros(String filtro) {
            return new Object[]{Contem(filtro), Contem(filtro), filtro};
        }

        @Override
        protected void Setar_Inf(Object[] linha) {
            // The picked id is written into the search field, and Buscar_Produto(true) ranks the
            // id match first. Without that ranking, another product whose barcode or code equals
            // that id could be taken instead.
            txt_produto_busca.setText(Texto(linha[0]));
            if (!Buscar_Produto(true)) {
                JOptionPane.showMessageDialog(null, "Produto não encontrado!");
            }
        }
    }
}
