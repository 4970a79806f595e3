package plugins;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Base of the masked documents (CPF, CNPJ, phone): keeps up to Max_Digitos() digits and shows
 * them through a mask where '#' stands for a digit, written as far as the digits go
 * ("1234" in 000.000.000-00 shows "123.4"). Non-digit characters are dropped.
 */
abstract class Class_Mascara_Document extends PlainDocument {

    protected abstract int Max_Digitos();

    /** The mask for the given number of digits. */
    protected abstract String Mascara(int digitos);

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String novos = str.replaceAll("[^0-9]", "");
        if (novos.isEmpty()) {
            return;
        }
        String atual = getText(0, getLength());
        // The count of digits before offs gives the insert point, so separators in the shown text
        // don't shift it.
        int pos = atual.substring(0, Math.min(offs, atual.length())).replaceAll("[^0-9]", "").length();
        String digitos = atual.replaceAll("[^0-9]", "");
        String todos = digitos.substring(0, pos) + novos + digitos.substring(pos);
        // Overflow is cut from the end, even when the new digits went in the middle.
        if (todos.length() > Max_Digitos()) {
            todos = todos.substring(0, Max_Digitos());
        }
        Atualiza(todos, a);
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        String atual = getText(0, getLength());
        // Removing only a separator leaves the digits unchanged, so the same text is rebuilt.
        Atualiza((atual.substring(0, offs) + atual.substring(offs + len)).replaceAll("[^0-9]", ""), null);
    }

    private void Atualiza(String digitos, AttributeSet a) throws BadLocationException {
        // The text is always rebuilt whole; the super calls bypass the digit filtering above.
        super.remove(0, getLength());
        if (digitos.isEmpty()) {
            return;
        }
        String mascara = Mascara(digitos.length());
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char c : mascara.toCharArray()) {
            // Stops at the last digit, so no trailing separator is shown.
            if (i >= digitos.length()) {
                break;
            }
            sb.append(c == '#' ? digitos.charAt(i++) : c);
        }
        super.insertString(0, sb.toString(), a);
    }
}
