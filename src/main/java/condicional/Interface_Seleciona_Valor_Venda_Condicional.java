/*
 * Modal dialog offering the product's up to five sale prices as buttons. Clicking one writes that
 * price into the conditional screen's price field and adds the product to the item table straight
 * away. The prices are read once, in the constructor.
 */
package condicional;

import banco_de_dados.Class_Conexao;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import plugins.Class_Dinheiro_Document;

/**
 * Shows the sale prices (PRODUTO_VAL_VENDA to _5) of PRODUTO_ID; the chosen one goes to the
 * conditional's price field and the product is added as in the single-price case.
 */
public class Interface_Seleciona_Valor_Venda_Condicional extends JDialog {

    /**
     * Must be set before construction, because the constructor queries with it.
     */
    protected static String PRODUTO_ID = null;

    public Interface_Seleciona_Valor_Venda_Condicional(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Selecione o Valor de Venda");
        JPanel valores = new JPanel(new GridLayout(0, 1, 4, 4));
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_VAL_VENDA, PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 from PRODUTOS where PRODUTO_ID=?")) {
            Pstmt.setString(1, PRODUTO_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // Only prices above zero get a button. If the product is not found, or none of
                    // its prices is positive, the dialog opens with no buttons.
                    for (int i = 1; i <= 5; i++) {
                        // Boxing the price in a local declared inside the loop gives each button's
                        // lambda its own value to capture.
                        Double valor = rs.getDouble(i);
                        if (valor > 0) {
                            JButton b = new JButton("Valor " + i + ": " + String.format("%.02f", valor));
                            b.addActionListener(e -> {
                                dispose();
                                // A fresh money document is installed before setText, so the field
                                // is rebuilt with only the new value.
                                Interface_Vendas_Condicional.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                                // Formatting to two decimals and then keeping only digits turns
                                // 12.5 into "1250", the same digits-only form used for the other
                                // money fields in this package.
                                Interface_Vendas_Condicional.txt_produto_valor_venda.setText(String.format("%.02f", valor).replaceAll("[^0-9]", ""));
                                // The product is added with the search field as the origin, after
                                // this dialog has already been disposed.
                                Class_Adiciona_Produto_Condicional.Adicinar_Produto_Tabela(Interface_Vendas_Condicional.txt_produto_busca);
                            });
                            valores.add(b);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        JPanel painel = new JPanel(new FlowLayout());
        painel.add(valores);
        getContentPane().add(painel);
        pack();
        setLocationRelativeTo(null);
    }
}
