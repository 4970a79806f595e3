/*
 * Builds the SQL text for a search over active clients by trying, in a fixed order, whether the
 * input matches a client ID, a name substring, a phone, a mobile number, a document or an RG_IE.
 * Each private probe opens its own connection, runs a parameterized existence query and returns
 * whether any row came back. Filtro_Clientes returns the query text for the first probe that says
 * yes, or null when none match. A database error inside a probe is logged and counts as no match,
 * so the search moves on to the next probe.
 */
package hoteis;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Hoteis_Clientes {
    
    // Picks the client query for the first filter that finds a match; empty input lists all active clients
    protected static String Filtro_Clientes(String info) {
        // Stays null when no probe matches and the input is not blank, so callers receive null in
        // that case.
        String retorno = null;
        // Doubles single quotes so text pasted into a quoted SQL literal stays inside it, e.g.
        // O'Neil becomes O''Neil; the ID branch skips this.
        String info_sql = info.replace("'", "''");

        // The order decides ties: an all-digit input that is an existing ID wins over a phone or
        // document with the same digits. Each check is a separate database round trip, and later
        // checks run only when earlier ones fail.
        if (Filtro_ID(info)) {
            // Using the raw input is possible here only because Filtro_ID returns true just for
            // strings made entirely of digits, so no quote can appear.
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + info + "' and CLIENTE_ATIVO='S'";

        } else if (Filtro_Name(info)) {
            // Case-insensitive substring match, so a partial name such as "silv" finds every
            // active client whose name contains it.
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) containing upper('" + info_sql + "') and CLIENTE_ATIVO='S'";

        } else if (Filtro_Fone(info)) {
            // The phone and mobile queries add a fifth column to the four that the ID, name and
            // document queries select, so consumers must not assume a fixed column count.
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE='" + info_sql + "' and CLIENTE_ATIVO='S'";

        } else if (Filtro_Celular(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR='" + info_sql + "' and CLIENTE_ATIVO='S'";

        } else if (Filtro_Documento(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO='" + info_sql + "' and CLIENTE_ATIVO='S'";

        } else if (Filtro_RG_IE(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE='" + info_sql + "' and CLIENTE_ATIVO='S'";

        }

        // Runs after the chain and overrides whatever it chose, so whitespace-only input always
        // lists every active client even if a probe matched.
        if (info.trim().isEmpty()) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ATIVO='S'";

        }
        // A null info never gets here, because the replace call on it throws first.
        return retorno;
    }
    
    private static boolean Filtro_ID(String info) {
        try {
            // Any non-digit input such as "12a" becomes "", which sends it to the else branch
            // without touching the database; "" itself fails the regex because + needs at least
            // one digit.
            info = info.matches("[0-9]+") ? info : "";
            if (info.length() > 0) {

                // Try-with-resources closes the connection, statement and result set before
                // returning, including on the early return inside.
                try (Connection conn = Class_Conexao.GetConnection()) {
                    String SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=? and CLIENTE_ATIVO='S'";

                    try (PreparedStatement Pstmt = conn.prepareStatement(SQL)) {
                        Pstmt.setString(1, info);
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            // Only the existence of a first row matters; the columns are never
                            // read.
                            return rs.next();
                        }
                    }

                }
            } else {
                return false;
            }

        } catch (SQLException e) {
            // The SQLException is swallowed after logging and falls through to return false, so a
            // connection failure looks the same as no match.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES", e.toString());
        }

        return false;
    }

    private static boolean Filtro_Name(String info) {
        try {

            try (Connection conn = Class_Conexao.GetConnection()) {
                // The name is bound as a parameter here, so no quote escaping is needed, unlike
                // the query text built by Filtro_Clientes.
                String SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) containing upper(?) and CLIENTE_ATIVO='S'";

                try (PreparedStatement Pstmt = conn.prepareStatement(SQL)) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }

            }

        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES", e.toString());
        }

        return false;

    }

    private static boolean Filtro_Fone(String info) {
        try {

            try (Connection conn = Class_Conexao.GetConnection()) {
                // Exact equality, so the input must match the stored phone text character for
                // character, including any formatting.
                String SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE=? and CLIENTE_ATIVO='S'";

                try (PreparedStatement Pstmt = conn.prepareStatement(SQL)) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }

            }

        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES", e.toString());
        }

        return false;

    }

    private static boolean Filtro_Celular(String info) {
        try {

            try (Connection conn = Class_Conexao.GetConnection()) {
                // Same exact-match rule as the phone probe, applied to the mobile column.
                String SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR=? and CLIENTE_ATIVO='S'";

                try (PreparedStatement Pstmt = conn.prepareStatement(SQL)) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }

            }

        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES", e.toString());
        }

        return false;

    }

    private static boolean Filtro_Documento(String info) {
        try {

            try (Connection conn = Class_Conexao.GetConnection()) {
                // Exact match on the stored document text; a value typed with different
                // punctuation will not match.
                String SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO=? and CLIENTE_ATIVO='S'";

                try (PreparedStatement Pstmt = conn.prepareStatement(SQL)) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }

            }

        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES", e.toString());
        }

        return false;

    }

    private static boolean Filtro_RG_IE(String info) {
        try {

            try (Connection conn = Class_Conexao.GetConnection()) {
                // Last probe in the chain; it is reached only when every earlier probe returned
                // false.
                String SQL = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE=? and CLIENTE_ATIVO='S'";

                try (PreparedStatement Pstmt = conn.prepareStatement(SQL)) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }

            }

        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_NFE_FILTRO_CLIENTES", e.toString());
        }

        return false;

    }
 
    
    
}
