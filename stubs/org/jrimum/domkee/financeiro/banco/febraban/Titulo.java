// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.Titulo (old jrimum domkee name, not served): hands on to bpp-cobranca's org.jrimum.domkee.banco.Titulo.
package org.jrimum.domkee.financeiro.banco.febraban;

public class Titulo extends org.jrimum.domkee.banco.Titulo {

    public Titulo(ContaBancaria contaBancaria, Sacado sacado, Cedente cedente) {
        super(contaBancaria, sacado, cedente);
    }

    /** Old-name parameter map: copied into bpp-cobranca's map. */
    public void setParametrosBancarios(org.jrimum.domkee.financeiro.banco.ParametrosBancariosMap parametros) {
        super.setParametrosBancarios(parametros == null ? null : parametros.toBpp());
    }
}
