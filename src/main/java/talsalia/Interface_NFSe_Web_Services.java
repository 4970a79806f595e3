/*
 * Builds the NFS-e settings screen on CONFIGURA_NFSE. It has a city list read from CIDADES, eight
 * address fields generated from the four service names for production and homologation, and user
 * and password fields. Padroes_Linha is shared with Interface_NFSe_Ambiente, which passes false so
 * the columns this screen owns get defaults; this screen passes true and only fixes AMBIENTE to H.
 * Both database lookups log a failure and return what they have (an empty or partial list, or
 * null) instead of throwing.
 */
package talsalia;

/*
 * Configurações > NFS-e > Relação de Web-Services: the city of the municipal NFS-e service, its
 * addresses for production and homologation (consulta, remessa, cancelamento, mensagem) and the
 * access user/password (CONFIGURA_NFSE).
 */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Interface_NFSe_Web_Services extends Interface_Configuracao_Tabela {

    /**
     * The order here sets the order of the fields on screen, and each name is also the column
     * suffix, as in WEB_SERVICE_P_CONSULTA.
     */
    private static final String[] SERVICOS = {"CONSULTA", "REMESSA", "CANCELAMENTO", "MENSAGEM"};

    public Interface_NFSe_Web_Services() {
        super("CONFIGURA_NFSE");
        Lista("CIDADE", "Cidade:", Cidades(), true);
        for (String s : SERVICOS) {
            // Keeps the first letter and lowercases the rest, so "CANCELAMENTO" gives the label
            // "Produção - Cancelamento:".
            Texto("WEB_SERVICE_P_" + s, "Produção - " + s.charAt(0) + s.substring(1).toLowerCase() + ":", 50);
        }
        for (String s : SERVICOS) {
            Texto("WEB_SERVICE_H_" + s, "Homologação - " + s.charAt(0) + s.substring(1).toLowerCase() + ":", 50);
        }
        Texto("WEB_SERVICE_USER", "Usuário:", 20);
        Senha("WEB_SERVICE_PASSWORD", "Senha:");
        Padroes_Linha(this, true);
        Abrir();
    }

    /** Values of the columns the screen does not show, for a table without its row. */
    static void Padroes_Linha(Interface_Configuracao_Tabela tela, boolean web_services) {
        if (web_services) {
            tela.Padrao("AMBIENTE", "H");
            return;
        }
        // The city default is null when INF_EMPRESA has no row or the query fails.
        tela.Padrao("CIDADE", Primeira_Cidade());
        for (String s : SERVICOS) {
            tela.Padrao("WEB_SERVICE_P_" + s, "");
            tela.Padrao("WEB_SERVICE_H_" + s, "");
        }
        tela.Padrao("WEB_SERVICE_USER", "");
        tela.Padrao("WEB_SERVICE_PASSWORD", "");
    }

    private static Integer Primeira_Cidade() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select first 1 EMPRESA_CIDADE from INF_EMPRESA");
             ResultSet rs = Pstmt.executeQuery()) {
            if (rs.next()) {
                // A NULL EMPRESA_CIDADE comes back from getInt as 0, not null.
                return rs.getInt(1);
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("TALSALIA", "INTERFACE_NFSE_WEB_SERVICES", e.toString());
        }
        return null;
    }

    private static List<String> Cidades() {
        List<String> itens = new ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME, CIDADE_UF from CIDADES order by CIDADE_UF, CIDADE_NOME");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // Each option is the city id, " - ", the trimmed name, "/" and the state, sorted
                // by state and then by name.
                itens.add(rs.getInt(1) + " - " + rs.getString(2).trim() + "/" + rs.getString(3));
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("TALSALIA", "INTERFACE_NFSE_WEB_SERVICES", e.toString());
        }
        return itens;
    }
}
