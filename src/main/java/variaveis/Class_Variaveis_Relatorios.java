package variaveis;

/**
 * Process-wide static state for the report module. Every field is mutable and shared by all
 * callers, so a value set once at login or startup is what every report later reads.
 */
public class Class_Variaveis_Relatorios {  
    
    //INFORMAÇÕES DO USUÁRIO
    public static Integer USER_ID = 1;/*ID do usuário logado no sistema.*/
    public static String USER_NAME = ""; /*Login ou nome do usuário logado no sistema.*/
    
    //INFORMAÇÕES DO SISTEMA
    public static String VERSAO_SYS = ""; /*Numeração da versão do sistema.*/
    public static String DATA_VERSAO = ""; /*Data da versão do sistema.*/
    public static String SYSTEM_ID = null; /*Número serial do sistema.*/
    public static String CNPJ_SYS = ""; /*Número do CNPJ ativo no sistema.*/
    /**
     * Only 0 and 1 carry meaning here; the default 0 keeps stock deductions on the client's
     * location.
     */
    public static Integer FINANCEIRO_LOCAL_ESTOQUE = 0; /*0 ou 1, sendo 0 baixa feita pelo local do cliente. 1 baixa feita pelo local definido na configuração do sistema.*/
    public static String IMPRIME_DIRETO_COMPROVANTE = "S"; /*S ou N, sendo S imprime o comprovante assim que liberar, N não imprime.*/
    
    //INFORMAÇÕES DE EMAIL
    public static String MAIL_SERVER = null;
    public static Integer MAIL_PORT = null;
    public static String MAIL_USER = null;
    public static String MAIL_PASS = null;
    public static boolean MAIL_SSL = false;
    public static boolean MAIL_TLS = false;
    
    //INFORMAÇÕES DO BANCO DE DADOS
    public static String FB_HOST = null;
    public static String FB_LOCAL = null;
    public static Integer FB_PORTA = null;
    /**
     * Base directory for compiled report files. While it stays null, paths built from it start
     * with the text "null/".
     */
    public static String FB_RELATORIOS = null;
    
    //OUTRAS INFORMAÇÕES
    public static String CAMINHO_SERVIDOR = "";
    
    //ACESSOS DO USUÁRIO.
    
    public static boolean CON_ACES_RELATARIOS_CAIXA = true;
    public static boolean CON_ACES_RELATORIO_CAIXA_TODOS = true;
    public static boolean CON_ACES_RELATORIO_VENDAS = true;
    public static boolean CON_ACES_RELATORIO_CONTAS_PAG = true;
    public static boolean CON_ACES_RELATORIO_CONTAS_REC = true;
    public static boolean CON_ACES_RELATORIO_COMPRAS = true;
    public static boolean CON_ACES_RELATORIO_BOLETOS = true;
    public static boolean CON_ACES_RELATORIO_CTE = true;
    public static boolean CON_ACES_RELATORIO_MDFE = true;
    public static boolean CON_ACES_RELATORIO_NFCE = true;
    public static boolean CON_ACES_RELATORIO_NFE = true;
    public static boolean CON_ACES_RELATORIO_NFSE = true;
    public static boolean CON_ACES_RELATORIO_ORCAMENTOS = true;
    public static boolean CON_ACES_RELATORIO_PLANO_CONTAS = true;
    public static boolean CON_ACES_RELATORIO_SERVICOS = true;
}
