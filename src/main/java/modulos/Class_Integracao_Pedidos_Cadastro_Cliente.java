/*
 * Creates btn_cadastrar_cliente_pedido in Class_Variaveis_Pedidos. Each click opens a new
 * Interface_Novo_Cliente internal frame on Class_Main.desktop_2, centred, titled, selected and
 * shown. Every click builds another frame, so several can be open at once.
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

import variaveis.Class_Variaveis_Pedidos;

public class Class_Integracao_Pedidos_Cadastro_Cliente {
    
    protected static void JButton_Pedidos_Cadastro_Cliente() {
        
        Class_Variaveis_Pedidos.btn_cadastrar_cliente_pedido = new JButton();

        Class_Variaveis_Pedidos.btn_cadastrar_cliente_pedido.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {

                    JInternalFrame view = new Interface_Novo_Cliente();

                    // Centred before being added to the desktop.
                    Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);

                    view.setTitle("Cadastrar Novo Cliente");

                    Class_Main.desktop_2.add(view);
                    // setSelected can throw PropertyVetoException. It, like any other exception
                    // here, is shown in a dialog, and the frame then stays added to the desktop
                    // but is not made visible.
                    view.setSelected(true);
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/clientes.png")));

                    view.setVisible(true);

                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
        
    }
    
}
