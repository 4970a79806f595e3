/*
 * Turns a typed product search into the SQL text for one exact match, trying barcode first, then
 * product code, then numeric id. Each private check opens its own connection from Class_Conexao,
 * runs a parameterized query and reports only whether a row exists with PRODUTO_ATIVO='S' and
 * PRODUTO_ATIVO_IMOBILIZADO='N'. The public method then writes the select for the first check that
 * hit, and the caller runs it. No state is shared between calls, and a check that throws
 * SQLException is logged through Class_Save_Erros and counts as no match.
 */
package comandas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Direto_Produto {
    
    /**
     * Returns null when the input is blank or no check finds a row, so callers must handle null,
     * and a null argument throws NullPointerException at trim. The checks run in order and the
     * first hit wins: "789", if it is both a barcode and an id, yields the barcode query. Up to
     * three queries run before the text is chosen.
     */
    protected static String Filtro_Direto_Produtos(String info){
        String retorno = null;
        
        if(!info.trim().isEmpty()){
            if (Filtro_Barras(info)) {
                // Single quotes are doubled so the value stays inside the SQL string literal, e.g.
                // O'K becomes O''K.
                retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                + " from PRODUTOS where PRODUTO_BARRAS='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
            } else if (Filtro_Codigo(info)) {
                retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                + " from PRODUTOS where PRODUTO_CODIGO='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
            } else if (Filtro_ID(info)) {
                // Filtro_ID accepts only digits, so stripping non-digits here leaves the value
                // unchanged, e.g. 42 stays 42.
                retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                + " from PRODUTOS where PRODUTO_ID='" + info.replaceAll("[^0-9]", "") + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
            }
        }
                
        return retorno;
    }
    
    /**
     * Input that is not digits alone returns false without opening a connection.
     */
    private static boolean Filtro_ID(String info){
        try {
            // only an input of digits alone is taken as the id
            if (info.matches("[0-9]+")) {
                // Connection, statement and result set are all closed by try-with-resources, even
                // on the early return inside.
                try (Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                                + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                                + " from PRODUTOS where PRODUTO_ID=? and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                    pstmt.setString(1, info);
                    try (ResultSet rs = pstmt.executeQuery()) {
                    
                        // True as soon as one row exists; no column of the row is read.
                        return rs.next();
                    }
                }
            }
        } catch (SQLException ex) {
            // The error is logged and swallowed, so a database failure reads as no match and
            // Filtro_Direto_Produtos moves on to the next check.
            Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_FILTRO_DIRETO_PRODUTO", ex.toString());
        }
    
        return false;
    }
    
    /**
     * Exact match on PRODUTO_CODIGO, unlike the substring match Class_Filtro_Produto uses for
     * codes.
     */
    private static boolean Filtro_Codigo(String info){
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                        + " from PRODUTOS where PRODUTO_CODIGO=? and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
            pstmt.setString(1, info);
            try (ResultSet rs = pstmt.executeQuery()) {
         
                return rs.next();
            }
            
        } catch (SQLException ex) {
            Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_FILTRO_DIRETO_PRODUTO", ex.toString());
        }
        
        return false;
    }
    
    /**
     * Checked first in the chain, so a barcode match takes priority over code and id.
     */
    private static boolean Filtro_Barras(String info){
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                        + " from PRODUTOS where PRODUTO_BARRAS=? and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
            pstmt.setString(1, info);
            try (ResultSet rs = pstmt.executeQuery()) {
            
                return rs.next();
            }
            
        } catch (SQLException ex) {
            Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_FILTRO_DIRETO_PRODUTOS", ex.toString());
        }
        
        return false;
    }
    
}
