package cheques;

// Centres a child frame over its parent frame (the child sits in the parent's own desktop pane).

import java.awt.Dimension;

import javax.swing.JInternalFrame;

public class Class_Centralize_JInternalFrame {

    public static void CentralizaInternalFrame(JInternalFrame parent, JInternalFrame child) {
        Dimension area = child.getParent() != null && child.getParent().getWidth() > 0 ? child.getParent().getSize() : parent.getSize();
        Dimension d = child.getSize();
        if (d.width == 0 || d.height == 0) {
            child.pack();
            d = child.getSize();
        }
        child.setLocation(Math.max(0, (area.width - d.width) / 2), Math.max(0, (area.height - d.height) / 2));
    }
}
