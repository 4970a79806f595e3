/*
 * Turns text typed for a product search into a select on PRODUTOS, picking the first criterion
 * that finds at least one row: ID, then code, then barcode, then description substring, else every
 * product. Each Filtro_ helper opens its own connection from Class_Conexao, runs the same select
 * its branch would return, and reports whether a row came back. Filtro_Produtos may therefore
 * query the database up to four times, yet it only returns the SQL text and runs nothing itself.
 */
package melsavio;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto_Conversao {

    /**
     * Order decides ties: if "123" exists as an ID it wins over a product whose code is "123".
     * Text such as "abc" fails the digit check, so code is tried next.
     */
    protected static String Filtro_Produtos(String info) {
        String retorno;
        if (Filtro_ID(info)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID='" + info + "'";
        } else if (Filtro_Codigo(info)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_CODIGO='" + info.replace("'", "''") + "'";
        } else if (Filtro_Barras(info)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_BARRAS='" + info.replace("'", "''") + "'";
        } else if (Filtro_Descricao(info)) {
            // Applying upper on both sides with containing makes this a case-insensitive substring
            // match, so "paraf" finds "PARAFUSO".
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper('" + info.replace("'", "''") + "')";
        } else {
            // Reached only when no criterion found a row, so the search falls back to listing all
            // products.
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS";
        }
        return retorno;
    }

    private static boolean Filtro_ID(String info) {
        try {
            //Somente numeros podem ser um ID
            if (info.length() != info.replaceAll("[^0-9]", "").length()) {
                return false;
            }
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID='" + info + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // Only whether a row exists matters; no column is read.
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            // An SQL error counts as no match, so the search moves on to the next criterion.
            return false;
        }
    }

    private static boolean Filtro_Codigo(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Doubling single quotes keeps a quote in the text from closing the literal,
                // matching the query Filtro_Produtos builds.
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_CODIGO='" + info.replace("'", "''") + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            return false;
        }
    }

    private static boolean Filtro_Barras(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_BARRAS='" + info.replace("'", "''") + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            return false;
        }
    }

    private static boolean Filtro_Descricao(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // This is the same test as the description query, so true means that query lists
                // at least one row.
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper('" + info.replace("'", "''") + "')")) {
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
