// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.Sacado (old jrimum domkee name, not served): hands on to bpp-cobranca's org.jrimum.domkee.banco.Sacado.
package org.jrimum.domkee.financeiro.banco.febraban;

public class Sacado extends org.jrimum.domkee.banco.Sacado {

    public Sacado(String nome, String cprf) {
        super(nome, cprf);
    }
}
