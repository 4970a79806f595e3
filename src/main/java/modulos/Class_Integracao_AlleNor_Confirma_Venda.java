/*
 * Opens a sales frame filled from the mobile order in PEDIDO_MOBILE_ID when the invoice button is
 * clicked. On one connection, a first query reads the order's client through an inner join and
 * fills the client fields. A second query walks the order's items, fills the product fields for
 * each one and calls Adicionar_Produto. Both queries depend on PEDIDO_MOBILE_ID being set before
 * the click.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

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

/**
 * Pedidos Mobile: the invoice button of a mobile order (ALLENOR). With sales access, a click
 * opens a sale preloaded with the order's client and items (same as the electronic orders).
 * PEDIDO_MOBILE_ID stays set until the sale is finished (Class_Integracao_AlleNor_Finaliza_Venda).
 */
public class Class_Integracao_AlleNor_Confirma_Venda {

    protected static void JButton_AlleNor_Confirma_Venda() {
        Class_Variaveis_Pedidos_Eletronicos.btn_faturar_pedido_mobile = new JButton();
        Class_Variaveis_Pedidos_Eletronicos.btn_faturar_pedido_mobile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    // Without sales access or a selected order, the click does nothing and shows
                    // no message.
                    if (Class_Variaveis.ACESSO_VENDAS == true && Class_Variaveis_Pedidos_Eletronicos.PEDIDO_MOBILE_ID != null) {
                        Informacoes_Pedido_Mobile();
                    }
                } catch (Exception e) {
                    // Any failure, whether from SQL or from the veto that setSelected may throw,
                    // stops the load and is shown as its toString text.
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
    }

    private static void Informacoes_Pedido_Mobile() throws Exception {
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO, CLIENTE_TIPO from "
             + "ALLENOR inner join CLIENTES on ALLENOR.PEDIDO_MOBILE_CLIENTE = CLIENTES.CLIENTE_ID where PEDIDO_MOBILE_ID=?")) {
                Pstmt.setInt(1, Class_Variaveis_Pedidos_Eletronicos.PEDIDO_MOBILE_ID);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // If there is no row, because the order is gone or its client has no CLIENTES
                    // row, the method returns before any frame opens or any items load.
                    if (!rs.next()) {
                        return;
                    }
                    // Stored punctuation is stripped first so both layouts are rebuilt from bare
                    // digits; other lengths or types keep the digits only.
                    String documento = rs.getString("CLIENTE_DOCUMENTO").replaceAll("[^0-9]", "");
                    if (rs.getString("CLIENTE_TIPO").trim().equals("F") && documento.length() == 11) {
                        // Type F with 11 digits: 12345678901 becomes 123.456.789-01.
                        documento = documento.substring(0, 3) + "." + documento.substring(3, 6) + "." + documento.substring(6, 9) + "-" + documento.substring(9, 11);
                    } else if (rs.getString("CLIENTE_TIPO").trim().equals("J") && documento.length() == 14) {
                        // Type J with 14 digits: 12345678000199 becomes 12.345.678/0001-99.
                        documento = documento.substring(0, 2) + "." + documento.substring(2, 5) + "." + documento.substring(5, 8) + "/" + documento.substring(8, 12) + "-" + documento.substring(12, 14);
                    }
                    JInternalFrame view = new Interface_Vendas();
                    view.setTitle("Venda de Produtos e Mercadorias");
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));
                    Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setVisible(true);
                    Interface_Vendas.txt_cliente_id.setText(rs.getString("CLIENTE_ID"));
                    Interface_Vendas.txt_cliente_nome.setText(rs.getString("CLIENTE_NOME").trim());
                    Interface_Vendas.txt_cliente_cpf.setText(documento);
                    // The address joins three trimmed columns: for example, Rua A, 10 and Centro
                    // give Rua A, nº 10 - Centro.
                    Interface_Vendas.txt_cliente_endereco.setText(rs.getString("CLIENTE_LOGRADOURO").trim() + ", nº " + rs.getString("CLIENTE_NUMERO").trim() + " - " + rs.getString("CLIENTE_BAIRRO").trim());
                }
            }
            // Items are read in PEDIDO_MOBILE_PROD_ID order.
            try (PreparedStatement Pstmt = conn.prepareStatement("select PEDIDO_MOBILE_PRODUTO, PEDIDO_MOBILE_PROD_QNT, PEDIDO_MOBILE_PROD_VAL from ALLENOR_PRODUTOS where PEDIDO_MOBILE_ID=? order by PEDIDO_MOBILE_PROD_ID")) {
                Pstmt.setInt(1, Class_Variaveis_Pedidos_Eletronicos.PEDIDO_MOBILE_ID);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // Rows with zero or negative quantity are skipped and never reach the
                        // sale.
                        if (rs.getDouble(2) > 0) {
                            Interface_Vendas.txt_produto_id.setText(rs.getString(1));
                            // A fresh, empty document is set on each row before its text is
                            // written.
                            Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                            // The quantity becomes digits only, with CASAS_DECIMAIS_QNT digits
                            // after the implied point: with 3 places, 2.5 formats as 2.500 (or
                            // 2,500 in a comma locale) and is set as 2500.
                            Interface_Vendas.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rs.getDouble(2)).replaceAll("[^0-9]", ""));
                            Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                            // The value always keeps two implied decimals: 12.5 formats as 12.50
                            // and is set as 1250.
                            Interface_Vendas.txt_produto_valor_venda.setText(String.format("%.02f", rs.getDouble(3)).replaceAll("[^0-9]", ""));
                            Class_Adiciona_Produto_Venda.Adicionar_Produto();
                        }
                    }
                }
            }
        }
    }

}
