/*
 * Turns a service order's products into a new sale. The hidden confirm button's listener queries
 * every product line of the order in Servico_ID, joined with the order's client. The first row
 * creates the sale frame and fills the client fields, formatting the CPF or CNPJ. Every row then
 * fills the product fields and calls Class_Adiciona_Produto_Venda to add that line to the sale
 * table. The frame is shown only if at least one row was read.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis_Plugins;
import variaveis.Class_Variaveis_Servicos;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Interface_Vendas;

public class Class_Integracao_Servicos_Vendas {
    
    
    protected static void JButton_Servicos_Vendas(){
                
        Class_Variaveis_Servicos.btn_confirma_venda_servico = new JButton();                
        Class_Variaveis_Servicos.btn_confirma_venda_servico.addActionListener(new java.awt.event.ActionListener() {  
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {      
                try {

                    // Counts the product lines added; it stays 0 when the order has no products,
                    // and view then stays null.
                    int count = 0;
                    
                    JInternalFrame view = null;
                    
                    try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID,CLIENTE_TIPO,CLIENTE_NOME,CLIENTE_DOCUMENTO,CLIENTE_RG_IE,CLIENTE_LOGRADOURO,CLIENTE_NUMERO,CLIENTE_BAIRRO,OS_PROD_ID,OS_PROD_QNT,OS_PROD_VALOR_UNI,OS_PROD_INF_ADD from ORDEM_SERVICO_PRODUTOS inner join ORDEM_SERVICO on ORDEM_SERVICO_PRODUTOS.OS_ID = ORDEM_SERVICO.OS_ID inner join CLIENTES on ORDEM_SERVICO.OS_CLIENTE_ID = CLIENTES.CLIENTE_ID where ORDEM_SERVICO_PRODUTOS.OS_ID=?");
                    ResultSet rs = Consulta(Pstmt, Class_Variaveis_Servicos.Servico_ID);) {
                                            
                        while (rs.next()) {

                            // The sale frame and its client fields are set on the first row only.
                            if(rs.isFirst()){
                                
                                view = new Interface_Vendas();
                                Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                                view.setTitle("Venda de Produtos / Mercadorias");
                                Class_Main.desktop_2.add(view);
                                view.setSelected(true);                                                            

                                view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));                                    
                                
                            }
                            if(rs.isFirst()){
                                
                                // The document is trimmed first so that stored padding does not
                                // defeat the length checks below.
                                String documento = rs.getString(4).trim();
                                String ie = "";
                                
                                // Type F with 11 characters gets CPF punctuation, for example
                                // 12345678901 becomes 123.456.789-01. Any other length is shown as
                                // stored.
                                if(rs.getString(2).trim().equals("F") && documento.length()==11){
                                    documento = (documento.substring(0, 3) + "." + documento.substring(3,6) + "." + documento.substring(6, 9) + "-" + documento.substring(9,11));
                                }else if(rs.getString(2).trim().equals("J") && documento.length()==14){
                                    // Type J with 14 characters gets CNPJ punctuation, for example
                                    // 12345678000190 becomes 12.345.678/0001-90. The state
                                    // registration is filled only in this case, so type F leaves
                                    // it empty.
                                    documento = (documento.substring(0, 2) + "." + documento.substring(2,5) + "." + documento.substring(5, 8) + "/" + documento.substring(8,12) + "-" + documento.substring(12,14));
                                    ie = rs.getString(5);
                                }                                
                                
                                Interface_Vendas.txt_cliente_id.setText(rs.getString(1));
                                Interface_Vendas.txt_cliente_nome.setText(rs.getString(3));
                                Interface_Vendas.txt_cliente_cpf.setText(documento);
                                Interface_Vendas.txt_cliente_ie.setText(ie);
                                Interface_Vendas.txt_cliente_endereco.setText(rs.getString(6) + ", nº " + rs.getString(7) + " - " + rs.getString(8));
                                
                            }
                                                        
                            Interface_Vendas.txt_produto_id.setText(rs.getString(9));
                                        
                            // A fresh document is installed before each setText, so the field
                            // starts empty for every row.
                            Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());                                        
                            // The quantity is formatted with CASAS_DECIMAIS_QNT decimals and then
                            // stripped to digits: with 3 decimals, 2.5 becomes 2.500 and then
                            // 2500. Stripping also removes a locale comma and any minus sign.
                            Interface_Vendas.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble(10)).replaceAll("[^0-9]", ""));
                                        
                            Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                            // The unit price keeps two decimals as trailing digits: 12.5 becomes
                            // 12.50 and then 1250.
                            Interface_Vendas.txt_produto_valor_venda.setText(String.format("%.02f", rs.getDouble(11)).replaceAll("[^0-9]", ""));
                                        
                            Interface_Vendas.txt_produto_inf_add.setText(rs.getString(12));
                            
                            
                            // Adds one table line from the fields just filled, so every field must
                            // be set before this call.
                            Class_Adiciona_Produto_Venda.Adicinar_Produto_Tabela(Interface_Vendas.txt_produto_inf_add);
                            
                            count++;
                            
                        }
                    }
                                         
                    // The frame is shown only after all rows have been added.
                    if(count > 0)                                            
                        view.setVisible(true);                       
                    
                } catch (SQLException | PropertyVetoException e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            } 
        });
        
    }
    
    /** Runs the order's products query for the service order os_id. */
    private static ResultSet Consulta(PreparedStatement Pstmt, Integer os_id) throws SQLException {
        // The returned ResultSet is opened in the caller's try-with-resources, which closes it
        // together with the statement and connection.
        Pstmt.setObject(1, os_id);
        return Pstmt.executeQuery();
    }
    
}
