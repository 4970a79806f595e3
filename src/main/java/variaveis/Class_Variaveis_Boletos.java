/*
 * Keeps the boleto screens' settings in public static, non-final fields. Any class can read or
 * overwrite them, and every later reader of this class sees the change. These fields are separate
 * from the same-named ones in the other classes of this package, so a value set here does not
 * reach them.
 */
package variaveis;

public class Class_Variaveis_Boletos {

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
     * Starts at 3050, where most sibling classes leave the port null.
     */
    public static Integer FB_PORTA = 3050;
    public static String FB_RELATORIOS = null;
    public static String CAMINHO_SERVIDOR = "";


    /* ================================= ACESSO ================================= */

    public static boolean CON_ACES_BOLETOS_GERAR = true;
    /**
     * The access flags start true, so each action stays permitted until something sets its flag to
     * false.
     */
    public static boolean CON_ACES_BOLETOS_REMOVER = true;
    public static boolean CON_ACES_BOLETOS_ARQUIVO = true;


}
