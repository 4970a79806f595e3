/*
 * Fills the combo boxes of Interface_Editar_Cliente from the CIDADES, PESSOA_SEXO and
 * PESSOA_EST_CIVIL tables, and resolves a CEP to an IBGE code, state and city for both the main
 * and the delivery address. Each main-address method has a delivery twin that differs only in the
 * widgets it touches. City items are written as "Name (id)" so that the CEP lookup can later find
 * an item by stripping it to digits and comparing with CIDADE_ID. That lookup can only select a
 * city already in the list, so the list must first be loaded for the right state. Every method
 * opens its own connection and reports failures in a dialog instead of throwing.
 */
package clientes;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import web_service_ibge.Class_Busca_IBGE;

public class Class_Get_Data_Editar {

    //CARREGA CIDADES EM RELAÇÃO AO ESTADO
    protected static void Lista_Cidades(String UF) {

        try {
            // Clears the list before refilling, so repeated calls for different states never mix
            // cities; the placeholder sits at index 0 and carries id 0.
            Interface_Editar_Cliente.txt_cidade.removeAllItems();
            Interface_Editar_Cliente.txt_cidade.addItem("Não Informada (0)");

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement pstm = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
                    pstm.setString(1, UF);
                    try (ResultSet rs = pstm.executeQuery()) {

                        while (rs.next()) {
                            // E.g. name "Curitiba" with id 4106 becomes "Curitiba (4106)"; the id
                            // in parentheses is what Get_Dados_Cep matches on.
                            Interface_Editar_Cliente.txt_cidade.addItem(rs.getString("CIDADE_NOME") + " (" + rs.getInt("CIDADE_ID") + ")");
                        }
                    }
                }
            }

        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }

    }

    /**
     * Same steps as Lista_Cidades, applied to the delivery-address city list.
     */
    protected static void Lista_Cidades_Entrega(String UF_Entrega) {

        try {
            Interface_Editar_Cliente.txt_cidade_entrega.removeAllItems();
            Interface_Editar_Cliente.txt_cidade_entrega.addItem("Não Informada (0)");

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement pstm = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
                    pstm.setString(1, UF_Entrega);
                    try (ResultSet rs = pstm.executeQuery()) {
                    
                        while (rs.next()) {
                            Interface_Editar_Cliente.txt_cidade_entrega.addItem(rs.getString("CIDADE_NOME") + " (" + rs.getInt("CIDADE_ID") + ")");
                        }
                    }
                }
            }
            
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }
       
    }
    
    /**
     * Items become "id. description", ordered by id, and no placeholder is added, so the first
     * gender is selected by default.
     */
    protected static void Lista_Sexo() {

        try {
            Interface_Editar_Cliente.txt_sexo.removeAllItems();

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement pstm = conn.prepareStatement("select PESSOA_SEXO_ID, PESSOA_SEXO_DESC from PESSOA_SEXO order by PESSOA_SEXO_ID");
                        ResultSet rs = pstm.executeQuery()) {

                    while (rs.next()) {

                        Interface_Editar_Cliente.txt_sexo.addItem(rs.getString("PESSOA_SEXO_ID") + ". " + rs.getString("PESSOA_SEXO_DESC"));

                    }
                }
            }
            
        } catch (Exception ex) {
            
            JOptionPane.showMessageDialog(null, ex.toString());
        }

    }

    /**
     * Same "id. description" layout as Lista_Sexo, ordered by id and without a placeholder.
     */
    protected static void Lista_Estado_Civil() {

        try {
            Interface_Editar_Cliente.txt_estado_civil.removeAllItems();                

            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement pstm = conn.prepareStatement("select PESSOA_EST_CIV_ID, PESSOA_EST_CIV_DESC from PESSOA_EST_CIVIL order by PESSOA_EST_CIV_ID");
                        ResultSet rs = pstm.executeQuery()) {

                    while (rs.next()) {
                        Interface_Editar_Cliente.txt_estado_civil.addItem(rs.getString("PESSOA_EST_CIV_ID") + ". " + rs.getString("PESSOA_EST_CIV_DESC"));
                    }
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }

    }

    /**
     * Looks the CEP up as an exact string match; only the first matching row is used.
     */
    protected static void Get_Dados_Cep(String Cep) {

        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement pstm = conn.prepareStatement("select CIDADE_ID, CIDADE_IBGE, CIDADE_UF from CIDADES where CIDADE_CEP=?")) {
                    pstm.setString(1, Cep);
                    try (ResultSet rs = pstm.executeQuery()) {

                        if (rs.next()) {
                        
                            Interface_Editar_Cliente.txt_ibge.setText(rs.getString("CIDADE_IBGE"));
                        
                            for (int count = 0; count < Interface_Editar_Cliente.txt_uf.getItemCount(); count++) {
                                // Each state item is matched on its first two characters against
                                // CIDADE_UF. An item shorter than two characters makes substring
                                // throw, which ends in the catch dialog.
                                if (String.valueOf(Interface_Editar_Cliente.txt_uf.getItemAt(count)).substring(0, 2).equals(rs.getString("CIDADE_UF"))) {
                                    Interface_Editar_Cliente.txt_uf.setSelectedIndex(count);
                                    break;
                                }
                            }
                        
                            for (int count = 0; count < Interface_Editar_Cliente.txt_cidade.getItemCount(); count++) {
                                // Stripping non-digits turns "Curitiba (4106)" into "4106" to
                                // compare with CIDADE_ID. The placeholder yields "0", and if no
                                // item matches the selection is left unchanged.
                                if (String.valueOf(Interface_Editar_Cliente.txt_cidade.getItemAt(count)).replaceAll("[^0-9]", "").equals(rs.getString("CIDADE_ID"))) {
                                    Interface_Editar_Cliente.txt_cidade.setSelectedIndex(count);
                                    break;
                                }
                            }                        
                        
                        } else {
                        
                            // If the CEP is not in CIDADES, the IBGE code is fetched through
                            // Class_Busca_IBGE instead. In that case only the IBGE field is
                            // filled, while the state and city selections stay as they were.
                            Class_Busca_IBGE ibge = new Class_Busca_IBGE();
                            ibge.ConsultaIBGE(Cep);
                            // ConsultaIBGE leaves its result in the static field
                            // Class_Busca_IBGE.IBGE, which is read right after the call.
                            Interface_Editar_Cliente.txt_ibge.setText(Class_Busca_IBGE.IBGE);
                        
                        }
                    }
                }
            }
        } catch (Exception ex) {
            
            JOptionPane.showMessageDialog(null, ex.toString());
        }

    }

    /**
     * Delivery-address twin of Get_Dados_Cep, writing to txt_ibge_entrega, txt_uf_entrega and
     * txt_cidade_entrega.
     */
    protected static void Get_Dados_Cep_Entrega(String Cep) {

        try {
            try (Connection conn = Class_Conexao.GetConnection()){
                try (PreparedStatement pstm = conn.prepareStatement("select CIDADE_ID, CIDADE_IBGE, CIDADE_UF from CIDADES where CIDADE_CEP=?")) {
                    pstm.setString(1, Cep);
                    try (ResultSet rs = pstm.executeQuery()) {

                        if (rs.next()) {
                        
                            Interface_Editar_Cliente.txt_ibge_entrega.setText(rs.getString("CIDADE_IBGE"));
                        
                            for (int count = 0; count < Interface_Editar_Cliente.txt_uf_entrega.getItemCount(); count++) {
                                if (String.valueOf(Interface_Editar_Cliente.txt_uf_entrega.getItemAt(count)).substring(0, 2).equals(rs.getString("CIDADE_UF"))) {
                                    Interface_Editar_Cliente.txt_uf_entrega.setSelectedIndex(count);
                                    break;
                                }
                            }
                        
                            for (int count = 0; count < Interface_Editar_Cliente.txt_cidade_entrega.getItemCount(); count++) {
                                // The delivery city list must already hold the cities of the
                                // matched state, e.g. filled by Lista_Cidades_Entrega, or no item
                                // matches.
                                if (String.valueOf(Interface_Editar_Cliente.txt_cidade_entrega.getItemAt(count)).replaceAll("[^0-9]", "").equals(rs.getString("CIDADE_ID"))) {
                                    Interface_Editar_Cliente.txt_cidade_entrega.setSelectedIndex(count);
                                    break;
                                }
                            }
                        } else {
                        
                            Class_Busca_IBGE ibge = new Class_Busca_IBGE();
                            ibge.ConsultaIBGE(Cep);
                            // Because IBGE is a static field, it holds whatever the most recent
                            // ConsultaIBGE call left there.
                            Interface_Editar_Cliente.txt_ibge_entrega.setText(Class_Busca_IBGE.IBGE);
                        
                        }
                    }
                }
            }
        } catch (Exception ex) {
            
            // Errors are only shown to the user, so the widgets may be left partly updated.
            JOptionPane.showMessageDialog(null, ex.toString());
        }

    }
}
