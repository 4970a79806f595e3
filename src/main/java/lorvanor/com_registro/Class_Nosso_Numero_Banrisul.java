/*
 * Builds the Banrisul nosso número from an integer: valueOf pads it to eight digits with leading
 * zeros, then computes a module 10 check digit and a module 11 check digit. The module 11 check
 * digit covers those eight digits plus the first check digit. The results are kept in fields and
 * read back through the getters and write methods.
 */
package lorvanor.com_registro;

import org.jrimum.utilix.Objects;
import org.jrimum.utilix.text.Filler;
import org.jrimum.vallia.digitoverificador.Modulo;

/**
 * 
 * <p>
 * Segue o NOSSO-NUMERO do boleto do Banrisul
 */
public class Class_Nosso_Numero_Banrisul{
	
	private int numero;

	private int dvMod10;

	private int dvMod11;

	private final StringBuilder nossoNumero = new StringBuilder("");

	public static Class_Nosso_Numero_Banrisul valueOf(int numero) {
		Objects.checkNotNull(numero > 0, "Número [ " + numero + " ] inválido!");
		
		Class_Nosso_Numero_Banrisul nn = new Class_Nosso_Numero_Banrisul();
		
		nn.numero = numero;
		
		nn.create();
		
		return nn;
	}

	private void create() {
		// Both sums read nossoNumero, so it is filled first, and module 10 runs before module 11
		// because module 11 includes its digit.
		this.nossoNumero.append(Filler.ZERO_LEFT.fill(this.numero, 8));
		calculeDvMod10();
		calculeDvMod11();
	}

	private void calculeDvMod11() {
		// Sums nine digits, the padded number plus the module 10 digit, with weights bounded by 2
		// and 7.
		int somatorio = Modulo.calculeSomaSequencialMod11(this.nossoNumero.toString() + getDvMod10(), 2, 7);
		int restoDivisao;
        if (somatorio < 11) {
            restoDivisao = somatorio;
        }
        else {    
            restoDivisao = somatorio % 11;
        }
        // Remainder 0 gives 0 and remainders 2 to 10 give 11 minus the remainder; for example,
        // remainder 4 gives 7.
        int restoSubtracao = 11 - restoDivisao;
        if (restoDivisao == 0) {
            this.dvMod11 = 0;
        }
        else {
            if (restoDivisao == 1){
            	// Resto 1: incrementa o DV do modulo 10 e recalcula o DV do modulo 11
            	this.dvMod10++;
            	// Keeps the incremented digit in 0 to 9 by wrapping 9 + 1 to 0.
            	if (this.dvMod10 == 10)
            		this.dvMod10 = 0;
            	calculeDvMod11();
            }
            else{
                this.dvMod11 = restoSubtracao;
            }
        }
    }

	private void calculeDvMod10() {
		int somatorio = Modulo.calculeSomaSequencialMod10(this.nossoNumero.toString(), 1, 2);
		int restoDivisao;
        if (somatorio<10) {
            restoDivisao = somatorio;
        }
        else {    
            restoDivisao = somatorio % 10;
        }
        // Example: sum 23 leaves remainder 3, so the digit is 7, while remainder 0 gives 0 instead
        // of 10.
        int restoSubtracao = 10 - restoDivisao;
        if (restoDivisao == 0) {
            this.dvMod10 = 0;
        }
        else {
            this.dvMod10 = restoSubtracao;
        }
    }

	public String getDv() {
		// Joins the digits as text, so 7 and 3 give "73", not their sum.
		return this.dvMod10 + "" + this.dvMod11;
	}

	public int getDvMod10() {
		return this.dvMod10;
	}

	public int getDvMod11() {
		return this.dvMod11;
	}

	/**
	 * @return o nosso numero sem nada adicionado
	 * <p>ZeroS a esquerda até 8
	 */
	public String writeRaw(){
		return Filler.ZERO_LEFT.fill(this.numero, 8);
	}
	
	/**
	 * @return nosso numero usado no calculo dos digitos
	 * <p>Zeros a esquerda até 8
	 */
	public String writeFull(){
		return this.nossoNumero.toString();
	}
	
	/**
	 * @return nosso numero com os digitos verificadores
	 * <p>Numero.Dv
	 */
	public String writeFormated(){
		// Number 1234 with digits 7 and 3 gives "00001234.73".
		return Filler.ZERO_LEFT.fill(this.numero, 8) + "." + getDv();
	}
	
	@Override
	public String toString() {
		return this.writeFormated();
	}
}
