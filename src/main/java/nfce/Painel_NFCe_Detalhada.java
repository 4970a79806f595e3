/*
 * Report panel with no fields of its own: it closes the base layout and runs the detailed-notes
 * report for the chosen period.
 */
package nfce;

/* Reports screen panel "NFC-e Detalhadas". */

import java.util.Date;

import relatorios.Painel_Relatorio_Fiscal;

public class Painel_NFCe_Detalhada extends Painel_Relatorio_Fiscal {

    public Painel_NFCe_Detalhada() {
        super("NFC-e Detalhadas");
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        Class_Relatorio_NFCe_Notas_Detalhadas.Jasper(inicio, fim);
    }
}
