/*
 * Gives the purchases screen a button that opens the new-supplier form as an internal frame on the
 * main desktop, centred, titled, selected and shown.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import fornecedores.Interface_Novo_Fornecedor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Compras;

public class Class_Integracao_Compras_Cadastro_Fornecedor {
    
    /**
     * Replaces whatever button was stored in Class_Variaveis_Compras, so the field must be read
     * after this call to get the working button.
     */
    protected static void JButton_Compras_Cadastro_Fornecedor(){
        Class_Variaveis_Compras.btn_cadastro_fornecedor_compra = new JButton();
        Class_Variaveis_Compras.btn_cadastro_fornecedor_compra.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {                
                try{
                    JInternalFrame view = new Interface_Novo_Fornecedor();
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                    view.setTitle("Cadastrar Novo Fornecedor");
                    Class_Main.desktop_2.add(view);
                    // setSelected can throw PropertyVetoException, and by then the frame is
                    // already on the desktop; the generic catch reports that or any other failure
                    // in a dialog.
                    view.setSelected(true);            
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/fornecedores.png")));
                    view.setVisible(true);
                }catch(Exception e){
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
    }
    
}
