package variaveis;

/**
 * Separate static state for the Sintegra module, with the same field names as the report
 * variables. Setting one class does not update the other.
 */
public class Class_Variaveis_Sintegra {
    
    //INFORMAÇÕES DO USUÁRIO
    public static Integer USER_ID = 1;/*ID do usuário logado no sistema.*/
    public static String USER_NAME = ""; /*Login ou nome do usuário logado no sistema.*/
    
    //INFORMAÇÕES DO SISTEMA
    public static String VERSAO_SYS = ""; /*Numeração da versão do sistema.*/
    public static String DATA_VERSAO = ""; /*Data da versão do sistema.*/
    /**
     * SYSTEM_ID starts null while the other strings here start empty, so it needs a null check
     * before string calls.
     */
    public static String SYSTEM_ID = null; /*Número serial do sistema.*/
    public static String CNPJ_SYS = ""; /*Número do CNPJ ativo no sistema.*/
    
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
    /**
     * FB_PORTA is null until assigned, so unboxing it into an int before then throws
     * NullPointerException.
     */
    public static Integer FB_PORTA = null;
    public static String FB_RELATORIOS = null;
    
    //OUTRAS INFORMAÇÕES
    public static String CAMINHO_SERVIDOR = "";
        
}
