/*
 * Creates the carrier-registration button in Class_Variaveis_NFe, and each click opens a new
 * carrier form on Class_Main.desktop_2, centred, titled, iconed, selected and shown.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import transportadoras.Interface_Nova_Transportadora;

import variaveis.Class_Variaveis_NFe;

public class Class_Integracao_NFe_Cadastro_Transportadora {
    
    protected static void JButton_NFe_Cadastro_Transportadora () {
        // Each call replaces the button in the shared field, so whatever places that field in a
        // layout must read it afterwards.
        Class_Variaveis_NFe.btn_cadastro_transportadora_nfe = new javax.swing.JButton();
        Class_Variaveis_NFe.btn_cadastro_transportadora_nfe.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (java.awt.event.ActionEvent evt) {
            try {
                JInternalFrame view = new Interface_Nova_Transportadora();
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                view.setTitle("Cadastrar Transportadora");
                Class_Main.desktop_2.add(view);
                // setSelected runs after the frame is on the desktop; a veto or any other
                // exception ends in a dialog showing the exception text.
                view.setSelected(true);
                view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/transportadora.png")));
                view.setVisible(true);
                } catch (Exception e) {JOptionPane.showMessageDialog(null, e.toString());}
            }
        });
    }

}
