/*
 * Each click creates a new-client frame, centres it on desktop_2, adds it to the palette layer and
 * selects it.
 */
package modulos;

import clientes.Interface_Novo_Cliente;

import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Servicos;

/**
 * Builds the button that opens new-client registration on top of the service order, which runs
 * maximised on the main desktop.
 */
public class Class_Integracao_Servicos_Cadastro_Cliente {

    /**
     * Replaces the shared service-order button on every call; only the new instance carries the
     * listener.
     */
    protected static void JButton_Servico_Cadastro_Cliente(){

        /*Cadastro de Cliente*/
        Class_Variaveis_Servicos.btn_cadastrar_cliente_servico = new JButton();
        Class_Variaveis_Servicos.btn_cadastrar_cliente_servico.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                try{

                    JInternalFrame view = new Interface_Novo_Cliente();
                    // Centring uses the frame's current size, so a frame wider than desktop_2 sits
                    // at x 0.
                    Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                    view.setTitle("Cadastrar Novo Cliente");
                    // PALETTE_LAYER is above the default layer, which is where add without a layer
                    // puts frames.
                    Class_Main.desktop_2.add(view, JLayeredPane.PALETTE_LAYER);
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/clientes.png")));
                    view.setVisible(true);
                    // setSelected may throw a veto, which the catch shows as a message.
                    view.setSelected(true);

                } catch(Exception e) { JOptionPane.showMessageDialog(null, e.toString()); }

            }

        });

    }

}
