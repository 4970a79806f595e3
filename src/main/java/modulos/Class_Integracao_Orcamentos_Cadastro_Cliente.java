/*
 * Creates the client-registration button for the budget screen in Class_Variaveis_Orcamentos. Each
 * click opens a new client form on Class_Main.desktop_2, centred, titled, iconed, selected and
 * shown.
 */
package modulos;

import clientes.Interface_Novo_Cliente;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Orcamentos;

public class Class_Integracao_Orcamentos_Cadastro_Cliente {
    
    protected static void JButton_Orcamentos_Cadastro_Cliente () {
        // Each call replaces the shared button, so the budget screen must read the field after
        // this runs.
        Class_Variaveis_Orcamentos.btn_cadastrar_cliente_orcamentos = new javax.swing.JButton();
        Class_Variaveis_Orcamentos.btn_cadastrar_cliente_orcamentos.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (java.awt.event.ActionEvent evt) {
            try {
                JInternalFrame view = new Interface_Novo_Cliente();
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                view.setTitle("Cadastrar Novo Cliente");
                Class_Main.desktop_2.add(view);
                // A veto from setSelected, or any other exception in these steps, is caught and
                // shown as a dialog with the exception text.
                view.setSelected(true);
                view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/clientes.png")));
                view.setVisible(true);
                } catch (Exception e) {JOptionPane.showMessageDialog(null,e.toString());}
            }
        });
    }
    
}
