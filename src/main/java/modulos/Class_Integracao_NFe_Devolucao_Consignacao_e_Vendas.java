/*
 * Creates the return button in Class_Variaveis_NFe. On each click, when Class_Variaveis.ACESSO_NFE
 * is true, it opens the sales form, fills its client fields from the DEVOLUCAO_* values and
 * replays each staged item into that form's product table. The items come from the parallel lists
 * LIST_PRODUTOS_ID, LIST_PRODUTOS_QNT and LIST_PRODUTOS_VAL, which this click then empties whether
 * or not access was granted.
 */
package modulos;

import desktop.Class_Main;

import java.awt.HeadlessException;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import plugins.Class_Dinheiro_Document;
import plugins.Class_Quantidade_Document;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_NFe;
import variaveis.Class_Variaveis_Plugins;

import vendas.Class_Adiciona_Produto_Venda;
import vendas.Interface_Vendas;

public class Class_Integracao_NFe_Devolucao_Consignacao_e_Vendas {
    
    protected static void JButton_NFe_Devolucao_Consignacao_e_Vendas () {
        Class_Variaveis_NFe.btn_devolucao_venda = new javax.swing.JButton();
        Class_Variaveis_NFe.btn_devolucao_venda.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (java.awt.event.ActionEvent evt) {
            try {
                if (Class_Variaveis.ACESSO_NFE) {
                    JInternalFrame view = new Interface_Vendas();
                    view.setTitle("Faturamento de Produtos");
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));
                    // The sales form is positioned with Class_Centralize_Frame_Modulos against
                    // desktop_2 rather than with Class_Centralize_JInternalFrame.
                    Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    Interface_Vendas.txt_cliente_id.setText(Class_Variaveis_NFe.DEVOLUCAO_CLIENTE_ID);
                    Interface_Vendas.txt_cliente_nome.setText(Class_Variaveis_NFe.DEVOLUCAO_CLIENTE_NOME);
                    Interface_Vendas.txt_cliente_cpf.setText(Class_Variaveis_NFe.DEVOLUCAO_CLIENTE_CPF);
                    Interface_Vendas.txt_cliente_ie.setText(Class_Variaveis_NFe.DEVOLUCAO_CLIENTE_RG);
                    Interface_Vendas.txt_cliente_endereco.setText(Class_Variaveis_NFe.DEVOLUCAO_CLIENTE_ENDERECO);
                    // The ID list sets the loop count, so the quantity and value lists need at
                    // least as many entries at matching positions. An empty ID list opens the form
                    // with no items.
                    for (int i=0; i<Class_Variaveis_NFe.LIST_PRODUTOS_ID.size(); i++) {
                        Interface_Vendas.txt_produto_id.setText(String.valueOf(Class_Variaveis_NFe.LIST_PRODUTOS_ID.get(i)));
                        // The document is set before the text on each pass, so the digits are
                        // entered through the new document.
                        Interface_Vendas.txt_produto_quantidade.setDocument(new Class_Quantidade_Document());
                        // The quantity is formatted with CASAS_DECIMAIS_QNT decimals and then
                        // stripped to digits only. With 3 decimals, 2.5 becomes "2.500" and then
                        // "2500". The sign and any locale separator are dropped.
                        Interface_Vendas.txt_produto_quantidade.setText(String.format("%.0" + Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT + "f", Class_Variaveis_NFe.LIST_PRODUTOS_QNT.get(i)).replaceAll("[^0-9]", ""));
                        Interface_Vendas.txt_produto_valor_venda.setDocument(new Class_Dinheiro_Document());
                        // Prices always use two decimals, so 12.5 becomes "12.50" and then "1250".
                        Interface_Vendas.txt_produto_valor_venda.setText(String.format("%.02f", Class_Variaveis_NFe.LIST_PRODUTOS_VAL.get(i)).replaceAll("[^0-9]", ""));
                        // The call is made once per item, after that item's id, quantity and price
                        // fields are filled.
                        Class_Adiciona_Produto_Venda.Adicinar_Produto_Tabela(Interface_Vendas.txt_produto_inf_add);
                    }
                    view.setVisible(true);
                }
                // The clears sit inside the try, so an exception earlier in the block leaves the
                // staged lists filled; only the two caught exception types are handled here.
                Class_Variaveis_NFe.LIST_PRODUTOS_ID.clear();
                Class_Variaveis_NFe.LIST_PRODUTOS_QNT.clear();
                Class_Variaveis_NFe.LIST_PRODUTOS_VAL.clear();
                } catch (PropertyVetoException | HeadlessException e) {JOptionPane.showMessageDialog(null, e.toString());}
            }
        });
    }

}
