/*
 * Turns one search text into a SQL select over active suppliers joined to their city, choosing the
 * query by which lookup first finds a row. Filtro_Fornecedores tries, in order, a digits-only ID,
 * a name substring, phone, cellular, document and RG_IE. Each Filtro_ helper runs its own probe
 * query on a fresh connection from Class_Conexao and reports only whether at least one row came
 * back. A SQLException in a probe is recorded through Class_Save_Erros and counts as no match, so
 * the search falls through to the next kind. Only the query text is returned; it is not run here.
 */
package compras;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Compras_Filtro_Fornecedores {

    /**
     * Returns the first query whose probe matched, or null if none did. Blank input instead
     * returns the query for all active suppliers. info must not be null, since replace is called
     * on it first. Up to six probe queries run per call. Example: "Silva" fails the digit test,
     * then Filtro_Name finds an active name containing SILVA, so the name query is returned.
     */
    protected static String Filtro_Fornecedores(String info) {
        String retorno;
        // aspas duplicadas para uso seguro dentro do literal SQL
        String valor = info.replace("'", "''");
        // Taken only for text of digits alone, so "12a" is not read as ID 12 and this query
        // finds the row the check found.
        if (info.trim().matches("[0-9]+") && Filtro_ID(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES"
                    + " inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                    + " where FORNECEDOR_ID='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Name(info)) {
            // upper on both sides makes the substring test ignore case, so "silva" and "SILVA"
            // select the same suppliers.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES"
                    + " inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                    + " where upper(FORNECEDOR_NOME) containing upper('" + valor + "') and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Fone(info)) {
            // The phone, cellular and RG_IE queries return a fifth column holding the matched
            // value. Callers therefore see five columns for these and four for the ID, name,
            // document and blank-input queries.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES"
                    + " inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                    + " where FORNECEDOR_TELEFONE='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Celular(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES"
                    + " inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                    + " where FORNECEDOR_CELULAR='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Documento(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES"
                    + " inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                    + " where FORNECEDOR_DOCUMENTO='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_RG_IE(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES"
                    + " inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                    + " where FORNECEDOR_RG_IE='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else {
            retorno = null;
        }

        // Checked after the chain, so blank or whitespace-only input always returns every active
        // supplier, whatever the probes found. The probes for such input still run first.
        if (info.trim().isEmpty()) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES"
                    + " inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                    + " where FORNECEDOR_ATIVO='S'";
        }
        return retorno;
    }

    /**
     * Keeps only the digits of info and reports whether an active supplier has that ID. With no
     * digits left it returns false without touching the database. Example: "12-3" becomes "123"
     * before the lookup.
     */
    private static boolean Filtro_ID(String info) {
        try {
            info = info.replaceAll("[^0-9]", "");
            if (info.length() > 0) {
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on"
                            + " FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                            + " where FORNECEDOR_ID='" + info + "' and FORNECEDOR_ATIVO='S'")) {
                        // rs.next() is true when at least one row exists, and the rows themselves
                        // are not read. Try-with-resources closes the result set, statement and
                        // connection before the value is returned.
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            //Navegador de resultados
                            return rs.next();
                        }
                    }
                }
            } else {
                return false;
            }
        } catch (SQLException e) {
            // The failure is recorded and treated as not found, so Filtro_Fornecedores moves on to
            // the next kind of lookup.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_COMPRAS_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * Probes for an active supplier whose name contains info. Quotes are doubled as in
     * Filtro_Fornecedores, so ab'c becomes ab''c inside the literal.
     */
    private static boolean Filtro_Name(String info) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on"
                    + " FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where"
                    + " upper(FORNECEDOR_NOME) containing upper('" + info.replace("'", "''") + "') and FORNECEDOR_ATIVO='S'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    //Navegador de resultados
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_COMPRAS_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * Whole-value match on FORNECEDOR_TELEFONE, so a number typed with different spacing or
     * punctuation than the stored one is not found.
     */
    private static boolean Filtro_Fone(String info) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES"
                    + " inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                    + " where FORNECEDOR_TELEFONE='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    //Navegador de resultados
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_COMPRAS_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * Same exact match as Filtro_Fone but against FORNECEDOR_CELULAR. It runs only after the phone
     * probe found nothing.
     */
    private static boolean Filtro_Celular(String info) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES"
                    + " inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                    + " where FORNECEDOR_CELULAR='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    //Navegador de resultados
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_COMPRAS_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * Exact match on FORNECEDOR_DOCUMENTO. It is tried before RG_IE, so a text matching both is
     * searched as a document.
     */
    private static boolean Filtro_Documento(String info) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES"
                    + " inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                    + " where FORNECEDOR_DOCUMENTO='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    //Navegador de resultados
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_COMPRAS_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * Last probe in the chain. If it also finds nothing, Filtro_Fornecedores returns null unless
     * info is blank.
     */
    private static boolean Filtro_RG_IE(String info) {
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES"
                    + " inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID"
                    + " where FORNECEDOR_RG_IE='" + info.replace("'", "''") + "' and FORNECEDOR_ATIVO='S'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    //Navegador de resultados
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_COMPRAS_FILTRO_FORNECEDORES", e.toString());
            return false;
        }
    }
}
