/*
 * Decides which product column a search term refers to and builds the query that fetches that
 * product. Three probes run in a fixed order: barcode, then product code, then numeric ID. Each
 * opens its own connection and asks whether any active, non-immobilised product matches. The first
 * probe that finds a row wins, records its column in FILTRO and selects the matching query text. A
 * term that no probe matches gives null, and a blank term gives a query over every active product
 * whatever the probes found. Callers read FILTRO after the call, so it is state shared between the
 * two.
 */
package etiquetas;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Direto_Produtos {
    
    /**
     * Holds "BARRAS", "CODIGO" or "ID" after a match. It is written only on a match, so callers
     * reset it to "" before each search.
     */
    protected static String FILTRO = "";
    
    /**
     * The barcode and code probes receive the term untrimmed, so leading or trailing spaces must
     * match the stored value exactly.
     */
    protected static String Filtro_Direto_Produtos(String string_pesquisa){
        
        String retorno;
        
        // aspas simples duplicadas para o valor ir literal no SQL montado
        String valor = string_pesquisa.replace("'", "''");
        
        // The order sets priority. With input "123", a product whose barcode is "123" is chosen
        // even if another product has code or ID 123, and the code test runs only when no barcode
        // matched.
        if(Filtro_Barras(string_pesquisa)){
            
            FILTRO = "BARRAS";
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO, "
                    + "PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, "
                    + "PRODUTO_VAL_VENDA_2, "
                    + "PRODUTO_VAL_VENDA_3, "
                    + "PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5, "
                    + "PRODUTO_OURIVES "
                    + "from PRODUTOS where "
                    + "PRODUTO_BARRAS='"+valor+"' and "
                    + "PRODUTO_ATIVO='S' and "
                    + "PRODUTO_ATIVO_IMOBILIZADO='N'";
            
        }else if(Filtro_Codigo(string_pesquisa)){
            
            FILTRO = "CODIGO";
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO, "
                    + "PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, "
                    + "PRODUTO_VAL_VENDA_2, "
                    + "PRODUTO_VAL_VENDA_3, "
                    + "PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5, "
                    + "PRODUTO_OURIVES "
                    + "from PRODUTOS where "
                    + "PRODUTO_CODIGO='"+valor+"' and "
                    + "PRODUTO_ATIVO='S' and "
                    + "PRODUTO_ATIVO_IMOBILIZADO='N'";
            
        }else if(string_pesquisa.trim().matches("[0-9]+") && Filtro_ID(string_pesquisa)){

            // Reached only when the trimmed term is all digits and the ID probe found a row. The
            // digits test short-circuits, so text such as "A1" never makes the ID probe query the
            // database.
            FILTRO = "ID";
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO, "
                    + "PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, "
                    + "PRODUTO_VAL_VENDA_2, "
                    + "PRODUTO_VAL_VENDA_3, "
                    + "PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5, "
                    + "PRODUTO_OURIVES "
                    + "from PRODUTOS where "
                    + "PRODUTO_ID='"+valor+"' and "
                    + "PRODUTO_ATIVO='S' and "
                    + "PRODUTO_ATIVO_IMOBILIZADO='N'";
            
        }else{
            
            // Null tells the caller that nothing matched; FILTRO keeps whatever value it had.
            retorno = null;
        }
        
        // Applied after the probes, so a blank term always ends with the unfiltered query, even if
        // a probe matched an empty barcode or code. In that case FILTRO may still have been set by
        // that probe.
        if(string_pesquisa.trim().isEmpty()){

            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO, "
                    + "PRODUTO_ESTOQUE, "
                    + "PRODUTO_VAL_VENDA, "
                    + "PRODUTO_VAL_VENDA_2, "
                    + "PRODUTO_VAL_VENDA_3, "
                    + "PRODUTO_VAL_VENDA_4, "
                    + "PRODUTO_VAL_VENDA_5, "
                    + "PRODUTO_OURIVES "
                    + "from PRODUTOS where "
                    + "PRODUTO_ATIVO='S' and "
                    + "PRODUTO_ATIVO_IMOBILIZADO='N'";
        }
        
        return retorno;
    }
    
    /**
     * Strips every non-digit, then reports whether an active, non-immobilised product has that ID;
     * if nothing is left it returns false without connecting. An SQLException is swallowed and
     * also gives false, so a database failure looks the same as no match.
     */
    private static boolean Filtro_ID(String string_pesquisa){
        
        try {
            
            boolean retorno;
            
            string_pesquisa = string_pesquisa.replaceAll("[^0-9]", "");
            
            if(string_pesquisa.length()>0){
                
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select "
                            + "PRODUTO_ID, "
                            + "PRODUTO_CODIGO, "
                            + "PRODUTO_BARRAS, "
                            + "PRODUTO_DESCRICAO, "
                            + "PRODUTO_ESTOQUE, "
                            + "PRODUTO_VAL_VENDA, "
                            + "PRODUTO_VAL_VENDA_2, "
                            + "PRODUTO_VAL_VENDA_3, "
                            + "PRODUTO_VAL_VENDA_4, "
                            + "PRODUTO_VAL_VENDA_5, "
                            + "PRODUTO_OURIVES "
                            + "from PRODUTOS where "
                            + "PRODUTO_ID=? and "
                            + "PRODUTO_ATIVO='S' and "
                            + "PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                        Pstmt.setString(1, string_pesquisa);
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            // Only existence matters: the result is true if at least one row came
                            // back, and the columns are not read.
                            retorno = rs.next();
                        }
                    }
                }
                
            }else{
                
                return false;
            }
            return retorno;
        } catch (SQLException erro) {
        }
        return false;
    }
    
    /**
     * Same existence test on PRODUTO_CODIGO, binding the term as given. An SQLException gives
     * false, so the search falls through to the ID probe.
     */
    private static boolean Filtro_Codigo(String string_pesquisa){
        try {
            
            boolean retorno;
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select "
                        + "PRODUTO_ID, "
                        + "PRODUTO_CODIGO, "
                        + "PRODUTO_BARRAS, "
                        + "PRODUTO_DESCRICAO, "
                        + "PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, "
                        + "PRODUTO_VAL_VENDA_2, "
                        + "PRODUTO_VAL_VENDA_3, "
                        + "PRODUTO_VAL_VENDA_4, "
                        + "PRODUTO_VAL_VENDA_5, "
                        + "PRODUTO_OURIVES "
                        + "from PRODUTOS where "
                        + "PRODUTO_CODIGO=? and "
                + "PRODUTO_ATIVO='S' and "
                + "PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                    Pstmt.setString(1, string_pesquisa);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        retorno = rs.next();
                    }
                }
            }
            return retorno;
            
        } catch (SQLException erro) {
        }
        return false;
    }
    
    /**
     * Same existence test on PRODUTO_BARRAS, and the first probe to run. A failure or an empty
     * result returns false and passes the term on to the code probe.
     */
    private static boolean Filtro_Barras(String string_pesquisa){
        
        try {
            boolean retorno;
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select "
                        + "PRODUTO_ID, "
                        + "PRODUTO_CODIGO, "
                        + "PRODUTO_BARRAS, "
                        + "PRODUTO_DESCRICAO, "
                        + "PRODUTO_ESTOQUE, "
                        + "PRODUTO_VAL_VENDA, "
                        + "PRODUTO_VAL_VENDA_2, "
                        + "PRODUTO_VAL_VENDA_3, "
                        + "PRODUTO_VAL_VENDA_4, "
                        + "PRODUTO_VAL_VENDA_5, "
                        + "PRODUTO_OURIVES "
                        + "from PRODUTOS where "
                        + "PRODUTO_BARRAS=? and "
                + "PRODUTO_ATIVO='S' and "
                + "PRODUTO_ATIVO_IMOBILIZADO='N'")) {
                    Pstmt.setString(1, string_pesquisa);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        retorno = rs.next();
                    }
                }
            }
            return retorno;
            
        } catch (SQLException erro) {
        }
        return false;
    }
}
