package modulos;

import javax.swing.JButton;

import variaveis.Class_Variaveis_Plano_Contas;

import zenrovio.Class_Relatorio_Plano_Contas_Extrato;

/**
 * Creates Class_Variaveis_Plano_Contas.btn_relatorio_extrato, the chart-of-accounts report button "Extrato":
 * a click asks the report's parameters and opens the report.
 */
public class Class_Integracao_Plano_Contas_Relatorio_Extrato {

    protected static void JButton_Plano_Contas_Relatorio_Extrato(){

        Class_Variaveis_Plano_Contas.btn_relatorio_extrato = new JButton();
        Class_Variaveis_Plano_Contas.btn_relatorio_extrato.addActionListener(evt -> {
            Class_Parametros_Plano_Contas p = Class_Parametros_Plano_Contas.Pedir("Extrato", false, true, true, false, false);
            // Runs only when Pedir returns a non-null result. This report takes the date range
            // plus conta_razao and codigo_lcto.
            if (p != null) Class_Relatorio_Plano_Contas_Extrato.Jasper(p.data_inicial, p.data_final, p.conta_razao, p.codigo_lcto);
        });

    }

}
