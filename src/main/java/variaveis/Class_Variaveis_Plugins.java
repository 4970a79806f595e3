package variaveis;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;

/**
 * Static holder for the plugins (decimal places of the numeric fields) and shared glue values.
 * JButton fields are created by modulos.Class_Eventos_Modulos.
 */
public class Class_Variaveis_Plugins {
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

    /** Decimal places of quantities and unit prices (CONFIG_CASAS_DECIMAIS_QNT / _VALOR). */
    public static Integer CASAS_DECIMAIS_QNT = 3;
    /**
     * Until something assigns them, quantities use 3 decimal places and prices use 2. Both are
     * boxed, so assigning null makes later unboxing throw NullPointerException.
     */
    public static Integer CASAS_DECIMAIS_VALOR = 2;
    /**
     * COD_PLAN_CONTAS starts null, so string calls on it need a null check first.
     */
    public static String COD_PLAN_CONTAS = null;
    /**
     * The list is static, so ids added here stay until some code clears it.
     */
    public static List<Integer> TRANSFERENCIA_ID = new ArrayList<>();
    public static JButton btn_nota_transferencia;
    public static JButton btn_set_cod_plan_contas_pag;
    public static JButton btn_set_cod_plan_contas_rec;
}
