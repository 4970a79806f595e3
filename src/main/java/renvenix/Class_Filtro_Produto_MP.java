/*
 * Turns a free-text search term into a SELECT over PRODUTOS_MAT_PRIMA, picking which column to
 * match by probing the database first. The term is quote-escaped once and then tried in a fixed
 * order: ID (digits only), code, barcode, and finally a case-insensitive description substring.
 * The first probe that finds a row decides which query text is returned. Each probe opens its own
 * connection and treats a SQLException as no match, so the search falls through to the next
 * column.
 */
package renvenix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto_MP {
    
    /**
     * Returns the query for the caller to run, or null. Because the checks run in order, an
     * earlier column wins: "123" existing as PRODUTO_MP_ID 123 gives the ID query even if some
     * PRODUTO_MP_CODIGO is also "123".
     */
    protected static String Filtro_Produtos(String info){
        String retorno;
        
        // Doubles single quotes so the value stays inside the SQL string literal
        info = info.replace("'", "''");
        
        // The probes receive the already escaped term, so each probe runs the same predicate as
        // the query it leads to.
        if(Filtro_ID(info)){
            retorno = "select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID='"+info+"'";
        }else
        if(Filtro_Codigo(info)){
            retorno = "select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_CODIGO='"+info+"'";
        }else    
        if(Filtro_Barras(info)){
            retorno = "select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_BARRAS='"+info+"'"; 
        }else
        if(Filtro_Descricao(info)){
            // Description is the last resort and matches the term anywhere in the text, with upper
            // on both sides making it case-insensitive.
            retorno = "select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where upper(PRODUTO_MP_DESCRICAO) containing upper('"+info+"')";
        }else
        {
           // Null tells the caller that no column held a row for this term.
           retorno = null; 
        }
        
        return retorno;
    }
    
    private static boolean Filtro_ID(String info){
        
        boolean retorno = false;
        
        // Only digit-only input is probed as an ID. "12a" strips to "12", and the lengths 3 and 2
        // differ, so the method returns false without a query. An empty string gives equal lengths
        // of 0 and is probed.
        if(info.length() == (info.replaceAll("[^0-9]", "")).length()){
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_ID='"+info+"'")){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            retorno = true;
                        }else{
                            retorno = false;
                        }
                    }
                }
            }catch(SQLException ex){
                // A connection or query failure counts as not found rather than being raised.
                retorno = false;
            }
        }else{
            retorno = false;
        }
        return retorno;
    }
    
    private static boolean Filtro_Codigo(String info){
        boolean retorno = false;
        
        try(Connection conn = Class_Conexao.GetConnection()){
            try(PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_CODIGO='"+info+"'")){
                try(ResultSet rs = Pstmt.executeQuery()){
                    if(rs.next()){
                        retorno = true;
                    }else{
                        retorno = false;
                    }
                }
            }
        }catch(SQLException ex){
            retorno = false;
        }
        
        return retorno;
    }
    
    private static boolean Filtro_Barras(String info){
        boolean retorno = false;
        
        try(Connection conn = Class_Conexao.GetConnection()){
            try(PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where PRODUTO_MP_BARRAS='"+info+"'")){
                try(ResultSet rs = Pstmt.executeQuery()){
                    if(rs.next()){
                        retorno = true;
                    }else{
                        retorno = false;
                    }
                }
            }
        }catch(SQLException ex){
            retorno = false;
        }
        
        return retorno;
    }
    
    private static boolean Filtro_Descricao(String info){
        boolean retorno = false;
        
        try(Connection conn = Class_Conexao.GetConnection()){
            // Uses the same containing predicate as the final description query, so true here
            // means that query returns at least one row.
            try(PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MP_ID, PRODUTO_MP_CODIGO, PRODUTO_MP_BARRAS, PRODUTO_MP_DESCRICAO, PRODUTO_MP_ESTOQUE from PRODUTOS_MAT_PRIMA where upper(PRODUTO_MP_DESCRICAO) containing upper('"+info+"')")){
                try(ResultSet rs = Pstmt.executeQuery()){
                    if(rs.next()){
                        retorno = true;
                    }else{
                        retorno = false;
                    }
                }
            }
        }catch(SQLException ex){
            retorno = false;
        }
        
        return retorno;
    }
    
}
