/*
 * Builds the text of a SQL query over products joined with their units, and picks the match column
 * by first probing the database with the user's text. Filtro_Produtos tries code, bar code, ID and
 * description in that order, and the first probe that finds a row sets the WHERE clause. Blank
 * text instead gives a listing of all active products. Each probe opens and closes its own
 * connection, binds the text as a parameter, and returns false on any SQLException.
 */
package obras;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Filtro_Produto {

    /**
     * Returns null when the text is not blank and no probe finds a row; a null INFO throws at the
     * replace call.
     */
    protected static String Filtro_Produtos(String INFO) {

        String TEXTO = INFO;

        // Duplica as aspas simples para que o texto não feche o literal SQL
        INFO = INFO.replace("'", "''");

        String CONSULTA = null;

        // The order settles overlaps: if "789" is both a product code and an ID, the code branch
        // wins and the ID probe never runs.
        if (Filtro_Codigo(TEXTO)) {
            // The left join keeps products that have no matching PRODUTOS_UNIDADES row, with the
            // unit columns null.
            CONSULTA = "select * from PRODUTOS left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where PRODUTO_CODIGO='" + INFO + "' and PRODUTO_ATIVO='S'";
        } else if (Filtro_Barras(TEXTO)) {
            CONSULTA = "select * from PRODUTOS left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where PRODUTO_BARRAS='" + INFO + "' and PRODUTO_ATIVO='S'";
        } else if (Filtro_ID(TEXTO)) {
            CONSULTA = "select * from PRODUTOS left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where PRODUTO_ID='" + INFO + "' and PRODUTO_ATIVO='S'";
        } else if (Filtro_Descricao(TEXTO)) {
            CONSULTA = "select * from PRODUTOS left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where upper(PRODUTO_DESCRICAO) containing upper('" + INFO + "') and PRODUTO_ATIVO='S'";
        }

        // Runs after the chain, so whitespace-only text overrides any branch picked; the probes
        // have already queried the database by then.
        if (INFO.trim().isEmpty()) {
            CONSULTA = "select * from PRODUTOS left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where PRODUTO_ATIVO='S'";
        }

        return CONSULTA;
    }

    /**
     * Unlike the customer ID probe, this one passes the text without stripping non-digits.
     */
    private static boolean Filtro_ID(String INFO) {

        try {

            try ( Connection conn = Class_Conexao.GetConnection()) {
                // The probes do not filter on PRODUTO_ATIVO; that filter is added only in the
                // built query.
                try ( PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where PRODUTO_ID=?")) {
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

    private static boolean Filtro_Codigo(String INFO) {

        try {

            try ( Connection conn = Class_Conexao.GetConnection()) {
                try ( PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where PRODUTO_CODIGO=?")) {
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

    private static boolean Filtro_Barras(String INFO) {

        try {

            try ( Connection conn = Class_Conexao.GetConnection()) {
                try ( PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where PRODUTO_BARRAS=?")) {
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
     * Binds the text as given against the uppercased description; as the last probe, a false here
     * leaves CONSULTA null.
     */
    private static boolean Filtro_Descricao(String INFO) {

        try {

            try ( Connection conn = Class_Conexao.GetConnection()) {
                try ( PreparedStatement Pstmt = conn.prepareStatement("select * from PRODUTOS left join PRODUTOS_UNIDADES on PRODUTOS.PRODUTO_UND = PRODUTOS_UNIDADES.PRODUTO_UN_ID where upper(PRODUTO_DESCRICAO) containing ?")) {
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
