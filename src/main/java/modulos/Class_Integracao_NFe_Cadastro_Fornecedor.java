/*
 * Creates the supplier-registration button in Class_Variaveis_NFe, and each click opens a new
 * supplier form as an internal frame on Class_Main.desktop_2, centred, titled, iconed, selected
 * and shown.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import fornecedores.Interface_Novo_Fornecedor;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_NFe;

public class Class_Integracao_NFe_Cadastro_Fornecedor {
    
    protected static void JButton_NFe_Cadastro_Fornecedor () {
        // Each call replaces the button held in the shared field, so it must run before that field
        // is placed in a layout.
        Class_Variaveis_NFe.btn_cadastro_fornecedor_nfe = new javax.swing.JButton();
        Class_Variaveis_NFe.btn_cadastro_fornecedor_nfe.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (java.awt.event.ActionEvent evt) {
            try {
                JInternalFrame view = new Interface_Novo_Fornecedor();
                Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                view.setTitle("Cadastrar Fornecedor");
                Class_Main.desktop_2.add(view);
                // The frame is selected after being added to the desktop; any exception thrown
                // along the way, including a veto from setSelected, is shown in a dialog.
                view.setSelected(true);
                view.setFrameIcon(new javax.swing.ImageIcon(Class_Main.class.getResource("/imagens/fornecedores.png")));
                view.setVisible(true);
                } catch (Exception e) {JOptionPane.showMessageDialog(null, e.toString());}
            }
        });
    }

}
