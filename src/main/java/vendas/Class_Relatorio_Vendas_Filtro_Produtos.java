/*
 * Builds the SQL text that a sales report uses to list active products. It picks the first column
 * the typed text matches, checking product ID, then product code, then barcode, then description,
 * with one private check per column. Each check opens its own connection, queries the active
 * products and reports only whether a row exists. The returned string is not run here, and the
 * checks share no state, so one call may query the database up to four times.
 */
package vendas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Vendas_Filtro_Produtos {

    /**
     * Returns one of three things: the query for the first column that matches, the all-active
     * query when info is blank, or null when nothing matches. info must not be null, since the
     * replace call would throw NullPointerException. Example: for "789", if no active product has
     * ID 789 but one has code 789, the ID check fails and the code check succeeds, so the
     * PRODUTO_CODIGO query is returned.
     */
    protected static String Filtro_Produtos(String info) {
        
        String retorno = null;
        // aspas duplicadas para uso seguro dentro dos literais SQL
        String valor = info.replace("'", "''");
        
        // ID, code and barcode are only tried when the text itself is a number
        boolean numerico = info.trim().matches("[0-9]+");
        // Because && short-circuits, non-numeric text such as "arroz" never reaches the three
        // numeric checks and goes straight to the description search.
        if (numerico && Filtro_ID(info)== true) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_ID='" + valor + "' and PRODUTO_ATIVO='S'";
        } else if (numerico && Filtro_Cod(info) == true) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_CODIGO='" + valor + "' and PRODUTO_ATIVO='S'";
        } else if (numerico && Filtro_Barras(info) == true) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_BARRAS='" + valor + "' and PRODUTO_ATIVO='S'";
        } else if (Filtro_Name(info) == true) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper('" + valor + "') and PRODUTO_ATIVO='S'";
        }

        // This check runs last so it overrides whichever branch ran above. Blank text still
        // reaches Filtro_Name first, which matches any active product, and that query is then
        // replaced here by the unfiltered one.
        if (info.trim().isEmpty()) {
            retorno = "select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_ATIVO='S'";
        }

        return retorno;
    }

    private static boolean Filtro_ID(String info) {
        try{
            // Keeps only digits, so the value placed in the query is a plain number; when nothing
            // is left the method returns false without opening a connection.
            info = info.replaceAll("[^0-9]", "");

            if (info.length() <= 0) {
                return false;
            }

            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_ID='" + info + "' and PRODUTO_ATIVO='S'")) {
                   
                    try (ResultSet rs = Pstmt.executeQuery()){
                       
                        // True as soon as one active row exists; the try-with-resources blocks
                        // close the result set, statement and connection before the value reaches
                        // the caller.
                        return rs.next(); 
                    }
                }
            }
            
      
        }catch (SQLException e) {
             // Only SQLException is caught. It is printed, logged under the report module and
             // turned into false, so a database error makes Filtro_Produtos move on to the next
             // column.
             e.printStackTrace();
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_PRODUTOS", e.toString());
        }
        
        return false;
       }

    /**
     * Follows the same pattern as Filtro_ID against PRODUTO_CODIGO, except that a database error
     * is only logged, not printed.
     */
    private static boolean Filtro_Cod(String info) {
       
        try {
             info = info.replaceAll("[^0-9]", "");

        if (info.length() <= 0) {
            return false;
        }
        
        try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_CODIGO='" + info + "' and PRODUTO_ATIVO='S'")) {
                   
                    try (ResultSet rs = Pstmt.executeQuery()){
                       
                        return rs.next(); 
                    }
                }
            }
            
        }catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_PRODUTOS", e.toString());
        }
        
        return false;
    }

    /**
     * Runs the same digit-only check against PRODUTO_BARRAS; it is reached only when neither the
     * ID nor the code matched.
     */
    private static boolean Filtro_Barras(String info) {
        
       try {
           
           info = info.replaceAll("[^0-9]", "");

        if (info.length() <= 0) {
            return false;
        }
        
        try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where PRODUTO_BARRAS='" + info + "' and PRODUTO_ATIVO='S'")) {
                   
                    try (ResultSet rs = Pstmt.executeQuery()){
                       
                        return rs.next(); 
                    }
                }
            }
            
        }catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_PRODUTOS", e.toString());
        }
        
        return false;
    }

    private static boolean Filtro_Name(String info) {
         
        try {
             try (Connection conn = Class_Conexao.GetConnection()) {

                // Binds the text as a parameter and compares both sides in upper case, so "Arroz"
                // finds a description such as "ARROZ TIPO 1".
                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ID, PRODUTO_CODIGO, PRODUTO_BARRAS, PRODUTO_DESCRICAO from PRODUTOS where upper(PRODUTO_DESCRICAO) containing upper(?) and PRODUTO_ATIVO='S'")) {
                   
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()){
                       
                        return rs.next(); 
                    }
                }
            }
             
        }catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_PRODUTOS", e.toString());
        }
        
        return false;
    }

}
