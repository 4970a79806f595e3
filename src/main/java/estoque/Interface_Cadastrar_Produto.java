/*
 * Swing internal frame whose widgets are public static fields, created by initComponents and read
 * directly by Class_Salva_Cadastro_Produto through a static import. Each new frame reassigns them,
 * so one set of form state is shared. The constructor must run initComponents, then
 * Carregar_Combos, then Limpar, because the combos need their widgets and the defaults need the
 * combo items. Enter in the barcode field calls Buscar_Barras, which fills the form including the
 * product id. Salvar calls SAVE, which inserts when the id is empty and updates otherwise, and the
 * form is cleared on success. A focus listener keeps sale price and margin in step with the cost.
 */
package estoque;

// Register of finished products (PRODUTOS): new product, or an existing one loaded by its barcode
// (Enter in the barcode field) and saved again. Saved by Class_Salva_Cadastro_Produto.

import banco_de_dados.Class_Conexao;
import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;
import variaveis.Class_Variaveis_Plugins;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class Interface_Cadastrar_Produto extends javax.swing.JInternalFrame {

    /**
     * Photo of the product loaded by Buscar_Barras, kept so that SAVE can write it back when no
     * new file is chosen.
     */
    public static BufferedImage image;
    /**
     * Path of a file chosen with Escolher Foto. When set, it takes precedence over image in SAVE.
     */
    public static String local_image;
    public static JLabel label_img;
    public static JCheckBox chk_produto_ativo;
    /**
     * These combos hold "id - text" items from Class_Combos_Produto.Preencher, with an empty first
     * item that means no value.
     */
    public static JComboBox<String> txt_produto_grupo, txt_produto_subgrupo, txt_produto_unidade, txt_produto_cst, txt_produto_cfop,
            txt_produto_mod_icms, txt_produto_mod_icms_st, txt_produto_aliq_icms, txt_produto_aliq_icms_st, txt_produto_mod_pis,
            txt_produto_mod_cofins, txt_produto_mod_ipi;
    /**
     * Numeric fields use the documents from plugins, and their text is read back with
     * Class_Salva_Cadastro_Produto.Valor.
     */
    public static JTextField txt_produto_id, txt_produto_codigo, txt_produto_barras, txt_produto_descricao, txt_produto_marca,
            txt_produto_modelo, txt_produto_quantidade, txt_produto_estoque_min, txt_produto_ncm, txt_produto_cest, txt_produto_valor_mva,
            txt_produto_comissao, txt_produto_custo, txt_produto_margem_lucro, txt_produto_valor_venda, txt_produto_valor_venda_2,
            txt_produto_valor_venda_3, txt_produto_valor_venda_4, txt_produto_valor_venda_5, txt_produto_reducao_icms,
            txt_produto_reducao_icms_st, txt_produto_aliq_pis, txt_produto_aliq_pis_st, txt_produto_aliq_cofins,
            txt_produto_aliq_cofins_st, txt_produto_aliq_ipi, txt_produto_aliq_ipi_st, txt_produto_classe_ipi,
            txt_produto_codigo_enq_ipi, txt_produto_ourives, txt_produto_localizacao, txt_produto_aplicacao, txt_produto_inf_add;
    public static JButton btn_salvar;

    public Interface_Cadastrar_Produto() {
        setTitle("Cadastro de Produtos / Mercadorias");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        initComponents();
        // The combos are filled before Limpar selects their defaults, so these two calls cannot
        // swap places.
        Carregar_Combos();
        Limpar();
        pack();
    }

    /**
     * Field with the money document, used alike for prices, percentages and rates.
     */
    private static JTextField Dinheiro() {
        JTextField t = new JTextField();
        t.setDocument(new Class_Dinheiro_Document());
        return t;
    }

    /**
     * Adds a label and then its field, so each row of a four-column grid holds two label-field
     * pairs.
     */
    private static void Campo(JPanel p, String rotulo, JComponent c) {
        p.add(new JLabel(rotulo));
        p.add(c);
    }

    /**
     * Creates every static widget before any listener or Limpar touches them, lays out the four
     * tabs and attaches the listeners.
     */
    private void initComponents() {
        txt_produto_id = new JTextField();
        // The id is never typed. Only Buscar_Barras sets it, and it decides between insert and
        // update.
        txt_produto_id.setEditable(false);
        txt_produto_codigo = new JTextField();
        txt_produto_barras = new JTextField();
        txt_produto_descricao = new JTextField();
        txt_produto_marca = new JTextField();
        txt_produto_modelo = new JTextField();
        txt_produto_grupo = new JComboBox<>();
        txt_produto_subgrupo = new JComboBox<>();
        txt_produto_unidade = new JComboBox<>();
        txt_produto_quantidade = new JTextField();
        // The quantity fields get the quantity document; Buscar_Barras fills them with
        // CASAS_DECIMAIS_QNT decimal places.
        txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
        txt_produto_estoque_min = new JTextField();
        txt_produto_estoque_min.setDocument(new Class_Quantidade_Document());
        txt_produto_ncm = new JTextField();
        txt_produto_cest = new JTextField();
        txt_produto_cst = new JComboBox<>();
        txt_produto_cfop = new JComboBox<>();
        txt_produto_mod_icms = new JComboBox<>();
        txt_produto_mod_icms_st = new JComboBox<>();
        txt_produto_aliq_icms = new JComboBox<>();
        txt_produto_aliq_icms_st = new JComboBox<>();
        txt_produto_mod_pis = new JComboBox<>();
        txt_produto_mod_cofins = new JComboBox<>();
        txt_produto_mod_ipi = new JComboBox<>();
        // long item texts (CST, CFOP, tax modes) would widen every cell of the grids past the desktop
        for (JComboBox<String> c : java.util.List.of(txt_produto_grupo, txt_produto_subgrupo, txt_produto_unidade, txt_produto_cst, txt_produto_cfop,
                txt_produto_mod_icms, txt_produto_mod_icms_st, txt_produto_aliq_icms, txt_produto_aliq_icms_st, txt_produto_mod_pis, txt_produto_mod_cofins, txt_produto_mod_ipi)) {
            // A fixed prototype sizes every combo from this text instead of from its longest item.
            c.setPrototypeDisplayValue("000 - Tributada integral");
        }
        txt_produto_valor_mva = Dinheiro();
        txt_produto_comissao = Dinheiro();
        txt_produto_custo = Dinheiro();
        txt_produto_margem_lucro = Dinheiro();
        txt_produto_valor_venda = Dinheiro();
        txt_produto_valor_venda_2 = Dinheiro();
        txt_produto_valor_venda_3 = Dinheiro();
        txt_produto_valor_venda_4 = Dinheiro();
        txt_produto_valor_venda_5 = Dinheiro();
        txt_produto_reducao_icms = Dinheiro();
        txt_produto_reducao_icms_st = Dinheiro();
        txt_produto_aliq_pis = Dinheiro();
        txt_produto_aliq_pis_st = Dinheiro();
        txt_produto_aliq_cofins = Dinheiro();
        txt_produto_aliq_cofins_st = Dinheiro();
        txt_produto_aliq_ipi = Dinheiro();
        txt_produto_aliq_ipi_st = Dinheiro();
        txt_produto_classe_ipi = new JTextField();
        txt_produto_codigo_enq_ipi = new JTextField();
        txt_produto_ourives = Dinheiro();
        txt_produto_localizacao = new JTextField();
        txt_produto_aplicacao = new JTextField();
        txt_produto_inf_add = new JTextField();
        chk_produto_ativo = new JCheckBox("Ativo");
        label_img = new JLabel("Sem Foto", JLabel.CENTER);
        // The same 225x180 size into which SAVE scales a chosen photo.
        label_img.setPreferredSize(new java.awt.Dimension(225, 180));

        // GridLayout(0, 4) adds rows as needed, with four cells each.
        JPanel geral = new JPanel(new GridLayout(0, 4, 4, 4));
        Campo(geral, "ID", txt_produto_id);
        Campo(geral, "Código", txt_produto_codigo);
        Campo(geral, "Código de Barras (Enter busca)", txt_produto_barras);
        Campo(geral, "Descrição", txt_produto_descricao);
        Campo(geral, "Marca", txt_produto_marca);
        Campo(geral, "Modelo", txt_produto_modelo);
        Campo(geral, "Grupo", txt_produto_grupo);
        Campo(geral, "Sub-Grupo", txt_produto_subgrupo);
        Campo(geral, "Unidade", txt_produto_unidade);
        Campo(geral, "Estoque Inicial", txt_produto_quantidade);
        Campo(geral, "Estoque Mínimo", txt_produto_estoque_min);
        Campo(geral, "Localização", txt_produto_localizacao);
        Campo(geral, "Aplicação", txt_produto_aplicacao);
        Campo(geral, "", chk_produto_ativo);

        JPanel valores = new JPanel(new GridLayout(0, 4, 4, 4));
        Campo(valores, "Custo Atual", txt_produto_custo);
        Campo(valores, "Margem de Lucro %", txt_produto_margem_lucro);
        Campo(valores, "Valor Venda", txt_produto_valor_venda);
        Campo(valores, "Valor Venda 2", txt_produto_valor_venda_2);
        Campo(valores, "Valor Venda 3", txt_produto_valor_venda_3);
        Campo(valores, "Valor Venda 4", txt_produto_valor_venda_4);
        Campo(valores, "Valor Venda 5", txt_produto_valor_venda_5);
        Campo(valores, "Comissão %", txt_produto_comissao);
        Campo(valores, "Valor Ourives", txt_produto_ourives);

        JPanel fiscal = new JPanel(new GridLayout(0, 4, 4, 4));
        Campo(fiscal, "NCM", txt_produto_ncm);
        Campo(fiscal, "CEST", txt_produto_cest);
        Campo(fiscal, "CST", txt_produto_cst);
        Campo(fiscal, "CFOP", txt_produto_cfop);
        Campo(fiscal, "MVA %", txt_produto_valor_mva);
        Campo(fiscal, "Modalidade ICMS", txt_produto_mod_icms);
        Campo(fiscal, "Modalidade ICMS ST", txt_produto_mod_icms_st);
        Campo(fiscal, "Alíquota ICMS", txt_produto_aliq_icms);
        Campo(fiscal, "Alíquota ICMS ST", txt_produto_aliq_icms_st);
        Campo(fiscal, "Redução ICMS %", txt_produto_reducao_icms);
        Campo(fiscal, "Redução ICMS ST %", txt_produto_reducao_icms_st);
        Campo(fiscal, "Modalidade PIS", txt_produto_mod_pis);
        Campo(fiscal, "PIS %", txt_produto_aliq_pis);
        Campo(fiscal, "PIS ST %", txt_produto_aliq_pis_st);
        Campo(fiscal, "Modalidade COFINS", txt_produto_mod_cofins);
        Campo(fiscal, "COFINS %", txt_produto_aliq_cofins);
        Campo(fiscal, "COFINS ST %", txt_produto_aliq_cofins_st);
        Campo(fiscal, "Modalidade IPI", txt_produto_mod_ipi);
        Campo(fiscal, "IPI %", txt_produto_aliq_ipi);
        Campo(fiscal, "IPI ST %", txt_produto_aliq_ipi_st);
        Campo(fiscal, "Classe IPI", txt_produto_classe_ipi);
        Campo(fiscal, "Código Enquadramento IPI", txt_produto_codigo_enq_ipi);
        Campo(fiscal, "Inf. Adicionais", txt_produto_inf_add);

        JPanel foto = new JPanel(new BorderLayout());
        JButton btn_foto = new JButton("Escolher Foto");
        foto.add(label_img, BorderLayout.CENTER);
        foto.add(btn_foto, BorderLayout.SOUTH);

        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Dados Gerais", geral);
        abas.addTab("Valores", valores);
        abas.addTab("Tributação", fiscal);
        abas.addTab("Foto", foto);

        btn_salvar = new JButton("Salvar");
        JButton btn_novo = new JButton("Novo");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_novo);
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(abas, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        // Choosing a group reloads the subgroup combo with that group's subgroups, and the empty
        // item clears it. Because Preencher replaces the items, any subgroup chosen before is
        // lost.
        txt_produto_grupo.addActionListener(e -> {
            Integer grupo = Class_Combos_Produto.Id(txt_produto_grupo);
            if (grupo != null) {
                Class_Combos_Produto.Preencher(txt_produto_subgrupo, "select PRODUTO_SUBGRUPO_ID, PRODUTO_SUBGRUPO_DESCR from PRODUTOS_SUBGRUPOS where PRODUTO_GRUPO_ID=" + grupo);
            } else {
                txt_produto_subgrupo.removeAllItems();
            }
        });
        // Enter in the barcode field: a known barcode loads that product. An unknown one keeps the
        // typed barcode and moves focus to the description to start a new product.
        txt_produto_barras.addActionListener(e -> {
            if (!txt_produto_barras.getText().trim().isEmpty() && !Buscar_Barras(txt_produto_barras.getText().trim())) {
                txt_produto_descricao.grabFocus();
            }
        });
        // One listener serves cost, margin and sale price. Leaving the sale price recomputes the
        // margin. Leaving cost or margin recomputes the sale price, but only when a margin has
        // been typed. For example, cost 10,00 and margin 35,00 set the sale price text to the
        // digits of 13.50, "1350".
        FocusAdapter margem = new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                double custo = Class_Salva_Cadastro_Produto.Valor(txt_produto_custo);
                if (e.getSource() == txt_produto_valor_venda) {
                    txt_produto_margem_lucro.setText(Class_Salva_Cadastro_Produto.Digitos(Class_Salva_Cadastro_Produto.Margem(custo, Class_Salva_Cadastro_Produto.Valor(txt_produto_valor_venda)), 2));
                } else if (!txt_produto_margem_lucro.getText().trim().isEmpty()) {
                    txt_produto_valor_venda.setText(Class_Salva_Cadastro_Produto.Digitos(Class_Salva_Cadastro_Produto.Valor_Venda(custo, Class_Salva_Cadastro_Produto.Valor(txt_produto_margem_lucro)), 2));
                }
            }
        };
        txt_produto_custo.addFocusListener(margem);
        txt_produto_margem_lucro.addFocusListener(margem);
        txt_produto_valor_venda.addFocusListener(margem);
        // Only the path is stored here; the label shows a scaled preview, and the file is read
        // again and converted when SAVE runs.
        btn_foto.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                local_image = chooser.getSelectedFile().getAbsolutePath();
                label_img.setText("");
                label_img.setIcon(new ImageIcon(new ImageIcon(local_image).getImage().getScaledInstance(225, 180, Image.SCALE_SMOOTH)));
            }
        });
        // Novo only clears the form, dropping any loaded id so that the next save inserts.
        btn_novo.addActionListener(e -> Limpar());
        btn_salvar.addActionListener(e -> {
            // Captured before SAVE to choose between the inserted and updated messages, because a
            // successful save is followed by Limpar.
            boolean novo = txt_produto_id.getText().trim().isEmpty();
            Integer id = Class_Salva_Cadastro_Produto.SAVE();
            // SAVE returns 0 on any refusal or error, and the form stays filled so the user can
            // correct it.
            if (id > 0) {
                JOptionPane.showMessageDialog(this, novo ? "Produto cadastrado com sucesso! ID " + id : "Produto atualizado com sucesso!");
                Limpar();
            }
        });
    }

    /** Fills the combos of groups, units, CST, CFOP, tax models and ICMS aliquotas. */
    protected static void Carregar_Combos() {
        // Each query returns the id first and the text second, as Preencher expects. For CST, CFOP
        // and the tax modes, the text joins a code and a description.
        Class_Combos_Produto.Preencher(txt_produto_grupo, "select PRODUTO_GRUPO_ID, PRODUTO_GRUPO_DESCR from PRODUTOS_GRUPOS order by PRODUTO_GRUPO_DESCR");
        Class_Combos_Produto.Preencher(txt_produto_unidade, "select PRODUTO_UN_ID, PRODUTO_UN_SIGLA from PRODUTOS_UNIDADES order by PRODUTO_UN_SIGLA");
        Class_Combos_Produto.Preencher(txt_produto_cst, "select PRODUTO_CST_ID, PRODUTO_CST_VALOR || ' ' || PRODUTO_CST_DESCR from PRODUTOS_CST order by PRODUTO_CST_ID");
        Class_Combos_Produto.Preencher(txt_produto_cfop, "select PRODUTO_CFOP_ID, PRODUTO_CFOP_VALOR || ' ' || PRODUTO_CFOP_DESCR from PRODUTOS_CFOP order by PRODUTO_CFOP_ID");
        Class_Combos_Produto.Preencher(txt_produto_mod_icms, "select PRODUTO_MOD_ICMS_ID, PRODUTO_MOD_ICMS_VALOR || ' ' || PRODUTO_MOD_ICMS_DESCR from PRODUTOS_MOD_ICMS order by PRODUTO_MOD_ICMS_ID");
        Class_Combos_Produto.Preencher(txt_produto_mod_icms_st, "select PRODUTO_MOD_ICMSST_ID, PRODUTO_MOD_ICMSST_VALOR || ' ' || PRODUTO_MOD_ICMSST_DESCR from PRODUTOS_MOD_ICMSST order by PRODUTO_MOD_ICMSST_ID");
        Class_Combos_Produto.Preencher(txt_produto_mod_pis, "select PRODUTO_MOD_PIS_ID, PRODUTO_MOD_PIS_VALOR || ' ' || PRODUTO_MOD_PIS_DESCR from PRODUTOS_MOD_PIS order by PRODUTO_MOD_PIS_ID");
        Class_Combos_Produto.Preencher(txt_produto_mod_cofins, "select PRODUTO_MOD_COFINS_ID, PRODUTO_MOD_COFINS_VALOR || ' ' || PRODUTO_MOD_COFINS_DESCR from PRODUTOS_MOD_COFINS order by PRODUTO_MOD_COFINS_ID");
        Class_Combos_Produto.Preencher(txt_produto_mod_ipi, "select PRODUTO_MOD_IPI_ID, PRODUTO_MOD_IPI_VALOR || ' ' || PRODUTO_MOD_IPI_DESCR from PRODUTOS_MOD_IPI order by PRODUTO_MOD_IPI_ID");
        // Both ICMS combos share the same aliquota list; Limpar then picks their "FF" item.
        Class_Combos_Produto.Preencher(txt_produto_aliq_icms, "select PRODUTO_ALIQ_ID, PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS order by PRODUTO_ALIQ_ID");
        Class_Combos_Produto.Preencher(txt_produto_aliq_icms_st, "select PRODUTO_ALIQ_ID, PRODUTO_ALIQ_VALOR from PRODUTOS_ALIQUOTAS order by PRODUTO_ALIQ_ID");
    }

    /** Empties the form for a new product (ICMS aliquotas on "FF", active). */
    protected static void Limpar() {
        // Clears each text field, including the id, so the next save inserts.
        for (JTextField t : new JTextField[]{txt_produto_id, txt_produto_codigo, txt_produto_barras, txt_produto_descricao, txt_produto_marca,
            txt_produto_modelo, txt_produto_quantidade, txt_produto_estoque_min, txt_produto_ncm, txt_produto_cest, txt_produto_valor_mva,
            txt_produto_comissao, txt_produto_custo, txt_produto_margem_lucro, txt_produto_valor_venda, txt_produto_valor_venda_2,
            txt_produto_valor_venda_3, txt_produto_valor_venda_4, txt_produto_valor_venda_5, txt_produto_reducao_icms,
            txt_produto_reducao_icms_st, txt_produto_aliq_pis, txt_produto_aliq_pis_st, txt_produto_aliq_cofins,
            txt_produto_aliq_cofins_st, txt_produto_aliq_ipi, txt_produto_aliq_ipi_st, txt_produto_classe_ipi,
            txt_produto_codigo_enq_ipi, txt_produto_ourives, txt_produto_localizacao, txt_produto_aplicacao, txt_produto_inf_add}) {
            t.setText("");
        }
        // Selects the empty first item of these combos, when they have items, meaning no value.
        for (JComboBox<?> c : new JComboBox<?>[]{txt_produto_grupo, txt_produto_unidade, txt_produto_cst, txt_produto_cfop, txt_produto_mod_icms,
            txt_produto_mod_icms_st, txt_produto_mod_pis, txt_produto_mod_cofins, txt_produto_mod_ipi}) {
            if (c.getItemCount() > 0) {
                c.setSelectedIndex(0);
            }
        }
        // The ICMS aliquota combos default to the item whose text ends in " - FF" instead of the
        // empty item.
        Aliquota_FF(txt_produto_aliq_icms);
        Aliquota_FF(txt_produto_aliq_icms_st);
        chk_produto_ativo.setSelected(true);
        // Re-enables the opening stock. Buscar_Barras disables it for an existing product because
        // the update does not write stock.
        txt_produto_quantidade.setEnabled(true);
        // Forgets both the loaded and the chosen photo, so a new product starts without one.
        image = null;
        local_image = null;
        label_img.setIcon(null);
        label_img.setText("Sem Foto");
    }

    private static void Aliquota_FF(JComboBox<String> combo) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            // Matches on the text after the id. When no item matches, the current selection stays.
            if (combo.getItemAt(i).endsWith(" - FF")) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /** Loads the product with this barcode into the form for editing; false when there is none. */
    protected static boolean Buscar_Barras(String barras) {
        // Selects all columns so they can be read by name. When several products share the
        // barcode, only the first row returned is loaded.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS where PRODUTO_BARRAS=?")) {
            Pstmt.setString(1, barras);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (!rs.next()) {
                    return false;
                }
                // Clears first so that nothing from an earlier product remains in fields this row
                // does not set.
                Limpar();
                // Setting the id turns the next save into an update of this product.
                txt_produto_id.setText(rs.getString("PRODUTO_ID"));
                txt_produto_codigo.setText(rs.getString("PRODUTO_CODIGO"));
                txt_produto_barras.setText(rs.getString("PRODUTO_BARRAS"));
                txt_produto_descricao.setText(rs.getString("PRODUTO_DESCRICAO"));
                txt_produto_marca.setText(rs.getString("PRODUTO_MARCA"));
                txt_produto_modelo.setText(rs.getString("PRODUTO_MODELO"));
                // The group is selected before the subgroup because selecting a group refills the
                // subgroup combo through its listener, replacing any subgroup selection.
                Class_Combos_Produto.Selecionar(txt_produto_grupo, rs.getObject("PRODUTO_GRUPO"));
                Class_Combos_Produto.Selecionar(txt_produto_subgrupo, rs.getObject("PRODUTO_SUBGRUPO"));
                Class_Combos_Produto.Selecionar(txt_produto_unidade, rs.getObject("PRODUTO_UND"));
                // Quantities use the configured number of decimal places and money fields use two,
                // both written as digit strings by Digitos.
                int q = Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT;
                txt_produto_quantidade.setText(Class_Salva_Cadastro_Produto.Digitos(rs.getDouble("PRODUTO_ESTOQUE"), q));
                // The stock of an existing product cannot be edited here, since the update in SAVE
                // does not write PRODUTO_ESTOQUE.
                txt_produto_quantidade.setEnabled(false);
                txt_produto_estoque_min.setText(Class_Salva_Cadastro_Produto.Digitos(rs.getDouble("PRODUTO_ESTOQUE_MIN"), q));
                // NCM and CEST may be null in the table; Objects.toString turns null into an empty
                // field before trim.
                txt_produto_ncm.setText(java.util.Objects.toString(rs.getString("PRODUTO_NCM"), "").trim());
                txt_produto_cest.setText(java.util.Objects.toString(rs.getString("PRODUTO_CEST"), "").trim());
                Class_Combos_Produto.Selecionar(txt_produto_cst, rs.getObject("PRODUTO_CST"));
                Class_Combos_Produto.Selecionar(txt_produto_cfop, rs.getObject("PRODUTO_CFOP"));
                Class_Combos_Produto.Selecionar(txt_produto_mod_icms, rs.getObject("PRODUTO_MOD_ICMS"));
                Class_Combos_Produto.Selecionar(txt_produto_mod_icms_st, rs.getObject("PRODUTO_MOD_ICMSST"));
                Class_Combos_Produto.Selecionar(txt_produto_aliq_icms, rs.getObject("PRODUTO_ALIQ_ICMS"));
                Class_Combos_Produto.Selecionar(txt_produto_aliq_icms_st, rs.getObject("PRODUTO_ALIQ_ICMSST"));
                Class_Combos_Produto.Selecionar(txt_produto_mod_pis, rs.getObject("PRODUTO_MOD_PIS"));
                Class_Combos_Produto.Selecionar(txt_produto_mod_cofins, rs.getObject("PRODUTO_MOD_COFINS"));
                Class_Combos_Produto.Selecionar(txt_produto_mod_ipi, rs.getObject("PRODUTO_MOD_IPI"));
                // Column names paired by index with the fields in campos, so both arrays must keep
                // the same order and length.
                String[][] dinheiro = {{"PRODUTO_MVA"}, {"PRODUTO_COMISSAO"}, {"PRODUTO_CUSTO_ATUAL"}, {"PRODUTO_VAL_VENDA"}, {"PRODUTO_VAL_VENDA_2"},
                    {"PRODUTO_VAL_VENDA_3"}, {"PRODUTO_VAL_VENDA_4"}, {"PRODUTO_VAL_VENDA_5"}, {"PRODUTO_RED_ICMS"}, {"PRODUTO_RED_ICMSST"},
                    {"PRODUTO_ALIQ_PIS"}, {"PRODUTO_ALIQ_PISST"}, {"PRODUTO_ALIQ_COFINS"}, {"PRODUTO_ALIQ_COFINSST"}, {"PRODUTO_ALIQ_IPI"},
                    {"PRODUTO_ALIQ_IPIST"}, {"PRODUTO_OURIVES"}};
                JTextField[] campos = {txt_produto_valor_mva, txt_produto_comissao, txt_produto_custo, txt_produto_valor_venda, txt_produto_valor_venda_2,
                    txt_produto_valor_venda_3, txt_produto_valor_venda_4, txt_produto_valor_venda_5, txt_produto_reducao_icms, txt_produto_reducao_icms_st,
                    txt_produto_aliq_pis, txt_produto_aliq_pis_st, txt_produto_aliq_cofins, txt_produto_aliq_cofins_st, txt_produto_aliq_ipi,
                    txt_produto_aliq_ipi_st, txt_produto_ourives};
                for (int i = 0; i < campos.length; i++) {
                    campos[i].setText(Class_Salva_Cadastro_Produto.Digitos(rs.getDouble(dinheiro[i][0]), 2));
                }
                // The margin is not stored; it is derived from the saved cost and the first sale
                // price, for example 10.00 and 13.50 give 35.0, shown as "3500".
                txt_produto_margem_lucro.setText(Class_Salva_Cadastro_Produto.Digitos(Class_Salva_Cadastro_Produto.Margem(rs.getDouble("PRODUTO_CUSTO_ATUAL"), rs.getDouble("PRODUTO_VAL_VENDA")), 2));
                // These columns may be null, and setText(null) leaves a plain text field empty.
                txt_produto_classe_ipi.setText(rs.getString("PRODUTO_CLASSE_IPI"));
                txt_produto_codigo_enq_ipi.setText(rs.getString("PRODUTO_CODIGO_IPI"));
                txt_produto_inf_add.setText(rs.getString("PRODUTO_INF_ADD"));
                txt_produto_localizacao.setText(rs.getString("PRODUTO_LOCALIZACAO"));
                txt_produto_aplicacao.setText(rs.getString("PRODUTO_APLICACAO"));
                // Any value other than "N", including null, shows the product as active.
                chk_produto_ativo.setSelected(!"N".equals(rs.getString("PRODUTO_ATIVO")));
                // A stored photo is decoded into image so that SAVE can write it back. If ImageIO
                // cannot read it, image stays null and the label keeps "Sem Foto".
                java.sql.Blob foto = rs.getBlob("PRODUTO_FOTO");
                if (foto != null) {
                    image = ImageIO.read(foto.getBinaryStream());
                    if (image != null) {
                        label_img.setText("");
                        label_img.setIcon(new ImageIcon(image));
                    }
                }
                return true;
            }
        } catch (Exception e) {
            // Errors are shown and reported as not found, so the barcode listener then moves focus
            // to the description.
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
    }
}
