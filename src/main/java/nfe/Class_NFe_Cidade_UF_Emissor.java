/*
 * Fills the issuer fields of Interface_NFe from the CIDADES table. Lista_Cidades loads
 * txt_emissor_cidade with the cities of one UF. Get_Cep_Ibge fills txt_emissor_ibge for one
 * CIDADE_ID, and also txt_emissor_cep when the given CEP is short. Each method opens its own
 * Class_Conexao connection, closes it in finally, and turns any exception into a Class_Save_Erros
 * entry plus a dialog, so callers get no exception.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Cidade_UF_Emissor {

    protected static void Lista_Cidades(String UF) {
        try {
            // Done before connecting, so on any failure the combo stays empty instead of showing
            // stale cities.
            Interface_NFe.txt_emissor_cidade.removeAllItems();
            Connection Conn_MySQL = Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = Conn_MySQL.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
                Pstmt.setString(1, UF);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        String NOME = rs.getString("CIDADE_NOME");
                        Integer Id = rs.getInt("CIDADE_ID");
                        // Sorted by CIDADE_NOME; each entry is "NAME (ID)", for example "Exemplo
                        // (42)".
                        Interface_NFe.txt_emissor_cidade.addItem(NOME + " (" + Id + ")");
                    }
                }
            } finally {
                if (Conn_MySQL != null) {
                    Conn_MySQL.close();
                }
            }
        } catch (Exception ERRO) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CIDADE_UF_EMISSOR", ERRO.toString());
            IbrOptionpane.Show(null, "Lista_Cidades error : " + ERRO.toString());

        }
    }

    protected static void Get_Cep_Ibge(String ID, String CEP) {
        try {
            Connection Conn_MySQL = Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = Conn_MySQL.prepareStatement("select CIDADE_IBGE, CIDADE_CEP from CIDADES where CIDADE_ID=?")) {
                Pstmt.setString(1, ID);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        String IBGE = rs.getString("CIDADE_IBGE");
                        String CEP_D = rs.getString("CIDADE_CEP");

                        // Set as soon as a row is found, even if the CEP check below then fails on
                        // a null CEP.
                        Interface_NFe.txt_emissor_ibge.setText(IBGE);
                        // Only a CEP under 8 characters is overwritten, so "" becomes CIDADE_CEP
                        // while "12345678" is left alone.
                        if (CEP.length() < 8) {
                            Interface_NFe.txt_emissor_cep.setText(CEP_D);
                        }
                    }
                }
            } finally {
                if (Conn_MySQL != null) {
                    Conn_MySQL.close();
                }
            }
        } catch (Exception ERRO) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CIDADE_UF_EMISSOR", ERRO.toString());
            IbrOptionpane.Show(null, "Get_Cep_Ibge error : " + ERRO.toString());

        }
    }
}
