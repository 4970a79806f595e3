/*
 * Keeps the service-order module's state in public static fields that last as long as the JVM
 * runs: the order and its related ids, the fiscal document flags and the follow-up buttons. The
 * common block is separate storage from Class_Variaveis.
 */
package variaveis;

import javax.swing.JButton;

/**
 * Static holder for the service-order module.
 * JButton fields are created by modulos.Class_Eventos_Modulos.
 */
public class Class_Variaveis_Servicos {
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
     * All three id fields start null; unboxing any of them before assignment throws
     * NullPointerException.
     */
    public static Integer Servico_ID = null;
    public static Integer financeiro_os_id = null;
    public static Integer os_venda_id = null;
    /**
     * The three OS_EMITE flags start false. They are independent booleans, so more than one can be
     * true at the same time.
     */
    public static boolean OS_EMITE_NFCE = false;
    public static boolean OS_EMITE_NFE = false;
    public static boolean OS_EMITE_NFSE = false;

    /**
     * There are eleven button fields here, and each is null until assigned.
     */
    public static JButton btn_confirma_venda_servico;
    public static JButton btn_emitir_nfse;
    public static JButton btn_finaliza_servico_orcamento;
    public static JButton btn_finalizar_servico_app;
    public static JButton btn_lancar_financeiro;
    public static JButton btn_nfce_os;
    public static JButton btn_nfe_os;
    public static JButton btn_visualizar_servico;
    public static JButton btn_cadastrar_cliente_servico;
    public static JButton btn_cadastrar_produto_servico;
    public static JButton btn_close;
}
