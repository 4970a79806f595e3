/*
 * Builds the SQL text for a supplier lookup in a sales report from one free-text value.
 * Filtro_Fornecedores probes the database through a chain of private checks: ID, name, phone,
 * mobile, document and RG/IE. Each check opens its own connection and runs a parameterised query
 * that only reports whether any row exists. The first check that finds a row decides which query
 * string is returned, and the later checks are not run. Database errors are logged through
 * Class_Save_Erros and count as no match, so control falls through to the next check.
 */
package vendas;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Vendas_Filtro_Fornecedores {

    // Returns the supplier query for the first filter that finds a match; blank info lists every supplier.
    protected static String Filtro_Fornecedores(String info) {
        // Stays null when no check finds a row and the input is not blank, so callers get null for
        // input that matches nothing.
        String retorno = null;
        // The ID probe is tried only for pure digits. A digit string with no such ID, e.g. "123",
        // falls through to the name check, which looks for names containing "123", before phone,
        // mobile and the rest are tried.
        if (info.trim().matches("[0-9]+") && Filtro_ID(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + info + "'";
        } else if (Filtro_Name(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing upper('" + info.replace("'", "''") + "')";
        } else if (Filtro_Fone(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE='" + info.replace("'", "''") + "'";
        } else if (Filtro_Celular(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR='" + info.replace("'", "''") + "'";
        } else if (Filtro_Documento(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO='" + info.replace("'", "''") + "'";
        } else if (Filtro_RG_IE(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE='" + info.replace("'", "''") + "'";
        }
        // This check runs after the chain, so a blank value always ends in the unfiltered query
        // even if a probe above already set retorno. Because trim is called here and above, a null
        // info throws NullPointerException.
        if ((info.trim().isEmpty())) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID";
        }

        return retorno;
    }

    /**
     * Returns true only when a supplier with that ID exists and also joins to a CIDADES row.
     * Because of the inner join, a supplier whose city row is missing is not found, here or in the
     * returned query.
     */
    private static boolean Filtro_ID(String info) {
        try {
            // Drops every non-digit, so " 42" is bound as "42". An empty result skips the query
            // and falls to the final return false.
            info = info.replaceAll("[^0-9]", "");
            if (info.length() > 0) {
                try (Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID=?")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            // The error is logged and swallowed, and execution reaches the return false below.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_FORNECEDORES", e.toString());
        }
        return false;
    }

    /**
     * Binds the uppercased value to containing, so "silva" is sent as "SILVA" and matches any name
     * that holds it in any case.
     */
    private static boolean Filtro_Name(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing ?")) {
                Pstmt.setString(1, info.toUpperCase());
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_FORNECEDORES", e.toString());
        }
        return false;
    }

    /**
     * Exact-equality probe: the stored phone text must match the input character for character,
     * including any spaces or punctuation.
     */
    private static boolean Filtro_Fone(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE=?")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_FORNECEDORES", e.toString());
        }
        return false;
    }

    /**
     * Same pattern as the phone probe, but against the mobile column.
     */
    private static boolean Filtro_Celular(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR=?")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_FORNECEDORES", e.toString());
        }
        return false;
    }

    /**
     * Exact match on the stored document text; no digits are stripped here, unlike the ID probe.
     */
    private static boolean Filtro_Documento(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO=?")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_FORNECEDORES", e.toString());
        }
        return false;
    }

    /**
     * Last check in the chain; if it also returns false, Filtro_Fornecedores returns null for
     * non-blank input.
     */
    private static boolean Filtro_RG_IE(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE=?")) {
                Pstmt.setString(1, info);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_FORNECEDORES", e.toString());
        }
        return false;
    }
}
