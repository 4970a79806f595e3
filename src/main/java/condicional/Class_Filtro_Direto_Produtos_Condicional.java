/*
 * Builds a SELECT on PRODUTOS from the direct-search text, trying in turn a product code, a
 * barcode and a digit-only id. Each check that reaches the database opens its own connection and
 * asks whether a row with PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' matches. The first
 * check that answers true picks the WHERE clause, and blank input overrides them all with the
 * unfiltered listing.
 */
package condicional;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Product query of the conditional screen's direct search (code, barcode or id); same as
 * orcamentos.Class_Filtro_Direto_Produtos_Orcamentos.
 */
public class Class_Filtro_Direto_Produtos_Condicional {

    /**
     * entrada must not be null, because replace, trim and length read it; the method returns null
     * when no check matches and the text is not blank.
     */
    protected static String Filtro_Direto_Produtos(String entrada) {

        // Code beats barcode and id: for 123, a product whose PRODUTO_CODIGO is 123 selects the
        // code query even if a PRODUTO_ID of 123 also exists.
        String retorno = null;

        // Aspas simples são duplicadas para não quebrar o literal SQL.
        if (Filtro_Codigo(entrada)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_CODIGO='" + entrada.replace("'", "''") + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_Barras(entrada)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_BARRAS='" + entrada.replace("'", "''") + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        } else if (Filtro_ID(entrada)) {
            // Filtro_ID returns true only for digit-only text, so entrada here holds no quote and
            // is concatenated without doubling.
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_ID='" + entrada + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }

        // Runs after the checks, so blank or all-space input such as "  " replaces whatever they
        // chose; the code and barcode queries still run first.
        if (entrada.trim().isEmpty()) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }

        return retorno;
    }

    /**
     * True only when entrada is all digits and an active product with that id exists; a
     * SQLException also yields false, so the search falls through.
     */
    private static boolean Filtro_ID(String entrada) {

        try {

            // Verifica se a String contém apenas números.
            if (entrada.length() != (entrada.replaceAll("[^0-9]", "").length())) {
                return false;
            }

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_ID='" + entrada + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next(); //retorna com true se tiver conteudo e false se não tiver conteudo
                    }
                }
            }

        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Binds entrada as a parameter, so the text is compared exactly as typed, without trimming;
     * the result is true when at least one matching row exists.
     */
    private static boolean Filtro_Codigo(String entrada) {

        try {

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_CODIGO=? and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                    Pstmt.setString(1, entrada);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next(); //retorna com true se tiver conteudo e false se não tiver conteudo
                    }
                }
            }

        } catch (SQLException e) {
            return false;
        }
    }

    private static boolean Filtro_Barras(String entrada) {

        try {

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_BARRAS=? and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                    Pstmt.setString(1, entrada);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next(); //retorna com true se tiver conteudo e false se não tiver conteudo
                    }
                }
            }

        } catch (SQLException e) {
            return false;
        }
    }

}
