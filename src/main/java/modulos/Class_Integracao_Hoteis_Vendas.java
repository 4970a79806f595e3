/*
 * Wires the hotel module's pay-consumption button so that a click turns the chosen consumption
 * entries of a stay into a prefilled sales window. For each ID in
 * Class_Variaveis_Hoteis.SELL_ID_CONSUMO, the handler loads the item from the database and fills
 * the customer and product fields of Interface_Vendas. It then adds the product to the sale table
 * and records the ID in Interface_Vendas.SELL_ID_PROD. HOSPEDAGEM_ID, SELL_ID_CLIENTE and
 * SELL_ID_CONSUMO are shared static inputs that must be set before the click, and HOSPEDAGEM_ID is
 * cleared once the loop finishes.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Hoteis;
import variaveis.Class_Variaveis_Plugins;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Interface_Vendas;

public class Class_Integracao_Hoteis_Vendas {
    
    protected static void JButton_Hoteis_Venda(){
        
        Class_Variaveis_Hoteis.btn_pay_consumo = new JButton();
        Class_Variaveis_Hoteis.btn_pay_consumo.addActionListener((ActionEvent evt) -> {
            try{
                
                // Counts the consumption rows actually found; the window is made visible only when
                // at least one item was added.
                int count = 0;
                
                JInternalFrame view = new Interface_Vendas();
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                view.setTitle("Venda de Produtos / Mercadorias");
                Class_Main.desktop_2.add(view);
                view.setSelected(true);
                view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));
                
                // Each ID opens its own connection. An SQLException from this query is not caught
                // inside the loop, so it ends the whole handler at the outer catch, skipping the
                // remaining IDs and the reset of HOSPEDAGEM_ID.
                for(String ID: Class_Variaveis_Hoteis.SELL_ID_CONSUMO){
                    
                    try(Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("select HOTEL_CONSUMO_PRODUTO,HOTEL_CONSUMO_QNT,HOTEL_CONSUMO_VALOR from HOTEIS_CONSUMO "
                                                                        +"inner join HOTEIS_HOSPEDAGENS on HOTEIS_CONSUMO.HOTEL_CONSUMO_HOSPEDAGEM = HOTEIS_HOSPEDAGENS.HOTEL_HOSP_ID "
                                                                        +"where HOTEIS_HOSPEDAGENS.HOTEL_HOSP_ID=? and HOTEL_CONSUMO_ID=?")){

                        // Both the stay and the consumption ID must match, so an ID that belongs
                        // to another stay yields no row and is skipped.
                        Pstmt.setString(1, String.valueOf(Class_Variaveis_Hoteis.HOSPEDAGEM_ID));
                        Pstmt.setString(2, String.valueOf(ID));

                        try(ResultSet rs = Pstmt.executeQuery()){

                            if(rs.next()){

                                // The customer query runs again for every found item with the same
                                // SELL_ID_CLIENTE and rewrites the customer fields each time. Its
                                // errors are reported here, and the product below is still added.
                                try(Connection con = Class_Conexao.GetConnection();
                                    PreparedStatement Pstm = con.prepareStatement("select CLIENTE_ID,CLIENTE_TIPO,CLIENTE_NOME,CLIENTE_DOCUMENTO,CLIENTE_RG_IE,CLIENTE_LOGRADOURO,CLIENTE_NUMERO,CLIENTE_BAIRRO from CLIENTES where CLIENTE_ID=?")){

                                    Pstm.setString(1, String.valueOf(Class_Variaveis_Hoteis.SELL_ID_CLIENTE));

                                    try(ResultSet rss = Pstm.executeQuery()){

                                        if(rss.next()){

                                            String documento = rss.getString(4).trim(), ie = "";

                                            // The document is masked only when type and length
                                            // agree. Type F with 11 digits turns 12345678901 into
                                            // 123.456.789-01. Type J with 14 digits turns
                                            // 12345678000199 into 12.345.678/0001-99 and also
                                            // fills the IE field. Any other combination keeps the
                                            // raw trimmed text and an empty IE.
                                            if(rss.getString(2).trim().equals("F") && documento.length() == 11){

                                                documento = documento.substring(0, 3)+"."+documento.substring(3, 6)+"."+documento.substring(6, 9)+"-"+documento.substring(9, 11);

                                            } else if(rss.getString(2).trim().equals("J") && documento.length() == 14){

                                                documento = documento.substring(0, 2)+"."+documento.substring(2, 5)+"."+documento.substring(5, 8)+"/"+documento.substring(8, 12)+"-"+documento.substring(12, 14);
                                                ie = rss.getString(5);

                                            }

                                            Interface_Vendas.txt_cliente_id.setText(rss.getString(1));
                                            Interface_Vendas.txt_cliente_nome.setText(rss.getString(3));
                                            Interface_Vendas.txt_cliente_cpf.setText(documento);
                                            Interface_Vendas.txt_cliente_ie.setText(ie);
                                            Interface_Vendas.txt_cliente_endereco.setText(rss.getString(6)+", nº "+rss.getString(7)+" - "+rss.getString(8));

                                        }

                                    }

                                } catch(SQLException sqlException){

                                    sqlException.printStackTrace();
                                    JOptionPane.showMessageDialog(null, sqlException.toString());

                                }

                                Interface_Vendas.txt_produto_id.setText(rs.getString(1));

                                Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                // Formats the quantity with CASAS_DECIMAIS_QNT decimals and strips
                                // every non-digit, so the field receives digits only; with 3
                                // decimals, 2.0 becomes "2.000" and then "2000".
                                Interface_Vendas.txt_produto_quantidade.setText(String.format("%.0"+Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT+"f", rs.getDouble(2)).replaceAll("[^0-9]", ""));

                                Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                                // The price is stripped the same way with two decimals: 12.5
                                // becomes "12.50" (or "12,50" under a comma locale) and then
                                // "1250".
                                Interface_Vendas.txt_produto_valor_venda.setText(String.format("%.02f", rs.getDouble(3)).replaceAll("[^0-9]", ""));

                                // Called only after this item's product ID, quantity and value
                                // fields have been set.
                                Class_Adiciona_Produto_Venda.Adicinar_Produto_Tabela(Interface_Vendas.txt_produto_inf_add);

                                // Hands the stay and each added consumption ID over to the sales
                                // window's own static fields.
                                Interface_Vendas.HOSPEDAGEM_ID = Class_Variaveis_Hoteis.HOSPEDAGEM_ID;
                                Interface_Vendas.SELL_ID_PROD.add(ID);

                                count++;

                            }

                        }

                    }
                    
                }
                
                if(count > 0){
                    
                    view.setVisible(true);
                    
                }
                
                // Cleared whether or not any item was found, so the next click needs HOSPEDAGEM_ID
                // set again.
                Class_Variaveis_Hoteis.HOSPEDAGEM_ID = null;
            } catch(PropertyVetoException | SQLException e){
                
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, e.toString());
                
            }
        });
        
    }
    
}
