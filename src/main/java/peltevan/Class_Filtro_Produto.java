/*
 * Builds the SQL used to list active products from a single search text. The text is checked in a
 * fixed order (product code, barcode, product ID, then part of the description), and the first
 * check that finds any row decides which column the returned query filters on. Each check is a
 * separate query that opens and closes its own connection, so one call can make up to four round
 * trips. Every returned query also requires EST_PROD_ATIVO='S', which the checks do not.
 */
package peltevan;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto {
    protected static String Filtro_Produtos(String info) {
        // Single quotes are doubled so the value stays inside the SQL string literal
        String valor = info.replace("'", "''");
        // This stays null when no probe finds a row, unless the blank-input case below replaces
        // it.
        String retorno = null;
        // The order of this chain sets priority. A value that matches both a code and a barcode is
        // treated as a code.
        if (Filtro_Codigo(valor)) {
            retorno = "select * from TORLEMEX left join PRODUTOS_UNIDADES on TORLEMEX.EST_PROD_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where EST_PROD_CODIGO='" + valor + "' and EST_PROD_ATIVO='S'";
        } else if (Filtro_Barras(valor)) {
            retorno = "select * from TORLEMEX left join PRODUTOS_UNIDADES on TORLEMEX.EST_PROD_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where EST_PROD_COD_BARRAS='" + valor + "' and EST_PROD_ATIVO='S'";
        } else if (Filtro_ID(valor)) {
            retorno = "select * from TORLEMEX left join PRODUTOS_UNIDADES on TORLEMEX.EST_PROD_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where EST_PROD_ID='" + valor + "' and EST_PROD_ATIVO='S'";
        } else if (Filtro_Descricao(valor)) {
            retorno = "select * from TORLEMEX left join PRODUTOS_UNIDADES on TORLEMEX.EST_PROD_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where upper(EST_PROD_DESCR) containing upper('" + valor + "') and EST_PROD_ATIVO='S'";
        }
        // This runs after the chain and tests the raw input, so blank or whitespace-only text
        // always yields the unfiltered list of active products, whatever the probes returned.
        if (info.trim().isEmpty()) {
            retorno = "select * from TORLEMEX left join PRODUTOS_UNIDADES on TORLEMEX.EST_PROD_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where EST_PROD_ATIVO='S'";
        }
        return retorno;
    }

    /**
     * Reports whether any product, active or not, has this exact EST_PROD_ID. It only checks
     * whether a first row exists.
     */
    private static boolean Filtro_ID(String info) {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select * from TORLEMEX left join PRODUTOS_UNIDADES on TORLEMEX.EST_PROD_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where EST_PROD_ID='" + info + "'")) {
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            return false;
        }
    }

    private static boolean Filtro_Codigo(String info) {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select * from TORLEMEX left join PRODUTOS_UNIDADES on TORLEMEX.EST_PROD_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where EST_PROD_CODIGO='" + info + "'")) {
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            return false;
        }
    }

    private static boolean Filtro_Barras(String info) {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select * from TORLEMEX left join PRODUTOS_UNIDADES on TORLEMEX.EST_PROD_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where EST_PROD_COD_BARRAS='" + info + "'")) {
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Matches case-insensitively anywhere in the description through Firebird's CONTAINING
     * operator. Because this is the last probe, it catches text that matched no exact column.
     */
    private static boolean Filtro_Descricao(String info) {
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select * from TORLEMEX left join PRODUTOS_UNIDADES on TORLEMEX.EST_PROD_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where upper(EST_PROD_DESCR) containing upper('" + info + "')")) {
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            return false;
        }
    }
}
