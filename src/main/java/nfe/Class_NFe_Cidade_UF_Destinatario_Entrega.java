/*
 * Fills the _entrega city combo box of Interface_NFe with the cities of a UF, and fills the
 * _entrega IBGE and CEP fields for one CIDADE_ID. These are the same fields the _Entrega methods
 * of Class_NFe_Cidade_UF_Destinatario write, but errors here are logged under this class's own
 * tag. Each method opens a Class_Conexao connection, closes it in finally, and reports any
 * exception through Class_Save_Erros and a dialog rather than rethrowing.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_Cidade_UF_Destinatario_Entrega {

    protected static void Lista_Cidades_Entrega(String UF) {
        try {
            // Cleared first, so a failed query leaves the combo empty.
            Interface_NFe.txt_destinatario_cidade_entrega.removeAllItems();
            Connection Conn_MySQL = Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = Conn_MySQL.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
                Pstmt.setString(1, UF);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        String NOME = rs.getString("CIDADE_NOME");
                        Integer Id = rs.getInt("CIDADE_ID");
                        // Entries take the form "NAME (ID)", such as "Exemplo (42)"; that id is
                        // the CIDADE_ID that Get_Cep_Ibge looks up.
                        Interface_NFe.txt_destinatario_cidade_entrega.addItem(NOME + " (" + Id + ")");
                    }
                }
            } finally {
                if (Conn_MySQL != null) {
                    Conn_MySQL.close();
                }
            }
        } catch (Exception ERRO) {
            // Prints the stack trace in addition to saving the error and showing the dialog.
            ERRO.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CIDADE_UF_DESTINATARIO_ENTREGA", ERRO.toString());
            IbrOptionpane.Show(null, "Lista_Cidades_Entrega error : " + ERRO.toString());

        }
    }

    protected static void Get_Cep_Ibge(String ID, String CEP) {
        try {
            Connection Conn_MySQL = Class_Conexao.GetConnection();
            try (PreparedStatement Pstmt = Conn_MySQL.prepareStatement("select CIDADE_IBGE, CIDADE_CEP from CIDADES where CIDADE_ID=?")) {
                Pstmt.setString(1, ID);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // With no matching row, both fields stay unchanged.
                    if (rs.next()) {
                        String IBGE = rs.getString("CIDADE_IBGE");
                        String CEP_D = rs.getString("CIDADE_CEP");

                        Interface_NFe.txt_destinatario_ibge_entrega.setText(IBGE);
                        // The CEP field is replaced only when the given CEP is shorter than 8
                        // characters: "1234567" becomes CIDADE_CEP, but "12345678" stays. A null
                        // CEP throws after the IBGE field is already set.
                        if (CEP.length() < 8) {
                            Interface_NFe.txt_destinatario_cep_entrega.setText(CEP_D);
                        }
                    }
                }
            } finally {
                if (Conn_MySQL != null) {
                    Conn_MySQL.close();
                }
            }
        } catch (Exception ERRO) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_CIDADE_UF_DESTINATARIO_ENTREGA", ERRO.toString());
            IbrOptionpane.Show(null, "Get_Cep_Ibge error : " + ERRO.toString());

        }
    }
}
