// Stand-in for org.jrimum.domkee.comum.pessoa.endereco.CEP (old jrimum domkee name, not served):
// hands on to bpp-cobranca's org.jrimum.domkee.pessoa.CEP.
package org.jrimum.domkee.comum.pessoa.endereco;

public class CEP extends org.jrimum.domkee.pessoa.CEP {

    public CEP(String cep) {
        super(cep);
    }
}
