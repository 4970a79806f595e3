/*
 * Builds a tabbed edit window for one raw material and keeps every widget in public static fields,
 * so the loading and saving helpers reach the widgets directly rather than through the frame. The
 * constructor creates the widgets, fills the group and unit combos, and then asks Buscar_Dados to
 * load the record by id. Combo listeners are attached before that load. They route each selected
 * group, subgroup, unit and ICMS rate into text fields that are never added to any panel and serve
 * as hidden id holders. Saving closes the frame only when the update helper reports success.
 */
package melvinix;

// Edit form of one raw material (PRODUTOS_MAT_PRIMA): loaded by Class_Busca_Dados_Produto_MP, saved by
// Class_Atualizar_Inf_Produto_MP; shows the stock per location (Class_Busca_SybeTo_MP).

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Editar_Produto_MP extends javax.swing.JInternalFrame {

    /**
     * Static like the widgets below, so it keeps the image read by any earlier frame until a new
     * file is chosen here.
     */
    public static BufferedImage image;
    public static JLabel label_img;
    public static JTable Table_Local_Estoque;
    public static JComboBox<String> txt_produto_aliq_icms, txt_produto_aliq_icms_st, txt_produto_cfop, txt_produto_cst, txt_produto_grupo, txt_produto_subgrupo, txt_produto_unidade, txt_produto_mod_cofins, txt_produto_mod_icms, txt_produto_mod_icms_st, txt_produto_mod_ipi, txt_produto_mod_pis;
    /**
     * Each constructor call reassigns every one of these statics, so with two edit frames open the
     * helpers act on the one built last.
     */
    public static JTextField txt_produto_codigo, txt_produto_barras, txt_produto_descricao, txt_produto_marca, txt_produto_modelo, txt_produto_estoque, txt_produto_estoque_min, txt_produto_custo_atual, txt_produto_custo_medio, txt_produto_margem_lucro, txt_produto_valor_venda, txt_produto_valor_venda_2, txt_produto_valor_venda_3, txt_produto_valor_venda_4, txt_produto_valor_venda_5, txt_produto_comissao, txt_produto_inf_add, txt_produto_ncm, txt_produto_cest, txt_produto_valor_mva, txt_produto_reducao_icms, txt_produto_reducao_icms_st, txt_produto_aliq_pis, txt_produto_aliq_pis_st, txt_produto_aliq_cofins, txt_produto_aliq_cofins_st, txt_produto_aliq_ipi, txt_produto_aliq_ipi_st, txt_produto_classe_ipi, txt_produto_codigo_enq_ipi, txt_produto_id, txt_produto_grupo_id, txt_produto_subgrupo_id, txt_produto_unidade_id, txt_produto_indice_icms, txt_produto_indice_icms_st;

    /** Opens the raw material whose PRODUTO_MP_ID is id. */
    public Interface_Editar_Produto_MP(String id) {
        setTitle("Editar Matéria Prima");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        // Must run first: the static widgets are created here, and the combo fills and the load
        // below write into them.
        initComponents();
        // Group and unit items exist before Buscar_Dados runs with id. The listeners from
        // initComponents are already attached at this point, so selection changes made while
        // filling or loading also reach the hidden id holders.
        Class_Seleciona_Combo_Box.ComboBoxGrupoAdd(txt_produto_grupo);
        Class_Seleciona_Combo_Box.ComboBoxUnidadeAdd(txt_produto_unidade);
        Class_Busca_Dados_Produto_MP.Buscar_Dados(id);
        // pack runs after loading and sizes the frame from the preferred sizes of the filled
        // widgets, including the 225×180 photo label.
        pack();
    }

    /**
     * Adds a caption and its widget as two consecutive cells. In the four-column grids below, that
     * places two caption/field pairs on each row.
     */
    private static void Campo(JPanel p, String rotulo, JComponent c) {
        p.add(new JLabel(rotulo));
        p.add(c);
    }

    private void initComponents() {
        txt_produto_aliq_icms = new JComboBox<>();
        txt_produto_aliq_icms_st = new JComboBox<>();
        txt_produto_cfop = new JComboBox<>();
        txt_produto_cst = new JComboBox<>();
        txt_produto_grupo = new JComboBox<>();
        txt_produto_subgrupo = new JComboBox<>();
        txt_produto_unidade = new JComboBox<>();
        txt_produto_mod_cofins = new JComboBox<>();
        txt_produto_mod_icms = new JComboBox<>();
        txt_produto_mod_icms_st = new JComboBox<>();
        txt_produto_mod_ipi = new JComboBox<>();
        txt_produto_mod_pis = new JComboBox<>();
        // long item texts (CST, CFOP, tax modes) would widen every cell of the grids past the desktop
        for (JComboBox<String> c : java.util.List.of(txt_produto_aliq_icms, txt_produto_aliq_icms_st, txt_produto_cfop, txt_produto_cst, txt_produto_grupo, txt_produto_subgrupo,
                txt_produto_unidade, txt_produto_mod_cofins, txt_produto_mod_icms, txt_produto_mod_icms_st, txt_produto_mod_ipi, txt_produto_mod_pis)) {
            // The prototype fixes each combo's preferred width to the width of this text, whatever
            // items are loaded later, so longer items no longer widen it.
            c.setPrototypeDisplayValue("000 - Tributada integral");
        }
        txt_produto_codigo = new JTextField();
        txt_produto_barras = new JTextField();
        txt_produto_descricao = new JTextField();
        txt_produto_marca = new JTextField();
        txt_produto_modelo = new JTextField();
        txt_produto_estoque = new JTextField();
        txt_produto_estoque_min = new JTextField();
        txt_produto_custo_atual = new JTextField();
        txt_produto_custo_medio = new JTextField();
        txt_produto_margem_lucro = new JTextField();
        txt_produto_valor_venda = new JTextField();
        txt_produto_valor_venda_2 = new JTextField();
        txt_produto_valor_venda_3 = new JTextField();
        txt_produto_valor_venda_4 = new JTextField();
        txt_produto_valor_venda_5 = new JTextField();
        txt_produto_comissao = new JTextField();
        txt_produto_inf_add = new JTextField();
        txt_produto_ncm = new JTextField();
        txt_produto_cest = new JTextField();
        txt_produto_valor_mva = new JTextField();
        txt_produto_reducao_icms = new JTextField();
        txt_produto_reducao_icms_st = new JTextField();
        txt_produto_aliq_pis = new JTextField();
        txt_produto_aliq_pis_st = new JTextField();
        txt_produto_aliq_cofins = new JTextField();
        txt_produto_aliq_cofins_st = new JTextField();
        txt_produto_aliq_ipi = new JTextField();
        txt_produto_aliq_ipi_st = new JTextField();
        txt_produto_classe_ipi = new JTextField();
        txt_produto_codigo_enq_ipi = new JTextField();
        txt_produto_id = new JTextField();
        txt_produto_grupo_id = new JTextField();
        txt_produto_subgrupo_id = new JTextField();
        txt_produto_unidade_id = new JTextField();
        txt_produto_indice_icms = new JTextField();
        txt_produto_indice_icms_st = new JTextField();
        // Only the id field is read-only; every other text field in the form can be edited.
        txt_produto_id.setEditable(false);
        // Rows are filled from outside this class. isCellEditable returning false keeps every cell
        // of the stock-per-location table read-only.
        Table_Local_Estoque = new JTable(new DefaultTableModel(new Object[]{"ID", "Local de Estoque", "Quantidade"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        // Shows Sem Foto until a file is chosen. The 225×180 preferred size matches the scaled
        // icon that the photo button sets.
        label_img = new JLabel("Sem Foto", JLabel.CENTER);
        label_img.setPreferredSize(new java.awt.Dimension(225, 180));
        // GridLayout with 0 rows and 4 columns adds rows as needed. The 21 general pairs give 42
        // cells, so 11 rows with the last one holding a single pair. The 22 tax pairs give 44
        // cells, which fill exactly 11 rows.
        JPanel geral = new JPanel(new GridLayout(0, 4, 4, 4));
        JPanel fiscal = new JPanel(new GridLayout(0, 4, 4, 4));
        Campo(geral, "ID", txt_produto_id);
        Campo(geral, "Código", txt_produto_codigo);
        Campo(geral, "Código de Barras", txt_produto_barras);
        Campo(geral, "Descrição", txt_produto_descricao);
        Campo(geral, "Marca", txt_produto_marca);
        Campo(geral, "Modelo", txt_produto_modelo);
        Campo(geral, "Grupo", txt_produto_grupo);
        Campo(geral, "Sub-Grupo", txt_produto_subgrupo);
        Campo(geral, "Unidade", txt_produto_unidade);
        Campo(geral, "Estoque", txt_produto_estoque);
        Campo(geral, "Estoque Mínimo", txt_produto_estoque_min);
        Campo(geral, "Custo Atual", txt_produto_custo_atual);
        Campo(geral, "Custo Médio", txt_produto_custo_medio);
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
        JPanel foto = new JPanel(new BorderLayout());
        JButton btn_foto = new JButton("Escolher Foto");
        foto.add(label_img, BorderLayout.CENTER);
        foto.add(btn_foto, BorderLayout.SOUTH);
        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Dados Gerais", geral);
        // Only the tax and stock tabs are wrapped in scroll panes; the general grid is added as it
        // is.
        abas.addTab("Tributação", new JScrollPane(fiscal));
        abas.addTab("Locais de Estoque", new JScrollPane(Table_Local_Estoque));
        abas.addTab("Foto", foto);
        JButton btn_salvar = new JButton("Salvar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(abas, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        // A group selection first resolves the group id into the hidden grupo field, then reloads
        // the subgroup combo from that field, so these two calls must stay in this order.
        txt_produto_grupo.addActionListener(e -> {
            Class_Seleciona_Combo_Box.ComboBoxGrupo(txt_produto_grupo_id, String.valueOf(txt_produto_grupo.getSelectedItem()));
            Class_Seleciona_Combo_Box.ComboBoxSubGrupoAdd(txt_produto_subgrupo, txt_produto_grupo_id);
        });
        txt_produto_subgrupo.addActionListener(e -> Class_Seleciona_Combo_Box.ComboBoxSubGrupo(txt_produto_subgrupo_id, String.valueOf(txt_produto_subgrupo.getSelectedItem())));
        txt_produto_unidade.addActionListener(e -> Class_Seleciona_Combo_Box.ComboBoxUnidade(txt_produto_unidade_id, String.valueOf(txt_produto_unidade.getSelectedItem())));
        // The selected ICMS rate goes through Class_Aliquotas_MP.ID, and the result lands in a
        // hidden index field: one for normal ICMS and one for ICMS ST.
        txt_produto_aliq_icms.addActionListener(e -> txt_produto_indice_icms.setText(Class_Aliquotas_MP.ID(txt_produto_aliq_icms.getSelectedItem())));
        txt_produto_aliq_icms_st.addActionListener(e -> txt_produto_indice_icms_st.setText(Class_Aliquotas_MP.ID(txt_produto_aliq_icms_st.getSelectedItem())));
        btn_foto.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            // Nothing changes when the chooser is cancelled.
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                try {
                    File arquivo = chooser.getSelectedFile();
                    // ImageIO.read returns null for a file it has no reader for. The scaling call
                    // then throws and ends in the message dialog, leaving image null while the
                    // label keeps its previous picture.
                    image = ImageIO.read(arquivo);
                    label_img.setText("");
                    // Scales to exactly 225×180 without keeping the aspect ratio. For example, a
                    // 900×300 picture is squeezed to a quarter of its width and three fifths of
                    // its height.
                    label_img.setIcon(new ImageIcon(image.getScaledInstance(225, 180, Image.SCALE_SMOOTH)));
                } catch (Exception erro) {
                    JOptionPane.showMessageDialog(null, erro.toString());
                }
            }
        });
        btn_salvar.addActionListener(e -> {
            // Update_Produto reads the static fields itself. The frame closes only on true, so a
            // failed save leaves the edits on screen.
            if (Class_Atualizar_Inf_Produto_MP.Update_Produto()) {
                JOptionPane.showMessageDialog(null, "Matéria prima atualizada com sucesso!");
                dispose();
            }
        });
    }
}
