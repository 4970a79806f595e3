/*
 * Creates the CT-e customer button and attaches a listener that opens a centred new-customer frame
 * on desktop_2.
 */
package modulos;

import clientes.Interface_Novo_Cliente;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_CTe;

public class Class_Integracao_CTe_Cadastro_Cliente {
    
    // Aciona a Tela de Cadastro de Cliente
    protected static void JButton_CTe_Cadastro_Cliente(){
        
        // Chama o Cadastro de Cliente
        Class_Variaveis_CTe.btn_cadastro_cliente_cte = new javax.swing.JButton();
        // Each click builds a fresh Interface_Novo_Cliente, so several registration windows can be
        // open at once.
        Class_Variaveis_CTe.btn_cadastro_cliente_cte.addActionListener(new java.awt.event.ActionListener() {
             @Override
                 public void actionPerformed(java.awt.event.ActionEvent evt) {
                 
                 try {
                     
                        JInternalFrame view = new Interface_Novo_Cliente();

                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);

                        view.setTitle("Cadastrar Novo Cliente");

                        Class_Main.desktop_2.add(view);
                        // If selection is vetoed, the frame is already added to desktop_2 but
                        // setVisible is never reached. The exception text is shown in a dialog.
                        view.setSelected(true);
                        view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/clientes.png")));
                        view.setVisible(true);

                    } catch (Exception e){

                      JOptionPane.showMessageDialog(null, e.toString());

                 }
                 }
        });
    } 
}
