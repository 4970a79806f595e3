/*
 * The constructor builds the form in order: create the static components, lay them out in tabs,
 * fill the combos backed by the database, clear the form, and attach listeners last. Most events
 * delegate to the package's Class_NFe_* helpers. The methods kept here handle the reference,
 * purpose and intermediary switches, instalment and payment rows, and the CFOP bulk update. A note
 * goes through three steps. Validation saves it, builds XML_NFE and enables preview and send.
 * Preview writes an unsigned procNFe and shows the DANFE. Send hands off to Class_NFe_Transmissao.
 * Edits in the watched fields and row changes call Class_NFe_Desabilita_Validacao.Desabilitar, so
 * the note must be validated again.
 */
package nfe;

/*
 * The NF-e (model 55) emitter screen. Every component is static because the 74 helpers of this
 * package fill and read the form through Interface_NFe.<member>; the events only call those
 * helpers. Signing and transmission are done by Class_NFe_Transmissao (btn_enviar_nfe).
 */

import analise_dados.Class_Save_Erros;

import com.toedter.calendar.JDateChooser;

import ellevo.Class_Gera_DANFE;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFe;

public class Interface_NFe extends JInternalFrame {

    /** UF code, name and IBGE state code, in the order the UF combos list them. */
    private static final String[][] UFS = {
        {"AC", "Acre", "12"}, {"AL", "Alagoas", "27"}, {"AP", "Amapá", "16"}, {"AM", "Amazonas", "13"},
        {"BA", "Bahia", "29"}, {"CE", "Ceará", "23"}, {"DF", "Distrito Federal", "53"}, {"ES", "Espírito Santo", "32"},
        {"GO", "Goiás", "52"}, {"MA", "Maranhão", "21"}, {"MT", "Mato Grosso", "51"}, {"MS", "Mato Grosso do Sul", "50"},
        {"MG", "Minas Gerais", "31"}, {"PA", "Pará", "15"}, {"PB", "Paraíba", "25"}, {"PR", "Paraná", "41"},
        {"PE", "Pernambuco", "26"}, {"PI", "Piauí", "22"}, {"RJ", "Rio de Janeiro", "33"}, {"RN", "Rio Grande do Norte", "24"},
        {"RS", "Rio Grande do Sul", "43"}, {"RO", "Rondônia", "11"}, {"RR", "Roraima", "14"}, {"SC", "Santa Catarina", "42"},
        {"SP", "São Paulo", "35"}, {"SE", "Sergipe", "28"}, {"TO", "Tocantins", "17"}};

    // Ids of the document the note was built from (set by the Class_NFe_Integracao_* fillers).
    protected static Integer VENDA_ID;
    protected static Integer BAIXA_ID;
    protected static Integer COMPRA_ID;
    /**
     * The row index of the last clicked product line, or -1 when none. The table's mouse listener
     * sets it before Class_NFe_Seleciona_Produto_Table reads the row, and it is reset whenever the
     * components are rebuilt.
     */
    protected static int LAST_ROW_SELECT = -1;

    // Note
    protected static JTextField txt_nfe_numero, txt_nfe_serie, txt_nfe_modelo, txt_nfe_chave_acesso;
    protected static JTextArea txt_nfe_infCpl, txt_nfe_infAdFisco;
    protected static JDateChooser txt_nfe_data_emissao, txt_nfe_data_entrada_saida;
    protected static JComboBox<String> txt_nfe_natureza_operacao, txt_nfe_tipo_operacao, txt_nfe_destino_operacao,
            txt_nfe_finalidade_emissao, txt_nfe_forma_emissao, txt_nfe_tipo_impressao;
    protected static JCheckBox check_nfe_dif_aliquota, check_nfe_manter_bc_aliq, check_nfe_dev_sem_icms;

    // References
    protected static JRadioButton radio_sem_referencia, radio_nfe, radio_cte, radio_cupom_fiscal, radio_nota_produtor;
    protected static JTextField txt_nfe_ref_chave_nfe, txt_nfe_ref_chave_cte, txt_nfe_ref_ecf_modelo, txt_nfe_ref_ecf_numero,
            txt_nfe_ref_ecf_numero_cupom, txt_nfe_ref_rural_ano, txt_nfe_ref_rural_cpf, txt_nfe_ref_rural_ie,
            txt_nfe_ref_rural_serie, txt_nfe_ref_rural_num_doc, txt_nfe_ref_rural_cod_uf;
    protected static JComboBox<String> txt_nfe_ref_rural_uf, txt_nfe_ref_rural_modalidade;

    // Export
    protected static JComboBox<String> txt_exportacao_uf;
    protected static JTextField txt_exportacao_embarque, txt_exportacao_despacho;

    // Totals
    protected static JTextField txt_nfe_total_bc_icms, txt_nfe_total_icms, txt_nfe_total_bc_icms_st, txt_nfe_total_icms_st,
            txt_nfe_total_produtos, txt_nfe_total_frete, txt_nfe_total_seguro, txt_nfe_total_outras_despesas,
            txt_nfe_total_pis, txt_nfe_total_cofins, txt_nfe_total_ipi, txt_nfe_total_ii, txt_nfe_total_desconto,
            txt_nfe_total_fundo_reserva, txt_nfe_total_nota, txt_nfe_total_icms_remet, txt_nfe_total_dest,
            txt_nfe_total_tributos;

    // Issuer
    protected static JTextField txt_emissor_cnpj, txt_emissor_razao, txt_emissor_fantasia, txt_emissor_ie,
            txt_emissor_logradouro, txt_emissor_numero, txt_emissor_complemento, txt_emissor_bairro, txt_emissor_cep,
            txt_emissor_ibge, txt_emissor_fone;
    protected static JComboBox<String> txt_emissor_uf, txt_emissor_cidade, txt_emissor_tipo;

    // Recipient and delivery place
    protected static JTextField txt_destinatario_id, txt_destinatario_tipo, txt_destinatario_cnpj, txt_destinatario_razao,
            txt_destinatario_fantasia, txt_destinatario_ie, txt_destinatario_logradouro, txt_destinatario_numero,
            txt_destinatario_complemento, txt_destinatario_bairro, txt_destinatario_cep, txt_destinatario_ibge,
            txt_destinatario_fone, txt_destinatario_mail, txt_destinatario_cod_pais, txt_destinatario_pais,
            txt_destinatario_cnpj_intermediador, txt_destinatario_id_intermediador,
            txt_destinatario_logradouro_entrega, txt_destinatario_numero_entrega, txt_destinatario_complemento_entrega,
            txt_destinatario_bairro_entrega, txt_destinatario_cep_entrega, txt_destinatario_ibge_entrega;
    protected static JComboBox<String> txt_destinatario_uf, txt_destinatario_cidade, txt_destinatario_uf_entrega,
            txt_destinatario_cidade_entrega, txt_destinatario_ind_ie, txt_destinatario_ind_cons_final,
            txt_destinatario_ind_presen_comp, txt_destinatario_ind_intermediador;

    // Product form
    protected static JTextField txt_produto_id, txt_produto_id_busca, txt_produto_codigo, txt_produto_barras,
            txt_produto_descricao, txt_produto_unidade, txt_produto_ncm, txt_produto_cest, txt_produto_classe_ipi,
            txt_produto_codigo_enq_ipi, txt_produto_inf_add, txt_produto_cod_anp, txt_produto_descricao_anp,
            txt_produto_cod_fiscal, txt_produto_quantidade, txt_produto_valor_venda, txt_produto_valor_frete,
            txt_produto_valor_desconto, txt_produto_valor_seguro, txt_produto_valor_outras_desp, txt_produto_aliq_pis,
            txt_produto_aliq_cofins, txt_produto_aliq_ipi, txt_produto_outra_uf_bc_icms, txt_produto_outra_uf_perc_pobreza,
            txt_produto_outra_uf_val_pobreza, txt_produto_outra_uf_perc_partilha, txt_produto_outra_uf_aliq_interestadual,
            txt_produto_outra_uf_val_icms_destino, txt_produto_outra_uf_aliq_interna, txt_produto_outra_uf_val_icms_origem,
            txt_produto_aliq_icms, txt_produto_aliq_icms_st, txt_produto_aliq_icms_st_retido, txt_produto_mva,
            txt_produto_reducao_icms, txt_produto_reducao_icms_st, txt_produto_reducao_diferimento, txt_produto_val_cred_sn;
    protected static JComboBox<String> txt_produto_cst, txt_produto_cfop, txt_produto_mod_icms, txt_produto_mod_icms_st,
            txt_produto_mod_pis, txt_produto_mod_cofins, txt_produto_mod_ipi, txt_produto_origem, txt_produto_uf_consumo;
    protected static JLabel jLabel22;
    protected static JButton btn_add_produto, btn_refresh_cfop;
    protected static JTable Table;

    // Transport
    protected static JRadioButton radio_frete_emissor, radio_frete_destinatario, radio_frete_terceiros, radio_frete_sem;
    protected static JTextField txt_transportadora_cnpj, txt_transportadora_razao, txt_transportadora_ie,
            txt_transportadora_logradouro, txt_veiculo_placa, txt_volumes_especie, txt_volumes_marca,
            txt_volumes_numeracao, txt_volumes_quantidade_volumes, txt_volumes_peso_bruto, txt_volumes_peso_liquido;
    protected static JComboBox<String> txt_transportadora_uf, txt_transportadora_cidade, txt_veiculo_uf;

    // Instalments and payments
    protected static JTextField txt_duplicata_descricao, txt_duplicata_valor, txt_pagamento_valor;
    protected static JDateChooser txt_duplicata_vencimento;
    protected static JComboBox<String> txt_pagamento_tipo;
    protected static JTable Table_Duplicatas, Table_Pagamentos;

    // Actions
    protected static JButton btn_validar_xml, btn_visualizar_danfe, btn_enviar_nfe;

    /** The enviNFe of the last validation (unsigned), kept for the DANFE preview and the sender. */
    protected static String XML_NFE = "";

    /**
     * Order matters here. Components must exist before montarTela places them. The combo fillers
     * and Limpar_Campos run before ligarEventos, so filling and clearing the form fire none of the
     * item listeners attached there.
     */
    public Interface_NFe() {
        setTitle("Emissor de Nota Fiscal Eletrônica (NF-e)");
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        criarComponentes();
        montarTela();
        pack();
        // setSize after pack replaces the packed size with a fixed 1100x680 frame. Each tab
        // scrolls inside it.
        setSize(new Dimension(1100, 680));

        // Helpers that fill combos from the database append, so they run once per screen.
        Class_Busca_Natureza_Operacao.NaturezaOperacao();
        Class_NFe_CFOP.CFOP();
        Class_NFe_MOD_ICMS.MOD_ICMS();
        Class_NFe_MOD_ICMS_ST.MOD_ICMS_ST();
        Class_NFe_MOD_PIS.MOD_PIS();
        Class_NFe_MOD_COFINS.MOD_COFINS();
        Class_NFe_MOD_IPI.MOD_IPI();
        Class_NFe_Informacoes_Emissor.GetData();
        Class_NFe_CST.CST();
        // The series must be in place before Limpar_Campos builds the access key from it.
        Class_NFe_Informacoes_Pre_Definidas.Informacoes();
        // Validation starts switched off on a new screen. Only Validar_NFe enables preview and
        // send.
        Class_NFe_Limpa_Tela.Limpar_Campos();
        Class_NFe_Desabilita_Validacao.Desabilitar();
        // Listeners are attached last, after every combo already has its items and selection.
        ligarEventos();
    }

    /* ------------------------------------------------------------------ components */

    private static JTextField campo(int colunas) {
        return new JTextField(colunas);
    }

    /**
     * Items keep the given order, and several methods read getSelectedIndex, so an index is tied
     * to this list. For example, txt_nfe_tipo_operacao index 1 is exit.
     */
    private static JComboBox<String> combo(String... itens) {
        JComboBox<String> c = new JComboBox<>();
        for (String i : itens) {
            c.addItem(i);
        }
        return c;
    }

    /** Items "UF - Name"; with blank the first item is empty, with exterior an "EX" item ends the list. */
    private static JComboBox<String> comboUF(boolean blank, boolean exterior) {
        JComboBox<String> c = new JComboBox<>();
        // The blank first item lets the user clear the choice. uf() returns "" for it, which the
        // transport UF listener uses to clear the city list.
        if (blank) {
            c.addItem("");
        }
        for (String[] uf : UFS) {
            c.addItem(uf[0] + " - " + uf[1]);
        }
        if (exterior) {
            c.addItem("EX - Exterior");
        }
        return c;
    }

    /**
     * This assigns static fields, so building a second Interface_NFe replaces the components every
     * helper reaches through Interface_NFe.<member>. An older window would keep showing its own,
     * now detached, components.
     */
    private static void criarComponentes() {
        txt_nfe_numero = campo(8);
        txt_nfe_serie = campo(3);
        txt_nfe_modelo = campo(3);
        // The model is fixed to 55 and cannot be edited, so this screen issues model 55 notes
        // only.
        txt_nfe_modelo.setText("55");
        txt_nfe_modelo.setEditable(false);
        txt_nfe_chave_acesso = campo(34);
        // The access key is not typed. Numero_Alterado rebuilds it through
        // Class_NFe_Gera_Chave_Acesso when the number changes.
        txt_nfe_chave_acesso.setEditable(false);
        txt_nfe_infCpl = new JTextArea(4, 60);
        txt_nfe_infCpl.setLineWrap(true);
        txt_nfe_infAdFisco = new JTextArea(3, 60);
        txt_nfe_infAdFisco.setLineWrap(true);
        txt_nfe_data_emissao = new JDateChooser(null, "dd/MM/yyyy");
        txt_nfe_data_emissao.setPreferredSize(new Dimension(120, 24));
        txt_nfe_data_entrada_saida = new JDateChooser(null, "dd/MM/yyyy");
        txt_nfe_data_entrada_saida.setPreferredSize(new Dimension(120, 24));
        txt_nfe_natureza_operacao = new JComboBox<>();
        txt_nfe_tipo_operacao = combo("0 - Entrada", "1 - Saída");
        // The screen opens as an exit note. Enviar_NFe reads index 1 as exit for both stock and
        // instalments.
        txt_nfe_tipo_operacao.setSelectedIndex(1);
        txt_nfe_destino_operacao = combo("1 - Operação interna", "2 - Operação interestadual", "3 - Operação com exterior");
        // Other code reads these positions: index 0 (normal) in Finalidade, index 1 (complement)
        // for keeping BC and rate, and index 3 (return) in Enviar_NFe and Autorizada.
        txt_nfe_finalidade_emissao = combo("1 - NF-e normal", "2 - NF-e complementar", "3 - NF-e de ajuste", "4 - Devolução de mercadoria");
        txt_nfe_forma_emissao = combo("1 - Emissão normal", "2 - Contingência FS-IA", "4 - Contingência EPEC",
                "5 - Contingência FS-DA", "6 - Contingência SVC-AN", "7 - Contingência SVC-RS");
        txt_nfe_tipo_impressao = combo("1 - DANFE normal, retrato", "2 - DANFE normal, paisagem", "3 - DANFE simplificado", "0 - Sem DANFE");
        check_nfe_dif_aliquota = new JCheckBox("Diferença de alíquota / complemento de imposto");
        check_nfe_manter_bc_aliq = new JCheckBox("Manter BC e alíquota do ICMS");
        check_nfe_dev_sem_icms = new JCheckBox("Devolução sem ICMS");

        radio_sem_referencia = new JRadioButton("Sem referência");
        radio_nfe = new JRadioButton("NF-e");
        radio_cte = new JRadioButton("CT-e");
        radio_cupom_fiscal = new JRadioButton("Cupom fiscal (ECF)");
        radio_nota_produtor = new JRadioButton("Nota de produtor rural");
        // The group allows one reference kind at a time. It starts with none selected until the
        // user picks one, and Referencia then enables the matching fields.
        ButtonGroup ref = new ButtonGroup();
        ref.add(radio_sem_referencia);
        ref.add(radio_nfe);
        ref.add(radio_cte);
        ref.add(radio_cupom_fiscal);
        ref.add(radio_nota_produtor);
        txt_nfe_ref_chave_nfe = campo(34);
        txt_nfe_ref_chave_cte = campo(34);
        txt_nfe_ref_ecf_modelo = campo(4);
        txt_nfe_ref_ecf_numero = campo(5);
        txt_nfe_ref_ecf_numero_cupom = campo(8);
        txt_nfe_ref_rural_ano = campo(5);
        txt_nfe_ref_rural_cpf = campo(14);
        txt_nfe_ref_rural_ie = campo(12);
        txt_nfe_ref_rural_serie = campo(4);
        txt_nfe_ref_rural_num_doc = campo(8);
        txt_nfe_ref_rural_cod_uf = campo(3);
        // The rural UF code is never typed. It is filled from UFS whenever the rural UF changes or
        // the rural reference is chosen.
        txt_nfe_ref_rural_cod_uf.setEditable(false);
        txt_nfe_ref_rural_uf = new JComboBox<>();
        for (String[] uf : UFS) {
            txt_nfe_ref_rural_uf.addItem(uf[0]);
        }
        txt_nfe_ref_rural_modalidade = combo("04 - NF de produtor", "01 - NF modelo 1/1A");

        txt_exportacao_uf = comboUF(true, false);
        txt_exportacao_embarque = campo(20);
        txt_exportacao_despacho = campo(20);

        txt_nfe_total_bc_icms = campo(9);
        txt_nfe_total_icms = campo(9);
        txt_nfe_total_bc_icms_st = campo(9);
        txt_nfe_total_icms_st = campo(9);
        txt_nfe_total_produtos = campo(9);
        txt_nfe_total_frete = campo(9);
        txt_nfe_total_seguro = campo(9);
        txt_nfe_total_outras_despesas = campo(9);
        txt_nfe_total_pis = campo(9);
        txt_nfe_total_cofins = campo(9);
        txt_nfe_total_ipi = campo(9);
        txt_nfe_total_ii = campo(9);
        txt_nfe_total_desconto = campo(9);
        txt_nfe_total_fundo_reserva = campo(9);
        txt_nfe_total_nota = campo(9);
        txt_nfe_total_icms_remet = campo(9);
        txt_nfe_total_dest = campo(9);
        txt_nfe_total_tributos = campo(9);

        txt_emissor_cnpj = campo(14);
        txt_emissor_razao = campo(30);
        txt_emissor_fantasia = campo(25);
        txt_emissor_ie = campo(12);
        txt_emissor_logradouro = campo(30);
        txt_emissor_numero = campo(6);
        txt_emissor_complemento = campo(15);
        txt_emissor_bairro = campo(18);
        txt_emissor_cep = campo(8);
        txt_emissor_ibge = campo(7);
        txt_emissor_fone = campo(11);
        txt_emissor_uf = comboUF(false, false);
        // With no state selected, the user's first real choice fires a SELECTED event and loads
        // the city list.
        txt_emissor_uf.setSelectedIndex(-1);
        txt_emissor_cidade = new JComboBox<>();
        txt_emissor_tipo = combo("1 - Simples Nacional", "2 - Simples Nacional - excesso de sublimite", "3 - Regime Normal");

        txt_destinatario_id = campo(6);
        txt_destinatario_id.setEditable(false);
        txt_destinatario_tipo = campo(2);
        txt_destinatario_tipo.setEditable(false);
        txt_destinatario_cnpj = campo(14);
        txt_destinatario_razao = campo(30);
        txt_destinatario_fantasia = campo(25);
        txt_destinatario_ie = campo(12);
        txt_destinatario_logradouro = campo(30);
        txt_destinatario_numero = campo(6);
        txt_destinatario_complemento = campo(15);
        txt_destinatario_bairro = campo(18);
        txt_destinatario_cep = campo(8);
        txt_destinatario_ibge = campo(7);
        txt_destinatario_fone = campo(11);
        txt_destinatario_mail = campo(25);
        txt_destinatario_cod_pais = campo(5);
        txt_destinatario_pais = campo(15);
        txt_destinatario_cnpj_intermediador = campo(14);
        txt_destinatario_id_intermediador = campo(20);
        txt_destinatario_logradouro_entrega = campo(30);
        txt_destinatario_numero_entrega = campo(6);
        txt_destinatario_complemento_entrega = campo(15);
        txt_destinatario_bairro_entrega = campo(18);
        txt_destinatario_cep_entrega = campo(8);
        txt_destinatario_ibge_entrega = campo(7);
        // The recipient and delivery UF combos end with "EX - Exterior" for foreign recipients.
        // The emitter, export and transport combos do not.
        txt_destinatario_uf = comboUF(false, true);
        txt_destinatario_uf.setSelectedIndex(-1);
        txt_destinatario_cidade = new JComboBox<>();
        txt_destinatario_uf_entrega = comboUF(false, true);
        txt_destinatario_uf_entrega.setSelectedIndex(-1);
        txt_destinatario_cidade_entrega = new JComboBox<>();
        txt_destinatario_ind_ie = combo("1 - Contribuinte ICMS", "2 - Contribuinte isento de inscrição", "9 - Não contribuinte");
        txt_destinatario_ind_cons_final = combo("0 - Normal", "1 - Consumidor final");
        txt_destinatario_ind_presen_comp = combo("0 - Não se aplica", "1 - Operação presencial", "2 - Não presencial, internet",
                "3 - Não presencial, teleatendimento", "4 - NFC-e com entrega a domicílio", "9 - Não presencial, outros",
                "5 - Presencial, fora do estabelecimento");
        txt_destinatario_ind_intermediador = combo("0 - Sem intermediador", "1 - Operação em site ou plataforma de terceiros");

        txt_produto_id = campo(6);
        txt_produto_id.setEditable(false);
        txt_produto_id_busca = campo(6);
        txt_produto_codigo = campo(10);
        txt_produto_barras = campo(13);
        txt_produto_descricao = campo(35);
        txt_produto_unidade = campo(4);
        txt_produto_ncm = campo(8);
        txt_produto_cest = campo(7);
        txt_produto_classe_ipi = campo(5);
        txt_produto_codigo_enq_ipi = campo(4);
        txt_produto_inf_add = campo(35);
        txt_produto_cod_anp = campo(9);
        txt_produto_descricao_anp = campo(25);
        txt_produto_cod_fiscal = campo(10);
        txt_produto_quantidade = campo(7);
        txt_produto_valor_venda = campo(8);
        txt_produto_valor_frete = campo(7);
        txt_produto_valor_desconto = campo(7);
        txt_produto_valor_seguro = campo(7);
        txt_produto_valor_outras_desp = campo(7);
        txt_produto_aliq_pis = campo(5);
        txt_produto_aliq_cofins = campo(5);
        txt_produto_aliq_ipi = campo(5);
        txt_produto_outra_uf_bc_icms = campo(7);
        txt_produto_outra_uf_perc_pobreza = campo(5);
        txt_produto_outra_uf_val_pobreza = campo(7);
        txt_produto_outra_uf_perc_partilha = campo(5);
        txt_produto_outra_uf_aliq_interestadual = campo(5);
        txt_produto_outra_uf_val_icms_destino = campo(7);
        txt_produto_outra_uf_aliq_interna = campo(5);
        txt_produto_outra_uf_val_icms_origem = campo(7);
        txt_produto_aliq_icms = campo(5);
        txt_produto_aliq_icms_st = campo(5);
        txt_produto_aliq_icms_st_retido = campo(5);
        txt_produto_mva = campo(5);
        txt_produto_reducao_icms = campo(5);
        txt_produto_reducao_icms_st = campo(5);
        txt_produto_reducao_diferimento = campo(5);
        txt_produto_val_cred_sn = campo(5);
        txt_produto_cst = new JComboBox<>();
        txt_produto_cfop = new JComboBox<>();
        txt_produto_mod_icms = new JComboBox<>();
        txt_produto_mod_icms_st = new JComboBox<>();
        txt_produto_mod_pis = new JComboBox<>();
        txt_produto_mod_cofins = new JComboBox<>();
        txt_produto_mod_ipi = new JComboBox<>();
        txt_produto_origem = combo("0 - Nacional", "1 - Estrangeira, importação direta", "2 - Estrangeira, adquirida no mercado interno",
                "3 - Nacional, conteúdo de importação superior a 40%", "4 - Nacional, processos produtivos básicos",
                "5 - Nacional, conteúdo de importação até 40%", "6 - Estrangeira, importação direta sem similar (CAMEX)",
                "7 - Estrangeira, mercado interno sem similar (CAMEX)", "8 - Nacional, conteúdo de importação superior a 70%");
        txt_produto_uf_consumo = comboUF(false, false);
        jLabel22 = new JLabel("");
        btn_add_produto = new JButton("Adicionar produto");
        btn_refresh_cfop = new JButton("Aplicar CFOP a todos");

        // Other code reads columns by position. Column 0 (product id) and column 3 (quantity) are
        // used by Estoque and Tipo_Devolucao, and column 5 (CFOP) by Aplicar_CFOP. Inserting or
        // moving a column shifts all of them.
        String[] colunas = {"ID", "Cód. barras", "Descrição", "Qtde", "CST/CSOSN", "CFOP", "Unid.", "NCM", "CEST",
            "Valor unit.", "Subtotal", "Origem", "MVA %", "Frete", "Desconto", "Seguro", "Outras desp.", "Mod. BC ICMS",
            "BC ICMS", "Red. BC %", "ICMS %", "Valor ICMS", "Créd. SN %", "Créd. SN", "Mod. BC ST", "BC ST", "Red. ST %",
            "ICMS ST %", "Valor ST", "BC DIFAL", "FCP %", "FCP", "Partilha %", "Interestadual %", "ICMS destino",
            "Interna destino %", "ICMS origem", "CST PIS", "PIS %", "PIS", "CST COFINS", "COFINS %", "COFINS", "CST IPI",
            "IPI %", "IPI", "Classe IPI", "Enq. IPI", "Inf. adicional", "Código", "Tributos aprox.", "Diferimento %",
            "ICMS operação", "ICMS diferido", "BC ST retido", "ST retido %", "ST retido", "BC unit. ST retido",
            "Cód. ANP", "Descrição ANP", "UF consumo", "cBenef"};
        Table = tabela(colunas);
        // Auto-resize is off, so every column keeps its width and the table scrolls sideways
        // rather than squeezing this many columns into the window.
        Table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Column 2 is the description, widened because it holds the longest text.
        Table.getColumnModel().getColumn(2).setPreferredWidth(260);

        radio_frete_emissor = new JRadioButton("0 - Por conta do emitente");
        radio_frete_destinatario = new JRadioButton("1 - Por conta do destinatário");
        radio_frete_terceiros = new JRadioButton("2 - Por conta de terceiros");
        radio_frete_sem = new JRadioButton("9 - Sem frete");
        ButtonGroup frete = new ButtonGroup();
        frete.add(radio_frete_emissor);
        frete.add(radio_frete_destinatario);
        frete.add(radio_frete_terceiros);
        frete.add(radio_frete_sem);
        txt_transportadora_cnpj = campo(14);
        txt_transportadora_razao = campo(30);
        txt_transportadora_ie = campo(12);
        txt_transportadora_logradouro = campo(30);
        txt_transportadora_uf = comboUF(true, false);
        txt_transportadora_cidade = new JComboBox<>();
        txt_veiculo_placa = campo(8);
        txt_veiculo_uf = comboUF(true, false);
        txt_volumes_especie = campo(12);
        txt_volumes_marca = campo(12);
        txt_volumes_numeracao = campo(8);
        txt_volumes_quantidade_volumes = campo(5);
        txt_volumes_peso_bruto = campo(8);
        txt_volumes_peso_liquido = campo(8);

        txt_duplicata_descricao = campo(6);
        txt_duplicata_valor = campo(9);
        txt_duplicata_vencimento = new JDateChooser(null, "dd/MM/yyyy");
        txt_duplicata_vencimento.setPreferredSize(new Dimension(120, 24));
        txt_pagamento_tipo = combo("01 - Dinheiro", "02 - Cheque", "03 - Cartão de Crédito", "04 - Cartão de Débito",
                "05 - Crédito Loja", "10 - Vale Alimentação", "11 - Vale Refeição", "12 - Vale Presente",
                "13 - Vale Combustível", "15 - Boleto Bancário", "16 - Depósito Bancário", "17 - Pagamento Instantâneo (PIX)",
                "18 - Transferência bancária", "19 - Programa de fidelidade", "90 - Sem Pagamento", "99 - Outros", "00 - Troco");
        txt_pagamento_valor = campo(9);
        // Class_NFe_Transmissao.Duplicatas reads these columns by position: 0 number, 1 due date,
        // 2 value.
        Table_Duplicatas = tabela(new String[]{"Número", "Vencimento", "Valor"});
        Table_Pagamentos = tabela(new String[]{"Forma de pagamento", "Valor"});

        btn_validar_xml = new JButton("Validar / Salvar NF-e");
        btn_visualizar_danfe = new JButton("Visualizar DANFE");
        btn_enviar_nfe = new JButton("Enviar NF-e");
        // LAST_ROW_SELECT is reset because the new Table has no selection yet.
        LAST_ROW_SELECT = -1;
    }

    /** A read-only, single-selection table whose view columns keep the model order. */
    private static JTable tabela(String[] colunas) {
        // Returning false blocks only in-place editing by the user. setValueAt on the model or on
        // the JTable, as Aplicar_CFOP uses, still changes cells.
        DefaultTableModel model = new DefaultTableModel(colunas, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable t = new JTable(model);
        // Columns cannot be dragged, so view column indices always equal model indices. There is
        // no row sorter either, so view rows equal model rows, which Remover_Linha relies on.
        t.getTableHeader().setReorderingAllowed(false);
        t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        return t;
    }

    /* ------------------------------------------------------------------ layout */

    private final JButton btn_buscar_cliente = new JButton("Buscar cliente");
    /**
     * Unlike the static components, these buttons are instance fields that only ligarEventos
     * wires. Helpers cannot reach them through Interface_NFe.<member>.
     */
    private final JButton btn_buscar_fornecedor = new JButton("Buscar fornecedor");
    private final JButton btn_emitente_destinatario = new JButton("Própria empresa");
    private final JButton btn_cadastro_cliente = new JButton("Novo cliente");
    private final JButton btn_cadastro_fornecedor = new JButton("Novo fornecedor");
    private final JButton btn_buscar_produto = new JButton("Buscar produto");
    private final JButton btn_buscar_produto_mp = new JButton("Buscar matéria-prima");
    private final JButton btn_cadastro_produto = new JButton("Novo produto");
    private final JButton btn_atualizar_produto = new JButton("Atualizar item");
    private final JButton btn_remover_produto = new JButton("Remover item");
    private final JButton btn_limpar_produto = new JButton("Limpar campos");
    private final JButton btn_buscar_transportadora = new JButton("Buscar transportadora");
    private final JButton btn_cadastro_transportadora = new JButton("Nova transportadora");
    private final JButton btn_add_duplicata = new JButton("Adicionar duplicata");
    private final JButton btn_remover_duplicata = new JButton("Remover duplicata");
    private final JButton btn_add_pagamento = new JButton("Adicionar pagamento");
    private final JButton btn_remover_pagamento = new JButton("Remover pagamento");
    private final JButton btn_limpar = new JButton("Nova NF-e / Limpar");

    /** One line of label/component pairs; a String is a label, anything else a component. */
    private static JPanel linha(Object... itens) {
        // The row is left-aligned with 5 px horizontal and 2 px vertical gaps. An item that is
        // neither a String nor a JComponent fails the cast with ClassCastException.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        for (Object o : itens) {
            p.add(o instanceof String ? new JLabel((String) o) : (JComponent) o);
        }
        return p;
    }

    /**
     * A null title gives a block with no border, as used for the row of product action buttons.
     */
    private static JPanel bloco(String titulo, JPanel... linhas) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        if (titulo != null) {
            p.setBorder(BorderFactory.createTitledBorder(titulo));
        }
        for (JPanel l : linhas) {
            p.add(l);
        }
        return p;
    }

    /**
     * The stacked blocks sit in the NORTH of a BorderLayout so they keep their preferred height at
     * the top instead of stretching. The whole tab scrolls when it is taller than the window.
     */
    private static JScrollPane aba(JPanel... blocos) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        for (JPanel b : blocos) {
            p.add(b);
        }
        JPanel topo = new JPanel(new BorderLayout());
        topo.add(p, BorderLayout.NORTH);
        return new JScrollPane(topo);
    }

    /**
     * The tabs are added in screen order. Every component placed here must already exist from
     * criarComponentes, or add fails on null.
     */
    private void montarTela() {
        JTabbedPane abas = new JTabbedPane();

        abas.addTab("Dados da NF-e", aba(
                bloco("Identificação",
                        linha("Número:", txt_nfe_numero, "Série:", txt_nfe_serie, "Modelo:", txt_nfe_modelo, "Chave de acesso:", txt_nfe_chave_acesso),
                        linha("Emissão:", txt_nfe_data_emissao, "Entrada/Saída:", txt_nfe_data_entrada_saida, "Natureza da operação:", txt_nfe_natureza_operacao),
                        linha("Tipo:", txt_nfe_tipo_operacao, "Destino:", txt_nfe_destino_operacao, "Finalidade:", txt_nfe_finalidade_emissao),
                        linha("Forma de emissão:", txt_nfe_forma_emissao, "Impressão:", txt_nfe_tipo_impressao),
                        linha(check_nfe_dif_aliquota, check_nfe_manter_bc_aliq, check_nfe_dev_sem_icms)),
                bloco("Documento referenciado",
                        linha(radio_sem_referencia, radio_nfe, radio_cte, radio_cupom_fiscal, radio_nota_produtor),
                        linha("Chave NF-e:", txt_nfe_ref_chave_nfe, "Chave CT-e:", txt_nfe_ref_chave_cte),
                        linha("ECF modelo:", txt_nfe_ref_ecf_modelo, "Nº ECF:", txt_nfe_ref_ecf_numero, "COO:", txt_nfe_ref_ecf_numero_cupom),
                        linha("Produtor UF:", txt_nfe_ref_rural_uf, "Cód. UF:", txt_nfe_ref_rural_cod_uf, "AAMM:", txt_nfe_ref_rural_ano,
                                "CPF/CNPJ:", txt_nfe_ref_rural_cpf, "IE:", txt_nfe_ref_rural_ie),
                        linha("Modelo:", txt_nfe_ref_rural_modalidade, "Série:", txt_nfe_ref_rural_serie, "Número:", txt_nfe_ref_rural_num_doc)),
                bloco("Exportação",
                        linha("UF de embarque:", txt_exportacao_uf, "Local de embarque:", txt_exportacao_embarque, "Local de despacho:", txt_exportacao_despacho)),
                bloco("Informações adicionais",
                        linha("Complementares:", new JScrollPane(txt_nfe_infCpl)),
                        linha("Ao fisco:", new JScrollPane(txt_nfe_infAdFisco)))));

        abas.addTab("Emitente", aba(
                bloco("Emitente",
                        linha("CNPJ:", txt_emissor_cnpj, "IE:", txt_emissor_ie, "Regime:", txt_emissor_tipo),
                        linha("Razão social:", txt_emissor_razao, "Fantasia:", txt_emissor_fantasia),
                        linha("Logradouro:", txt_emissor_logradouro, "Número:", txt_emissor_numero, "Complemento:", txt_emissor_complemento),
                        linha("Bairro:", txt_emissor_bairro, "UF:", txt_emissor_uf, "Cidade:", txt_emissor_cidade),
                        linha("CEP:", txt_emissor_cep, "IBGE:", txt_emissor_ibge, "Fone:", txt_emissor_fone))));

        abas.addTab("Destinatário", aba(
                bloco("Destinatário",
                        linha(btn_buscar_cliente, btn_buscar_fornecedor, btn_emitente_destinatario, btn_cadastro_cliente, btn_cadastro_fornecedor),
                        linha("ID:", txt_destinatario_id, "Tipo:", txt_destinatario_tipo, "CPF/CNPJ/Id estrangeiro:", txt_destinatario_cnpj, "IE:", txt_destinatario_ie),
                        linha("Razão social:", txt_destinatario_razao, "Fantasia:", txt_destinatario_fantasia),
                        linha("Logradouro:", txt_destinatario_logradouro, "Número:", txt_destinatario_numero, "Complemento:", txt_destinatario_complemento),
                        linha("Bairro:", txt_destinatario_bairro, "UF:", txt_destinatario_uf, "Cidade:", txt_destinatario_cidade),
                        linha("CEP:", txt_destinatario_cep, "IBGE:", txt_destinatario_ibge, "Fone:", txt_destinatario_fone, "E-mail:", txt_destinatario_mail),
                        linha("Cód. país:", txt_destinatario_cod_pais, "País:", txt_destinatario_pais),
                        linha("Indicador IE:", txt_destinatario_ind_ie, "Consumidor final:", txt_destinatario_ind_cons_final),
                        linha("Presença do comprador:", txt_destinatario_ind_presen_comp),
                        linha("Intermediador:", txt_destinatario_ind_intermediador, "CNPJ:", txt_destinatario_cnpj_intermediador,
                                "Identificador:", txt_destinatario_id_intermediador)),
                bloco("Local de entrega",
                        linha("Logradouro:", txt_destinatario_logradouro_entrega, "Número:", txt_destinatario_numero_entrega,
                                "Complemento:", txt_destinatario_complemento_entrega),
                        linha("Bairro:", txt_destinatario_bairro_entrega, "UF:", txt_destinatario_uf_entrega, "Cidade:", txt_destinatario_cidade_entrega),
                        linha("CEP:", txt_destinatario_cep_entrega, "IBGE:", txt_destinatario_ibge_entrega))));

        JScrollPane rolagemProdutos = new JScrollPane(Table);
        // The product table's scroll pane gets a preferred size because the box layout would
        // otherwise give it the table's full preferred width.
        rolagemProdutos.setPreferredSize(new Dimension(1000, 170));
        JPanel tabelaProdutos = new JPanel(new BorderLayout());
        tabelaProdutos.add(rolagemProdutos, BorderLayout.CENTER);
        abas.addTab("Produtos", aba(
                bloco("Produto",
                        linha(btn_buscar_produto, btn_buscar_produto_mp, btn_cadastro_produto, "Busca por ID:", txt_produto_id_busca,
                                "Código:", txt_produto_codigo, "Cód. barras:", txt_produto_barras, jLabel22),
                        linha("ID:", txt_produto_id, "Descrição:", txt_produto_descricao, "Unid.:", txt_produto_unidade, "NCM:", txt_produto_ncm, "CEST:", txt_produto_cest),
                        linha("Qtde:", txt_produto_quantidade, "Valor unit.:", txt_produto_valor_venda, "Frete:", txt_produto_valor_frete,
                                "Desconto:", txt_produto_valor_desconto, "Seguro:", txt_produto_valor_seguro, "Outras:", txt_produto_valor_outras_desp),
                        linha("CST/CSOSN:", txt_produto_cst, "CFOP:", txt_produto_cfop, btn_refresh_cfop, "Origem:", txt_produto_origem),
                        linha("Inf. adicional:", txt_produto_inf_add, "cBenef:", txt_produto_cod_fiscal, "Cód. ANP:", txt_produto_cod_anp,
                                "Descr. ANP:", txt_produto_descricao_anp, "UF consumo:", txt_produto_uf_consumo)),
                bloco("ICMS",
                        linha("Mod. BC:", txt_produto_mod_icms, "Alíq.:", txt_produto_aliq_icms, "Red. BC %:", txt_produto_reducao_icms,
                                "Diferimento %:", txt_produto_reducao_diferimento, "Créd. SN %:", txt_produto_val_cred_sn),
                        linha("Mod. BC ST:", txt_produto_mod_icms_st, "Alíq. ST:", txt_produto_aliq_icms_st, "MVA %:", txt_produto_mva,
                                "Red. BC ST %:", txt_produto_reducao_icms_st, "Alíq. ST retido:", txt_produto_aliq_icms_st_retido),
                        linha("DIFAL BC:", txt_produto_outra_uf_bc_icms, "FCP %:", txt_produto_outra_uf_perc_pobreza, "FCP:", txt_produto_outra_uf_val_pobreza,
                                "Partilha %:", txt_produto_outra_uf_perc_partilha, "Interestadual %:", txt_produto_outra_uf_aliq_interestadual),
                        linha("Interna destino %:", txt_produto_outra_uf_aliq_interna, "ICMS destino:", txt_produto_outra_uf_val_icms_destino,
                                "ICMS origem:", txt_produto_outra_uf_val_icms_origem)),
                bloco("PIS / COFINS / IPI",
                        linha("PIS:", txt_produto_mod_pis, "Alíq.:", txt_produto_aliq_pis, "COFINS:", txt_produto_mod_cofins, "Alíq.:", txt_produto_aliq_cofins),
                        linha("IPI:", txt_produto_mod_ipi, "Alíq.:", txt_produto_aliq_ipi, "Classe:", txt_produto_classe_ipi, "Enquadramento:", txt_produto_codigo_enq_ipi)),
                bloco(null, linha(btn_add_produto, btn_atualizar_produto, btn_remover_produto, btn_limpar_produto)),
                tabelaProdutos));

        abas.addTab("Transporte", aba(
                bloco("Modalidade do frete", linha(radio_frete_emissor, radio_frete_destinatario, radio_frete_terceiros, radio_frete_sem)),
                bloco("Transportadora",
                        linha(btn_buscar_transportadora, btn_cadastro_transportadora),
                        linha("CPF/CNPJ:", txt_transportadora_cnpj, "Razão social:", txt_transportadora_razao, "IE:", txt_transportadora_ie),
                        linha("Endereço:", txt_transportadora_logradouro, "UF:", txt_transportadora_uf, "Cidade:", txt_transportadora_cidade)),
                bloco("Veículo", linha("Placa:", txt_veiculo_placa, "UF:", txt_veiculo_uf)),
                bloco("Volumes",
                        linha("Quantidade:", txt_volumes_quantidade_volumes, "Espécie:", txt_volumes_especie, "Marca:", txt_volumes_marca,
                                "Numeração:", txt_volumes_numeracao),
                        linha("Peso bruto:", txt_volumes_peso_bruto, "Peso líquido:", txt_volumes_peso_liquido))));

        JScrollPane rolagemDup = new JScrollPane(Table_Duplicatas);
        rolagemDup.setPreferredSize(new Dimension(450, 150));
        JScrollPane rolagemPag = new JScrollPane(Table_Pagamentos);
        rolagemPag.setPreferredSize(new Dimension(450, 150));
        abas.addTab("Cobrança / Pagamento", aba(
                bloco("Duplicatas",
                        linha("Número:", txt_duplicata_descricao, "Vencimento:", txt_duplicata_vencimento, "Valor:", txt_duplicata_valor,
                                btn_add_duplicata, btn_remover_duplicata),
                        linha(rolagemDup)),
                bloco("Formas de pagamento",
                        linha("Forma:", txt_pagamento_tipo, "Valor:", txt_pagamento_valor, btn_add_pagamento, btn_remover_pagamento),
                        linha(rolagemPag))));

        abas.addTab("Totais", aba(
                bloco("Totais da NF-e",
                        linha("BC ICMS:", txt_nfe_total_bc_icms, "ICMS:", txt_nfe_total_icms, "BC ICMS ST:", txt_nfe_total_bc_icms_st, "ICMS ST:", txt_nfe_total_icms_st),
                        linha("Produtos:", txt_nfe_total_produtos, "Frete:", txt_nfe_total_frete, "Seguro:", txt_nfe_total_seguro, "Outras despesas:", txt_nfe_total_outras_despesas),
                        linha("PIS:", txt_nfe_total_pis, "COFINS:", txt_nfe_total_cofins, "IPI:", txt_nfe_total_ipi, "II:", txt_nfe_total_ii),
                        linha("Desconto:", txt_nfe_total_desconto, "FCP:", txt_nfe_total_fundo_reserva, "ICMS remetente:", txt_nfe_total_icms_remet,
                                "ICMS destino:", txt_nfe_total_dest),
                        linha("Tributos aprox.:", txt_nfe_total_tributos, "Total da nota:", txt_nfe_total_nota))));

        // The action bar sits in SOUTH, outside the tabs, so validate, preview and send are
        // visible on every tab.
        JPanel acoes = linha(btn_limpar, btn_validar_xml, btn_visualizar_danfe, btn_enviar_nfe);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(abas, BorderLayout.CENTER);
        getContentPane().add(acoes, BorderLayout.SOUTH);
    }

    /* ------------------------------------------------------------------ events */

    /** The digits of the last "(...)" of a city item "NAME (ID)", or "" when none is selected. */
    private static String idCidade(JComboBox<String> cidade) {
        // A city item reads as "NAME (ID)". Example: "SANTOS (77)" gives " (77)" and then "77". An
        // item without " (" or no selection gives "".
        Object item = cidade.getSelectedItem();
        if (item == null || String.valueOf(item).lastIndexOf(" (") < 0) {
            return "";
        }
        String s = String.valueOf(item);
        return s.substring(s.lastIndexOf(" (")).replaceAll("[^0-9]", "");
    }

    /** The two-letter code of a UF item, or "" when nothing is selected. */
    private static String uf(JComboBox<String> combo) {
        // Example: "SP - São Paulo" gives "SP". The blank item gives "", and the rural combo's
        // plain "SP" gives "SP".
        Object item = combo.getSelectedItem();
        return item == null || String.valueOf(item).trim().length() < 2 ? "" : String.valueOf(item).substring(0, 2);
    }

    /**
     * An item change fires DESELECTED for the old item and SELECTED for the new one. Filtering on
     * SELECTED runs the action once per new choice, including choices made in code with
     * setSelectedItem or setSelectedIndex.
     */
    private static void aoSelecionar(JComboBox<String> combo, Runnable acao) {
        combo.addItemListener(e -> {
            if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                acao.run();
            }
        });
    }

    /**
     * The action runs on keyPressed with Enter only, so typing in the field does not trigger a
     * search.
     */
    private static void aoEnter(JTextField campo, Runnable acao) {
        campo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    acao.run();
                }
            }
        });
    }

    private void ligarEventos() {
        // The emitter's city list depends on its state. Choosing a city then looks up CEP and IBGE
        // from the id in the item, together with the CEP currently typed.
        aoSelecionar(txt_emissor_uf, () -> Class_NFe_Cidade_UF_Emissor.Lista_Cidades(uf(txt_emissor_uf)));
        aoSelecionar(txt_emissor_cidade, () -> Class_NFe_Cidade_UF_Emissor.Get_Cep_Ibge(idCidade(txt_emissor_cidade), txt_emissor_cep.getText().trim()));
        // Changing the tax regime reloads the CST list, since the codes offered depend on it.
        aoSelecionar(txt_emissor_tipo, Class_NFe_CST::CST);

        aoSelecionar(txt_destinatario_uf, () -> Class_NFe_Cidade_UF_Destinatario.Lista_Cidades(uf(txt_destinatario_uf)));
        aoSelecionar(txt_destinatario_cidade, () -> Class_NFe_Cidade_UF_Destinatario.Get_Cep_Ibge(idCidade(txt_destinatario_cidade), txt_destinatario_cep.getText().trim()));
        aoSelecionar(txt_destinatario_uf_entrega, () -> Class_NFe_Cidade_UF_Destinatario_Entrega.Lista_Cidades_Entrega(uf(txt_destinatario_uf_entrega)));
        aoSelecionar(txt_destinatario_cidade_entrega, () -> Class_NFe_Cidade_UF_Destinatario_Entrega.Get_Cep_Ibge(idCidade(txt_destinatario_cidade_entrega), txt_destinatario_cep_entrega.getText().trim()));
        aoSelecionar(txt_destinatario_ind_intermediador, Interface_NFe::Intermediador);
        // The blank transport UF clears the city list instead of querying with an empty state.
        aoSelecionar(txt_transportadora_uf, () -> {
            if (!uf(txt_transportadora_uf).isEmpty()) {
                Class_NFe_Cidade_UF_Transportadora.Lista_Cidades(uf(txt_transportadora_uf));
            } else {
                txt_transportadora_cidade.removeAllItems();
            }
        });
        aoSelecionar(txt_nfe_ref_rural_uf, () -> txt_nfe_ref_rural_cod_uf.setText(Codigo_UF(String.valueOf(txt_nfe_ref_rural_uf.getSelectedItem()))));
        aoSelecionar(txt_produto_cst, Class_NFe_Habilita_Campos_CST::Habilita_Campos);
        // Both the purpose combo and the differential-rate checkbox call Finalidade, because
        // whether BC and rate can be kept depends on both.
        aoSelecionar(txt_nfe_finalidade_emissao, Interface_NFe::Finalidade);
        check_nfe_dif_aliquota.addActionListener(e -> Finalidade());

        radio_sem_referencia.addActionListener(e -> Referencia());
        radio_nfe.addActionListener(e -> Referencia());
        radio_cte.addActionListener(e -> Referencia());
        radio_cupom_fiscal.addActionListener(e -> Referencia());
        radio_nota_produtor.addActionListener(e -> Referencia());

        // Enter in the barcode field searches by barcode. Enter in the code field searches by
        // internal code.
        aoEnter(txt_produto_barras, Class_NFe_Busca_Codigo_Barras::Buscar_CEAN);
        aoEnter(txt_produto_codigo, Class_NFe_Busca_Codigo_Barras::Buscar_CODIGO);
        // An empty ID field is ignored, so pressing Enter on it does nothing.
        aoEnter(txt_produto_id_busca, () -> {
            if (!txt_produto_id_busca.getText().trim().isEmpty()) {
                Class_NFe_Informacoes_Produto.Buscar_Produto(txt_produto_id_busca.getText().trim(), null, null, null, null, null, 0.0);
            }
        });
        // Each focus visit records the number on entry and compares it on exit, so leaving the
        // field without a real change does not move the sequence or rebuild the key.
        txt_nfe_numero.addFocusListener(new java.awt.event.FocusAdapter() {
            private String anterior = "";

            @Override
            public void focusGained(java.awt.event.FocusEvent e) {
                anterior = txt_nfe_numero.getText();
            }

            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                Numero_Alterado(anterior);
            }
        });

        // Validation is switched off only when Adicionar reports that an item was really added.
        btn_add_produto.addActionListener(e -> {
            if (Class_NFe_Adiciona_Produto_Table.Adicionar(false)) {
                Class_NFe_Desabilita_Validacao.Desabilitar();
            }
        });
        btn_atualizar_produto.addActionListener(e -> {
            Class_NFe_Atualiza_Produto_Table.Atualizar();
            Class_NFe_Desabilita_Validacao.Desabilitar();
        });
        btn_remover_produto.addActionListener(e -> {
            Class_NFe_Remove_Produto_Table.Remover();
            Class_NFe_Desabilita_Validacao.Desabilitar();
        });
        btn_limpar_produto.addActionListener(e -> {
            Table.clearSelection();
            Class_NFe_Limpar_Campos_Produto.Limpar_Campos_Produto();
        });
        // Only mouse clicks update LAST_ROW_SELECT and load the line into the form. Moving the
        // selection with the keyboard does neither.
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (Table.getSelectedRow() > -1) {
                    LAST_ROW_SELECT = Table.getSelectedRow();
                    Class_NFe_Seleciona_Produto_Table.Pega_Informacoes();
                }
            }
        });
        btn_refresh_cfop.addActionListener(e -> Aplicar_CFOP());

        // Each search dialog gets a title, a filter function and a callback for the chosen row.
        // linha[0] is the id, and "C" or "F" tells GetDestinatario whether it is a client or a
        // supplier.
        btn_buscar_cliente.addActionListener(e -> new Interface_NFe_Pesquisa("Clientes",
                Class_Relatorio_NFe_Filtro_Clientes::Filtro_Clientes,
                linha -> Class_NFe_Informacoes_Destinatario.GetDestinatario("C", linha[0])).setVisible(true));
        btn_buscar_fornecedor.addActionListener(e -> new Interface_NFe_Pesquisa("Fornecedores",
                Class_NFe_Filtro_Destinatario_NFe_Fornecedores::Filtro_Fornecedores,
                linha -> Class_NFe_Informacoes_Destinatario.GetDestinatario("F", linha[0])).setVisible(true));
        // This button makes the company itself the recipient.
        btn_emitente_destinatario.addActionListener(e -> Class_NFe_Integracao_Devolucao.Get_Emissor());
        btn_buscar_produto.addActionListener(e -> Buscar_Produto());
        btn_buscar_produto_mp.addActionListener(e -> new Interface_NFe_Pesquisa("Matérias-primas",
                Class_NFe_Filtro_Produto_MP::Filtro_Produtos,
                linha -> Class_NFe_Informacoes_Produto_MP.Buscar_Produto_MP(linha[0], null, null, null, null)).setVisible(true));
        btn_buscar_transportadora.addActionListener(e -> new Interface_NFe_Pesquisa("Transportadoras",
                Class_NFe_Filtro_Transportadora::Filtro_Transportadoras,
                linha -> {
                    Class_NFe_Informacoes_Transportadora.GetTransportadora(linha[0]);
                    Class_NFe_Desabilita_Validacao.Desabilitar();
                }).setVisible(true));
        // These buttons forward to buttons kept in Class_Variaveis_NFe. Cadastro does nothing
        // while such a button is null.
        btn_cadastro_cliente.addActionListener(e -> Cadastro(Class_Variaveis_NFe.btn_cadastro_cliente_nfe));
        btn_cadastro_fornecedor.addActionListener(e -> Cadastro(Class_Variaveis_NFe.btn_cadastro_fornecedor_nfe));
        btn_cadastro_produto.addActionListener(e -> Cadastro(Class_Variaveis_NFe.btn_cadastro_produto_nfe));
        btn_cadastro_transportadora.addActionListener(e -> Cadastro(Class_Variaveis_NFe.btn_cadastro_transportadora_nfe));

        btn_add_duplicata.addActionListener(e -> Adicionar_Duplicata());
        btn_remover_duplicata.addActionListener(e -> Remover_Linha(Table_Duplicatas));
        btn_add_pagamento.addActionListener(e -> Adicionar_Pagamento());
        btn_remover_pagamento.addActionListener(e -> Remover_Linha(Table_Pagamentos));

        btn_limpar.addActionListener(e -> {
            Class_NFe_Limpa_Tela.Limpar_Campos();
            Class_NFe_Desabilita_Validacao.Desabilitar();
        });
        btn_validar_xml.addActionListener(e -> Validar_NFe());
        btn_visualizar_danfe.addActionListener(e -> Visualizar_DANFE());
        // The boolean result is ignored here, because Enviar_NFe shows its own messages and clears
        // the screen on success.
        btn_enviar_nfe.addActionListener(e -> Class_NFe_Transmissao.Enviar_NFe());

        // Any typing after a validation asks for a new one before the note can be sent.
        KeyAdapter edicao = new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (btn_enviar_nfe.isEnabled()) {
                    Class_NFe_Desabilita_Validacao.Desabilitar();
                }
            }
        };
        // Only keystrokes in these text fields and the two text areas switch validation off. Each
        // listener checks that send is enabled first, so typing on an unvalidated form does
        // nothing.
        for (JTextField f : new JTextField[]{txt_nfe_numero, txt_nfe_serie, txt_destinatario_cnpj, txt_destinatario_razao,
            txt_destinatario_ie, txt_destinatario_logradouro, txt_destinatario_numero, txt_destinatario_bairro,
            txt_destinatario_cep, txt_destinatario_mail, txt_transportadora_cnpj, txt_transportadora_razao,
            txt_veiculo_placa, txt_volumes_quantidade_volumes, txt_volumes_peso_bruto, txt_volumes_peso_liquido,
            txt_duplicata_valor, txt_pagamento_valor}) {
            f.addKeyListener(edicao);
        }
        txt_nfe_infCpl.addKeyListener(edicao);
        txt_nfe_infAdFisco.addKeyListener(edicao);
    }

    /** IBGE code of a two-letter state, "" when unknown. */
    protected static String Codigo_UF(String sigla) {
        // Example: "SP" gives "35" from the third column of its UFS row. An unknown code or the
        // text "null" gives "".
        for (String[] uf : UFS) {
            if (uf[0].equals(sigla)) {
                return uf[2];
            }
        }
        return "";
    }

    private static void Intermediador() {
        // Index 1 means a sale through a third party's site or platform. The intermediary fields
        // are enabled and looked up then, and emptied otherwise.
        boolean com = txt_destinatario_ind_intermediador.getSelectedIndex() == 1;
        txt_destinatario_cnpj_intermediador.setEnabled(com);
        txt_destinatario_id_intermediador.setEnabled(com);
        if (com) {
            Class_NFe_Busca_ID_Intermediador.BuscaIntermediadorID();
        } else {
            txt_destinatario_cnpj_intermediador.setText("");
            txt_destinatario_id_intermediador.setText("");
        }
    }

    /** A return or complement can go without ICMS; keeping BC and rate applies to a complement only. */
    private static void Finalidade() {
        // Example: purpose index 1 (complement) with the differential-rate box ticked enables both
        // boxes. Index 3 (return) enables only "without ICMS". Index 0 disables and unticks both.
        boolean normal = txt_nfe_finalidade_emissao.getSelectedIndex() == 0;
        check_nfe_dev_sem_icms.setEnabled(!normal);
        if (normal) {
            check_nfe_dev_sem_icms.setSelected(false);
        }
        boolean manter = check_nfe_dif_aliquota.isSelected() && txt_nfe_finalidade_emissao.getSelectedIndex() == 1;
        check_nfe_manter_bc_aliq.setEnabled(manter);
        if (!manter) {
            check_nfe_manter_bc_aliq.setSelected(false);
        }
    }

    /** Enables only the fields of the chosen reference and empties the others. */
    private static void Referencia() {
        // Only the chosen reference kind keeps its fields enabled. Fields of the other kinds are
        // emptied, so a stale reference cannot reach the XML.
        boolean nfe = radio_nfe.isSelected(), cte = radio_cte.isSelected(), ecf = radio_cupom_fiscal.isSelected(),
                rural = radio_nota_produtor.isSelected();
        txt_nfe_ref_chave_nfe.setEnabled(nfe);
        txt_nfe_ref_chave_cte.setEnabled(cte);
        for (JTextField f : new JTextField[]{txt_nfe_ref_ecf_modelo, txt_nfe_ref_ecf_numero, txt_nfe_ref_ecf_numero_cupom}) {
            f.setEnabled(ecf);
        }
        for (JTextField f : new JTextField[]{txt_nfe_ref_rural_ano, txt_nfe_ref_rural_cpf, txt_nfe_ref_rural_ie,
            txt_nfe_ref_rural_serie, txt_nfe_ref_rural_num_doc}) {
            f.setEnabled(rural);
        }
        txt_nfe_ref_rural_uf.setEnabled(rural);
        txt_nfe_ref_rural_modalidade.setEnabled(rural);
        if (!nfe) {
            txt_nfe_ref_chave_nfe.setText("");
        }
        if (!cte) {
            txt_nfe_ref_chave_cte.setText("");
        }
        if (!ecf) {
            txt_nfe_ref_ecf_modelo.setText("");
            txt_nfe_ref_ecf_numero.setText("");
            txt_nfe_ref_ecf_numero_cupom.setText("");
        }
        if (rural) {
            // A rural reference with no UF chosen yet defaults to the emitter's state. The
            // modality defaults to its first item, "04 - NF de produtor".
            if (txt_nfe_ref_rural_uf.getSelectedIndex() < 0) {
                txt_nfe_ref_rural_uf.setSelectedItem(uf(txt_emissor_uf));
            }
            if (txt_nfe_ref_rural_modalidade.getSelectedIndex() < 0) {
                txt_nfe_ref_rural_modalidade.setSelectedIndex(0);
            }
            txt_nfe_ref_rural_cod_uf.setText(Codigo_UF(String.valueOf(txt_nfe_ref_rural_uf.getSelectedItem())));
        } else {
            // Index -1 fires no SELECTED event, so the rural UF code is cleared here explicitly.
            txt_nfe_ref_rural_uf.setSelectedIndex(-1);
            txt_nfe_ref_rural_modalidade.setSelectedIndex(-1);
            txt_nfe_ref_rural_cod_uf.setText("");
            for (JTextField f : new JTextField[]{txt_nfe_ref_rural_ano, txt_nfe_ref_rural_cpf, txt_nfe_ref_rural_ie,
                txt_nfe_ref_rural_serie, txt_nfe_ref_rural_num_doc}) {
                f.setText("");
            }
        }
        // Any change of reference kind switches validation off, even when the same radio button is
        // clicked again.
        Class_NFe_Desabilita_Validacao.Desabilitar();
    }

    /** A typed number becomes the next number of the sequence, and the key is rebuilt with it. */
    private static void Numero_Alterado(String anterior) {
        // Example: changing "120" to "125" updates the sequence and rebuilds the key with the
        // current series. An empty number, "12a", or unchanged text does nothing.
        String numero = txt_nfe_numero.getText().trim();
        if (!numero.isEmpty() && numero.matches("[0-9]+") && !numero.equals(anterior)) {
            Class_NFe_Atualiza_Numero_NFe.Atualiza_Sequencia_NFe();
            Class_NFe_Gera_Chave_Acesso.Chave_Acesso_NFe(txt_nfe_serie.getText());
            Class_NFe_Desabilita_Validacao.Desabilitar();
        }
    }

    /** Writes the CFOP chosen in the product form into every item of the note. */
    protected static void Aplicar_CFOP() {
        // Example: the item "5102 - Venda" writes "5102" into column 5 of every row. The text
        // after the first four characters is dropped.
        String cfop = String.valueOf(txt_produto_cfop.getSelectedItem());
        if (cfop.trim().length() >= 4) {
            for (int i = 0; i < Table.getRowCount(); i++) {
                Table.setValueAt(cfop.substring(0, 4), i, 5);
            }
        }
    }

    private static void Buscar_Produto() {
        // In CDV mode ("S"), the product search opens as an internal frame on the main desktop,
        // centred and in front. Otherwise the generic search dialog is used.
        if ("S".equals(Class_Variaveis_NFe.MODO_CDV)) {
            Interface_NFe_Busca_Produto_CDV busca = new Interface_NFe_Busca_Produto_CDV();
            desktop.Class_Main.desktop_2.add(busca);
            desktop.Class_Centralize_JInternalFrame.CentralizaInternalFrame(busca);
            busca.setVisible(true);
            busca.toFront();
        } else {
            new Interface_NFe_Pesquisa("Produtos", Class_NFe_Filtro_Produto::Filtro_Produtos,
                    linha -> Class_NFe_Informacoes_Produto.Buscar_Produto(linha[0], null, null, null, null, null, 0.0)).setVisible(true);
        }
    }

    /** The quick-register buttons are built by the modulos integration classes. */
    private static void Cadastro(JButton botao) {
        if (botao != null) {
            botao.doClick();
        }
    }

    /** Adds the instalment of the form to Table_Duplicatas: number, due date, value with a dot. */
    protected static void Adicionar_Duplicata() {
        // The value is read first, so an empty or unreadable field counts as 0 and is rejected by
        // the check below.
        Double valor = lerValor(txt_duplicata_valor);
        if (txt_duplicata_vencimento.getDate() == null) {
            IbrOptionpane.Show(null, "Informe o vencimento da duplicata!");
        } else if (valor <= 0) {
            IbrOptionpane.Show(null, "O valor da duplicata deve ser maior que zero (0,00)!");
        } else {
            // Example: with two instalments listed and no number typed, the new one is numbered
            // "003".
            String numero = txt_duplicata_descricao.getText().trim();
            if (numero.isEmpty()) {
                numero = String.format("%03d", Table_Duplicatas.getRowCount() + 1);
            }
            ((DefaultTableModel) Table_Duplicatas.getModel()).addRow(new Object[]{numero,
                new SimpleDateFormat("dd/MM/yyyy").format(txt_duplicata_vencimento.getDate()),
                String.format("%.02f", valor).replace(",", ".")});
            // Number and date are cleared for the next instalment. The value field is kept.
            txt_duplicata_descricao.setText("");
            txt_duplicata_vencimento.setDate(null);
            Class_NFe_Desabilita_Validacao.Desabilitar();
        }
    }

    /** Adds the payment of the form to Table_Pagamentos: "NN - description", value with a dot. */
    protected static void Adicionar_Pagamento() {
        // Payment type "90 - Sem Pagamento" is the only one allowed with a zero value.
        Double valor = lerValor(txt_pagamento_valor);
        String tipo = String.valueOf(txt_pagamento_tipo.getSelectedItem());
        if (valor <= 0 && !tipo.startsWith("90")) {
            IbrOptionpane.Show(null, "O valor do pagamento deve ser maior que zero (0,00)!");
        } else {
            ((DefaultTableModel) Table_Pagamentos.getModel()).addRow(new Object[]{tipo, String.format("%.02f", valor).replace(",", ".")});
            Class_NFe_Desabilita_Validacao.Desabilitar();
        }
    }

    /** The value typed in the field; an empty or unreadable value counts as zero. */
    private static double lerValor(JTextField campo) {
        try {
            // Dots are treated as thousands separators and the comma as the decimal mark. Example:
            // "1.234,56" becomes "1234,56" and then 1234.56. A parse error gives 0.0.
            return Double.parseDouble(campo.getText().replace(".", "").replace(",", "."));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private static void Remover_Linha(JTable tabela) {
        // With no row sorter, the selected view row is the model row, so removeRow deletes the
        // line the user sees selected.
        if (tabela.getSelectedRow() > -1) {
            ((DefaultTableModel) tabela.getModel()).removeRow(tabela.getSelectedRow());
            Class_NFe_Desabilita_Validacao.Desabilitar();
        }
    }

    /**
     * Checks the required and optional groups, saves the note (NFE_ID keeps its id) and builds its
     * enviNFe. Returns true when the XML was built; then preview and send are enabled.
     */
    protected static boolean Validar_NFe() {
        // The checks run in order and stop at the first failure: required fields, export, carrier,
        // vehicle. Nothing is saved until all of them pass.
        if (Class_NFe_Valida_Campos_Obrigatorios.Validar() && Class_NFe_Validar_Campos_Opcionais.Valida_Exportacao()
                && Class_NFe_Validar_Campos_Opcionais.Valida_Transportadora() && Class_NFe_Validar_Campos_Opcionais.Valida_Veiculo_Transporte()) {
            Integer id = Class_NFe_Salva_Dados_NFe.Salvar_Informacoes();
            if (id != null) {
                // NFE_ID is set as soon as the note is saved. If the XML then cannot be built,
                // XML_NFE keeps its previous value and the buttons are not enabled here.
                Class_Variaveis_NFe.NFE_ID = id;
                String xml = Class_NFe_Gera_XML_Envio.XML_ENVIO();
                if (xml != null && !xml.isEmpty()) {
                    XML_NFE = xml;
                    btn_validar_xml.setEnabled(true);
                    btn_visualizar_danfe.setEnabled(true);
                    btn_enviar_nfe.setEnabled(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the note as <CAMINHO_SERVIDOR>xmls nfe/<key>-procNFe.xml (root nfeProc, which is what
     * the DANFE report reads) and shows the DANFE.
     */
    private static void Visualizar_DANFE() {
        // The preview uses the unsigned XML_NFE. It writes the same "<key>-procNFe.xml" path that
        // Enviar_NFe later overwrites with the authorised version.
        try {
            String chave = txt_nfe_chave_acesso.getText().trim();
            Gravar_NFe_Proc(XML_NFE, chave);
            Class_Gera_DANFE.DANFE(chave);
        } catch (IOException | RuntimeException e) {
            Class_Save_Erros.Save_Erros("NFE", "INTERFACE_NFE", e.toString());
            IbrOptionpane.Show(null, "Visualizar_DANFE error : " + e.toString());
        }
    }

    /** Wraps the NFe element of an enviNFe into nfeProc and writes it under "xmls nfe/". */
    protected static File Gravar_NFe_Proc(String enviNFe, String chave) throws IOException {
        // The slice runs from the first "<NFe" to the end of the last "</NFe>". Both markers are
        // required, otherwise an IOException is thrown.
        int ini = enviNFe.indexOf("<NFe");
        int fim = enviNFe.lastIndexOf("</NFe>");
        if (ini < 0 || fim < 0) {
            throw new IOException("XML sem o grupo NFe");
        }
        String nfe = enviNFe.substring(ini, fim + "</NFe>".length());
        if (!nfe.startsWith("<NFe xmlns")) {
            nfe = "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\"" + nfe.substring(4);
        }
        File pasta = new File(Class_Variaveis_NFe.CAMINHO_SERVIDOR + "xmls nfe");
        pasta.mkdirs();
        File arquivo = new File(pasta, chave + "-procNFe.xml");
        // The file is written as UTF-8, matching its declaration. The wrapper always declares
        // nfeProc version 4.00.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(arquivo), StandardCharsets.UTF_8)) {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><nfeProc versao=\"4.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">"
                    + nfe + "</nfeProc>");
        }
        return arquivo;
    }
}
