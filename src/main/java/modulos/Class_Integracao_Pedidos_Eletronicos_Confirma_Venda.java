/*
 * Opens a sale from an electronic order. The shared billing button's handler runs only when the
 * user has sales access. It looks up the order whose id is in
 * Class_Variaveis_Pedidos_Eletronicos.PEDIDO_ELETRONICO_ID together with its customer and formats
 * the customer's document. It then opens an Interface_Vendas window and adds each order item with
 * a positive quantity through Class_Adiciona_Produto_Venda.Adicionar_Produto. The order id is
 * copied to Interface_Vendas.PEDIDO_ELETRONICO_ID, where the finish handler in this package reads
 * it to post the order.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Pedidos_Eletronicos;
import variaveis.Class_Variaveis_Plugins;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Interface_Vendas;

public class Class_Integracao_Pedidos_Eletronicos_Confirma_Venda {
    
    /**
     * Creates the billing button and attaches its handler; calling this again replaces both.
     */
    protected static void JButton_Pedidos_Eletronicos_Confirma_Venda() {
        Class_Variaveis_Pedidos_Eletronicos.btn_faturar_pedido_eletronico = new JButton();
        Class_Variaveis_Pedidos_Eletronicos.btn_faturar_pedido_eletronico.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {                    
                    if (Class_Variaveis.ACESSO_VENDAS == true) {
                        Informacoes_Pedido_Eletronico();
                    }
                    // Cleared after a normal return whether or not access was granted; a runtime
                    // exception thrown by the load skips this line.
                    Class_Variaveis_Pedidos_Eletronicos.PEDIDO_ELETRONICO_ID = null;
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
    }
    
    /**
     * Database errors and frame-selection vetoes are shown in a dialog and not rethrown.
     */
    private static boolean Informacoes_Pedido_Eletronico() {
        boolean info = false;
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Customer data comes from CLIENTES through the order's customer link, so an order
            // without a matching customer row returns no row and opens no window.
            try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO, CLIENTE_TIPO from "
             + "PEDIDOS_ELETRONICOS inner join CLIENTES on PEDIDOS_ELETRONICOS.PED_ELETRO_CLIENTE = CLIENTES.CLIENTE_ID where "
             + "PED_ELETRO_ID=?")) {
                Pstmt.setString(1, String.valueOf(Class_Variaveis_Pedidos_Eletronicos.PEDIDO_ELETRONICO_ID));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        String id = rs.getString("CLIENTE_ID");
                        // Name and address parts are trimmed, so surrounding spaces in the columns
                        // do not reach the text fields or the address line.
                        String nome = rs.getString("CLIENTE_NOME").trim();
                        String logradouro = rs.getString("CLIENTE_LOGRADOURO").trim();
                        String numero = rs.getString("CLIENTE_NUMERO").trim();
                        String bairro = rs.getString("CLIENTE_BAIRRO").trim();
                        // The document is reduced to digits before any mask is applied, so stored
                        // values with or without punctuation are treated the same.
                        String documento = rs.getString("CLIENTE_DOCUMENTO").replaceAll("[^0-9]","");
                        // Type F with 11 digits gets the CPF mask: 12345678901 becomes
                        // 123.456.789-01.
                        if (rs.getString("CLIENTE_TIPO").trim().equals("F") && documento.length() == 11) {
                            documento = documento.substring(0, 3) + "." + documento.substring(3, 6) + "." + documento.substring(6, 9) + "-" + documento.substring(9, 11); 
                        } else if (rs.getString("CLIENTE_TIPO").trim().equals("J") && documento.length() == 14) {
                            // Type J with 14 digits gets the CNPJ mask: 12345678000199 becomes
                            // 12.345.678/0001-99. Any other type or length keeps the bare digits.
                            documento = documento.substring(0, 2) + "." + documento.substring(2, 5) + "." + documento.substring(5, 8) + "/" + documento.substring(8, 12) + "-" + documento.substring(12, 14);
                        }
                        if (rs.getString(1) != null) {
                            // The finish handler posts the order using this static id, so it must
                            // be set here before the sale is finished.
                            Interface_Vendas.PEDIDO_ELETRONICO_ID = Class_Variaveis_Pedidos_Eletronicos.PEDIDO_ELETRONICO_ID;
                            JInternalFrame view = new Interface_Vendas();
                            view.setTitle("Venda de Produtos e Mercadorias");
                            view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));
                            Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                            Class_Main.desktop_2.add(view);
                            view.setSelected(true);
                            view.setVisible(true);
                            Interface_Vendas.txt_cliente_id.setText(id);
                            Interface_Vendas.txt_cliente_nome.setText(nome);
                            Interface_Vendas.txt_cliente_cpf.setText(documento);
                            Interface_Vendas.txt_cliente_endereco.setText(logradouro + ", nº " + numero + " - " + bairro);
                            // Prices come from the product's PRODUTO_VAL_VENDA in PRODUTOS, not
                            // from a value stored on the order item.
                            try (PreparedStatement Pstmss = conn.prepareStatement("select PRODUTO_ID, PED_ELETRO_PROD_QNT, PRODUTO_VAL_VENDA "
                                                                                          + "from PEDIDOS_ELETRONICOS_PROD inner join PRODUTOS on PEDIDOS_ELETRONICOS_PROD.PED_ELETRO_PROD_PRODUTO = PRODUTOS.PRODUTO_ID where "
                                                                                         + "PED_ELETRO_ID=?")) {
                                Pstmss.setString(1, String.valueOf(Class_Variaveis_Pedidos_Eletronicos.PEDIDO_ELETRONICO_ID));
                                try (ResultSet rss = Pstmss.executeQuery()) {
                                    while (rss.next()) {
                                        // Items with zero or negative quantity are skipped and
                                        // never reach the sale.
                                        if (rss.getDouble(2) > 0) {
                                            Interface_Vendas.txt_produto_id.setText(rss.getString(1));
                                            Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                            // Formatted with CASAS_DECIMAIS_QNT decimals and
                                            // stripped to digits: with 3 decimals, 2 becomes 2.000
                                            // and then 2000.
                                            Interface_Vendas.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rss.getDouble(2)).replaceAll("[^0-9]",""));
                                            Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                                            // The price keeps two decimals before stripping, so
                                            // 9.9 becomes 9.90 and then 990.
                                            Interface_Vendas.txt_produto_valor_venda.setText(String.format("%.02f", rss.getDouble(3)).replaceAll("[^0-9]",""));
                                            // Each call uses the fields just filled, before the
                                            // next row overwrites them.
                                            Class_Adiciona_Produto_Venda.Adicionar_Produto();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (PropertyVetoException | SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

}
