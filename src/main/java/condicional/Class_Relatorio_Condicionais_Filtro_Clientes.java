/*
 * Builds the SQL text that lists active clients matching a search string typed by the user. The
 * string is tested against the client table in this order: as an id (digits only), a name
 * fragment, a telephone, a mobile number, a document and an RG_IE value. The first test that finds
 * at least one active row picks the matching select. Each test opens its own connection and runs
 * the same query it would return, so one lookup can cost up to six database round trips. A blank
 * string yields the unfiltered list of active clients.
 */
package condicional;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Condicionais_Filtro_Clientes {

    /**
     * Returns null when no test matches and the string is not blank; a null info throws on the
     * replace below. Example: with an active client 123, input "123" returns the id query. With no
     * such client it goes on to the name search, where any name containing "123" wins before the
     * phone tests.
     */
    protected static String Filtro_Clientes(String info) {
        String retorno = null;

        // Escape single quotes, since the value is embedded in SQL literals
        info = info.replace("'", "''");

        // The id probe runs only for all-digit input, so "Ana" goes straight to the name search.
        // The name search matches substrings, so it is tried before the exact-match phone, mobile,
        // document and RG_IE checks.
        if (info.trim().matches("[0-9]+") && Filtro_ID(info)) {
            // Every select here uses an inner join on CIDADES, so a client whose city id has no
            // row there is never found.
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_ID='" + info + "' and CLIENTE_ATIVO='S'";
        } else if (Filtro_Name(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where upper(CLIENTE_NOME) containing upper('" + info + "') and CLIENTE_ATIVO='S'";
        } else if (Filtro_Fone(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_TELEFONE='" + info + "' and CLIENTE_ATIVO='S'";
        } else if (Filtro_Celular(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_CELULAR='" + info + "' and CLIENTE_ATIVO='S'";
        } else if (Filtro_Documento(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_DOCUMENTO='" + info + "' and CLIENTE_ATIVO='S'";
        } else if (Filtro_RG_IE(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_RG_IE='" + info + "' and CLIENTE_ATIVO='S'";
        }
        // This check comes after the chain, so blank input always ends with the full active list
        // whatever the probes returned. The probes still run for it first.
        if (info.trim().isEmpty()) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_ATIVO='S'";
        }
        return retorno;
    }

    /**
     * Probes by id; it is reached only when the trimmed input is all digits.
     */
    private static boolean Filtro_ID(String info) {
        boolean retorno = false;
        try {
            // Drops anything that is not a digit, so " 42 " is probed as "42".
            info = info.replaceAll("[^0-9]", "");
            // If nothing is left there is no id to look up, so it returns false without opening a
            // connection.
            if (info.length() <= 0) {
                return false;
            }
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, "
                        + "CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_ID='" + info + "' and CLIENTE_ATIVO='S'" )) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // True when at least one active client row came back; the row itself is not
                    // read.
                    retorno = rs.next();
                }
            }
        } catch (SQLException e) {
            // A database error is logged and leaves retorno false, so the caller treats it as no
            // match and moves on to the next filter.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONDICIONAIS_FILTRO_CLIENTES", e.toString());
        }
        return retorno;
    }
    /**
     * Case-insensitive substring test on the name, with upper applied to both sides. Its SQL is
     * the same text as the name query that Filtro_Clientes returns.
     */
    private static boolean Filtro_Name(String info) {
        boolean retorno = false;
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, "
                        + "CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where upper(CLIENTE_NOME) containing upper('" + info + "') and CLIENTE_ATIVO='S'" )) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    retorno = rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONDICIONAIS_FILTRO_CLIENTES", e.toString());
        }
        return retorno;
    }
    /**
     * Exact match on the telephone column. The input is compared as given, with no stripping of
     * spaces or punctuation.
     */
    private static boolean Filtro_Fone(String info) {
        boolean retorno = false;
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, "
                        + "CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_TELEFONE='" + info + "' and CLIENTE_ATIVO='S'" )) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    retorno = rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONDICIONAIS_FILTRO_CLIENTES", e.toString());
        }
        return retorno;
    }
    /**
     * Same exact-match probe, run against the mobile column, and reached only when the id, name
     * and telephone probes found nothing.
     */
    private static boolean Filtro_Celular(String info) {
        boolean retorno = false;
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, "
                        + "CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_CELULAR='" + info + "' and CLIENTE_ATIVO='S'" )) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    retorno = rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONDICIONAIS_FILTRO_CLIENTES", e.toString());
        }
        return retorno;
    }
    /**
     * Exact match on the document column, reached only when the id, name and both phone probes
     * found nothing.
     */
    private static boolean Filtro_Documento(String info) {
        boolean retorno = false;
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, "
                        + "CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_DOCUMENTO='" + info + "' and CLIENTE_ATIVO='S'" )) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    retorno = rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONDICIONAIS_FILTRO_CLIENTES", e.toString());
        }
        return retorno;
    }
    /**
     * Last probe, run against the RG_IE column. If it also finds nothing, Filtro_Clientes returns
     * null for non-blank input.
     */
    private static boolean Filtro_RG_IE(String info) {
        boolean retorno = false;
        try {
            try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, "
                        + "CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_RG_IE='" + info + "' and CLIENTE_ATIVO='S'" )) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    retorno = rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_CONDICIONAIS_FILTRO_CLIENTES", e.toString());
        }
        return retorno;
    }

}
