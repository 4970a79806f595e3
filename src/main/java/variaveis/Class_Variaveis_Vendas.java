/*
 * Keeps the sales module's state in public static fields that last as long as the JVM runs. These
 * are the terminal settings of the sale screen, the sale being handled, the document flags and the
 * follow-up buttons. The common block has its own storage, separate from Class_Variaveis.
 */
package variaveis;

import javax.swing.JButton;

/**
 * Static holder for the sales module: the sale handed to the follow-up buttons.
 * JButton fields are created by modulos.Class_Eventos_Modulos.
 */
public class Class_Variaveis_Vendas {
    public static Integer USER_ID = 1;
    public static String USER_NAME = "";
    public static String VERSAO_SYS = "";
    public static String DATA_VERSAO = "";
    public static String SYSTEM_ID = null;
    public static String CNPJ_SYS = "";
    public static String MAIL_SERVER = null;
    public static Integer MAIL_PORT = null;
    public static String MAIL_USER = null;
    public static String MAIL_PASS = null;
    public static boolean MAIL_SSL = false;
    public static boolean MAIL_TLS = false;

    public static String FB_HOST = null;
    public static String FB_LOCAL = null;
    public static Integer FB_PORTA = null;
    public static String FB_RELATORIOS = null;
    public static String CAMINHO_SERVIDOR = "";

    /* Terminal settings of the sale screen (CONFIGURACOES of this terminal), "S"/"N" as in Class_Variaveis_Condicional. */
    public static Integer VENDAS_LOCAL_ESTOQUE = 0;
    /**
     * These settings are Strings, not booleans, so they can hold any text. Among them only
     * VENDA_ESTOQUE_ZERO starts at "S"; the others start at "N".
     */
    public static String ALTERA_QUANTIDADE = "N";
    public static String ALTERA_VALOR_VENDA = "N";
    public static String IMPRIME_DIRETO_VENDA = "N";
    public static String SELECIONA_LOTE_VENDA = "N";
    public static String INFORMA_DADOS_ADC_PRODUTO_VENDA = "N";
    public static String INFORMAR_VENDEDOR = "N";
    public static String EXIGE_CLIENTE_VENDA = "N";
    /** Payment form that needs a client when EXIGE_CLIENTE_VENDA is "S" (0 = any form). */
    public static Integer FORMA_PAG_EXIGE_CLI = 0;
    public static String SOLICITA_CPF_NFCE = "N";
    public static String VENDA_ESTOQUE_ZERO = "S";
    public static String ESTOQUE_NEGATIVO = "N";
    public static String PADRAO_PDF = "N";
    public static String EMITE_NFCE = "N";
    public static String LANC_PL_CONTAS = "N";
    /** Return-of-goods NF-e of a sale (modulos.Class_Integracao_Vendas_e_NFe_Devolucao). */
    public static JButton btn_nfe_devolucao_venda;

    /**
     * venda_id and baixa_id start null, so unboxing either before assignment throws
     * NullPointerException. NFCE and NFE start false and are separate flags.
     */
    public static Integer venda_id = null;
    public static Integer baixa_id = null;
    public static boolean NFCE = false;
    public static boolean NFE = false;

    /**
     * There are fourteen button fields here, each null until assigned; together with
     * btn_nfe_devolucao_venda above, the class holds fifteen.
     */
    public static JButton btn_cadastrar_cliente_vendas;
    public static JButton btn_cadastrar_produto_vendas;
    public static JButton btn_cancelar_nfce_venda;
    public static JButton btn_close;
    public static JButton btn_finaliza_venda_orcamento;
    public static JButton btn_finaliza_venda_pedido;
    public static JButton btn_finaliza_venda_pedido_eletronico;
    public static JButton btn_finaliza_venda_pedido_mobile;
    public static JButton btn_lancar_financeiro;
    public static JButton btn_nfce_venda;
    public static JButton btn_nfe_velnoto;
    public static JButton btn_nfe_venda;
    public static JButton btn_vendas_plano_contas;
    public static JButton btn_vendas_realizadas;
}
