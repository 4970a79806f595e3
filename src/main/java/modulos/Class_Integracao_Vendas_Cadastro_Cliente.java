/*
 * Builds the sales screen's register-client button. Each click creates a new client registration
 * window, centers it on the sales screen's desktop and adds it there, selected and visible. Any
 * exception during these steps is reported only in a message dialog.
 */
package modulos;

import clientes.Interface_Novo_Cliente;

import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Vendas;

import vendas.Interface_Vendas;

public class Class_Integracao_Vendas_Cadastro_Cliente {
    
    protected static void JButton_Vendas_Cadastro_Cliente(){

        /*Cadastro de Cliente*/
        Class_Variaveis_Vendas.btn_cadastrar_cliente_vendas = new JButton();
        Class_Variaveis_Vendas.btn_cadastrar_cliente_vendas.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                try{
                    
                    // There is no single-instance guard, so each click adds another registration
                    // window.
                    JInternalFrame view = new Interface_Novo_Cliente();
                    Class_Centralize_Frame_Modulos.Centralize_Frame(view, Interface_Vendas.desktop);
                    view.setTitle("Cadastrar Novo Cliente");
                    Interface_Vendas.desktop.add(view);
                    view.setSelected(true);
                    // The icon is loaded from the classpath through the main class, so the image
                    // must be packaged under /imagens.
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/clientes.png")));
                    view.setVisible(true);

                } catch(Exception e) { JOptionPane.showMessageDialog(null, e.toString()); }
                
            }
            
        });
    
    }
    
}
