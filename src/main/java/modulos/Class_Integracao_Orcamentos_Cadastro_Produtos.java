/*
 * Creates the product-registration button for the budget screen in Class_Variaveis_Orcamentos. On
 * each click Class_Variaveis.MODO_CDV decides the form: "N" opens the stock product form, and any
 * other value opens the part form. Both branches add the frame to Class_Main.desktop_2, select it
 * and show it.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import estoque.Interface_Cadastrar_Produto;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import pecas.Interface_Nova_Peca;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Orcamentos;

public class Class_Integracao_Orcamentos_Cadastro_Produtos {
    
    protected static void JButton_Orcamentos_Cadastro_Produtos () {
        // Each call puts a fresh button in the shared field, so the field must be read only after
        // this runs.
        Class_Variaveis_Orcamentos.btn_cadastrar_produto_orcamento = new javax.swing.JButton();
        Class_Variaveis_Orcamentos.btn_cadastrar_produto_orcamento.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (java.awt.event.ActionEvent evt) {
            // MODO_CDV must be non-null, because the check is outside both try blocks. Only an
            // exact "N" selects the product form.
            if (Class_Variaveis.MODO_CDV.equals("N")) {
                try {
                    JInternalFrame view = new Interface_Cadastrar_Produto();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Cadastro de Produtos / Mercadorias");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                    view.setVisible(true);
                    } catch (PropertyVetoException e) {JOptionPane.showMessageDialog(null, e.toString());}
            } else {
                try {
                    JInternalFrame view = new Interface_Nova_Peca();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Cadastrar de Peça");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                    view.setVisible(true);
                    } catch (PropertyVetoException e) {JOptionPane.showMessageDialog(null, e.toString());}
                }
            }
        });
    }
    
}
