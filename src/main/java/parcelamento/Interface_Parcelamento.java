package parcelamento;

import briterio.Class_Cadastro_Simples;

/** "Cadastros > Pagamentos > Parcelamento" (PARCELAMENTO_CONDICOES): interest rate per number of instalments. */
public class Interface_Parcelamento extends Class_Cadastro_Simples {

    public Interface_Parcelamento() {
        // Two fields: the number of instalments as an integer and the interest percent as a
        // decimal written with a comma.
        super("Parcelamento", "PARCELAMENTO_CONDICOES", "PARC_COND_ID",
                new Campo("PARC_COND_PARCELAS", "Parcelas", INTEIRO, "1"),
                new Campo("PARC_COND_JUROS", "Juros (%)", DECIMAL, "0,00"));
    }
}
