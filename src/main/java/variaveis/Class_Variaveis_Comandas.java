/*
 * Keeps the table-order module's state in public static fields that last as long as the JVM runs.
 * Its common block has its own storage, separate from the same-named fields of Class_Variaveis, so
 * those values must be written to this class directly.
 */
package variaveis;

import javax.swing.JButton;

/**
 * Static holder for the table-order (comandas) module: the order handed to the sale screen.
 * JButton fields are created by modulos.Class_Eventos_Modulos.
 */
public class Class_Variaveis_Comandas {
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
     * VOUCHER starts null and CLIENTE and CPF start empty; each keeps its last written value until
     * a caller resets it.
     */
    public static String VOUCHER = null;
    public static boolean NFCE = false;
    /**
     * TROCO is a boxed Double that starts at 0.0; unboxing it after a caller sets it to null
     * throws NullPointerException.
     */
    public static Double TROCO = 0.0;
    public static String CLIENTE = "";
    public static String CPF = "";
    public static JButton btn_finalizar_comanda;
}
