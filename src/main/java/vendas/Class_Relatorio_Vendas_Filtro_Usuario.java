/*
 * Builds the SQL text a sales report uses to list active users (USER_STATUS 'A'). It tries the
 * user ID first and then a substring search on the name. Each private check opens its own
 * connection and reports only whether a matching row exists; the returned string is run elsewhere.
 */
package vendas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Vendas_Filtro_Usuario {
    
    /**
     * Returns one of four things: the ID query, the name query, the all-active query for blank
     * input, or null when neither check finds a row. info must not be null. Numeric text that is
     * not an active ID falls through to the name search, so "42" can still match a name containing
     * 42.
     */
    protected static String Filtro_Usuario(String info) {
        
        String retorno = null;
        // aspas duplicadas para uso seguro dentro dos literais SQL
        String valor = info.replace("'", "''");
        
        if (info.trim().matches("[0-9]+") && Filtro_ID(info) == true) {
            retorno = "select USER_ID, USER_NAME from USERS where USER_ID='" + valor + "' and USER_STATUS='A'";
        } else if (Filtro_Name(info) == true) {
            retorno = "select USER_ID, USER_NAME from USERS where upper(USER_NAME) containing upper('" + valor + "') and USER_STATUS='A'";
        }
        
       if (info.trim().isEmpty()) {
            retorno = "select USER_ID, USER_NAME from USERS where USER_STATUS='A'";
        }
        
        return retorno;
    }
    
      private static boolean Filtro_ID (String info) {
        
         try{
             // Stripping non-digits leaves only a number in the concatenated query, and an empty
             // result skips the database entirely.
             info = info.replaceAll("[^0-9]", "");
        
        if (info.length() <= 0) {
             return false;
          }    
             
        try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select USER_ID, USER_NAME from USERS where USER_ID='" + info + "' and USER_STATUS='A'")) {
                   
                    try (ResultSet rs = Pstmt.executeQuery()){
                       
                        return rs.next(); 
                    }
                }
            }
   
        }catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_USUARIO", e.toString());
         } 
        
        
         return false;
        
          }
              
      private static boolean Filtro_Name (String info) {
          
         try {
               
        try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select USER_ID, USER_NAME from USERS where upper(USER_NAME) containing upper(?) and USER_STATUS='A'")) {
                   
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()){
                       
                        return rs.next(); 
                    }
                }
            }
      
         }catch (SQLException e) {
            // A database error is logged and reported as no match, which leaves retorno null
            // unless the input is blank.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_USUARIO", e.toString());
         } 
             
            return false;  
              }
    
}
