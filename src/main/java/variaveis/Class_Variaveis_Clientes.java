/*
 * Keeps the client screens' user, mail, database and MySQL settings as public static, non-final
 * fields. Any caller can change them, and a change is visible to every later reader of this class
 * only.
 */
package variaveis;

public class Class_Variaveis_Clientes {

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
     * Null until assigned, so unboxing it to int first throws NullPointerException.
     */
    public static Integer FB_PORTA = null;
    public static String FB_RELATORIOS = null;
    public static String CAMINHO_SERVIDOR = "";
    public static String Mysql_user = null;
    public static String Mysql_password = null;
    public static String Mysql_driver = null;
    /**
     * Only the URL has a default here; user, password and driver stay null until set.
     */
    public static String Mysql_url = "jdbc:mysql://127.0.0.1/vendor_android";

    /* ====================== CONFIGURAÇÕES DIVERSAS ====================== */
    public static boolean ACESSO_ALLENOR = false;

}
