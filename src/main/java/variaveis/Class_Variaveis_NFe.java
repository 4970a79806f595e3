/*
 * Holds program-wide settings and working state as public static fields with no methods, so any
 * code can read or overwrite them directly, and nothing here enforces an order of initialization
 * or guards concurrent access.
 */
package variaveis;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class Class_Variaveis_NFe {

    public static Integer USER_ID = 1;
    public static String USER_NAME = "";
    public static String VERSAO_SYS = "";
    public static String DATA_VERSAO = "";
    /**
     * SYSTEM_ID and the MAIL_ and FB_ fields start as null, not empty strings, so readers must
     * check for null before use.
     */
    public static String SYSTEM_ID = null;
    public static String CNPJ_SYS = "";
    /**
     * These option flags are one-character strings, with defaults of "N", "I" or "S", rather than
     * booleans.
     */
    public static String NFE_ETIQUETAS = "N";
    public static String NFE_DESCONTO = "N";
    public static String INF_ADD_NFE = "N";
    public static String NFE_CODIGO = "I";
    public static boolean PERMISSAO_NFE = true;
    public static String MAIL_SERVER = null;
    /**
     * This boxed Integer is null until assigned, and unboxing it to int before then throws
     * NullPointerException; FB_PORTA and NFE_ID behave the same way.
     */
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
    public static String MONITOR_AUTOMATICO = "S";
    public static String ESTOQUE_NEGATIVO = "N";
    public static Integer NFE_LOCAL_ESTOQUE = 0;
    public static String NFE_DUPLICATA_FINANCEIRO = "N";
    public static String NFE_BAIXA_PRODUTOS_ESTOQUE = "N";
    public static String MODO_CDV = "N";

    /**
     * Static references with no initializer, so each button is null until other code assigns it.
     */
    public static JButton btn_cadastro_cliente_nfe;
    public static JButton btn_cadastro_fornecedor_nfe;
    public static JButton btn_cadastro_produto_nfe;
    public static JButton btn_cadastro_transportadora_nfe;
    public static JButton btn_devolucao_consignacao;
    
    /**
     * These are three independent lists created once at class load, and nothing here keeps their
     * sizes equal.
     */
    public static List<Integer> LIST_PRODUTOS_ID = new ArrayList<Integer>();
    public static List<Double> LIST_PRODUTOS_QNT = new ArrayList<Double>();
    public static List<Double> LIST_PRODUTOS_VAL = new ArrayList<Double>();
    
    /**
     * These have no initializer, so they stay null until set.
     */
    public static String DEVOLUCAO_CLIENTE_ID;
    public static String DEVOLUCAO_CLIENTE_NOME;
    public static String DEVOLUCAO_CLIENTE_CPF;
    public static String DEVOLUCAO_CLIENTE_RG;
    public static String DEVOLUCAO_CLIENTE_ENDERECO;
    
    
    public static JButton btn_devolucao_venda;
    
    public static Integer NFE_ID;

    public static JButton btn_refresh_elmetra;
}
