/*
 * Keeps the purchases module's state in public static fields: the purchase being handled, the
 * values for the payable entry, the label lists and the follow-up buttons. Every field is shared
 * by all callers and keeps its last value for as long as the JVM runs. The common block has its
 * own storage, separate from Class_Variaveis.
 */
package variaveis;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;

/**
 * Static holder for the purchases module: the purchase handed to the follow-up buttons.
 * JButton fields are created by modulos.Class_Eventos_Modulos.
 */
public class Class_Variaveis_Compras {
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
     * compra_id and the two lancar_contas_pagar_CD fields start null; unboxing any of them before
     * a caller assigns a value throws NullPointerException.
     */
    public static Integer compra_id = null;
    public static Integer lancar_contas_pagar_CD_fornecedor = null;
    public static Double lancar_contas_pagar_CD_valor = null;
    /** Product ids and quantities of the purchase, handed to the label screen. */
    @SuppressWarnings("rawtypes")
    public static List List_Produtos_Etiquetas = new ArrayList<>();
    /**
     * Like List_Produtos_Etiquetas, this is a raw List, so it accepts any element type and readers
     * must cast. Both lists are created once at class load, so entries from an earlier purchase
     * stay until a caller clears or replaces the list.
     */
    @SuppressWarnings("rawtypes")
    public static List List_Produtos_Qnt_Etiquetas = new ArrayList<>();

    /**
     * There are eight button fields here, and each is null until assigned.
     */
    public static JButton btn_cadastro_fornecedor_compra;
    public static JButton btn_compras_plano_contas;
    public static JButton btn_editar_compra;
    public static JButton btn_gerar_etiquetas;
    public static JButton btn_lancar_contas_pagar;
    public static JButton btn_lancar_contas_pagar_CD;
    public static JButton btn_monitor_nfe_compras;
    public static JButton btn_nfe_devolucao_compra;
}
