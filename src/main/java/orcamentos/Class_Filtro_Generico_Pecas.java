/*
 * Builds a SQL WHERE-clause fragment that filters active, non-immobilized products by one search
 * text. Filtro_Pecas tries four readings of the text in a fixed order: barcode, product code,
 * product ID, then description substring. Each private check opens its own connection and asks
 * whether any row would match that reading. The first check that finds a row decides the shape of
 * the fragment. If none do the result is null, and blank input always gets the plain
 * active-product filter.
 */
package orcamentos;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Generico_Pecas {
    // seleciona filtro pesquisa --------------------->
    protected static String Filtro_Pecas(String info){
        // Stays null when no check finds a row for non-blank text; info must not be null, since
        // the replace below would throw NullPointerException.
        String retorno;
        // duplica aspas simples para uso seguro dentro do literal SQL
        String valor = info.replace("'", "''");
        // Order matters: text that is both a barcode and a code, such as "789", is filtered by
        // barcode. Text matching nothing runs up to four queries, one connection each.
        if (Filtro_Barras(info)) { // pesquisa por barras
            retorno = "PRODUTOS.PRODUTO_BARRAS='" + valor
                    + "' and PRODUTOS.PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_Codigo(info)) { // pesquisa por produto_codigo
            retorno = "PRODUTOS.PRODUTO_CODIGO='" + valor 
                    + "' and PRODUTOS.PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_ID(info)) { // pesquisa por produto_id
            retorno = "PRODUTOS.PRODUTO_ID='" + valor 
                    + "' and PRODUTOS.PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if(Filtro_Descricao(info)){ // pesquisa por descricao
            // Wrapping both sides in upper and using containing gives a case-insensitive substring
            // match, so "paraf" matches "Parafuso".
            retorno = "upper(PRODUTOS.PRODUTO_DESCRICAO) containing upper('" + valor 
                    + "') and PRODUTOS.PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }else  retorno = null;
        // se campo vazio, retorna todos
      
        if (info.trim().isEmpty()) retorno = "PRODUTOS.PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        // Whitespace-only input such as "  " trims to empty, so the check above replaces any chain
        // result with the active-only filter, even though the queries already ran.
        return retorno;
    } // fim seleciona filtro pesquisa --------------------->
     // pesquisa Filtro_ID --------------------->
    private static boolean Filtro_ID(String info){
        // somente numeros podem ser ID
        if(info.length() != info.replaceAll("[^0-9]", "").length()) return false;
        // Only digits-only text gets here. "123" keeps length 3 and is queried, while "12a"
        // shrinks to 2 and returns false without a query. The empty string also passes, since both
        // lengths are 0.
        try (Connection conn = Class_Conexao.GetConnection()) {
            //verifica se acha algo correspondente nas pesquisas
             try (PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, "
                + "PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_LOC_EST_QNT, PRODUTO_VAL_VENDA, "
                + "PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                + " from PRODUTOS"
                + " inner join PRODUTOS_LOCAL_ESTOQUE on PRODUTOS.PRODUTO_ID = PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_PROD"
                + " where PRODUTO_ID='" + info + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                try (ResultSet rs = pstmt.executeQuery()) {
                    // Only whether a first row exists matters; the selected columns are never
                    // read. Because of the inner join, a product with no PRODUTOS_LOCAL_ESTOQUE
                    // row never counts as a match.
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            // Any SQLException, including a failed connection, counts as no match, so Filtro_Pecas
            // moves on to the next reading.
            return false;
        }
    } // fim pesquisa Filtro_ID --------------------->
    // pesquisa Filtro_Codigo --------------------->
    private static boolean Filtro_Codigo(String info){
        // Unlike the ID check there is no format test, so every call issues a query. Quotes are
        // doubled as in the returned fragment, so the check and the fragment compare the same
        // text.
        try (Connection conn = Class_Conexao.GetConnection()) {
            //verifica se acha algo correspondente nas pesquisas
             try (PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, "
                + "PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_LOC_EST_QNT, PRODUTO_VAL_VENDA, "
                + "PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                + " from PRODUTOS"
                + " inner join PRODUTOS_LOCAL_ESTOQUE on PRODUTOS.PRODUTO_ID = PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_PROD"
                + " where PRODUTO_CODIGO='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                try (ResultSet rs = pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            return false;
        }
    } // fim pesquisa Filtro_Codigo --------------------->
    // pesquisa Filtro_Barras --------------------->
    private static boolean Filtro_Barras(String info){
        // Runs first for every input, including blank text, whose result is later discarded by the
        // blank check.
        try (Connection conn = Class_Conexao.GetConnection()) {
            //verifica se acha algo correspondente nas pesquisas
            try (PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, "
                + "PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_LOC_EST_QNT, PRODUTO_VAL_VENDA, "
                + "PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                + " from PRODUTOS"
                + " inner join PRODUTOS_LOCAL_ESTOQUE on PRODUTOS.PRODUTO_ID = PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_PROD"
                + " where PRODUTO_BARRAS='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                try (ResultSet rs = pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            return false;
        }
    } // fim pesquisa Filtro_Barras --------------------->
    // pesquisa Filtro_Descricao --------------------->
    private static boolean Filtro_Descricao(String info){
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, "
                + "PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_LOC_EST_QNT, PRODUTO_VAL_VENDA, "
                + "PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                + " from PRODUTOS"
                + " inner join PRODUTOS_LOCAL_ESTOQUE on PRODUTOS.PRODUTO_ID = PRODUTOS_LOCAL_ESTOQUE.PRODUTO_LOC_EST_PROD"
                + " where upper(PRODUTO_DESCRICAO) containing upper('" + info.replace("'", "''") + "') and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                try (ResultSet rs = pstmt.executeQuery()) {
                    // Text reaching this check matched neither barcode, code nor ID, so false here
                    // makes Filtro_Pecas return null for non-blank input.
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            return false;
        }
    } // fim pesquisa Filtro_Descricao --------------------->
}
