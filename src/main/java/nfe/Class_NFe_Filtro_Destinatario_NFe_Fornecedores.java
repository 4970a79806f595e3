/*
 * Turns a free-text search for a recipient supplier into the SQL text of a query over active
 * suppliers joined to their city. Filtro_Fornecedores works out what the text means by probing the
 * database in a fixed order: supplier ID, part of a name, phone, cellular number, document, then
 * RG/IE value. The first probe that finds a row picks the query it returns. Each probe opens its
 * own connection through Class_Conexao.GetConnection and closes it before returning. A probe that
 * hits an SQLException logs it and reports no match, so the search moves on to the next kind.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds only static methods and no fields, so calls share no state.
 */
public class Class_NFe_Filtro_Destinatario_NFe_Fornecedores {

    /**
     * Returns SQL text for the caller to run, or null when the text is not blank and no probe
     * finds an active supplier. info must not be null, since matches is called on it first.
     */
    protected static String Filtro_Fornecedores(String info) {

        String retorno = null;

        // Only all-digit text is tried as an ID. For "12345" with no supplier 12345, no name
        // containing it, but a phone equal to "12345", the phone branch wins.
        if (info.matches("[0-9]+") && Filtro_ID(info)) {

            // Every query, the probes included, inner-joins CIDADES, so a supplier whose city ID
            // has no CIDADES row is never found.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on "
                    + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + info + "' and FORNECEDOR_ATIVO='S'";

        } else if (Filtro_Name(info)) {

            // Single quotes are doubled, so a name such as D'Avila becomes 'D''Avila' inside the
            // literal.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on "
                    + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing upper('" + info.replace("'", "''") + "') and FORNECEDOR_ATIVO='S'";

        } else if (Filtro_Fone(info)) {

            // The phone, cellular and RG/IE queries return a fifth column holding the matched
            // field, so code reading the results must not assume four columns.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES inner join CIDADES on "
                    + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE='" + info + "' and FORNECEDOR_ATIVO='S'";

        } else if (Filtro_Celular(info)) {

            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES inner join CIDADES on "
                    + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR='" + info + "' and FORNECEDOR_ATIVO='S'";

        } else if (Filtro_Documento(info)) {

            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on "
                    + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO='" + info + "' and FORNECEDOR_ATIVO='S'";

        } else if (Filtro_RG_IE(info)) {

            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES inner join CIDADES on "
                    + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE='" + info + "' and FORNECEDOR_ATIVO='S'";

        }
        // Blank text replaces whatever query was chosen above with one listing every active
        // supplier. Because this check comes last, the probes still run for blank text.
        if (info.trim().isEmpty()) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on "
                    + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ATIVO='S'";
        }

        return retorno;
    }

    /**
     * Reports whether an active supplier with this ID exists.
     */
    private static boolean Filtro_ID(String info) {

        try {
            // Strips non-digits. When called from Filtro_Fornecedores the text is already all
            // digits, so nothing changes there.
            info = info.replaceAll("[^0-9]", "");
            // Text left empty skips the query and returns false.
            if (info.length() > 0) {
                try (Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES "
                                + "inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_ID='" + info + "' and FORNECEDOR_ATIVO='S'"); ResultSet rs = Pstmt.executeQuery()) {
                    // Only whether a first row exists matters; its columns are never read.
                    return rs.next();
                }
            }
            return false;
        } catch (SQLException e) {
            // Returning false after logging makes a database failure look like "not an ID", so the
            // caller goes on to the name probe.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_NFE_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * Binds the text as a parameter, so unlike the returned name query no quote doubling is done
     * here.
     */
    private static boolean Filtro_Name(String info) {

        // CONTAINING is case-insensitive
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt
                = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on "
                        + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where upper(FORNECEDOR_NOME) containing ? and FORNECEDOR_ATIVO='S'")) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_NFE_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * Equality probe on the stored phone, so any formatting in the text must match the stored
     * value.
     */
    private static boolean Filtro_Fone(String info) {

        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt
                = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES inner join CIDADES on "
                        + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE=? and FORNECEDOR_ATIVO='S'")) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_NFE_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * Same check against the cellular column, reached only when the name and phone probes found
     * nothing.
     */
    private static boolean Filtro_Celular(String info) {

        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt
                = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES inner join CIDADES on "
                        + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_CELULAR=? and FORNECEDOR_ATIVO='S'")) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_NFE_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * Equality probe on the document column, tried after both phone fields.
     */
    private static boolean Filtro_Documento(String info) {

        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt
                = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on "
                        + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_DOCUMENTO=? and FORNECEDOR_ATIVO='S'")) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_NFE_FORNECEDORES", e.toString());
            return false;
        }
    }

    /**
     * The last probe. If it also finds nothing and the text is not blank, Filtro_Fornecedores
     * returns null.
     */
    private static boolean Filtro_RG_IE(String info) {

        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt
                = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES inner join CIDADES on "
                        + "FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE=? and FORNECEDOR_ATIVO='S'")) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_FILTRO_DESTINATARIO_NFE_FORNECEDORES", e.toString());
            return false;
        }
    }

}
