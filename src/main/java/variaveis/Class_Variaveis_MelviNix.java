/*
 * Holds settings for the MelviNix code as public static fields. Besides the user, mail and
 * connection values, it shares two Swing buttons and a list of transfer ids. Every caller sees the
 * same list object and the same button references.
 */
package variaveis;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class Class_Variaveis_MelviNix {
    public static Integer USER_ID = 1;
    public static String USER_NAME = "";
    public static String VERSAO_SYS = "";
    public static String DATA_VERSAO = "";
    public static String SYSTEM_ID = null;

    public static String CNPJ_SYS = "";

    /**
     * A single-letter String flag starting at "N"; compare it with equals.
     */
    public static String ESTOQUE_TOTAL = "N";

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
     * Null until a screen stores a button here, so using it earlier throws NullPointerException.
     */
    public static JButton btn_nota_transferencia_mp;

    public static JButton btn_cadastrar_produto_mp;

    /**
     * One ArrayList shared process-wide; ArrayList is not synchronized, and ids stay in it until
     * some code removes them.
     */
    public static List<Integer> TRANSFERENCIA_ID_MP = new ArrayList<>();
}
