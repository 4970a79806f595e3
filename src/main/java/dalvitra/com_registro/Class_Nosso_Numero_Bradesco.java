package dalvitra.com_registro;

/**
 * Check digit of the Bradesco nosso número: modulus 11, weights 2 to 7 from the right, over the
 * carteira (2 digits) followed by the nosso número (11 digits). Remainder 0 gives "0", remainder 1
 * gives "P", otherwise 11 minus the remainder. The digit is kept until ResetDv().
 */
public class Class_Nosso_Numero_Bradesco {

    /**
     * Static and shared by all callers: each valueOf call overwrites the digit left by the
     * previous one.
     */
    private static String dv = "";

    public static void valueOf(int nossoNumero, int carteira) {
        dv = Digito(String.format("%02d", carteira) + String.format("%011d", nossoNumero));
    }

    public static String getDv() {
        return dv;
    }

    public static void ResetDv() {
        dv = "";
    }

    static String Digito(String numero) {
        int soma = 0;
        int peso = 2;
        // E.g. carteira 9 and nosso número 1 give "0900000000001": 1×2 + 9×7 = 65, remainder 10,
        // digit "1".
        for (int i = numero.length() - 1; i >= 0; i--) {
            soma += Character.getNumericValue(numero.charAt(i)) * peso;
            peso = (peso == 7) ? 2 : peso + 1;
        }
        int resto = soma % 11;
        if (resto == 0) {
            return "0";
        }
        if (resto == 1) {
            return "P";
        }
        return String.valueOf(11 - resto);
    }
}
