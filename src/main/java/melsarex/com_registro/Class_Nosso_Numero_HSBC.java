/*
 * Computes the modulo-11 check digit of a nosso numero. The public Nosso_Numero passes the string
 * to the private routine and returns its result, which is then stored after a dash. The routine
 * reads only the first ten characters.
 */
package melsarex.com_registro;

/**
 *
 * CALCULA O DIGITO VERIFICADOR DO NOSSO NUMERO DO TITULO
 * 
 */
public class Class_Nosso_Numero_HSBC {

    // =========================================================================
    // RETORNA O DIGITO DO NOSSO NUMERO
    // =========================================================================
    
    public Integer Nosso_Numero(String numero){
    
        Integer dv = Digito_Verificador(numero);
        
        return dv;
    
    }
    // =========================================================================
    // GERA O DIGITO VERIFICADOR (MODULO 11)
    // =========================================================================
    private Integer Digito_Verificador(String numero){
    
        // Weights 5,4,3,2,7,6,5,4,3,2 apply to characters one through ten. A shorter string throws
        // StringIndexOutOfBoundsException, a non-digit throws NumberFormatException, and
        // characters after the tenth are ignored.
        Integer um = Integer.parseInt(numero.substring(0, 1)) * 5;
        Integer dois = Integer.parseInt(numero.substring(1, 2)) * 4;
        Integer tres = Integer.parseInt(numero.substring(2, 3)) * 3;
        Integer quatro = Integer.parseInt(numero.substring(3, 4)) * 2;
        Integer cinco = Integer.parseInt(numero.substring(4, 5)) * 7;
        Integer seis = Integer.parseInt(numero.substring(5, 6)) * 6;
        Integer sete = Integer.parseInt(numero.substring(6, 7)) * 5;
        Integer oito = Integer.parseInt(numero.substring(7, 8)) * 4;
        Integer nove = Integer.parseInt(numero.substring(8, 9)) * 3;
        Integer dez = Integer.parseInt(numero.substring(9, 10)) * 2;
        
        Integer soma = um + dois + tres + quatro + cinco + seis + sete + oito + nove + dez;
        
        // For "1234500042" the products are 5,8,9,8,35,0,0,0,12,4, which sum to 81, and 81 % 11 is
        // 4.
        Integer divisao = soma % 11;
        
        Integer modulo11;
        
        // Remainders 0 and 1 both give digit 0; any other remainder r gives 11 - r, so remainder 4
        // gives 7. The result is always between 0 and 9.
        if ((divisao != 0) && (divisao != 1)) {
            modulo11 = 11 - divisao;
        } else {
            modulo11 = 0;
        }
        
        return modulo11;
    
    }

}
