/*
 * Settings screen for the default CST of NF-e items. It has a single list field on
 * NFE_CST_PADRAO.CST_PADRAO whose options are loaded from PRODUTOS_CST each time the screen is
 * built.
 */
package talsalia;

/* Configurações > NF-e > CST Padrão: the CST/CSOSN used by default on NF-e items (NFE_CST_PADRAO.CST_PADRAO), chosen from PRODUTOS_CST. */

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Interface_NFe_CST_Padrao extends Interface_Configuracao_Tabela {

    public Interface_NFe_CST_Padrao() {
        super("NFE_CST_PADRAO");
        Lista("CST_PADRAO", "CST Padrão:", CSTs(), true);
        Abrir();
    }

    private static List<String> CSTs() {
        List<String> itens = new ArrayList<>();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CST_VALOR, PRODUTO_CST_DESCR from PRODUTOS_CST order by PRODUTO_CST_VALOR");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // Each option is the trimmed CST value, " - " and the trimmed description, in
                // order of the value. A failure is logged and keeps the options read so far.
                itens.add(rs.getString(1).trim() + " - " + rs.getString(2).trim());
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("TALSALIA", "INTERFACE_NFE_CST_PADRAO", e.toString());
        }
        return itens;
    }
}
