/*
 * Chooses which supplier query a receivables report should run, based on one free-text search.
 * Filtro_Fornecedores tries a chain of private probes in a fixed order: ID, name, phone, mobile,
 * document, RG_IE. Each probe opens its own connection and runs a query matching the one it
 * guards, then reports whether any active supplier row came back. The first probe that finds a row
 * decides the returned SQL string, so one lookup can cost up to six database round trips. A probe
 * that hits an SQLException logs it and counts as no match, and no state is kept between calls.
 */
package contas_receber;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds only static helpers and no fields; code in the same package reaches it through the
 * protected entry point.
 */
public class Class_Relatorio_Contas_Receber_Filtro_Fornecedores {
    
    // Monta a consulta de fornecedores pelo primeiro filtro que encontra registros; texto vazio lista todos os ativos
    protected static String Filtro_Fornecedores(String info) {
        // Stays null when the text is not blank and no probe finds a row, so callers must be ready
        // for a null query.
        String retorno = null;
        
        // info must not be null, since trim() here would throw. The digit test keeps Filtro_ID to
        // numeric text only, and a number that is not an active ID still falls through. For
        // example, "5551234" with no supplier of that ID and no name containing it, but a matching
        // FORNECEDOR_TELEFONE, ends at the phone query.
        if (info.trim().matches("[0-9]+") && Filtro_ID(info)) {
            // Taken only for text of digits alone, so the probe and this query read the same ID.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_ID='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'";
        } else {
            // The name match is a case-insensitive substring test (upper on both sides with
            // containing), so it wins whenever any active name contains the text, before any
            // exact-value probe is tried.
            if (Filtro_Name(info)) {
                retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                        + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where upper(FORNECEDOR_NOME) containing upper('" + info.replace("'", "''") + "') "
                        + "and FORNECEDOR_ATIVO='S'";
            } else {
                // The phone and mobile queries add the matched column as a fifth result column, so
                // the shape of the returned query depends on which probe won.
                if (Filtro_Fone(info)) {
                    retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE "
                            + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where FORNECEDOR_TELEFONE='" + info.replace("'", "''") + "' "
                            + "and FORNECEDOR_ATIVO='S'";
                } else {
                    if (Filtro_Celular(info)) {
                        retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR "
                                + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                                + "where FORNECEDOR_CELULAR='" + info.replace("'", "''") + "' "
                                + "and FORNECEDOR_ATIVO='S'";
                    } else {
                        // Document and RG_IE must equal the stored text exactly, punctuation
                        // included, because the input is used as typed apart from doubled quotes.
                        if (Filtro_Documento(info)) {
                            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                                    + "where FORNECEDOR_DOCUMENTO='" + info.replace("'", "''") + "' "
                                    + "and FORNECEDOR_ATIVO='S'";
                        } else {
                            if (Filtro_RG_IE(info)) {
                                retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE "
                                        + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                                        + "where FORNECEDOR_RG_IE='" + info.replace("'", "''") + "' "
                                        + "and FORNECEDOR_ATIVO='S'";
                            }
                        }
                    }
                }
            }
        }
        
        // This check runs after the chain, so blank input still triggers the probes, and whatever
        // they chose is replaced by the list of all active suppliers.
        if (info.trim().isEmpty()) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                        + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                        + "where FORNECEDOR_ATIVO='S'";
        }
        
        return retorno;
    }
    
    /**
     * Reports whether an active supplier with this ID exists. An SQLException is logged and read
     * as false, so the caller moves on to the name probe.
     */
    private static boolean Filtro_ID(String info) {
        try {
            // Strips every non-digit, so " 42 " becomes "42" before it goes into the literal.
            info = info.replaceAll("[^0-9]", "");
            
            // Text with no digits returns false without opening a connection.
            if (info.length() > 0) {
                try (Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, "
                                + "FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                                + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                                + "where FORNECEDOR_ID='" + info + "' "
                                + "and FORNECEDOR_ATIVO='S'");
                        ResultSet rs = Pstmt.executeQuery()) {
                    // One row is enough, and the cursor is not read further. Try-with-resources
                    // then closes the result set, statement and connection in reverse order.
                    return rs.next();
                }
            } else {
                return false;
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONTAS_RECEBER_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }
    
    /**
     * Uses the same probe pattern with no digit filtering. Single quotes are doubled so that text
     * such as d'agua stays inside the SQL literal.
     */
    private static boolean Filtro_Name(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, "
                            + "FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where upper(FORNECEDOR_NOME) containing upper('" + info.replace("'", "''") + "') "
                            + "and FORNECEDOR_ATIVO='S'");
                        ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONTAS_RECEBER_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }
    
    /**
     * Exact match on FORNECEDOR_TELEFONE, compared as typed, so a formatted and an unformatted
     * number are different values.
     */
    private static boolean Filtro_Fone(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, "
                            + "FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE "
                            + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where FORNECEDOR_TELEFONE='" + info.replace("'", "''") + "' "
                            + "and FORNECEDOR_ATIVO='S'");
                        ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONTAS_RECEBER_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }
    
    /**
     * Same as Filtro_Fone but for FORNECEDOR_CELULAR; it is reached only when the name and phone
     * probes both found nothing.
     */
    private static boolean Filtro_Celular(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, "
                            + "FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where FORNECEDOR_CELULAR='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'");
                        ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONTAS_RECEBER_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }
    
    /**
     * Exact match on FORNECEDOR_DOCUMENTO, tried after both phone probes.
     */
    private static boolean Filtro_Documento(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                            + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where FORNECEDOR_DOCUMENTO='" + info.replace("'", "''") + "' "
                            + "and FORNECEDOR_ATIVO='S'");
                        ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONTAS_RECEBER_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }
    
    /**
     * Last probe in the chain; if it returns false, the caller's result stays null unless the
     * input is blank.
     */
    private static boolean Filtro_RG_IE(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, "
                            + "FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES "
                            + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                            + "where FORNECEDOR_RG_IE='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'");
                        ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONTAS_RECEBER_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }
}
