/*
 * Builds the sales screen's register-product button and routes its click by the shared MODO_CDV
 * setting: "N" opens the product registration window, any other value opens the part registration
 * window. The product window goes into the sales screen's desktop when that screen's ON flag is
 * set, and into the main desktop otherwise. The part window is always added to the main desktop,
 * though its position is computed from the sales desktop's size. Product-path errors only show a
 * dialog; part-path errors are also written to the error log before being shown.
 */
package modulos;

import analise_dados.Class_Save_Erros;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import estoque.Interface_Cadastrar_Produto;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import pecas.Interface_Nova_Peca;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Vendas;

import vendas.Interface_Vendas;

public class Class_Integracao_Venda_Cadastro_Produtos{
    
    /**
     * Assigns a new button to the shared field, so it must run before that button is added to any
     * layout.
     */
    protected static void JButton_Venda_Cadastro_Produtos(){

        //Cadastrar produto
        Class_Variaveis_Vendas.btn_cadastrar_produto_vendas = new JButton();
        Class_Variaveis_Vendas.btn_cadastrar_produto_vendas.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent evt) {
                
                // MODO_CDV must be non-null here, since a null would throw outside both try
                // blocks.
                if(Class_Variaveis.MODO_CDV.equals("N")){
                    
                    try{
                        
                        // The two branches differ only in which desktop receives the frame.
                        if(Interface_Vendas.ON){
                            //Cadastrar produto
                            JInternalFrame view = new Interface_Cadastrar_Produto();
                            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                            view.setTitle("Cadastro de Produtos / Mercadorias");
                            Interface_Vendas.desktop.add(view);
                            view.setSelected(true);
                            view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                            view.setVisible(true);                
                        }else{
                            //Cadastrar produto
                            JInternalFrame view = new Interface_Cadastrar_Produto();
                            Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                            view.setTitle("Cadastro de Produtos / Mercadorias");
                            Class_Main.desktop_2.add(view);
                            view.setSelected(true);
                            view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                            view.setVisible(true);
                        }                        

                    } catch (PropertyVetoException e) { JOptionPane.showMessageDialog(null, e.toString()); }    
                    
                }else{
                    
                    try{
                        
                        //Cadastrar peça
                        JInternalFrame view = new Interface_Nova_Peca();

                        //Definindo posição do frame interno
                        Dimension desktopSize = Interface_Vendas.desktop.getSize();//Desktop usado como referência para a posição
                        Dimension jInternalFrameSize = view.getSize();//Frame interno que será aberto
                        // Centers by x = (desktop width − frame width)/2 and y = (desktop height −
                        // 32 − frame height)/2; for example, a 1000x700 desktop and a 600x400
                        // frame give (200, 134).
                        view.setLocation((desktopSize.width - jInternalFrameSize.width)/2,(desktopSize.height- 32 - jInternalFrameSize.height)/2);//Centralizando o frame interno sobre o desktop
                        
                        view.setTitle("Cadastro de Peça");
                        // The position came from the sales desktop's size, while the frame is
                        // added to the main desktop.
                        Class_Main.desktop_2.add(view);
                        view.setSelected(true);
                        view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/produtos.png")));
                        view.setVisible(true);
                        
                    } catch (PropertyVetoException e) {
                        // Logs under this module and class tag before showing the error, unlike
                        // the product branch, which only shows a dialog.
                        Class_Save_Erros.Save_Erros("MODULOS", "CLASS_INTEGRACAO_VENDA_CADASTRO_PRODUTOS", e.toString());
                        IbrOptionpane.Show(null, e.toString()); 
                    }
                    
                }
            
            }
            
        });        
    
    }
    
}
