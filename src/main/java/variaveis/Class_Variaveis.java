package variaveis;

/**
 * Static holder of the session, the terminal settings, the module switches and the licence-server
 * settings shared by the whole program.
 */
public class Class_Variaveis {
    /**
     * USER_ID starts as 1, not null.
     */
    public static Integer USER_ID = 1;
    public static String USER_NAME = "";
    public static String VERSAO_SYS = "";
    public static String DATA_VERSAO = "";
    public static String SYSTEM_ID = null;
    public static String CNPJ_SYS = "";
    public static String MAIL_SERVER = null;
    /**
     * The Integer fields stay null until a value is set.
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

    /* ============================ MODULOS (switches) ============================ */
    public static boolean ACESSO_ALLENOR = false;
    /**
     * Each ACESSO_ switch turns on one module, such as TRANSPORTADORAS. All of them start switched
     * off.
     */
    public static boolean ACESSO_BOLETOS = false;
    public static boolean ACESSO_CAIXA = false;
    public static boolean ACESSO_CHEQUES = false;
    public static boolean ACESSO_CLIENTES = false;
    public static boolean ACESSO_COMANDAS = false;
    public static boolean ACESSO_COMPRAS = false;
    public static boolean ACESSO_CONDICIONAL = false;
    public static boolean ACESSO_CONTAS_PAGAR = false;
    public static boolean ACESSO_CONTAS_RECEBER = false;
    public static boolean ACESSO_CTE = false;
    public static boolean ACESSO_ESTOQUE = false;
    public static boolean ACESSO_EXTRAS = false;
    public static boolean ACESSO_FORNECEDORES = false;
    public static boolean ACESSO_HOTEIS = false;
    public static boolean ACESSO_INGRESSOS = false;
    public static boolean ACESSO_MDFE = false;
    public static boolean ACESSO_NFCE = false;
    public static boolean ACESSO_NFE = false;
    public static boolean ACESSO_OBRAS = false;
    public static boolean ACESSO_ORCAMENTOS = false;
    public static boolean ACESSO_PEDIDOS = false;
    public static boolean ACESSO_PEDIDOS_ELETRONICOS = false;
    public static boolean ACESSO_PELTEVAN = false;
    public static boolean ACESSO_PLANO_CONTAS = false;
    public static boolean ACESSO_SELLAVO = false;
    public static boolean ACESSO_SERVICOS = false;
    public static boolean ACESSO_SPED = false;
    public static boolean ACESSO_TRANSPORTADORAS = false;
    public static boolean ACESSO_VENDAS = false;
    public static boolean ACESSO_VENDEDORES = false;

    public static boolean BACKUP_NUVEM = false;

    /* ======================== CONFIGURACOES do terminal ======================== */
    public static String DATABASE_NAME = "";
    /**
     * Yes/no settings are stored as "S" or "N" text, not as booleans.
     */
    public static String CANCELAR_VENDA_NFCE = "N";
    public static Integer FINANCEIRO_LOCAL_ESTOQUE = 0;
    public static String IMPRIME_ETIQUETA_COMPRA = "N";
    public static String LANCAR_FINANCEIRO = "S";
    public static String MODO_CDV = "N";
    public static String VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER = "N";
    /**
     * These stay null unless automatic receivables are configured.
     */
    public static Integer VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_DIAS = null;
    public static Integer VENDA_LANCAR_AUTOMATICO_CONTA_RECEBER_F_PAG = null;

    /* ======================== servicos de consulta (CEP/CNPJ) ======================== */
    /** Address of the IBGE-code look-up (GET <URL_IBGE><cep>); this machine's stand-in by default. */
    public static String URL_IBGE = "http://127.0.0.1:8095/ibge/";
    /** Address of the CNPJ look-up (GET <URL_CNPJ><cnpj>); this machine's stand-in by default. */
    public static String URL_CNPJ = "http://127.0.0.1:8095/cnpj/";

    /* ==================== servidor de licencas / atualizacoes ==================== */
    /** Points at this machine (the vendor's server is not reachable from here). */
    public static String driver = "com.mysql.cj.jdbc.Driver";
    /**
     * JDBC URL of the licencas database, used with the MySQL driver class above.
     */
    public static String url = "jdbc:mysql://127.0.0.1:3306/licencas";
    public static String user = "";
    public static String password = "";
    /** Address of the update package ATUALIZADOR.zip; points at this machine. */
    public static String URL_ATUALIZADOR = "http://127.0.0.1:8095/update_erp/ATUALIZADOR.zip";
}
