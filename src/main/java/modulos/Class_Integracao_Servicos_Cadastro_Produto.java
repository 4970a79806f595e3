/*
 * Builds the service-order product button. Each click picks a product or part registration frame
 * from MODO_CDV, centres it on desktop_2, adds it above the default layer and selects it.
 */
package modulos;

import desktop.Class_Main;

import estoque.Interface_Cadastrar_Produto;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

import pecas.Interface_Nova_Peca;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Servicos;

/**
 * Builds the service-order button that registers a product: MODO_CDV "N" opens product
 * registration, any other value opens part registration (as the other *_Cadastro_Produtos).
 */
public class Class_Integracao_Servicos_Cadastro_Produto {

    /**
     * Replaces the shared button on every call; only the new instance carries the listener.
     */
    protected static void JButton_Servico_Cadastro_Produto(){

        //Cadastrar produto
        Class_Variaveis_Servicos.btn_cadastrar_produto_servico = new JButton();
        Class_Variaveis_Servicos.btn_cadastrar_produto_servico.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                try{

                    JInternalFrame view;
                    // Compared with "N".equals, so a null MODO_CDV falls through to part
                    // registration instead of throwing.
                    if("N".equals(Class_Variaveis.MODO_CDV)){
                        view = new Interface_Cadastrar_Produto();
                        view.setTitle("Cadastro de Produtos / Mercadorias");
                    }else{
                        view = new Interface_Nova_Peca();
                        view.setTitle("Cadastro de Peça");
                    }
                    // Centred from the frame's current size before being added; a null desktop_2
                    // skips centring, and the add then fails into the catch.
                    Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                    // Above the maximised service order that clicked it.
                    Class_Main.desktop_2.add(view, JLayeredPane.PALETTE_LAYER);
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                    view.setVisible(true);
                    // Selected after showing; a veto from setSelected is shown by the catch as a
                    // message.
                    view.setSelected(true);

                } catch(Exception e) { JOptionPane.showMessageDialog(null, e.toString()); }
            }

        });

    }

}
