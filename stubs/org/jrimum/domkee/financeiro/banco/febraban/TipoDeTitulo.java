// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.TipoDeTitulo (old jrimum domkee name, not served): the constants the code uses, taken from bpp-cobranca's enum org.jrimum.domkee.banco.TipoDeTitulo.
package org.jrimum.domkee.financeiro.banco.febraban;

/**
 * Unlike jrimum's enum, this is a plain class holding a bpp-cobranca enum value.
 */
public final class TipoDeTitulo {

    public static final org.jrimum.domkee.banco.TipoDeTitulo DM_DUPLICATA_MERCANTIL = org.jrimum.domkee.banco.TipoDeTitulo.DM_DUPLICATA_MERCANTIL;

    private TipoDeTitulo() {
    }
}
