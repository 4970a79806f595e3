/*
 * Holds the settings for the chart-of-accounts screens as public static fields. It stores user,
 * mail and connection values, the report buttons those screens share and their access flags.
 */
package variaveis;

import javax.swing.JButton;

public class Class_Variaveis_Plano_Contas {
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
    /**
     * Null until assigned; unboxing it earlier throws NullPointerException.
     */
    public static Integer FB_PORTA = null;
    public static String FB_RELATORIOS = null;
    public static String CAMINHO_SERVIDOR = "";

    /**
     * The report buttons have no initializer, so each is null until a screen stores one.
     */
    public static JButton btn_relatorio_codigos_lcto;

    public static JButton btn_relatorio_movimentacoes;

    public static JButton btn_relatorio_extrato;

    public static JButton btn_relatorio_balancetes;

    public static JButton btn_relatorio_dre;

    /* ================================= ACESSO ================================= */


    public static boolean CON_ACES_PLANO_CONTAS_NOVO = true;
    /**
     * The access flags start true, so each action stays permitted until its flag is set false.
     */
    public static boolean CON_ACES_PLANO_CONTAS_ESTORNO = true;
    public static boolean CON_ACES_RELATORIO_PLANO_CONTAS = true;
}
