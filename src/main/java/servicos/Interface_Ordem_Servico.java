// Service order screen (Class_Main.servicos): client, equipment or vehicle, parts, services and payment forms, saved to ORDEM_SERVICO and its _PRODUTOS/_SERVICOS/_FORMAS_PAG rows.
package servicos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Plugins;
import variaveis.Class_Variaveis_Servicos;

/**
 * All widgets and state are static, so Class_Busca_Servico and other callers read and write the
 * frame built last. Table rows hold formatted text, and Numero parses it back for the totals and
 * for Salvar. The constructor resets OS_ID and HOSPEDAGEM_ID but not ORCAMENTO_ID, which the
 * caller sets and Salvar clears.
 */
public class Interface_Ordem_Servico extends JInternalFrame {

    /** Order statuses; an order with the last one is closed and can be billed in Interface_Servicos. */
    public static final String[] STATUS = {"Aberto", "Em Andamento", "Aguardando Peças", "Encerrado"};

    /** Raised by the caller before the frame is built when the frame is the module's single instance. */
    public static boolean CLOSE = false;
    /** Quote this order comes from (Class_Integracao_Orcamentos_Confirma_Servico); finished on save. */
    public static Integer ORCAMENTO_ID = null;
    /** Order being edited (set by Class_Busca_Servico); null for a new order. */
    public static Integer OS_ID = null;
    /** Hotel stay the order bills (OS_HOSPEDAGEM_ID), or null. */
    public static Integer HOSPEDAGEM_ID = null;

    /**
     * The client code is read-only and is filled only through Setar_Cliente; Salvar refuses the
     * order while it is empty.
     */
    public static JTextField txt_cliente_id, txt_cliente_nome, txt_cliente_cpf;
    public static JTextField txt_equipamento, txt_numero_serie, txt_setor, txt_garantia, txt_relevancia, txt_placa, txt_km, txt_cor, txt_ano, txt_desconto;
    public static JTextArea txt_defeito, txt_laudo, txt_observacoes;
    public static JComboBox<String> combo_status, combo_responsavel, combo_servico, combo_forma_pag;
    public static JCheckBox check_nfce, check_nfe, check_nfse;
    public static JLabel lbl_os, lbl_total_produtos, lbl_total_servicos, lbl_total;
    public static JTextField txt_produto_id, txt_produto_qnt, txt_produto_valor, txt_produto_inf_add;
    public static JTextField txt_servico_descricao, txt_servico_qnt, txt_servico_valor, txt_forma_valor;
    /** 0 PRODUTO_ID, 1 descrição, 2 quantidade, 3 valor unitário, 4 total, 5 inf. adicional. */
    public static JTable Table_Produtos;
    /** 0 descrição, 1 quantidade, 2 valor, 3 total. */
    public static JTable Table_Servicos;
    /** 0 FORMA_PAG_ID, 1 descrição, 2 valor. */
    public static JTable Table_Formas_Pag;

    /** VENDEDOR_ID / SERVICO_ID / FORMA_PAG_ID of each combo entry (responsável starts with "none"). */
    static List<Integer> RESPONSAVEIS = new ArrayList<>(), SERVICOS = new ArrayList<>(), FORMAS = new ArrayList<>();
    /**
     * SERVICOS_VALOR is parallel to SERVICOS, but combo_servico starts with a header entry, so
     * combo index i maps to list index i - 1.
     */
    static List<Double> SERVICOS_VALOR = new ArrayList<>();

    public Interface_Ordem_Servico() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setSize(980, 640);
        // Reset so a new frame starts as a new order; Class_Busca_Servico sets both again when it
        // loads one.
        OS_ID = null;
        HOSPEDAGEM_ID = null;

        lbl_os = new JLabel("Nova Ordem de Serviço");
        txt_cliente_id = new JTextField();
        txt_cliente_id.setEditable(false);
        txt_cliente_nome = new JTextField();
        txt_cliente_cpf = new JTextField();
        txt_cliente_cpf.setEditable(false);
        // Enter in the name field runs the same lookup as the search button.
        txt_cliente_nome.addActionListener(e -> Buscar_Cliente());

        txt_equipamento = new JTextField();
        txt_numero_serie = new JTextField();
        txt_setor = new JTextField();
        txt_garantia = new JTextField();
        txt_relevancia = new JTextField();
        txt_placa = new JTextField();
        // Enter in the plate field fills the vehicle data, and also the client when none is chosen
        // yet.
        txt_placa.addActionListener(e -> Buscar_Veiculo());
        txt_km = new JTextField();
        txt_cor = new JTextField();
        txt_ano = new JTextField();
        txt_desconto = new JTextField("0.00");
        // The discount is applied to the total label on Enter, or on the next add or remove, which
        // also recomputes it.
        txt_desconto.addActionListener(e -> Total());
        txt_defeito = new JTextArea(3, 20);
        txt_laudo = new JTextArea(3, 20);
        txt_observacoes = new JTextArea(3, 20);
        combo_status = new JComboBox<>(STATUS);
        combo_responsavel = new JComboBox<>();
        combo_servico = new JComboBox<>();
        combo_forma_pag = new JComboBox<>();
        check_nfce = new JCheckBox("Emitir NFC-e");
        check_nfe = new JCheckBox("Emitir NF-e");
        check_nfse = new JCheckBox("Emitir NFS-e");
        // Has to run after the combos are created because it adds their entries; the button panels
        // are built afterwards.
        Carregar_Listas();

        JButton btn_buscar_cliente = new JButton("Buscar Cliente (F2)");
        btn_buscar_cliente.addActionListener(e -> Buscar_Cliente());
        JButton btn_novo_cliente = new JButton("Novo Cliente (F6)");
        // The buttons stored in Class_Variaveis_Servicos may be null, and Clicar then does
        // nothing.
        btn_novo_cliente.addActionListener(e -> Clicar(Class_Variaveis_Servicos.btn_cadastrar_cliente_servico));
        JButton btn_novo_produto = new JButton("Novo Produto (F7)");
        btn_novo_produto.addActionListener(e -> Clicar(Class_Variaveis_Servicos.btn_cadastrar_produto_servico));
        JButton btn_salvar = new JButton("Salvar (F8)");
        // On success the frame closes and the open-orders list is refreshed, but only when
        // Interface_Servicos has built its table.
        btn_salvar.addActionListener(e -> {
            Integer id = Salvar();
            if (id != null) {
                IbrOptionpane.Show(null, "Ordem de serviço nº " + id + " salva com sucesso!");
                dispose();
                if (Interface_Servicos.Table_Abertos != null) {
                    Interface_Servicos.Servicos();
                }
            }
        });

        /* cliente e equipamento */
        JPanel cliente = new JPanel(new GridLayout(0, 4, 4, 4));
        cliente.add(new JLabel("Cliente (nome, código ou documento):"));
        cliente.add(txt_cliente_nome);
        cliente.add(btn_buscar_cliente);
        cliente.add(btn_novo_cliente);
        cliente.add(new JLabel("Código:"));
        cliente.add(txt_cliente_id);
        cliente.add(new JLabel("CPF / CNPJ:"));
        cliente.add(txt_cliente_cpf);
        cliente.add(new JLabel("Equipamento / Veículo:"));
        cliente.add(txt_equipamento);
        cliente.add(new JLabel("Nº de série / Chassi:"));
        cliente.add(txt_numero_serie);
        cliente.add(new JLabel("Placa (Enter busca o veículo):"));
        cliente.add(txt_placa);
        cliente.add(new JLabel("KM:"));
        cliente.add(txt_km);
        cliente.add(new JLabel("Cor:"));
        cliente.add(txt_cor);
        cliente.add(new JLabel("Ano:"));
        cliente.add(txt_ano);
        cliente.add(new JLabel("Setor:"));
        cliente.add(txt_setor);
        cliente.add(new JLabel("Garantia:"));
        cliente.add(txt_garantia);
        cliente.add(new JLabel("Relevância:"));
        cliente.add(txt_relevancia);
        cliente.add(new JLabel("Responsável técnico:"));
        cliente.add(combo_responsavel);
        cliente.add(new JLabel("Situação:"));
        cliente.add(combo_status);
        cliente.add(new JLabel("Desconto (R$):"));
        cliente.add(txt_desconto);

        JPanel textos = new JPanel(new GridLayout(1, 3, 4, 4));
        textos.add(Rotulado("Defeito relatado", new JScrollPane(txt_defeito)));
        textos.add(Rotulado("Laudo técnico", new JScrollPane(txt_laudo)));
        textos.add(Rotulado("Observações", new JScrollPane(txt_observacoes)));
        JPanel dados = new JPanel(new BorderLayout());
        dados.add(cliente, BorderLayout.NORTH);
        dados.add(textos, BorderLayout.CENTER);

        /* produtos */
        Table_Produtos = Tabela(new String[]{"Código", "Descrição", "Quantidade", "Valor Unit.", "Total", "Inf. Adicional"});
        txt_produto_id = new JTextField(6);
        txt_produto_qnt = new JTextField("1", 5);
        txt_produto_valor = new JTextField(7);
        txt_produto_inf_add = new JTextField(14);
        // Enter on the product code fills in the registered sale price.
        txt_produto_id.addActionListener(e -> Preco_Produto());
        JButton btn_add_produto = new JButton("Adicionar Peça (F3)");
        btn_add_produto.addActionListener(e -> Adicionar_Produto());
        JButton btn_rem_produto = new JButton("Remover Peça");
        btn_rem_produto.addActionListener(e -> Remover(Table_Produtos));
        JPanel add_produto = new JPanel(new FlowLayout(FlowLayout.LEFT));
        add_produto.add(new JLabel("Produto (código):"));
        add_produto.add(txt_produto_id);
        add_produto.add(new JLabel("Qnt.:"));
        add_produto.add(txt_produto_qnt);
        add_produto.add(new JLabel("Valor:"));
        add_produto.add(txt_produto_valor);
        add_produto.add(new JLabel("Inf.:"));
        add_produto.add(txt_produto_inf_add);
        add_produto.add(btn_add_produto);
        add_produto.add(btn_rem_produto);
        add_produto.add(btn_novo_produto);
        JPanel produtos = new JPanel(new BorderLayout());
        produtos.add(add_produto, BorderLayout.NORTH);
        produtos.add(new JScrollPane(Table_Produtos), BorderLayout.CENTER);

        /* serviços */
        Table_Servicos = Tabela(new String[]{"Descrição", "Quantidade", "Valor", "Total"});
        txt_servico_descricao = new JTextField(18);
        txt_servico_qnt = new JTextField("1", 5);
        txt_servico_valor = new JTextField(7);
        // Index 0 is the header entry and is ignored; picking a registered service copies its name
        // and price, for example price 80.5 becomes "80.50", and the user can still edit both.
        combo_servico.addActionListener(e -> {
            int i = combo_servico.getSelectedIndex();
            if (i > 0) {
                txt_servico_descricao.setText(String.valueOf(combo_servico.getSelectedItem()));
                // String.format follows the default locale, so a decimal comma is turned back into
                // a point.
                txt_servico_valor.setText(String.format("%.2f", SERVICOS_VALOR.get(i - 1)).replace(",", "."));
            }
        });
        JButton btn_add_servico = new JButton("Adicionar Serviço (F4)");
        btn_add_servico.addActionListener(e -> Adicionar_Servico());
        JButton btn_rem_servico = new JButton("Remover Serviço");
        btn_rem_servico.addActionListener(e -> Remover(Table_Servicos));
        JPanel add_servico = new JPanel(new FlowLayout(FlowLayout.LEFT));
        add_servico.add(combo_servico);
        add_servico.add(new JLabel("Descrição:"));
        add_servico.add(txt_servico_descricao);
        add_servico.add(new JLabel("Qnt.:"));
        add_servico.add(txt_servico_qnt);
        add_servico.add(new JLabel("Valor:"));
        add_servico.add(txt_servico_valor);
        add_servico.add(btn_add_servico);
        add_servico.add(btn_rem_servico);
        JPanel servicos = new JPanel(new BorderLayout());
        servicos.add(add_servico, BorderLayout.NORTH);
        servicos.add(new JScrollPane(Table_Servicos), BorderLayout.CENTER);

        /* formas de pagamento */
        Table_Formas_Pag = Tabela(new String[]{"Código", "Forma de Pagamento", "Valor"});
        txt_forma_valor = new JTextField(8);
        JButton btn_add_forma = new JButton("Adicionar Pagamento (F5)");
        btn_add_forma.addActionListener(e -> Adicionar_Forma_Pag());
        JButton btn_rem_forma = new JButton("Remover Pagamento");
        btn_rem_forma.addActionListener(e -> Remover(Table_Formas_Pag));
        JPanel add_forma = new JPanel(new FlowLayout(FlowLayout.LEFT));
        add_forma.add(combo_forma_pag);
        add_forma.add(new JLabel("Valor:"));
        add_forma.add(txt_forma_valor);
        add_forma.add(btn_add_forma);
        add_forma.add(btn_rem_forma);
        add_forma.add(check_nfce);
        add_forma.add(check_nfe);
        add_forma.add(check_nfse);
        JPanel formas = new JPanel(new BorderLayout());
        formas.add(add_forma, BorderLayout.NORTH);
        formas.add(new JScrollPane(Table_Formas_Pag), BorderLayout.CENTER);

        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Dados da Ordem", dados);
        abas.addTab("Peças / Produtos", produtos);
        abas.addTab("Serviços", servicos);
        abas.addTab("Pagamento", formas);

        lbl_total_produtos = new JLabel("Peças: 0.00");
        lbl_total_servicos = new JLabel("Serviços: 0.00");
        lbl_total = new JLabel("Total: 0.00");
        JPanel rodape = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rodape.add(lbl_total_produtos);
        rodape.add(new JLabel("   "));
        rodape.add(lbl_total_servicos);
        rodape.add(new JLabel("   "));
        rodape.add(lbl_total);
        rodape.add(btn_salvar);

        getContentPane().add(lbl_os, BorderLayout.NORTH);
        getContentPane().add(abas, BorderLayout.CENTER);
        getContentPane().add(rodape, BorderLayout.SOUTH);
        // Registers the Interface_Vendas keyboard shortcuts for these buttons on this frame's
        // panel.
        vendas.Interface_Vendas.Atalhos((JPanel) getContentPane(), btn_buscar_cliente, btn_add_produto, btn_add_servico, btn_add_forma, btn_novo_cliente, btn_novo_produto, btn_salvar);
    }

    private static JPanel Rotulado(String titulo, java.awt.Component c) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(new JLabel(titulo), BorderLayout.NORTH);
        p.add(c, BorderLayout.CENTER);
        return p;
    }

    private static JTable Tabela(String[] colunas) {
        // No cell can be edited, so rows change only through the Adicionar_* methods, Remover and
        // Class_Busca_Servico.
        return new JTable(new DefaultTableModel(new Object[][]{}, colunas) {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        });
    }

    private static void Clicar(JButton botao) {
        if (botao != null) {
            botao.doClick();
        }
    }

    /**
     * Removes the selected row of the given table and recomputes both totals labels, whichever
     * table it was; removing a payment does not change the totals.
     */
    private static void Remover(JTable tabela) {
        if (tabela.getSelectedRow() > -1) {
            ((DefaultTableModel) tabela.getModel()).removeRow(tabela.getSelectedRow());
            Total_Produtos();
            Total_Servicos();
        }
    }

    /** Number typed with a decimal comma or point ("1.234,50", "12.5"); 0 when blank. */
    static double Numero(Object texto) {
        // Examples: "1.234,50" contains a comma, so the points go and the comma becomes a point,
        // giving "1234.50" = 1234.5; "12.5" parses as is; "" gives 0. Text such as "abc" throws
        // NumberFormatException, which the callers catch.
        String t = texto == null ? "" : String.valueOf(texto).trim();
        if (t.isEmpty()) {
            return 0;
        }
        if (t.contains(",")) {
            t = t.replace(".", "").replace(",", ".");
        }
        return Double.parseDouble(t);
    }

    static String Qnt(double valor) {
        // The format is built from the quantity-decimals setting; with a setting of 3, for
        // example, it is "%.03f", and 2 becomes "2.000".
        return String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", valor).replace(",", ".");
    }

    static String Valor(double valor) {
        // Always two decimals: 12.5 gives "12.50"; a locale decimal comma is turned into a point
        // so Numero reads the value back unchanged.
        return String.format("%.02f", valor).replace(",", ".");
    }

    /**
     * Adds Numero of one column over every row; a cell that does not parse throws
     * NumberFormatException to the caller.
     */
    private static double Soma(JTable tabela, int coluna) {
        double soma = 0;
        for (int i = 0; i < tabela.getRowCount(); i++) {
            soma += Numero(tabela.getValueAt(i, coluna));
        }
        return soma;
    }

    public static void Total_Produtos() {
        lbl_total_produtos.setText("Peças: " + Valor(Soma(Table_Produtos, 4)));
        Total();
    }

    public static void Total_Servicos() {
        lbl_total_servicos.setText("Serviços: " + Valor(Soma(Table_Servicos, 3)));
        Total();
    }

    /** Parts + services - discount. */
    static double Valor_Total() {
        // A malformed discount counts as 0 here, but Salvar parses txt_desconto again for
        // OS_DESCONTO, and that failure rolls the save back.
        double desconto;
        try {
            desconto = Numero(txt_desconto.getText());
        } catch (NumberFormatException e) {
            desconto = 0;
        }
        // For example, parts 150.00 + services 80.00 - discount 30.00 = 200.00; the result can be
        // negative, which Salvar refuses.
        return Soma(Table_Produtos, 4) + Soma(Table_Servicos, 3) - desconto;
    }

    private static void Total() {
        // lbl_total is created near the end of the constructor, so it can still be null when this
        // runs.
        if (lbl_total != null) {
            lbl_total.setText("Total: " + Valor(Valor_Total()));
        }
    }

    /**
     * The static lists outlive frames and are cleared before refilling. RESPONSAVEIS starts with
     * null to match "(nenhum)". SERVICOS gets no entry for the combo's header entry. FORMAS
     * matches combo_forma_pag one to one.
     */
    private static void Carregar_Listas() {
        RESPONSAVEIS.clear();
        SERVICOS.clear();
        SERVICOS_VALOR.clear();
        FORMAS.clear();
        combo_responsavel.addItem("(nenhum)");
        RESPONSAVEIS.add(null);
        combo_servico.addItem("(serviço cadastrado)");
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME from VENDEDORES order by VENDEDOR_NAME");
                 ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    RESPONSAVEIS.add(rs.getInt(1));
                    combo_responsavel.addItem(rs.getString(2));
                }
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("select SERVICO_ID, SERVICO_DESC, SERVICO_VALOR from SERVICOS order by SERVICO_DESC");
                 ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    SERVICOS.add(rs.getInt(1));
                    SERVICOS_VALOR.add(rs.getDouble(3));
                    combo_servico.addItem(rs.getString(2));
                }
            }
            // Only payment forms with an id above 0 are offered.
            try (PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID");
                 ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    FORMAS.add(rs.getInt(1));
                    combo_forma_pag.addItem(rs.getString(2));
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("SERVICOS", "INTERFACE_ORDEM_SERVICO", e.toString());
        }
    }

    /** Looks the typed text up as client code, document or name; one match fills the client, several open a list. */
    static void Buscar_Cliente() {
        String texto = txt_cliente_nome.getText().trim();
        // Digits only, e.g. "123.456.789-01" becomes "12345678901", which is compared with
        // CLIENTE_ID and CLIENTE_DOCUMENTO while the full text is searched inside the name.
        String digitos = texto.replaceAll("[^0-9]", "");
        List<String[]> achados = new ArrayList<>();
        // Only active clients are searched, at most 30, ordered by name; upper on both sides makes
        // the name search ignore case.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select first 30 CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES where CLIENTE_ATIVO='S' "
                     + "and (cast(CLIENTE_ID as varchar(20))=? or CLIENTE_DOCUMENTO=? or upper(CLIENTE_NOME) containing upper(?)) order by CLIENTE_NOME")) {
            Pstmt.setString(1, digitos.isEmpty() ? "-" : digitos);
            Pstmt.setString(2, digitos.isEmpty() ? "-" : digitos);
            Pstmt.setString(3, texto);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    achados.add(new String[]{rs.getString(1), rs.getString(2).trim(), Documento(rs.getString(3), rs.getString(4))});
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("SERVICOS", "INTERFACE_ORDEM_SERVICO", e.toString());
        }
        // With exactly one match the client is filled at once. With several, a popup under the
        // field lists them. After an SQL error the list is empty and "Cliente não encontrado!" is
        // shown.
        if (achados.size() == 1) {
            Setar_Cliente(achados.get(0));
        } else if (achados.size() > 1 && txt_cliente_nome.isShowing()) {
            JPopupMenu lista = new JPopupMenu();
            for (String[] c : achados) {
                JMenuItem item = new JMenuItem(c[0] + " - " + c[1] + "  " + c[2]);
                // Each menu item captures its own row, so clicking it fills that client.
                item.addActionListener(e -> Setar_Cliente(c));
                lista.add(item);
            }
            lista.show(txt_cliente_nome, 0, txt_cliente_nome.getHeight());
        } else if (achados.isEmpty()) {
            IbrOptionpane.Show(null, "Cliente não encontrado!");
        }
    }

    private static void Setar_Cliente(String[] c) {
        txt_cliente_id.setText(c[0]);
        txt_cliente_nome.setText(c[1]);
        txt_cliente_cpf.setText(c[2]);
    }

    /** CPF 000.000.000-00 / CNPJ 00.000.000/0000-00 mask by client type; other lengths as read. */
    static String Documento(String documento, String tipo) {
        // Examples: type "F" with "123.456.789-01" gives "123.456.789-01"; type "J" with
        // "12345678000195" gives "12.345.678/0001-95"; any other type or length returns the stored
        // text trimmed, or "" for null.
        String d = documento == null ? "" : documento.replaceAll("[^0-9]", "");
        String t = tipo == null ? "" : tipo.trim();
        if (t.equals("F") && d.length() == 11) {
            return d.substring(0, 3) + "." + d.substring(3, 6) + "." + d.substring(6, 9) + "-" + d.substring(9, 11);
        } else if (t.equals("J") && d.length() == 14) {
            return d.substring(0, 2) + "." + d.substring(2, 5) + "." + d.substring(5, 8) + "/" + d.substring(8, 12) + "-" + d.substring(12, 14);
        }
        return documento == null ? "" : documento.trim();
    }

    /** Fills the vehicle fields from the client's vehicle register (VEICULOS_SERVICOS) by plate. */
    public static void Buscar_Veiculo() {
        // The plate is normalised the same way Salvar stores OS_PLACA: "abc-1d23" becomes
        // "ABC1D23".
        String placa = txt_placa.getText().replaceAll("[^A-Za-z0-9]", "").toUpperCase();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select VEICULO_SERVICO_MARCA, VEICULO_SERVICO_MODELO, VEICULO_SERVICO_CHASSI, VEICULO_SERVICO_ANO, VEICULO_SERVICO_COR, VEICULO_SERVICO_KM, "
                     + "CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from VEICULOS_SERVICOS inner join CLIENTES on VEICULOS_SERVICOS.VEICULO_CLIENTE_ID = CLIENTES.CLIENTE_ID where VEICULO_SERVICO_PLACA=?")) {
            Pstmt.setString(1, placa);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // Only a plate found in the register changes the fields; an unknown plate
                    // leaves the screen as it was.
                    txt_placa.setText(placa);
                    // The equipment text is brand and model joined by a space.
                    txt_equipamento.setText(rs.getString(1).trim() + " " + rs.getString(2).trim());
                    txt_numero_serie.setText(rs.getString(3).trim());
                    txt_ano.setText(rs.getString(4));
                    txt_cor.setText(rs.getString(5).trim());
                    txt_km.setText(rs.getString(6));
                    // A client already chosen is kept; the vehicle owner fills the client only
                    // when the code is empty.
                    if (txt_cliente_id.getText().trim().isEmpty()) {
                        Setar_Cliente(new String[]{rs.getString(7), rs.getString(8).trim(), Documento(rs.getString(9), rs.getString(10))});
                    }
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("SERVICOS", "INTERFACE_ORDEM_SERVICO", e.toString());
        }
    }

    private static void Preco_Produto() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_ID=?")) {
            // A non-numeric code throws NumberFormatException and clears the price; an unknown
            // code leaves the price unchanged.
            Pstmt.setInt(1, Integer.parseInt(txt_produto_id.getText().trim()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    txt_produto_valor.setText(Valor(rs.getDouble(1)));
                    txt_produto_qnt.requestFocus();
                }
            }
        } catch (SQLException | NumberFormatException e) {
            txt_produto_valor.setText("");
        }
    }

    /** Adds the typed product (an active one of PRODUTOS) with quantity and unit price to Table_Produtos. */
    public static boolean Adicionar_Produto() {
        // Only active products are accepted (PRODUTO_ATIVO='S').
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_DESCRICAO, PRODUTO_VAL_VENDA from PRODUTOS where PRODUTO_ID=? and PRODUTO_ATIVO='S'")) {
            Pstmt.setInt(1, Integer.parseInt(txt_produto_id.getText().trim()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (!rs.next()) {
                    IbrOptionpane.Show(null, "Produto não encontrado!");
                    return false;
                }
                double qnt = Numero(txt_produto_qnt.getText());
                // A blank price falls back to the registered sale price; for example, quantity 2
                // at 45.00 gives a row total of "90.00".
                double valor = txt_produto_valor.getText().trim().isEmpty() ? rs.getDouble(3) : Numero(txt_produto_valor.getText());
                if (qnt <= 0) {
                    IbrOptionpane.Show(null, "Informe a quantidade!");
                    return false;
                }
                ((DefaultTableModel) Table_Produtos.getModel()).addRow(new Object[]{rs.getString(1), rs.getString(2).trim(), Qnt(qnt), Valor(valor), Valor(qnt * valor), txt_produto_inf_add.getText().trim()});
                // The inputs are reset for the next part, with the quantity back to 1.
                txt_produto_id.setText("");
                txt_produto_qnt.setText("1");
                txt_produto_valor.setText("");
                txt_produto_inf_add.setText("");
                Total_Produtos();
                return true;
            }
        } catch (SQLException | NumberFormatException e) {
            IbrOptionpane.Show(null, "Informe o código, a quantidade e o valor do produto!");
            return false;
        }
    }

    public static boolean Adicionar_Servico() {
        try {
            String descricao = txt_servico_descricao.getText().trim();
            // The price may be blank or 0; only a description and a quantity above 0 are required.
            double qnt = Numero(txt_servico_qnt.getText());
            double valor = Numero(txt_servico_valor.getText());
            if (descricao.isEmpty() || qnt <= 0) {
                IbrOptionpane.Show(null, "Informe a descrição e a quantidade do serviço!");
                return false;
            }
            ((DefaultTableModel) Table_Servicos.getModel()).addRow(new Object[]{descricao, Qnt(qnt), Valor(valor), Valor(qnt * valor)});
            txt_servico_descricao.setText("");
            txt_servico_qnt.setText("1");
            txt_servico_valor.setText("");
            // Back to the header entry; the combo listener ignores index 0, so the just-cleared
            // fields stay empty.
            combo_servico.setSelectedIndex(0);
            Total_Servicos();
            return true;
        } catch (NumberFormatException e) {
            IbrOptionpane.Show(null, "Valor inválido!");
            return false;
        }
    }

    static boolean Adicionar_Forma_Pag() {
        try {
            // -1 when no payment form was loaded.
            if (combo_forma_pag.getSelectedIndex() < 0) {
                return false;
            }
            // A blank value takes the remaining balance: total 200.00 with 150.00 already entered
            // gives 50.00. Once payments cover the total, the result is 0 or below and is refused,
            // while a typed value is not checked against the total.
            double valor = txt_forma_valor.getText().trim().isEmpty()
                    ? Valor_Total() - Soma(Table_Formas_Pag, 2) : Numero(txt_forma_valor.getText());
            if (valor <= 0) {
                IbrOptionpane.Show(null, "Informe o valor do pagamento!");
                return false;
            }
            ((DefaultTableModel) Table_Formas_Pag.getModel()).addRow(new Object[]{FORMAS.get(combo_forma_pag.getSelectedIndex()), combo_forma_pag.getSelectedItem(), Valor(valor)});
            txt_forma_valor.setText("");
            return true;
        } catch (NumberFormatException e) {
            IbrOptionpane.Show(null, "Valor inválido!");
            return false;
        }
    }

    /** Entry of combo_responsavel whose VENDEDOR_ID is id (0 = none). */
    static void Seleciona_Responsavel(Integer id) {
        // A null id or an unknown id selects entry 0, "(nenhum)".
        int i = RESPONSAVEIS.indexOf(id);
        combo_responsavel.setSelectedIndex(i < 0 ? 0 : i);
    }

    /**
     * Stores the order: inserts ORDEM_SERVICO (or updates OS_ID) and rewrites its parts, services and
     * payment rows in one transaction. A closed order gets OS_DATA_ENCERRAMENTO. A quote-made order
     * sets the quote 'Finalizado' and reloads the quotes list. Returns the OS id, or null when
     * nothing was stored.
     */
    public static Integer Salvar() {
        // A client code and an equipment text are the only fields required.
        if (txt_cliente_id.getText().trim().isEmpty()) {
            IbrOptionpane.Show(null, "Informe o cliente da ordem de serviço!");
            return null;
        }
        if (txt_equipamento.getText().trim().isEmpty()) {
            IbrOptionpane.Show(null, "Informe o equipamento ou veículo!");
            return null;
        }
        double total;
        try {
            // Parsing any table row can throw here, which stops the save before the database is
            // touched.
            total = Valor_Total();
        } catch (NumberFormatException e) {
            IbrOptionpane.Show(null, "Valor inválido!");
            return null;
        }
        // Negative only when the discount exceeds parts plus services.
        if (total < 0) {
            IbrOptionpane.Show(null, "O desconto é maior que o valor da ordem!");
            return null;
        }
        String status = String.valueOf(combo_status.getSelectedItem());
        // Math.max maps a -1 selection to entry 0, which is null, so no responsible person is
        // stored.
        Integer responsavel = RESPONSAVEIS.get(Math.max(combo_responsavel.getSelectedIndex(), 0));
        Integer id = OS_ID;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Manual commit keeps the order row, its child rows and the quote update together; any
            // SQL or parse error inside rolls all of them back.
            conn.setAutoCommit(false);
            try {
                double comissao = 0;
                if (responsavel != null) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_COMISSAO from VENDEDORES where VENDEDOR_ID=?")) {
                        Pstmt.setInt(1, responsavel);
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            if (rs.next()) {
                                // Commission is the total times the seller's percentage: 200.00 at
                                // 5 gives 10.00; without a seller row it stays 0.
                                comissao = total * rs.getDouble(1) / 100;
                            }
                        }
                    }
                }
                String campos = "OS_CLIENTE_ID=?, OS_EQUIPAMENTO=?, OS_NUMERO_SERIE=?, OS_DEFEITO=?, OS_LAUDO=?, OS_OBSERVACOES=?, OS_RESPONSAVEL=?, OS_STATUS=?, OS_VALOR=?, OS_SETOR=?, OS_GARANTIA=?, "
                        + "OS_RELEVANCIA=?, OS_PLACA=?, OS_COMISSAO=?, OS_KM=?, OS_COR=?, OS_ANO=?, OS_DESCONTO=?, OS_DATA_ENCERRAMENTO=?, OS_HOSPEDAGEM_ID=?";
                // The insert passes 0 for OS_ID and reads the stored id from its returning clause.
                // It has two leading parameters (user, terminal) ahead of the same twenty fields
                // in the same order as campos, while the update binds the id last.
                String sql = id == null
                        ? "insert into ORDEM_SERVICO (OS_ID, OS_USER_ID, OS_TERMINAL, OS_CLIENTE_ID, OS_EQUIPAMENTO, OS_NUMERO_SERIE, OS_DEFEITO, OS_LAUDO, OS_OBSERVACOES, OS_RESPONSAVEL, OS_STATUS, OS_VALOR, OS_SETOR, OS_GARANTIA, "
                        + "OS_RELEVANCIA, OS_PLACA, OS_COMISSAO, OS_KM, OS_COR, OS_ANO, OS_DESCONTO, OS_DATA_ENCERRAMENTO, OS_HOSPEDAGEM_ID) values (0,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning OS_ID"
                        : "update ORDEM_SERVICO set " + campos + " where OS_ID=?";
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    // The running index keeps both statements in step; any field added must be
                    // added to campos, to the insert column list and to this sequence in the same
                    // position.
                    int p = 1;
                    if (id == null) {
                        Pstmt.setInt(p++, Class_Variaveis_Servicos.USER_ID);
                        if (Class_Variaveis_Servicos.SYSTEM_ID == null) {
                            Pstmt.setNull(p++, Types.CHAR);
                        } else {
                            Pstmt.setString(p++, Class_Variaveis_Servicos.SYSTEM_ID);
                        }
                    }
                    Pstmt.setInt(p++, Integer.parseInt(txt_cliente_id.getText().trim()));
                    Pstmt.setString(p++, txt_equipamento.getText().trim());
                    Pstmt.setString(p++, txt_numero_serie.getText().trim());
                    Pstmt.setString(p++, txt_defeito.getText().trim());
                    Pstmt.setString(p++, txt_laudo.getText().trim());
                    Pstmt.setString(p++, txt_observacoes.getText().trim());
                    if (responsavel == null) {
                        Pstmt.setNull(p++, Types.INTEGER);
                    } else {
                        Pstmt.setInt(p++, responsavel);
                    }
                    Pstmt.setString(p++, status);
                    Pstmt.setDouble(p++, total);
                    Pstmt.setString(p++, txt_setor.getText().trim());
                    Pstmt.setString(p++, txt_garantia.getText().trim());
                    Pstmt.setString(p++, txt_relevancia.getText().trim());
                    Pstmt.setString(p++, txt_placa.getText().replaceAll("[^A-Za-z0-9]", "").toUpperCase());
                    Pstmt.setDouble(p++, comissao);
                    Pstmt.setString(p++, txt_km.getText().trim());
                    Pstmt.setString(p++, txt_cor.getText().trim());
                    Pstmt.setString(p++, txt_ano.getText().trim());
                    Pstmt.setDouble(p++, Numero(txt_desconto.getText()));
                    // Each save with the closing status stamps the current time again; any other
                    // status writes NULL, clearing an earlier closing date.
                    if (status.equals(STATUS[STATUS.length - 1])) {
                        Pstmt.setTimestamp(p++, new Timestamp(System.currentTimeMillis()));
                    } else {
                        Pstmt.setNull(p++, Types.TIMESTAMP);
                    }
                    if (HOSPEDAGEM_ID == null) {
                        Pstmt.setNull(p++, Types.INTEGER);
                    } else {
                        Pstmt.setInt(p++, HOSPEDAGEM_ID);
                    }
                    if (id == null) {
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            // The returning clause yields one row holding the new order id.
                            rs.next();
                            id = rs.getInt(1);
                        }
                    } else {
                        Pstmt.setInt(p, id);
                        Pstmt.executeUpdate();
                        // On update, every part, service and payment row of the order is deleted
                        // and then re-inserted from the screen tables below; a new order has none
                        // to delete.
                        for (String tabela : new String[]{"ORDEM_SERVICO_PRODUTOS", "ORDEM_SERVICO_SERVICOS", "ORDEM_SERVICO_FORMAS_PAG"}) {
                            try (PreparedStatement Del = conn.prepareStatement("delete from " + tabela + " where OS_ID=?")) {
                                Del.setInt(1, id);
                                Del.executeUpdate();
                            }
                        }
                    }
                }
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into ORDEM_SERVICO_PRODUTOS (OS_ID, OS_PROD_ID, OS_PROD_QNT, OS_PROD_VALOR_UNI, OS_PROD_SUBTOTAL, OS_PROD_INF_ADD) values (?,?,?,?,?,?)")) {
                    for (int i = 0; i < Table_Produtos.getRowCount(); i++) {
                        Pstmt.setInt(1, id);
                        // The table cells hold formatted text, so codes are parsed with
                        // Integer.parseInt and amounts with Numero; a bad cell throws, and the
                        // transaction is rolled back.
                        Pstmt.setInt(2, Integer.parseInt(String.valueOf(Table_Produtos.getValueAt(i, 0)).trim()));
                        Pstmt.setDouble(3, Numero(Table_Produtos.getValueAt(i, 2)));
                        Pstmt.setDouble(4, Numero(Table_Produtos.getValueAt(i, 3)));
                        Pstmt.setDouble(5, Numero(Table_Produtos.getValueAt(i, 4)));
                        Object inf = Table_Produtos.getValueAt(i, 5);
                        Pstmt.setString(6, inf == null ? "" : String.valueOf(inf));
                        Pstmt.executeUpdate();
                    }
                }
                // 0 is passed for OS_SERVICO_ID; Class_Busca_Servico reads the services back
                // ordered by that column.
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into ORDEM_SERVICO_SERVICOS (OS_SERVICO_ID, OS_ID, OS_SERVICO_DESCR, OS_SERVICO_QNT, OS_SERVICO_VALOR, OS_SERVICO_SUBTOTAL) values (0,?,?,?,?,?)")) {
                    for (int i = 0; i < Table_Servicos.getRowCount(); i++) {
                        Pstmt.setInt(1, id);
                        Pstmt.setString(2, String.valueOf(Table_Servicos.getValueAt(i, 0)));
                        Pstmt.setDouble(3, Numero(Table_Servicos.getValueAt(i, 1)));
                        Pstmt.setDouble(4, Numero(Table_Servicos.getValueAt(i, 2)));
                        Pstmt.setDouble(5, Numero(Table_Servicos.getValueAt(i, 3)));
                        Pstmt.executeUpdate();
                    }
                }
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into ORDEM_SERVICO_FORMAS_PAG (OS_F_PAG_ID, OS_ID, OS_FORMA_PAG, OS_F_PAG_VALOR) values (0,?,?,?)")) {
                    for (int i = 0; i < Table_Formas_Pag.getRowCount(); i++) {
                        Pstmt.setInt(1, id);
                        // Column 0 may hold an Integer from FORMAS or from Class_Busca_Servico;
                        // String.valueOf reads either before parsing.
                        Pstmt.setInt(2, Integer.parseInt(String.valueOf(Table_Formas_Pag.getValueAt(i, 0))));
                        Pstmt.setDouble(3, Numero(Table_Formas_Pag.getValueAt(i, 2)));
                        Pstmt.executeUpdate();
                    }
                }
                // The quote is marked 'Finalizado' in the same transaction, so it changes only
                // when the order itself is stored.
                if (ORCAMENTO_ID != null) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("update ORCAMENTOS set ORCAMENTO_STATUS='Finalizado' where ORCAMENTO_ID=?")) {
                        Pstmt.setInt(1, ORCAMENTO_ID);
                        Pstmt.executeUpdate();
                    }
                }
                conn.commit();
            } catch (SQLException | NumberFormatException e) {
                // Rolls back, then rethrows to the outer catch, which logs the error, shows it and
                // returns null.
                conn.rollback();
                throw e;
            }
        } catch (SQLException | NumberFormatException e) {
            Class_Save_Erros.Save_Erros("SERVICOS", "INTERFACE_ORDEM_SERVICO", e.toString());
            IbrOptionpane.Show(null, e.toString());
            return null;
        }
        // Set only after the commit, so saving again from this frame updates this order instead of
        // inserting a second one.
        OS_ID = id;
        lbl_os.setText("Ordem de Serviço nº " + id);
        // The invoice choices are copied to Class_Variaveis_Servicos only for a stored order.
        Class_Variaveis_Servicos.OS_EMITE_NFCE = check_nfce.isSelected();
        Class_Variaveis_Servicos.OS_EMITE_NFE = check_nfe.isSelected();
        Class_Variaveis_Servicos.OS_EMITE_NFSE = check_nfse.isSelected();
        if (ORCAMENTO_ID != null) {
            // Cleared before the click, so a later save from this frame does not update the quote
            // again.
            ORCAMENTO_ID = null;
            Clicar(Class_Variaveis_Servicos.btn_finaliza_servico_orcamento);
        }
        return id;
    }
}
