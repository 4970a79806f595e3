/*
 * Computes one check digit for a numeric string by weighting each digit and reducing the sum
 * modulo 11; the instance method simply returns the static result.
 */
package ellaro.com_registro;

public class Class_Nosso_Numero_Sicoob {
    
    public Integer Nosso_Numero_Sicoob(String numero) {
        
        Integer digito = calculeDVModulo11(numero);
        
        return digito;
    }
    
    // Digito verificador por modulo 11 com os pesos 3, 1, 9, 7 repetidos
    public static int calculeDVModulo11(String numero) {
        
        // Only 21 weights exist, so a string longer than 21 characters throws
        // ArrayIndexOutOfBoundsException, and any non-digit fails in parseInt.
        Integer[] pesos = {3, 1, 9, 7, 3, 1, 9, 7, 3, 1, 9, 7, 3, 1, 9, 7, 3, 1, 9, 7, 3};
        Integer soma = 0;
        Integer value;
        Integer dv = 0;
        for (int i = 0; i < numero.length(); i++) {
            value = Integer.parseInt(numero.substring((i), (i + 1)));
            if (value != 0) {
                soma += value * pesos[i];
            }
        }
        // A sum below 11 gives eleven minus the sum, e.g. soma 8 returns 3.
        if (soma < 11) {
            dv = 11 - soma;
        } else {
            int resto = soma % 11;
            dv = 11 - resto;
        }
        // E.g. soma 21 gives resto 10 and dv 1, while soma 11 gives dv 11, which becomes 0.
        if (dv > 9) {
            dv = 0;
        }
        return dv;
    }

}
