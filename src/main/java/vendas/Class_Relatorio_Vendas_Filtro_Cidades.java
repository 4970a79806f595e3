/*
 * Turns a free-text city search into a SQL select over CIDADES and returns the query text, or
 * null. Filtro_Cidades tries the private probes in a fixed order: ID, then name, then UF. Each
 * probe opens its own connection, runs the candidate query and reports whether at least one row
 * came back, and the first probe that finds a row decides the query. A probe that fails logs the
 * SQLException and counts as no match, so the search falls through to the next filter.
 */
package vendas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Vendas_Filtro_Cidades {
    
    /**
     * Callers must handle a null result, which means no filter found a row. Example: "SP" is not
     * all digits, so the ID probe is skipped; if no name contains "SP" but some CIDADE_UF equals
     * it, the UF query is returned.
     */
    protected static String Filtro_Cidades( String info ){
        String retorno;
        
        // The digit check short-circuits the probe, so only inputs such as "42" or " 42 " reach
        // the database as an ID; a number with no matching ID falls on to the name and UF probes.
        if( info.trim().matches("[0-9]+") && Filtro_ID(info) ){      //Verificando se a pesquisa é por ID
            retorno =  "select CIDADE_ID, CIDADE_NOME, CIDADE_UF "
                    + "from CIDADES "
                    + "where CIDADE_ID='" + info.replace("'", "''") + "'";
            
        }else if( Filtro_Name(info) ){      //Verificando se a pesquisa é por NOME
            // Single quotes are doubled so input like D'Oeste stays inside the SQL string literal
            // as D''Oeste, the same text the name probe ran.
            retorno = "select CIDADE_ID, CIDADE_NOME, CIDADE_UF "
                    + "from CIDADES "
                    + "where upper(CIDADE_NOME) containing "
                    + "upper('" + info.replace("'", "''") + "')";
            
        }else if( Filtro_UF(info) ){        //Verificando se a pesquisa é por UF
            retorno =  "select CIDADE_ID, CIDADE_NOME, CIDADE_UF "
                    + "from CIDADES "
                    + "where CIDADE_UF='" + info.replace("'", "''") + "'";
            
        }else{      //Caso nenhum filtro encontre resultado
            retorno = null;
        }
        
        //Pesquisa vazia lista todas as cidades
        if( info.trim().isEmpty() ){
            // This runs after the probes, so empty or whitespace-only input replaces any earlier
            // result, null included, with the unfiltered list.
            retorno = "select CIDADE_ID, CIDADE_NOME, CIDADE_UF "
                    + "from CIDADES";
        }
        
        return retorno;
    }
    
    
    //Método para filtrar a Pesquisa pelo ID da Cidade
    private static boolean Filtro_ID( String info ){
        
        try{
            
            // Strips every non-digit, which after the caller's trimmed check only removes
            // surrounding spaces: " 42 " becomes "42". Input with no digits returns false without
            // a query.
            info = info.replaceAll("[^0-9]", "");
            if( info.length()<=0 ){
                return false;
            }

            // Try-with-resources closes the result set, statement and connection in reverse order,
            // even on the early return below.
            try(   Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME, CIDADE_UF "
                                                                    + "from CIDADES "
                                                                    + "where CIDADE_ID='" + info + "'"); 
                    ResultSet rs = Pstmt.executeQuery()
                )
                       
            {    
                // Only row existence is tested; no column is read.
                return rs.next();
            }

                    
        }catch( SQLException e ){
            
            // Logging the error and returning false makes a database failure look like no match,
            // so Filtro_Cidades moves on to the next filter or ends with null.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CIDADES", e.toString());
            return false;
        }
    }
    
    
    //Método para filtrar a Pesquisa pelo NOME da Cidade
    private static boolean Filtro_Name( String info ){
        
        // Upper-casing both sides makes the substring test ignore case, so "paulo" finds a stored
        // "SAO PAULO".
        try(   Connection conn = Class_Conexao.GetConnection(); 
            PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME, CIDADE_UF "
                                    + "from CIDADES "
                                    + "where upper(CIDADE_NOME) containing "
                                    + "upper('" + info.replace("'", "''") + "')"); 
            ResultSet rs = Pstmt.executeQuery()
                ) {    
            return rs.next();
                
            }catch(SQLException e ){
            
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CIDADES", e.toString());
                return false;
            }
    }
    
    
    //Método para filtrar a Pesquisa pela UF da Cidade
    private static boolean Filtro_UF( String info ){
    
        // Unlike the name probe, this is exact equality, so "S" does not match a stored "SP".
        try(   Connection conn = Class_Conexao.GetConnection(); 
            PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME, CIDADE_UF "
                                    + "from CIDADES "
                                    + "where CIDADE_UF='" + info.replace("'", "''") + "'"); 
            ResultSet rs = Pstmt.executeQuery()
                ) {    
            return rs.next();
                
            }catch(SQLException e ){
            
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CIDADES", e.toString());
                return false;
            }
    }

}
