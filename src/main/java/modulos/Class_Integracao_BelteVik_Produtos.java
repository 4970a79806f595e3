/*
 * Builds the points-program product-registration button. Each click creates a new registration
 * frame, centres it on desktop_2, adds it to the palette layer and selects it.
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
import variaveis.Class_Variaveis_Extras;

/**
 * Programa de Pontos: the points-program screen's button that registers a product (to give it
 * points afterwards). MODO_CDV "N" opens product registration, any other value part registration.
 */
public class Class_Integracao_BelteVik_Produtos {

    /**
     * Replaces the shared button on every call; only the new instance carries the listener.
     */
    protected static void JButton_BelteVik_Produtos(){

        Class_Variaveis_Extras.btn_cadastro_produto_pontos = new JButton();
        Class_Variaveis_Extras.btn_cadastro_produto_pontos.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                try{
                    JInternalFrame view;
                    // A null MODO_CDV, or any value other than N, opens part registration, since
                    // the check is "N".equals.
                    if("N".equals(Class_Variaveis.MODO_CDV)){
                        view = new Interface_Cadastrar_Produto();
                        view.setTitle("Cadastro de Produtos / Mercadorias");
                    }else{
                        view = new Interface_Nova_Peca();
                        view.setTitle("Cadastro de Peça");
                    }
                    // The frame is centred before being added, using desktop_2's current size; a
                    // frame larger than the desktop is pinned to the top-left corner.
                    Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
                    // The points-program screen opens maximised; the form goes above it.
                    Class_Main.desktop_2.add(view, JLayeredPane.PALETTE_LAYER);
                    view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                    view.setVisible(true);
                    // Selected after becoming visible; a veto from setSelected lands in the catch
                    // and is shown as a message.
                    view.setSelected(true);
                } catch(Exception e) { JOptionPane.showMessageDialog(null, e.toString()); }
            }

        });

    }

}
