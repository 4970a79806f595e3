// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.ContaBancaria (old jrimum domkee name, not served): hands on to bpp-cobranca's org.jrimum.domkee.banco.ContaBancaria.
package org.jrimum.domkee.financeiro.banco.febraban;

public class ContaBancaria extends org.jrimum.domkee.banco.ContaBancaria {

    public ContaBancaria(org.jrimum.domkee.banco.IBanco banco) {
        super(banco);
    }
}
