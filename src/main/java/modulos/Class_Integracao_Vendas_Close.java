/*
 * Builds the sales close button. Its click drops the main class's reference to the sales screen
 * and raises the sales screen's CLOSE flag; the listener itself disposes no window.
 */
package modulos;

import desktop.Class_Main;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import variaveis.Class_Variaveis_Vendas;

import vendas.Interface_Vendas;

public class Class_Integracao_Vendas_Close {
    
    protected static void JButton_Vendas_Close(){
        
        /*Fechar Vendas*/
        Class_Variaveis_Vendas.btn_close = new JButton();
        Class_Variaveis_Vendas.btn_close.addActionListener(evt -> {            
            Class_Main.vendas_2 = null;
            Interface_Vendas.CLOSE = true;
        });

    }
    
}
