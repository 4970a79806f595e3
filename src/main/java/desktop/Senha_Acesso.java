package desktop;

import java.awt.Frame;

import javax.swing.JDialog;

import acesso_restrito.Class_Senha_Restrita;

/**
 * Restricted-access password asked before the terminal settings and a new shortcut: Acess becomes
 * true when the password is typed correctly (callers reset it to false).
 */
public class Senha_Acesso extends JDialog {

    /**
     * Static and shared between callers. Only the correct-password callback sets it to true, and
     * nothing here resets it.
     */
    public static boolean Acess = false;

    public Senha_Acesso(Frame parent, boolean modal) {
        super(parent, modal);
        Class_Senha_Restrita.Dialogo(this, "Senha de Acesso", () -> Acess = true);
    }
}
