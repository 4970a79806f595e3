/*
 * Looks up a product from the search field of Interface_Vendas_Condicional, using SQL built by
 * Class_Filtro_Direto_Produtos_Condicional from the trimmed text, and uses only the first result
 * row. A product with several sale prices opens a price chooser. A product with a zero or negative
 * price waits for manual entry, and any other product is added to the table at once.
 */
package condicional;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;

public class Class_Busca_Direta_Produto_Condicional {
    
    public static boolean Buscar_Produto(){
        
       boolean info = false;
        
        try {
           
           // The filter is called before the empty-text check, so it runs even when the search box
           // is blank.
           String sql = Class_Filtro_Direto_Produtos_Condicional.Filtro_Direto_Produtos(Interface_Vendas_Condicional.txt_produto_busca.getText().trim());
           
           // Blank text returns false without touching any product field.
           if(Interface_Vendas_Condicional.txt_produto_busca.getText().trim().isEmpty()){
              return false;
           }else{
               
                 // A null SQL string skips the query, and the method returns false.
                 if(sql != null){         
                     try (Connection conn = Class_Conexao.GetConnection();  
                             PreparedStatement Pstmt = conn.prepareStatement(sql);
                             ResultSet rs = Pstmt.executeQuery()) {
                        
                            if (rs.next()) {

                                Interface_Vendas_Condicional.txt_produto_id.setText(rs.getString("PRODUTO_ID"));
                                
                                /// se tiver mais de um valor de venda ativo abre a tela de escolher o valor manualmente
                                //-------------------------------------------------------------------------------------
                                
                                if(Class_Verifica_Valores_Venda_Condicional.Multiplos_Valores(rs.getString("PRODUTO_ID"))){
                                    
                                    // zera o campo de valor
                                    Interface_Vendas_Condicional.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                                    // The price is zeroed before the chooser opens. PRODUTO_ID is
                                    // set before the chooser is constructed, so the chooser has
                                    // the id from its creation.
                                    Interface_Vendas_Condicional.txt_produto_valor_venda.setText("0");
                                    Interface_Seleciona_Valor_Venda_Condicional.PRODUTO_ID = rs.getString("PRODUTO_ID");
                                    Interface_Seleciona_Valor_Venda_Condicional view = new Interface_Seleciona_Valor_Venda_Condicional(null, true);
                                    view.setVisible(true);
                                    
                                }else{
                                    
                                    Interface_Vendas_Condicional.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                                    // Digits-only text, e.g. 7.9 gives "7,90" or "7.90" and then
                                    // "790".
                                    Interface_Vendas_Condicional.txt_produto_valor_venda.setText(String.format("%.02f", rs.getDouble("PRODUTO_VAL_VENDA")).replaceAll("[^0-9]", ""));
                                    
                                    // A zero or negative price sends focus to the price field for
                                    // manual entry. A positive price passes the search field to
                                    // Adicinar_Produto_Tabela.
                                    if(rs.getDouble("PRODUTO_VAL_VENDA") <= 0.00){
                                        Interface_Vendas_Condicional.txt_produto_valor_venda.grabFocus();
                                    }else{                                
                                       Class_Adiciona_Produto_Condicional.Adicinar_Produto_Tabela(Interface_Vendas_Condicional.txt_produto_busca);
                                    }
                                    
                                }                              

                                // True whenever a product row was found, whichever branch handled
                                // it.
                                info = true;   
                            
                            }
                           
                     }    
                 
                 }
                
                return info;
       
               }
        } catch (Exception e) {
            // Any exception shows its text in a dialog. The method returns false when the
            // exception came before info was set.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
        
    }
}
