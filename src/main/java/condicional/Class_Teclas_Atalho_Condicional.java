/*
 * Turns function-key presses in the conditional-sale window into clicks on that screen's buttons,
 * so a key behaves like pressing the button. F1 to F10, except F4, each map to exactly one button
 * through an else-if chain. Escape is checked separately and moves focus back to the product
 * search field.
 */
package condicional;

import java.awt.event.KeyEvent;

import javax.swing.JInternalFrame;

public class Class_Teclas_Atalho_Condicional {
     
    protected void Teclas_Atalho(KeyEvent evt, JInternalFrame frame){
        
        // doClick runs the button's action listeners at once, just as a mouse press would.
        if(evt.getKeyCode() == KeyEvent.VK_F1){
            Interface_Vendas_Condicional.btn_procura_cliente.doClick();
        }
        
        else if(evt.getKeyCode() == KeyEvent.VK_F2){
            Interface_Vendas_Condicional.btn_procura_produto.doClick();
        }
        
        else if(evt.getKeyCode() == KeyEvent.VK_F3){
            Interface_Vendas_Condicional.btn_cancela_item.doClick();
        }
        
        
        
        else if(evt.getKeyCode() == KeyEvent.VK_F5){
            Interface_Vendas_Condicional.btn_quantidade_produto.doClick();
        }
        
        else if(evt.getKeyCode() == KeyEvent.VK_F6){
            Interface_Vendas_Condicional.btn_desconto_unitario.doClick();
        }
        
        else if(evt.getKeyCode() == KeyEvent.VK_F7){
            Interface_Vendas_Condicional.btn_desconto_total.doClick();
        }
        
        else if(evt.getKeyCode() == KeyEvent.VK_F8){
            Interface_Vendas_Condicional.btn_salvar_condicional.doClick();
        }
        
        else if(evt.getKeyCode() == KeyEvent.VK_F9){
            Interface_Vendas_Condicional.btn_buscar_condicional.doClick();
        }
        
        else if(evt.getKeyCode() == KeyEvent.VK_F10){
            Interface_Vendas_Condicional.btn_finalizar_condicional.doClick();
        }
        
        
        // This separate if runs after the chain. Escape matches none of the function keys, so only
        // this branch reacts to it.
        if(evt.getKeyCode() == KeyEvent.VK_ESCAPE){
            Interface_Vendas_Condicional.txt_produto_busca.grabFocus();
        }
        
    }
    
    
}
