// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.Banco (old jrimum domkee name, not served): hands on to bpp-cobranca's org.jrimum.domkee.banco.Banco.
package org.jrimum.domkee.financeiro.banco.febraban;

public class Banco extends org.jrimum.domkee.banco.Banco {

    public Banco(CodigoDeCompensacaoBACEN codigo, String nome) {
        super(codigo, nome);
    }
}
