// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.Agencia (old jrimum domkee name, not served): hands on to bpp-cobranca's org.jrimum.domkee.banco.Agencia.
package org.jrimum.domkee.financeiro.banco.febraban;

public class Agencia extends org.jrimum.domkee.banco.Agencia {

    public Agencia(Integer codigo) {
        super(codigo);
    }
}
