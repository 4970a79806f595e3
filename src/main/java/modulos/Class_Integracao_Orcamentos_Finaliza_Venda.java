/*
 * Creates btn_finaliza_venda_orcamento in Class_Variaveis_Vendas; each click calls
 * Interface_Orcamentos_Realizados.Orcamentos().
 */
package modulos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import orcamentos.Interface_Orcamentos_Realizados;

import variaveis.Class_Variaveis_Vendas;

public class Class_Integracao_Orcamentos_Finaliza_Venda {
    
    protected static void JButton_Orcamentos_Finaliza_Venda() {
        
        Class_Variaveis_Vendas.btn_finaliza_venda_orcamento = new JButton();

        Class_Variaveis_Vendas.btn_finaliza_venda_orcamento.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {

                // While the static Table field is null the click does nothing. Nothing is caught
                // here, so an exception from Orcamentos() reaches Swing's event thread.
                if (Interface_Orcamentos_Realizados.Table != null) {
                    Interface_Orcamentos_Realizados.Orcamentos();
                }
                
            }
        });
        
    }
    
}
