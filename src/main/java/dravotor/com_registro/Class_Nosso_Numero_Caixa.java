package dravotor.com_registro;

/**
 * Check digit of the Caixa (SIGCB) nosso número of 17 digits ("14" + 15): modulus 11, weights 2 to
 * 9 from the right; 11 minus the remainder, and a result above 9 gives 0.
 */
public class Class_Nosso_Numero_Caixa {

    public String DV_Nosso_Numero(String nossoNumero) {
        return String.valueOf(Modulo11(nossoNumero));
    }

    static int Modulo11(String numero) {
        int soma = 0;
        int peso = 2;
        for (int i = numero.length() - 1; i >= 0; i--) {
            soma += Character.getNumericValue(numero.charAt(i)) * peso;
            peso = (peso == 9) ? 2 : peso + 1;
        }
        // For 14000000000000123 the sum is 54 and the remainder 10, so 11 minus 10 gives digit 1.
        int dv = 11 - (soma % 11);
        return (dv > 9) ? 0 : dv;
    }
}
