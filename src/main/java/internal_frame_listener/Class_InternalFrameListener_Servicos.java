package internal_frame_listener;

import desktop.Class_Main;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import servicos.Interface_Ordem_Servico;

/**
 * Keyboard shortcuts and close handling of the service-order window (Class_Main.servicos):
 * F1..F12 click the enabled button of the window whose text or tool tip names that key (e.g.
 * "Salvar (F8)"), Escape puts the focus back on the client name, and closing the window clears
 * Class_Main.servicos so that a new one can be opened.
 */
public class Class_InternalFrameListener_Servicos {

    public static void InternalFrameListener(final JInternalFrame frame) {
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys work wherever the focus is inside the
        // window.
        InputMap teclas = frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        for (int n = 1; n <= 12; n++) {
            final String nome = "F" + n;
            // The key codes F1..F12 are consecutive, so n = 5 gives VK_F5.
            teclas.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1 + n - 1, 0), "servicos_" + nome);
            frame.getRootPane().getActionMap().put("servicos_" + nome, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The button is looked up when the key is pressed, so buttons enabled,
                    // disabled or added later are handled.
                    AbstractButton botao = Busca_Botao(frame.getContentPane(), nome);
                    if (botao != null) {
                        botao.doClick();
                    }
                }
            });
        }
        teclas.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "servicos_ESC");
        frame.getRootPane().getActionMap().put("servicos_ESC", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (Interface_Ordem_Servico.txt_cliente_nome != null) {
                    Interface_Ordem_Servico.txt_cliente_nome.grabFocus();
                }
            }
        });

        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                // The field is cleared only if it still points to this frame, so closing an older
                // window never clears a newer one.
                if (Class_Main.servicos == frame) {
                    Class_Main.servicos = null;
                }
            }
        });
    }

    /** The enabled button whose text or tool tip names the key (as a whole word, e.g. "F1" but not "F10"). */
    private static AbstractButton Busca_Botao(Container container, String tecla) {
        for (Component c : container.getComponents()) {
            // isShowing() skips buttons on hidden tabs or panels. Disabled buttons are skipped
            // too.
            if (c instanceof AbstractButton && c.isEnabled() && c.isShowing()) {
                AbstractButton b = (AbstractButton) c;
                String texto = (b.getText() == null ? "" : b.getText()) + " " + (b.getToolTipText() == null ? "" : b.getToolTipText());
                // Text and tool tip are joined with a space. The \b boundaries make "F1" match
                // "Salvar (F1)" but not "F10". (?s) lets a tool tip with line breaks match. The
                // first match in depth-first order wins.
                if (texto.matches("(?s).*\\b" + tecla + "\\b.*")) {
                    return b;
                }
            }
            // Buttons are containers as well, so the search also descends into them.
            if (c instanceof Container) {
                AbstractButton b = Busca_Botao((Container) c, tecla);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
