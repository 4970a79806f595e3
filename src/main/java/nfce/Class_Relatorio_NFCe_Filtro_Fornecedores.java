/*
 * Turns a free-text supplier search term into SQL text that lists active suppliers joined to their
 * city. Filtro_Fornecedores probes the database with private checks in a fixed order: ID, name
 * substring, phone, mobile, document and RG/IE. The first check that finds an active supplier
 * decides which query text is returned. Each check opens its own connection, and on a SQLException
 * it logs the error and returns false, so the term simply passes on to the next check. A blank
 * term gets the unfiltered list, and a term that no check matches gets null.
 */
package nfce;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_NFCe_Filtro_Fornecedores 
{
    /**
     * Returns SQL for the caller to run, not rows. info must not be null, because info.replace
     * throws NullPointerException. The order of the else-if chain settles ambiguous terms: if
     * "3344" is not an ID but appears inside a supplier name, the name query wins even when "3344"
     * is also a stored phone.
     */
    protected static String Filtro_Fornecedores(String info)
    {
        String Retorno = null;
        // quotes doubled so the returned SQL stays a single literal
        String Valor = info.replace("'", "''");
        
        // trim lets " 42 " pass the regex, and the digit stripping then makes it ID 42. "4 2"
        // fails the regex and goes on to the name check.
        if(info.trim().matches("[0-9]+") && Filtro_ID(info) == true)
        {
          // The ID is rebuilt from the term's digits rather than from Valor, so this literal holds
          // digits only.
          Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                  + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID="
                  + "'" + info.replaceAll("[^0-9]", "") + "' and FORNECEDOR_ATIVO='S'";    
        }
        else if(Filtro_Name(info) == true)
        {
          // Matches any active supplier whose upper-cased name contains the upper-cased term, so
          // "sil" finds both "Silva" and "Brasil".
          Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                  + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing upper" + "('" + Valor + "') and FORNECEDOR_ATIVO='S'";
        }
        else if(Filtro_Fone(info) == true)
        {
          // The phone, mobile and RG/IE queries add a fifth column holding the matched field, so
          // the column count of the returned SQL depends on the branch taken.
          Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES "
                  + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE" + "=" + "'" + Valor + "' and FORNECEDOR_ATIVO='S'";
        }
        else if(Filtro_Celular(info) == true)
        {
          Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES "
                  + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR" + "=" + "'" + Valor + "' and FORNECEDOR_ATIVO='S'";
        }
        else if(Filtro_Documento(info) == true)
        {
          Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                  + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO" + "=" + "'" + Valor + "' and FORNECEDOR_ATIVO='S'";
        }
        else if(Filtro_RG_IE(info) == true)
        {
          Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES "
                  + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE" + "=" + "'" + Valor + "' and FORNECEDOR_ATIVO='S'";
        }
        else
        {
         // Reached when every probe returned false, including a probe that failed with a
         // SQLException.
         Retorno = null;
        }    
        
        // Checked after the chain so it overrides any branch; for a blank term the probes have
        // already queried the database before this result replaces theirs.
        if(info.trim().isEmpty() == true)
          Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                  + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ATIVO='S'";
        
        
       return Retorno;
    }

    /**
     * True if an active supplier has an ID equal to the digits of the term; Filtro_Fornecedores
     * calls it only for a term of digits alone, so "A-7" is searched by name, not as ID 7.
     */
    private static boolean Filtro_ID(String info) 
    {
      try
      {  
       // After stripping, the query compares FORNECEDOR_ID to a quoted string of digits.
       info = info.replaceAll("[^0-9]", "");
       
       // A term without digits skips the database and ends in return false.
       if(info.length() > 0)
       {  
       try(Connection conn = Class_Conexao.GetConnection();
          PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                         + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID="
                  + "'" + info + "' and FORNECEDOR_ATIVO='S'");)    
        {
       try(ResultSet rs = Pstmt.executeQuery();)
       {    
        // True as soon as one row exists, and the row is never read; returning here still closes
        // the result set, statement and connection.
        return(rs.next());
       }  
        }
       }
      }
      catch (SQLException e)
       { 
        // After logging, control falls to return false, so to the caller a database error looks
        // the same as no match.
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MFCE_FILTRO_FORNECEDORES", e.toString()); 
       }  
        
     return(false); 
    }

    /**
     * The term is bound as a parameter, so unlike the returned SQL it needs no quote doubling.
     */
    private static boolean Filtro_Name(String info) 
    {
      try  
      {  
       try(Connection conn = Class_Conexao.GetConnection();
          PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                         + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing upper(?) and FORNECEDOR_ATIVO='S'");)    
        {
       Pstmt.setString(1, info);
       try(ResultSet rs = Pstmt.executeQuery();)
       {    
        return(rs.next());
       }  
        }
      }
      catch (SQLException e)
       { 
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MFCE_FILTRO_FORNECEDORES", e.toString()); 
       }  
         
     return(false); 
    }

    /**
     * Compares the stored phone text exactly, with no formatting removed, so "3344-5566" does not
     * match a stored "33445566".
     */
    private static boolean Filtro_Fone(String info) 
    {
      try  
      { 
       try(Connection conn = Class_Conexao.GetConnection();
          PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES "
                         + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE=? and FORNECEDOR_ATIVO='S'");)    
        {
       Pstmt.setString(1, info);
       try(ResultSet rs = Pstmt.executeQuery();)
       {    
        return(rs.next());
       }  
        }
      }
      catch (SQLException e)
       { 
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MFCE_FILTRO_FORNECEDORES", e.toString()); 
       }  
         
     return(false); 
    }

    /**
     * Same exact-text test as Filtro_Fone, applied to the mobile column.
     */
    private static boolean Filtro_Celular(String info) 
    {
      try 
      {  
       try(Connection conn = Class_Conexao.GetConnection();
          PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES "
                         + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR=? and FORNECEDOR_ATIVO='S'");)    
        {
       Pstmt.setString(1, info);
       try(ResultSet rs = Pstmt.executeQuery();)
       {    
        return(rs.next());
       }  
        }
      }
      catch (SQLException e)
       { 
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MFCE_FILTRO_FORNECEDORES", e.toString()); 
       }  
         
     return(false); 
    }

    /**
     * Exact match on the document as stored, so any punctuation in the term must match the stored
     * value.
     */
    private static boolean Filtro_Documento(String info) 
    {
      try  
      { 
       try(Connection conn = Class_Conexao.GetConnection();
          PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                         + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO=? and FORNECEDOR_ATIVO='S'");)    
        {
       Pstmt.setString(1, info);
       try(ResultSet rs = Pstmt.executeQuery();)
       {    
        return(rs.next());
       }  
        }
      }
      catch (SQLException e)
       { 
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MFCE_FILTRO_FORNECEDORES", e.toString()); 
       }  
         
     return(false); 
    }

    /**
     * Last probe in the chain; a false here makes Filtro_Fornecedores return null unless the term
     * is blank.
     */
    private static boolean Filtro_RG_IE(String info) 
    { 
      try 
      {  
       try(Connection conn = Class_Conexao.GetConnection();
          PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES "
                         + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE=? and FORNECEDOR_ATIVO='S'");)    
        {
       Pstmt.setString(1, info);
       try(ResultSet rs = Pstmt.executeQuery();)
       {    
        return(rs.next());
       }  
        }
      }
      catch (SQLException e)
       { 
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_MFCE_FILTRO_FORNECEDORES", e.toString()); 
       }  
         
     return(false); 
    }  
    
    
}
