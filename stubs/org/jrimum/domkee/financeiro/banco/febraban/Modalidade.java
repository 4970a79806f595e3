// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.Modalidade (old jrimum domkee name, not served): hands on to bpp-cobranca's org.jrimum.domkee.banco.Modalidade.
package org.jrimum.domkee.financeiro.banco.febraban;

public class Modalidade extends org.jrimum.domkee.banco.Modalidade {

    public Modalidade(String codigo) {
        super(codigo);
    }
}
