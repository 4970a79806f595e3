package condicoes_pagamento;

import briterio.Class_Cadastro_Simples;

/**
 * "Cadastros > Pagamentos > Condições de Pagamento" (CONDICOES_PAGAMENTO): number of instalments
 * and the days of each, written "30,60,90," (the receivable takes the first number before a comma).
 */
public class Interface_Condicoes_Pagamento extends Class_Cadastro_Simples {

    public Interface_Condicoes_Pagamento() {
        // Defaults are one instalment described "A Vista". The prazo list has no default, and the
        // mobile flag offers only N or S.
        super("Condições de Pagamento", "CONDICOES_PAGAMENTO", "COND_PAG_ID",
                new Campo("COND_PAG_DESC", "Descrição", TEXTO, "A Vista"),
                new Campo("COND_PAG_PARC", "Parcelas", INTEIRO, "1"),
                new Campo("COND_PAG_PRAZO", "Prazos (dias: 30,60,)", TEXTO, null),
                new Campo("COND_PAG_MOBILE", "Pedidos Mobile", new String[]{"N - Não", "S - Sim"}));
    }
}
