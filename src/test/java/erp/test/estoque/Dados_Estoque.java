/*
 * Prepares the shared data of the stock and purchase tests once per JVM. It adds a terminal
 * configuration row, a user, a second stock location and the unit "UN". Each is looked up before
 * it is inserted, so reruns on the same database reuse the rows. The found ids stay in static
 * fields, and every Preparar call copies the terminal and user into the purchase and MelviNix
 * session holders. Id, Numero and Executar are the small query helpers the tests use with these
 * ids.
 */
package erp.test.estoque;

import banco_de_dados.Class_Conexao;
import erp.test.Db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Locale;

import variaveis.Class_Variaveis_Compras;
import variaveis.Class_Variaveis_MelviNix;

/**
 * Test data of the stock and purchase tests: a terminal, a user, a second stock location (beside the
 * schema's location 0, the one the registers write to) and the unit "UN".
 */
public final class Dados_Estoque {

    /**
     * Stored as CONFIG_MAC and set as the purchases SYSTEM_ID.
     */
    public static final String TERMINAL = "TESTE-ESTOQUE-TERMINAL";
    /**
     * These ids are 0 until Preparar has run.
     */
    public static int USUARIO;
    public static int LOCAL_2;
    public static int UNIDADE;
    /**
     * Set only after all inserts succeed, so a failed run is tried again on the next call.
     */
    private static boolean pronto;

    private Dados_Estoque() {
    }

    /**
     * Synchronized so two tests cannot insert the same rows at once. The locale and the session
     * values are set on every call, not only the first, so a test that changed them gets them
     * back.
     */
    public static synchronized void Preparar() throws Exception {
        Db.ready();
        Locale.setDefault(new Locale("pt", "BR"));
        if (!pronto) {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // The city id for IBGE 4314902, or 0 when the city is absent; it is written into
                // the location insert.
                int cidade = Id(conn, "select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902", null);
                if (Id(conn, "select count(*) from CONFIGURACOES where CONFIG_MAC=?", TERMINAL) == 0) {
                    // The insert computes its own CONFIG_ID as max + 1, because the statement
                    // reads no id back.
                    Executar(conn, "insert into CONFIGURACOES (CONFIG_ID, CONFIG_MAC, CONFIG_NAME_TERMINAL) values ((select coalesce(max(CONFIG_ID),0)+1 from CONFIGURACOES), '" + TERMINAL + "', 'TESTE ESTOQUE')");
                }
                USUARIO = Id(conn, "select first 1 USER_ID from USERS where USER_LOGIN=?", "teste.estoque");
                if (USUARIO == 0) {
                    // "returning" makes the insert yield a row, so Id can run it as a query and
                    // read the new USER_ID.
                    USUARIO = Id(conn, "insert into USERS (USER_ID, USER_LOGIN, USER_NAME, USER_PASSWORD) values ((select coalesce(max(USER_ID),0)+1 from USERS), 'teste.estoque', 'TESTE ESTOQUE', '') returning USER_ID", null);
                }
                // Two ? placeholders stand for razão and fantasia. They are filled by replaceFirst
                // as SQL text, because Id binds at most one parameter: the first ? becomes
                // 'DEPOSITO' and the second 'DEPOSITO TESTE ESTOQUE'.
                String local = "insert into LOCAL_ESTOQUE (LOCAL_EST_CNPJ, LOCAL_EST_IE, LOCAL_EST_IM, LOCAL_EST_RAZAO, LOCAL_EST_FANTASIA, LOCAL_EST_LOGRADOURO, LOCAL_EST_NUMERO, "
                        + "LOCAL_EST_COMPLEMENTO, LOCAL_EST_BAIRRO, LOCAL_EST_CEP, LOCAL_EST_IBGE, LOCAL_EST_FONE, LOCAL_EST_MAIL, LOCAL_EST_CIDADE, LOCAL_EST_TIPO) values "
                        + "('11222333000181', '', '', ?, ?, 'RUA A', '1', '', 'CENTRO', '90010000', '4314902', '', '', " + cidade + ", 1) returning LOCAL_EST_ID";
                // The location is found by its fantasia name, which the insert below uses.
                LOCAL_2 = Id(conn, "select first 1 LOCAL_EST_ID from LOCAL_ESTOQUE where LOCAL_EST_FANTASIA=?", "DEPOSITO TESTE ESTOQUE");
                if (LOCAL_2 == 0) {
                    LOCAL_2 = Id(conn, local.replaceFirst("\\?", "'DEPOSITO'").replaceFirst("\\?", "'DEPOSITO TESTE ESTOQUE'"), null);
                }
                UNIDADE = Id(conn, "select first 1 PRODUTO_UN_ID from PRODUTOS_UNIDADES where PRODUTO_UN_SIGLA=?", "UN");
                if (UNIDADE == 0) {
                    UNIDADE = Id(conn, "insert into PRODUTOS_UNIDADES (PRODUTO_UN_SIGLA, PRODUTO_UN_DESC) values ('UN', 'UNIDADE') returning PRODUTO_UN_ID", null);
                }
            }
            pronto = true;
        }
        Class_Variaveis_Compras.SYSTEM_ID = TERMINAL;
        Class_Variaveis_Compras.USER_ID = USUARIO;
        Class_Variaveis_MelviNix.USER_ID = USUARIO;
    }

    /** First column of the first row of sql (0 when there is none). */
    public static int Id(Connection conn, String sql, String parametro) throws Exception {
        // Binds one string parameter, or none when it is null. getInt also yields 0 for a SQL NULL
        // value.
        try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            if (parametro != null) {
                Pstmt.setString(1, parametro);
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next() ? rs.getInt(1) : 0;
            }
        }
    }

    /**
     * Opens its own connection and binds each argument in order with setObject. It returns -1 when
     * there is no row, and getDouble gives 0.0 for a NULL value.
     */
    public static double Numero(String sql, Object... parametros) throws Exception {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                Pstmt.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : -1;
            }
        }
    }

    /**
     * Runs unparameterized SQL on the caller's connection, so any values must already be in the
     * text.
     */
    public static void Executar(Connection conn, String sql) throws Exception {
        try (Statement st = conn.createStatement()) {
            st.executeUpdate(sql);
        }
    }
}
