// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.CodigoDeCompensacaoBACEN (old jrimum domkee name, not served): hands on to bpp-cobranca's org.jrimum.domkee.banco.CodigoDeCompensacaoBACEN.
package org.jrimum.domkee.financeiro.banco.febraban;

public class CodigoDeCompensacaoBACEN extends org.jrimum.domkee.banco.CodigoDeCompensacaoBACEN {

    public CodigoDeCompensacaoBACEN(Integer codigo) {
        super(codigo);
    }
}
