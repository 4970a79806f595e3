package quavovik.com_registro;

/**
 * Check digit of the Sicredi nosso número: modulus 11, weights 2 to 9 from the right, over
 * agência (4) + posto (2) + cedente (5) + year (2) + byte "2" + sequence (5). Remainders 0 and 1
 * give 0, otherwise 11 minus the remainder.
 */
public class Class_Nosso_Numero_Sicredi {

    public int Nosso_Numero_Sicredi(String numero) {
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            soma += Character.getNumericValue(numero.charAt(i)) * peso;
            // Weights cycle 2 to 9 from the last character, so the ninth character from the right
            // gets 2 again and the tenth gets 3.
            peso = (peso == 9) ? 2 : peso + 1;
        }
        int resto = soma % 11;
        if (resto == 0 || resto == 1) {
            return 0;
        }
        // The result is always 0 to 9. For example, remainder 2 gives 9 and remainder 10 gives 1.
        return 11 - resto;
    }
}
