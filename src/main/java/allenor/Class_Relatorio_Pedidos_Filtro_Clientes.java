/*
 * Turns one free-text search term into the SQL select used to list active clients, probing the
 * database to decide which client field the term matches. Filtro_Clientes asks the private probes
 * in fixed order (ID, name, telephone, mobile, document, RG_IE) and builds the select for the
 * first probe that finds an active client joined to its city. Each probe opens and closes its own
 * connection, so one call can run up to six queries. Probes log database errors through
 * Class_Save_Erros and answer false rather than throw.
 */
package allenor;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds no state; every method is static and each call queries the database afresh.
 */
public class Class_Relatorio_Pedidos_Filtro_Clientes {
    
    
    
    
//    VERIFICA SE É ID, NOME, FONE, CELULAR, DOCUMENTO OU RG_IE E MONTA O SELECT
protected static String Filtro_Clientes (String info){
    
    // Stays null when no probe matches and the term is not blank. info must not be null, since the
    // replace call below would throw.
    String retorno = null;
    
    //ASPAS SIMPLES DOBRADAS PARA NÃO QUEBRAR O SQL MONTADO
    String valor = info.replace("'", "''");
        
     // The digit-only check runs first and short-circuits, so Filtro_ID is queried only for
     // numeric terms. For example, "ABC" skips straight to the name probe, while "123" that is no
     // active client's ID falls through and may still match as a telephone or document.
     if (info.trim().matches("[0-9]+") && Filtro_ID (info)) {
         
        
        retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
               + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
               + "where CLIENTE_ID='"+valor+"' and CLIENTE_ATIVO='S'";
   }else if (Filtro_Name (info)) {
         
   // The name match is a case-insensitive CONTAINING, so a partial term such as "sil" lists every
   // active client whose name holds it.
   retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
               + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
               + "where upper(CLIENTE_NOME) containing upper('"+valor+"') and CLIENTE_ATIVO='S'";    
   }else if (Filtro_Fone(info)) {
         
    // The telephone, mobile and RG_IE selects add the matched column as a fifth field; the ID,
    // name and document selects return four.
    retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE "
               + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
               + "where CLIENTE_TELEFONE='"+valor+"' and CLIENTE_ATIVO='S'";    
   }else if (Filtro_Celular(info)) {
         
    retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR "
               + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
               + "where CLIENTE_CELULAR='"+valor+"' and CLIENTE_ATIVO='S'";    
   }else if (Filtro_Documento(info)) {
         
    retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
               + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
               + "where CLIENTE_DOCUMENTO='"+valor+"' and CLIENTE_ATIVO='S'";    
   }else if (Filtro_RG_IE(info)) {
         
    retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE "
               + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
               + "where CLIENTE_RG_IE='"+valor+"' and CLIENTE_ATIVO='S'";    
   }
     
     
     // The blank check comes after the chain, so the probes still run for a blank term, and this
     // unfiltered select of all active clients replaces whatever they produced.
     if (info.trim().isEmpty()) {
     retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
               + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
               + "where CLIENTE_ATIVO='S'";
     }
    
    
return retorno;
}
    
    
    //VERIFICA SE É ID
      private static boolean Filtro_ID (String info) {
    
      
        try {
            
            // Strips every non-digit. The caller passes only terms whose trimmed form is all
            // digits, so this mainly drops surrounding spaces; for example, " 42 " becomes "42".
            info=info.replaceAll("[^0-9]", "");
        
        // Cannot be reached through Filtro_Clientes, whose check needs at least one digit. For a
        // direct call with no digits, it answers false without a query.
        if (info.length() <= 0) {  
            return false;
            }else{
        
            try (Connection conn = Class_Conexao.GetConnection()) {
            
                // Only digits remain in info here, so the concatenated value holds no quote
                // characters.
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES"
                    + " inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_ID='"+info+"' and CLIENTE_ATIVO='S'")) {
               
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // True when at least one active client with this ID exists and has a
                        // matching CIDADES row, because of the inner join. The try-with-resources
                        // blocks close the result set, statement and connection on this return.
                        return rs.next();
                
                    }
                }
            }
        }        
            
        } catch (SQLException e) {
            
            // A database failure is logged and treated as no match, so Filtro_Clientes goes on to
            // the name probe.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PEDIDOS_FILTRO_CLIENTES", e.toString());
            return false;
        }

      }    
      
          // verifica por nome
      private static boolean Filtro_Name (String info) {
        
    try {
    try (Connection conn = Class_Conexao.GetConnection()) {
    
    try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where upper(CLIENTE_NOME) containing upper(?) and CLIENTE_ATIVO='S'")) {
           
        // The term is bound as a parameter, so a name containing an apostrophe needs no quote
        // doubling here.
        Pstmt.setString(1, info);
           
        try (ResultSet rs = Pstmt.executeQuery()) {
                        // Any single active client whose name contains the term is enough; how
                        // many match does not matter.
                        return rs.next();
                
             }
        }
        }
            
              
        } catch (SQLException e) {
            
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PEDIDOS_FILTRO_CLIENTES", e.toString());
            return false;
        }

      }
      
      
          //VERIFICA SE É FONE
      private static boolean Filtro_Fone (String info) {
           
        try {   
        try (Connection conn = Class_Conexao.GetConnection()) {
           
            try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE "
                    + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_TELEFONE=? and CLIENTE_ATIVO='S'")) {
                // Compared for exact equality with the untrimmed term, so extra spaces or
                // punctuation that differ from the stored telephone give no match.
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                }
            }
        }
            
        } catch (SQLException e) {
            
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PEDIDOS_FILTRO_CLIENTES", e.toString());
            return false;
        }

      }
      
      
          //VERIFICA SE É CELULAR
      private static boolean Filtro_Celular (String info) {
           
    try {
    try (Connection conn = Class_Conexao.GetConnection()) {
           
            try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR "
                    + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_CELULAR=? and CLIENTE_ATIVO='S'")) {
               
                // Same exact-match rule as the telephone probe, applied to CLIENTE_CELULAR.
                // Reached only when the ID, name and telephone probes all failed.
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                }
            }
        }                       
            
        } catch (SQLException e) {
            
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PEDIDOS_FILTRO_CLIENTES", e.toString());
            return false;
        }

      }
      
      
          //VERIFICA SE É DOCUMENTO
      private static boolean Filtro_Documento (String info) {
           
    try {
    try (Connection conn = Class_Conexao.GetConnection()) {
           
            try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_DOCUMENTO=? and CLIENTE_ATIVO='S'")) {
               
                // Exact match on CLIENTE_DOCUMENTO with the term as typed, so digits alone will
                // not match a document stored with separators, nor the reverse.
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                }
            }
        }                       
            
        } catch (SQLException e) {
            
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PEDIDOS_FILTRO_CLIENTES", e.toString());
            return false;
        }

      }
      
      
          //VERIFICA SE É RG_IE
      private static boolean Filtro_RG_IE (String info) {
           
    try {
    try (Connection conn = Class_Conexao.GetConnection()) {
           
            try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE "
                    + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_RG_IE=? and CLIENTE_ATIVO='S'")) {
               
                // Last probe in the chain. If it also returns false and the term is not blank,
                // Filtro_Clientes returns null.
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                }
            }
        }                       
            
        } catch (SQLException e) {
            
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PEDIDOS_FILTRO_CLIENTES", e.toString());
            return false;
        }

      }
    
}
