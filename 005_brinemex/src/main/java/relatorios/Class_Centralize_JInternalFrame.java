package relatorios;

import analise_dados.Class_Save_Erros;

import javax.swing.JInternalFrame;

import personalizados.IbrOptionpane;

public class Class_Centralize_JInternalFrame {
    /**
     * Despite the name, this pins the frame to the top-left corner of its container and does no
     * centring; any failure is logged and shown to the user rather than rethrown.
     */
    public static void CentralizaInternalFrame(JInternalFrame form) {
       try {
           form.setLocation(0, 0);
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "CLASS_CENTRALIZE_JINTERNALFRAME", e.toString());
            IbrOptionpane.Show(null, "CentralizaInternalFrame error : " + e.toString());
        }
    }  
}
