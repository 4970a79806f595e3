/*
 * Builds the SQL text for a report over VENDEDORES from one search term. It follows the same
 * probe-and-choose pattern as the client filter, but with three rules: ID, name substring, then
 * phone. There is no active flag, so every row that joins to a city is eligible. Each probe opens
 * its own connection and logs an SQLException as no match.
 */
package servicos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Class_Relatorio_Servicos_Filtro_Resp_Tec {
    /**
     * Returns null when the term is not blank and no rule finds a row; a null info throws at trim.
     * Example: "1234" first probes VENDEDOR_ID 1234. If that is absent, it probes names containing
     * 1234, then an exact VENDEDOR_FONE of 1234.
     */
    protected static String Filtro_Resp_Tec(String info){
        String retorno = null;
        if (info.trim().matches("[0-9]+") && Filtro_ID(info)){
            retorno = "select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_COMISSAO, VENDEDOR_CIDADE from VENDEDORES " +
                    "inner join CIDADES on VENDEDORES.VENDEDOR_CIDADE = CIDADES.CIDADE_ID " +
                    "where VENDEDOR_ID='" + Escapar(info) + "'";
        }
        else if (Filtro_Name(info)){
            retorno = "select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_COMISSAO, VENDEDOR_CIDADE from VENDEDORES " +
                    "inner join CIDADES on VENDEDORES.VENDEDOR_CIDADE = CIDADES.CIDADE_ID " +
                    "where upper(VENDEDOR_NAME) containing upper('" + Escapar(info) + "')";
        }
        else if (Filtro_Fone(info)){
            retorno = "select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_COMISSAO, VENDEDOR_CIDADE, VENDEDOR_FONE from VENDEDORES " +
                    "inner join CIDADES on VENDEDORES.VENDEDOR_CIDADE = CIDADES.CIDADE_ID " +
                    "where VENDEDOR_FONE='" + Escapar(info) + "'";
        }
        // A blank term replaces any probe result with the full joined list, and the probes have
        // already run by this point.
        if (info.trim().isEmpty()){
            retorno = "select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_COMISSAO, VENDEDOR_CIDADE from VENDEDORES " +
                    "inner join CIDADES on VENDEDORES.VENDEDOR_CIDADE = CIDADES.CIDADE_ID";
        }
        return retorno;

    }

    // Duplica as aspas simples para que o texto fique sempre dentro do literal SQL
    private static String Escapar(String texto){
        return texto.replace("'", "''");
    }

    /**
     * Non-digits are stripped, so the ID sits in the literal without escaping. An empty result
     * skips the query and returns false.
     */
    private static boolean Filtro_ID(String info){
        try {
            info = info.replaceAll("[^0-9]", "");
            if (info.length() > 0){
                try (Connection conn =
                             Class_Conexao.GetConnection();
                     PreparedStatement Pstmt =
                             conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_COMISSAO, VENDEDOR_CIDADE from VENDEDORES " +
                                     "inner join CIDADES on VENDEDORES.VENDEDOR_CIDADE = CIDADES.CIDADE_ID " +
                                     "where VENDEDOR_ID='" + info + "'") ;
                     ResultSet rs = Pstmt.executeQuery();) {
                    // Gives true on the first row. The result set, the statement and the
                    // connection close before the method returns.
                    return rs.next();
                }
            }
        }catch (SQLException e){
            // The error is logged under this class's tag and reported as no match, so the chain
            // goes on to the next rule.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_SERVICOS_FILTRO_RESP_TEC", e.toString());
        }
        return false;
    }
    /**
     * Matches regardless of case, because both sides pass through upper().
     */
    private static boolean Filtro_Name(String info){
        try {
            try (Connection conn =
                         Class_Conexao.GetConnection();
                 PreparedStatement Pstmt =
                         conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_COMISSAO, VENDEDOR_CIDADE from VENDEDORES " +
                                 "inner join CIDADES on VENDEDORES.VENDEDOR_CIDADE = CIDADES.CIDADE_ID " +
                                 "where upper(VENDEDOR_NAME) containing upper('" + Escapar(info) + "')") ;
                 ResultSet rs = Pstmt.executeQuery();) {
                return rs.next();
            }
        }catch (SQLException e){
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_SERVICOS_FILTRO_RESP_TEC", e.toString());
        }
        return false;
    }
    /**
     * Exact match only, so a number stored with different punctuation or spacing is not found.
     */
    private static boolean Filtro_Fone(String info){
        try {
            try (Connection conn =
                         Class_Conexao.GetConnection();
                 PreparedStatement Pstmt =
                         conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME, VENDEDOR_COMISSAO, VENDEDOR_CIDADE, VENDEDOR_FONE from VENDEDORES " +
                                 "inner join CIDADES on VENDEDORES.VENDEDOR_CIDADE = CIDADES.CIDADE_ID " +
                                 "where VENDEDOR_FONE='" + Escapar(info) + "'") ;
                 ResultSet rs = Pstmt.executeQuery();) {
                return rs.next();
            }
        }catch (SQLException e){
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_SERVICOS_FILTRO_RESP_TEC", e.toString());
        }
        return false;
    }
}
