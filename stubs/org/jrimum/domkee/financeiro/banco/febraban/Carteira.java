// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.Carteira (old jrimum domkee name, not served): hands on to bpp-cobranca's org.jrimum.domkee.banco.Carteira.
package org.jrimum.domkee.financeiro.banco.febraban;

public class Carteira extends org.jrimum.domkee.banco.Carteira {

    public Carteira(Integer codigo) {
        super(codigo);
    }

    public Carteira(Integer codigo, org.jrimum.domkee.banco.TipoDeCobranca tipoDeCobranca) {
        super(codigo, tipoDeCobranca);
    }
}
