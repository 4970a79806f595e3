// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.NumeroDaConta (old jrimum domkee name, not served): hands on to bpp-cobranca's org.jrimum.domkee.banco.NumeroDaConta.
package org.jrimum.domkee.financeiro.banco.febraban;

public class NumeroDaConta extends org.jrimum.domkee.banco.NumeroDaConta {

    public NumeroDaConta(Integer codigoDaConta) {
        super(codigoDaConta);
    }

    public NumeroDaConta(Integer codigoDaConta, String digitoDaConta) {
        super(codigoDaConta, digitoDaConta);
    }
}
