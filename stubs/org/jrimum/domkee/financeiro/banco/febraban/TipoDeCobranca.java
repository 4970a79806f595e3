// Stand-in for org.jrimum.domkee.financeiro.banco.febraban.TipoDeCobranca (old jrimum domkee name, not served): the constants of bpp-cobranca's enum org.jrimum.domkee.banco.TipoDeCobranca.
package org.jrimum.domkee.financeiro.banco.febraban;

/**
 * Unlike jrimum's enum, this is a plain class, and both constants are bpp-cobranca's enum values.
 */
public final class TipoDeCobranca {

    public static final org.jrimum.domkee.banco.TipoDeCobranca COM_REGISTRO = org.jrimum.domkee.banco.TipoDeCobranca.COM_REGISTRO;
    public static final org.jrimum.domkee.banco.TipoDeCobranca SEM_REGISTRO = org.jrimum.domkee.banco.TipoDeCobranca.SEM_REGISTRO;

    private TipoDeCobranca() {
    }
}
