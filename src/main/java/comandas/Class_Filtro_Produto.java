/*
 * Builds the SQL text for a product list search, trying barcode, product code substring, numeric
 * id and description substring in that order, and falling back to every active product when the
 * input is blank. Each private check opens its own connection from Class_Conexao and only reports
 * whether at least one row with PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N' matches. The
 * public method then writes the select for the first check that hit. Failures are logged through
 * Class_Save_Erros and treated as no match. These selects leave out PRODUTO_BARRAS, which
 * Class_Filtro_Direto_Produto includes.
 */
package comandas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto {
    
    /**
     * Returns null when the input is not blank and no check finds a row. The first check that hits
     * fixes the query form: "10" that appears inside some product code gets the code query even if
     * product id 10 exists. Up to four database round trips run before the text is chosen.
     */
    protected static String Filtro_Produtos(String info){
        String retorno = null;
        
        if (Filtro_Barras(info)) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
            + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
            + " from PRODUTOS where PRODUTO_BARRAS='" + info.replace("'", "''") + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }else if (Filtro_Codigo(info)){
            // containing is a substring test, so input 12 selects codes such as A12B, and quotes
            // are doubled to stay within the literal.
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
            + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
            + " from PRODUTOS where upper(PRODUTO_CODIGO) containing('"+info.replace("'", "''")+"') and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }else if (Filtro_ID(info)){
            // Reached only after Filtro_ID accepted the input, so info holds digits only at this
            // point.
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
            + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
            + " from PRODUTOS where PRODUTO_ID='" + info + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }else if(Filtro_Descricao (info)){
            // Both sides are upper-cased, so the description match ignores letter case, e.g. cafe
            // finds CAFE EXPRESSO.
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
            + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
            + " from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper('"+info.replace("'", "''")+"') and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }
        
        // an empty filter lists every active product
        if (info.trim().isEmpty()){
            // This check runs after the chain, so a blank input replaces whatever query the
            // lookups chose, though the lookups have already run against the database with the
            // blank value.
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA, "
            + "PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
            + " from PRODUTOS where PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        }
        
        return retorno;
    }
    
    /**
     * The length test passes when removing non-digits removes nothing, so "123" passes and "12a"
     * does not (2 versus 3). The empty string also passes (0 versus 0) and is then queried against
     * PRODUTO_ID.
     */
    private static boolean Filtro_ID(String info){
        try {
            // only inputs made entirely of digits are looked up as an id
            if (info.length() == info.replaceAll("[^0-9]", "").length()) {
                try (Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                                + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                                + " from PRODUTOS where PRODUTO_ID=? and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                    pstmt.setString(1, info);
                    try (ResultSet rs = pstmt.executeQuery()) {
                    
                        // Only whether a row exists matters; no column is read.
                        return rs.next();
                    }
                }
            }
        } catch (SQLException ex) {
            // The exception is logged and swallowed, so a failed query yields false and the chain
            // moves on.
            Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_FILTRO_PRODUTO", ex.toString());
        }
        
        return false;
    }
    
    /**
     * Uses the same substring condition as the code query built in Filtro_Produtos, so true here
     * means that query returns rows.
     */
    private static boolean Filtro_Codigo(String info){
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                        + " from PRODUTOS where upper(PRODUTO_CODIGO) containing(?) and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
            pstmt.setString(1, info);
            try (ResultSet rs = pstmt.executeQuery()) {
         
                return rs.next();
            }
            
        } catch (SQLException ex) {
            Class_Save_Erros.Save_Erros("COMANDA", "CLASS_FILTRO_PRODUTO", ex.toString());
        }
        
        return false;
    }
    
    /**
     * Exact barcode match, checked first so a full barcode wins over every partial match.
     */
    private static boolean Filtro_Barras(String info){
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                        + " from PRODUTOS where PRODUTO_BARRAS=? and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
            pstmt.setString(1, info);
            try (ResultSet rs = pstmt.executeQuery()) {
            
                return rs.next();
            }
            
        } catch (SQLException ex) {
            Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_INFO_PRODUTO", ex.toString());
        }
        
        return false;
    }
    
    /**
     * Last lookup in the chain; its condition matches the description query built in
     * Filtro_Produtos, so true here means that query returns at least one row.
     */
    private static boolean Filtro_Descricao(String info){
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5"
                        + " from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper(?) and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'")) {
            pstmt.setString(1, info);
            try (ResultSet rs = pstmt.executeQuery()) {
            
                return rs.next();
            }
            
        } catch (SQLException ex) {
            Class_Save_Erros.Save_Erros("COMANDAS", "CLASS_INFO_PRODUTO", ex.toString());
        }
        
        return false;
    }
    
}
