/*
 * Holds the label screen's user, mail, connection and print settings as public static fields. Any
 * class can read or reassign them.
 */
package variaveis;

public class Class_Variaveis_Etiquetas {
    public static Integer USER_ID = 1;
    public static String USER_NAME = "";
    public static String VERSAO_SYS = "";
    public static String DATA_VERSAO = "";
    public static String SYSTEM_ID = null;

    public static String CNPJ_SYS = "";

    public static String PADRAO_PDF = "N";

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
     * Starts at 0, so it can be unboxed before it is assigned.
     */
    public static Integer VENDAS_LOCAL_ESTOQUE = 0;
    public static String IMPRIME_DIRETO_ETIQUETA = "N";
    /**
     * Starts as "ID", a multi-letter String, unlike the "N"/"S" flags; compare it with equals.
     */
    public static String TIPO_BUSCA_ETIQUETA = "ID";
}
