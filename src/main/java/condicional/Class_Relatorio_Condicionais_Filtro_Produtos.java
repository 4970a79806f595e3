/*
 * Builds the SQL text used to list active products for a search term, picking which column to
 * match by probing the database first. Filtro_Produtos tries, in order, an exact match on
 * PRODUTO_ID, PRODUTO_CODIGO and PRODUTO_BARRAS when the trimmed term is all digits, then a
 * case-insensitive CONTAINING match on the description. The first probe that finds at least one
 * active row decides the query returned. Each probe opens its own connection through
 * Class_Conexao, and SQL errors are logged through Class_Save_Erros and count as no match.
 */
package condicional;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Condicionais_Filtro_Produtos {
    
    /**
     * Returns null when no probe matches, so callers must handle null; info must not be null,
     * because replace throws NullPointerException. Example: "O'Neil" is not numeric, so only
     * Filtro_Name runs, and on a match the query holds 'O''Neil'.
     */
    protected static String Filtro_Produtos(String info){
        String retorno = null;
        // single quotes doubled so the text stays a SQL literal
        String seguro = info.replace("'", "''");
        // ID, code and barcode are only tried when the text itself is a number
        boolean numerico = info.trim().matches("[0-9]+");
        
        // The && short-circuits, so a non-numeric term never reaches the three exact-match probes
        // and their connections.
        if(numerico && Filtro_ID(info)){
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_ID='"+seguro+"' and PRODUTO_ATIVO='S'";
        }
        else if(numerico && Filtro_Cod(info)){
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_CODIGO='"+seguro+"' and PRODUTO_ATIVO='S'";
        }
        else if(numerico && Filtro_Barras(info)){
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_BARRAS='"+seguro+"' and PRODUTO_ATIVO='S'";
        }
        else if(Filtro_Name(info)){
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper('"+seguro+"') and PRODUTO_ATIVO='S'";
        }
        
        // A blank term overrides whatever branch was chosen and lists every active product.
        if(info.trim().isEmpty()){
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_ATIVO='S'";
        }
        
        
        return retorno;
    }
    
    /**
     * Probes are tried in order, so a number that is both an ID and a code resolves to the ID
     * query.
     */
    private static boolean Filtro_ID(String info){
        
        try{
            
            // Removing every non-digit keeps only digits in the concatenated SQL; if nothing is
            // left, it returns false without connecting.
            info = info.replaceAll("[^0-9]", "");
            if(info.length() > 0){
                
                try(Connection conn = Class_Conexao.GetConnection()){
                    
                    try(PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_ID='"+info+"' and PRODUTO_ATIVO='S'")){
                        
                        try(ResultSet rs = Pstmt.executeQuery()){
                            // rs.next() is true when at least one active row exists.
                            // Try-with-resources closes the result set, statement and connection,
                            // in that order, even on this return.
                            return rs.next();
                        }
                    }
                }
                
            }
            
        } catch(SQLException e){
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONDICIONAIS_FILTRO_PRODUTOS", e.toString());e.printStackTrace();
        }
        
        return false;
    }

    /**
     * Same probe as Filtro_ID against PRODUTO_CODIGO, but errors are only logged here.
     */
    private static boolean Filtro_Cod(String info){
        
        try{
            
            info = info.replaceAll("[^0-9]", "");
            if(info.length() > 0){
                
                try(Connection conn = Class_Conexao.GetConnection()){
                    
                    try(PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_CODIGO='"+info+"' and PRODUTO_ATIVO='S'")){
                        
                        try(ResultSet rs = Pstmt.executeQuery()){
                            return rs.next();
                        }
                        
                    }
                    
                }
                
            }
            
        } catch(SQLException e){
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONDICIONAIS_FILTRO_PRODUTOS", e.toString());
        }
        
        return false;
    }
    
    /**
     * Same probe against PRODUTO_BARRAS, reached only when neither ID nor code matched.
     */
    private static boolean Filtro_Barras(String info){
    
        try{
            
            info = info.replaceAll("[^0-9]", "");
            if(info.length() > 0){
                
                try(Connection conn = Class_Conexao.GetConnection()){
                    
                    try(PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_BARRAS='"+info+"' and PRODUTO_ATIVO='S'")){
                        
                        try(ResultSet rs = Pstmt.executeQuery()){
                            return rs.next();
                        }
                        
                    }
                    
                }
                
            }
            
            
        } catch(SQLException e){
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONDICIONAIS_FILTRO_PRODUTOS", e.toString());
        }
        
        return false;
    }
    
    /**
     * Unlike the numeric probes, the term is bound as a parameter rather than concatenated.
     */
    private static boolean Filtro_Name(String info){
    
        try{
            
            try(Connection conn = Class_Conexao.GetConnection()){
                
                try(PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where upper(PRODUTO_DESCRICAO) containing ? and PRODUTO_ATIVO='S'")){
                    
                    // The text is upper-cased in Java using the default locale, to match upper()
                    // on the column.
                    Pstmt.setString(1, info.toUpperCase());
                    
                    try(ResultSet rs = Pstmt.executeQuery()){
                        return rs.next();
                    }
                    
                }
                
            }
            
        } catch(SQLException e){
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONDICIONAIS_FILTRO_PRODUTOS", e.toString());
        }
        
        return false;
    }
    
}
