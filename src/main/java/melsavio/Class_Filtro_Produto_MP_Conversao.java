/*
 * Turns one search text for raw-material products into a SQL select over PRODUTOS_MAT_PRIMA.
 * Filtro_Produtos asks the private checkers in a fixed order (id, code, barcode, description)
 * whether any row matches. Each checker runs its own existence query on a fresh connection from
 * Class_Conexao, and the listing query is built for the first kind that matches. The public static
 * identific flag, shared by every caller, enables a final check on PRODUTO_MP_IDENTIFIC that can
 * replace the chosen query. The caller runs the returned string itself.
 */
package melsavio;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto_MP_Conversao {

    /**
     * Shared by all callers; only the value 1 enables the identification lookup in
     * Filtro_Produtos, and any other value leaves it off.
     */
    public static Integer identific = 0;
    
    /**
     * The first matching kind wins, so a text like "123" that is both an existing id and an
     * existing code yields the id query. If no checker finds a row, or each fails with
     * SQLException, the query listing every row is returned.
     */
    protected static String Filtro_Produtos(String info){
        
        String retorno = null;
        
        if( Filtro_ID(info) == true ){
            // Reached only after Filtro_ID confirmed info is digits only, so info goes into the
            // text without quote doubling.
            retorno = "select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID='"+info+"'";
        }else if( Filtro_Codigo(info) == true ){
            // Single quotes are doubled so the literal equals the value the checker bound as a
            // parameter, e.g. O'X becomes 'O''X'.
            retorno = "select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_CODIGO='"+info.replace("'", "''")+"'";
        }else if( Filtro_Barras(info) == true ){
            retorno = "select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_BARRAS='"+info.replace("'", "''")+"'";
        }else if( Filtro_Descricao(info) == true ){
            // Both sides are upper-cased as in Filtro_Descricao, so "paraf" finds a description
            // "Parafuso".
            retorno = "select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where upper(PRODUTO_MP_DESCRICAO) containing upper('"+info.replace("'", "''")+"')";
        }else{
            retorno = "select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA";
        }
        
        // Runs after the chain, so the earlier checks still hit the database; a match here
        // overrides whatever query was chosen, including the unfiltered one.
        if( identific == 1 ){
            if( Filtro_Idetificacao(info) == true ){
                retorno = "select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_IDENTIFIC='"+info+"'";
            }
        }
        
        return retorno;
        
    }
    
    /**
     * True only when info is digits only and some row has that PRODUTO_MP_IDENTIFIC; a
     * SQLException also yields false.
     */
    private static boolean Filtro_Idetificacao(String info){
        
        try{
            
            //validando letras na variavel
            if( info.length() != info.replaceAll( "[^0-9]", "" ).length() ){
                return false;
            }
            
            //validando se existe produto com a identificação no bd
            try( Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_IDENTIFIC='"+info+"'") ){
                
                // Only whether a first row exists matters; the selected columns are never read.
                try( ResultSet rs = Pstmt.executeQuery() ){
                    if( rs.next() ){
                        return true;
                    }else{
                        return false;
                    }
                }

            }
            
        }catch(SQLException ex){
            return false;
        }
        
    }
    
    /**
     * Compares info's length with its length after stripping non-digits: "12a" strips to "12", the
     * lengths differ, so false is returned without querying. An empty string passes this test and
     * goes on to the query.
     */
    private static boolean Filtro_ID(String info){
        
        // A null info throws NullPointerException at the digit check, because only SQLException is
        // caught here.
        try{
            
            //validando letras na variavel
            if( info.length() != info.replaceAll( "[^0-9]", "" ).length() ){
                return false;
            }
            
            //validando se existe produto com o id no bd
            try( Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID='"+info+"'") ){
                
                try( ResultSet rs = Pstmt.executeQuery() ){
                    if( rs.next() ){
                        return true;
                    }else{
                        return false;
                    }
                }

            }
            
        }catch(SQLException ex){
            return false;
        }
        
    }
    
    /**
     * Accepts any text, binding it as a parameter; true when some PRODUTO_MP_CODIGO equals it
     * exactly, false when none does or a SQLException occurs.
     */
    private static boolean Filtro_Codigo(String info){
        
        try{
            
            //validando se existe produto com o código no bd
            try( Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_CODIGO=?") ){
                
                Pstmt.setString(1, info);
                
                try( ResultSet rs = Pstmt.executeQuery() ){
                    if( rs.next() ){
                        return true;
                    }else{
                        return false;
                    }
                }

            }
            
        }catch(SQLException ex){
            return false;
        }
        
    }
    
    /**
     * Same pattern as Filtro_Codigo, applied to PRODUTO_MP_BARRAS, so a barcode is tried only when
     * the text matched no id or code.
     */
    private static boolean Filtro_Barras(String info){
        
        try{
            
            //validando se existe produto com o código de barras no bd
            try( Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_BARRAS=?") ){
                
                Pstmt.setString(1, info);
                
                try( ResultSet rs = Pstmt.executeQuery() ){
                    if( rs.next() ){
                        return true;
                    }else{
                        return false;
                    }
                }

            }
            
        }catch(SQLException ex){
            return false;
        }
        
    }
    
    private static boolean Filtro_Descricao(String info){
        
        try{
            
            //validando se existe produto com a descrição no bd
            try( Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where upper(PRODUTO_MP_DESCRICAO) containing ?") ){
                
                // Upper-casing info in Java matches the upper() applied to the column, so letter
                // case does not affect the result.
                Pstmt.setString(1, info.toUpperCase());
                
                try( ResultSet rs = Pstmt.executeQuery() ){
                    if( rs.next() ){
                        return true;
                    }else{
                        return false;
                    }
                }

            }
            
        }catch(SQLException ex){
            // A failure here makes Filtro_Produtos fall through to the unfiltered query.
            return false;
        }
        
    }
    
}
