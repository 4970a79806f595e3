// Stand-in for org.jrimum.domkee.financeiro.banco.ParametrosBancariosMap (old jrimum domkee name, not served):
// holds bank parameters and hands them on as bpp-cobranca's org.jrimum.domkee.banco.ParametrosBancariosMap.
package org.jrimum.domkee.financeiro.banco;

import org.jrimum.domkee.banco.ParametroBancario;

public class ParametrosBancariosMap {

    private final org.jrimum.domkee.banco.ParametrosBancariosMap mapa;

    public ParametrosBancariosMap(ParametroBancario<?> nome, Number valor) {
        mapa = new org.jrimum.domkee.banco.ParametrosBancariosMap(nome, valor);
    }

    /** The same parameters in bpp-cobranca's map. */
    public org.jrimum.domkee.banco.ParametrosBancariosMap toBpp() {
        return mapa;
    }
}
