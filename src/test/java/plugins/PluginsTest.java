/*
 * Checks the input helpers one rule at a time. The numeric documents keep only digits and show
 * them right-aligned with fixed decimals and thousands dots. The masked documents shape CPF, CNPJ
 * and phone numbers, and a length-limited document drops extra characters. The test also checks
 * the MD5 digest form and the spelling of money amounts in Portuguese words. The `digita` helper
 * feeds text one character at a time, so each rule is checked per keystroke, while the `setText`
 * cases check the path that callers use.
 */
package plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

import variaveis.Class_Variaveis_Plugins;

/** Rules of the numeric and masked documents, MD5 and the amount in words. */
class PluginsTest {

    /** Types the text one character at a time at the end, as a user would. */
    private static String digita(Document doc, String texto) throws BadLocationException {
        for (char c : texto.toCharArray()) {
            // Each character is inserted at the current end, so the document reformats after every
            // keystroke, as it would during typing.
            doc.insertString(doc.getLength(), String.valueOf(c), null);
        }
        return doc.getText(0, doc.getLength());
    }

    @Test
    void numericDocumentsShowDigitsRightAlignedWithFixedDecimals() throws Exception {
        // The last two digits are always the cents: "1250" gives 12,50, and larger amounts get a
        // dot for each thousands group.
        assertEquals("12,50", digita(new Class_Dinheiro_Document(), "1250"));
        assertEquals("1.234.567,89", digita(new Class_Dinheiro_Document(), "123456789"));
        assertEquals("12,500", digita(new Class_Tres_Casas_Document(), "12500"));

        // The callers' way: install the document, then put the digits of a formatted value.
        JTextField campo = new JTextField();
        campo.setDocument(new Class_Dinheiro_Document());
        campo.setText("0");
        assertEquals("0,00", campo.getText());
        // Whatever the default locale's decimal mark, stripping non-digits from the formatted
        // 1500.5 leaves "150050", which the document shows as 1.500,50.
        campo.setText(String.format("%.02f", 1500.5).replaceAll("[^0-9]", ""));
        assertEquals("1.500,50", campo.getText());
        // Removing the thousands dots and turning the comma into a point gives back the original
        // number.
        assertEquals(1500.5, Double.parseDouble(campo.getText().replace(".", "").replace(",", ".")));

        // Backspace at the end drops the last digit and shifts the rest.
        campo.getDocument().remove(campo.getText().length() - 1, 1);
        // Removing the last character leaves the digits 15005, which shift right to 150,05.
        assertEquals("150,05", campo.getText());

        // The number of quantity decimals is a shared static, so it is restored in finally for the
        // other tests.
        Integer casas = Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT;
        try {
            Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT = 3;
            assertEquals("1,500", digita(new Class_Quantidade_Document(), "1500"));
            Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT = 0;
            // With zero decimals, the same digits are a whole number grouped by thousands.
            assertEquals("1.500", digita(new Class_Quantidade_Document(), "1500"));
        } finally {
            Class_Variaveis_Plugins.CASAS_DECIMAIS_QNT = casas;
        }
    }

    @Test
    void nonDigitsAreRejected() throws Exception {
        Document dinheiro = new Class_Dinheiro_Document();
        assertEquals("", digita(dinheiro, "abc-"));
        // Only the digits 1, 2 and 5 are kept, giving 1,25. Typed separators are ignored, because
        // the document places its own.
        assertEquals("1,25", digita(dinheiro, "1x2,5"));
        assertEquals("", digita(new Class_CPF_Document(), "abc"));
        JTextField numeros = new Class_Txt_Numeros();
        // The digits-only field keeps 1234 from "12a3-4".
        numeros.setText("12a3-4");
        assertEquals("1234", numeros.getText());
    }

    @Test
    void masksFormatCpfCnpjAndPhone() throws Exception {
        assertEquals("123.4", digita(new Class_CPF_Document(), "1234"));
        // A partial CPF is masked as far as it goes. Digits beyond the eleventh are dropped.
        assertEquals("123.456.789-01", digita(new Class_CPF_Document(), "123456789012345"));
        assertEquals("11.222.333/0001-81", digita(new Class_CNPJ_Document(), "11222333000181"));
        assertEquals("(11) 3333-4444", digita(new Class_Fone_Document(), "1133334444"));
        // Ten digits give a four-digit prefix after the area code; eleven digits give a five-digit
        // prefix.
        assertEquals("(11) 93333-4444", digita(new Class_Fone_Document(), "11933334444"));

        // A stored, already formatted phone is shown through the mask again.
        JTextField fone = new JTextField();
        fone.setDocument(new Class_Fone_Document());
        // Setting an already masked phone keeps it unchanged, because its digits are masked again.
        fone.setText("(41) 3222-1100");
        assertEquals("(41) 3222-1100", fone.getText());
    }

    @Test
    void maxLengthDropsTheExcess() throws Exception {
        JTextField campo = new JTextField();
        campo.setDocument(new Class_Tamanho_Max_Campo(2));
        campo.setText("123");
        // Text longer than the limit of 2 is cut rather than rejected, and an insert into a full
        // field adds nothing.
        assertEquals("12", campo.getText());
        campo.getDocument().insertString(2, "4", null);
        assertEquals("12", campo.getText());
    }

    @Test
    void md5IsLowerCaseHex() {
        // The digest is expected as 32 lower-case hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", new MD5().MD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", new MD5().MD5(""));
    }

    @Test
    void amountInWords() {
        assertEquals("um real", Class_Valor_Por_Extenso.Valor_Extenso(1.0));
        assertEquals("dois reais e um centavo", Class_Valor_Por_Extenso.Valor_Extenso(2.01));
        assertEquals("cinquenta centavos", Class_Valor_Por_Extenso.Valor_Extenso(0.5));
        assertEquals("cem reais", Class_Valor_Por_Extenso.Valor_Extenso(100.0));
        assertEquals("cento e um reais e dez centavos", Class_Valor_Por_Extenso.Valor_Extenso(101.10));
        assertEquals("mil duzentos e trinta e quatro reais e cinquenta e seis centavos",
                Class_Valor_Por_Extenso.Valor_Extenso(1234.56));
        assertEquals("dois mil e quinhentos reais", Class_Valor_Por_Extenso.Valor_Extenso(2500.0));
        // From a million up, the currency takes "de" before "reais", and larger groups are joined
        // by commas: 3020001 reads as millions, then thousands, then units.
        assertEquals("um milhão de reais", Class_Valor_Por_Extenso.Valor_Extenso(1000000.0));
        assertEquals("três milhões, vinte mil e um reais", Class_Valor_Por_Extenso.Valor_Extenso(3020001.0));
    }
}
