/*
 * Creates the close button in Class_Variaveis_Orcamentos, whose click sets Class_Main.orcamentos
 * to null.
 */
package modulos;

import desktop.Class_Main;

import variaveis.Class_Variaveis_Orcamentos;

public class Class_Integracao_Orcamentos_Close {
    
    protected static void JButton_Orcamentos_Close () {
        Class_Variaveis_Orcamentos.btn_close = new javax.swing.JButton();
        Class_Variaveis_Orcamentos.btn_close.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (java.awt.event.ActionEvent evt) {
            // Clearing that reference is the whole effect of a click; nothing is disposed here.
            Class_Main.orcamentos = null;
            }
        });
    }
    
}
