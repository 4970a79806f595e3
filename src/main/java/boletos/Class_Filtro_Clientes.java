/*
 * Turns a free-text client search into the SQL select that a caller in the boletos package runs to
 * list clients. Filtro_Clientes tries the private probes in a fixed order: ID, name, phone,
 * cellular, document, then RG/IE. Each probe opens its own connection and checks whether its query
 * finds at least one row. The first probe that finds a row decides which select text is returned,
 * with the input inlined as a quoted literal. If none finds a row, the user sees a dialog and the
 * result is null.
 */
package boletos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

public class Class_Filtro_Clientes {

    /**
     * Returns SQL text, not results, and null means no probe matched. Because the probes run in
     * order, a digit-only input such as "5551234" is first tried as a client ID. Only if no active
     * client has that ID does it fall through to name, phone and the rest.
     */
    protected static String Filtro_Clientes(String info) {
        String retorno = null;
        // aspas simples dobradas para uso seguro dentro de literais SQL
        String filtro = info.replace("'", "''");
        //FILTRO PELO ID
        if ((Filtro_ID(info))) {
            // Only the ID select restricts to active clients (CLIENTE_ATIVO='S'); the other
            // selects also return inactive clients.
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO"
                    + " from CLIENTES"
                    + " inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID"
                    + " where CLIENTE_ATIVO='S' and CLIENTE_ID='" + filtro + "'";
        } //FILTRO PELO NOME
        else if ((Filtro_Name(info))) {
            // Substring match ignoring case, since upper() is applied to both sides, so "silva"
            // finds "SILVA" and "Da Silva".
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                    + "from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where upper(CLIENTE_NOME) containing upper('" + filtro + "')";
        } //FILTRO PELO TELEFONE
        else if ((Filtro_Fone(info))) {
            // Phone, cellular, document and RG/IE use exact equality, so the input must match the
            // stored formatting character for character.
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE "
                    + "from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_TELEFONE='" + filtro + "'";
        } //FILTRO PELO CELULAR
        else if ((Filtro_Celular(info))) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR "
                    + "from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_CELULAR='" + filtro + "'";
        } //FILTRO PELO DOCUMENTO
        else if ((Filtro_Documento(info))) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                    + "from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_DOCUMENTO='" + filtro + "'";
        } //FILTRO PELO RG / IE
        else if ((Filtro_RG_IE(info))) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE "
                    + "from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                    + "where CLIENTE_RG_IE='" + filtro + "'";
        } //SENÃO ENQUADRAR EM NADA, AVISA E RETORNA NULL
        else {
            // Reached when every probe returned false, either because nothing matched or because
            // each probe hit an SQL error.
            IbrOptionpane.Show(null, "N\u00e3o foram encontrados registros no banco de dados correspondente a busca realizada!");
            retorno = null;
        }

        // Runs after the chain, so a blank input always ends with the unfiltered select of every
        // client, active or not, whatever the probes chose above.
        if (info.trim().isEmpty()) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                    + "from CLIENTES "
                    + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID";
        }

        return retorno;
    }

    /**
     * True only when the trimmed input is all digits and an active client has that ID. For " 42 ",
     * aux is "42" and equals the trimmed text, so the query runs. For "4-2", aux is "42" but the
     * trimmed text is "4-2", so it returns false without touching the database.
     */
    private static boolean Filtro_ID(String info) {
        try {
            String aux = info.replaceAll("[^0-9]", "");

            // aux.length() > 0 rejects blank or digit-free input, such as an empty search, before
            // any connection is opened.
            if (aux.length() > 0 && aux.equals(info.trim())) {
                // Try-with-resources closes the result set, statement and connection in reverse
                // order, even on the early return inside.
                try (Connection conn = Class_Conexao.GetConnection()) {
                    String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO"
                            + " from CLIENTES"
                            + " inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID"
                            + " where CLIENTE_ATIVO='S' and CLIENTE_ID='" + aux + "'";
                    try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            // next() only answers whether at least one row exists; the row
                            // contents are never read.
                            return rs.next();
                        }
                    }
                }
            }
        } catch (SQLException Erro) {
            // The error is logged under module BOLETOS with this class's tag and then reported as
            // no match, so Filtro_Clientes goes on to the next probe.
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_CLIENTES", Erro.toString());
        }
        return false;
    }

    /**
     * Mirrors the name select in Filtro_Clientes but binds the raw input as a parameter, so quotes
     * need no escaping here.
     */
    private static boolean Filtro_Name(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                        + "from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where upper(CLIENTE_NOME) containing upper(?)";
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException Erro) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_CLIENTES", Erro.toString());
        }
        return false;
    }

    /**
     * Probes for an exact phone match with the same pattern as the name probe: open, query, check
     * for a first row, close.
     */
    private static boolean Filtro_Fone(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE "
                        + "from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_TELEFONE=?";
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException Erro) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_CLIENTES", Erro.toString());
        }
        return false;
    }

    /**
     * Same pattern for the cellular column, tried only after ID, name and phone have all returned
     * false.
     */
    private static boolean Filtro_Celular(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR "
                        + "from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_CELULAR=?";
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException Erro) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_CLIENTES", Erro.toString());
        }
        return false;
    }

    /**
     * Same pattern for the document column, checked only after ID, name, phone and cellular fail.
     */
    private static boolean Filtro_Documento(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO "
                        + "from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_DOCUMENTO=?";
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException Erro) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_CLIENTES", Erro.toString());
        }
        return false;
    }

    /**
     * Last probe in the chain; if it also returns false, Filtro_Clientes shows the not-found
     * dialog and returns null, unless the input is blank.
     */
    private static boolean Filtro_RG_IE(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                String sql = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE "
                        + "from CLIENTES "
                        + "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID "
                        + "where CLIENTE_RG_IE=?";
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException Erro) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_CLIENTES", Erro.toString());
        }
        return false;
    }

}
