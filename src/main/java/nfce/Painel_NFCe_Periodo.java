/*
 * Report panel with no fields of its own: it closes the base layout and runs the period report for
 * the chosen dates.
 */
package nfce;

/* Reports screen panel "NFC-e no Período". */

import java.util.Date;

import relatorios.Painel_Relatorio_Fiscal;

public class Painel_NFCe_Periodo extends Painel_Relatorio_Fiscal {

    public Painel_NFCe_Periodo() {
        super("NFC-e no Período");
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        Class_Relatorio_NFCe_Notas_Periodo.Jasper(inicio, fim);
    }
}
