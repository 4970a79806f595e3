package modulos;

import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/** Places a frame opened by an integration in the middle of the given desktop pane. */
public class Class_Centralize_Frame_Modulos {

    public static void Centralize_Frame(JInternalFrame frame, JDesktopPane desktop) {
        if (desktop == null) {
            return;
        }
        Dimension area = desktop.getSize();
        Dimension tamanho = frame.getSize();
        // max(0, …) keeps the top-left corner visible. An 800-wide desktop with a 1000-wide frame
        // gives x = 0, not -100.
        frame.setLocation(Math.max(0, (area.width - tamanho.width) / 2), Math.max(0, (area.height - tamanho.height) / 2));
    }
}
