/*
 * Creates the finish button kept in Class_Variaveis_Condicional and makes each click carry the
 * current CONDICIONAL_ID into a new Interface_Vendas window on Class_Main.desktop_2, load that
 * record's data with Class_Busca_Dados_Condicional_Venda, show the window, and then clear the
 * shared references.
 */
package modulos;

import desktop.Class_Centralize_JInternalFrame;
import desktop.Class_Main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Condicional;

import vendas.Class_Busca_Dados_Condicional_Venda;
import vendas.Interface_Vendas;

public class Class_Integracao_Condicional_e_Vendas {
 
    /**
     * Must run before the shared button is shown; each call replaces the field with a new button.
     */
    protected static void JButton_Condicional_e_Vendas(){
        
        Class_Variaveis_Condicional.btn_finalizar_condicional = new JButton();
        Class_Variaveis_Condicional.btn_finalizar_condicional.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
               
               try{
                   
                   // Copied into the static field before the frame is constructed, so
                   // Interface_Vendas already has the id while it is built.
                   Interface_Vendas.CONDICIONAL_ID = Class_Variaveis_Condicional.CONDICIONAL_ID;
                   JInternalFrame view = new Interface_Vendas();
                   Class_Centralize_JInternalFrame.CentralizaInternalFrame(view);
                   view.setTitle("Venda dos Produtos em Condicional");
                   Class_Main.desktop_2.add(view);
                   view.setSelected(true);
                   view.setFrameIcon(new ImageIcon(Class_Main.class.getResource("/imagens/vendas.png")));
                   // Loads the record after the frame exists and before it becomes visible.
                   Class_Busca_Dados_Condicional_Venda.Busca_Condicional(Class_Variaveis_Condicional.CONDICIONAL_ID);
                   view.setVisible(true);
                   // Both shared references are cleared only after the window is shown; if an
                   // earlier step throws, the catch leaves CONDICIONAL_ID set for the next click.
                   Class_Main.condicional = null;
                   Class_Variaveis_Condicional.CONDICIONAL_ID = null;
               
               }catch (Exception e){
                   
                   JOptionPane.showMessageDialog(null, e.toString());
                   
               }
            
           }
        });
        
    }
}
