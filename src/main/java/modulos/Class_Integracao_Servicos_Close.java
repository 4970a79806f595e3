package modulos;

import desktop.Class_Main;

import javax.swing.JButton;

import variaveis.Class_Variaveis_Servicos;

/**
 * Closing the service order only clears the shared reference, so the next "visualizar" opens a
 * new service-order frame (same as Class_Integracao_Vendas_Close for sales).
 */
public class Class_Integracao_Servicos_Close {

    protected static void JButton_Servicos_Close(){

        /*Fechar Serviços*/
        Class_Variaveis_Servicos.btn_close = new JButton();
        Class_Variaveis_Servicos.btn_close.addActionListener(evt -> {
            // Nothing else is reset or closed here; only this shared reference is dropped.
            Class_Main.servicos = null;
        });

    }

}
