package creditos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Builds the client query for the first filter that finds a match. Every probe joins CIDADES, so a
 * client whose city does not match is never found.
 */
public class Class_Relatorio_Filtro_Clientes {

    /**
     * Monta a consulta de clientes pelo primeiro filtro que encontrar o cliente<br>
     * Retorna null se nenhum filtro encontrar; se info estiver vazia lista todos os clientes ativos
     *
     * @param info informacao para pesquisar
     * @return string com dados da pesquisa
     */
    protected static String Filtro_Clientes(String info) {
        // Filters are tried in order: id, name, phone, mobile, document, RG/IE. Each probe opens
        // its own connection, so up to six queries run. A null info throws NullPointerException.
        String retorno = null;
        // ESCAPA AS ASPAS SIMPLES PARA USO DENTRO DA CONSULTA
        String valor = info.replace("'", "''");
        // The digit check comes first because Filtro_ID strips non-digits, and "abc1" would
        // otherwise be probed as id 1.
        if (info.trim().matches("[0-9]+") && Filtro_ID(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID='" + valor + "' and CLIENTE_ATIVO='S'";
        } else if (Filtro_Name(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) containing upper('" + valor + "') and CLIENTE_ATIVO='S'";
        } else if (Filtro_Fone(info)) {
            // The phone, mobile and RG/IE queries return a fifth column, so callers cannot assume
            // four columns.
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE='" + valor + "' and CLIENTE_ATIVO='S'";
        } else if (Filtro_Celular(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR='" + valor + "' and CLIENTE_ATIVO='S'";
        } else if (Filtro_Documento(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO='" + valor + "' and CLIENTE_ATIVO='S'";
        } else if (Filtro_RG_IE(info)) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE='" + valor + "' and CLIENTE_ATIVO='S'";
        }
        // Runs last and overrides any earlier result. Whitespace-only text counts as empty.
        if (info.trim().isEmpty()) {
            retorno = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ATIVO='S'";
        }
        return retorno;
    }

    /**
     * Filtro para verificar se é o 'id[1]' do cliente
     *
     * @param info informacao para validar
     * @return TRUE se o cliente for encontrado
     */
    private static boolean Filtro_ID(String info) {
        try {
            // MANTEM APENAS OS NUMEROS DE INFO
            info = info.replaceAll("[^0-9]", "");
            // With no digits left, a query for an empty id is not run.
            if (info.length() <= 0) {
                return false;
            }
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_ID=? and CLIENTE_ATIVO='S'")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // True when at least one active client matches.
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            // A database error counts as no match, so Filtro_Clientes moves on to the next filter.
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
            return false;
        }
    }

    /**
     * Filtro para verificar se é o 'nome[2]' do cliente
     *
     * @param info informacao para validar
     * @return TRUE se o cliente for encontrado
     */
    private static boolean Filtro_Name(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Both sides are uppercased, so the match ignores case. Empty text matches every
                // active client.
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where upper(CLIENTE_NOME) containing upper(?) and CLIENTE_ATIVO='S'")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
            return false;
        }
    }

    /**
     * Filtro para verificar se é o 'fone[3]' do cliente
     *
     * @param info informacao para validar
     * @return TRUE se o cliente for encontrado
     */
    private static boolean Filtro_Fone(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Exact comparison: the typed number must have the same formatting as the stored
                // one.
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_TELEFONE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_TELEFONE=? and CLIENTE_ATIVO='S'")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
            return false;
        }
    }

    /**
     * Filtro para verificar se é o 'celular[4]' do cliente
     *
     * @param info informacao para validar
     * @return TRUE se o cliente for encontrado
     */
    private static boolean Filtro_Celular(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_CELULAR from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_CELULAR=? and CLIENTE_ATIVO='S'")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
            return false;
        }
    }

    /**
     * Filtro para verificar se é o 'cpf_cnpj[5]' do cliente
     *
     * @param info informacao para validar
     * @return TRUE se o cliente for encontrado
     */
    private static boolean Filtro_Documento(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_DOCUMENTO=? and CLIENTE_ATIVO='S'")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
            return false;
        }
    }

    /**
     * Filtro para verificar se é o 'rg_ie[6]' do cliente
     *
     * @param info informacao para validar
     * @return TRUE se o cliente for encontrado
     */
    private static boolean Filtro_RG_IE(String info) {
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_TIPO, CLIENTE_RG_IE from CLIENTES inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID where CLIENTE_RG_IE=? and CLIENTE_ATIVO='S'")) {
                    Pstmt.setString(1, info);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        return rs.next();
                    }
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_RELATORIO_VENDAS_FILTRO_CLIENTES", e.toString());
            return false;
        }
    }
}
