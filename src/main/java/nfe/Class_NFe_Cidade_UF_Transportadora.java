/*
 * Loads txt_transportadora_cidade in Interface_NFe with every city of a UF from CIDADES, sorted by
 * name, as "NAME (ID)" entries such as "Exemplo (42)". The connection comes from Class_Conexao and
 * is closed in finally. Errors are logged through Class_Save_Erros and shown in a dialog, not
 * rethrown.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Cidade_UF_Transportadora {

    protected static void Lista_Cidades(String UF) {
        try {
            // Cleared before connecting, so a failed lookup leaves the list empty.
            Interface_NFe.txt_transportadora_cidade.removeAllItems();
            Connection Conn_MySQL = Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = Conn_MySQL.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
                Pstmt.setString(1, UF);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        String NOME = rs.getString("CIDADE_NOME");
                        Integer Id = rs.getInt("CIDADE_ID");
                        Interface_NFe.txt_transportadora_cidade.addItem(NOME + " (" + Id + ")");
                    }
                }
            } finally {
                if (Conn_MySQL != null) {
                    Conn_MySQL.close();
                }
            }
        } catch (Exception ERRO) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CIDADE_UF_TRANSPORTADORA", ERRO.toString());
            IbrOptionpane.Show(null, "Lista_Cidades error : " + ERRO.toString());

        }
    }
}
