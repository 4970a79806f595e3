/*
 * Wraps JOptionPane in two fixed-title dialogs: an information message, and a yes/no question
 * answered as a boolean.
 */
package personalizados;

import java.awt.Component;
import javax.swing.JOptionPane;

/** The program's message and yes/no dialogs. */
public class IbrOptionpane {

    public static void Show(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, "MENSAGEM DO SISTEMA", JOptionPane.INFORMATION_MESSAGE);
    }

    public static boolean YES_NO_OP(Component parent, String message) {
        // Choosing No or closing the dialog both give false; only Yes gives true.
        return JOptionPane.showConfirmDialog(parent, message, "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
