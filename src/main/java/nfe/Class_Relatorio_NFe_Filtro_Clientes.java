/*
 * Turns one free-text client filter into the SQL text of a report query over active clients joined
 * to their city. Filtro_Clientes tries one private check per criterion in a fixed order (ID, name,
 * phone, mobile, document, RG/IE) and builds the query for the first check that finds a row. Each
 * check opens its own connection, runs a parameterized query and reports only whether a row
 * exists. SQL errors are logged and count as no match. Blank input always yields a query for all
 * active clients.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds no state and has only static members. Only Filtro_Clientes is visible outside the class,
 * to the package and to subclasses.
 */
public class Class_Relatorio_NFe_Filtro_Clientes {
        
    /**
     * 
     * @param INFO_FILTRO_CLIENTES
     * @return SQL CASO PESQUISA POR ID, NOME, FONE, CELULAR, DOCUMENTO OU RG/IE; NULL SE NADA FOR ENCONTRADO.
     */
    
    protected static String Filtro_Clientes(String INFO_FILTRO_CLIENTES){

        // Stays null when no check finds a row and the input isn't blank, and callers then receive
        // that null.
        String SQL = null;
        // The digit-only test comes first, so for input 42 the ID lookup runs. The text goes into
        // the SQL without quote doubling because the match allows only digits. If no active client
        // has ID 42, the same text falls through and is tried as a name, then a phone, and so on
        // down the chain.
        if (INFO_FILTRO_CLIENTES.matches("[0-9]+") && Filtro_ID(INFO_FILTRO_CLIENTES) == true){ //PESQUISA POR ID
            SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='"+ INFO_FILTRO_CLIENTES +"' and CLIENTE_ATIVO='S'";
        }else if (Filtro_Name(INFO_FILTRO_CLIENTES) == true){ //PESQUISA POR NOME
            // Single quotes are doubled so a name like O'Neil stays one SQL string literal. The
            // containing test finds the text anywhere in the upper-cased name.
            SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) containing upper('"+ INFO_FILTRO_CLIENTES.replace("'", "''") +"') and CLIENTE_ATIVO='S'";
        }else if (Filtro_Fone(INFO_FILTRO_CLIENTES) == true){ //PESQUISA POR FONE
            // The phone, mobile, document and RG/IE branches add the matched column to the select
            // list and compare by exact equality, so the input must match the stored text
            // character for character.
            SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE='"+ INFO_FILTRO_CLIENTES.replace("'", "''") +"' and CLIENTE_ATIVO='S'";
        }else if (Filtro_Celular(INFO_FILTRO_CLIENTES) == true){ //PESQUISA POR CELULAR
            SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR='"+ INFO_FILTRO_CLIENTES.replace("'", "''") +"' and CLIENTE_ATIVO='S'";
        }else if (Filtro_Documento(INFO_FILTRO_CLIENTES) == true){ //PESQUISA POR DOCUMENTO
            SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO='"+ INFO_FILTRO_CLIENTES.replace("'", "''") +"' and CLIENTE_ATIVO='S'";
        }else if (Filtro_RG_IE(INFO_FILTRO_CLIENTES) == true){ //PESQUISA POR RG/IE
            SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE='"+ INFO_FILTRO_CLIENTES.replace("'", "''") +"' and CLIENTE_ATIVO='S'";
        }
                    
        // Runs after the chain, so blank or whitespace-only input such as three spaces gets the
        // all-active-clients query, whatever branch matched before. A null input has already
        // thrown a NullPointerException at the matches call.
        if (INFO_FILTRO_CLIENTES.trim().isEmpty()) { //SE ESTIVER VAZIO
            SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ATIVO='S'";
        }
        
        // Each returned query uses the same join and active filter as the check that chose it, so
        // the row that check found also appears in the report.
        return SQL;
        
    }
    
    /**
     * True only when at least one active client with a matching city row has this ID. Returns
     * false when there is no row or when a SQLException occurs.
     */
    private static boolean Filtro_ID(String INFO_FILTRO_CLIENTES) {
        
        boolean RETORNO = false;
        
        try {
            
            // Keeps only digits. Coming from Filtro_Clientes the input already matches [0-9]+, so
            // it is unchanged there.
            INFO_FILTRO_CLIENTES = INFO_FILTRO_CLIENTES.replaceAll("[^0-9]", ""); //RETIRA LETRAS E CARACTERES.
            // Skips the query when no digits remain, for example with "abc", leaving the result
            // false.
            if(INFO_FILTRO_CLIENTES.length() > 0){
                // try-with-resources closes the result set, statement and connection in reverse
                // order, even when the query throws.
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from "
                            + "CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=? and CLIENTE_ATIVO='S'")) {
                        // The ID is bound as text, the same form the report SQL uses with
                        // CLIENTE_ID='...'.
                        Pstmt.setString(1, INFO_FILTRO_CLIENTES);
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            // rs.next() is true when a first row exists, so only existence is
                            // reported, not how many rows match.
                            RETORNO = rs.next();
                        }
                    }
                }
            }

        } catch (SQLException ex) {
            
            // The error is logged under RELATORIOS and swallowed, and the method returns false, so
            // Filtro_Clientes moves on to the next criterion.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES", ex.toString());
            
        }
        
        return RETORNO;
        
    }
    
    /**
     * Follows the same pattern as Filtro_ID, but matches any active client whose upper-cased name
     * contains the upper-cased input. The bound parameter needs no quote doubling.
     */
    private static boolean Filtro_Name(String INFO_FILTRO_CLIENTES) {
        
        boolean RETORNO = false;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from "
                        + "CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) "
                        + "containing upper(?) and CLIENTE_ATIVO='S'")) {
                    Pstmt.setString(1, INFO_FILTRO_CLIENTES);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        RETORNO = rs.next();
                    }
                }
            }
           
        } catch (SQLException ex) {
            
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES", ex.toString());
            
        }
        
        return RETORNO;
        
    }
    
    /**
     * Exact match on CLIENTE_TELEFONE, reached only after the ID and name checks found nothing.
     */
    private static boolean Filtro_Fone(String INFO_FILTRO_CLIENTES) {
        
        boolean RETORNO = false;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, "
                        + "CLIENTE_TELEFONE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE=? and CLIENTE_ATIVO='S'")) {
                    Pstmt.setString(1, INFO_FILTRO_CLIENTES);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        RETORNO = rs.next();
                    }
                }
            }
           
        } catch (SQLException ex) {
            
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES", ex.toString());
            
        }
        
        return RETORNO;
        
    }
    
    /**
     * Exact match on CLIENTE_CELULAR, tried only after the phone check found nothing.
     */
    private static boolean Filtro_Celular(String INFO_FILTRO_CLIENTES) {
        
        boolean RETORNO = false;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, "
                        + "CLIENTE_CELULAR from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR=? and CLIENTE_ATIVO='S'")) {
                    Pstmt.setString(1, INFO_FILTRO_CLIENTES);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        RETORNO = rs.next();
                    }
                }
            }
           
        } catch (SQLException ex) {
            
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES",ex.toString());
            
        }
        
        return RETORNO;
        
    }
    
    /**
     * Exact match on CLIENTE_DOCUMENTO, tried only after the mobile check found nothing.
     */
    private static boolean Filtro_Documento(String INFO_FILTRO_CLIENTES) {
        
        boolean RETORNO = false;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                        + "from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO=? and CLIENTE_ATIVO='S'")) {
                    Pstmt.setString(1, INFO_FILTRO_CLIENTES);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        RETORNO = rs.next();   
                    }
                }
            }
           
        } catch (SQLException ex) {
            
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES", ex.toString());
            
        }
        
        return RETORNO;
        
    }
    
    /**
     * Exact match on CLIENTE_RG_IE, the last check. If it also finds nothing, Filtro_Clientes
     * returns null for non-blank input.
     */
    private static boolean Filtro_RG_IE(String INFO_FILTRO_CLIENTES) {
        
        boolean RETORNO = false;
        
        try {
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, "
                        + "CLIENTE_RG_IE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE=? and CLIENTE_ATIVO='S'")) {
                    Pstmt.setString(1, INFO_FILTRO_CLIENTES);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        RETORNO = rs.next();   
                    }
                }
            }
           
        } catch (SQLException ex) {
            
            // As in the other checks, a logged SQLException leaves RETORNO false, which ends the
            // whole chain without SQL for non-blank input.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES", ex.toString());
            
        }
        
        return RETORNO;
        
    }
    
}
