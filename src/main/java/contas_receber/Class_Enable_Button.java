/*
 * Sets the enabled state of the receivables screen's static buttons from one flag, in one of two
 * modes chosen by the second argument.
 */
package contas_receber;

public class Class_Enable_Button {

    protected static void Enable_Button(boolean info, boolean Interface) {

        // In this mode every button follows info alike.
        if (Interface) {

            Interface_Contas_Receber.btn_filtro.setEnabled(info);
            Interface_Contas_Receber.btn_novo.setEnabled(info);
            Interface_Contas_Receber.btn_pagamento.setEnabled(info);
            Interface_Contas_Receber.btn_editar.setEnabled(info);
            Interface_Contas_Receber.btn_remover.setEnabled(info);
            Interface_Contas_Receber.btn_imprimir.setEnabled(info);
            Interface_Contas_Receber.btn_estorno.setEnabled(info);

        } else {

            // Filter and new stay enabled, the row actions follow info, and print and reversal
            // take its opposite, so info=true enables payment, edit and remove but disables print
            // and reversal.
            Interface_Contas_Receber.btn_filtro.setEnabled(true);
            Interface_Contas_Receber.btn_novo.setEnabled(true);
            Interface_Contas_Receber.btn_pagamento.setEnabled(info);
            Interface_Contas_Receber.btn_editar.setEnabled(info);
            Interface_Contas_Receber.btn_remover.setEnabled(info);
            Interface_Contas_Receber.btn_imprimir.setEnabled(!info);
            Interface_Contas_Receber.btn_estorno.setEnabled(!info);

        }
    }

}
