/*
 * Builds the confirm-sale button for quotes and, on click, loads the current quote into a new,
 * maximised Interface_Vendas window. After the ACESSO_VENDAS check, Informacoes_Orcamento reads
 * the quote's client and ORCAMENTO_MEIA_NOTA and fills the client fields. It then replays each
 * quote product through the sale screen's product input fields and
 * Class_Adiciona_Produto_Venda.Adicionar_Produto. Class_Variaveis_Orcamentos.ORCAMENTO_ID must be
 * set before the click and is cleared afterwards.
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
import variaveis.Class_Variaveis_Orcamentos;
import variaveis.Class_Variaveis_Plugins;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Interface_Vendas;

public class Class_Integracao_Orcamentos_Confirma_Venda {
    
    //BOTAO PARA CONFIRMAR VENDA===========================================START
    protected static void JButton_Orcamentos_Confirmar_Venda() {
        
        // Replaces any button previously stored in btn_confirmar_venda_orcamento.
        Class_Variaveis_Orcamentos.btn_confirmar_venda_orcamento = new JButton();

        Class_Variaveis_Orcamentos.btn_confirmar_venda_orcamento.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    if (Class_Variaveis.ACESSO_VENDAS == true) {
                        Informacoes_Orcamento();
                    }

                    // Cleared after a normal return whether or not access was granted; an
                    // exception from the lookup skips this line.
                    Class_Variaveis_Orcamentos.ORCAMENTO_ID = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
    }
    //BOTAO PARA CONFIRMAR VENDA===========================================
    
    private static boolean Informacoes_Orcamento() throws PropertyVetoException {

        boolean info = false;
        String id, nome, endereco, documento;

        try (Connection conn = Class_Conexao.GetConnection();) {

            // ORCAMENTO_MEIA_NOTA is column 8 and is read by index below.
            String getDados = "select CLIENTE_ID, CLIENTE_NOME, CLIENTE_DOCUMENTO, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO, CLIENTE_TIPO, ORCAMENTO_MEIA_NOTA from ORCAMENTOS inner join CLIENTES on ORCAMENTOS.ORCAMENTO_CLIENTE = CLIENTES.CLIENTE_ID where ORCAMENTO_ID=?";

            try (PreparedStatement Pstmt = conn.prepareStatement(getDados)) {
                Pstmt.setString(1, String.valueOf(Class_Variaveis_Orcamentos.ORCAMENTO_ID));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {

                        id = rs.getString("CLIENTE_ID");
                        // CLIENTE_NOME, CLIENTE_LOGRADOURO, CLIENTE_NUMERO, CLIENTE_BAIRRO,
                        // CLIENTE_DOCUMENTO and CLIENTE_TIPO are dereferenced directly, so each
                        // must be non-null.
                        nome = rs.getString("CLIENTE_NOME").trim();
                        endereco = rs.getString("CLIENTE_LOGRADOURO").trim();
                        String numero = rs.getString("CLIENTE_NUMERO").trim();
                        String bairro = rs.getString("CLIENTE_BAIRRO").trim();
                        documento = rs.getString("CLIENTE_DOCUMENTO").replaceAll("[^0-9]", "");
                        // Integer.parseInt throws NumberFormatException for a null or non-numeric
                        // value. That is not an SQLException, so it reaches the listener's catch
                        // and no window opens.
                        Integer meia_nota = Integer.parseInt(rs.getString(8));

                        // Uses the same masking as the service flow: 11 digits of type F become
                        // 123.456.789-01 style and 14 digits of type J become 12.345.678/0001-95
                        // style. Anything else stays as bare digits.
                        if (rs.getString("CLIENTE_TIPO").trim().equals("F") && documento.length() == 11) {
                            documento = documento.substring(0, 3) + "." + documento.substring(3, 6) + "." + documento.substring(6, 9) + "-" + documento.substring(9, 11);
                        } else if (rs.getString("CLIENTE_TIPO").trim().equals("J") && documento.length() == 14) {
                            documento = documento.substring(0, 2) + "." + documento.substring(2, 5) + "." + documento.substring(5, 8) + "/" + documento.substring(8, 12) + "-" + documento.substring(12, 14);
                        }

                        if (rs.getString(1) != null) {
                            
                            // Set before construction, so the sale frame has the quote id from the
                            // start.
                            Interface_Vendas.ORCAMENTO_ID = Class_Variaveis_Orcamentos.ORCAMENTO_ID;

                            JInternalFrame view = new Interface_Vendas();

                            view.setTitle("Venda de Produtos e Serviços");
                            view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));

                            Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);

                            Class_Main.desktop_2.add(view);
                            view.setSelected(true);
                            view.setVisible(true);

                            // Maximised after being shown, then the frame's maximise control is
                            // turned off.
                            view.setMaximum(true);
                            view.setMaximizable(false);

                            Interface_Vendas.txt_cliente_id.setText(id);
                            Interface_Vendas.txt_cliente_nome.setText(nome);
                            Interface_Vendas.txt_cliente_cpf.setText(documento);
                            // The address is joined as street, number and BAIRRO: 'Rua A', '10'
                            // and 'Centro' give 'Rua A, nº 10 - Centro'.
                            Interface_Vendas.txt_cliente_endereco.setText(endereco + ", nº " + numero + " - " + bairro);

                            /*PRODUTOS*/
                            String getDadosProdutos = "select PRODUTO_ID, ORCAMENTO_PROD_QNT, ORCAMENTO_PROD_VAL_UNI, ORCAMENTO_PROD_INF_ADD from ORCAMENTOS_PROD inner join PRODUTOS on ORCAMENTOS_PROD.ORCAMENTO_PROD_PRODUTO = PRODUTOS.PRODUTO_ID where ORCAMENTO_ID=?";

                            try (PreparedStatement Pstmss = conn.prepareStatement(getDadosProdutos)) {
                                Pstmss.setString(1, String.valueOf(Class_Variaveis_Orcamentos.ORCAMENTO_ID));
                                try (ResultSet rss = Pstmss.executeQuery()) {
                                    // For each row the code fills the id, quantity, price and
                                    // extra-info fields, sets MEIA_NOTA, then calls
                                    // Adicionar_Produto, so that order must be kept.
                                    while (rss.next()) {

                                        Interface_Vendas.txt_produto_id.setText(rss.getString(1));

                                        // A new Class_Quantidade_Document is installed before each
                                        // setText. The formatted quantity is then stripped to
                                        // digits: with 3 decimal places, 2.5 becomes 2.500 and
                                        // then 2500.
                                        Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                                        Interface_Vendas.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", rss.getDouble(2)).replaceAll("[^0-9]", ""));

                                        Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                                        // The price is formatted to two places and stripped the
                                        // same way, so 12.5 becomes 12.50 and then 1250, before it
                                        // goes into a fresh Class_Dinheiro_Document.
                                        Interface_Vendas.txt_produto_valor_venda.setText(String.format("%.02f", rss.getDouble(3)).replaceAll("[^0-9]", ""));

                                        Interface_Vendas.txt_produto_inf_add.setText(rss.getString(4));

                                        // The quote's meia_nota value is assigned again on every
                                        // row, before the add call.
                                        Class_Adiciona_Produto_Venda.MEIA_NOTA = meia_nota;

                                        Class_Adiciona_Produto_Venda.Adicionar_Produto();
                                    }
                                }
                            }
                            /*PRODUTOS*/
                        }
                    }
                }
            }

        } catch (SQLException e) {
            // SQL errors from connecting, querying or reading rows are printed and shown in a
            // dialog.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        
        return info;
    }
    
}
