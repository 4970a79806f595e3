/*
 * Sets which toolbar buttons of the payables screen are enabled, based on two flags.
 */
package contas_pagar;

public class Class_Enable_Button {
    
    protected static void Enable_Button(boolean info, boolean Interface){
        // When Interface is true, all seven buttons simply follow info.
        if (Interface) {
            Interface_Contas_Pagar.btn_filtro.setEnabled(info);
            Interface_Contas_Pagar.btn_novo.setEnabled(info);
            Interface_Contas_Pagar.btn_pagamento.setEnabled(info);
            Interface_Contas_Pagar.btn_editar.setEnabled(info);
            Interface_Contas_Pagar.btn_remover.setEnabled(info);
            Interface_Contas_Pagar.btn_imprimir.setEnabled(info);
            Interface_Contas_Pagar.btn_estorno.setEnabled(info);
        } else {
            Interface_Contas_Pagar.btn_filtro.setEnabled(true);
            Interface_Contas_Pagar.btn_novo.setEnabled(true);
            Interface_Contas_Pagar.btn_pagamento.setEnabled(info);
            Interface_Contas_Pagar.btn_editar.setEnabled(info);
            Interface_Contas_Pagar.btn_remover.setEnabled(info);
            Interface_Contas_Pagar.btn_imprimir.setEnabled(!info);
            Interface_Contas_Pagar.btn_estorno.setEnabled(!info);
        }
    }
}
