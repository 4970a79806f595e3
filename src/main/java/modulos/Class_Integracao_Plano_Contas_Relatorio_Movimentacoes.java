/*
 * Builds the movements report button: a click asks only for the period and movement type, then
 * opens the report.
 */
package modulos;

import javax.swing.JButton;

import variaveis.Class_Variaveis_Plano_Contas;

import zenrovio.Class_Relatorio_Plano_Contas_Movimentacao;

/**
 * Creates Class_Variaveis_Plano_Contas.btn_relatorio_movimentacoes, the chart-of-accounts report button "Movimentações":
 * a click asks the report's parameters and opens the report.
 */
public class Class_Integracao_Plano_Contas_Relatorio_Movimentacoes {

    protected static void JButton_Plano_Contas_Relatorio_Movimentacoes(){

        Class_Variaveis_Plano_Contas.btn_relatorio_movimentacoes = new JButton();
        Class_Variaveis_Plano_Contas.btn_relatorio_movimentacoes.addActionListener(evt -> {
            // Only the first flag is true, so the form shows the dates and the Movimentação combo;
            // null means the dialog was cancelled or the period is incomplete.
            Class_Parametros_Plano_Contas p = Class_Parametros_Plano_Contas.Pedir("Movimentações", true, false, false, false, false);
            // tipo_movimentacao is the combo index, 0 to 2.
            if (p != null) Class_Relatorio_Plano_Contas_Movimentacao.Jasper(p.data_inicial, p.data_final, p.tipo_movimentacao);
        });

    }

}
