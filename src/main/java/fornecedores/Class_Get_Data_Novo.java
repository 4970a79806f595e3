/*
 * Fills the supplier-registration form's combo boxes from the database and turns a typed postal
 * code into an IBGE code plus state and city selections, with one parallel method set for the main
 * address and one for the delivery address. Each method opens its own connection through
 * try-with-resources and catches any exception, showing its text in a dialog instead of passing it
 * on. The postal-code lookup selects a city only if the city combo already holds entries in the
 * "name (id)" form that the city-list methods build.
 */
package fornecedores;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import web_service_ibge.Class_Busca_IBGE;

public class Class_Get_Data_Novo {

    //COMBOS
    protected static void Lista_Cidades(String uf) {  // Listando Todas as Cidades por UF
        try {
            // Clearing first keeps repeated calls, such as a changed state, from appending a
            // second state's cities to the first.
            Interface_Novo_Fornecedor.txt_cidade.removeAllItems();
            // The placeholder keeps the same "name (id)" shape with id 0, so code that strips
            // non-digits reads it as city 0.
            Interface_Novo_Fornecedor.txt_cidade.addItem("Não Informada (0)");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
                    Pstmt.setString(1, uf);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            String nome = rs.getString("CIDADE_NOME");
                            Integer id = rs.getInt("CIDADE_ID");
                            // Each entry is the name followed by the numeric id in parentheses,
                            // for example "Campinas (3509)"; the postal-code lookup later strips
                            // everything but digits from this text to get the id back.
                            Interface_Novo_Fornecedor.txt_cidade.addItem(nome + " (" + id + ")");
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Same as the main city list but writes to the delivery city combo, so the two addresses can
     * hold different states' cities.
     */
    protected static void Lista_Cidades_Entrega(String uf) {  // Listando Todas as Cidades por UF
        try {
            Interface_Novo_Fornecedor.txt_cidade_entrega.removeAllItems();
            Interface_Novo_Fornecedor.txt_cidade_entrega.addItem("Não Informada (0)");
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
                    Pstmt.setString(1, uf);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            String nome = rs.getString("CIDADE_NOME");
                            Integer id = rs.getInt("CIDADE_ID");
                            Interface_Novo_Fornecedor.txt_cidade_entrega.addItem(nome + " (" + id + ")");
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void Lista_Sexo() {  // Listando sexo
        try {
            Interface_Novo_Fornecedor.txt_sexo.removeAllItems();
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PESSOA_SEXO_ID, PESSOA_SEXO_DESC from PESSOA_SEXO order by PESSOA_SEXO_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // Entries take the form "id. description", which lets the id be read
                            // back from the text before the first dot.
                            Interface_Novo_Fornecedor.txt_sexo.addItem(rs.getString("PESSOA_SEXO_ID") + ". " + rs.getString("PESSOA_SEXO_DESC"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void Lista_Estado_Civil() {  // Listando Estado Civil
        try {
            // No placeholder is added here, so the combo holds only database rows and is empty if
            // the table is.
            Interface_Novo_Fornecedor.txt_estado_civil.removeAllItems();
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PESSOA_EST_CIV_ID, PESSOA_EST_CIV_DESC from PESSOA_EST_CIVIL order by PESSOA_EST_CIV_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            Interface_Novo_Fornecedor.txt_estado_civil.addItem(rs.getString("PESSOA_EST_CIV_ID") + ". " + rs.getString("PESSOA_EST_CIV_DESC"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Looks up the postal code in the local city table and, on a match, fills the IBGE field and
     * selects the matching state and city; only the first matching row is used.
     */
    protected static void Get_Dados_Cep(String cep) {  // VERIFICANDO SE O CEP É VALIDO
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_IBGE, CIDADE_UF, CIDADE_CEP from CIDADES where CIDADE_CEP=?")) {
                    Pstmt.setString(1, cep);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            // Setando o IBGE ao encontra o CEP no banco de Dados
                            Interface_Novo_Fornecedor.txt_ibge.setText(rs.getString("CIDADE_IBGE"));
                            // Fazendo Pesquisa pela UF do cep
                            for (int i = 0; i < Interface_Novo_Fornecedor.txt_uf.getItemCount(); i++) {
                                // Compares the first two characters of each state item with the
                                // stored state, so state items must begin with the two-letter
                                // code; an item shorter than two characters throws, and the catch
                                // below shows it.
                                if (String.valueOf(Interface_Novo_Fornecedor.txt_uf.getItemAt(i)).substring(0, 2).equals(rs.getString("CIDADE_UF"))) {
                                    Interface_Novo_Fornecedor.txt_uf.setSelectedIndex(i);
                                    break;
                                }
                            }
                            // Fazendo a Pesquisa pela Cidade do CEP
                            for (int ii = 0; ii < Interface_Novo_Fornecedor.txt_cidade.getItemCount(); ii++) {
                                // Strips every non-digit, so "Campinas (3509)" becomes "3509" and
                                // matches a CIDADE_ID of 3509; if no item matches, the current
                                // selection stays as it was.
                                if (String.valueOf(Interface_Novo_Fornecedor.txt_cidade.getItemAt(ii)).replaceAll("[^0-9]", "").equals(rs.getString("CIDADE_ID"))) {
                                    Interface_Novo_Fornecedor.txt_cidade.setSelectedIndex(ii);
                                    break;
                                }
                            }
                            
                        } else {
                            // CEP fora do banco: consulta o IBGE pelo web service
                            Class_Busca_IBGE fun = new Class_Busca_IBGE();
                            // ConsultaIBGE must run before the static field is read, since the
                            // result comes back through that shared field and not as a return
                            // value; state and city selections are left untouched in this branch.
                            fun.ConsultaIBGE(cep);
                            Interface_Novo_Fornecedor.txt_ibge.setText(Class_Busca_IBGE.IBGE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    /**
     * Delivery-address counterpart of the method above, reading and writing only the delivery
     * fields.
     */
    protected static void Get_Dados_Cep_Entrega(String cep) {  // VERIFICANDO SE O CEP É VALIDO
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_IBGE, CIDADE_UF, CIDADE_CEP from CIDADES where CIDADE_CEP=?")) {
                    Pstmt.setString(1, cep);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            // Setando o IBGE ao encontra o CEP no banco de Dados
                            Interface_Novo_Fornecedor.txt_ibge_entrega.setText(rs.getString("CIDADE_IBGE"));
                            // Fazendo Pesquisa pela UF do cep
                            for (int i = 0; i < Interface_Novo_Fornecedor.txt_uf_entrega.getItemCount(); i++) {
                                if (String.valueOf(Interface_Novo_Fornecedor.txt_uf_entrega.getItemAt(i)).substring(0, 2).equals(rs.getString("CIDADE_UF"))) {
                                    Interface_Novo_Fornecedor.txt_uf_entrega.setSelectedIndex(i);
                                    break;
                                }
                            }
                            // Fazendo a Pesquisa pela Cidade do CEP
                            for (int ii = 0; ii < Interface_Novo_Fornecedor.txt_cidade_entrega.getItemCount(); ii++) {
                                // Matches against the delivery city combo, so that combo must
                                // already be filled for the delivery state for a selection to
                                // happen.
                                if (String.valueOf(Interface_Novo_Fornecedor.txt_cidade_entrega.getItemAt(ii)).replaceAll("[^0-9]", "").equals(rs.getString("CIDADE_ID"))) {
                                    Interface_Novo_Fornecedor.txt_cidade_entrega.setSelectedIndex(ii);
                                    break;
                                }
                            }
                            
                        } else {
                            // CEP fora do banco: consulta o IBGE pelo web service
                            Class_Busca_IBGE fun = new Class_Busca_IBGE();
                            // Reads the same static result field as the main-address lookup, so
                            // whichever lookup ran last determines the value read.
                            fun.ConsultaIBGE(cep);
                            Interface_Novo_Fornecedor.txt_ibge_entrega.setText(Class_Busca_IBGE.IBGE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }



}
