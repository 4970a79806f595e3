/*
 * Keeps the orders module's state in public static fields that last as long as the JVM runs. The
 * common block has its own storage, separate from the same-named fields of Class_Variaveis.
 */
package variaveis;

import javax.swing.JButton;

/**
 * Static holder for the orders (pedidos) module.
 * JButton fields are created by modulos.Class_Eventos_Modulos.
 */
public class Class_Variaveis_Pedidos {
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
     * PEDIDO_ID starts null; unboxing it before a caller assigns an id throws
     * NullPointerException.
     */
    public static Integer PEDIDO_ID = null;
    public static JButton btn_cadastrar_cliente_pedido;
    public static JButton btn_confirmar_venda_pedido;
}
