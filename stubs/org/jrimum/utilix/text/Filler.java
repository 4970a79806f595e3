// Stand-in for org.jrimum.utilix.text.Filler (old jrimum utilix name, not served):
// the fillers of bpp-cobranca's org.jrimum.texgit.Filler.
package org.jrimum.utilix.text;

public final class Filler {

    public static final org.jrimum.texgit.Filler<Integer> ZERO_LEFT = org.jrimum.texgit.Filler.ZERO_LEFT;

    private Filler() {
    }
}
