/*
 * Keeps the condicional screen's settings and a few shared Swing buttons as public static fields.
 * Code anywhere can read a flag or reach a button through the class without holding an instance.
 * Option flags are single-letter Strings, and every field can be reassigned at any time.
 */
package variaveis;

import javax.swing.JButton;

public class Class_Variaveis_Condicional {

    public static Integer USER_ID = 1;
    public static String USER_NAME = "";
    public static String VERSAO_SYS = "";
    public static String DATA_VERSAO = "";
    public static String SYSTEM_ID = null;
    public static String CNPJ_SYS = "";


    /**
     * Starts at 0 rather than null, so it can be unboxed before any assignment.
     */
    public static Integer VENDAS_LOCAL_ESTOQUE = 0;
    /**
     * These flags are Strings such as "N" or "S", not booleans, so compare them with equals; ==
     * compares references.
     */
    public static String ALTERA_QUANTIDADE = "N";
    public static String ALTERA_VALOR_VENDA = "N";
    public static String IMPRIME_DIRETO_VENDA = "N";
    public static String SELECIONA_LOTE_VENDA = "N";
    public static String INFORMA_DADOS_ADC_PRODUTO_VENDA = "N";
    public static String INFORMAR_VENDEDOR_CONDICIONAL = "N";
    /**
     * The only flag in this class that starts as "S".
     */
    public static String VENDA_ESTOQUE_ZERO = "S";
    public static String MODO_CDV = "N";
    public static String ESTOQUE_NEGATIVO = "N";
    public static String PADRAO_PDF = "N";

    public static String MAIL_SERVER = null;
    public static Integer MAIL_PORT = null;
    public static String MAIL_USER = null;
    public static String MAIL_PASS = null;
    public static boolean MAIL_SSL = false;
    public static boolean MAIL_TLS = false;

    public static String FB_HOST = null;
    public static String FB_LOCAL = null;
    /**
     * Null until assigned; unboxing it to int before then throws NullPointerException.
     */
    public static Integer FB_PORTA = null;
    public static String FB_RELATORIOS = null;
    public static String CAMINHO_SERVIDOR = "";


    /* ====================== CONFIGURAÇÕES GERAIS ====================== */
    public static Integer CONDICIONAL_ID = null;
    /**
     * No initializer, so each button is null until a screen stores one here; calling a method on
     * it earlier throws NullPointerException.
     */
    public static JButton btn_cadastrar_cliente_condicional;
    public static JButton btn_cadastrar_produto_condicional;
    public static JButton btn_finalizar_condicional;

    /* ================================= ACESSO ================================= */

    public static boolean CON_ACES_VENDAS_SOLICITA_PASS_PRAZO = true;
    /**
     * A boxed Double that starts at 100.0; assigning null and then unboxing it throws.
     */
    public static Double CON_ACES_VENDAS_MAX_DESCONTO = 100.0;
    public static boolean CON_ACES_VENDAS_CANCELAR_PROD = true;
}
