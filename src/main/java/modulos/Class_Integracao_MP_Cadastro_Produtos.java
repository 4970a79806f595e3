/*
 * Wires the shared product-registration button so a click opens one of two registration windows,
 * depending on Class_Variaveis.MODO_CDV. With "N" it opens the product/merchandise form, and any
 * other value opens the new-part form. Both branches follow the same steps: create, center, add to
 * the main desktop, select, set the icon and show.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import estoque.Interface_Cadastrar_Produto;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import pecas.Interface_Nova_Peca;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_MelviNix;

public class Class_Integracao_MP_Cadastro_Produtos {
    
    /**
     * A new button is stored in Class_Variaveis_MelviNix.btn_cadastrar_produto_mp each time this
     * runs, so listeners attached to an earlier instance are not carried over.
     */
    protected static void JButton_MP_Cadastro_Produtos(){
        
        Class_Variaveis_MelviNix.btn_cadastrar_produto_mp = new JButton();
        Class_Variaveis_MelviNix.btn_cadastrar_produto_mp.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt){
                
                // MODO_CDV must be non-null, because equals is called on it and a
                // NullPointerException is caught by neither branch.
                if(Class_Variaveis.MODO_CDV.equals("N")){
                    
                    try{

                        JInternalFrame view = new Interface_Cadastrar_Produto();
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Cadastro de Produtos / Mercadorias");
                        Class_Main.desktop_2.add(view);
                        // setSelected can be vetoed. The PropertyVetoException is then shown in a
                        // dialog, and the frame, already added to the desktop, is not made
                        // visible.
                        view.setSelected(true);
                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                        view.setVisible(true);

                    } catch(PropertyVetoException e){

                        JOptionPane.showMessageDialog(null, e.toString());

                    }
                    
                } else{
                                        
                    try{

                        JInternalFrame view = new Interface_Nova_Peca();
                        Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                        view.setTitle("Cadastrar de Peça");
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                        view.setVisible(true);

                    } catch(PropertyVetoException  e){

                        JOptionPane.showMessageDialog(null, e.toString());

                    }
                    
                }                

            }
            
        }); 
        
    }
    
}
