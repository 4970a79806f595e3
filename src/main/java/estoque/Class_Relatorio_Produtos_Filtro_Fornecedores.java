/*
 * Builds the SQL text for a supplier report from one free-text search value by checking which
 * supplier field that value matches in the database. Filtro_Fornecedores calls the private probes
 * in a fixed order: ID, name, phone, mobile, document, then RG/IE. The first probe whose query
 * returns a row picks the SELECT text that is returned. Each probe opens and closes its own
 * connection. A SQLException inside a probe is logged through Class_Save_Erros and counts as no
 * match, so the next probe still runs.
 */
package estoque;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Produtos_Filtro_Fornecedores {
    
    
    /**
     * ***************************************************************************
     * Efetua o tratamento do filtro
     * ***************************************************************************
     */
    protected static String Filtro_Fornecedores(String info) {

        // Stays null when no probe matches and the input is not blank, so callers can receive
        // null.
        String retorno;

        // Aspas simples duplicadas para uso seguro dentro do literal SQL
        String info_sql = info.replace("'", "''");

        // The else-if chain stops at the first hit, so later probes are never called. For example,
        // "123" that exists as FORNECEDOR_ID returns the ID query even if some supplier's phone is
        // also "123".
        if (Filtro_ID(info)) {

            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_ID='" + info_sql + "'";

        } else if (Filtro_Name(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where upper(FORNECEDOR_NOME) containing upper('" + info_sql + "')";

        } else if (Filtro_Fone(info)) {
            // The phone, mobile and RG/IE queries add the matched column to the select list, so
            // their results have five columns instead of four.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_TELEFONE='" + info_sql + "'";

        } else if (Filtro_Celular(info)) {

            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_CELULAR='" + info_sql + "'";


        } else if (Filtro_Documento(info)) {

            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_DOCUMENTO='" + info_sql + "'";

        } else if (Filtro_RG_IE(info)) {

            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_RG_IE='" + info_sql + "'";


        } else {
            retorno = null;
        }

        // This check runs after the probe chain and replaces whatever the chain chose. For "   ",
        // the name, phone, mobile, document and RG/IE probes still query the database before this
        // branch lists all suppliers.
        if (info.trim().isEmpty()) {

            // Retorna todos os fornecedores
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID";
        }

        return retorno;
    }

    /**
     * Returns true only when the trimmed input is made entirely of digits and that ID exists. " 42
     * " becomes "42" and equals the trimmed original "42", so it passes. "4a2" becomes "42", which
     * differs from "4a2", so it fails without a query.
     */
    private static boolean Filtro_ID(String info) {

        String original = info.trim();
        info = info.replaceAll("[^0-9]", "");

        // A value with no digits leaves an empty string, so this returns false without touching
        // the database.
        if (info.length() > 0 && info.equals(original)) {

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                    + "where FORNECEDOR_ID='" + info + "'"); ResultSet rs = Pstmt.executeQuery()) {

                // Only whether a row exists matters; the row's values are never read.
                if (rs.next()) {
                    return true;
                }


            } catch (SQLException e) {
                // Logged under fixed module and class tags. Returning false lets the caller fall
                // through to the next probe instead of failing.
                Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_FILTRO_FORNECEDORES", e.toString());
                return false;
            }
        }

        return false;
    }

    /**
     * Matches case-insensitively on part of the name: "silva" hits a name "J SILVA LTDA" because
     * both sides are upper-cased before the containing test.
     */
    private static boolean Filtro_Name(String info) {


        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                + "where upper(FORNECEDOR_NOME) containing upper(?)")) {

            // The raw value is bound without trimming, so leading or trailing spaces become part
            // of the searched text.
            Pstmt.setString(1, info);

            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    return true;
                }
            }


        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_FILTRO_FORNECEDORES", e.toString());
            return false;
        }

        return false;
    }

    /**
     * Exact equality against FORNECEDOR_TELEFONE using the untrimmed input, so the punctuation and
     * spacing must match the stored text character for character.
     */
    private static boolean Filtro_Fone(String info) {

        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE "
                + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                + "where FORNECEDOR_TELEFONE=?")) {

            Pstmt.setString(1, info);

            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    return true;
                }
            }


        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_FILTRO_FORNECEDORES", e.toString());
            return false;
        }

        return false;
    }

    /**
     * Same exact, untrimmed equality test as the phone probe, applied to FORNECEDOR_CELULAR.
     */
    private static boolean Filtro_Celular(String info) {


        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR "
                + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                + "where FORNECEDOR_CELULAR=?")) {

            Pstmt.setString(1, info);

            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    return true;
                }
            }


        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_FILTRO_FORNECEDORES", e.toString());
            return false;
        }

        return false;
    }

    /**
     * Exact match on FORNECEDOR_DOCUMENTO. It runs only after the ID, name and phone probes have
     * all failed.
     */
    private static boolean Filtro_Documento(String info) {

        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
                + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                + "where FORNECEDOR_DOCUMENTO=?")) {

            Pstmt.setString(1, info);

            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    return true;
                }
            }


        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_FILTRO_FORNECEDORES", e.toString());
            return false;
        }

        return false;
    }

    /**
     * Last probe in the chain. If it returns false for non-blank input, Filtro_Fornecedores
     * returns null.
     */
    private static boolean Filtro_RG_IE(String info) {

        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_RG_IE "
                + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
                + "where FORNECEDOR_RG_IE=?")) {

            Pstmt.setString(1, info);

            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    return true;
                }
            }


        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_PRODUTOS_FILTRO_FORNECEDORES", e.toString());
            return false;
        }

        return false;
    }
}
