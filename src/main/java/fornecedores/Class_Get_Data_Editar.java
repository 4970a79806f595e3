/*
 * Loads the lookup lists of Interface_Editar_Fornecedor from the database and fills its address
 * fields from a CEP by writing straight into that form's static components. The list methods each
 * clear one combo box and refill it from a query. The CEP methods read the CIDADES row for the CEP
 * and then pick matching entries in the UF and city combo boxes, so the city combo box must
 * already hold that state's cities, as Lista_Cidades or Lista_Cidades_Entrega leave it. Every
 * method opens and closes its own connection, and any exception is shown in a dialog rather than
 * rethrown.
 */
package fornecedores;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import web_service_ibge.Class_Busca_IBGE;

public class Class_Get_Data_Editar {
  
    /**
     * Rebuilds the main city combo box for one UF, keeping the "Name (id)" text format that
     * Get_Dados_Cep later parses back into an id.
     */
    protected static void Lista_Cidades(String uf){
        try {
            Interface_Editar_Fornecedor.txt_cidade.removeAllItems();
            // The placeholder goes in first, so it stays at index 0 and carries id 0. If the UF
            // matches no row, it is the only entry.
            Interface_Editar_Fornecedor.txt_cidade.addItem("Não Informada (0)");
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")){
                    Pstmt.setString(1, uf);
                    try(ResultSet rs = Pstmt.executeQuery()){
                        while(rs.next()){
                            String nome = rs.getString("CIDADE_NOME");
                            Integer id = rs.getInt("CIDADE_ID");
                            Interface_Editar_Fornecedor.txt_cidade.addItem(nome+" ("+id+")");
                        }
                    }            
                }
            }
        } catch (Exception e) {
            // The combo box was already cleared before the query ran, so a failure leaves it
            // holding only the placeholder or a partial list.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Same as Lista_Cidades, but for the delivery city combo box that Get_Dados_Cep_Entrega
     * searches.
     */
    protected static void Lista_Cidades_Entrega(String uf){
        try {
            Interface_Editar_Fornecedor.txt_cidade_entrega.removeAllItems();
            Interface_Editar_Fornecedor.txt_cidade_entrega.addItem("Não Informada (0)");
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")){
                    Pstmt.setString(1, uf);
                    try(ResultSet rs = Pstmt.executeQuery()){
                        while(rs.next()){
                            String nome = rs.getString("CIDADE_NOME");
                            Integer id = rs.getInt("CIDADE_ID");
                            Interface_Editar_Fornecedor.txt_cidade_entrega.addItem(nome+" ("+id+")");
                        }
                    }            
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Unlike the city lists, no placeholder is added, so every entry maps to a table row. Items
     * read as "id. description", ordered by id.
     */
    protected static void Lista_Sexo(){
        try {
            Interface_Editar_Fornecedor.txt_sexo.removeAllItems();
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select PESSOA_SEXO_ID, PESSOA_SEXO_DESC from PESSOA_SEXO order by PESSOA_SEXO_ID")){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        while(rs.next()){
                            Interface_Editar_Fornecedor.txt_sexo.addItem(rs.getString("PESSOA_SEXO_ID")+". "+rs.getString("PESSOA_SEXO_DESC"));
                        }
                    }            
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Builds the marital status list in the same "id. description" form as Lista_Sexo, with no
     * empty entry.
     */
    protected static void Lista_Estado_Civil(){
        try {
            Interface_Editar_Fornecedor.txt_estado_civil.removeAllItems();
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select PESSOA_EST_CIV_ID, PESSOA_EST_CIV_DESC from PESSOA_EST_CIVIL order by PESSOA_EST_CIV_ID")){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        while(rs.next()){
                            Interface_Editar_Fornecedor.txt_estado_civil.addItem(rs.getString("PESSOA_EST_CIV_ID")+". "+rs.getString("PESSOA_EST_CIV_DESC"));
                        }
                    }            
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * A CEP found in CIDADES sets the IBGE field and selects the UF and city. An unknown CEP asks
     * the IBGE service for the code and leaves the UF and city selections unchanged.
     */
    protected static void Get_Dados_Cep(String cep){
        try {
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_IBGE, CIDADE_UF, CIDADE_CEP from CIDADES where CIDADE_CEP=?")){
                    Pstmt.setString(1, cep);
                    try(ResultSet rs = Pstmt.executeQuery()){
                        // Only the first row returned for the CEP is used.
                        if(rs.next()){
                            Interface_Editar_Fornecedor.txt_ibge.setText(rs.getString("CIDADE_IBGE"));
                            for(int i=0; i<Interface_Editar_Fornecedor.txt_uf.getItemCount(); i++){
                                // Each UF item is matched on its first two characters. For
                                // example, an item "SP - São Paulo" yields "SP", which is compared
                                // with CIDADE_UF. An item shorter than two characters throws, and
                                // the dialog below reports it.
                                if(String.valueOf(Interface_Editar_Fornecedor.txt_uf.getItemAt(i)).substring(0, 2).equals(rs.getString("CIDADE_UF"))){
                                    Interface_Editar_Fornecedor.txt_uf.setSelectedIndex(i);
                                    break;
                                }
                            }
                            for(int i=0; i<Interface_Editar_Fornecedor.txt_cidade.getItemCount(); i++){
                                // Every non-digit is stripped from the item text to recover the
                                // id, so "Cidade (42)" becomes "42" and the placeholder becomes
                                // "0". If no entry matches, the current selection is kept.
                                if(String.valueOf(Interface_Editar_Fornecedor.txt_cidade.getItemAt(i)).replaceAll("[^0-9]", "").equals(rs.getString("CIDADE_ID"))){
                                    Interface_Editar_Fornecedor.txt_cidade.setSelectedIndex(i);
                                    break;
                                }
                            }
                        } else {
                            Class_Busca_IBGE ibge = new Class_Busca_IBGE();
                            // ConsultaIBGE stores its result in the static field
                            // Class_Busca_IBGE.IBGE, which is read on the next line rather than
                            // taken as a return value.
                            ibge.ConsultaIBGE(cep);
                            Interface_Editar_Fornecedor.txt_ibge.setText(Class_Busca_IBGE.IBGE);
                        }
                    } 
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Mirrors Get_Dados_Cep for the delivery address fields, and relies on the delivery city combo
     * box already holding the matching state's cities.
     */
    protected static void Get_Dados_Cep_Entrega(String cep){
        try {
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_IBGE, CIDADE_UF, CIDADE_CEP from CIDADES where CIDADE_CEP=?")){
                    Pstmt.setString(1, cep);
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            Interface_Editar_Fornecedor.txt_ibge_entrega.setText(rs.getString("CIDADE_IBGE"));
                            for(int i=0; i<Interface_Editar_Fornecedor.txt_uf_entrega.getItemCount(); i++){
                                if(String.valueOf(Interface_Editar_Fornecedor.txt_uf_entrega.getItemAt(i)).substring(0, 2).equals(rs.getString("CIDADE_UF"))){
                                    Interface_Editar_Fornecedor.txt_uf_entrega.setSelectedIndex(i);
                                    break;
                                }
                            }
                            // The id is matched against the delivery city entries built by
                            // Lista_Cidades_Entrega, using the same digit stripping as the main
                            // address.
                            for(int i=0; i<Interface_Editar_Fornecedor.txt_cidade_entrega.getItemCount(); i++){
                                if(String.valueOf(Interface_Editar_Fornecedor.txt_cidade_entrega.getItemAt(i)).replaceAll("[^0-9]", "").equals(rs.getString("CIDADE_ID"))){
                                    Interface_Editar_Fornecedor.txt_cidade_entrega.setSelectedIndex(i);
                                    break;
                                }
                            }
                        } else {
                            Class_Busca_IBGE ibge = new Class_Busca_IBGE();
                            ibge.ConsultaIBGE(cep);
                            // The delivery IBGE field is likewise filled from the shared static
                            // result, and the delivery UF and city selections stay unchanged.
                            Interface_Editar_Fornecedor.txt_ibge_entrega.setText(Class_Busca_IBGE.IBGE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
}
