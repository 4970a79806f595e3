package acesso_restrito;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Supervisor authorisation of a protected action: PERMISSION_SUCESS becomes true when the
 * restricted-access password is typed correctly (callers reset it to false).
 */
public class Interface_Acesso_Restrito extends JDialog {

    /**
     * Static, so one success stays true for every caller until someone resets it.
     */
    public static boolean PERMISSION_SUCESS = false;

    public Interface_Acesso_Restrito(Frame parent, boolean modal) {
        super(parent, modal);
        Class_Senha_Restrita.Dialogo(this, "Acesso Restrito", () -> PERMISSION_SUCESS = true);
    }
}
