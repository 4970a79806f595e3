/*
 * A text field whose document strips every non-digit from each insert, so typing or pasting "12a3"
 * leaves "123"; removals are handled by the plain document.
 */
package plugins;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Text field that accepts digits only (other characters are dropped). */
public class Class_Txt_Numeros extends JTextField {

    public Class_Txt_Numeros() {
        super();
        setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str != null) {
                    super.insertString(offs, str.replaceAll("[^0-9]", ""), a);
                }
            }
        });
    }
}
