/*
 * Fiscal report panel with no extra fields; the period it receives goes straight to
 * Class_Relatorio_CTe_Notas_Periodo.Jasper.
 */
package cte;

/* Reports screen panel "CT-e no Período". */

import java.util.Date;

import relatorios.Painel_Relatorio_Fiscal;

public class Painel_CTe_Notas_Periodo extends Painel_Relatorio_Fiscal {

    public Painel_CTe_Notas_Periodo() {
        super("CT-e no Período");
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        Class_Relatorio_CTe_Notas_Periodo.Jasper(inicio, fim);
    }
}
