package modulos;

import javax.swing.JButton;

import variaveis.Class_Variaveis_Plano_Contas;

import zenrovio.Class_Relatorio_Plano_Contas_Balancetes;

/**
 * Creates Class_Variaveis_Plano_Contas.btn_relatorio_balancetes, the chart-of-accounts report button "Balancete":
 * a click asks the report's parameters and opens the report.
 */
public class Class_Integracao_Plano_Contas_Relatorio_Balancetes {

    protected static void JButton_Plano_Contas_Relatorio_Balancetes(){

        Class_Variaveis_Plano_Contas.btn_relatorio_balancetes = new JButton();
        Class_Variaveis_Plano_Contas.btn_relatorio_balancetes.addActionListener(evt -> {
            // A null result from Pedir opens no report. Otherwise the report gets the date range
            // and the code range from it.
            Class_Parametros_Plano_Contas p = Class_Parametros_Plano_Contas.Pedir("Balancete", false, false, false, true, false);
            if (p != null) Class_Relatorio_Plano_Contas_Balancetes.Jasper(p.data_inicial, p.data_final, p.cod_inicio, p.cod_fim);
        });

    }

}
