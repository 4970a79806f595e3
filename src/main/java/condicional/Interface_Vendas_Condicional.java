/*
 * Screen of the conditional sale. It has a client panel, a product entry panel, an item table with
 * footer totals, and a column of buttons labelled with function keys. The widgets and CONDI_ID are
 * static, so other classes in this package fill and read them. CONDI_ID null means a new
 * conditional, while a set value means the loaded one is updated on save. Search windows open on
 * the screen's own JDesktopPane through Abrir. Totais rebuilds the footer from table columns 6 and
 * 8, and the total discount changes only the footer text.
 */
package condicional;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Condicional;
import variaveis.Class_Variaveis_Plugins;

import vendas.Interface_Busca_Generica;

/**
 * The conditional sale (goods on approval) screen: F1 client, F2 product, F3 cancel item, F5
 * quantity (return of part of the goods), F6 unit discount, F7 total discount, F8 save (new or
 * edit), F9 open a conditional, F10 turn it into a sale. Widgets are static for the helpers of
 * this package.
 */
public class Interface_Vendas_Condicional extends JInternalFrame {

    /**
     * Null for a new conditional. Salvar uses it to choose between creating and updating, and
     * Finalizar refuses to run while it is null.
     */
    protected static Integer CONDI_ID = null;

    /**
     * Column indexes used by the code: 0 item number, 4 unit price, 5 quantity, 6 subtotal, 7
     * surcharge, 8 discount. The numbers are stored as formatted strings.
     */
    protected static JTable Table;
    protected static JButton btn_procura_cliente;
    protected static JButton btn_procura_produto;
    protected static JButton btn_cancela_item;
    protected static JButton btn_quantidade_produto;
    protected static JButton btn_desconto_unitario;
    protected static JButton btn_desconto_total;
    protected static JButton btn_salvar_condicional;
    protected static JButton btn_buscar_condicional;
    protected static JButton btn_finalizar_condicional;
    protected static JLabel label_notificacao_cliente;

    protected static JTextField txt_cliente_id;
    protected static JTextField txt_cliente_nome;
    protected static JTextField txt_cliente_cpf;
    protected static JTextField txt_cliente_ie;
    protected static JTextField txt_cliente_endereco;
    protected static JTextComponent txt_cliente_inf_add;
    protected static JTextField txt_produto_busca;
    protected static JTextField txt_produto_id;
    protected static JTextField txt_produto_quantidade;
    protected static JTextField txt_produto_valor_venda;
    protected static JTextField txt_produto_inf_add;
    protected static JTextField txt_total_descontos;
    protected static JTextField txt_total_venda;
    protected static JTextField txt_vendedor_comissao;
    /**
     * Entries have the form "id - name", with "Selecione..." at index 0 meaning no seller was
     * chosen.
     */
    protected static JComboBox<String> txt_vendedor_name;

    /**
     * Hosts both the main panel and every search window opened by Abrir.
     */
    private static JDesktopPane desktop;

    public Interface_Vendas_Condicional() {
        // The static widgets must exist before Vendedores fills the seller combo and before the
        // reset and enable helpers work on the screen.
        initComponents();
        Vendedores();
        Class_Reseta_Variaveis_Venda_Condicional.Resetar_Variaveis();
        Class_Habilita_Desabilita_Botoes.Habilita_Desabilita(false);
    }

    private void initComponents() {
        setTitle("Venda em Condicional");
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        txt_cliente_id = new JTextField();
        txt_cliente_id.setEditable(false);
        txt_cliente_nome = new JTextField();
        txt_cliente_cpf = new JTextField();
        txt_cliente_ie = new JTextField();
        txt_cliente_endereco = new JTextField();
        txt_cliente_inf_add = new JTextField();
        label_notificacao_cliente = new JLabel("");
        label_notificacao_cliente.setForeground(Color.RED);
        txt_vendedor_name = new JComboBox<>();
        txt_vendedor_comissao = new JTextField();
        txt_vendedor_comissao.setDocument(new Class_Dinheiro_Document());
        txt_vendedor_comissao.setText("0");

        txt_produto_busca = new JTextField();
        txt_produto_id = new JTextField();
        txt_produto_id.setEditable(false);
        txt_produto_quantidade = new JTextField();
        txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        // The quantity starts at 1 with the configured number of decimals, reduced to digits. With
        // three decimals, "1,000" or "1.000" becomes "1000".
        txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", 1.00).replaceAll("[^0-9]", ""));
        txt_produto_valor_venda = new JTextField();
        txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
        txt_produto_valor_venda.setText("0");
        txt_produto_inf_add = new JTextField();
        txt_total_descontos = new JTextField();
        txt_total_descontos.setEditable(false);
        txt_total_venda = new JTextField();
        txt_total_venda.setEditable(false);
        txt_total_venda.setFont(new Font("Verdana", Font.BOLD, 22));

        // Cells cannot be edited, so the quantity and discounts change only through the F5, F6 and
        // F7 actions.
        Table = new JTable(new DefaultTableModel(new Object[0][0], new String[]{
            "Item", "ID", "Cód. Barras", "Descrição", "Val. Unit.", "Qnt.", "Sub Total", "Acréscimo", "Desconto", "Nº Série", "Lote", "Inf. Adicional"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setFont(new Font("Verdana", 0, 13));
        Table.setRowHeight(22);
        Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Table.getTableHeader().setReorderingAllowed(false);
        Table.getColumnModel().getColumn(3).setPreferredWidth(300);

        // Botao makes every button non-focusable, so focus stays in the fields that carry the
        // function-key listener.
        btn_procura_cliente = Botao("F1 Cliente", e -> Procurar_Cliente());
        btn_procura_produto = Botao("F2 Produto", e -> Procurar_Produto(txt_produto_busca.getText()));
        btn_cancela_item = Botao("F3 Cancelar Item", e -> Cancelar_Item());
        btn_quantidade_produto = Botao("F5 Quantidade", e -> Alterar_Quantidade());
        btn_desconto_unitario = Botao("F6 Desc. Unitário", e -> Desconto_Unitario());
        btn_desconto_total = Botao("F7 Desc. Total", e -> Desconto_Total());
        btn_salvar_condicional = Botao("F8 Salvar", e -> Salvar());
        btn_buscar_condicional = Botao("F9 Buscar Condicional", e -> Buscar_Condicional());
        btn_finalizar_condicional = Botao("F10 Finalizar (Venda)", e -> Finalizar());
        // These two only click buttons registered in Class_Variaveis_Condicional. Clica does
        // nothing when a button is not registered.
        JButton btn_novo_cliente = Botao("Novo Cliente", e -> Clica(Class_Variaveis_Condicional.btn_cadastrar_cliente_condicional));
        JButton btn_novo_produto = Botao("Novo Produto", e -> Clica(Class_Variaveis_Condicional.btn_cadastrar_produto_condicional));
        // Starts over the same way the constructor does: reset the variables, then set the buttons
        // to the no-conditional-loaded state.
        JButton btn_nova = Botao("Nova Condicional", e -> {
            Class_Reseta_Variaveis_Venda_Condicional.Resetar_Variaveis();
            Class_Habilita_Desabilita_Botoes.Habilita_Desabilita(false);
        });
        JButton btn_fechar = Botao("Fechar", e -> dispose());

        JPanel cliente = new JPanel(new GridBagLayout());
        cliente.setBorder(Borda("Cliente (F1)"));
        Linha(cliente, 0, "Nome:", txt_cliente_nome, "Cód.:", txt_cliente_id);
        Linha(cliente, 1, "CPF / CNPJ:", txt_cliente_cpf, "Inscr. Est.:", txt_cliente_ie);
        Linha(cliente, 2, "Endereço:", txt_cliente_endereco, "Vendedor:", txt_vendedor_name);
        Linha(cliente, 3, "Inf. Adicionais:", (JComponent) txt_cliente_inf_add, "Comissão:", txt_vendedor_comissao);
        Linha(cliente, 4, "", label_notificacao_cliente, "", new JLabel(""));

        JPanel produto = new JPanel(new GridBagLayout());
        produto.setBorder(Borda("Produto (F2)"));
        Linha(produto, 0, "Código / Barras / Descrição:", txt_produto_busca, "ID:", txt_produto_id);
        Linha(produto, 1, "Quantidade:", txt_produto_quantidade, "Valor:", txt_produto_valor_venda);
        Linha(produto, 2, "Inf. Adicionais:", txt_produto_inf_add, "", new JLabel(""));

        JPanel topo = new JPanel(new GridLayout(1, 2, 5, 5));
        topo.add(cliente);
        topo.add(produto);

        JPanel total = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        total.add(new JLabel("Descontos:"));
        txt_total_descontos.setPreferredSize(new Dimension(120, 28));
        total.add(txt_total_descontos);
        total.add(new JLabel("Total:"));
        txt_total_venda.setPreferredSize(new Dimension(200, 36));
        total.add(txt_total_venda);

        JPanel botoes = new JPanel(new GridLayout(0, 1, 3, 3));
        for (JButton b : new JButton[]{btn_procura_cliente, btn_procura_produto, btn_cancela_item, btn_quantidade_produto, btn_desconto_unitario,
            btn_desconto_total, btn_salvar_condicional, btn_buscar_condicional, btn_finalizar_condicional, btn_nova, btn_novo_cliente, btn_novo_produto, btn_fechar}) {
            botoes.add(b);
        }

        JPanel painel = new JPanel(new BorderLayout(5, 5));
        painel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        painel.add(topo, BorderLayout.NORTH);
        painel.add(new JScrollPane(Table), BorderLayout.CENTER);
        painel.add(total, BorderLayout.SOUTH);
        painel.add(botoes, BorderLayout.EAST);

        // A JDesktopPane has no layout manager, so doLayout stretches the main panel to the full
        // pane on every layout. Search windows are added above it on PALETTE_LAYER.
        desktop = new JDesktopPane() {
            @Override
            public void doLayout() {
                super.doLayout();
                painel.setBounds(0, 0, getWidth(), getHeight());
            }
        };
        desktop.add(painel, JDesktopPane.DEFAULT_LAYER);
        setContentPane(desktop);
        setPreferredSize(new Dimension(1150, 650));

        // Function keys on every field (Class_Teclas_Atalho_Condicional)
        KeyAdapter teclas = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // A new handler object is created for every key press and is given this frame.
                new Class_Teclas_Atalho_Condicional().Teclas_Atalho(evt, Interface_Vendas_Condicional.this);
            }
        };
        // Must run after every component is in place, because Teclas attaches the listener only to
        // components that already exist.
        Teclas(painel, teclas);

        txt_produto_busca.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Enter with text first tries the direct lookup. The search window opens with the
                // typed text as its filter only when the lookup returns false.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER && !txt_produto_busca.getText().trim().isEmpty()) {
                    if (!Class_Busca_Direta_Produto_Condicional.Buscar_Produto()) {
                        Procurar_Produto(txt_produto_busca.getText());
                    }
                }
            }
        });
        // Enter in any of these three fields adds the current product, and the field that was
        // active is passed along.
        for (JTextField campo : new JTextField[]{txt_produto_quantidade, txt_produto_valor_venda, txt_produto_inf_add}) {
            campo.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                        Class_Adiciona_Produto_Condicional.Adicinar_Produto_Tabela(campo);
                    }
                }
            });
        }
        txt_cliente_nome.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Procurar_Cliente();
                }
            }
        });

        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameOpened(InternalFrameEvent e) {
                // Puts the cursor in the product search field as soon as the frame opens, ready
                // for a barcode or code.
                txt_produto_busca.grabFocus();
            }
        });
        pack();
    }

    /**
     * Walks the whole component tree recursively and attaches the shortcut listener to text
     * components, tables and combos. Buttons get none, but they cannot take focus anyway.
     */
    private static void Teclas(Container c, KeyAdapter teclas) {
        for (Component filho : c.getComponents()) {
            if (filho instanceof JTextComponent || filho instanceof JTable || filho instanceof JComboBox) {
                filho.addKeyListener(teclas);
            }
            if (filho instanceof Container) {
                Teclas((Container) filho, teclas);
            }
        }
    }

    private static javax.swing.border.Border Borda(String titulo) {
        return BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), titulo, 0, 0, new Font("Verdana", 0, 12));
    }

    /**
     * Lays out one four-cell row. The first field stretches with weight 1 and 150 px of extra
     * width; the second field gets weight 0.4, so it takes less of any spare width.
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
        // Non-focusable so that a click does not steal focus from the field, which keeps the
        // function keys working.
        b.setFocusable(false);
        b.addActionListener(acao);
        return b;
    }

    private static void Clica(JButton botao) {
        if (botao != null) {
            botao.doClick();
        }
    }

    /**
     * Refills the seller list from scratch, with only active sellers sorted by name. A database
     * error shows a message and leaves only the placeholder.
     */
    private static void Vendedores() {
        txt_vendedor_name.removeAllItems();
        txt_vendedor_name.addItem("Selecione...");
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME from VENDEDORES where VENDEDOR_ATIVO='S' order by VENDEDOR_NAME");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // Builds the "id - name" text, for example "7 - NAME", with the name trimmed.
                txt_vendedor_name.addItem(rs.getInt(1) + " - " + rs.getString(2).trim());
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private static void Abrir(JInternalFrame view) {
        desktop.add(view, JDesktopPane.PALETTE_LAYER);
        // Centres the window and clamps at zero when it is larger than the desktop: a desktop 800
        // px wide and a window 900 px wide give -50, so x becomes 0.
        view.setLocation(Math.max(0, (desktop.getWidth() - view.getWidth()) / 2), Math.max(0, (desktop.getHeight() - view.getHeight()) / 2));
        view.setVisible(true);
        try {
            // Selection can be vetoed; the veto is only printed, and the window stays open and
            // visible.
            view.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    private static void Procurar_Cliente() {
        String filtro = txt_cliente_nome.getText().trim();
        // A blank client name passes null, so the client search opens without a seed.
        Interface_Busca_Cliente_Condicional.FILTRO = filtro.isEmpty() ? null : filtro;
        Interface_Busca_Cliente_Condicional view = new Interface_Busca_Cliente_Condicional();
        view.setTitle("Localizar Cliente");
        Abrir(view);
    }

    private static void Procurar_Produto(String filtro) {
        // MODO_CDV "N" opens the general product search; any other value opens the parts search
        // with its vehicle filters. Both receive the trimmed text, or null for a blank value.
        if (Class_Variaveis_Condicional.MODO_CDV.equals("N")) {
            Busca_Produto.FILTRO = filtro == null || filtro.trim().isEmpty() ? null : filtro.trim();
            Abrir(new Busca_Produto());
        } else {
            Interface_Busca_Produto_CDV.FILTRO = filtro == null || filtro.trim().isEmpty() ? null : filtro.trim();
            Abrir(new Interface_Busca_Produto_CDV());
        }
    }

    /** Recomputes the totals under the table. */
    protected static void Totais() {
        // Adds up columns 6 and 8 over every row. Column 7, the surcharge, is not summed
        // separately.
        Double total_venda = 0.0;
        Double total_desconto = 0.0;
        for (int i = 0; i < Table.getRowCount(); i++) {
            total_venda += Celula(i, 6);
            total_desconto += Celula(i, 8);
        }
        // Each call installs a fresh money document before writing, so the field holds only the
        // new value, in digits-only form. For example, 123.4 becomes "12340".
        txt_total_descontos.setDocument(new Class_Dinheiro_Document());
        txt_total_descontos.setText(String.format("%.02f", total_desconto).replaceAll("[^0-9]", ""));
        txt_total_venda.setDocument(new Class_Dinheiro_Document());
        txt_total_venda.setText(String.format("%.02f", total_venda).replaceAll("[^0-9]", ""));
    }

    private static Double Celula(int linha, int coluna) {
        // Turns a decimal comma into a point, so "12,50" parses as 12.5.
        return Double.parseDouble(String.valueOf(Table.getValueAt(linha, coluna)).replace(",", "."));
    }

    private static Double Valor(String texto) {
        // Reads the footer's money text by dropping thousands dots and then turning the comma into
        // a point, so "1.234,56" gives 1234.56. Null or blank text gives 0.
        return texto == null || texto.trim().isEmpty() ? 0.0 : Double.parseDouble(texto.trim().replace(".", "").replace(",", "."));
    }

    /** F3: removes the selected item (on an edited conditional the goods go back to stock on save). */
    protected static void Cancelar_Item() {
        int row = Table.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(null, "Selecione o item a ser cancelado!");
            return;
        }
        // The permission check comes after the selection check, so a missing selection is reported
        // first.
        if (!Class_Variaveis_Condicional.CON_ACES_VENDAS_CANCELAR_PROD) {
            JOptionPane.showMessageDialog(null, "Usuário sem permissão para cancelar itens!");
            return;
        }
        DefaultTableModel table = (DefaultTableModel) Table.getModel();
        table.removeRow(row);
        // Renumbers the item column as 1..n and makes the next item n+1. Removing item 2 of 3
        // leaves items 1 and 2, and the next item added becomes 3.
        for (int i = 0; i < table.getRowCount(); i++) {
            table.setValueAt(i + 1, i, 0);
        }
        Class_Adiciona_Produto_Condicional.NUMERO_ITEM = table.getRowCount() + 1;
        Totais();
        txt_produto_busca.grabFocus();
    }

    /**
     * F5: sets a new quantity on the selected item (e.g. the goods the client keeps); the unit
     * price and the per-unit surcharge / discount are kept.
     */
    protected static void Alterar_Quantidade(int row, Double quantidade) {
        Double qnt = Celula(row, 5);
        Double unitario = Celula(row, 4);
        // The row's total surcharge and discount are divided by the old quantity to get per-unit
        // values. For example, a quantity of 2 with a discount of 4.00 gives 2.00 per unit, so a
        // new quantity of 3 gives a discount of 6.00.
        Double acrescimo = Celula(row, 7) / qnt;
        Double desconto = Celula(row, 8) / qnt;
        Table.setValueAt(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", quantidade), row, 5);
        // The subtotal is recomputed as unit price times the new quantity.
        Table.setValueAt(String.format("%.02f", unitario * quantidade), row, 6);
        Table.setValueAt(String.format("%.02f", acrescimo * quantidade), row, 7);
        Table.setValueAt(String.format("%.02f", desconto * quantidade), row, 8);
        Totais();
    }

    private static void Alterar_Quantidade() {
        int row = Table.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(null, "Selecione o item!");
            return;
        }
        String qnt = JOptionPane.showInputDialog(null, "Nova quantidade:", String.valueOf(Table.getValueAt(row, 5)));
        // Cancelling the dialog or leaving it blank changes nothing.
        if (qnt != null && !qnt.trim().isEmpty()) {
            Double quantidade = Double.parseDouble(qnt.trim().replace(",", "."));
            // Zero or a negative quantity is treated as removing the item, with Cancelar_Item's
            // permission check.
            if (quantidade <= 0) {
                Cancelar_Item();
            } else {
                Alterar_Quantidade(row, quantidade);
            }
        }
        txt_produto_busca.grabFocus();
    }

    private static void Desconto_Unitario() {
        String desconto = JOptionPane.showInputDialog(null, "Desconto no próximo item (ex.: 10% ou 5,00):");
        if (desconto != null && !desconto.trim().isEmpty()) {
            // "10%" stores 10 as a percentage, while "5,00" or "1.234,50" stores an amount in
            // reais. Each branch zeroes the other field, so only one kind of unit discount is
            // pending for the next item.
            if (desconto.contains("%")) {
                Class_Adiciona_Produto_Condicional.DESCONTO_UNI_PORCENTAGEM = Double.parseDouble(desconto.replace("%", "").trim().replace(",", "."));
                Class_Adiciona_Produto_Condicional.DESCONTO_UNI_REAIS = 0.0;
            } else {
                Class_Adiciona_Produto_Condicional.DESCONTO_UNI_REAIS = Double.parseDouble(desconto.trim().replace(".", "").replace(",", "."));
                Class_Adiciona_Produto_Condicional.DESCONTO_UNI_PORCENTAGEM = 0.0;
            }
        }
        txt_produto_busca.grabFocus();
    }

    private static void Desconto_Total() {
        String texto = JOptionPane.showInputDialog(null, "Desconto total (R$):");
        if (texto == null || texto.trim().isEmpty()) {
            return;
        }
        // Rebuilding the footer from the table first means any earlier total discount is dropped
        // and replaced, not added to.
        Totais();
        Double valor = Double.parseDouble(texto.trim().replace(".", "").replace(",", "."));
        Double itens = Valor(txt_total_descontos.getText());
        Double total = Valor(txt_total_venda.getText());
        // Rejects a negative discount and any discount that would bring the total to zero or
        // below.
        if (valor < 0 || valor >= total) {
            JOptionPane.showMessageDialog(null, "Desconto inválido!");
            return;
        }
        // The limit is checked against the whole discount share, item discounts included. With a
        // total of 90, item discounts of 10 and a total discount of 20, the share is 30 / 100 = 30
        // %.
        if (((valor + itens) / (total + itens)) * 100 > Class_Variaveis_Condicional.CON_ACES_VENDAS_MAX_DESCONTO) {
            acesso_restrito.Interface_Acesso_Restrito view = new acesso_restrito.Interface_Acesso_Restrito(null, true);
            view.setVisible(true);
            if (acesso_restrito.Interface_Acesso_Restrito.PERMISSION_SUCESS == true) {
                // The flag is reset once it has been used, so one authorization does not carry
                // over to the next discount.
                acesso_restrito.Interface_Acesso_Restrito.PERMISSION_SUCESS = false;
            } else {
                JOptionPane.showMessageDialog(null, "O limite máximo de desconto é de " + String.format("%.02f", Class_Variaveis_Condicional.CON_ACES_VENDAS_MAX_DESCONTO) + " %.");
                return;
            }
        }
        // Only the footer fields change. Any later Totais call, such as after adding or removing
        // an item, recomputes them from the table and the total discount is gone.
        txt_total_descontos.setDocument(new Class_Dinheiro_Document());
        txt_total_descontos.setText(String.format("%.02f", valor + itens).replaceAll("[^0-9]", ""));
        txt_total_venda.setDocument(new Class_Dinheiro_Document());
        txt_total_venda.setText(String.format("%.02f", total - valor).replaceAll("[^0-9]", ""));
        txt_produto_busca.grabFocus();
    }

    /** F8: saves a new conditional or the changes of the one loaded. */
    private static void Salvar() {
        if (Table.getRowCount() == 0) {
            JOptionPane.showMessageDialog(null, "Adicione ao menos um produto à condicional!");
            return;
        }
        // The credit check runs only when a client is set, and it compares the client with the
        // footer total. If the client is over the limit, the sale continues only after the user
        // answers yes.
        if (!txt_cliente_id.getText().trim().isEmpty()
                && Class_Verifica_Pendencias_Cliente.Limite_Credito(Integer.parseInt(txt_cliente_id.getText().trim()), Valor(txt_total_venda.getText()))) {
            if (JOptionPane.showConfirmDialog(null, "O cliente ultrapassou o limite de crédito! Deseja continuar?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }
        }
        if (CONDI_ID == null) {
            Class_Venda_Condicional_Nova.Salvar_Condicional(true);
        } else {
            Class_Venda_Condicional_Editar.Alterar_Condicional(CONDI_ID, true);
        }
        // After saving, the buttons return to the no-conditional-loaded state.
        Class_Habilita_Desabilita_Botoes.Habilita_Desabilita(false);
    }

    /** F9: list of the open conditionals; the chosen one is loaded for edit, print or sale. */
    private static void Buscar_Condicional() {
        Abrir(new Busca_Condicional());
    }

    /** F10: hands the loaded conditional to the counter sale and closes this screen. */
    private void Finalizar() {
        if (CONDI_ID == null) {
            JOptionPane.showMessageDialog(null, "Busque (F9) a condicional a ser finalizada!");
            return;
        }
        // Hands the id over through Class_Variaveis_Condicional and then clicks the registered
        // button. This screen closes whether or not that button exists.
        Class_Variaveis_Condicional.CONDICIONAL_ID = CONDI_ID;
        Clica(Class_Variaveis_Condicional.btn_finalizar_condicional);
        dispose();
    }

    /** Active products (Class_Filtro_Produto_Condicional); the pick goes to the product entry. */
    static class Busca_Produto extends Interface_Busca_Generica {

        /**
         * One-shot seed, set by Procurar_Produto and cleared when the window reads it.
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
            return Class_Filtro_Produto_Condicional.Filtro_Produtos(filtro);
        }

        @Override
        protected void Setar_Inf(Object[] linha) {
            // The chosen id goes into the search field, and the direct lookup then starts from
            // that field.
            txt_produto_busca.setText(Texto(linha[0]));
            Class_Busca_Direta_Produto_Condicional.Buscar_Produto();
        }
    }

    /** Open conditionals (CONDI_SITUACAO 'AUT') by client name or number. */
    static class Busca_Condicional extends Interface_Busca_Generica {

        Busca_Condicional() {
            super("Buscar Condicional", "Nº", "Data", "Cliente", "Valor");
        }

        @Override
        protected String Filtro_Inicial() {
            // Returns the empty string instead of a one-shot seed, so the window starts with an
            // empty filter.
            return "";
        }

        @Override
        protected String Consulta(String filtro) {
            // The left join keeps conditionals with no client, shown with an empty name. The
            // second placeholder compares the number as text, so typing 42 lists conditional 42
            // together with clients whose name contains 42.
            return "select CONDI_ID, CONDI_DATA, coalesce(CLIENTE_NOME, ''), CONDI_VALOR from CONDICIONAL left join CLIENTES on CONDICIONAL.CONDI_CLIENTE_ID = CLIENTES.CLIENTE_ID "
                    + "where CONDI_SITUACAO='AUT' and (upper(coalesce(CLIENTE_NOME, '')) like ? or cast(CONDI_ID as varchar(20))=?) order by CONDI_ID desc";
        }

        @Override
        protected Object[] Parametros(String filtro) {
            // The order matters: the pattern goes to the name test and the raw text goes to the
            // exact number test.
            return new Object[]{Contem(filtro), filtro};
        }

        @Override
        protected void Setar_Inf(Object[] linha) {
            // Loads the conditional whose number is in column 0 and then enables the buttons that
            // need a loaded conditional.
            Class_Busca_Condicional.Busca_Condicional(Integer.parseInt(Texto(linha[0])));
            Class_Habilita_Desabilita_Botoes.Habilita_Desabilita(true);
        }
    }
}
