/*
 * A report panel titled "MDF-e no Período". Its Relatorio override passes the start and end dates
 * unchanged to Class_Relatorio_MDFe_Notas_Periodo.Jasper.
 */
package mdfe;

/* Reports screen panel "MDF-e no Período". */

import java.util.Date;

import relatorios.Painel_Relatorio_Fiscal;

public class Painel_MDFe_Notas_Periodo extends Painel_Relatorio_Fiscal {

    public Painel_MDFe_Notas_Periodo() {
        super("MDF-e no Período");
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        Class_Relatorio_MDFe_Notas_Periodo.Jasper(inicio, fim);
    }
}
