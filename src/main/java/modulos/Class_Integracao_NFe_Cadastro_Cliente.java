/*
 * Creates the shared client-registration button in Class_Variaveis_NFe and attaches a listener so
 * that each click builds a new client form, centres it, adds it to Class_Main.desktop_2 with a
 * title and icon, selects it and shows it.
 */
package modulos;

import clientes.Interface_Novo_Cliente;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_NFe;

public class Class_Integracao_NFe_Cadastro_Cliente {
    
    protected static void JButton_NFe_Cadastro_Cliente () {
        // Each call puts a fresh button in the shared field, so code that lays out or reads that
        // field must run after this.
        Class_Variaveis_NFe.btn_cadastro_cliente_nfe = new javax.swing.JButton();
        Class_Variaveis_NFe.btn_cadastro_cliente_nfe.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (java.awt.event.ActionEvent evt) {
            try {
                JInternalFrame view = new Interface_Novo_Cliente();
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                view.setTitle("Cadastrar Cliente");
                Class_Main.desktop_2.add(view);
                // setSelected can throw PropertyVetoException, and the catch shows the text of any
                // exception in a dialog instead of letting it escape the listener.
                view.setSelected(true);
                view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/clientes.png")));
                view.setVisible(true);
                } catch (Exception e) {JOptionPane.showMessageDialog(null, e.toString());}
            }
        });
    }

}
