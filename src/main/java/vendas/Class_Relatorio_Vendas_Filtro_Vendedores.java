/*
 * Builds the SQL text a sales report uses to list salespeople. It probes VENDEDORES by ID, then by
 * a case-insensitive name substring, then by exact phone. Unlike the product and user filters
 * there is no status condition, so every row can be listed. Each probe opens its own connection
 * and only tests whether a row exists; the chosen query string is returned to be run elsewhere.
 */
package vendas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Vendas_Filtro_Vendedores {
    
    /**
     * The first probe that finds a row decides the query. Blank input is replaced at the end by
     * the unfiltered list, and no match returns null. Example: for "5551234", if no vendor has
     * that ID and no name contains it, the phone probe runs; on an exact VENDEDOR_FONE match the
     * phone query is returned.
     */
    protected static String Filtro_Vendedores(String info) {
        
        String retorno = null;
        // aspas duplicadas para uso seguro dentro dos literais SQL
        String valor = info.replace("'", "''");
        
        if (info.trim().matches("[0-9]+") && Filtro_ID(info) == true) {
            retorno = "select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_FONE from VENDEDORES where VENDEDOR_ID='" + valor + "'";
        } else if (Filtro_Name(info) == true) {
            retorno = "select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_FONE from VENDEDORES where upper(VENDEDOR_NAME) containing upper('" + valor + "')";
        } else if (Filtro_Fone(info) == true) {
            retorno = "select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_FONE from VENDEDORES where VENDEDOR_FONE='" + valor + "'";
        }
        
       if (info.trim().isEmpty()) {
            retorno = "select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_FONE from VENDEDORES";
        }
        
        return retorno;
    }
    
      private static boolean Filtro_ID (String info) {
        
         try{
             // Non-digits are removed before concatenation; text with no digits returns false
             // without touching the database.
             info = info.replaceAll("[^0-9]", "");
        
        if (info.length() <= 0) {
             return false;
          }    
             
        try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_FONE from VENDEDORES where VENDEDOR_ID='" + info + "'")) {
                   
                    try (ResultSet rs = Pstmt.executeQuery()){
                       
                        return rs.next(); 
                    }
                }
            }
   
        }catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_VENDEDORES", e.toString());
         } 
        
        
         return false;
        
          }
              
      private static boolean Filtro_Name (String info) {
          
         try {
               
        try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_FONE from VENDEDORES where upper(VENDEDOR_NAME) containing upper(?)")) {
                   
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()){
                       
                        return rs.next(); 
                    }
                }
            }
      
         }catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_VENDEDORES", e.toString());
         } 
             
            return false;  
          }
              
        private static boolean Filtro_Fone (String info) {
            
         try {
               
        try (Connection conn = Class_Conexao.GetConnection()) {

                // Uses exact equality with the raw text, bound as a parameter, so the formatting
                // must match the stored phone: "555-1234" does not find "5551234".
                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_FONE from VENDEDORES where VENDEDOR_FONE=?")) {
                   
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()){
                       
                        return rs.next(); 
                    }
                }
            }
      
         }catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_VENDEDORES", e.toString());
         } 
             
            return false;  
             }
              
}
