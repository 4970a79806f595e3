/*
 * Builds the SQL select for a free-text carrier search over TRANSPORTADORAS joined with CIDADES.
 * Filtro_Transportadoras probes the database with a chain of private checks in a fixed order: ID,
 * name, phone, cellular, document, then RG_IE. It returns the query text of the first check that
 * finds at least one row. Each check opens its own connection, runs the same where clause it
 * stands for, and reports only whether a row came back; SQL errors are logged and read as no
 * match. The caller gets text, not rows, and must run the query itself.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_NFe_Filtro_Transportadora {

    /**
     * Returns the select for the search text, or null when no check matches and the text is not
     * blank. The first check that finds rows wins, so text matching both a name fragment and a
     * phone resolves to the name query.
     */
    protected static String Filtro_Transportadoras(String info) {

        String retorno = null;

        // Double single quotes so the value cannot leave the SQL string literals below
        info = info.replace("'", "''");

        // matches is tested first, so Filtro_ID runs only for all-digit text. For example, 123
        // with no carrier of that ID falls through and is tried next as a name fragment, then as a
        // phone, and so on.
        if (info.matches("[0-9]+") && Filtro_ID(info)) {

            // The ID branch is taken only when the text is all digits, so this query compares the
            // same value that Filtro_ID tested.
            retorno = "select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO "
                    + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                    + "where TRANSPORTADORA_ID='" + info + "'";

        } else if (Filtro_Name(info)) {

            // Name search is a case-insensitive substring match, so it is the broadest check and
            // shadows the exact-match checks below whenever the text occurs inside any name.
            retorno = "select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO "
                    + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                    + "where upper(TRANSPORTADORA_NOME) containing upper('" + info + "')";

        } else if (Filtro_Fone(info)) {

            // This query, like the cellular and RG_IE ones, selects a fifth column, so the column
            // count of the returned query depends on which branch was taken.
            retorno = "select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO, TRANSPORTADORA_TELEFONE "
                    + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                    + "where TRANSPORTADORA_TELEFONE='" + info + "'";

        } else if (Filtro_Celular(info)) {

            retorno = "select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO, TRANSPORTADORA_CELULAR "
                    + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                    + "where TRANSPORTADORA_CELULAR='" + info + "'";

        } else if (Filtro_Documento(info)) {

            retorno = "select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO "
                    + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                    + "where TRANSPORTADORA_DOCUMENTO='" + info + "'";

        } else if (Filtro_RG_IE(info)) {

            retorno = "select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO, TRANSPORTADORA_RG_IE "
                    + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                    + "where TRANSPORTADORA_RG_IE='" + info + "'";

        }

        // Blank or whitespace-only text replaces whatever branch was chosen with the unfiltered
        // list of all carriers. The probes above still run first, each costing a database round
        // trip.
        if (info.trim().isEmpty()) {

            retorno = "select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO "
                    + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID";

        }

        // null here means nothing matched and the text was not blank, so callers must check for it
        // before executing.
        return retorno;

    }

    private static boolean Filtro_ID(String info) {

        try {
            // Non-digits are removed, and if nothing is left, no query runs and the answer is
            // false.
            info = info.replaceAll("[^0-9]", "");
            if (info.length() > 0) {
                try (Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO "
                                + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                                + "where TRANSPORTADORA_ID='" + info + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // rs.next() is true when at least one row exists; the rows themselves are
                        // discarded, and the caller rebuilds the same query.
                        return rs.next();
                    }
                }
            }
            return false;
        } catch (SQLException e) {
            // Failures are logged under the module and class tags and turned into false, so a
            // database error makes the caller move on to the next check instead of stopping.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_TRANSPORTADORA", e.toString());
            return false;
        }

    }

    /**
     * True if any carrier name contains the text, ignoring case. The text arrives already
     * quote-escaped from Filtro_Transportadoras, which is the only caller shown.
     */
    private static boolean Filtro_Name(String info) {

        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO "
                            + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                            + "where upper(TRANSPORTADORA_NOME) containing upper('" + info + "')")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_TRANSPORTADORA", e.toString());
            return false;
        }

    }

    /**
     * Exact equality on the stored phone value, so the text must carry the same punctuation and
     * spacing as the column to match.
     */
    private static boolean Filtro_Fone(String info) {

        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO, TRANSPORTADORA_TELEFONE "
                            + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                            + "where TRANSPORTADORA_TELEFONE='" + info + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_TRANSPORTADORA", e.toString());
            return false;
        }

    }

    /**
     * Same exact-equality probe as Filtro_Fone, against the cellular column; it is reached only
     * when the name and phone checks found nothing.
     */
    private static boolean Filtro_Celular(String info) {

        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO, TRANSPORTADORA_CELULAR "
                            + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                            + "where TRANSPORTADORA_CELULAR='" + info + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_TRANSPORTADORA", e.toString());
            return false;
        }

    }

    /**
     * Exact equality on the document column, comparing the text as given, with no digits-only
     * normalisation like Filtro_ID applies.
     */
    private static boolean Filtro_Documento(String info) {

        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO "
                            + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                            + "where TRANSPORTADORA_DOCUMENTO='" + info + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_TRANSPORTADORA", e.toString());
            return false;
        }

    }

    /**
     * Last probe in the chain; if it also finds nothing, the caller returns null unless the text
     * is blank.
     */
    private static boolean Filtro_RG_IE(String info) {

        try {
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select TRANSPORTADORA_ID, TRANSPORTADORA_NOME, TRANSPORTADORA_DOCUMENTO, TRANSPORTADORA_TIPO, TRANSPORTADORA_RG_IE "
                            + "from TRANSPORTADORAS inner join CIDADES on TRANSPORTADORAS.TRANSPORTADORA_CIDADE = CIDADES.CIDADE_ID "
                            + "where TRANSPORTADORA_RG_IE='" + info + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    return rs.next();
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_TRANSPORTADORA", e.toString());
            return false;
        }

    }

}
