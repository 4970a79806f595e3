package elderex.com_registro;

/**
 * Check digit of the Cresol nosso número (Cresol slips follow the Bradesco layout): modulus 11,
 * weights 2 to 7 from the right, over the carteira (2 digits) followed by the nosso número
 * (11 digits). Remainder 0 gives "0", remainder 1 gives "P", otherwise 11 minus the remainder.
 */
public class Class_Nosso_Numero_Cresol {

    /**
     * Holds the digit from the last valueOf call for getDv; it is "" until the first call.
     */
    private static String dv = "";

    /**
     * For nossoNumero 1 and carteira 9 the field is 0900000000001. The sum is 1*2 + 9*7 = 65, the
     * remainder is 10, and the digit is "1".
     */
    public static void valueOf(int nossoNumero, int carteira) {
        String numero = String.format("%02d", carteira) + String.format("%011d", nossoNumero);
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            soma += Character.getNumericValue(numero.charAt(i)) * peso;
            peso = (peso == 7) ? 2 : peso + 1;
        }
        int resto = soma % 11;
        dv = (resto == 0) ? "0" : (resto == 1) ? "P" : String.valueOf(11 - resto);
    }

    public static String getDv() {
        return dv;
    }
}
