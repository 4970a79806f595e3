/*
 * Turns free text typed as a supplier search into a SQL query string that selects active suppliers
 * joined to their city. Filtro_Fornecedores tries the input as an ID, then a name, phone, mobile
 * number, document and RG/IE, in that fixed order. Each private probe runs the same select the
 * builder would return and reports only whether a row exists, so the first probe that finds a
 * match picks the query. Each probe opens and closes its own connection, so one call can cost up
 * to six database round trips, and a database error counts as no match.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_NFe_Filtro_Fornecedores {
    /**
     * Returns the select text, not results; the caller runs it. Input that no probe matches and
     * that is not blank yields null, and a null argument throws at the first matches call. Queries
     * from the phone, mobile and RG/IE branches carry a fifth column, so callers that read by
     * position must allow for either four or five columns.
     */
    protected static String  Filtro_Fornecedores(String info){
        String Retorno = null;
        // The regex runs first and && short-circuits, so Filtro_ID only reaches the database for
        // all-digit text. For example, "123" gives the ID query when active supplier 123 exists;
        // otherwise "123" moves on and is tried as part of a name.
        if(info.matches("[0-9]+") && Filtro_ID(info)){
            // Doubling single quotes keeps the value inside the SQL literal, so O'Neil becomes
            // 'O''Neil'.
            Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_ID=" + "'" + info.replace("'", "''") + "'" 
                    + " and FORNECEDOR_ATIVO='S'";   
        } else if(Filtro_Name(info)){
            // Name is tested before phone and document, so digits that appear anywhere in an
            // active supplier's name select this substring query, even when they are also some
            // supplier's phone. Applying upper to both sides makes the match ignore case.
            Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES " 
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where upper(FORNECEDOR_NOME) containing upper('" + info.replace("'", "''") + "')" 
                    + " and FORNECEDOR_ATIVO='S'";                    
        } else if(Filtro_Fone(info)){
            // This query, like the mobile and RG/IE ones, adds the matched column to the select
            // list so the caller can show the value that was searched for.
            Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_TELEFONE=" + "'" + info.replace("'", "''") + "'" 
                    + " and FORNECEDOR_ATIVO='S'";   
        } else if(Filtro_Celular(info)){
            Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_CELULAR=" + "'" + info.replace("'", "''") + "'" 
                    + " and FORNECEDOR_ATIVO='S'";   
        } else if(Filtro_Documento(info)){
            Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_DOCUMENTO=" + "'" + info.replace("'", "''") + "'" 
                    + " and FORNECEDOR_ATIVO='S'";                    
        } else if(Filtro_RG_IE(info)){
            Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_RG_IE=" + "'" + info.replace("'", "''") + "'" 
                    + " and FORNECEDOR_ATIVO='S'";
        } 
        
        // This check runs after the chain, so blank or whitespace-only input still costs probe
        // queries, but their result is replaced here by the list of every active supplier. For "",
        // the regex fails and the name probe runs with an empty substring before this override
        // applies.
        if(info.trim().isEmpty())
            Retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_ATIVO='S'";
        
        return Retorno;
    }
    /**
     * Strips non-digits before probing, so "12-3" is tested as ID 123. Filtro_Fornecedores calls
     * it only for text of digits alone, so its query looks for the same ID this probe found.
     */
    private static boolean Filtro_ID(String info ){
        try{
            info = info.replaceAll("[^0-9]", "");
            if(info.length() <= 0)
                return false;
            
            // Each probe gets a fresh connection, released by try-with-resources even when the
            // query throws.
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_ID=" + "'" + info + "'" 
                        + " and FORNECEDOR_ATIVO='S'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // Only the first row is checked, because the number of matching suppliers
                        // does not affect which query the caller gets.
                        return rs.next();
                    }
                }
            }
        } catch (SQLException ex) {
            // Logging and returning false lets Filtro_Fornecedores fall through to the next probe,
            // so a database failure can end in a query of a different kind or in null.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_FORNECEDORES", ex.toString());
            return false;
        }                          
    }
    /**
     * Mirrors the name branch's select, quoting included, so a true result means that query
     * returns at least one row.
     */
    private static boolean Filtro_Name(String info ){
        try{
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES " 
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where upper(FORNECEDOR_NOME) containing upper('" + info.replace("'", "''") + "')" 
                        + " and FORNECEDOR_ATIVO='S'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_FORNECEDORES", ex.toString());
            return false;
        }
    }
    /**
     * Exact match on the stored phone text, so the input must be formatted the way the phone is
     * saved, with or without separators.
     */
    private static boolean Filtro_Fone(String info ){
        try{
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES "
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_TELEFONE=" + "'" + info.replace("'", "''") + "'" 
                        + " and FORNECEDOR_ATIVO='S'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_FORNECEDORES", ex.toString());
            return false;
        }    
    }
    /**
     * Same exact-equality probe as Filtro_Fone, run against the mobile column.
     */
    private static boolean Filtro_Celular(String info ){
        try{
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES "
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_CELULAR=" + "'" + info.replace("'", "''") + "'" 
                        + " and FORNECEDOR_ATIVO='S'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_FORNECEDORES", ex.toString());
            return false;
        } 
    }
    /**
     * Runs only after the ID, name, phone and mobile probes all found nothing, and tests equality
     * on the stored document text.
     */
    private static boolean Filtro_Documento(String info ){
        try{
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_DOCUMENTO=" + "'" + info.replace("'", "''") + "'" 
                        + " and FORNECEDOR_ATIVO='S'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_FORNECEDORES", ex.toString());
            return false;
        }     
    }
    /**
     * Last probe in the chain; false here leaves the builder's result null unless the input is
     * blank.
     */
    private static boolean Filtro_RG_IE(String info ){
        try{
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES "
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_RG_IE=" + "'" + info.replace("'", "''") + "'" 
                        + " and FORNECEDOR_ATIVO='S'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException ex) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_FORNECEDORES", ex.toString());
            return false;
        }  
    }
}
