/*
 * Creates btn_finaliza_servico_orcamento in Class_Variaveis_Servicos; each click calls
 * Interface_Orcamentos_Realizados.Orcamentos().
 */
package modulos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import orcamentos.Interface_Orcamentos_Realizados;

import variaveis.Class_Variaveis_Servicos;

public class Class_Integracao_Orcamentos_Finaliza_Servico {
    
    protected static void JButton_Orcamentos_Finaliza_Servico() {
        
        Class_Variaveis_Servicos.btn_finaliza_servico_orcamento = new JButton();

        Class_Variaveis_Servicos.btn_finaliza_servico_orcamento.addActionListener(new ActionListener() {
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
