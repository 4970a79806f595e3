package peltevan;

// Centres a search window opened from a purchase-order form in that form's desktop pane.

import javax.swing.JInternalFrame;

public class Class_Centralize_JInternalFrame {

    static void CentralizaInternalFrame(JInternalFrame parent, JInternalFrame child) {
        desktop.Class_Centralize_JInternalFrame.CentralizaInternalFrame(parent, child);
    }
}
