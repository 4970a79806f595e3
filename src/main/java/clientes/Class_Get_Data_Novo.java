/*
 * Fills the new-customer form's pick lists from the database and, given a CEP, fills in the IBGE
 * code and selects the matching UF and city. Every method opens its own connection from
 * Class_Conexao and runs one prepared query. Each method writes straight into static fields of
 * Interface_Novo_Cliente and reports any exception in a message dialog instead of throwing it.
 * City items are written as "Name (ID)", and sex and marital-status items as "ID. Desc". The CEP
 * methods later read the city ID back out of that item text, so the two formats must stay in step.
 * The billing and delivery variants are the same apart from the fields they touch.
 */
package clientes;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import web_service_ibge.Class_Busca_IBGE;

public class Class_Get_Data_Novo {

    /**
     * Rebuilds the billing city list for one UF, ordered by name. The placeholder is added before
     * the query, so it always sits at index 0 with ID 0. It stays there even when the query fails
     * or the UF has no cities.
     */
    protected static void Lista_Cidades(String uf) {
        
         
        try {
            
            Interface_Novo_Cliente.txt_cidade.removeAllItems();
            Interface_Novo_Cliente.txt_cidade.addItem("Não Informada (0)");

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=?"
                        + " order by CIDADE_NOME")) {
                    Pstmt.setString(1, uf);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {

                            // A row with CIDADE_ID 7 and CIDADE_NOME Centro becomes "Centro (7)".
                            // Get_Dados_Cep later strips every non-digit from this text to get 7
                            // back.
                            Interface_Novo_Cliente.txt_cidade.addItem(rs.getString("CIDADE_NOME")
                                    + " (" + rs.getInt("CIDADE_ID") + ")");

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are shown in a dialog rather than rethrown, so the caller carries on with
            // whatever items were added before the failure.
            JOptionPane.showMessageDialog(null, e.toString());

        } 
    }

    /**
     * Same as Lista_Cidades but for the delivery city list, which Get_Dados_Cep_Entrega searches.
     */
    protected static void Lista_Cidades_Entrega(String uf) {
        
         
        try {
            
            Interface_Novo_Cliente.txt_cidade_entrega.removeAllItems();
            Interface_Novo_Cliente.txt_cidade_entrega.addItem("Não Informada (0)");

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=?"
                        + " order by CIDADE_NOME")) {
                    Pstmt.setString(1, uf);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {

                            Interface_Novo_Cliente.txt_cidade_entrega.addItem(rs.getString("CIDADE_NOME")
                                    + " (" + rs.getInt("CIDADE_ID") + ")");

                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());

        } 
    }
    
    
    /**
     * Rebuilds the sex list with no placeholder, so an empty PESSOA_SEXO table leaves the list
     * empty.
     */
    protected static void Lista_Sexo() {
        
         
        try {
            
            Interface_Novo_Cliente.txt_sexo.removeAllItems();

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PESSOA_SEXO_ID, PESSOA_SEXO_DESC from PESSOA_SEXO order by PESSOA_SEXO_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {

                            // ID 1 with description X gives the item "1. X", in ID order.
                            Interface_Novo_Cliente.txt_sexo.addItem(rs.getString("PESSOA_SEXO_ID") + ". " + rs.getString("PESSOA_SEXO_DESC"));

                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());

        } 
    }
    
    /**
     * Same pattern as Lista_Sexo but for marital status, again with no placeholder and ordered by
     * ID.
     */
    protected static void Lista_Estado_Civil() {
        
         
        try {
            
            Interface_Novo_Cliente.txt_estado_civil.removeAllItems();

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select PESSOA_EST_CIV_ID, PESSOA_EST_CIV_DESC from PESSOA_EST_CIVIL order by PESSOA_EST_CIV_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {

                            Interface_Novo_Cliente.txt_estado_civil.addItem(rs.getString("PESSOA_EST_CIV_ID") + ". " + rs.getString("PESSOA_EST_CIV_DESC"));

                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());

        } 
    }

    /**
     * Looks up the CEP in CIDADES. On a hit it sets the IBGE field and selects the UF and city. On
     * a miss it falls back to Class_Busca_IBGE and sets only the IBGE field, leaving the UF and
     * city selections as they were.
     */
    protected static void Get_Dados_Cep(String cep) {
        
         
        try {

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_IBGE, CIDADE_UF from CIDADES where CIDADE_CEP=?")) {
                    Pstmt.setString(1, cep);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // If several cities share the CEP, only the first row returned is used.
                        if (rs.next()) {

                            Interface_Novo_Cliente.txt_ibge.setText(rs.getString("CIDADE_IBGE"));
                            
                            for (int i = 0; i < Interface_Novo_Cliente.txt_uf.getItemCount(); i++) {
                                // A UF item matches when its first two characters equal CIDADE_UF.
                                // An item shorter than two characters throws here and ends in the
                                // catch below. If no item matches, the UF selection does not
                                // change.
                                if (String.valueOf(Interface_Novo_Cliente.txt_uf.getItemAt(i)).substring(0, 2).equals(rs.getString("CIDADE_UF"))) {
                                    Interface_Novo_Cliente.txt_uf.setSelectedIndex(i);
                                    break;
                                }
                            }
                            
                            // O ID da cidade é o único número no texto do item
                            for (int i = 0; i < Interface_Novo_Cliente.txt_cidade.getItemCount(); i++) {
                                // For the item "Centro (7)" the digits give "7", which is compared
                                // as text with CIDADE_ID; the placeholder reduces to "0". The loop
                                // only sees the items txt_cidade holds at this moment, and with no
                                // match the selection stays as it was.
                                if (String.valueOf(Interface_Novo_Cliente.txt_cidade.getItemAt(i)).replaceAll("[^0-9]", "").equals(rs.getString("CIDADE_ID"))) {
                                    Interface_Novo_Cliente.txt_cidade.setSelectedIndex(i);
                                    break;
                                }
                            }
                            
                        } else {
                            // The web lookup's result is read from the static IBGE field after
                            // ConsultaIBGE has run for the same CEP.
                            Class_Busca_IBGE ibge = new Class_Busca_IBGE();
                            ibge.ConsultaIBGE(cep);
                            Interface_Novo_Cliente.txt_ibge.setText(Class_Busca_IBGE.IBGE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());

        } 
    }
    
    /**
     * Delivery counterpart of Get_Dados_Cep. It writes to the _entrega IBGE field and searches the
     * delivery UF and city lists, with the same matching rules.
     */
    protected static void Get_Dados_Cep_Entrega(String cep) {
        
         
        try {

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_IBGE, CIDADE_UF from CIDADES where CIDADE_CEP=?")) {
                    Pstmt.setString(1, cep);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {

                            Interface_Novo_Cliente.txt_ibge_entrega.setText(rs.getString("CIDADE_IBGE"));
                            
                            for (int i = 0; i < Interface_Novo_Cliente.txt_uf_entrega.getItemCount(); i++) {
                                if (String.valueOf(Interface_Novo_Cliente.txt_uf_entrega.getItemAt(i)).substring(0, 2).equals(rs.getString("CIDADE_UF"))) {
                                    Interface_Novo_Cliente.txt_uf_entrega.setSelectedIndex(i);
                                    break;
                                }
                            }
                            
                            // O ID da cidade é o único número no texto do item
                            for (int i = 0; i < Interface_Novo_Cliente.txt_cidade_entrega.getItemCount(); i++) {
                                if (String.valueOf(Interface_Novo_Cliente.txt_cidade_entrega.getItemAt(i)).replaceAll("[^0-9]", "").equals(rs.getString("CIDADE_ID"))) {
                                    Interface_Novo_Cliente.txt_cidade_entrega.setSelectedIndex(i);
                                    break;
                                }
                            }
                            
                        } else {
                            Class_Busca_IBGE ibge = new Class_Busca_IBGE();
                            ibge.ConsultaIBGE(cep);
                            Interface_Novo_Cliente.txt_ibge_entrega.setText(Class_Busca_IBGE.IBGE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());

        } 
    }
}
