/*
 * Adds type-ahead to an editable combo box: on each key release in its editor, the text before the
 * caret is matched as a case-insensitive prefix against the items in list order. The first match
 * is selected and written into the editor with its untyped remainder highlighted, and the popup is
 * opened.
 */
package plugins;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Type-ahead for an editable combo: after each typed character the first item starting with the
 * typed text (ignoring case) is selected and its remaining part is shown selected in the editor.
 */
public class Class_Auto_Complete_Combo_Box {

    public static void decorate(final JComboBox<?> combo) {
        combo.setEditable(true);
        final JTextComponent editor = (JTextComponent) combo.getEditor().getEditorComponent();
        editor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                char c = e.getKeyChar();
                // Keys without a printable character, such as arrows, Backspace or Enter, are
                // ignored so they don't start a new completion.
                if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c)) {
                    return;
                }
                // Only the text before the caret counts, so the highlighted remainder of the
                // previous suggestion is not taken as typed.
                String digitado = editor.getText().substring(0, Math.min(editor.getCaretPosition(), editor.getText().length()));
                if (digitado.isEmpty()) {
                    return;
                }
                for (int i = 0; i < combo.getItemCount(); i++) {
                    Object item = combo.getItemAt(i);
                    String texto = item == null ? "" : item.toString();
                    if (texto.toUpperCase().startsWith(digitado.toUpperCase())) {
                        combo.setSelectedIndex(i);
                        editor.setText(texto);
                        editor.setCaretPosition(texto.length());
                        // The caret ends after the typed prefix with the rest selected, so the
                        // next typed character replaces the suggestion.
                        editor.moveCaretPosition(digitado.length());
                        if (combo.isShowing() && !combo.isPopupVisible()) {
                            combo.showPopup();
                        }
                        return;
                    }
                }
            }
        });
    }
}
