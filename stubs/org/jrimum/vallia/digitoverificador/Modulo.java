// Stand-in for org.jrimum.vallia.digitoverificador.Modulo (old jrimum vallia name, not served):
// hands on to bpp-cobranca's org.jrimum.vallia.Modulo.
package org.jrimum.vallia.digitoverificador;

public final class Modulo {

    private Modulo() {
    }

    public static int calculeSomaSequencialMod11(String numero, int limiteMinimo, int limiteMaximo) {
        return org.jrimum.vallia.Modulo.calculeSomaSequencialMod11(numero, limiteMinimo, limiteMaximo);
    }

    public static int calculeSomaSequencialMod10(String numero, int limiteMinimo, int limiteMaximo) {
        return org.jrimum.vallia.Modulo.calculeSomaSequencialMod10(numero, limiteMinimo, limiteMaximo);
    }
}
