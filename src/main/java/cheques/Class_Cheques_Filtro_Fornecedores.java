/*
 * Builds the SQL text for a supplier lookup from one free-text search value. Filtro_Fornecedores
 * tries the value against active suppliers in a fixed order: ID, name fragment, phone, mobile,
 * document, then RG/IE. Each try runs a probe query through its own private helper, and the select
 * for the first kind that finds a row is returned. Each helper opens its own connection, asks only
 * whether a row exists, and logs any SQLException through Class_Save_Erros, treating it as no
 * match. Blank input overrides the chain with a select of every active supplier, and input that
 * matches nothing gives null.
 */
package cheques;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Cheques_Filtro_Fornecedores {
    
    /**
     * Every query joins CIDADES, so a supplier whose FORNECEDOR_CIDADE has no CIDADES row is never
     * found. The branch order decides ambiguous input. For example, "12" returns the ID query when
     * active supplier 12 exists. Otherwise it returns the name query if some active name contains
     * "12".
     */
    protected static String Filtro_Fornecedores(String info) {
    String retorno;
        // Single quotes are doubled so the value stays inside the SQL literal
        String valor = info.replace("'", "''");
        // The regex needs the trimmed text to be digits only, with at least one digit. Text like
        // "12-3" therefore skips the ID probe even though Filtro_ID would strip it to digits.
        if (info.trim().matches("[0-9]+") && Filtro_ID(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                + "where FORNECEDOR_ID='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Name(info)) {
            // The probe binds the raw text as a parameter, while this query embeds the
            // quote-doubled copy, so both compare the same characters.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                + "where upper(FORNECEDOR_NOME) containing upper('" + valor + "') and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Fone(info)) {
            // The phone, mobile and RG/IE selects return a fifth column that the other branches
            // lack, so callers cannot assume a fixed column count.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES "
                + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                + "where FORNECEDOR_TELEFONE='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Celular(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES "
                + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                + "where FORNECEDOR_CELULAR='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Documento(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                + "where FORNECEDOR_DOCUMENTO='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_RG_IE(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES "
                + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                + "where FORNECEDOR_RG_IE='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else{
            // Callers must handle null, which means non-blank input that none of the probes
            // matched.
            retorno = null;
        }
        
        // Blank input still runs the probes above, but this assignment discards whatever they
        // chose, including null. The result is the unfiltered active list.
        if (info.trim().isEmpty()) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                    + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_ATIVO='S'";                
        }

    return retorno;
    }
    
    /**
     * All non-digits are stripped before the ID is concatenated into the query, so only digits
     * reach the SQL. If nothing is left, it returns false without touching the database. For
     * example, "45" queries FORNECEDOR_ID='45'.
     */
    private static boolean Filtro_ID(String info) {
        try {
            info = info.replaceAll("[^0-9]", "");
            if (info.length() <= 0) {
                return false;
            } else {
                // Try-with-resources closes the result set, statement and connection in that
                // order, including on the return inside the block.
                try (Connection conn = Class_Conexao.GetConnection(); 
                        PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                                + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                                + "where FORNECEDOR_ID='" + info + "' and FORNECEDOR_ATIVO='S'");
                        ResultSet rs = Pstmt.executeQuery()) {
                    // True as soon as at least one active row exists; the row's contents are never
                    // read.
                    return rs.next();
                }
            }
            
        } catch (SQLException e) {
            // A database error is logged under the CHEQUES module and this class, and then counts
            // as "not an ID". Filtro_Fornecedores then moves on to the name probe.
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }
    
    /**
     * Case-insensitive substring match, because upper is applied to both the column and the bound
     * value. Empty text is contained in every name.
     */
    private static boolean Filtro_Name(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where upper(FORNECEDOR_NOME) containing upper(?) and FORNECEDOR_ATIVO='S'")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * The phone must equal the stored text exactly, so a different punctuation or spacing of the
     * same number does not match.
     */
    private static boolean Filtro_Fone(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where FORNECEDOR_TELEFONE=? and FORNECEDOR_ATIVO='S'")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }
    
    /**
     * The same exact-text rule as the phone probe, applied to the mobile column.
     */
    private static boolean Filtro_Celular(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where FORNECEDOR_CELULAR=? and FORNECEDOR_ATIVO='S'")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }
    
    /**
     * Exact match on the document column, with the same logging and false on error as the other
     * probes.
     */
    private static boolean Filtro_Documento(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where FORNECEDOR_DOCUMENTO=? and FORNECEDOR_ATIVO='S'")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * Last probe in the chain. If it fails too, Filtro_Fornecedores returns null for non-blank
     * input.
     */
    private static boolean Filtro_RG_IE(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where FORNECEDOR_RG_IE=? and FORNECEDOR_ATIVO='S'")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }
}
