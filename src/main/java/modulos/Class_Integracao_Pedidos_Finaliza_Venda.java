/*
 * Attaches to the shared finish-sale button a handler that reloads the open-orders list. It does
 * so only once that list's table has been created; otherwise the click does nothing.
 */
package modulos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import pedidos.Interface_Pedidos;

import variaveis.Class_Variaveis_Vendas;

public class Class_Integracao_Pedidos_Finaliza_Venda {
    
    protected static void JButton_Pedidos_Finaliza_Venda() {
        Class_Variaveis_Vendas.btn_finaliza_venda_pedido = new JButton();
        Class_Variaveis_Vendas.btn_finaliza_venda_pedido.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (Interface_Pedidos.Table_Abertos != null) Interface_Pedidos.Pedidos();
            }
        });
    }

}
