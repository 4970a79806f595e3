// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.Cedente (old jrimum domkee name, not served): hands on to bpp-cobranca's org.jrimum.domkee.banco.Cedente.
package org.jrimum.domkee.financeiro.banco.febraban;

public class Cedente extends org.jrimum.domkee.banco.Cedente {

    public Cedente(String nome, String cprf) {
        super(nome, cprf);
    }
}
