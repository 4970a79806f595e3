/*
 * Creates the product-registration button in Class_Variaveis_NFe and chooses the form to open on
 * each click from Class_Variaveis.MODO_CDV. The value "N" opens the stock product form; any other
 * value opens the part form. Both branches add the new frame to Class_Main.desktop_2, select it
 * and show it, and both report any exception in a dialog.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import estoque.Interface_Cadastrar_Produto;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import pecas.Interface_Nova_Peca;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_NFe;

public class Class_Integracao_NFe_Cadastro_Produto {
    
    protected static void JButton_NFe_Cadastro_Produto () {
        // A fresh button replaces the shared field on each call, so the field must be read only
        // after this runs.
        Class_Variaveis_NFe.btn_cadastro_produto_nfe = new javax.swing.JButton();
        Class_Variaveis_NFe.btn_cadastro_produto_nfe.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (java.awt.event.ActionEvent evt) {
            // MODO_CDV must be non-null here, because the comparison sits outside both try blocks.
            // The match is exact, so "n" or " N" takes the part branch.
            if (Class_Variaveis.MODO_CDV.equals("N")) {
                try {
                    JInternalFrame view = new Interface_Cadastrar_Produto();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Cadastrar Produto no Estoque");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                    view.setVisible(true);
                    } catch (Exception e) {JOptionPane.showMessageDialog(null, e.toString());}
            } else {
                // Both branches use the same icon and the same order of steps; only the form class
                // and the title differ.
                try {
                    JInternalFrame view = new Interface_Nova_Peca();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Cadastro de Peça");
                    Class_Main.desktop_2.add(view);
                    view.setSelected(true);
                    view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                    view.setVisible(true);
                    } catch (Exception e) {JOptionPane.showMessageDialog(null, e.toString());}
                }
            }
        });
    }

}
