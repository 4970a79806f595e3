/*
 * Creates the button kept in Class_Variaveis_Condicional.btn_cadastrar_cliente_condicional and
 * makes each click open a new Interface_Novo_Cliente window, centered, titled and given an icon,
 * inside Class_Main.desktop_2.
 */
package modulos;

import clientes.Interface_Novo_Cliente;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Condicional;

public class Class_Integracao_Condicional_Cadastro_Cliente {
    
    /**
     * Must run before the shared button is shown; each call replaces the field with a new button.
     */
    protected static void JButton_Condicional_Cadastro_Cliente(){
        
        Class_Variaveis_Condicional.btn_cadastrar_cliente_condicional = new JButton();
        Class_Variaveis_Condicional.btn_cadastrar_cliente_condicional.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               
               try{
                
                   // A new form is built on every click, so repeated clicks open several frames.
                   JInternalFrame view = new Interface_Novo_Cliente();
                   // Centered before it is added to the desktop; the title and icon are set before
                   // setVisible shows it.
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Cadastrar Novo Cliente");
                   Class_Main.desktop_2.add(view);
                   // setSelected can throw PropertyVetoException, which, like a missing icon
                   // resource, ends in the catch and is shown as a dialog.
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/clientes.png")));
                   view.setVisible(true);
               
               }catch (Exception e){
                   
                   JOptionPane.showMessageDialog(null, e.toString());
                   
               }
            
           }
        });
        
    }
}
