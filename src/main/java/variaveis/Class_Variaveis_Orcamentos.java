/*
 * Holds the settings for the quote (orcamento) screens as public static fields. It keeps user,
 * mail and connection values, String option flags, the current quote id and the Swing buttons
 * those screens share. Any class can read or replace them through the class itself.
 */
package variaveis;

import javax.swing.JButton;

public class Class_Variaveis_Orcamentos {

    public static Integer USER_ID = 1;
    public static String USER_NAME = "";
    public static String VERSAO_SYS = "";
    public static String DATA_VERSAO = "";
    public static String SYSTEM_ID = null;
    public static String CNPJ_SYS = "";

    /**
     * Starts at 0, so unboxing it before assignment cannot throw.
     */
    public static Integer VENDAS_LOCAL_ESTOQUE = 0;

    /**
     * The option flags are Strings that start at "N"; compare them with equals, not ==.
     */
    public static String ALTERA_QUANTIDADE = "N";
    public static String ALTERA_VALOR_VENDA = "N";

    public static String IMPRIME_DIRETO_VENDA = "N";

    public static String SELECIONA_LOTE_VENDA = "N";

    public static String MODO_CDV = "N";

    public static String MEIO_ORCAMENTO = "N";

    public static String CUSTO_ORCAMENTO = "N";

    public static String INFORMA_DADOS_ADC_PRODUTO_VENDA = "N";

    public static String  MAIL_SERVER = null;
    public static Integer MAIL_PORT = null;
    public static String  MAIL_USER = null;
    public static String  MAIL_PASS = null;
    public static boolean MAIL_SSL = false;
    public static boolean MAIL_TLS = false;

    public static String FB_HOST = null;
    public static String FB_LOCAL = null;
    public static Integer FB_PORTA = null;
    public static String FB_RELATORIOS = null;
    public static String CAMINHO_SERVIDOR = "";

    /**
     * These buttons have no initializer, so each is null until a screen stores one; invoking it
     * earlier throws NullPointerException.
     */
    public static JButton btn_cadastrar_cliente_orcamentos;

    public static JButton btn_cadastrar_produto_orcamento;

    public static JButton btn_novo_orcamento;

    public static JButton btn_editar_orcamento;

    public static JButton btn_confirmar_venda_orcamento;

    public static JButton btn_confirmar_servico_orcamento;

    public static JButton btn_close;

    /**
     * One static slot for the current quote id; it starts null, and each new assignment replaces
     * the last.
     */
    public static Integer ORCAMENTO_ID = null;


}
