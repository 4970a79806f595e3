/*
 * Picks which supplier query a report filter should use, based on one free-text entry.
 * Filtro_Fornecedores passes the text to a chain of private probes. Each probe opens its own
 * connection from Class_Conexao and runs a select on FORNECEDORES joined with CIDADES to see
 * whether any row matches on one field. The first probe that finds a row decides the returned SQL
 * string, whose where clause is built from the same text with its quotes doubled by Escapar. Probe
 * failures are logged through Class_Save_Erros and count as no match.
 */
package estoque.materia_prima;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Produtos_MP_Filtro_Fornecedores {
    /**
     * Returns SQL text, not results, and the caller runs it. Probes go in the order ID, name,
     * phone, cell, document, RG/IE, and the else-if chain stops at the first hit. So "12", when it
     * is both an existing ID and part of a name, yields the ID query. Every probe that misses
     * costs a database round trip, so up to six queries can run before this returns.
     */
    protected static String Filtro_Fornecedores(String info) {
        // Stays null when every probe misses, so non-blank text matching no supplier gives the
        // caller null.
        String retorno = null;
        if (Filtro_ID(info)) //id
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + Escapar(info) + "'";

        else if (Filtro_Name(info)) //nome
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing upper('" + Escapar(info) + "')";

        else if (Filtro_Fone(info)) //fone
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE='" + Escapar(info) + "'";

        else if (Filtro_Celular(info)) //celular
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR='" + Escapar(info) + "'";

        else if (Filtro_Documento(info)) //documento
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO='" + Escapar(info) + "'";

        else if (Filtro_RG_IE(info)) //r.g ou i.e
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE='" + Escapar(info) + "'";

        // Checked after the chain, so blank or whitespace-only text always ends with the
        // unfiltered query, whatever a probe returned. Because of the inner join with CIDADES,
        // even this full listing leaves out suppliers whose FORNECEDOR_CIDADE has no CIDADES row.
        if (info.trim().isEmpty())
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES " +
                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID";

        // Null here means non-blank text that matched no supplier on any of the six fields.
        return retorno;
    }

    // duplica as aspas simples para que o valor nao encerre o literal SQL
    private static String Escapar(String valor) {
        // For O'Brien this yields O''Brien, which the database reads as the single value O'Brien
        // inside the quoted literal.
        return valor.replace("'", "''");
    }

    /**
     * Tells whether some supplier has this ID. Text with any non-digit character is not read as an ID.
     */
    private static boolean Filtro_ID(String info) {
        try {
            // Only text made entirely of digits is probed, so "12a" is not read as ID 12 and the
            // probe uses the same text as the query returned by Filtro_Fornecedores.
            String digitos = info.replaceAll("[^0-9]", "");
            // Text with no digits, or with any non-digit, skips the query, so names never reach the ID probe.
            if (digitos.length() > 0 && digitos.equals(info)) {
                try (Connection conn = Class_Conexao.GetConnection()) {
                    // info goes in without Escapar here because the check above admits only
                    // digits, so it cannot contain a quote.
                    try (PreparedStatement pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES " +
                                    "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + info + "'")) {
                        try (ResultSet rs = pstmt.executeQuery()) {
                            // Only existence matters: the result is true if a first row is
                            // present. Try-with-resources then closes the result set, statement
                            // and connection.
                            return rs.next();
                        }
                    }
                }
            } else
                return false;
        } catch (SQLException exc) {
            // A database error is logged and treated as no match, so Filtro_Fornecedores falls
            // through to the next probe instead of failing.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_FILTRO_FORNECEDORES", exc.toString());
            return false;
        }
    }

    /**
     * Case-insensitive substring test: both sides go through upper(), so "silva" matches a stored
     * "Jose Silva". Unlike the ID probe, it runs for any text, including digits that were not an
     * existing ID.
     */
    private static boolean Filtro_Name(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES " +
                                "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing upper('" + Escapar(info) + "')")) {
                    try (ResultSet rs = pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException exc) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_FILTRO_FORNECEDORES", exc.toString());
            return false;
        }
    }

    /**
     * Exact equality with FORNECEDOR_TELEFONE, so the text must match the stored form character
     * for character; "(11) 1234-5678" and "1112345678" are different values.
     */
    private static boolean Filtro_Fone(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES " +
                        "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE='" + Escapar(info) + "'")) {
                    try (ResultSet rs = pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException exc) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_FILTRO_FORNECEDORES", exc.toString());
            return false;
        }
    }

    /**
     * Same exact-match test as Filtro_Fone, against FORNECEDOR_CELULAR; the query
     * Filtro_Fornecedores returns for this case also selects that column.
     */
    private static boolean Filtro_Celular(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES " +
                        "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR='" + Escapar(info) + "'")) {
                    try (ResultSet rs = pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException exc) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_FILTRO_FORNECEDORES", exc.toString());
            return false;
        }
    }

    /**
     * Exact match on FORNECEDOR_DOCUMENTO. It is tried after both phone probes, so a value stored
     * both as a phone and as a document picks the phone query.
     */
    private static boolean Filtro_Documento(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES " +
                                "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO='" + Escapar(info) + "'")) {
                    try (ResultSet rs = pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException exc) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_FILTRO_FORNECEDORES", exc.toString());
            return false;
        }
    }

    /**
     * Last probe in the chain, an exact match on FORNECEDOR_RG_IE; a miss here leaves
     * Filtro_Fornecedores returning null for non-blank text.
     */
    private static boolean Filtro_RG_IE(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES " +
                                "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE='" + Escapar(info) + "'")) {
                    try (ResultSet rs = pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException exc) {
            // Same error path as the other probes, logged under RELATORIOS with this class's name,
            // so the log does not tell which probe failed.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_MP_FILTRO_FORNECEDORES", exc.toString());
            return false;
        }
    }
}
