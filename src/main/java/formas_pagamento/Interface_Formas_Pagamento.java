package formas_pagamento;

import briterio.Class_Cadastro_Simples;

/**
 * "Cadastros > Pagamentos > Formas de Pagamento" (FORMAS_PAGAMENTO): type VISTA/PRAZO (PRAZO
 * prints the receipt stub), LANC 'S' posts that part of a sale to receivables, MOBILE offers it
 * to the mobile app.
 */
public class Interface_Formas_Pagamento extends Class_Cadastro_Simples {

    public Interface_Formas_Pagamento() {
        // Rows of FORMAS_PAGAMENTO keyed by FORMA_PAG_ID; Tipo, Lançar no Financeiro and Pedidos
        // Mobile can only be chosen from the listed options.
        super("Formas de Pagamento", "FORMAS_PAGAMENTO", "FORMA_PAG_ID",
                new Campo("FORMA_PAG_DESC", "Descrição", TEXTO, null),
                new Campo("FORMA_PAG_TIPO", "Tipo", new String[]{"VISTA", "PRAZO"}),
                new Campo("FORMA_PAG_LANC", "Lançar no Financeiro", new String[]{"N - Não", "S - Sim"}),
                new Campo("FORMA_PAG_MOBILE", "Pedidos Mobile", new String[]{"N - Não", "S - Sim"}));
    }
}
