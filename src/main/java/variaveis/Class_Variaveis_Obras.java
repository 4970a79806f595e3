/*
 * Holds the settings for the Obras screens as public static fields. Besides user, mail and
 * connection values, it shares one button, a transfer-id list and stock access flags. Each field
 * is a single process-wide slot that any class can change.
 */
package variaveis;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class Class_Variaveis_Obras {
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
     * String flags that start at "N"; compare them with equals.
     */
    public static String PADRAO_PDF = "N";
    public static String IMPRIME_DIRETO_VENDA = "N";
    /**
     * A real boolean, unlike the String flags above, and it starts false.
     */
    public static boolean REPLICAR_CADASTRO_PRODUTOS = false;
    /**
     * Null until assigned, so calling it first throws NullPointerException.
     */
    public static JButton btn_nota_transferencia;
    /**
     * One shared ArrayList that is not synchronized; its ids persist until some code clears or
     * removes them.
     */
    public static List<Integer> TRANSFERENCIA_ID = new ArrayList<>();
    /* ================================= ACESSO ================================= */

    public static boolean CON_ACES_ESTOQUE_NOVO = true;
    /**
     * The access flags start true, so each stock action is allowed until its flag is set false.
     */
    public static boolean CON_ACES_ESTOQUE_EDITAR = true;
    public static boolean CON_ACES_ESTOQUE_REMOVER = true;
    public static boolean CON_ACES_ESTOQUE_IMOBILIZADOS = true;
}
