/*
 * Keeps the state of the points and prize module in public static fields that last as long as the
 * JVM runs. The common block is separate storage from the same-named fields in Class_Variaveis.
 */
package variaveis;

import javax.swing.JButton;

/**
 * Static holder for the extras (points/prize) module.
 * JButton fields are created by modulos.Class_Eventos_Modulos.
 */
public class Class_Variaveis_Extras {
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
     * cliente_id and produto_id start null; unboxing either before a caller assigns it throws
     * NullPointerException.
     */
    public static Integer cliente_id = null;
    public static Integer produto_id = null;
    public static JButton btn_brinde_pontos;
    public static JButton btn_cadastro_produto_pontos;
}
