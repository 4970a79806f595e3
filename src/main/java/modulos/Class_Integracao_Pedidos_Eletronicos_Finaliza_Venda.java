/*
 * Finishes a sale that came from an electronic order. The shared button's handler refreshes the
 * invoiced-orders list when that table exists. It then posts the order named by
 * Interface_Vendas.PEDIDO_ELETRONICO_ID through Class_Post and closes the sales window by clicking
 * its close button.
 */
package modulos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import pedidos_eletronicos.Class_Post;
import pedidos_eletronicos.Interface_Pedidos_Eletronicos;

import variaveis.Class_Variaveis_Vendas;

import vendas.Interface_Vendas;

public class Class_Integracao_Pedidos_Eletronicos_Finaliza_Venda {
    
    protected static void JButton_Pedidos_Eletronicos_Finaliza_Venda() {
        Class_Variaveis_Vendas.btn_finaliza_venda_pedido_eletronico = new JButton();
        Class_Variaveis_Vendas.btn_finaliza_venda_pedido_eletronico.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (Interface_Pedidos_Eletronicos.Table_Faturados != null) Interface_Pedidos_Eletronicos.Pedidos_Eletronicos("");
                Class_Post.Post_Pedido_Eletronico(Interface_Vendas.PEDIDO_ELETRONICO_ID);
                Interface_Vendas.btn_close.doClick();
            }
        });
    }

}
