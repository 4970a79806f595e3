/*
 * Turns the text a user types into a search into an SQL select string that lists suppliers
 * (FORNECEDORES joined to CIDADES). It picks the column to filter on by probing the database in a
 * fixed order: ID, name, phone, cellphone, document, then RG/IE. The first probe that finds a row
 * decides the query. Each probe opens its own connection and runs a parameterized query. A failed
 * probe is logged through Class_Save_Erros and counts as no match. If nothing matches, a dialog is
 * shown and null is returned, while blank input always yields the unfiltered listing.
 */
package boletos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Filtro_Fornecedores {

    /**
     * Returns SQL text for the caller to run. Branch order matters: "123" becomes an ID query when
     * an active supplier 123 exists, and otherwise falls through to be tested as part of a name.
     */
    protected static String Filtro_Fornecedores(String info) {
	String retorno;
	// aspas duplicadas para que o texto buscado nao altere a consulta devolvida
	String valor = info.replace("'", "''");
	// Because of the short-circuit, the ID probe only touches the database when the trimmed input
	// is all digits.
	if (info.trim().matches("[0-9]+") && Filtro_ID(info)) {
	    // 1 Filtro ID
	    retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, "
		    + "FORNECEDOR_TIPO "
		    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
		    + "where FORNECEDOR_ATIVO='S' and FORNECEDOR_ID='" + valor + "'";
	} else if (Filtro_Name(info)) {
	    // 2 Filtro Name
	    retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, "
		    + "FORNECEDOR_TIPO "
		    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
		    + "where upper(FORNECEDOR_NOME) containing upper('" + valor + "')";
	} else if (Filtro_Fone(info)) {
	    // 3 Filtro Fone
	    retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, "
		    + "FORNECEDOR_TIPO, FORNECEDOR_TELEFONE "
		    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
		    + "where FORNECEDOR_TELEFONE='" + valor + "'";
	} else if (Filtro_Celular(info)) {
	    // 4 Filtro Celular
	    retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, "
		    + "FORNECEDOR_TIPO, FORNECEDOR_CELULAR "
		    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
		    + "where FORNECEDOR_CELULAR='" + valor + "'";
	} else if (Filtro_Documento(info)) {
	    // 5 Filtro Documento
	    retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, "
		    + "FORNECEDOR_TIPO "
		    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
		    + "where FORNECEDOR_DOCUMENTO='" + valor + "'";
	} else if (Filtro_RG_IE(info)) {
	    // 6 Filtro RG/IE
	    retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, "
		    + "FORNECEDOR_TIPO, FORNECEDOR_RG_IE "
		    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
		    + "where FORNECEDOR_RG_IE='" + valor + "'";
	} else {
	    // Shows a dialog from inside the query builder, with no parent window, before the
	    // blank-input check below.
	    JOptionPane.showMessageDialog(null,
		    "N\u00e3o foram encontrados registros no banco de dados correspondete a busca realizada!");
	    // Null tells the caller that no filter found a match.
	    retorno = null;
	}
	// Whitespace-only input replaces whatever the branches chose, including null, with the
	// unfiltered listing. The probes above have already run by this point.
	if (info.trim().isEmpty()) {
	    retorno = "select FORNECEDOR_ID, FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, "
		    + "FORNECEDOR_TIPO "
		    + "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID";
	}
	return retorno;
    }

    private static boolean Filtro_ID(String info) {
	try {
	    // Keeps digits only, so an input with nothing but non-digits returns false without opening
	    // a connection.
	    info = info.replaceAll("[^0-9]", "");
	    if (info.length() > 0) {
		// Try-with-resources closes the statement and connection even when the query throws.
		try (Connection conn = Class_Conexao.GetConnection();
			PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, "
				+ "FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
				+ "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
				+ "where " + "FORNECEDOR_ATIVO='S' and FORNECEDOR_ID=?")) {
		    // The digits are bound as a string, and the database converts them for comparison with
		    // FORNECEDOR_ID.
		    Pstmt.setString(1, info);
		    try (ResultSet rs = Pstmt.executeQuery()) {
			// Only existence matters: true when at least one row comes back, and the selected
			// columns are never read.
			return rs.next();
		    }
		}
	    } else {
		return false;
	    }
	} catch (SQLException e) {
	    // Logs the error and reports no match, so the caller moves on to the next filter instead
	    // of failing.
	    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_FORNECEDORES", e.toString());
	    return false;
	}
    }

    private static boolean Filtro_Name(String info) {
	try (Connection conn = Class_Conexao.GetConnection();
		PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, "
			+ "FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
			+ "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
			+ "where upper(FORNECEDOR_NOME) containing upper(?)")) {
	    // The raw, unescaped input is bound here, since the placeholder needs no quote doubling.
	    Pstmt.setString(1, info);
	    try (ResultSet rs = Pstmt.executeQuery()) {
		return rs.next();
	    }
	} catch (SQLException e) {
	    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_CLIENTES", e.toString());
	    return false;
	}
    }

    private static boolean Filtro_Fone(String info) {
	try (Connection conn = Class_Conexao.GetConnection();
		PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, "
			+ "FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_TELEFONE "
			+ "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
			+ "where FORNECEDOR_TELEFONE=?")) {
	    // Exact equality on the raw text, so the input must be formatted exactly as the stored
	    // phone is.
	    Pstmt.setString(1, info);
	    try (ResultSet rs = Pstmt.executeQuery()) {
		return rs.next();
	    }
	} catch (SQLException e) {
	    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_CLIENTES", e.toString());
	    return false;
	}
    }

    private static boolean Filtro_Celular(String info) {
	try (Connection conn = Class_Conexao.GetConnection();
		PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, "
			+ "FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO, FORNECEDOR_CELULAR "
			+ "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
			+ "where FORNECEDOR_CELULAR=?")) {
	    // Same exact-match rule as the phone probe, applied to the cellphone column.
	    Pstmt.setString(1, info);
	    try (ResultSet rs = Pstmt.executeQuery()) {
		return rs.next();
	    }
	} catch (SQLException e) {
	    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_CLIENTES", e.toString());
	    return false;
	}
    }

    private static boolean Filtro_Documento(String info) {
	try (Connection conn = Class_Conexao.GetConnection();
		PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, "
			+ "FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, FORNECEDOR_TIPO "
			+ "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
			+ "where FORNECEDOR_DOCUMENTO=?")) {
	    // The document must match the stored value character for character, punctuation included.
	    Pstmt.setString(1, info);
	    try (ResultSet rs = Pstmt.executeQuery()) {
		return rs.next();
	    }
	} catch (SQLException e) {
	    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_CLIENTES", e.toString());
	    return false;
	}
    }

    private static boolean Filtro_RG_IE(String info) {
	try (Connection conn = Class_Conexao.GetConnection();
		PreparedStatement Pstmt = conn.prepareStatement("select FORNECEDOR_ID, "
			+ "FORNECEDOR_NOME, FORNECEDOR_DOCUMENTO, "
			+ "FORNECEDOR_TIPO, FORNECEDOR_RG_IE "
			+ "from FORNECEDORES inner join CIDADES on FORNECEDORES.FORNECEDOR_CIDADE = CIDADES.CIDADE_ID "
			+ "where FORNECEDOR_RG_IE=?")) {
	    // Last probe in the chain. A false result here sends the caller to the no-records dialog.
	    Pstmt.setString(1, info);
	    try (ResultSet rs = Pstmt.executeQuery()) {
		return rs.next();
	    }
	} catch (SQLException e) {
	    Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_FILTRO_CLIENTES", e.toString());
	    return false;
	}
    }
}
