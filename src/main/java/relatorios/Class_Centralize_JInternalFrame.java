package relatorios;

import analise_dados.Class_Save_Erros;

import javax.swing.JInternalFrame;

import personalizados.IbrOptionpane;

public class Class_Centralize_JInternalFrame {
    /**
     * Centres the frame in its container (desktop.Class_Centralize_JInternalFrame); any failure is
     * logged and shown to the user rather than rethrown.
     */
    public static void CentralizaInternalFrame(JInternalFrame form) {
       try {
           desktop.Class_Centralize_JInternalFrame.CentralizaInternalFrame(form);
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_CENTRALIZE_JINTERNALFRAME", e.toString());
            IbrOptionpane.Show(null, "CentralizaInternalFrame error : " + e.toString());
        }
    }  
}
