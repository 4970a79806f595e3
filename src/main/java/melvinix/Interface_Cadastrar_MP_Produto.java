/*
 * A form for registering a raw material, whose widgets are public static fields that other classes
 * fill and read by name. The constructor builds every widget first, then calls the loader classes
 * and Class_Seleciona_Combo_Box to fill the combos. It clears the form through
 * Class_Limpar_Campos_Cadastro_Produto and then packs it. That order matters, because the loaders
 * write into static combos that must already exist. The group, sub-group and unit combos copy the
 * id of their selected item into text fields that are never placed on screen. Salvar requires the
 * description and the unit id before handing everything to Class_Salva_Cadastro_MP_Produtos.SAVE.
 */
package melvinix;

// Register of a raw material (PRODUTOS_MAT_PRIMA): the form whose static fields the melvinix save set
// (Class_Salva_Cadastro_MP_Produtos, Class_Limpar_Campos_Cadastro_Produto, Class_*_MP_Cadastro) reads.

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class Interface_Cadastrar_MP_Produto extends javax.swing.JInternalFrame {

    public static BufferedImage image;
    /**
     * This holds the absolute path of the photo picked with Escolher Foto.
     */
    public static String local_image;
    /**
     * This label shows the "Sem Foto" text until a photo is chosen, and then the scaled photo.
     */
    public static JLabel label_img;
    /**
     * The combos are public and static so the loader and save classes can reach them without a
     * reference to this frame. They always point to the widgets of the form constructed last.
     */
    public static JComboBox<String> txt_produto_cfop, txt_produto_cst, txt_produto_grupo, txt_produto_subgrupo, txt_produto_unidade, txt_produto_mod_icms, txt_produto_mod_icms_st, txt_produto_mod_pis, txt_produto_mod_cofins, txt_produto_mod_ipi, txt_produto_origem;
    /**
     * txt_produto_grupo_id, txt_produto_subgrupo_id and txt_produto_unidade_id hold ids written by
     * the combo listeners. They are never added to a panel.
     */
    public static JTextField txt_produto_codigo, txt_produto_barras, txt_produto_descricao, txt_produto_marca, txt_produto_modelo, txt_produto_quantidade, txt_produto_ncm, txt_produto_cest, txt_produto_codigo_comb, txt_produto_custo_unitario, txt_produto_margem_lucro, txt_produto_valor_venda, txt_produto_valor_venda_2, txt_produto_valor_venda_3, txt_produto_valor_venda_4, txt_produto_valor_venda_5, txt_produto_comissao, txt_produto_valor_mva, txt_produto_aliq_icms, txt_produto_aliq_icms_st, txt_produto_reducao_icms, txt_produto_reducao_icms_st, txt_produto_bc_icms, txt_produto_bc_icms_st, txt_produto_valor_icms, txt_produto_valor_icms_st, txt_produto_valor_icms_deson, txt_produto_aliq_pis, txt_produto_aliq_pis_st, txt_produto_bc_pis, txt_produto_bc_pis_st, txt_produto_valor_pis, txt_produto_valor_pis_st, txt_produto_aliq_cofins, txt_produto_aliq_cofins_st, txt_produto_bc_cofins, txt_produto_bc_cofins_st, txt_produto_valor_cofins, txt_produto_valor_cofins_st, txt_produto_aliq_ipi, txt_produto_aliq_ipi_st, txt_produto_bc_ipi, txt_produto_bc_ipi_st, txt_produto_valor_ipi, txt_produto_valor_ipi_st, txt_produto_classe_ipi, txt_produto_codigo_enq_ipi, txt_produto_valor_ii, txt_produto_valor_frete, txt_produto_valor_seguro, txt_produto_valor_desconto, txt_produto_valor_outras_desp, txt_produto_valor_tributos, txt_produto_inf_add, txt_produto_grupo_id, txt_produto_subgrupo_id, txt_produto_unidade_id;

    public Interface_Cadastrar_MP_Produto() {
        setTitle("Cadastro de Matéria Prima");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        // initComponents must run first, because every call below works on the static widgets it
        // creates.
        initComponents();
        Class_CFOP_MP_Cadastro.CFOP();
        Class_CST_MP_Cadastro.CST();
        Class_MOD_ICMS_MP_Cadastro.MOD_ICMS();
        Class_MOD_ICMS_ST_MP_Cadastro.MOD_ICMS_ST();
        Class_MOD_PIS_MP_Cadastro.MOD_PIS();
        Class_MOD_COFINS_MP_Cadastro.MOD_COFINS();
        Class_MOD_IPI_MP_Cadastro.MOD_IPI();
        // The listeners set in initComponents are already attached. Any selection change made
        // while this combo is filled therefore also updates txt_produto_grupo_id and reloads the
        // sub-groups.
        Class_Seleciona_Combo_Box.ComboBoxGrupoAdd(txt_produto_grupo);
        Class_Seleciona_Combo_Box.ComboBoxUnidadeAdd(txt_produto_unidade);
        // Clearing runs after all the loaders, so it is the last write to the fields before the
        // form appears.
        Class_Limpar_Campos_Cadastro_Produto.Limpar_Campos_Produto_MP();
        // pack sizes the frame from the preferred sizes of the tab panels and the photo label.
        pack();
    }

    /**
     * Each call takes two cells, the label first and then the component. In the four-column grids
     * below, each row therefore holds two pairs, in call order: Código fills cells 0 and 1, and
     * Código de Barras fills cells 2 and 3.
     */
    private static void Campo(JPanel p, String rotulo, JComponent c) {
        p.add(new JLabel(rotulo));
        p.add(c);
    }

    private void initComponents() {
        txt_produto_cfop = new JComboBox<>();
        txt_produto_cst = new JComboBox<>();
        txt_produto_grupo = new JComboBox<>();
        txt_produto_subgrupo = new JComboBox<>();
        txt_produto_unidade = new JComboBox<>();
        txt_produto_mod_icms = new JComboBox<>();
        txt_produto_mod_icms_st = new JComboBox<>();
        txt_produto_mod_pis = new JComboBox<>();
        txt_produto_mod_cofins = new JComboBox<>();
        txt_produto_mod_ipi = new JComboBox<>();
        txt_produto_origem = new JComboBox<>();
        // long item texts (CST, CFOP, tax modes) would widen every cell of the grids past the desktop
        for (JComboBox<String> c : java.util.List.of(txt_produto_cfop, txt_produto_cst, txt_produto_grupo, txt_produto_subgrupo, txt_produto_unidade, txt_produto_mod_icms,
                txt_produto_mod_icms_st, txt_produto_mod_pis, txt_produto_mod_cofins, txt_produto_mod_ipi, txt_produto_origem)) {
            // The preferred width comes from measuring this one text rather than the items, so it
            // stays fixed however many items the loaders add.
            c.setPrototypeDisplayValue("000 - Tributada integral");
        }
        txt_produto_codigo = new JTextField();
        txt_produto_barras = new JTextField();
        txt_produto_descricao = new JTextField();
        txt_produto_marca = new JTextField();
        txt_produto_modelo = new JTextField();
        txt_produto_quantidade = new JTextField();
        txt_produto_ncm = new JTextField();
        txt_produto_cest = new JTextField();
        txt_produto_codigo_comb = new JTextField();
        txt_produto_custo_unitario = new JTextField();
        txt_produto_margem_lucro = new JTextField();
        txt_produto_valor_venda = new JTextField();
        txt_produto_valor_venda_2 = new JTextField();
        txt_produto_valor_venda_3 = new JTextField();
        txt_produto_valor_venda_4 = new JTextField();
        txt_produto_valor_venda_5 = new JTextField();
        txt_produto_comissao = new JTextField();
        txt_produto_valor_mva = new JTextField();
        txt_produto_aliq_icms = new JTextField();
        txt_produto_aliq_icms_st = new JTextField();
        txt_produto_reducao_icms = new JTextField();
        txt_produto_reducao_icms_st = new JTextField();
        txt_produto_bc_icms = new JTextField();
        txt_produto_bc_icms_st = new JTextField();
        txt_produto_valor_icms = new JTextField();
        txt_produto_valor_icms_st = new JTextField();
        txt_produto_valor_icms_deson = new JTextField();
        txt_produto_aliq_pis = new JTextField();
        txt_produto_aliq_pis_st = new JTextField();
        txt_produto_bc_pis = new JTextField();
        txt_produto_bc_pis_st = new JTextField();
        txt_produto_valor_pis = new JTextField();
        txt_produto_valor_pis_st = new JTextField();
        txt_produto_aliq_cofins = new JTextField();
        txt_produto_aliq_cofins_st = new JTextField();
        txt_produto_bc_cofins = new JTextField();
        txt_produto_bc_cofins_st = new JTextField();
        txt_produto_valor_cofins = new JTextField();
        txt_produto_valor_cofins_st = new JTextField();
        txt_produto_aliq_ipi = new JTextField();
        txt_produto_aliq_ipi_st = new JTextField();
        txt_produto_bc_ipi = new JTextField();
        txt_produto_bc_ipi_st = new JTextField();
        txt_produto_valor_ipi = new JTextField();
        txt_produto_valor_ipi_st = new JTextField();
        txt_produto_classe_ipi = new JTextField();
        txt_produto_codigo_enq_ipi = new JTextField();
        txt_produto_valor_ii = new JTextField();
        txt_produto_valor_frete = new JTextField();
        txt_produto_valor_seguro = new JTextField();
        txt_produto_valor_desconto = new JTextField();
        txt_produto_valor_outras_desp = new JTextField();
        txt_produto_valor_tributos = new JTextField();
        txt_produto_inf_add = new JTextField();
        txt_produto_grupo_id = new JTextField();
        txt_produto_subgrupo_id = new JTextField();
        txt_produto_unidade_id = new JTextField();
        // Origem is the one combo filled here with fixed entries. Adding to an empty combo selects
        // the first item, so "0 - Nacional" is the starting choice.
        txt_produto_origem.addItem("0 - Nacional");
        txt_produto_origem.addItem("1 - Estrangeira - Importação direta");
        txt_produto_origem.addItem("2 - Estrangeira - Adquirida no mercado interno");
        // 225x180 matches the size photos are scaled to in the Escolher Foto handler, so the label
        // keeps its size after a photo is loaded.
        label_img = new JLabel("Sem Foto", JLabel.CENTER);
        label_img.setPreferredSize(new java.awt.Dimension(225, 180));
        // Zero rows lets the grid grow as needed, and four columns hold two label/field pairs per
        // row. The 18 pairs on geral make 9 rows.
        JPanel geral = new JPanel(new GridLayout(0, 4, 4, 4));
        JPanel fiscal = new JPanel(new GridLayout(0, 4, 4, 4));
        Campo(geral, "Código", txt_produto_codigo);
        Campo(geral, "Código de Barras", txt_produto_barras);
        Campo(geral, "Descrição", txt_produto_descricao);
        Campo(geral, "Marca", txt_produto_marca);
        Campo(geral, "Modelo", txt_produto_modelo);
        Campo(geral, "Grupo", txt_produto_grupo);
        Campo(geral, "Sub-Grupo", txt_produto_subgrupo);
        Campo(geral, "Unidade", txt_produto_unidade);
        Campo(geral, "Estoque Inicial", txt_produto_quantidade);
        Campo(geral, "Custo Unitário", txt_produto_custo_unitario);
        Campo(geral, "Margem de Lucro %", txt_produto_margem_lucro);
        Campo(geral, "Valor Venda", txt_produto_valor_venda);
        Campo(geral, "Valor Venda 2", txt_produto_valor_venda_2);
        Campo(geral, "Valor Venda 3", txt_produto_valor_venda_3);
        Campo(geral, "Valor Venda 4", txt_produto_valor_venda_4);
        Campo(geral, "Valor Venda 5", txt_produto_valor_venda_5);
        Campo(geral, "Comissão %", txt_produto_comissao);
        Campo(geral, "Inf. Adicionais", txt_produto_inf_add);
        Campo(fiscal, "NCM", txt_produto_ncm);
        Campo(fiscal, "CEST", txt_produto_cest);
        Campo(fiscal, "CST", txt_produto_cst);
        Campo(fiscal, "CFOP", txt_produto_cfop);
        Campo(fiscal, "Origem", txt_produto_origem);
        Campo(fiscal, "Código Combustível", txt_produto_codigo_comb);
        Campo(fiscal, "Modalidade ICMS", txt_produto_mod_icms);
        Campo(fiscal, "Modalidade ICMS ST", txt_produto_mod_icms_st);
        Campo(fiscal, "MVA %", txt_produto_valor_mva);
        Campo(fiscal, "ICMS %", txt_produto_aliq_icms);
        Campo(fiscal, "ICMS ST %", txt_produto_aliq_icms_st);
        Campo(fiscal, "Redução ICMS %", txt_produto_reducao_icms);
        Campo(fiscal, "Redução ICMS ST %", txt_produto_reducao_icms_st);
        Campo(fiscal, "BC ICMS", txt_produto_bc_icms);
        Campo(fiscal, "BC ICMS ST", txt_produto_bc_icms_st);
        Campo(fiscal, "Valor ICMS", txt_produto_valor_icms);
        Campo(fiscal, "Valor ICMS ST", txt_produto_valor_icms_st);
        Campo(fiscal, "ICMS Desonerado", txt_produto_valor_icms_deson);
        Campo(fiscal, "PIS %", txt_produto_aliq_pis);
        Campo(fiscal, "PIS ST %", txt_produto_aliq_pis_st);
        Campo(fiscal, "BC PIS", txt_produto_bc_pis);
        Campo(fiscal, "BC PIS ST", txt_produto_bc_pis_st);
        Campo(fiscal, "Valor PIS", txt_produto_valor_pis);
        Campo(fiscal, "Valor PIS ST", txt_produto_valor_pis_st);
        Campo(fiscal, "COFINS %", txt_produto_aliq_cofins);
        Campo(fiscal, "COFINS ST %", txt_produto_aliq_cofins_st);
        Campo(fiscal, "BC COFINS", txt_produto_bc_cofins);
        Campo(fiscal, "BC COFINS ST", txt_produto_bc_cofins_st);
        Campo(fiscal, "Valor COFINS", txt_produto_valor_cofins);
        Campo(fiscal, "Valor COFINS ST", txt_produto_valor_cofins_st);
        Campo(fiscal, "IPI %", txt_produto_aliq_ipi);
        Campo(fiscal, "IPI ST %", txt_produto_aliq_ipi_st);
        Campo(fiscal, "BC IPI", txt_produto_bc_ipi);
        Campo(fiscal, "BC IPI ST", txt_produto_bc_ipi_st);
        Campo(fiscal, "Valor IPI", txt_produto_valor_ipi);
        Campo(fiscal, "Valor IPI ST", txt_produto_valor_ipi_st);
        Campo(fiscal, "Classe IPI", txt_produto_classe_ipi);
        Campo(fiscal, "Código Enquadramento IPI", txt_produto_codigo_enq_ipi);
        Campo(fiscal, "Valor II", txt_produto_valor_ii);
        Campo(fiscal, "Frete", txt_produto_valor_frete);
        Campo(fiscal, "Seguro", txt_produto_valor_seguro);
        Campo(fiscal, "Desconto", txt_produto_valor_desconto);
        Campo(fiscal, "Outras Despesas", txt_produto_valor_outras_desp);
        Campo(fiscal, "Valor Tributos", txt_produto_valor_tributos);
        JPanel foto = new JPanel(new BorderLayout());
        JButton btn_foto = new JButton("Escolher Foto");
        foto.add(label_img, BorderLayout.CENTER);
        foto.add(btn_foto, BorderLayout.SOUTH);
        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Dados Gerais", geral);
        // Only the fiscal panel scrolls. Its 44 pairs make 22 rows, which are taller than the
        // other tabs.
        abas.addTab("Tributação", new JScrollPane(fiscal));
        abas.addTab("Foto", foto);
        JButton btn_salvar = new JButton("Salvar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(abas, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        // The group id is written first, and then the sub-groups are reloaded with it, because
        // ComboBoxSubGrupoAdd receives txt_produto_grupo_id.
        txt_produto_grupo.addActionListener(e -> {
            Class_Seleciona_Combo_Box.ComboBoxGrupo(txt_produto_grupo_id, String.valueOf(txt_produto_grupo.getSelectedItem()));
            Class_Seleciona_Combo_Box.ComboBoxSubGrupoAdd(txt_produto_subgrupo, txt_produto_grupo_id);
        });
        // This handler also runs when the sub-group combo's selection changes during a reload
        // triggered by a group change.
        txt_produto_subgrupo.addActionListener(e -> Class_Seleciona_Combo_Box.ComboBoxSubGrupo(txt_produto_subgrupo_id, String.valueOf(txt_produto_subgrupo.getSelectedItem())));
        txt_produto_unidade.addActionListener(e -> Class_Seleciona_Combo_Box.ComboBoxUnidade(txt_produto_unidade_id, String.valueOf(txt_produto_unidade.getSelectedItem())));
        btn_foto.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            // Nothing changes unless the user confirms a file. Cancelling keeps the previous path
            // and preview.
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                local_image = chooser.getSelectedFile().getAbsolutePath();
                // The "Sem Foto" text is removed so only the icon shows.
                label_img.setText("");
                // The image is scaled to exactly 225x180 whatever its proportions. An 800x600
                // photo shrinks by 0.28125 horizontally and 0.3 vertically, which stretches it
                // slightly.
                label_img.setIcon(new ImageIcon(new ImageIcon(local_image).getImage().getScaledInstance(225, 180, Image.SCALE_SMOOTH)));
            }
        });
        btn_salvar.addActionListener(e -> Salvar());
    }

    /** Save button: stores the raw material, then empties the form. */
    protected static boolean Salvar() {
        // Text is trimmed, so a description of spaces alone is rejected. The unit is checked
        // through its hidden id field, not the combo text, so a unit whose id lookup left that
        // field empty also blocks saving.
        if (txt_produto_descricao.getText().trim().isEmpty() || txt_produto_unidade_id.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Informe a descrição e a unidade da matéria prima!");
            return false;
        }
        // SAVE reads the static fields of this form. On false, no message is shown here and the
        // fields keep their values so the user can try again.
        if (Class_Salva_Cadastro_MP_Produtos.SAVE()) {
            JOptionPane.showMessageDialog(null, "Matéria prima cadastrada com sucesso!");
            // Clearing happens only after a successful save, leaving the form ready for the next
            // raw material.
            Class_Limpar_Campos_Cadastro_Produto.Limpar_Campos_Produto_MP();
            return true;
        }
        return false;
    }
}
