/*
 * Holds the settings for the PelteVan purchase-order screens as public static fields. It stores
 * user, mail and connection values, a supplier flag, shared buttons, the current order id and two
 * access flags.
 */
package variaveis;

import javax.swing.JButton;

public class Class_Variaveis_PelteVan {
    public static Integer USER_ID = 1;
    public static String USER_NAME = "";
    public static String VERSAO_SYS = "";
    public static String DATA_VERSAO = "";
    public static String SYSTEM_ID = null;
    public static String CNPJ_SYS = "";

    public static String IMPRIME_DIRETO_PEDIDO_COMPRA = "N";

    public static String  MAIL_SERVER = null;
    public static Integer MAIL_PORT = null;
    public static String  MAIL_USER = null;
    public static String  MAIL_PASS = null;
    public static boolean MAIL_SSL = false;
    public static boolean MAIL_TLS = false;

    /**
     * This host and the database path below have fixed non-null defaults, while the sibling
     * classes leave both null.
     */
    public static String FB_HOST = "localhost";
    public static String FB_LOCAL = "C:/SISTEMA_OS/database/EMPRESA.FDB";
    /**
     * Starts at 3050, so it can be unboxed before any assignment.
     */
    public static Integer FB_PORTA = 3050;
    public static String FB_RELATORIOS = null;
    public static String CAMINHO_SERVIDOR = "";

    /**
     * A String flag starting at "N", next to a real boolean flag starting false.
     */
    public static String INFORMAR_FORNECEDOR = "N";
    public static boolean REPLICAR_CADASTRO_PRODUTOS = false;

    /**
     * These buttons start null; calling one before a screen assigns it throws
     * NullPointerException.
     */
    public static JButton btn_cadastro_fornecedor_pedido_compra = null;

    public static JButton btn_novo_pedido_compras = null;
    public static JButton btn_editar_pedido_compras = null;

    /**
     * One static slot for the current order id; it starts null, and the next assignment overwrites
     * it.
     */
    public static Integer pedido_compra_id = null;

    /* ================================= ACESSO ================================= */


    public static boolean CON_ACES_PEDIDO_COMPRA_REMOVER = true;
    /**
     * Both access flags start true, so removing and editing stay allowed until they are set false.
     */
    public static boolean CON_ACES_PEDIDO_COMPRA_EDITAR = true;
}
