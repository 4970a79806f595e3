/*
 * Fills the NFe screen's recipient and product entries from stock transfer records, writing
 * straight into the static fields of Interface_NFe. Transferencia_Destinatario reads the
 * destination stock location of the first transfer id, copies its data into the recipient fields,
 * and then selects the matching state and city items. Transferencia_Produtos reads the product and
 * quantity of every id, chooses a code from the emitter and recipient state selections, and adds
 * each product through the screen's add button. It reads the recipient state that the first method
 * selects, so the code it chooses depends on that method having run first.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import personalizados.IbrOptionpane;

public class Class_NFe_Integracao_Transferencia {
    
    /*Inserir dados referente ao Local de Estoque De Destino*/
    public static void Transferencia_Destinatario(List<Integer> id){
        try(Connection conn = Class_Conexao.GetConnection()){
            // Only the first id is used. An empty list makes get(0) throw, and the catch below
            // reports it. The query joins the transfer to its destination location and to CIDADES,
            // which supplies the state text in column 14.
            try(PreparedStatement Pstmt = conn.prepareStatement("select LOCAL_EST_CNPJ, LOCAL_EST_IE, LOCAL_EST_RAZAO, LOCAL_EST_FANTASIA, LOCAL_EST_LOGRADOURO, LOCAL_EST_NUMERO, LOCAL_EST_COMPLEMENTO, LOCAL_EST_BAIRRO, LOCAL_EST_CEP, LOCAL_EST_IBGE, LOCAL_EST_FONE, LOCAL_EST_MAIL, LOCAL_EST_CIDADE, CIDADE_UF from LOCAL_ESTOQUE inner join TRANSFERENCIA_ESTOQUE on LOCAL_ESTOQUE.LOCAL_EST_ID = TRANSFERENCIA_ESTOQUE.TRANS_ESTOQUE_DESTINO inner join CIDADES on LOCAL_ESTOQUE.LOCAL_EST_CIDADE = CIDADES.CIDADE_ID where TRANS_ESTOQUE_ID='" + id.get(0) + "'")){
                
                try(ResultSet rs = Pstmt.executeQuery()){
                     // Only one row is read. If there is no row, no field is changed.
                     if(rs.next()){
                        Interface_NFe.txt_nfe_natureza_operacao.setSelectedItem("Transferência de Mercadoria");
                        Interface_NFe.txt_destinatario_cnpj.setText(rs.getString(1).replaceAll("[^0-9]", ""));
                        // The document is stripped to digits. Exactly 14 digits fills the state
                        // registration and fantasy name and selects index 0. Any other length, for
                        // example 11 digits, clears both fields and selects index 2.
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
                        // Lista_Cidades is given the location's state before the city combo is
                        // searched below.
                        Class_NFe_Cidade_UF_Destinatario.Lista_Cidades(rs.getString(14));
                        
                        // Each state item is cut at the first " -", so an item "SP - ..." gives
                        // "SP", which is compared with column 14. The loop does not stop on a
                        // match, so the last matching item stays selected.
                        for(int i=0; Interface_NFe.txt_destinatario_uf.getItemCount()>i; i++){
                            int index = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).indexOf(" -");
                            String UF = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).substring(0, index);
                            if(rs.getString(14).equals(UF)){
                                Interface_NFe.txt_destinatario_uf.setSelectedIndex(i);
                            }
                        }
                        
                        // Each city item keeps the text from its last " (" to the end, reduced to
                        // digits. For example, "Name (1234)" gives "1234", which is compared with
                        // LOCAL_EST_CIDADE, the key joined to CIDADE_ID.
                        for(int i=0; Interface_NFe.txt_destinatario_cidade.getItemCount()>i; i++){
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
             // The error is saved under the module and class names and then shown in a dialog.
             // Fields filled before the failure keep their new values.
             Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_TRANSFERENCIA", e.toString());
             IbrOptionpane.Show(null, "Transferencia_Destinatario error : "+e.toString());
        }
    }
    
    //Produtos a ser Transferidos
    public static void Transferencia_Produtos(List<Integer> id){
        // A single try covers the whole loop, so an exception on one id skips every later id.
        // Products already added stay on the screen.
        try{
            for (int id1 : id) {
                // A separate connection is opened and closed for each id.
                try(Connection conn = Class_Conexao.GetConnection()){
                    try(PreparedStatement Pstmt = conn.prepareStatement("select TRANS_ESTOQUE_PRODUTO, TRANS_ESTOQUE_QNT from TRANSFERENCIA_ESTOQUE where TRANS_ESTOQUE_ID='" + id1 + "'")){
                
                        try(ResultSet rs = Pstmt.executeQuery()){
                             // An id with no matching row is skipped without any message.
                             if(rs.next()){
                                  String cfop = "";
                                    // If either state combo has no selection, the code stays empty
                                    // and is still passed to Buscar_Produto.
                                    if(Interface_NFe.txt_emissor_uf.getSelectedIndex()>-1 && Interface_NFe.txt_destinatario_uf.getSelectedIndex()>-1){
                                        // The first two characters of both selected items are
                                        // compared. Emitter "SP - ..." and recipient "SP - ..."
                                        // give "5152". Emitter "SP - ..." and recipient "RJ - ..."
                                        // give "6152".
                                        if(String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0,2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0,2))){
                                            cfop = "5152";
                                        } else if(!String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0,2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0,2))){
                                            cfop = "6152";
                                        }}

                                    Class_NFe_Informacoes_Produto.Buscar_Produto(rs.getString(1), cfop, rs.getDouble(2), null, null, null, 0.00);
                                    // doClick runs the add button's action on the calling thread,
                                    // so each fetched product is added before the next id is read.
                                    Interface_NFe.btn_add_produto.doClick();
                            }
                         }
                     }
                }
            }
        }catch(Exception e){
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_TRANSFERENCIA", e.toString());
            IbrOptionpane.Show(null, "Transferencia_Produtos error : "+e.toString());
        }
   }
    
}
