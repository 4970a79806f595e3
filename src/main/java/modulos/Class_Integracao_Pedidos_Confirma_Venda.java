/*
 * Turns a saved pizzeria order into an open sale. The click handler of a shared button runs only
 * when the user has sales access. It reads the order whose id is in
 * Class_Variaveis_Pedidos.PEDIDO_ID, opens an Interface_Vendas window centred on the desktop and
 * copies the customer data into that window's static fields. It then feeds each order item through
 * the product fields into Class_Adiciona_Produto_Venda.Adicionar_Produto. The order id travels
 * only through static fields, so it must be set before the click. One connection serves both
 * queries and is closed with them by try-with-resources.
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

import org.apache.commons.lang.StringUtils;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Pedidos;
import variaveis.Class_Variaveis_Plugins;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Interface_Vendas;

public class Class_Integracao_Pedidos_Confirma_Venda {
    
    /**
     * Creates the button, stores it in the shared field and attaches the handler, so calling this
     * again replaces both the button and its handler.
     */
    protected static void JButton_Pedidos_Confirmar_Venda() {
        Class_Variaveis_Pedidos.btn_confirmar_venda_pedido = new JButton();
        Class_Variaveis_Pedidos.btn_confirmar_venda_pedido.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {                    
                    if (Class_Variaveis.ACESSO_VENDAS == true) {
                        Informacoes_Pedido();
                    }
                    // The id is cleared after a normal return, whether or not access was granted;
                    // a vetoed frame selection throws before this line and leaves the id set.
                    Class_Variaveis_Pedidos.PEDIDO_ID = null;
                } catch (PropertyVetoException e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
    }
    
    /**
     * SQL failures are shown in a dialog and not rethrown, while a PropertyVetoException from
     * selecting the new frame goes up to the click handler.
     */
    private static boolean Informacoes_Pedido() throws PropertyVetoException {
        boolean info = false;
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select * from PEDIDOS_PIZZARIA where PED_PIZZ_ID=?")) {
                // The id is bound as text; String.valueOf turns a null id into the text "null"
                // rather than throwing.
                Pstmt.setString(1, String.valueOf(Class_Variaveis_Pedidos.PEDIDO_ID));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // The sales window opens only when the order row exists, and the order id
                        // is copied into a static field of Interface_Vendas before the window is
                        // built.
                        Interface_Vendas.PEDIDO_PIZZ_ID = Class_Variaveis_Pedidos.PEDIDO_ID;
                        JInternalFrame view = new Interface_Vendas();
                        view.setTitle("Venda de Produtos e Serviços");
                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));
                        Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setVisible(true);
                        // A null customer id leaves the field as the new window set it.
                        if (rs.getString("PED_PIZZ_CLIENTE_ID") != null) {
                            Interface_Vendas.txt_cliente_id.setText(rs.getString("PED_PIZZ_CLIENTE_ID"));
                        }
                        Interface_Vendas.txt_cliente_nome.setText(rs.getString("PED_PIZZ_CLIENTE_NOME"));
                        // Keeps only the digits of the stored document, so 123.456.789-01 becomes
                        // 12345678901.
                        Interface_Vendas.txt_cliente_cpf.setText(rs.getString("PED_PIZZ_CLIENTE_CPF").replaceAll("[^0-9]", ""));
                        Interface_Vendas.txt_cliente_endereco.setText(rs.getString("PED_PIZZ_CLIENTE_LOGRADOURO") + ", nº " + rs.getString("PED_PIZZ_CLIENTE_NUMERO") + " - " + rs.getString("PED_PIZZ_CLIENTE_BAIRRO"));
                        // The left join keeps items that have no size row, giving them a null size
                        // description, while the inner join drops items whose product is not in
                        // PRODUTOS.
                        try (PreparedStatement Pstmss = conn.prepareStatement("select PED_PIZZ_PROD_PRODUTO, PED_PIZZ_PROD_QNT, PED_PIZZ_PROD_VALOR, PED_PIZZ_PROD_SABORES, PED_PIZZ_TAM_DESC "
                                                                                           + "from PEDIDOS_PIZZARIA_PROD inner join PRODUTOS on PEDIDOS_PIZZARIA_PROD.PED_PIZZ_PROD_PRODUTO = PRODUTOS.PRODUTO_ID "
                                                                                          + "left join PEDIDOS_PIZZARIA_TAMANHO on PEDIDOS_PIZZARIA_PROD.PED_PIZZ_PROD_TAMANHO = PEDIDOS_PIZZARIA_TAMANHO.PED_PIZZ_TAM_ID where PED_PIZZ_PROD_ID=?")) {
                            Pstmss.setString(1, String.valueOf(Class_Variaveis_Pedidos.PEDIDO_ID));
                            try (ResultSet rss = Pstmss.executeQuery()) {
                                while (rss.next()) {
                                    Interface_Vendas.txt_produto_id.setText(rss.getString(1));
                                    // A fresh document is installed for every row, which also
                                    // discards the previous row's text before the new value goes
                                    // in.
                                    Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                    // The quantity is formatted with CASAS_DECIMAIS_QNT decimals
                                    // and then stripped to digits, whatever separator the locale
                                    // uses: with 3 decimals, 2.5 becomes 2.500 and then 2500.
                                    Interface_Vendas.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rss.getDouble(2)).replaceAll("[^0-9]",""));
                                    Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                                    // The price gets the same treatment with two decimals: 12.5
                                    // becomes 12.50 and then 1250.
                                    Interface_Vendas.txt_produto_valor_venda.setText(String.format("%.02f", rss.getDouble(3)).replaceAll("[^0-9]",""));
                                    String sabor = rss.getString(4);
                                    // A missing size becomes an empty string, so the emptiness
                                    // check below never sees null.
                                    String tamanho = StringUtils.defaultString(rss.getString(5), "");
                                    String inf_add = "";
                                    // Flavour Calabresa with size Grande gives "Sabor(es):
                                    // Calabresa Tamanho: Grande", a size alone gives "Tamanho:
                                    // Grande", and neither gives an empty string.
                                    if (!sabor.trim().isEmpty()) inf_add = "Sabor(es): " + sabor;
                                    if (!tamanho.trim().isEmpty()) {
                                        if (!inf_add.trim().isEmpty()) inf_add += " Tamanho: " + tamanho;
                                        else inf_add = "Tamanho: " + tamanho;
                                    }
                                    Interface_Vendas.txt_produto_inf_add.setText(inf_add);
                                    // Adds the item from the fields just filled; the next row
                                    // overwrites the same fields, so this call must come before
                                    // the loop advances.
                                    Class_Adiciona_Produto_Venda.Adicionar_Produto();
                                }
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

}
