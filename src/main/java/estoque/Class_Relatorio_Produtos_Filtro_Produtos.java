/*
 * Builds the SQL text that lists active products for a search text, and picks the column to match
 * by running a probe query against the database. Filtro_Produtos tries the product ID, product
 * code, barcode and description in that order. Each probe opens its own connection and runs the
 * same query that would be returned, and the first probe that finds a row decides the query text.
 * A blank text instead lists every active product. A probe that fails is logged and counts as no
 * match.
 */
package estoque;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Produtos_Filtro_Produtos {

    /**
     * Returns query text for the caller to run, or null when the text is not blank and no probe
     * finds a row. A null info throws NullPointerException at the first trim. Example: for "789",
     * with no product ID 789 and no product code 789 but a barcode 789, the ID and code probes
     * fail and the PRODUTO_BARRAS query is returned.
     */
    protected static String Filtro_Produtos(String info){
        String retorno = null;
        
        // The digit test runs first and && short-circuits, so text such as "ABC" never reaches
        // Filtro_ID or opens its connection; the query itself embeds the untrimmed text.
        if (info.trim().matches("[0-9]+") && Filtro_ID(info)) {
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO "
                    + "from PRODUTOS "
                    + "where PRODUTO_ATIVO='S' "
                    + "and PRODUTO_ID='" + Escapa_Texto(info) + "'";
        }else if (Filtro_Codigo(info)) {
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO "
                    + "from PRODUTOS "
                    + "where PRODUTO_ATIVO='S' "
                    + "and PRODUTO_CODIGO='" + Escapa_Texto(info) + "'";
        }else if (Filtro_Barras(info)) {
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO "
                    + "from PRODUTOS "
                    + "where PRODUTO_ATIVO='S' "
                    + "and PRODUTO_BARRAS='" + Escapa_Texto(info) + "'";
        }else if (Filtro_Descricao(info)) {
            // Last in the chain: containing with upper on both sides matches any description
            // holding the text in any letter case, so the exact-match probes above decide first.
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO "
                    + "from PRODUTOS "
                    + "where PRODUTO_ATIVO='S' "
                    + "and upper(PRODUTO_DESCRICAO) containing upper('" + Escapa_Texto(info) + "')";
        }
        
        // Runs after the chain and overrides whatever it chose: a blank or whitespace-only text is
        // still probed above, but always ends in the unfiltered list of active products.
        if (info.trim().isEmpty()){
            retorno = "select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO "
                    + "from PRODUTOS "
                    + "where PRODUTO_ATIVO='S'";
        }
        
        return retorno;
    }
    
    //Duplica as aspas simples para o texto poder ir dentro de um literal SQL
    private static String Escapa_Texto(String info){
        // Example: O'Brien becomes O''Brien, so the quote stays inside the literal instead of
        // closing it. The code, barcode and description queries pass user text through here; the
        // ID query holds digits only.
        return info.replace("'", "''");
    }
    
    //Verifica se acha o produto pelo ID
   private static boolean Filtro_ID(String info){
    try{
        // Keeps only the digits; Filtro_Produtos probes only text of digits alone, which its SQL
        // compares as it is.
        info = info.replaceAll("[^0-9]","");

        // Text with no digit at all would give PRODUTO_ID='', so it is refused here without
        // touching the database.
        if (info.length() <= 0) return false;

        // Connection, statement and result set are all in try-with-resources, so each probe closes
        // its connection before it returns true or false.
        try (Connection conn =  Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO "
                    + "from PRODUTOS "
                    + "where PRODUTO_ATIVO='S' "
                    + "and PRODUTO_ID='" + info + "'")) {
        try (ResultSet rs = Pstmt.executeQuery()) {
            // Only existence matters: rs.next() is true when at least one active product matches,
            // and the row is never read.
            return rs.next();
        }
        }
    }catch(SQLException e){
        // A failed connection or query is logged under RELATORIOS and reported as no match, so
        // Filtro_Produtos moves on to the next probe instead of stopping.
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_FILTRO_PRODUTOS", e.toString());
        return false;
    }
}
   
    //Verifica se acha o produto pela descrição   
   private static boolean Filtro_Descricao(String info){
    try{
        try (Connection conn =  Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO "
                    + "from PRODUTOS "
                    + "where PRODUTO_ATIVO='S' "
                    + "and upper(PRODUTO_DESCRICAO) containing upper('" + Escapa_Texto(info) + "')")) {
        try (ResultSet rs = Pstmt.executeQuery()) {
            return rs.next();
        }
        }
    }catch(SQLException e){
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_FILTRO_PRODUTOS", e.toString());
        return false;
    }
}
   
    //Verifica se acha o produto pelo Codigo do produto    
   private static boolean Filtro_Codigo(String info){
    try{
        // Compares the whole untrimmed text with PRODUTO_CODIGO, so spaces around the text must
        // also appear in the stored code for a hit.
        try (Connection conn =  Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO "
                    + "from PRODUTOS "
                    + "where PRODUTO_ATIVO='S' "
                    + "and PRODUTO_CODIGO='" + Escapa_Texto(info) + "'")) {
        try (ResultSet rs = Pstmt.executeQuery()) {
            return rs.next();
        }
        }
    }catch(SQLException e){
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_FILTRO_PRODUTOS", e.toString());
        return false;
    }
}
   
    //Verifica se acha o produto pelo Codigo de barras do produto   
   private static boolean Filtro_Barras(String info){
    try{
        // Exact equality on PRODUTO_BARRAS; a number typed in full reaches this probe only after
        // failing the ID and code probes.
        try (Connection conn =  Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement("select "
                    + "PRODUTO_ID, "
                    + "PRODUTO_CODIGO, "
                    + "PRODUTO_BARRAS, "
                    + "PRODUTO_DESCRICAO "
                    + "from PRODUTOS "
                    + "where PRODUTO_ATIVO='S' "
                    + "and PRODUTO_BARRAS='" + Escapa_Texto(info) + "'")) {
        try (ResultSet rs = Pstmt.executeQuery()) {
            return rs.next();
        }
        }
    }catch(SQLException e){
        Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_FILTRO_PRODUTOS", e.toString());
        return false;
    }
}
   

    
}
