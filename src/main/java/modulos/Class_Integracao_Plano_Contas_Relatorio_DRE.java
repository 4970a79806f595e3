package modulos;

import javax.swing.JButton;

import variaveis.Class_Variaveis_Plano_Contas;

import zenrovio.Class_Relatorio_Plano_Contas_DRE;

/**
 * Creates Class_Variaveis_Plano_Contas.btn_relatorio_dre, the chart-of-accounts report button "DRE":
 * a click asks the report's parameters and opens the report.
 */
public class Class_Integracao_Plano_Contas_Relatorio_DRE {

    protected static void JButton_Plano_Contas_Relatorio_DRE(){

        Class_Variaveis_Plano_Contas.btn_relatorio_dre = new JButton();
        Class_Variaveis_Plano_Contas.btn_relatorio_dre.addActionListener(evt -> {
            Class_Parametros_Plano_Contas p = Class_Parametros_Plano_Contas.Pedir("DRE", false, true, false, false, true);
            // Runs only when Pedir returns a non-null result. This report takes the date range
            // plus conta_razao and meta_vendas.
            if (p != null) Class_Relatorio_Plano_Contas_DRE.Jasper(p.data_inicial, p.data_final, p.conta_razao, p.meta_vendas);
        });

    }

}
