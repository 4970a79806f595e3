/*
 * Turns one search text into a SQL select over active raw-material products, choosing which column
 * to filter on. Filtro_Produtos asks four private probes in turn (ID, code, barcode, then
 * description) and builds its query from the first probe that finds at least one active row. Each
 * probe opens and closes its own connection, so a single call can run up to four lookups before
 * the caller executes the returned query. Blank text overrides every probe and selects all active
 * products.
 */
package estoque.materia_prima;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Produtos_MP_Filtro_Produtos {

    // Builds the product query from the first filter (ID, code, barcode, description) that finds a match
    protected static String Filtro_Produtos(String info) {

        // Stays null when the text is not blank and no probe matches, so the caller can get null
        // back. For example, "xyz" is not all digits, so the ID probe skips it; if the code,
        // barcode and description probes also miss, the method returns null.
        String retorno = null;

        // The ID probe matches only text made entirely of digits, and the query built here
        // compares the whole text with quotes doubled.
        if (Filtro_ID(info)) {
            retorno = "select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO "
                    + "from "
                    + "PRODUTOS_MAT_PRIMA "
                    + "where "
                    + "PRODUTO_MP_ATIVO='S' and "
                    + "PRODUTO_MP_ID='" + info.replace("'", "''") + "'";
        } else if (Filtro_Codigo(info)) {
            // Reached only after the ID probe fails. The code comparison is an exact match, so
            // "AB1" does not find a product whose code is "AB10".
            retorno = "select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO "
                    + "from "
                    + "PRODUTOS_MAT_PRIMA "
                    + "where "
                    + "PRODUTO_MP_ATIVO='S' and "
                    + "PRODUTO_MP_CODIGO='" + info.replace("'", "''") + "'";
        } else if (Filtro_Barras(info)) {
            // Barcode is tried after code, so text that is both an existing code and an existing
            // barcode yields the code query.
            retorno = "select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO "
                    + "from "
                    + "PRODUTOS_MAT_PRIMA "
                    + "where "
                    + "PRODUTO_MP_ATIVO='S' and "
                    + "PRODUTO_MP_BARRAS='" + info.replace("'", "''") + "'";
        } else if (Filtro_Descricao(info)) {
            // Both sides are upper-cased, so this is a case-insensitive substring match: "paraf"
            // finds a description "PARAFUSO 10MM".
            retorno = "select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO "
                    + "from "
                    + "PRODUTOS_MAT_PRIMA "
                    + "where "
                    + "PRODUTO_MP_ATIVO='S' and "
                    + "upper(PRODUTO_MP_DESCRICAO) containing upper('" + info.replace("'", "''") + "')";
        }

        // Checked after the probe chain, so blank text still runs the code, barcode and
        // description lookups before their result is replaced here. Because of the trim, text made
        // only of spaces also counts as blank.
        if (info.trim().isEmpty()) {
            retorno = "select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO "
                    + "from "
                    + "PRODUTOS_MAT_PRIMA "
                    + "where "
                    + "PRODUTO_MP_ATIVO='S'";
        }

        // May be null, as described above; it is never null for blank text.
        return retorno;
    }

    /**
     * True only if the text is made entirely of digits and an active product has this ID. Any other
     * text returns false without touching the database.
     */
    private static boolean Filtro_ID(String info) {
        // Only SQLException is caught, so a null info makes matches throw NullPointerException out
        // to Filtro_Produtos and its caller.
        try {

            // For example, "A-12" becomes "", so the code and description filters are tried instead.
            info = info.matches("[0-9]+") ? info : "";

            if (info.length() > 0) {
                // After the digit check, the text is placed directly into the same query that the
                // ID branch of Filtro_Produtos builds. A true result here therefore means that
                // branch's query will return at least one row.
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select "
                        + "PRODUTO_MP_ID, "
                        + "PRODUTO_MP_CODIGO, "
                        + "PRODUTO_MP_BARRAS, "
                        + "PRODUTO_MP_DESCRICAO "
                        + "from "
                        + "PRODUTOS_MAT_PRIMA "
                        + "where "
                        + "PRODUTO_MP_ATIVO='S' and "
                        + "PRODUTO_MP_ID='" + info + "'"); ResultSet rs = Pstmt.executeQuery()) {
                    // Only the existence of a first row matters; no column is read.
                    return rs.next();
                }
            } else {
                return false;
            }

        } catch (SQLException e) {
            // A database failure is logged and treated as no match, so the search falls through to
            // the next filter instead of stopping.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_FILTRO_PRODUTOS", e.toString());
            return false;
        }
    }

    /**
     * True if any active product's upper-cased description contains the upper-cased text. This
     * probe is reached only when the ID, code and barcode probes all miss.
     */
    private static boolean Filtro_Descricao(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO "
                    + "from "
                    + "PRODUTOS_MAT_PRIMA "
                    + "where "
                    + "PRODUTO_MP_ATIVO='S' and "
                    + "upper(PRODUTO_MP_DESCRICAO) containing upper(?)")) {
                // Bound as a parameter, so quotes in the text need no doubling here, unlike the
                // query that Filtro_Produtos builds from the same text.
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_FILTRO_PRODUTOS", e.toString());
            return false;
        }
    }

    /**
     * True only if an active product's code equals the text exactly. It runs for every text the ID
     * probe rejects, including blank text.
     */
    private static boolean Filtro_Codigo(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO "
                    + "from "
                    + "PRODUTOS_MAT_PRIMA "
                    + "where "
                    + "PRODUTO_MP_ATIVO='S' and "
                    + "PRODUTO_MP_CODIGO=?")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_FILTRO_PRODUTOS", e.toString());
            return false;
        }
    }

    /**
     * True only if an active product's barcode equals the text exactly. It is tried only after
     * both the ID and code probes miss.
     */
    private static boolean Filtro_Barras(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select "
                    + "PRODUTO_MP_ID, "
                    + "PRODUTO_MP_CODIGO, "
                    + "PRODUTO_MP_BARRAS, "
                    + "PRODUTO_MP_DESCRICAO "
                    + "from "
                    + "PRODUTOS_MAT_PRIMA "
                    + "where "
                    + "PRODUTO_MP_ATIVO='S' and "
                    + "PRODUTO_MP_BARRAS=?")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_FILTRO_PRODUTOS", e.toString());
            return false;
        }
    }

}
