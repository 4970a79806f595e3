package desktop;

import analise_dados.Class_Save_Erros;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JInternalFrame;

/**
 * Places an internal frame in the middle of the desktop pane that holds (or will hold) it. A frame
 * larger than the pane is placed at its top-left corner.
 */
public class Class_Centralize_JInternalFrame {

    /**
     * Centres the frame in its container when it has already been added to one, otherwise in
     * Class_Main.desktop_2 (callers add it there right after).
     */
    public static void CentralizaInternalFrame(JInternalFrame frame) {
        Container pane = frame.getParent() != null ? frame.getParent() : Class_Main.desktop_2;
        Centraliza(frame, pane == null ? null : pane.getSize());
    }

    /**
     * Centres child, already added to the desktop pane inside parent, in that pane (or, while it
     * has none, in the area of parent).
     */
    public static void CentralizaInternalFrame(JInternalFrame parent, JInternalFrame child) {
        Container pane = child.getParent();
        Centraliza(child, pane != null ? pane.getSize() : parent.getContentPane().getSize());
    }

    private static void Centraliza(JInternalFrame frame, Dimension area) {
        try {
            if (area == null) {
                frame.setLocation(0, 0);
                return;
            }
            Dimension tamanho = frame.getSize();
            frame.setLocation(Math.max(0, (area.width - tamanho.width) / 2), Math.max(0, (area.height - tamanho.height) / 2));
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("DESKTOP", "CLASS_CENTRALIZE_JINTERNALFRAME", e.toString());
        }
    }
}
