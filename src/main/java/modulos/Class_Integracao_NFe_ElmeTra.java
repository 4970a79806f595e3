/*
 * Creates the refresh button in Class_Variaveis_NFe. A click calls
 * Interface_Vendas_Realizadas.Get_Vendas_Realizadas only while Interface_Vendas_Realizadas.Table
 * is non-null.
 */
package modulos;

import elmetra.Interface_Vendas_Realizadas;

import variaveis.Class_Variaveis_NFe;

public class Class_Integracao_NFe_ElmeTra {
    
    protected static void JButton_NFe_ElmeTra () {
        Class_Variaveis_NFe.btn_refresh_elmetra = new javax.swing.JButton();
        Class_Variaveis_NFe.btn_refresh_elmetra.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed (java.awt.event.ActionEvent evt) {
            // When Table is null, the click does nothing.
            if (Interface_Vendas_Realizadas.Table != null) {
                Interface_Vendas_Realizadas.Get_Vendas_Realizadas();
            }
        }});
    }

}
