/*
 * Builds the SQL text of a supplier report by working out what kind of value the user typed.
 * Filtro_Fornecedores runs probe queries in a fixed order: ID, name, phone, cellular, document,
 * then RG/IE. It stops at the first probe that returns a row and returns a statement filtered on
 * that column. Each probe opens and closes its own connection. Every query keeps only suppliers
 * flagged active, and the inner join with CIDADES drops suppliers whose city id has no matching
 * CIDADES row.
 */
package cte;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_CTe_Filtro_Fornecedores {
    /**
     * Returns the report query for the first probe that finds a row, or a query over every active
     * supplier when the input is blank. When nothing matches it returns null. A null argument
     * throws NullPointerException on the first replace call. The probe uses the raw text as a
     * bound parameter, while the returned query inlines the same value as a literal.
     */
    protected static String Filtro_Fornecedores(String info) {
        // Aspas simples duplicadas para uso seguro dentro do literal SQL
        String valor = info.replace("'", "''");
        String retorno = null;
        // The else-if chain short-circuits, so order decides ties. For input 1234, if some active
        // supplier has ID 1234 the ID query wins, even when 1234 is also somebody's phone number.
        // Only when no ID matches does the name probe run.
        if (Filtro_ID(info)) {
            // Filtro_ID only succeeds when the trimmed text is all digits, so stripping non-digits
            // here just removes the surrounding spaces. For example, " 42 " becomes 42.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                     " FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID" +
                     " where FORNECEDOR_ID='" + info.replaceAll("[^0-9]", "") + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Name(info)) {
            // Case-insensitive substring match. Applying upper to both sides means "silva" also
            // finds "SILVA TRANSPORTES".
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                     " FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID" +
                     " where upper(FORNECEDOR_NOME) containing upper('" + valor + "') and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Fone(info)) {
            // The phone, cellular and RG/IE variants add the matched column as a fifth selected
            // field. The ID, name and document variants return four columns.
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                     " FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES inner join CIDADES" +
                     " on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Celular(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                     " FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES inner join CIDADES" +
                     " on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID" +
                     " where FORNECEDOR_CELULAR='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_Documento(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                     " FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID" +
                     " where FORNECEDOR_DOCUMENTO='" + valor + "' and FORNECEDOR_ATIVO='S'";
        } else if (Filtro_RG_IE(info)) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                     " FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES inner join CIDADES " +
                     "on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_RG_IE='" + valor + "' and FORNECEDOR_ATIVO='S'";
        }

        // Runs after the chain and overrides whatever it chose. Whitespace-only input always lists
        // every active supplier, even if a probe happened to match.
        if (info.trim().isEmpty()) {
            retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO" +
                      " from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID" +
                      " where FORNECEDOR_ATIVO='S'";
        }
        return retorno;
    }

    /**
     * Answers whether an active supplier with this exact numeric ID exists. Non-numeric input
     * returns false without touching the database.
     */
    private static boolean Filtro_ID(String info) {
        boolean ok;
        String mensagem = "CLASS_RELATORIO_CTE_FILTRO_FORNECEDORES";

        try {
            // Example: " 7a" trims to "7a", which fails the digit pattern and becomes empty. " 7 "
            // stays as "7".
            info = info.trim().matches("[0-9]+") ? info.trim() : "";

            if (info.length() > 0) {
                try (Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                                                                         " FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID" +
                                                                         " where FORNECEDOR_ID=? and FORNECEDOR_ATIVO='S'")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // True as soon as one row exists; the rest of the result is not read.
                        ok = rs.next();
                    }
                }
            } else {
                ok = false;
            }

        } catch (SQLException ex) {
            // A database error counts as "no match", so Filtro_Fornecedores moves on to the next
            // probe instead of failing. The error is logged under RELATORIOS with this class's
            // tag.
            ok = false;
            Class_Save_Erros.Save_Erros("RELATORIOS", mensagem, ex.toString());
        }
        return ok;
    }

    /**
     * True when at least one active supplier's name contains the input, ignoring case.
     */
    private static boolean Filtro_Name(String info) {
        boolean ok;
        String mensagem = "CLASS_RELATORIO_CTE_FILTRO_FORNECEDORES";

        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                                                                 " FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID" +
                                                                 " where upper(FORNECEDOR_NOME) containing upper(?) and FORNECEDOR_ATIVO='S'")) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                ok = rs.next();
            }
        } catch (SQLException ex) {
            ok = false;
            Class_Save_Erros.Save_Erros("RELATORIOS", mensagem, ex.toString());
        }
        return ok;
    }

    /**
     * Exact match on the stored phone text. Input formatted differently from the stored value
     * (spaces, dashes, parentheses) finds nothing.
     */
    private static boolean Filtro_Fone(String info) {
        boolean ok;
        String mensagem = "CLASS_RELATORIO_CTE_FILTRO_FORNECEDORES";

        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                                                                 " FORNECEDOR_TIPO, FORNECEDOR_TELEFONE from FORNECEDORES inner join CIDADES" +
                                                                 " on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID where FORNECEDOR_TELEFONE=? and FORNECEDOR_ATIVO='S'")) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                ok = rs.next();
            }
        } catch (SQLException ex) {
            ok = false;
            Class_Save_Erros.Save_Erros("RELATORIOS", mensagem, ex.toString());
        }
        return ok;
    }

    /**
     * Same exact-text rule as the phone probe, applied to the cellular column.
     */
    private static boolean Filtro_Celular(String info) {
        boolean ok;
        String mensagem = "CLASS_RELATORIO_CTE_FILTRO_FORNECEDORES";

        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                                                                 " FORNECEDOR_TIPO, FORNECEDOR_CELULAR from FORNECEDORES inner join CIDADES" +
                                                                 " on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID" +
                                                                 " where FORNECEDOR_CELULAR=? and FORNECEDOR_ATIVO='S'")) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                ok = rs.next();
            }
        } catch (SQLException ex) {
            ok = false;
            Class_Save_Erros.Save_Erros("RELATORIOS", mensagem, ex.toString());
        }
        return ok;
    }

    /**
     * Exact comparison with FORNECEDOR_DOCUMENTO. The input's punctuation must match the stored
     * form.
     */
    private static boolean Filtro_Documento(String info) {
        boolean ok;
        String mensagem = "CLASS_RELATORIO_CTE_FILTRO_FORNECEDORES";

        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                                                                 " FORNECEDOR_TIPO from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID" +
                                                                 " where FORNECEDOR_DOCUMENTO=? and FORNECEDOR_ATIVO='S'")) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                ok = rs.next();
            }
        } catch (SQLException ex) {
            ok = false;
            Class_Save_Erros.Save_Erros("RELATORIOS", mensagem, ex.toString());
        }
        return ok;
    }

    /**
     * Last probe in the chain. It runs only when ID, name, phone, cellular and document all failed
     * or raised an error.
     */
    private static boolean Filtro_RG_IE(String info) {
        boolean ok;
        String mensagem = "CLASS_RELATORIO_CTE_FILTRO_FORNECEDORES";

        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO," +
                                                                 " FORNECEDOR_TIPO, FORNECEDOR_RG_IE from FORNECEDORES inner join CIDADES" +
                                                                 " on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID" +
                                                                 " where FORNECEDOR_RG_IE=? and FORNECEDOR_ATIVO='S'")) {
            Pstmt.setString(1, info);
            try (ResultSet rs = Pstmt.executeQuery()) {
                ok = rs.next();
            }
        } catch (SQLException ex) {
            ok = false;
            Class_Save_Erros.Save_Erros("RELATORIOS", mensagem, ex.toString());
        }
        return ok;
    }
}
