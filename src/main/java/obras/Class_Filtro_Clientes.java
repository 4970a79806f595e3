/*
 * Builds the text of a SQL query that lists the authorized sales of active customers, and picks
 * the search column by first probing the database with the user's text. Filtro_Clientes tries the
 * probes in a fixed order: customer ID (only for digit-only text), then name, document, then
 * RG/IE. The first probe that finds a row decides the WHERE clause, and blank text replaces any
 * choice with an unfiltered listing. Each probe opens its own connection through Class_Conexao,
 * binds the text as a parameter, reports only whether a row exists, and turns any SQLException
 * into false.
 */
package obras;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Clientes {

    /**
     * Returns null when the text is not blank and no probe finds a row, including when every probe
     * fails with a SQLException. A null INFO throws NullPointerException at the replace call.
     */
    protected static String Filtro_Clientes(String INFO) {

        // TEXTO keeps the unescaped text for the probes, which bind it as a parameter, while INFO
        // carries the doubled quotes into the concatenated query; for O'Brien the probes receive
        // O'Brien and the query holds 'O''Brien'.
        String TEXTO = INFO;

        // Duplica as aspas simples para que o texto não feche o literal SQL
        INFO = INFO.replace("'", "''");

        String CONSULTA = null;

        // The digit test runs first, so "123" reaches Filtro_ID while "12a" or "" goes straight to
        // the name probe. Only this branch orders by VENDA_ID, highest sale ID first.
        if (TEXTO.trim().matches("[0-9]+") && Filtro_ID(TEXTO)) {
            CONSULTA = "select CLIENTE_ID, VENDA_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, VENDA_DATA, VENDA_VALOR, CLIENTE_TIPO from CLIENTES inner join VENDAS on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID where CLIENTE_ID='" + INFO + "' and CLIENTE_ATIVO='S' and VENDA_SITUACAO='AUT' order by VENDA_ID desc";
        } else if (Filtro_Name(TEXTO)) {
            CONSULTA = "select CLIENTE_ID, VENDA_ID, CLIENTE_NOME, VENDA_DATA, CLIENTE_DOCUMENTO, VENDA_VALOR, CLIENTE_TIPO from CLIENTES inner join VENDAS on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID where upper(CLIENTE_NOME) containing upper('" + INFO + "') and CLIENTE_ATIVO='S' and VENDA_SITUACAO='AUT' order by VENDA_DATA desc";
        } else if (Filtro_Documento(TEXTO)) {
            // For the document and RG/IE branches, the probe applies the same filters as the built
            // query, so a hit means the query returns at least that row.
            CONSULTA = "select CLIENTE_ID, VENDA_ID, CLIENTE_NOME, VENDA_DATA, CLIENTE_DOCUMENTO, VENDA_VALOR, CLIENTE_TIPO from CLIENTES inner join VENDAS on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID where CLIENTE_DOCUMENTO='" + INFO + "' and CLIENTE_ATIVO='S'and  VENDA_SITUACAO='AUT' order by VENDA_DATA desc";
        } else if (Filtro_RG_IE(TEXTO)) {
            CONSULTA = "select CLIENTE_ID, VENDA_ID, CLIENTE_NOME, VENDA_DATA, CLIENTE_DOCUMENTO, VENDA_VALOR, CLIENTE_TIPO from CLIENTES inner join VENDAS on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID where CLIENTE_RG_IE='" + INFO + "' and CLIENTE_ATIVO='S' and VENDA_SITUACAO='AUT' order by VENDA_DATA desc";
        }
        
        // Checked after the chain, so blank or whitespace-only text always gets the full listing;
        // by then the probes have already queried the database with it.
        if (INFO.trim().isEmpty()) {
            CONSULTA = "select CLIENTE_ID, VENDA_ID, CLIENTE_NOME, VENDA_DATA, CLIENTE_DOCUMENTO, VENDA_VALOR, CLIENTE_TIPO from CLIENTES inner join VENDAS on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID where CLIENTE_ATIVO='S' and VENDA_SITUACAO='AUT' order by VENDA_DATA desc";
        }

        return CONSULTA;
    }

    private static boolean Filtro_ID(String INFO) {

        try {

            // Keeps only the digits; the caller probes only text of digits alone, which the final
            // query compares as it is.
            INFO = INFO.replaceAll("[^0-9]", "");

            if (INFO.length() <= 0) {
                return false;
            }

            // try-with-resources closes the result set, statement and connection, even when
            // returning from inside, so each probe releases its connection before the next one
            // opens.
            try ( Connection conn = Class_Conexao.GetConnection()) {
                try ( PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, VENDA_ID, CLIENTE_NOME, VENDA_DATA, CLIENTE_DOCUMENTO, VENDA_VALOR, CLIENTE_TIPO from CLIENTES inner join VENDAS on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID where CLIENTE_ID=? and CLIENTE_ATIVO='S' and VENDA_SITUACAO='AUT'")) {
                    Pstmt.setString(1, INFO);
                    try ( ResultSet rs = Pstmt.executeQuery()) {
                        // Only the first row is examined, because the probe answers existence, not
                        // count.
                        return rs.next();
                    }
                }
            }
        } catch (SQLException sqlException) {
            // A failed connection or query counts as no match, so the caller moves on to the next
            // probe instead of seeing the error.
            return false;
        }
    }

    /**
     * Binds the text as given against upper(CLIENTE_NOME); blank text reaches this probe because
     * the digit test fails for it.
     */
    private static boolean Filtro_Name(String INFO) {

        try {

            try ( Connection conn = Class_Conexao.GetConnection()) {
                try ( PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, VENDA_ID, CLIENTE_NOME, VENDA_DATA, CLIENTE_DOCUMENTO, VENDA_VALOR, CLIENTE_TIPO from CLIENTES inner join VENDAS on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID where upper(CLIENTE_NOME) containing ? and CLIENTE_ATIVO='S' and VENDA_SITUACAO='AUT'")) {
                    Pstmt.setString(1, INFO);
                    try ( ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException sqlException) {
            return false;
        }
    }

    private static boolean Filtro_Documento(String INFO) {

        try {

            try ( Connection conn = Class_Conexao.GetConnection()) {
                try ( PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, VENDA_ID, CLIENTE_NOME, VENDA_DATA, CLIENTE_DOCUMENTO, VENDA_VALOR, CLIENTE_TIPO from CLIENTES inner join VENDAS on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID where CLIENTE_DOCUMENTO=? and CLIENTE_ATIVO='S' and VENDA_SITUACAO='AUT'")) {
                    Pstmt.setString(1, INFO);
                    try ( ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException sqlException) {
            return false;
        }
    }

    /**
     * Last probe in the chain: if it also finds nothing, the caller keeps CONSULTA null unless the
     * text is blank.
     */
    private static boolean Filtro_RG_IE(String INFO) {

        try {

            try ( Connection conn = Class_Conexao.GetConnection()) {
                try ( PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, VENDA_ID, CLIENTE_NOME, VENDA_DATA, CLIENTE_DOCUMENTO, VENDA_VALOR, CLIENTE_TIPO from CLIENTES inner join VENDAS on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID where CLIENTE_RG_IE=? and CLIENTE_ATIVO='S' and VENDA_SITUACAO='AUT'")) {
                    Pstmt.setString(1, INFO);
                    try ( ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException sqlException) {
            return false;
        }
    }
}
