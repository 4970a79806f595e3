/*
 * Builds the rows the financial tests need, directly in the database. insert reads the Firebird
 * system tables for the table's foreign keys and required columns. It fills each required column
 * the caller left out, swaps foreign-key placeholders for a key taken from the referenced table,
 * and then runs one parameterized insert. fornecedor, cliente and formaPagamento build on insert,
 * while sessao copies an existing user and terminal into the session holders. value, its typed
 * wrappers and update each open and close a connection per call. semSenha keeps the
 * restricted-access dialog from blocking an action.
 */
package erp.test.financeiro;

import acesso_restrito.Interface_Acesso_Restrito;
import banco_de_dados.Class_Conexao;

import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Cheques;
import variaveis.Class_Variaveis_Contas_Pagar;

/**
 * Rows the financial tests need (supplier, client, payment method, bank...). A row is inserted
 * with the given values; every other NOT NULL column without default gets a neutral value, and
 * a foreign key column gets the key of an existing row of the referenced table.
 */
public final class Fixtures {

    private Fixtures() {
    }

    /**
     * Callers in this class close the connection through try-with-resources.
     */
    public static Connection conn() {
        return Class_Conexao.GetConnection();
    }

    /** Session values the payables code reads: an existing user, terminal and store 0. */
    public static void sessao() throws SQLException {
        // Takes the lowest existing USER_ID and inserts a user only when USERS is empty; insert
        // fills the other required columns.
        Integer user = intValue("select first 1 USER_ID from USERS order by USER_ID");
        if (user == null) {
            user = insert("USERS", "USER_ID", map("USER_LOGIN", "teste_financeiro"));
        }
        String mac = stringValue("select first 1 CONFIG_MAC from CONFIGURACOES");
        if (mac == null) {
            // With no id column, insert returns null, so the terminal name is set from the literal
            // just inserted.
            insert("CONFIGURACOES", null, map("CONFIG_MAC", "TESTE-FINANCEIRO"));
            mac = "TESTE-FINANCEIRO";
        }
        Class_Variaveis_Contas_Pagar.USER_ID = user;
        // Trimmed of any padding the column may return.
        Class_Variaveis_Contas_Pagar.SYSTEM_ID = mac.trim();
        Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE = 0;
        Class_Variaveis_Cheques.USER_ID = user;
        Class_Variaveis.USER_ID = user;
        Class_Variaveis.FINANCEIRO_LOCAL_ESTOQUE = 0;
    }

    /** Runs the action while the restricted-access password dialog is cancelled (closed) as soon as it shows. */
    public static <T> T semSenha(Supplier<T> action) {
        // Checks the open windows every 50 ms and disposes the password dialog on the event
        // thread. The thread is a daemon so it cannot keep the JVM alive.
        Thread cancela = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Interface_Acesso_Restrito && w.isShowing()) {
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        cancela.setDaemon(true);
        cancela.start();
        try {
            return action.get();
        } finally {
            // The interrupt ends the loop either through its flag check or through the
            // InterruptedException thrown by sleep.
            cancela.interrupt();
        }
    }

    /**
     * Pairs the arguments as key, value in order, for example map("A", 1, "B", 2) gives {A=1,
     * B=2}. The LinkedHashMap keeps the caller's order, which insert uses for its column list. An
     * odd count throws ArrayIndexOutOfBoundsException, and a non-String key throws
     * ClassCastException.
     */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** An active supplier in the company's city (a real UF: the Sintegra file refuses "XX"). */
    public static Integer fornecedor(String nome) throws SQLException {
        try {
            // Checked exceptions from Dados_Venda.Empresa() are wrapped so callers deal only with
            // SQLException.
            erp.test.vendas.Dados_Venda.Empresa();
        } catch (Exception e) {
            throw new SQLException(e);
        }
        return insert("FORNECEDORES", "FORNECEDOR_ID", map("FORNECEDOR_NOME", nome, "FORNECEDOR_TIPO", "J", "FORNECEDOR_ATIVO", "S",
                "FORNECEDOR_CIDADE", intValue("select first 1 CIDADE_ID from CIDADES where CIDADE_IBGE=4314902")));
    }

    public static Integer cliente(String nome) throws SQLException {
        // Every call inserts a new client; nothing is looked up first.
        return insert("CLIENTES", "CLIENTE_ID", map("CLIENTE_NOME", nome, "CLIENTE_TIPO", "F", "CLIENTE_ATIVO", "S"));
    }

    /** A payment method of the test's own (id above 0). */
    public static Integer formaPagamento() throws SQLException {
        // Reuses the row found by its description, so repeated calls do not add more payment
        // methods.
        Integer id = intValue("select first 1 FORMA_PAG_ID from FORMAS_PAGAMENTO where FORMA_PAG_DESC='DINHEIRO FINANCEIRO TESTE'");
        return id != null ? id : insert("FORMAS_PAGAMENTO", "FORMA_PAG_ID", map("FORMA_PAG_DESC", "DINHEIRO FINANCEIRO TESTE", "FORMA_PAG_TIPO", "01", "FORMA_PAG_LANC", "N"));
    }

    /** Inserts a row; returns the value of idColumn read back with "returning" (null when idColumn is null). */
    public static Integer insert(String table, String idColumn, Map<String, Object> values) throws SQLException {
        // Works on a copy, so the caller's map is never changed.
        Map<String, Object> row = new LinkedHashMap<>(values);
        try (Connection c = conn()) {
            Map<String, String> fks = new LinkedHashMap<>();
            // For each foreign key of the table, reads the local column and the referenced table
            // and column. These are stored as "TABLE.COLUMN" under the local column name.
            // System-table names come padded, hence the trims.
            try (PreparedStatement p = c.prepareStatement("select seg.RDB$FIELD_NAME, refrc.RDB$RELATION_NAME, refseg.RDB$FIELD_NAME "
                    + "from RDB$RELATION_CONSTRAINTS rc join RDB$REF_CONSTRAINTS r on rc.RDB$CONSTRAINT_NAME = r.RDB$CONSTRAINT_NAME "
                    + "join RDB$RELATION_CONSTRAINTS refrc on r.RDB$CONST_NAME_UQ = refrc.RDB$CONSTRAINT_NAME "
                    + "join RDB$INDEX_SEGMENTS seg on rc.RDB$INDEX_NAME = seg.RDB$INDEX_NAME "
                    + "join RDB$INDEX_SEGMENTS refseg on refrc.RDB$INDEX_NAME = refseg.RDB$INDEX_NAME "
                    + "where rc.RDB$RELATION_NAME = ? and rc.RDB$CONSTRAINT_TYPE = 'FOREIGN KEY'")) {
                // Matched exactly, so unquoted table names must be passed in upper case.
                p.setString(1, table);
                try (ResultSet rs = p.executeQuery()) {
                    while (rs.next()) {
                        fks.put(rs.getString(1).trim(), rs.getString(2).trim() + "." + rs.getString(3).trim());
                    }
                }
            }
            // The required columns are those NOT NULL on the column or its domain, with no default
            // in either place and not computed, in their declared order.
            try (PreparedStatement p = c.prepareStatement("select rf.RDB$FIELD_NAME, f.RDB$FIELD_TYPE, f.RDB$FIELD_SCALE, f.RDB$CHARACTER_LENGTH "
                    + "from RDB$RELATION_FIELDS rf join RDB$FIELDS f on rf.RDB$FIELD_SOURCE = f.RDB$FIELD_NAME "
                    + "where rf.RDB$RELATION_NAME = ? and (rf.RDB$NULL_FLAG = 1 or f.RDB$NULL_FLAG = 1) "
                    + "and rf.RDB$DEFAULT_SOURCE is null and f.RDB$DEFAULT_SOURCE is null and f.RDB$COMPUTED_SOURCE is null order by rf.RDB$FIELD_POSITION")) {
                p.setString(1, table);
                try (ResultSet rs = p.executeQuery()) {
                    while (rs.next()) {
                        String col = rs.getString(1).trim();
                        // Columns the caller gave are kept as given. The id column is never
                        // filled, so its value is left to the database and read back through
                        // "returning".
                        if (row.containsKey(col) || col.equals(idColumn)) {
                            continue;
                        }
                        if (fks.containsKey(col)) {
                            row.put(col, fks.get(col));
                            continue;
                        }
                        // Uses the Firebird type codes: 12 DATE and 35 TIMESTAMP get the current
                        // time, 14 CHAR and 37 VARCHAR get "0", 261 BLOB gets an empty array, and
                        // any other type gets 0. For example, a required VARCHAR with no default
                        // is inserted as "0".
                        int type = rs.getInt(2);
                        if (type == 12) {
                            row.put(col, new java.sql.Date(System.currentTimeMillis()));
                        } else if (type == 35) {
                            row.put(col, new java.sql.Timestamp(System.currentTimeMillis()));
                        } else if (type == 14 || type == 37) {
                            row.put(col, "0");
                        } else if (type == 261) {
                            row.put(col, new byte[0]);
                        } else {
                            row.put(col, 0);
                        }
                    }
                }
            }
            // foreign keys: the key of an existing row of the referenced table
            for (Map.Entry<String, Object> e : row.entrySet()) {
                // Only values still equal to the marker are replaced. For example, a column
                // pointing to CIDADES.CIDADE_ID gets the first CIDADE_ID found, or null when
                // CIDADES is empty. Setting the value through the entry is allowed while
                // iterating, since it does not change the map's structure.
                if (fks.containsKey(e.getKey()) && fks.get(e.getKey()).equals(e.getValue())) {
                    String[] ref = fks.get(e.getKey()).split("\\.");
                    // The names come from the system tables and are joined into the SQL text.
                    try (Statement st = c.createStatement(); ResultSet r2 = st.executeQuery("select first 1 " + ref[1] + " from " + ref[0])) {
                        e.setValue(r2.next() ? r2.getObject(1) : null);
                    }
                }
            }
            StringBuilder cols = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            // Columns and placeholders are built in the same key order as the values bound below:
            // three keys give "A,B,C" and "?,?,?".
            for (String k : row.keySet()) {
                cols.append(cols.length() == 0 ? "" : ",").append(k);
                marks.append(marks.length() == 0 ? "?" : ",?");
            }
            String sql = "insert into " + table + " (" + cols + ") values (" + marks + ")" + (idColumn == null ? "" : " returning " + idColumn);
            try (PreparedStatement p = c.prepareStatement(sql)) {
                int i = 1;
                for (Object v : row.values()) {
                    p.setObject(i++, v);
                }
                if (idColumn == null) {
                    // Without "returning" the statement yields no row, so it runs as an update and
                    // returns null.
                    p.executeUpdate();
                    return null;
                }
                // With "returning" the driver gives the new key as a one-row result set, read as
                // an int.
                try (ResultSet rs = p.executeQuery()) {
                    rs.next();
                    return rs.getInt(1);
                }
            }
        }
    }

    /**
     * Null when there is no row or the value is NULL; a non-numeric column throws
     * ClassCastException on the cast.
     */
    public static Integer intValue(String sql, Object... params) throws SQLException {
        Object v = value(sql, params);
        return v == null ? null : ((Number) v).intValue();
    }

    public static Double doubleValue(String sql, Object... params) throws SQLException {
        Object v = value(sql, params);
        return v == null ? null : ((Number) v).doubleValue();
    }

    public static String stringValue(String sql, Object... params) throws SQLException {
        Object v = value(sql, params);
        // Keeps any padding of fixed-length text, which is why sessao trims the terminal name.
        return v == null ? null : v.toString();
    }

    /**
     * The first column of the first row, with each parameter bound in order by setObject; null
     * when no row comes back.
     */
    public static Object value(String sql, Object... params) throws SQLException {
        try (Connection c = conn(); PreparedStatement p = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                p.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = p.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    /**
     * Returns the number of rows the statement changed.
     */
    public static int update(String sql, Object... params) throws SQLException {
        try (Connection c = conn(); PreparedStatement p = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                p.setObject(i + 1, params[i]);
            }
            return p.executeUpdate();
        }
    }
}
