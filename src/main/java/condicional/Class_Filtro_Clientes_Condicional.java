/*
 * Turns a single client search text into a SQL query over active clients, joined with their city.
 * Filtro_Clientes tries the text against the database as an ID, then a name fragment, then phone,
 * mobile, document and RG/IE, and builds the query for the first kind that returns a row. Each
 * check opens and closes its own connection from Class_Conexao. The caller receives only the SQL
 * string and must run it itself.
 */
package condicional;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Filtro de clientes para busca
 */
public class Class_Filtro_Clientes_Condicional {
    
    /**
     * Constrói a query filtrada baseada no critério informado
     * @param info Critério de busca (pode ser ID, nome, telefone, etc.)
     * @return String com a query SQL filtrada
     */
    protected static String Filtro_Clientes(String info) {
        // Stays null when no check finds a row and the text is not blank, so callers get null for
        // a search with no match.
        String retorno = null;
        
        // Only text that is all digits after trimming is tried as an ID. "42" can hit CLIENTE_ID,
        // while "João" goes straight to the name check. A null argument throws
        // NullPointerException here.
        if (info.trim().matches("[0-9]+") && Filtro_ID(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='"+info.replace("'", "''")+"' and CLIENTE_ATIVO='S'";
        } else if (Filtro_Name(info)) {
            // A quote is doubled so the text stays inside the SQL literal, e.g. O'Neil becomes
            // O''Neil. The name test uses a case-insensitive substring, and it runs before the
            // phone and document tests, so text that is part of any active name is treated as a
            // name.
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) containing upper('"+info.replace("'", "''")+"') and CLIENTE_ATIVO='S'";
        } else if (Filtro_Fone(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE='"+info.replace("'", "''")+"' and CLIENTE_ATIVO='S'";
        } else if (Filtro_Celular(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR='"+info.replace("'", "''")+"' and CLIENTE_ATIVO='S'";
        } else if (Filtro_Documento(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO='"+info.replace("'", "''")+"' and CLIENTE_ATIVO='S'";
        } else if (Filtro_RG_IE(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE='"+info.replace("'", "''")+"' and CLIENTE_ATIVO='S'";
        }
        
        // Blank text overrides whatever branch matched before. This matters because an empty
        // fragment can pass the name check; the query is then replaced by one listing every active
        // client.
        if (info.trim().isEmpty()) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ATIVO='S'";
        }
        
        return retorno;
    }
    
    /**
     * Verifica se o filtro é por ID
     */
    private static boolean Filtro_ID(String info) {
        try {
            // Mantém apenas os dígitos do critério
            info = info.replaceAll("[^0-9]", "");
            // If no digits remain, the text cannot be an ID, so the method answers false without
            // querying.
            if (info.length() <= 0) {
                return false;
            }
            
            String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='"+info+"' and CLIENTE_ATIVO='S'";
            
            // Try-with-resources closes the result set, statement and connection in reverse order,
            // even when the method returns from inside the block.
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement(sql);
                 ResultSet rs = Pstmt.executeQuery()) {
                
                // Only whether a first row exists matters; the columns are never read.
                return rs.next();
            }
        } catch (SQLException e) {
            // A failed query counts as no match. The chain in Filtro_Clientes then goes on to the
            // next kind of search instead of stopping on the error.
            return false;
        }
    }
    
    /**
     * Verifica se o filtro é por nome
     */
    private static boolean Filtro_Name(String info) {
        try {
            // Matches the same substring rule as the final name query, so a true result means that
            // query will return at least one row.
            String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) containing upper('"+info.replace("'", "''")+"') and CLIENTE_ATIVO='S'";
            
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement(sql);
                 ResultSet rs = Pstmt.executeQuery()) {
                
                return rs.next();
            }
        } catch (SQLException e) {
            // On a database error the name check is skipped silently, and telephone is tried next.
            return false;
        }
    }
    
    /**
     * Verifica se o filtro é por telefone
     */
    private static boolean Filtro_Fone(String info) {
        try {
            // Exact match on CLIENTE_TELEFONE, so the text must equal the stored value, including
            // any formatting.
            String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE='"+info.replace("'", "''")+"' and CLIENTE_ATIVO='S'";
            
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement(sql);
                 ResultSet rs = Pstmt.executeQuery()) {
                
                return rs.next();
            }
        } catch (SQLException e) {
            // An SQLException gives false, which falls through to the mobile check.
            return false;
        }
    }
    
    /**
     * Verifica se o filtro é por celular
     */
    private static boolean Filtro_Celular(String info) {
        try {
            // Exact match on CLIENTE_CELULAR, tried only after the ID, name and phone checks find
            // nothing.
            String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR='"+info.replace("'", "''")+"' and CLIENTE_ATIVO='S'";
            
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement(sql);
                 ResultSet rs = Pstmt.executeQuery()) {
                
                return rs.next();
            }
        } catch (SQLException e) {
            // An SQLException gives false, which falls through to the document check.
            return false;
        }
    }
    
    /**
     * Verifica se o filtro é por documento
     */
    private static boolean Filtro_Documento(String info) {
        try {
            // Exact match on CLIENTE_DOCUMENTO, compared with the text as typed.
            String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO='"+info.replace("'", "''")+"' and CLIENTE_ATIVO='S'";
            
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement(sql);
                 ResultSet rs = Pstmt.executeQuery()) {
                
                return rs.next();
            }
        } catch (SQLException e) {
            // An SQLException gives false, which falls through to the RG/IE check.
            return false;
        }
    }
    
    /**
     * Verifica se o filtro é por RG/IE
     */
    private static boolean Filtro_RG_IE(String info) {
        try {
            // RG/IE is the last kind tried; if it finds nothing, Filtro_Clientes returns null for
            // text that is not blank.
            String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_RG_IE, CLIENTE_TIPO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE='"+info.replace("'", "''")+"' and CLIENTE_ATIVO='S'";
            
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement(sql);
                 ResultSet rs = Pstmt.executeQuery()) {
                
                return rs.next();
            }
        } catch (SQLException e) {
            // As in the other checks, a database error here is indistinguishable from a missing
            // client.
            return false;
        }
    }
}
