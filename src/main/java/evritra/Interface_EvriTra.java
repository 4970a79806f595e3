/*
 * The constructor creates every component into a static field and lays it out with Par, for radio
 * pairs, or with Campo, for labelled fields, into one GridBag panel per tab title kept in abas.
 * After the layout it fills the fixed lists and defaults in Preencher_Listas, reads the stored
 * settings through Class_Busca_Configuracoes and Busca_Exclui_Replication, and calls Habilitar so
 * the dependent fields match their switches. Salvar checks the required selections before handing
 * over to Class_Salva_Configuracoes, and the dialog stays open after a save.
 */
package evritra;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import plugins.Class_Dinheiro_Document;
import variaveis.Class_Variaveis;

/**
 * "Configurações > Configurações do Terminal": the CONFIGURACOES row of this terminal
 * (Class_Variaveis.SYSTEM_ID). Class_Busca_Configuracoes fills the static components below and
 * Class_Salva_Configuracoes saves them; every yes/no pair starts on a selection so that every
 * column gets a value. The holders get the new values when the session is loaded again.
 */
public class Interface_EvriTra extends JDialog {

    /**
     * Yes/no pairs. Each _sim and _nao pair shares one ButtonGroup made in Par, which lets at most
     * one of them be selected, and Par turns one of them on, so each pair starts with exactly one
     * choice.
     */
    public static JRadioButton check_qnt_venda_sim;
    public static JRadioButton check_qnt_venda_nao;
    public static JRadioButton check_valor_venda_sim;
    public static JRadioButton check_valor_venda_nao;
    public static JRadioButton check_imp_comprovante_sim;
    public static JRadioButton check_imp_comprovante_nao;
    public static JRadioButton check_imp_duplicata_sim;
    public static JRadioButton check_imp_duplicata_nao;
    public static JRadioButton check_emite_boleto_sim;
    public static JRadioButton check_emite_boleto_nao;
    public static JRadioButton check_seleciona_lote_sim;
    public static JRadioButton check_seleciona_lote_nao;
    public static JRadioButton check_comprovante_venda_sim;
    public static JRadioButton check_comprovante_venda_nao;
    public static JRadioButton check_informar_vendedor_sim;
    public static JRadioButton check_informar_vendedor_nao;
    public static JRadioButton check_imp_carnes_sim;
    public static JRadioButton check_imp_carnes_nao;
    public static JRadioButton check_imprime_prazo_sim;
    public static JRadioButton check_imprime_prazo_nao;
    public static JRadioButton check_modo_cdv_sim;
    public static JRadioButton check_modo_cdv_nao;
    public static JRadioButton check_canc_vend_terminal_sim;
    public static JRadioButton check_canc_vend_terminal_nao;
    public static JRadioButton check_all_prod_venda_sim;
    public static JRadioButton check_all_prod_venda_nao;
    public static JRadioButton check_qnt_permissao_sim;
    public static JRadioButton check_qnt_permissao_nao;
    public static JRadioButton check_estoque_zero_sim;
    public static JRadioButton check_estoque_zero_nao;
    public static JRadioButton check_estoque_negativo_sim;
    public static JRadioButton check_estoque_negativo_nao;
    public static JRadioButton check_solic_comprovante_sim;
    public static JRadioButton check_solic_comprovante_nao;
    public static JRadioButton check_remove_comanda_bistro_sim;
    public static JRadioButton check_remove_comanda_bistro_nao;
    public static JRadioButton check_busca_direta_bistro_sim;
    public static JRadioButton check_busca_direta_bistro_nao;
    public static JRadioButton check_lancar_financeiro_sim;
    public static JRadioButton check_lancar_financeiro_nao;
    public static JRadioButton check_lcto_plano_contas_sim;
    public static JRadioButton check_lcto_plano_contas_nao;
    public static JRadioButton check_imp_comprovante_fin_sim;
    public static JRadioButton check_imp_comprovante_fin_nao;
    public static JRadioButton check_imprime_conta_pagar_sim;
    public static JRadioButton check_imprime_conta_pagar_nao;
    public static JRadioButton check_ultimo_dia_sim;
    public static JRadioButton check_ultimo_dia_nao;
    public static JRadioButton check_mat_prima_sim;
    public static JRadioButton check_mat_prima_nao;
    public static JRadioButton check_etiqueta_compra_sim;
    public static JRadioButton check_etiqueta_compra_nao;
    public static JRadioButton check_custo_produto_compra_sim;
    public static JRadioButton check_custo_produto_compra_nao;
    public static JRadioButton check_informar_fornecedor_sim;
    public static JRadioButton check_informar_fornecedor_nao;
    public static JRadioButton check_compras_fluxo_caixa_sim;
    public static JRadioButton check_compras_fluxo_caixa_nao;
    public static JRadioButton check_mp_estoque_total_sim;
    public static JRadioButton check_mp_estoque_total_nao;
    public static JRadioButton check_atualizar_sim;
    public static JRadioButton check_atualizar_nao;
    public static JRadioButton check_codigo_repetido_sim;
    public static JRadioButton check_codigo_repetido_nao;
    public static JRadioButton check_cod_aut_increment_sim;
    public static JRadioButton check_cod_aut_increment_nao;
    public static JRadioButton check_exclui_replication_sim;
    public static JRadioButton check_exclui_replication_nao;
    public static JRadioButton check_duplicatas_nfe_sim;
    public static JRadioButton check_duplicatas_nfe_nao;
    public static JRadioButton check_emite_nfce_sim;
    public static JRadioButton check_emite_nfce_nao;
    public static JRadioButton check_dados_adc_prod_sim;
    public static JRadioButton check_dados_adc_prod_nao;
    public static JRadioButton check_velnoto_nfe_sim;
    public static JRadioButton check_velnoto_nfe_nao;
    public static JRadioButton check_solicita_cpf_sim;
    public static JRadioButton check_solicita_cpf_nao;
    public static JRadioButton check_cancelar_venda_nfce_sim;
    public static JRadioButton check_cancelar_venda_nfce_nao;
    public static JRadioButton check_etiqueta_nfe_sim;
    public static JRadioButton check_etiqueta_nfe_nao;
    public static JRadioButton check_pdf_nfe_sim;
    public static JRadioButton check_pdf_nfe_nao;
    public static JRadioButton check_desconto_nfe_sim;
    public static JRadioButton check_desconto_nfe_nao;
    public static JRadioButton check_inf_add_nfe_sim;
    public static JRadioButton check_inf_add_nfe_nao;
    public static JRadioButton check_monitor_nfe_sim;
    public static JRadioButton check_monitor_nfe_nao;
    public static JRadioButton check_inf_add_sucata_sim;
    public static JRadioButton check_inf_add_sucata_nao;
    public static JRadioButton check_ecf_sim;
    public static JRadioButton check_ecf_nao;
    public static JRadioButton check_finaliza_pedido_sim;
    public static JRadioButton check_finaliza_pedido_nao;
    public static JRadioButton check_meio_orcamento_sim;
    public static JRadioButton check_meio_orcamento_nao;
    public static JRadioButton check_custo_orcamento_sim;
    public static JRadioButton check_custo_orcamento_nao;
    public static JRadioButton check_pdf_sim;
    public static JRadioButton check_pdf_nao;
    public static JRadioButton check_imp_direto_etiqueta_sim;
    public static JRadioButton check_imp_direto_etiqueta_nao;
    public static JRadioButton check_exibe_jalrino_sim;
    public static JRadioButton check_exibe_jalrino_nao;
    /**
     * Either/or pairs with their own labels, grouped the same way: NFC-e printing direct or
     * preview, the NF-e product taken by id or by code, and the stock search focus on code or on
     * description.
     */
    public static JRadioButton check_nfce_imprime_direto;
    public static JRadioButton check_nfce_imprime_visualiza;
    public static JRadioButton check_nfe_id;
    public static JRadioButton check_nfe_codigo;
    public static JRadioButton check_stock_foco_cod;
    public static JRadioButton check_stock_foco_desc;
    /**
     * The TEF pair, whose state also enables or disables the three TEF fields through Habilitar.
     */
    public static JRadioButton radio_tef_sim;
    public static JRadioButton radio_tef_nao;
    /**
     * Plain check boxes in no group; each enables the combos next to it through Habilitar, and
     * Salvar checks those combos only while the box is ticked.
     */
    public static JCheckBox check_informar_cliente_sim;
    public static JCheckBox check_vendas_conta_rec;
    /**
     * Combos. Preencher_Listas fills all but txt_forma_pag_cheques, txt_forma_pag_exige_cliente
     * and txt_vendas_conta_rec_forma_pag, which get no items in this class.
     */
    public static JComboBox<String> txt_casas_decimais_qnt;
    public static JComboBox<String> txt_casas_decimais_valor;
    public static JComboBox<String> txt_cfop_padrao_nfce;
    public static JComboBox<String> txt_cst_padrao_nfce;
    public static JComboBox<String> txt_forma_pag_cheques;
    public static JComboBox<String> txt_forma_pag_exige_cliente;
    public static JComboBox<String> txt_local_estoque_financeiro;
    public static JComboBox<String> txt_local_estoque_vendas;
    public static JComboBox<String> txt_modelo_check_out;
    public static JComboBox<String> txt_serial_port_check_out;
    public static JComboBox<String> txt_tipo_busca_etiquetas;
    public static JComboBox<String> txt_vendas_conta_rec_dia;
    public static JComboBox<String> txt_vendas_conta_rec_forma_pag;
    /**
     * Text fields. Preencher_Listas gives the multa, acréscimo, juros and product acréscimo fields
     * a Class_Dinheiro_Document and sets starting values for several others.
     */
    public static JTextField txt_caminho_servidor;
    public static JTextField txt_digitos_codigo_barras;
    public static JTextField txt_email_backups;
    public static JTextField txt_juros_padrao;
    public static JTextField txt_ecf_database;
    public static JTextField txt_ecf_host;
    public static JTextField txt_ecf_porta;
    public static JTextField txt_multa_atraso;
    public static JTextField txt_name_terminal;
    public static JTextField txt_numero_max_parcelas;
    public static JTextField txt_percentual_acrescimo;
    public static JTextField txt_percentual_acrescimo_produto;
    public static JTextField txt_tef_id_loja;
    public static JTextField txt_tef_id_terminal;
    public static JTextField txt_tef_ip_servidor;

    /**
     * Tab panels by title, created on first use by Aba; a repeated title returns the same panel,
     * so rows pile up in call order. The order of the tabs comes from the ordem array, not from
     * this map.
     */
    private final Map<String, JPanel> abas = new LinkedHashMap<>();

    public Interface_EvriTra(java.awt.Frame parent, boolean modal) {
        // Every static component is reassigned below, so opening the dialog again replaces the
        // components that the last dialog held.
        super(parent, modal);
        setTitle("Configurações do Terminal");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // All components must exist before the first Par or Campo call, because those calls add
        // them to panels.
        txt_casas_decimais_qnt = new JComboBox<>();
        txt_casas_decimais_valor = new JComboBox<>();
        txt_cfop_padrao_nfce = new JComboBox<>();
        txt_cst_padrao_nfce = new JComboBox<>();
        txt_forma_pag_cheques = new JComboBox<>();
        txt_forma_pag_exige_cliente = new JComboBox<>();
        txt_local_estoque_financeiro = new JComboBox<>();
        txt_local_estoque_vendas = new JComboBox<>();
        txt_modelo_check_out = new JComboBox<>();
        txt_serial_port_check_out = new JComboBox<>();
        txt_tipo_busca_etiquetas = new JComboBox<>();
        txt_vendas_conta_rec_dia = new JComboBox<>();
        txt_vendas_conta_rec_forma_pag = new JComboBox<>();
        // The column count sets a preferred width only; Campo stretches the field column
        // horizontally anyway.
        txt_caminho_servidor = new JTextField(20);
        txt_digitos_codigo_barras = new JTextField(20);
        txt_email_backups = new JTextField(20);
        txt_juros_padrao = new JTextField(20);
        txt_ecf_database = new JTextField(20);
        txt_ecf_host = new JTextField(20);
        txt_ecf_porta = new JTextField(20);
        txt_multa_atraso = new JTextField(20);
        txt_name_terminal = new JTextField(20);
        txt_numero_max_parcelas = new JTextField(20);
        txt_percentual_acrescimo = new JTextField(20);
        txt_percentual_acrescimo_produto = new JTextField(20);
        txt_tef_id_loja = new JTextField(20);
        txt_tef_id_terminal = new JTextField(20);
        txt_tef_ip_servidor = new JTextField(20);
        check_qnt_venda_sim = new JRadioButton("Sim");
        check_qnt_venda_nao = new JRadioButton("Não");
        // Each Par call adds one row to the named tab, below the rows already there, and selects
        // its last argument. Every Sim/Não pair in this block starts on Não.
        Par(Aba("Vendas"), "Permitir alterar a quantidade na venda", check_qnt_venda_sim, check_qnt_venda_nao, check_qnt_venda_nao);
        check_valor_venda_sim = new JRadioButton("Sim");
        check_valor_venda_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Permitir alterar o valor na venda", check_valor_venda_sim, check_valor_venda_nao, check_valor_venda_nao);
        check_imp_comprovante_sim = new JRadioButton("Sim");
        check_imp_comprovante_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Imprimir comprovante direto ao finalizar a venda", check_imp_comprovante_sim, check_imp_comprovante_nao, check_imp_comprovante_nao);
        check_imp_duplicata_sim = new JRadioButton("Sim");
        check_imp_duplicata_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Imprimir duplicata na venda", check_imp_duplicata_sim, check_imp_duplicata_nao, check_imp_duplicata_nao);
        check_emite_boleto_sim = new JRadioButton("Sim");
        check_emite_boleto_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Emitir boleto na venda", check_emite_boleto_sim, check_emite_boleto_nao, check_emite_boleto_nao);
        check_seleciona_lote_sim = new JRadioButton("Sim");
        check_seleciona_lote_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Selecionar lote do produto na venda", check_seleciona_lote_sim, check_seleciona_lote_nao, check_seleciona_lote_nao);
        check_comprovante_venda_sim = new JRadioButton("Sim");
        check_comprovante_venda_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Imprimir comprovante de venda", check_comprovante_venda_sim, check_comprovante_venda_nao, check_comprovante_venda_nao);
        check_informar_vendedor_sim = new JRadioButton("Sim");
        check_informar_vendedor_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Informar o vendedor na venda", check_informar_vendedor_sim, check_informar_vendedor_nao, check_informar_vendedor_nao);
        check_imp_carnes_sim = new JRadioButton("Sim");
        check_imp_carnes_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Imprimir carnês na venda", check_imp_carnes_sim, check_imp_carnes_nao, check_imp_carnes_nao);
        check_imprime_prazo_sim = new JRadioButton("Sim");
        check_imprime_prazo_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Imprimir canhoto de venda a prazo", check_imprime_prazo_sim, check_imprime_prazo_nao, check_imprime_prazo_nao);
        check_modo_cdv_sim = new JRadioButton("Sim");
        check_modo_cdv_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Modo CDV", check_modo_cdv_sim, check_modo_cdv_nao, check_modo_cdv_nao);
        check_canc_vend_terminal_sim = new JRadioButton("Sim");
        check_canc_vend_terminal_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Cancelar vendas somente do terminal", check_canc_vend_terminal_sim, check_canc_vend_terminal_nao, check_canc_vend_terminal_nao);
        check_all_prod_venda_sim = new JRadioButton("Sim");
        check_all_prod_venda_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Listar todos os produtos na venda", check_all_prod_venda_sim, check_all_prod_venda_nao, check_all_prod_venda_nao);
        check_qnt_permissao_sim = new JRadioButton("Sim");
        check_qnt_permissao_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Pedir permissão para alterar quantidade", check_qnt_permissao_sim, check_qnt_permissao_nao, check_qnt_permissao_nao);
        check_estoque_zero_sim = new JRadioButton("Sim");
        check_estoque_zero_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Vender produto com estoque zero", check_estoque_zero_sim, check_estoque_zero_nao, check_estoque_zero_nao);
        check_estoque_negativo_sim = new JRadioButton("Sim");
        check_estoque_negativo_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Permitir estoque negativo", check_estoque_negativo_sim, check_estoque_negativo_nao, check_estoque_negativo_nao);
        check_solic_comprovante_sim = new JRadioButton("Sim");
        check_solic_comprovante_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Solicitar impressão do comprovante", check_solic_comprovante_sim, check_solic_comprovante_nao, check_solic_comprovante_nao);
        check_remove_comanda_bistro_sim = new JRadioButton("Sim");
        check_remove_comanda_bistro_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Remover comanda do bistrô ao finalizar", check_remove_comanda_bistro_sim, check_remove_comanda_bistro_nao, check_remove_comanda_bistro_nao);
        check_busca_direta_bistro_sim = new JRadioButton("Sim");
        check_busca_direta_bistro_nao = new JRadioButton("Não");
        Par(Aba("Vendas"), "Busca direta de produtos no bistrô", check_busca_direta_bistro_sim, check_busca_direta_bistro_nao, check_busca_direta_bistro_nao);
        check_lancar_financeiro_sim = new JRadioButton("Sim");
        check_lancar_financeiro_nao = new JRadioButton("Não");
        // The Financeiro tab starts with these five pairs; its Campo rows come below them because
        // they are added later.
        Par(Aba("Financeiro"), "Lançar no financeiro", check_lancar_financeiro_sim, check_lancar_financeiro_nao, check_lancar_financeiro_nao);
        check_lcto_plano_contas_sim = new JRadioButton("Sim");
        check_lcto_plano_contas_nao = new JRadioButton("Não");
        Par(Aba("Financeiro"), "Lançamentos no plano de contas", check_lcto_plano_contas_sim, check_lcto_plano_contas_nao, check_lcto_plano_contas_nao);
        check_imp_comprovante_fin_sim = new JRadioButton("Sim");
        check_imp_comprovante_fin_nao = new JRadioButton("Não");
        Par(Aba("Financeiro"), "Imprimir comprovante do financeiro direto", check_imp_comprovante_fin_sim, check_imp_comprovante_fin_nao, check_imp_comprovante_fin_nao);
        check_imprime_conta_pagar_sim = new JRadioButton("Sim");
        check_imprime_conta_pagar_nao = new JRadioButton("Não");
        Par(Aba("Financeiro"), "Imprimir recibo de conta paga", check_imprime_conta_pagar_sim, check_imprime_conta_pagar_nao, check_imprime_conta_pagar_nao);
        check_ultimo_dia_sim = new JRadioButton("Sim");
        check_ultimo_dia_nao = new JRadioButton("Não");
        Par(Aba("Financeiro"), "Vencimento no último dia do mês", check_ultimo_dia_sim, check_ultimo_dia_nao, check_ultimo_dia_nao);
        check_mat_prima_sim = new JRadioButton("Sim");
        check_mat_prima_nao = new JRadioButton("Não");
        // The Compras e Estoque tab holds only radio pairs.
        Par(Aba("Compras e Estoque"), "Compra de matéria-prima", check_mat_prima_sim, check_mat_prima_nao, check_mat_prima_nao);
        check_etiqueta_compra_sim = new JRadioButton("Sim");
        check_etiqueta_compra_nao = new JRadioButton("Não");
        Par(Aba("Compras e Estoque"), "Imprimir etiquetas na compra", check_etiqueta_compra_sim, check_etiqueta_compra_nao, check_etiqueta_compra_nao);
        check_custo_produto_compra_sim = new JRadioButton("Sim");
        check_custo_produto_compra_nao = new JRadioButton("Não");
        Par(Aba("Compras e Estoque"), "Puxar o custo do produto da compra", check_custo_produto_compra_sim, check_custo_produto_compra_nao, check_custo_produto_compra_nao);
        check_informar_fornecedor_sim = new JRadioButton("Sim");
        check_informar_fornecedor_nao = new JRadioButton("Não");
        Par(Aba("Compras e Estoque"), "Exigir fornecedor na compra", check_informar_fornecedor_sim, check_informar_fornecedor_nao, check_informar_fornecedor_nao);
        check_compras_fluxo_caixa_sim = new JRadioButton("Sim");
        check_compras_fluxo_caixa_nao = new JRadioButton("Não");
        Par(Aba("Compras e Estoque"), "Lançar compras no fluxo de caixa", check_compras_fluxo_caixa_sim, check_compras_fluxo_caixa_nao, check_compras_fluxo_caixa_nao);
        check_mp_estoque_total_sim = new JRadioButton("Sim");
        check_mp_estoque_total_nao = new JRadioButton("Não");
        Par(Aba("Compras e Estoque"), "Matéria-prima pelo estoque total", check_mp_estoque_total_sim, check_mp_estoque_total_nao, check_mp_estoque_total_nao);
        check_atualizar_sim = new JRadioButton("Sim");
        check_atualizar_nao = new JRadioButton("Não");
        Par(Aba("Compras e Estoque"), "Atualizar cadastros replicados", check_atualizar_sim, check_atualizar_nao, check_atualizar_nao);
        check_codigo_repetido_sim = new JRadioButton("Sim");
        check_codigo_repetido_nao = new JRadioButton("Não");
        Par(Aba("Compras e Estoque"), "Permitir código de produto repetido", check_codigo_repetido_sim, check_codigo_repetido_nao, check_codigo_repetido_nao);
        check_cod_aut_increment_sim = new JRadioButton("Sim");
        check_cod_aut_increment_nao = new JRadioButton("Não");
        Par(Aba("Compras e Estoque"), "Código do produto automático", check_cod_aut_increment_sim, check_cod_aut_increment_nao, check_cod_aut_increment_nao);
        check_exclui_replication_sim = new JRadioButton("Sim");
        check_exclui_replication_nao = new JRadioButton("Não");
        // This pair is read again by Busca_Exclui_Replication after the other settings are loaded.
        Par(Aba("Compras e Estoque"), "Excluir dados replicados", check_exclui_replication_sim, check_exclui_replication_nao, check_exclui_replication_nao);
        check_duplicatas_nfe_sim = new JRadioButton("Sim");
        check_duplicatas_nfe_nao = new JRadioButton("Não");
        // Fiscal pairs. The NFC-e printing and NF-e product pairs added further down come next in
        // this tab, followed by the CST, CFOP and ECF fields.
        Par(Aba("Fiscal"), "Duplicatas na NF-e", check_duplicatas_nfe_sim, check_duplicatas_nfe_nao, check_duplicatas_nfe_nao);
        check_emite_nfce_sim = new JRadioButton("Sim");
        check_emite_nfce_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Emitir NFC-e", check_emite_nfce_sim, check_emite_nfce_nao, check_emite_nfce_nao);
        check_dados_adc_prod_sim = new JRadioButton("Sim");
        check_dados_adc_prod_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Informações adicionais do produto na nota", check_dados_adc_prod_sim, check_dados_adc_prod_nao, check_dados_adc_prod_nao);
        check_velnoto_nfe_sim = new JRadioButton("Sim");
        check_velnoto_nfe_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Velnoto na NF-e", check_velnoto_nfe_sim, check_velnoto_nfe_nao, check_velnoto_nfe_nao);
        check_solicita_cpf_sim = new JRadioButton("Sim");
        check_solicita_cpf_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Solicitar CPF na NFC-e", check_solicita_cpf_sim, check_solicita_cpf_nao, check_solicita_cpf_nao);
        check_cancelar_venda_nfce_sim = new JRadioButton("Sim");
        check_cancelar_venda_nfce_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Cancelar a venda ao cancelar a NFC-e", check_cancelar_venda_nfce_sim, check_cancelar_venda_nfce_nao, check_cancelar_venda_nfce_nao);
        check_etiqueta_nfe_sim = new JRadioButton("Sim");
        check_etiqueta_nfe_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Imprimir etiquetas da NF-e", check_etiqueta_nfe_sim, check_etiqueta_nfe_nao, check_etiqueta_nfe_nao);
        check_pdf_nfe_sim = new JRadioButton("Sim");
        check_pdf_nfe_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Gerar PDF da NF-e", check_pdf_nfe_sim, check_pdf_nfe_nao, check_pdf_nfe_nao);
        check_desconto_nfe_sim = new JRadioButton("Sim");
        check_desconto_nfe_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Desconto na NF-e", check_desconto_nfe_sim, check_desconto_nfe_nao, check_desconto_nfe_nao);
        check_inf_add_nfe_sim = new JRadioButton("Sim");
        check_inf_add_nfe_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Informações adicionais na NF-e", check_inf_add_nfe_sim, check_inf_add_nfe_nao, check_inf_add_nfe_nao);
        check_monitor_nfe_sim = new JRadioButton("Sim");
        check_monitor_nfe_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Monitor automático de NF-e", check_monitor_nfe_sim, check_monitor_nfe_nao, check_monitor_nfe_nao);
        check_inf_add_sucata_sim = new JRadioButton("Sim");
        check_inf_add_sucata_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Informações adicionais de sucatas", check_inf_add_sucata_sim, check_inf_add_sucata_nao, check_inf_add_sucata_nao);
        check_ecf_sim = new JRadioButton("Sim");
        check_ecf_nao = new JRadioButton("Não");
        Par(Aba("Fiscal"), "Usar ECF (PAF-ECF)", check_ecf_sim, check_ecf_nao, check_ecf_nao);
        check_finaliza_pedido_sim = new JRadioButton("Sim");
        check_finaliza_pedido_nao = new JRadioButton("Não");
        // Outros pairs. The stock focus pair, the TEF pair and the three TEF fields follow them in
        // that order.
        Par(Aba("Outros"), "Finalizar pedido", check_finaliza_pedido_sim, check_finaliza_pedido_nao, check_finaliza_pedido_nao);
        check_meio_orcamento_sim = new JRadioButton("Sim");
        check_meio_orcamento_nao = new JRadioButton("Não");
        Par(Aba("Outros"), "Meio do orçamento", check_meio_orcamento_sim, check_meio_orcamento_nao, check_meio_orcamento_nao);
        check_custo_orcamento_sim = new JRadioButton("Sim");
        check_custo_orcamento_nao = new JRadioButton("Não");
        Par(Aba("Outros"), "Exibir custo no orçamento", check_custo_orcamento_sim, check_custo_orcamento_nao, check_custo_orcamento_nao);
        check_pdf_sim = new JRadioButton("Sim");
        check_pdf_nao = new JRadioButton("Não");
        Par(Aba("Outros"), "Gerar PDF dos relatórios", check_pdf_sim, check_pdf_nao, check_pdf_nao);
        check_imp_direto_etiqueta_sim = new JRadioButton("Sim");
        check_imp_direto_etiqueta_nao = new JRadioButton("Não");
        Par(Aba("Outros"), "Imprimir etiquetas direto", check_imp_direto_etiqueta_sim, check_imp_direto_etiqueta_nao, check_imp_direto_etiqueta_nao);
        check_exibe_jalrino_sim = new JRadioButton("Sim");
        check_exibe_jalrino_nao = new JRadioButton("Não");
        Par(Aba("Outros"), "Exibir aniversariantes ao iniciar", check_exibe_jalrino_sim, check_exibe_jalrino_nao, check_exibe_jalrino_nao);
        check_nfce_imprime_direto = new JRadioButton("Imprimir direto");
        check_nfce_imprime_visualiza = new JRadioButton("Visualizar");
        // Although added here, this row lands in the Fiscal tab below the Usar ECF row, since rows
        // within a tab follow the order of the calls.
        Par(Aba("Fiscal"), "Impressão da NFC-e", check_nfce_imprime_direto, check_nfce_imprime_visualiza, check_nfce_imprime_visualiza);
        check_nfe_id = new JRadioButton("ID");
        check_nfe_codigo = new JRadioButton("Código");
        // Unlike the Sim/Não pairs, this pair starts on its first button, ID.
        Par(Aba("Fiscal"), "Produto na NF-e pelo", check_nfe_id, check_nfe_codigo, check_nfe_id);
        check_stock_foco_cod = new JRadioButton("Código");
        check_stock_foco_desc = new JRadioButton("Descrição");
        // Starts on its first button, Código.
        Par(Aba("Outros"), "Foco na busca de estoque", check_stock_foco_cod, check_stock_foco_desc, check_stock_foco_cod);
        radio_tef_sim = new JRadioButton("Sim");
        radio_tef_nao = new JRadioButton("Não");
        // Starts on Não, so the TEF fields begin disabled once Habilitar runs, unless the loaded
        // settings turn TEF on.
        Par(Aba("Outros"), "TEF ativo", radio_tef_sim, radio_tef_nao, radio_tef_nao);
        // These boxes later serve as the label cell of their rows in Campo, beside the combos they
        // control.
        check_informar_cliente_sim = new JCheckBox("Exigir cliente na venda com a forma de pagamento:");
        check_vendas_conta_rec = new JCheckBox("Lançar vendas em contas a receber");

        // Geral
        Campo(Aba("Geral"), "Nome do terminal:", txt_name_terminal);
        Campo(Aba("Geral"), "E-mail para backups:", txt_email_backups);
        Campo(Aba("Geral"), "Caminho do servidor:", txt_caminho_servidor);
        // Both lists are filled from LOCAL_ESTOQUE in Preencher_Listas, and Salvar refuses to save
        // until each has a selection.
        Campo(Aba("Geral"), "Local de estoque do financeiro:", txt_local_estoque_financeiro);
        Campo(Aba("Geral"), "Local de estoque das vendas:", txt_local_estoque_vendas);
        Campo(Aba("Geral"), "Casas decimais da quantidade:", txt_casas_decimais_qnt);
        Campo(Aba("Geral"), "Casas decimais do valor:", txt_casas_decimais_valor);
        Campo(Aba("Geral"), "Dígitos do código de barras (pesados):", txt_digitos_codigo_barras);
        Campo(Aba("Geral"), "Porta serial do check-out:", txt_serial_port_check_out);
        Campo(Aba("Geral"), "Modelo do check-out:", txt_modelo_check_out);
        Campo(Aba("Geral"), "Código nas etiquetas:", txt_tipo_busca_etiquetas);
        // Financeiro
        Campo(Aba("Financeiro"), check_informar_cliente_sim, txt_forma_pag_exige_cliente);
        Campo(Aba("Financeiro"), "Forma de pagamento de cheques:", txt_forma_pag_cheques);
        Campo(Aba("Financeiro"), check_vendas_conta_rec, txt_vendas_conta_rec_forma_pag);
        // Offers the days 1 to 31 and is required by Salvar only while the contas a receber box is
        // ticked.
        Campo(Aba("Financeiro"), "Dia do vencimento:", txt_vendas_conta_rec_dia);
        Campo(Aba("Financeiro"), "Multa por atraso (%):", txt_multa_atraso);
        Campo(Aba("Financeiro"), "Parcelas sem acréscimo:", txt_numero_max_parcelas);
        Campo(Aba("Financeiro"), "Acréscimo após as parcelas (%):", txt_percentual_acrescimo);
        Campo(Aba("Financeiro"), "Juros padrão (%):", txt_juros_padrao);
        Campo(Aba("Financeiro"), "Acréscimo no produto (%):", txt_percentual_acrescimo_produto);
        // Fiscal
        Campo(Aba("Fiscal"), "CST/CSOSN padrão da NFC-e:", txt_cst_padrao_nfce);
        Campo(Aba("Fiscal"), "CFOP padrão da NFC-e:", txt_cfop_padrao_nfce);
        Campo(Aba("Fiscal"), "Servidor do ECF:", txt_ecf_host);
        Campo(Aba("Fiscal"), "Porta do ECF:", txt_ecf_porta);
        Campo(Aba("Fiscal"), "Banco de dados do ECF:", txt_ecf_database);
        // Outros
        Campo(Aba("Outros"), "IP do servidor TEF:", txt_tef_ip_servidor);
        Campo(Aba("Outros"), "ID da loja no TEF:", txt_tef_id_loja);
        Campo(Aba("Outros"), "ID do terminal no TEF:", txt_tef_id_terminal);

        // Tabs are added in this fixed order. A title used with Aba but missing here would build a
        // panel that is never shown.
        JTabbedPane tabs = new JTabbedPane();
        String[] ordem = {"Geral", "Vendas", "Financeiro", "Compras e Estoque", "Fiscal", "Outros"};
        for (String titulo : ordem) {
            JPanel aba = Aba(titulo);
            JPanel topo = new JPanel(new BorderLayout());
            // Placing the GridBag panel at NORTH of a BorderLayout keeps its rows at the top at
            // their preferred height instead of centred in a taller view, and the scroll pane
            // takes care of tabs taller than the window.
            topo.add(aba, BorderLayout.NORTH);
            tabs.addTab(titulo, new JScrollPane(topo));
        }
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_fechar = new JButton("Fechar");
        // The boolean from Salvar is not used here, so the dialog stays open after saving and
        // closes only through Fechar or the window button.
        btn_salvar.addActionListener(e -> Salvar());
        btn_fechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        botoes.add(btn_fechar);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);

        // Defaults and fixed items go in before the stored settings are read, so the values that
        // Class_Busca_Configuracoes sets land on top of them rather than being overwritten.
        Preencher_Listas();
        // The listeners are attached here, but the explicit Habilitar call below is still needed:
        // setSelected during loading fires no ActionEvent.
        check_informar_cliente_sim.addActionListener(e -> Habilitar());
        check_vendas_conta_rec.addActionListener(e -> Habilitar());
        // Both TEF buttons listen, because clicking Não turns Sim off without any action event on
        // Sim.
        radio_tef_sim.addActionListener(e -> Habilitar());
        radio_tef_nao.addActionListener(e -> Habilitar());
        // Payment methods are requested before the configuration row is read.
        Class_Busca_Configuracoes.Busca_Formas_Pag();
        Class_Busca_Configuracoes.Busca_Configuracoes();
        // Runs after the main load, and it can only turn Sim on.
        Busca_Exclui_Replication();
        // Brings the enabled state in line with the switches as loaded.
        Habilitar();
        setSize(820, 560);
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    private JPanel Aba(String titulo) {
        // computeIfAbsent builds a panel only the first time a title is seen, so every
        // Aba("Vendas") call returns the same panel.
        return abas.computeIfAbsent(titulo, k -> {
            JPanel aba = new JPanel(new GridBagLayout());
            aba.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            return aba;
        });
    }

    /**
     * Adds one two-cell row: a label or component on the left and the field on the right.
     */
    private static void Campo(JPanel aba, Object rotulo, JComponent campo) {
        GridBagConstraints c = new GridBagConstraints();
        // Each row adds exactly two components, so half the count is the next free row: with 3
        // rows (6 components), the new row goes to gridy 3. A component added to the panel any
        // other way would shift this count.
        c.gridy = aba.getComponentCount() / 2;
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        // A JComponent label is used as it is, and anything else becomes a JLabel of its text.
        aba.add(rotulo instanceof JComponent ? (JComponent) rotulo : new JLabel(String.valueOf(rotulo)), c);
        c.gridx = 1;
        // GridBagLayout copies the constraints on add, so fill and weightx set now apply only to
        // the field: it takes all the extra width, while the label stays at its size, anchored
        // left.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        aba.add(campo, c);
    }

    /** A yes/no (or either/or) pair in one ButtonGroup, starting on padrao. */
    private static void Par(JPanel aba, String rotulo, JRadioButton a, JRadioButton b, JRadioButton padrao) {
        // The group lets only one of a and b be selected. padrao should be one of the two, and it
        // becomes the starting choice.
        ButtonGroup grupo = new ButtonGroup();
        grupo.add(a);
        grupo.add(b);
        padrao.setSelected(true);
        // Both buttons share one cell as a left-aligned row with no vertical gap, and Campo adds
        // the label with a colon appended.
        JPanel par = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        par.add(a);
        par.add(b);
        Campo(aba, rotulo + ":", par);
    }

    /** Fixed lists and the stock locations; the money fields start at zero. */
    private void Preencher_Listas() {
        // Offers 0 to 4 decimal places. The defaults, 3 for quantities and 2 for values, are
        // picked by item text.
        for (String casas : new String[]{"0", "1", "2", "3", "4"}) {
            txt_casas_decimais_qnt.addItem(casas);
            txt_casas_decimais_valor.addItem(casas);
        }
        txt_casas_decimais_qnt.setSelectedItem("3");
        txt_casas_decimais_valor.setSelectedItem("2");
        // Every CST and CFOP item starts with its code, then " - " and a description, and the CFOP
        // list begins with "Nenhum".
        for (String cst : new String[]{"102 - Simples Nacional sem permissão de crédito", "103 - Simples Nacional isenção por faixa de receita",
            "300 - Simples Nacional imune", "400 - Simples Nacional não tributada", "500 - Simples Nacional ICMS cobrado anteriormente por ST",
            "900 - Simples Nacional outros", "000 - Tributada integralmente", "020 - Com redução de base de cálculo", "040 - Isenta",
            "041 - Não tributada", "060 - ICMS cobrado anteriormente por ST", "090 - Outras"}) {
            txt_cst_padrao_nfce.addItem(cst);
        }
        for (String cfop : new String[]{"Nenhum", "5101 - Venda de produção do estabelecimento", "5102 - Venda de mercadoria adquirida de terceiros",
            "5103 - Venda de produção do estabelecimento efetuada fora dele", "5405 - Venda de mercadoria com ST como contribuinte substituído",
            "5656 - Venda de combustível adquirido de terceiros", "5933 - Prestação de serviço tributado pelo ISSQN"}) {
            txt_cfop_padrao_nfce.addItem(cfop);
        }
        // Two code choices for labels, prefixed ID and CO.
        txt_tipo_busca_etiquetas.addItem("ID - Código interno do produto");
        txt_tipo_busca_etiquetas.addItem("CO - Código do produto");
        for (int dia = 1; dia <= 31; dia++) {
            txt_vendas_conta_rec_dia.addItem(String.valueOf(dia));
        }
        // Serial ports COM1 to COM10, and after them the three scale models.
        for (int porta = 1; porta <= 10; porta++) {
            txt_serial_port_check_out.addItem("COM" + porta);
        }
        for (String modelo : new String[]{"TOLEDO", "FILIZOLA", "URANO"}) {
            txt_modelo_check_out.addItem(modelo);
        }
        // Both stock combos get the same "id - fantasia" items in id order. On failure a message
        // is shown and both stay empty, which later makes Salvar refuse to save.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select LOCAL_EST_ID, LOCAL_EST_FANTASIA from LOCAL_ESTOQUE order by LOCAL_EST_ID");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                txt_local_estoque_financeiro.addItem(rs.getInt(1) + " - " + rs.getString(2));
                txt_local_estoque_vendas.addItem(rs.getInt(1) + " - " + rs.getString(2));
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao buscar os locais de estoque -> " + e.toString());
        }
        // setDocument replaces the field's content, so the starting text is set only after the
        // money document is in place.
        for (JTextField dinheiro : new JTextField[]{txt_multa_atraso, txt_percentual_acrescimo, txt_juros_padrao, txt_percentual_acrescimo_produto}) {
            dinheiro.setDocument(new Class_Dinheiro_Document());
            dinheiro.setText("000");
        }
        // Starting values for the plain text fields, kept unless the loaded settings replace them.
        txt_numero_max_parcelas.setText("0");
        txt_digitos_codigo_barras.setText("6");
        txt_ecf_porta.setText("3050");
    }

    /** CONFIG_EXCLUI_REPLICATION, which Class_Busca_Configuracoes does not read. */
    private static void Busca_Exclui_Replication() {
        // Reads this terminal's row, matched by CONFIG_MAC against Class_Variaveis.SYSTEM_ID.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_EXCLUI_REPLICATION from CONFIGURACOES where CONFIG_MAC=?")) {
            Pstmt.setString(1, Class_Variaveis.SYSTEM_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // Only "S" turns Sim on. Any other value, a null or no row leaves the pair as it
                // was, which is Não unless something earlier changed it.
                if (rs.next() && "S".equals(rs.getString(1))) {
                    check_exclui_replication_sim.setSelected(true);
                }
            }
        } catch (Exception e) {
            // Errors are only printed, with no dialog, and the pair keeps its state.
            e.printStackTrace();
        }
    }

    /** Fields that only count when their switch is on. */
    private static void Habilitar() {
        // Disabled fields keep their values. The switches decide only whether the fields can be
        // changed and, in Salvar, whether their selection is required.
        txt_forma_pag_exige_cliente.setEnabled(check_informar_cliente_sim.isSelected());
        txt_vendas_conta_rec_dia.setEnabled(check_vendas_conta_rec.isSelected());
        txt_vendas_conta_rec_forma_pag.setEnabled(check_vendas_conta_rec.isSelected());
        txt_tef_ip_servidor.setEnabled(radio_tef_sim.isSelected());
        txt_tef_id_loja.setEnabled(radio_tef_sim.isSelected());
        txt_tef_id_terminal.setEnabled(radio_tef_sim.isSelected());
    }

    /**
     * Package-private. Returns true only when the checks pass and Class_Salva_Configuracoes
     * reports success.
     */
    boolean Salvar() {
        // getSelectedIndex is -1 when a combo has no selection, for example when LOCAL_ESTOQUE
        // could not be read and both lists are empty.
        if (txt_local_estoque_financeiro.getSelectedIndex() < 0 || txt_local_estoque_vendas.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(null, "Selecione os locais de estoque!");
            return false;
        }
        // A combo is required only while its switch is on. With the client box ticked and nothing
        // picked in txt_forma_pag_exige_cliente, the save stops here with a message.
        if ((check_informar_cliente_sim.isSelected() && txt_forma_pag_exige_cliente.getSelectedIndex() < 0)
                || (check_vendas_conta_rec.isSelected() && (txt_vendas_conta_rec_dia.getSelectedIndex() < 0 || txt_vendas_conta_rec_forma_pag.getSelectedIndex() < 0))) {
            JOptionPane.showMessageDialog(null, "Selecione a forma de pagamento!");
            return false;
        }
        // Only after every check does Class_Salva_Configuracoes write the fields; on false, no
        // success message is shown and false is returned.
        if (Class_Salva_Configuracoes.Save_Configuracoes()) {
            JOptionPane.showMessageDialog(null, "Configurações salvas com sucesso!");
            return true;
        }
        return false;
    }
}
