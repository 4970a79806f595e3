package plugins;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** Text field document that holds at most a given number of characters; the excess is dropped. */
public class Class_Tamanho_Max_Campo extends PlainDocument {

    private final int max;

    public Class_Tamanho_Max_Campo(int max) {
        this.max = max;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        // A paste longer than the room left is cut: with max 10 and 8 characters typed, only its
        // first 2 are kept. A max of 0 or less accepts nothing.
        int livre = max - getLength();
        if (livre <= 0) {
            return;
        }
        super.insertString(offs, str.length() > livre ? str.substring(0, livre) : str, a);
    }
}
