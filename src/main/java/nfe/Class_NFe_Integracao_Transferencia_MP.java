/*
 * Does the same job as the finished-goods transfer integration, but reads the raw-material
 * transfer table TRANSFERENCIA_ESTOQUE_MAT_PRIMA. Transferencia_Destinatario takes the destination
 * location of the first id, fills the Interface_NFe recipient fields, and then selects the state
 * and city items that match it. Transferencia_Produtos loops over every id, chooses a code by
 * comparing the emitter and recipient states, hands the row to Buscar_Produto_MP, and clicks the
 * add-product button. Because the product step reads the recipient state selection, running the
 * recipient step first decides which code each product gets.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import personalizados.IbrOptionpane;

public class Class_NFe_Integracao_Transferencia_MP {
 
    /*Inserir dados referente ao Local de Estoque De Destino*/
    public static void Transferencia_Destinatario(List<Integer> id){
        try(Connection conn = Class_Conexao.GetConnection()){
             // Only id.get(0) is queried, and an empty list ends up in the catch below. The joins
             // go from the raw-material transfer to LOCAL_ESTOQUE through
             // TRANS_ESTOQUE_MP_DESTINO, and then to CIDADES for CIDADE_UF.
             try(PreparedStatement Pstmt = conn.prepareStatement("select LOCAL_EST_CNPJ, LOCAL_EST_IE, LOCAL_EST_RAZAO, LOCAL_EST_FANTASIA, LOCAL_EST_LOGRADOURO, LOCAL_EST_NUMERO, LOCAL_EST_COMPLEMENTO, LOCAL_EST_BAIRRO, LOCAL_EST_CEP, LOCAL_EST_IBGE, LOCAL_EST_FONE, LOCAL_EST_MAIL, LOCAL_EST_CIDADE, CIDADE_UF from LOCAL_ESTOQUE inner join TRANSFERENCIA_ESTOQUE_MAT_PRIMA on LOCAL_ESTOQUE.LOCAL_EST_ID = TRANSFERENCIA_ESTOQUE_MAT_PRIMA.TRANS_ESTOQUE_MP_DESTINO inner join CIDADES on LOCAL_ESTOQUE.LOCAL_EST_CIDADE = CIDADES.CIDADE_ID where TRANS_ESTOQUE_MP_ID='" + id.get(0) + "'")){
                try(ResultSet rs = Pstmt.executeQuery()){
                     // At most one row is used. With no row, the screen is left unchanged.
                     if(rs.next()){
                        Interface_NFe.txt_nfe_natureza_operacao.setSelectedItem("Transferência de Mercadoria");
                        Interface_NFe.txt_destinatario_cnpj.setText(rs.getString(1).replaceAll("[^0-9]", ""));
                        // A 14-digit document selects index 0 and copies the state registration
                        // and fantasy name. Any other digit count, such as 11, blanks those two
                        // fields and selects index 2.
                        if(rs.getString(1).replaceAll("[^0-9]", "").length() == 14){
                            Interface_NFe.txt_destinatario_ie.setText(rs.getString(2).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_destinatario_fantasia.setText(rs.getString(4));
                            Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(0);
                        } else {
                            Interface_NFe.txt_destinatario_ie.setText("");
                            Interface_NFe.txt_destinatario_fantasia.setText("");
                            Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(2);
                        }
                        Interface_NFe.txt_destinatario_razao.setText(rs.getString(3));
                        Interface_NFe.txt_destinatario_logradouro.setText(rs.getString(5));
                        Interface_NFe.txt_destinatario_numero.setText(rs.getString(6));
                        Interface_NFe.txt_destinatario_complemento.setText(rs.getString(7));
                        Interface_NFe.txt_destinatario_bairro.setText(rs.getString(8));
                        Interface_NFe.txt_destinatario_cep.setText(rs.getString(9).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_destinatario_ibge.setText(rs.getString(10).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_destinatario_fone.setText(rs.getString(11).replaceAll("[^0-9]", ""));
                        Interface_NFe.txt_destinatario_mail.setText(rs.getString(12));
                        // Lista_Cidades is called with the state from column 14 before the city
                        // items are compared.
                        Class_NFe_Cidade_UF_Destinatario.Lista_Cidades(rs.getString(14));
                        
                        for(int i=0; Interface_NFe.txt_destinatario_uf.getItemCount()>i; i++){
                            // The state text is everything before the first " -", for example "MG"
                            // from "MG - ...". The loop keeps going after a match, so the last
                            // equal item wins.
                            int index = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).indexOf(" -");
                            String UF = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).substring(0, index);
                            if(rs.getString(14).equals(UF)){
                                Interface_NFe.txt_destinatario_uf.setSelectedIndex(i);
                            }
                        }
                        
                        for(int i=0; Interface_NFe.txt_destinatario_cidade.getItemCount()>i; i++){
                            // The city number is taken from the last " (" onward with non-digits
                            // removed. For example, "Name (4321)" becomes "4321", which must equal
                            // column 13.
                            int index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).lastIndexOf(" (");
                            int size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).length();
                            String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");
                            if(rs.getString(13).equals(CIDADE)){
                                Interface_NFe.txt_destinatario_cidade.setSelectedIndex(i);
                            }
                        }
                        
                      }
                    }
                }
        } catch (Exception e) {
             // The error is logged with this class's name and shown in a dialog. Anything set
             // before the error stays set.
             Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_TRANSFERENCIA_MP", e.toString());
             IbrOptionpane.Show(null, "Transferencia_Destinatario error : "+e.toString());
        }
    }
    
    //Produtos a ser Transferidos
    public static void Transferencia_Produtos(List<Integer> id){
        // Because the try surrounds the loop, one failing id stops the remaining ids, while
        // earlier additions remain.
        try{
            for (int id1 : id) {
                // Each id gets its own connection, which is closed when that id's work finishes.
                try(Connection conn = Class_Conexao.GetConnection()){
                    try(PreparedStatement Pstmt = conn.prepareStatement("select TRANS_ESTOQUE_MP_PRODUTO, TRANS_ESTOQUE_MP_QNT from TRANSFERENCIA_ESTOQUE_MAT_PRIMA where TRANS_ESTOQUE_MP_ID='" + id1 + "'")){
                
                        try(ResultSet rs = Pstmt.executeQuery()){
                             // Ids whose row is missing add nothing and report nothing.
                             if(rs.next()){
                                  String cfop = "";
                                    // With no emitter or no recipient state selected, an empty
                                    // code goes to Buscar_Produto_MP.
                                    if(Interface_NFe.txt_emissor_uf.getSelectedIndex()>-1 && Interface_NFe.txt_destinatario_uf.getSelectedIndex()>-1){
                                        // Equal two-character state prefixes give "5152".
                                        // Different prefixes, for example "MG" against "SP", give
                                        // "6152".
                                        if(String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0,2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0,2))){
                                            cfop = "5152";
                                        } else if(!String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0,2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0,2))){
                                            cfop = "6152";
                                        }}
                                    // The raw-material id and quantity are passed with two null
                                    // arguments. The click that follows adds the fetched item
                                    // before the loop moves to the next id.
                                    Class_NFe_Informacoes_Produto_MP.Buscar_Produto_MP(rs.getString(1), cfop, rs.getDouble(2), null, null);
                                    Interface_NFe.btn_add_produto.doClick();
                            }
                         }
                     }
                }
            }
        }catch(Exception e){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_TRANSFERENCIA_MP", e.toString());
            IbrOptionpane.Show(null, "Transferencia_Produtos error : "+e.toString());
        }
   }
 
}
