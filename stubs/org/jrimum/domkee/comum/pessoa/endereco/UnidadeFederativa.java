// Stand-in for org.jrimum.domkee.comum.pessoa.endereco.UnidadeFederativa (old jrimum domkee name, not served):
// looks the state up in bpp-cobranca's enum org.jrimum.domkee.pessoa.UnidadeFederativa.
package org.jrimum.domkee.comum.pessoa.endereco;

/**
 * Unlike jrimum's enum, this is a plain class, and valueOf returns bpp-cobranca's enum.
 */
public final class UnidadeFederativa {

    private UnidadeFederativa() {
    }

    /** The state of the two-letter code (e.g. "SP"); throws IllegalArgumentException for an unknown code. */
    public static org.jrimum.domkee.pessoa.UnidadeFederativa valueOf(String sigla) {
        return org.jrimum.domkee.pessoa.UnidadeFederativa.valueOf(sigla);
    }
}
