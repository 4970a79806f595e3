/*
 * Holds settings and working values for the accounts-receivable screens as public static,
 * non-final fields. It stores print and boleto flags, instalment surcharge, fine and interest
 * figures, cheque data, ids and Swing buttons in single static slots. Each assignment replaces the
 * previous value for the whole process, and the same-named fields in sibling classes are separate
 * copies.
 */
package variaveis;

import java.util.Date;

import javax.swing.JButton;

public class Class_Variaveis_Contas_Receber {

    public static Integer USER_ID = 1;
    public static String USER_NAME = "";
    public static String VERSAO_SYS = "";
    public static String DATA_VERSAO = "";
    public static String SYSTEM_ID = null;

    public static String CNPJ_SYS = "";

    /**
     * Starts at 0, so unboxing it before assignment cannot throw.
     */
    public static Integer FINANCEIRO_LOCAL_ESTOQUE = 0;

    /**
     * The print flags are Strings such as "N", so compare them with equals rather than ==.
     */
    public static String IMPRIME_DUPLICATA_VENDA = "N";

    public static String IMPRIME_CARNE_VENDA = "N";

    public static String EMITE_BOLETO_VENDA = "N";

    public static String PADRAO_PDF = "N";

    public static String ULTIMO_DIA = "N";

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

    public static String IMPRIME_DIRETO_COMPROVANTE = "N";
    public static String LCTO_PLANO_CONTAS = "N";
    public static JButton btn_lcto_plano_contas = null;
    public static Double valor_lcto_plano_contas = null;

    /**
     * Starts false, while the access flags at the end of this class start true.
     */
    public static boolean ACESSO_BOLETOS = false;
    /**
     * Without an initializer these buttons are null, the same as the fields explicitly set to null
     * below.
     */
    public static JButton btn_gerar_boletos;
    public static JButton btn_gerar_boletos_vendas;

    /**
     * Starts null; because it is one static slot, the current id replaces any earlier one.
     */
    public static Integer conta_rec_id = null;
    public static Integer pc_id = null;

    public static JButton btn_imprime_comprovante_venda = null;

    public static Integer venda_id = null;

    public static JButton btn_faturou_os = null;

    public static boolean ACES_CHEQUES = true;

    public static Integer FORMA_PAG_CHEQUE = null;

    /**
     * These four numeric settings start null, so any unboxing or arithmetic on them before they
     * are assigned throws NullPointerException.
     */
    public static Integer NUMERO_MAX_PARCELAS_SEM_ACRESCIMO = null;
    public static Double PERCENTUAL_ACRESCIMO_PARCELA = null;
    public static Double MULTA_PADRAO = null;
    public static Double JUROS_PADRAO = null;

    public static JButton btn_busca_cod_plan_contas_rec = null;

    public static String inf_plan_contas = null;
    /**
     * Unlike the single-letter flags above, this String starts null, not "N".
     */
    public static String PRAZO_PGTO_MOBILE = null;
    /**
     * The cheque fields hold one cheque at a time; the next assignment overwrites the stored one.
     */
    public static Integer cheque_cliente_id = null;

    public static String cheque_cliente_tipo = null;

    /**
     * java.util.Date is mutable, so a caller holding this reference can alter the stored value.
     */
    public static Date cheque_data = null;

    public static Double cheque_valor = null;

    public static JButton btn_lancar_cheque = null;

    public static JButton btn_contas_rec_plano_contas;

    public static Integer conta_id = null;
    public static Integer cod_plan_contas = null;

    /* ================================= ACESSO ================================= */

    public static boolean CON_ACES_CONTAS_RECEBER_NOVA = true;
    /**
     * The access flags start true, so each action is permitted until its flag is set false.
     */
    public static boolean CON_ACES_CONTAS_RECEBER_PAGAMENTO= true;
    public static boolean CON_ACES_CONTAS_RECEBER_VISUALIZAR = true;
    public static boolean CON_ACES_CONTAS_RECEBER_REMOVER = true;
    public static boolean CON_ACES_CONTAS_RECEBER_IMPRIMIR = true;
    public static boolean CON_ACES_CONTAS_RECEBER_ESTORNO = true;
    public static boolean CON_ACES_CONTAS_RECEBER_FILTRO_TODOS = true;
    public static boolean CON_ACES_CONTAS_RECEBER_CARNES = true;
    public static boolean CON_ACES_CONTAS_RECEBER_DUPLICATAS = true;
}
