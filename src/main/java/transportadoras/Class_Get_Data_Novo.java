/*
 * Fills the new-carrier window's combo boxes and IBGE field from the CIDADES table, the same way
 * the edit window is filled. Lista_Cidades rebuilds txt_cidade for a given state. Get_Dados_Cep
 * finds a CEP locally, sets the IBGE code and selects state and city. Otherwise it falls back to
 * Class_Busca_IBGE. Every call opens its own connection, and any exception ends in a message
 * dialog.
 */
package transportadoras;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import web_service_ibge.Class_Busca_IBGE;

public class Class_Get_Data_Novo {
    // FUNÇÕES PARA SELECIONAR NO MAIN E CAPTAR DO BANCO DE DADOS
    protected static void Lista_Cidades(String uf) {
        try {
            // The list is cleared before refilling, so only the chosen state's cities remain.
            Interface_Nova_Transportadora.txt_cidade.removeAllItems();
            // A fixed first entry with id 0 stands for no city and survives each refill.
            Interface_Nova_Transportadora.txt_cidade.addItem("Não Informada (0)");
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
                Pstmt.setString(1, uf);
                try (ResultSet rs = Pstmt.executeQuery()) {

                    while (rs.next()) {
                        final String nome = rs.getString("CIDADE_NOME");
                        final Integer id = rs.getInt("CIDADE_ID");
                        // The label is built as "name (id)". Get_Dados_Cep removes every non-digit
                        // from it to compare ids; for instance "Santos (7)" becomes "7".
                        Interface_Nova_Transportadora.txt_cidade.addItem(nome + " (" + id + ")");
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    // TRAZ OS DADOS DA CIDADE AO DIGITAR O CEP
    protected static void Get_Dados_Cep(String cep) {
        try {
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_IBGE, CIDADE_UF, CIDADE_CEP from CIDADES where CIDADE_CEP=?")) {
                Pstmt.setString(1, cep);
                try (ResultSet rs = Pstmt.executeQuery()) {

                    // If several rows match the CEP, only the first is applied.
                    if (rs.next()) {
                        Interface_Nova_Transportadora.txt_ibge.setText(rs.getString("CIDADE_IBGE"));
                        for (int i = 0; i < Interface_Nova_Transportadora.txt_uf.getItemCount(); i++) {
                            // Each state item is matched on its first two characters against the
                            // two-letter CIDADE_UF value.
                            if (String.valueOf(Interface_Nova_Transportadora.txt_uf.getItemAt(i)).substring(0, 2).equals(rs.getString("CIDADE_UF"))) {
                                Interface_Nova_Transportadora.txt_uf.setSelectedIndex(i);
                                break;
                            }
                        }

                        // The city search scans only the items currently in txt_cidade. A city
                        // from a state not yet listed is not found, and no selection change is
                        // made.
                        for (int i = 0; i < Interface_Nova_Transportadora.txt_cidade.getItemCount(); i++) {
                            if (String.valueOf(Interface_Nova_Transportadora.txt_cidade.getItemAt(i)).replaceAll("[^0-9]", "").equals(rs.getString("CIDADE_ID"))) {
                                Interface_Nova_Transportadora.txt_cidade.setSelectedIndex(i);
                                break;
                            }
                        }

                    } else {
                        // If the CEP is unknown locally, the web lookup stores its result in the
                        // static Class_Busca_IBGE.IBGE field, which is read only after
                        // ConsultaIBGE returns.
                        Class_Busca_IBGE ibge = new Class_Busca_IBGE();
                        ibge.ConsultaIBGE(cep);
                        Interface_Nova_Transportadora.txt_ibge.setText(Class_Busca_IBGE.IBGE);
                    }
                }

            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }

    }

}
