// Stand-in for org.jrimum.domkee.comum.pessoa.endereco.Endereco (old jrimum domkee name, not served):
// hands on to bpp-cobranca's org.jrimum.domkee.pessoa.Endereco.
package org.jrimum.domkee.comum.pessoa.endereco;

public class Endereco extends org.jrimum.domkee.pessoa.Endereco {

    public Endereco() {
        super();
    }
}
