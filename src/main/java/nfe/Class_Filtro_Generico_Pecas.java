/*
 * Turns one search text into a SQL where fragment over PRODUTOS, always limited to rows with
 * PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'. Filtro_Pecas probes the database through
 * the Filtro_* helpers in a fixed order: barcode, code, id, description. The first probe that
 * finds at least one row decides which column the fragment matches on. Each helper opens its own
 * connection and only tests whether a row exists; the selected columns are not read.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Generico_Pecas {
    
    // Tries barcode, code, id and description in turn and returns the matching where clause
    protected static String Filtro_Pecas(String info){
    
        String retorno;
        
        if(Filtro_Barras(info)){
        
            // Single quotes are doubled, so a text such as O'RING stays inside one SQL literal.
            retorno = "PRODUTOS.PRODUTO_BARRAS='"+info.replace("'", "''")+"' and PRODUTOS.PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        
        }else if(Filtro_Codigo(info)){
        
            retorno = "PRODUTOS.PRODUTO_CODIGO='"+info.replace("'", "''")+"' and PRODUTOS.PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        
        }else if(Filtro_ID(info)){
        
            // Reached only when Filtro_ID accepted the text, which requires it to consist of
            // digits alone.
            retorno = "PRODUTOS.PRODUTO_ID='"+info+"' and PRODUTOS.PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        
        }else if(Filtro_Descricao(info)){
        
            retorno = "upper(PRODUTOS.PRODUTO_DESCRICAO) containing upper('"+info.replace("'", "''")+"') and PRODUTOS.PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        
        }else{
        
            // No probe found a row, so the caller receives null.
            retorno  =null;
        
        }
        
        // Blank or whitespace-only input falls back to the plain active-product filter and
        // replaces whatever the probes chose, although the probes have already run.
        if(info.trim().isEmpty()){
        
            retorno = "PRODUTOS.PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'";
        
        } 
        
    return retorno;
    }
    
    private static boolean Filtro_ID(String info){
    
    boolean retorno = false;
            
            try {
                
                // Any non-digit makes the lengths differ, so the lookup is skipped: "12A" keeps 2
                // of its 3 characters. An empty string passes this check.
                if (info.length() != info.replaceAll("[^0-9]", "").length()) {

                    return retorno;

                }

                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA,"
                        + " PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_ID='" + info + "' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'"); ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {

                        retorno = true;

                    }
                }                
                
            }catch(SQLException e){
            
                // A database error is logged and counts as no match, which lets Filtro_Pecas move
                // on to the next probe.
                Class_Save_Erros.Save_Erros("NFE","CLASS_FILTRO_GENERICO_PECAS", e.toString());
            }
        
    return retorno;
    } 
    
    
    private static boolean Filtro_Codigo(String info){
    
        
    boolean retorno = false;
    
            // Same existence probe as Filtro_ID, but on an exact PRODUTO_CODIGO match.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA,"
                    + " PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_CODIGO='"+info.replace("'", "''")+"' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'"); ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {

                    retorno = true;

                }
            } catch(SQLException e){
            
            Class_Save_Erros.Save_Erros("NFE","CLASS_FILTRO_GENERICO_PECAS", e.toString());
            }
    
    
    return retorno;
    }
    
    private static boolean Filtro_Barras(String info){
    
    boolean retorno = false;
    
            // Tried first by Filtro_Pecas, so a text equal to some barcode matches by barcode even
            // if it is also a code or an id.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA,"
                    + " PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_BARRAS='"+info.replace("'", "''")+"' and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'"); ResultSet rs = Pstmt.executeQuery()) {                                
                if (rs.next()) {

                    retorno = true;

                }
            } catch(SQLException e){
            
            Class_Save_Erros.Save_Erros("NFE","CLASS_FILTRO_GENERICO_PECAS", e.toString());
            }
    
    return retorno;
    }
    
    private static boolean Filtro_Descricao(String info){
    
    boolean retorno = false;
            
            // Matches the text anywhere in the description; applying upper to both sides makes the
            // test ignore case.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO, PRODUTO_ESTOQUE, PRODUTO_VAL_VENDA,"
                    + " PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper('"+info.replace("'", "''")+"') and PRODUTO_ATIVO='S' and PRODUTO_ATIVO_IMOBILIZADO='N'"); ResultSet rs = Pstmt.executeQuery()) {                                
                if (rs.next()) {

                    retorno = true;

                }
            }catch(SQLException e){
            
            Class_Save_Erros.Save_Erros("NFE","CLASS_FILTRO_GENERICO_PECAS", e.toString());
            }
    
    
    return retorno;
    }    
    
}
