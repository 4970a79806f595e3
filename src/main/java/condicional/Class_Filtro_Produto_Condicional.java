/*
 * Picks the SQL text for a product search from a single typed value and returns it for the caller
 * to run. It tries four probes in a fixed order: exact barcode, code containing the text, exact id
 * (digits only), then description containing the text. Each probe runs its own query on a new
 * connection and only reports whether any active, non-fixed-asset product matches. The first probe
 * that matches chooses the select that is returned. The typed text is placed inside SQL literals
 * with single quotes doubled, e.g. D'AGUA becomes 'D''AGUA'.
 */
package condicional;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto_Condicional {

    /**
     * The result is null when no probe matches and the input is not blank. Callers must handle
     * that case. All of the returned queries select the same ten columns in the same order.
     */
    protected static String Filtro_Produtos(String info) {
        String retorno;
        // The order sets priority. A value that is both a barcode and part of some product code
        // gets the barcode query, so the code search never runs for it.
        if (Filtro_Barras(info)) {
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO, "
                    + "PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, "
                    + "PRODUTO_VAL_VENDA_2, "
                    + "PRODUTO_VAL_VENDA_3, "
                    + "PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5 "
                    + "from PRODUTOS where "
                    + "PRODUTO_BARRAS='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' "
                    + "and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_Codigo(info)) {
            // The code branch upper-cases the column but not the typed text, while the description
            // branch upper-cases both sides.
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO, "
                    + "PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, "
                    + "PRODUTO_VAL_VENDA_2, "
                    + "PRODUTO_VAL_VENDA_3, "
                    + "PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5 "
                    + "from PRODUTOS where "
                    + "upper(PRODUTO_CODIGO) containing('" + info.replace("'", "''") + "') and PRODUTO_ATIVO='S' "
                    + "and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_ID(info)) {
            // Reached only for digit-only input that is not a barcode and is not contained in any
            // product code. The id is compared as a quoted string.
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO, "
                    + "PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, "
                    + "PRODUTO_VAL_VENDA_2, "
                    + "PRODUTO_VAL_VENDA_3, "
                    + "PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5 "
                    + "from PRODUTOS where "
                    + "PRODUTO_ID='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' "
                    + "and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_Descricao(info)) {
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO, "
                    + "PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, "
                    + "PRODUTO_VAL_VENDA_2, "
                    + "PRODUTO_VAL_VENDA_3, "
                    + "PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5 "
                    + "from PRODUTOS where "
                    + "upper(PRODUTO_DESCRICAO) containing upper('" + info.replace("'", "''") + "') "
                    + "and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else {
            // No probe found a product, and a SQL error in a probe also counts as no match.
            retorno = null;
        }
        // Checked after the probes, so they still run for blank input. A blank value such as "   "
        // then replaces whatever was chosen with a list of all active products.
        if (info.trim().isEmpty()) {
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO, "
                    + "PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, "
                    + "PRODUTO_VAL_VENDA_2, "
                    + "PRODUTO_VAL_VENDA_3, "
                    + "PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5 "
                    + "from PRODUTOS where "
                    + "PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }
        return retorno;
    }

    /**
     * Returns true only when the input is all digits and an active product has that id.
     */
    private static boolean Filtro_ID(String info) {
        try {
            // Rejects any input with a non-digit character before touching the database, e.g.
            // "12a" has length 3 against 2 digits. An empty string passes this check, since 0
            // equals 0.
            if (info.length() != info.replaceAll("[^0-9]", "").length()) {
                return false;
            }
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select "
                        + "PRODUTO_ID, "
                        + "PRODUTO_CODIGO, "
                        + "PRODUTO_BARRAS, "
                        + "PRODUTO_DESCRICAO, "
                        + "PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, "
                        + "PRODUTO_VAL_VENDA_2, "
                        + "PRODUTO_VAL_VENDA_3, "
                        + "PRODUTO_VAL_VENDA_4, "
                        + "PRODUTO_VAL_VENDA_5 "
                        + "from PRODUTOS where "
                        + "PRODUTO_ID='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' "
                        + "and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // Only the existence of a first row matters; the columns are never read.
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            // A database error makes this probe count as no match, so the chain moves on to the
            // next probe.
            return false;
        }
    }

    /**
     * Returns true when any active product's code contains the typed text. This loose match is why
     * it is checked before the id probe.
     */
    private static boolean Filtro_Codigo(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select "
                        + "PRODUTO_ID, "
                        + "PRODUTO_CODIGO, "
                        + "PRODUTO_BARRAS, "
                        + "PRODUTO_DESCRICAO, "
                        + "PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, "
                        + "PRODUTO_VAL_VENDA_2, "
                        + "PRODUTO_VAL_VENDA_3, "
                        + "PRODUTO_VAL_VENDA_4, "
                        + "PRODUTO_VAL_VENDA_5 "
                        + "from PRODUTOS where "
                        + "upper(PRODUTO_CODIGO) containing('" + info.replace("'", "''") + "') and PRODUTO_ATIVO='S' "
                        + "and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            // Errors read as no match, just as in the other probes.
            return false;
        }
    }

    /**
     * An exact barcode match. It is the first probe Filtro_Produtos runs.
     */
    private static boolean Filtro_Barras(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select "
                        + "PRODUTO_ID, "
                        + "PRODUTO_CODIGO, "
                        + "PRODUTO_BARRAS, "
                        + "PRODUTO_DESCRICAO, "
                        + "PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, "
                        + "PRODUTO_VAL_VENDA_2, "
                        + "PRODUTO_VAL_VENDA_3, "
                        + "PRODUTO_VAL_VENDA_4, "
                        + "PRODUTO_VAL_VENDA_5 "
                        + "from PRODUTOS where "
                        + "PRODUTO_BARRAS='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' "
                        + "and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * The last probe. A description substring match, with both sides upper-cased.
     */
    private static boolean Filtro_Descricao(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select "
                        + "PRODUTO_ID, "
                        + "PRODUTO_CODIGO, "
                        + "PRODUTO_BARRAS, "
                        + "PRODUTO_DESCRICAO, "
                        + "PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, "
                        + "PRODUTO_VAL_VENDA_2, "
                        + "PRODUTO_VAL_VENDA_3, "
                        + "PRODUTO_VAL_VENDA_4, "
                        + "PRODUTO_VAL_VENDA_5 "
                        + "from PRODUTOS where "
                        + "upper(PRODUTO_DESCRICAO) containing upper('" + info.replace("'", "''") + "') "
                        + "and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            return false;
        }
    }
}
