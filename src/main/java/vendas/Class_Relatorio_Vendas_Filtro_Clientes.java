/*
 * Turns a free-text customer search into a SQL select over active CLIENTES joined to CIDADES and
 * returns the query text, or null. Filtro_Clientes probes six filters in a fixed order (ID, name,
 * phone, cell phone, document, RG or IE) and returns the query of the first probe that finds at
 * least one row. Each probe opens and closes its own connection and runs the same SQL it would
 * hand back, so the chosen query matched something when it was probed. A probe that hits a
 * SQLException logs it under the customers tag and answers false, so the search falls through.
 */
package vendas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Vendas_Filtro_Clientes {
    
    /**
     * Order decides which filter wins when a value fits several of them. Example: "12345" is all
     * digits, so the ID probe runs first. If no active client has that ID, the name, phone and
     * cell probes follow, and the cell query is returned if CLIENTE_CELULAR equals "12345"
     * exactly. Up to six queries can run before null is returned.
     */
    protected static String Filtro_Clientes( String info ){
        String retorno;
        
        
        // Only input that is all digits after trimming reaches the ID probe; anything else skips
        // it without a database call.
        if( info.trim().matches("[0-9]+") && Filtro_ID(info) ){      //Verificando se a pesquisa é por ID

            // Non-digits are stripped the same way Filtro_ID strips them, so this WHERE clause
            // uses the value that was probed. The inner join drops clients whose CLIENTE_CIDADE
            // has no row in CIDADES, and CLIENTE_ATIVO='S' limits every branch to active clients.
            retorno =   "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                        + "from CLIENTES " 
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_ID='" + info.replaceAll("[^0-9]", "") + "' "
                        + "and CLIENTE_ATIVO='S'";
            
        }else if( Filtro_Name(info) ){      //Verificando se a pesquisa é por NOME

            // Both sides are upper-cased so the substring test ignores case. Quotes are doubled so
            // a name like D'Avila stays inside the literal as D''Avila.
            retorno =   "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                        + "from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where upper(CLIENTE_NOME) containing upper('" + info.replace("'", "''") +"') "
                        + "and CLIENTE_ATIVO='S'";
            
        }else if( Filtro_Fone(info) ){      //Verificando se a pesquisa é por TELEFONE

            // The telephone, cell phone and RG or IE queries add the matched column as a fifth
            // field, so the column count of the returned query depends on the branch taken.
            retorno =   "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE "
                        + "from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_TELEFONE='" + info.replace("'", "''") + "' "
                        + "and CLIENTE_ATIVO='S'";
            
        }else if( Filtro_Celular(info) ){      //Verificando se a pesquisa é por CELULAR

            // Reached only when the ID, name and telephone probes all answered false.
            retorno =   "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR "
                        + "from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_CELULAR='" + info.replace("'", "''") + "' "
                        + "and CLIENTE_ATIVO='S'";
            
        }else if( Filtro_Documento(info) ){      //Verificando se a pesquisa é por DOCUMENTO

            // The document is compared exactly as typed, so formatting characters in the input
            // must match the stored value.
            retorno =   "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                        + "from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_DOCUMENTO='" + info.replace("'", "''") + "' "
                        + "and CLIENTE_ATIVO='S'";
            
        }else if( Filtro_RG_IE(info) ){        //Verificando se a pesquisa é por RG OU IE

            retorno =   "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE "
                        + "from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_RG_IE='" + info.replace("'", "''") + "' "
                        + "and CLIENTE_ATIVO='S'";
            
        }else{      //Caso nenhum filtro encontre resultado
            // Null reaches the caller only when the input is not blank and all six probes found no
            // row or failed.
            retorno = null;
        }
        
        //Pesquisa vazia lista todos os clientes ativos
        if( info.trim().isEmpty() ){
            // This check comes after the probes, so blank input always ends with every active
            // client, whatever the probes returned; the probes still run first.
            retorno =   "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                        + "from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_ATIVO='S'";
        }
        
        return retorno;
    }
    
    
    //Método para filtrar a Pesquisa pelo ID do Cliente
    private static boolean Filtro_ID( String info ){
        
        try{
            
            // Removes non-digits, which after the caller's check only drops surrounding spaces: "
            // 7 " becomes "7". If nothing is left, it returns false without a query.
            info = info.replaceAll("[^0-9]", "");
            if( info.length()<=0 ){
                return false;
            }

            // Uses the same SQL as the ID branch of Filtro_Clientes, so true here means that
            // returned query had a row when probed.
            try(   Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                                                                    + "from CLIENTES " 
                                                                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                                                                    + "where CLIENTE_ID='" + info + "' "
                                                                    + "and CLIENTE_ATIVO='S'"); 
                    ResultSet rs = Pstmt.executeQuery()
                )
                       
            {    
                // Only row existence is tested. Try-with-resources closes the result set,
                // statement and connection on this return.
                return rs.next();
            }

                    
        }catch( SQLException e ){
            
            // Database errors are logged and reported as no match, so the caller tries the next
            // filter.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
            return false;
        }
    }
    
    
    //Método para filtrar a Pesquisa pelo NOME do Cliente
    private static boolean Filtro_Name( String info ){
        
        // This is a case-insensitive substring probe, so a short fragment like "a" matches many
        // names and wins before the phone or document filters are tried.
        try(   Connection conn = Class_Conexao.GetConnection(); 
            PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                                    + "from CLIENTES "
                                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                                    + "where upper(CLIENTE_NOME) containing upper('" + info.replace("'", "''") +"') "
                                    + "and CLIENTE_ATIVO='S'"); 
            ResultSet rs = Pstmt.executeQuery()
                ) {    
            return rs.next();
                
            }catch(SQLException e ){
            
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
                return false;
            }
    }

    
    //Método para filtrar a Pesquisa pelo TELEFONE do Cliente
    private static boolean Filtro_Fone( String info ){
    
        // Exact match on CLIENTE_TELEFONE as typed; the input is not normalised, so a number
        // written in a different format finds no row.
        try(   Connection conn = Class_Conexao.GetConnection(); 
            PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE "
                                    + "from CLIENTES "
                                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                                    + "where CLIENTE_TELEFONE='" + info.replace("'", "''") + "' "
                                    + "and CLIENTE_ATIVO='S'"); 
            ResultSet rs = Pstmt.executeQuery()
                ) {    
            return rs.next();
                
            }catch(SQLException e ){
            
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
                return false;
            }
    }
    
    
    //Método para filtrar a Pesquisa pelo CELULAR do Cliente
    private static boolean Filtro_Celular( String info ){
    
        // Mirrors the phone probe against CLIENTE_CELULAR and runs only after the name and phone
        // probes both answered false.
        try(   Connection conn = Class_Conexao.GetConnection(); 
            PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR "
                                    + "from CLIENTES "
                                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                                    + "where CLIENTE_CELULAR='" + info.replace("'", "''") + "' "
                                    + "and CLIENTE_ATIVO='S'"); 
            ResultSet rs = Pstmt.executeQuery()
                ) {    
            return rs.next();
                
            }catch(SQLException e ){
            
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
                return false;
            }
    }
    
    
    //Método para filtrar a Pesquisa pelo DOCUMENTO do Cliente
    private static boolean Filtro_Documento( String info ){
    
        // Exact match on CLIENTE_DOCUMENTO, reached only after the four earlier probes fail.
        try(   Connection conn = Class_Conexao.GetConnection(); 
            PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                                    + "from CLIENTES "
                                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                                    + "where CLIENTE_DOCUMENTO='" + info.replace("'", "''") + "' "
                                    + "and CLIENTE_ATIVO='S'"); 
            ResultSet rs = Pstmt.executeQuery()
                ) {    
            return rs.next();
                
            }catch(SQLException e ){
            
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
                return false;
        }
    }

    
    //Método para filtrar a Pesquisa pelo RG OU IE do Cliente
    private static boolean Filtro_RG_IE( String info ){
    
        // Last probe: an exact match on CLIENTE_RG_IE. If it also finds nothing or fails,
        // Filtro_Clientes returns null for non-blank input.
        try(   Connection conn = Class_Conexao.GetConnection(); 
            PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE "
                                    + "from CLIENTES "
                                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                                    + "where CLIENTE_RG_IE='" + info.replace("'", "''") + "' "
                                    + "and CLIENTE_ATIVO='S'"); 
            ResultSet rs = Pstmt.executeQuery()
                ) {    
            return rs.next();
                
            }catch(SQLException e ){
            
                // Every probe in this class logs under the same pair of tags, so the log entry
                // does not say which filter failed.
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
                return false;
        }
    }

}
