/*
 * Reformats the whole field after each insert or remove: the shown digits are merged with the new
 * ones at the caret's digit position. The document is then emptied and refilled with Formata's
 * text, so separators that are typed or pasted are never kept.
 */
package plugins;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Base of the numeric documents: keeps digits only and shows them right-aligned in the pt-BR
 * format with a fixed number of decimals (typing "1250" with 2 decimals shows "12,50"; "123456"
 * shows "1.234,56"). Non-digit characters are dropped; removing every digit leaves the field empty.
 */
abstract class Class_Numero_Document extends PlainDocument {

    /** Number of decimals shown. */
    protected abstract int Casas_Decimais();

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
        // The offset becomes a count of the digits before it, since separators move when the text
        // is rebuilt; offset 4 in "1.234" gives position 3.
        int pos = Digitos(atual.substring(0, Math.min(offs, atual.length()))).length();
        String digitos = Digitos(atual);
        Atualiza(digitos.substring(0, pos) + novos + digitos.substring(pos), a);
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        String atual = getText(0, getLength());
        // Deleting only a separator keeps every digit, so the text reappears unchanged.
        String resto = atual.substring(0, offs) + atual.substring(offs + len);
        Atualiza(Digitos(resto), null);
    }

    private void Atualiza(String digitos, AttributeSet a) throws BadLocationException {
        // Calling super's remove and insert keeps the rebuild from re-entering these overrides.
        super.remove(0, getLength());
        if (!digitos.isEmpty()) {
            super.insertString(0, Formata(digitos, Casas_Decimais()), a);
        }
    }

    private static String Digitos(String texto) {
        return texto.replaceAll("[^0-9]", "");
    }

    /** "123456", 2 -> "1.234,56"; "5", 2 -> "0,05"; "1234", 0 -> "1.234". */
    static String Formata(String digitos, int casas) {
        // Leading zeros are dropped, then padding keeps at least one integer digit: "007" with 2
        // decimals becomes "7", then "007", and then "0,07".
        String d = digitos.replaceFirst("^0+", "");
        while (d.length() < casas + 1) {
            d = "0" + d;
        }
        String inteiro = d.substring(0, d.length() - casas);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inteiro.length(); i++) {
            // A dot goes before each integer digit that has a multiple of three digits after it.
            if (i > 0 && (inteiro.length() - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(inteiro.charAt(i));
        }
        if (casas > 0) {
            sb.append(',').append(d.substring(d.length() - casas));
        }
        return sb.toString();
    }
}
