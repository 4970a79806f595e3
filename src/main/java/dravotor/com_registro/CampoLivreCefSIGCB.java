package dravotor.com_registro;

import org.jrimum.bopepo.campolivre.CampoLivre;

/**
 * The 25-digit free field of a Caixa SIGCB slip: beneficiary code (6), its digit (1), nosso número
 * digits 3-5, 1st constant (nosso número digit 1), digits 6-8, 2nd constant (digit 2), digits 9-17,
 * and the modulus 11 check digit of the 24 digits before it.
 */
public class CampoLivreCefSIGCB implements CampoLivre {

    private String campo;

    public CampoLivreCefSIGCB(String codigoCedente, String digitoCedente, String nossoNumero) {
        // Pads the code to six digits, e.g. "1234" gives "001234". No digits at all makes parseInt
        // throw NumberFormatException.
        String codigo = String.format("%06d", Integer.parseInt(codigoCedente.replaceAll("[^0-9]", "")));
        // Only the last digit is used below.
        String digito = digitoCedente.replaceAll("[^0-9]", "");
        String nn = nossoNumero.replaceAll("[^0-9]", "");
        // nossoNumero needs at least 17 digits or substring throws. The parts total 6+1+3+1+3+1+9
        // = 24 digits.
        String semDv = codigo + digito.substring(digito.length() - 1)
                + nn.substring(2, 5) + nn.charAt(0)
                + nn.substring(5, 8) + nn.charAt(1)
                + nn.substring(8, 17);
        // The check digit brings the field to 25 digits.
        campo = semDv + Class_Nosso_Numero_Caixa.Modulo11(semDv);
    }

    @Override
    public String write() {
        return campo;
    }

    @Override
    public void read(String campo) {
        this.campo = campo;
    }
}
