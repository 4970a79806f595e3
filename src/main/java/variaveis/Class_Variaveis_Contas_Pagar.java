/*
 * Holds settings and working values for the accounts-payable screens as public static, non-final
 * fields. Besides configuration, it carries the ids, a cheque's data and Swing buttons through
 * single static slots. Each assignment replaces what was stored before, so only one such set of
 * values exists at a time for the whole process.
 */
package variaveis;

import java.util.Date;

import javax.swing.JButton;

public class Class_Variaveis_Contas_Pagar {

    public static Integer USER_ID = 1;
    public static String USER_NAME = "";
    public static String VERSAO_SYS = "";
    public static String DATA_VERSAO = "";
    public static String SYSTEM_ID = null;

    public static String CNPJ_SYS = "";

    /**
     * Starts at 0, so it can be unboxed safely before any assignment.
     */
    public static Integer FINANCEIRO_LOCAL_ESTOQUE = 0;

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

    /**
     * Single-letter String flags; compare them with equals, not ==.
     */
    public static String IMPRIME_DIRETO_COMPROVANTE = "N";
    public static String LCTO_PLANO_CONTAS = "N";
    /**
     * Stays null until a screen stores a button here; invoking it earlier throws
     * NullPointerException.
     */
    public static JButton btn_lcto_plano_contas = null;
    /**
     * A boxed Double that starts null, so arithmetic on it before assignment throws
     * NullPointerException.
     */
    public static Double valor_lcto_plano_contas = null;

    /**
     * The id fields start null and hold one value at a time; a second assignment overwrites the
     * first.
     */
    public static Integer conta_pag_id = null;

    public static Integer pc_id = null;

    public static boolean ACES_CHEQUES = true;

    public static Integer FORMA_PAG_CHEQUE = null;

    /**
     * Starts as "S", while the other print flags here start as "N".
     */
    public static String IMPRIME_RECIBO_PAGAR = "S";

    public static Integer conta_id = null;
    public static Integer cod_plan_contas = null;

    public static JButton btn_conta_plano_contas = null;

    /**
     * The cheque fields describe a single cheque, because each is one static slot that the next
     * assignment overwrites.
     */
    public static Integer cheque_cliente_id = null;

    public static String cheque_cliente_tipo = null;

    /**
     * java.util.Date is mutable, so any holder of this reference can change the stored date.
     */
    public static Date cheque_data = null;

    public static Double cheque_valor = null;

    public static JButton btn_lancar_cheque = null;

    public static JButton btn_busca_cod_plan_contas_pag = null;

    public static String inf_plan_contas = null;

    /* ================================= ACESSO ================================= */

    public static boolean CON_ACES_CONTAS_PAGAR_NOVA = true;
    /**
     * The access flags start true, so every action is allowed until its flag is set false.
     */
    public static boolean CON_ACES_CONTAS_PAGAR_PAGAMENTO = true;
    public static boolean CON_ACES_CONTAS_PAGAR_VISUALIZAR = true;
    public static boolean CON_ACES_CONTAS_PAGAR_REMOVER = true;
    public static boolean CON_ACES_CONTAS_PAGAR_IMPRIMIR = true;
    public static boolean CON_ACES_CONTAS_PAGAR_ESTORNO = true;
    public static boolean CON_ACES_CONTAS_PAGAR_FILTRO_TODOS = true;

}
