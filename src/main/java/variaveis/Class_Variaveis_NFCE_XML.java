/*
 * Holds the NFCE XML settings as public static fields. These are the user, mail and connection
 * values plus contingency, point-count and printing options. Any class can reassign them.
 */
package variaveis;

public class Class_Variaveis_NFCE_XML {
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
    /**
     * These two counters start at 0, not null, so they can be unboxed before any assignment.
     */
    public static Integer CONTINGENCIA = 0;
    public static Integer NUM_PONTOS = 0;
    /**
     * Starts as "V", a different default letter from the "N" flags; compare it with equals.
     */
    public static String FORMA_IMPRESSAO_NFCE = "V";
    public static String IMPRIME_CANHOTO_NFCE = "N";
    /**
     * Null until assigned, so unboxing it earlier throws NullPointerException.
     */
    public static Integer ITEM_PADRAO = null;

}
