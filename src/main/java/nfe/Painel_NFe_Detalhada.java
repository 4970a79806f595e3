package nfe;

/* Reports screen panel "NF-e Detalhadas": the notes of the period with their items. */

import java.util.Date;

public class Painel_NFe_Detalhada extends Painel_NFe_Relatorio {

    public Painel_NFe_Detalhada() {
        super("NF-e Detalhadas");
        Fechar_Layout();
    }

    @Override
    protected void Relatorio(Date inicio, Date fim) {
        // The period reaches here already checked by Gerar_Relatorio.
        Class_Relatorio_NFe_Notas_Detalhadas.Jasper(inicio, fim);
    }
}
