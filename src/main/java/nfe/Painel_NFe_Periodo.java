package nfe;

/* Reports screen panel "NF-e no Período": every note issued in the period. */

import java.util.Date;

public class Painel_NFe_Periodo extends Painel_NFe_Relatorio {

    public Painel_NFe_Periodo() {
        super("NF-e no Período");
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        // Both dates are set and the start is not after the end.
        Class_Relatorio_NFe_Notas_Periodo.Jasper(inicio, fim);
    }
}
