/*
 * Report panel titled "NFS-e no Período" whose Relatorio hook hands the chosen date range to
 * Class_Relatorio_NFSe_Notas_Periodo.Jasper.
 */
package nfse;

/* Reports screen panel "NFS-e no Período". */

import java.util.Date;

import relatorios.Painel_Relatorio_Fiscal;

public class Painel_NFSe_Periodo extends Painel_Relatorio_Fiscal {

    public Painel_NFSe_Periodo() {
        super("NFS-e no Período");
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        Class_Relatorio_NFSe_Notas_Periodo.Jasper(inicio, fim);
    }
}
