/*
 * Creates the CT-e supplier button and attaches a listener that opens a centred new-supplier frame
 * on desktop_2.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import fornecedores.Interface_Novo_Fornecedor;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_CTe;

public class Class_Integracao_CTe_Cadastro_Fornecedor {
    
     // Aciona a Tela de Cadastro de Fornecedor
    protected static void JButton_CTe_Cadastro_Fornecedor(){
        
        // Chama o Cadastro de Fornecedor
        Class_Variaveis_CTe.btn_cadastro_fornecedor_cte = new javax.swing.JButton();
        // Every click creates a new Interface_Novo_Fornecedor, so repeated clicks stack separate
        // windows on the desktop.
        Class_Variaveis_CTe.btn_cadastro_fornecedor_cte.addActionListener(new java.awt.event.ActionListener() {
             @Override
                 public void actionPerformed(java.awt.event.ActionEvent evt) {
                 
                 try {
                     
                        javax.swing.JInternalFrame view = new Interface_Novo_Fornecedor();

                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);

                        view.setTitle("Cadastrar Novo Fornecedor");

                        Class_Main.desktop_2.add(view);
                        // An exception from here on leaves the frame added but not made visible.
                        // Its text is shown in a dialog.
                        view.setSelected(true);
                        view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/fornecedores.png")));
                        view.setVisible(true);

                    } catch (Exception e){

                                        JOptionPane.showMessageDialog(null, e.toString());

                 }
                 }
        });
    }   
}
