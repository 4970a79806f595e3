/*
 * Checks the check digit of a 12-, 13- or 14-digit barcode. The input is zero-padded to the
 * smallest of those lengths that holds it. Alternating digits are weighted 3 and 1 and summed, and
 * the digit that raises the total to a multiple of 10 is compared with the last digit. Input
 * longer than 14 characters returns false with no message.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import java.awt.Color;

import personalizados.IbrOptionpane;

public class Class_Verifica_Bar_Code {
    
    /**
     * Returns true only when the last digit matches. Empty, null or non-numeric input throws
     * inside the try block, and the exception is printed, logged with Class_Save_Erros and shown
     * in a dialog. The method then returns false.
     */
    protected static boolean Bar_Code(Integer local, String codigo_barras){
        boolean inf = false;
        try {
            String Bar_Cod = null;
            Integer Impares = 0;
            Integer Pares = 0;
            Integer DG = 0;
            Integer Multiplo = 0;

            if(codigo_barras.length()<=12){
                // Shorter input is zero-padded, so "123" is checked as "000000000123".
                Bar_Cod = String.format("%012d", Long.parseLong(codigo_barras));
                /* SOMA IMPARES (POSICOES PARES NA SEQUENCIA) */
                Impares = Integer.parseInt(Bar_Cod.substring(0,1))+Integer.parseInt(Bar_Cod.substring(2,3))+Integer.parseInt(Bar_Cod.substring(4,5))+Integer.parseInt(Bar_Cod.substring(6,7))+Integer.parseInt(Bar_Cod.substring(8,9))+Integer.parseInt(Bar_Cod.substring(10,11));
                // In the 12-digit layout, digits at even indexes 0 to 10 have weight 3 and digits
                // at odd indexes 1 to 9 have weight 1. The check digit is at index 11.
                Impares = Impares*3;

                /* SOMA PARES (POSICOES IMPARES NA SEQUENCIA)*/
                Pares = Integer.parseInt(Bar_Cod.substring(1,2))+Integer.parseInt(Bar_Cod.substring(3,4))+Integer.parseInt(Bar_Cod.substring(5,6))+Integer.parseInt(Bar_Cod.substring(7,8))+Integer.parseInt(Bar_Cod.substring(9,10));
                DG = Impares+Pares;

                // Finds the smallest multiple of 10 strictly above the sum: 57 gives 60 and 40
                // gives 50. No layout's sum exceeds 243, which is well under the loop's limit of
                // 1000.
                for(int i=1;i<=100;i++){
                    if(DG<i*10){
                        Multiplo = i*10;
                        break;
                    }
                }

                // O digito verificador vai de 0 a 9
                DG = (Multiplo-DG)%10;

                if(DG==Integer.parseInt(Bar_Cod.substring(11,12))){
                    inf = true;
                }else{
                    // On a mismatch, the expected digit is written into jLabel22 only when local
                    // is 1 or 2. Any other value leaves the label unchanged, and false is
                    // returned.
                    if(local==1){
                        Interface_NFe.jLabel22.setText(String.valueOf(DG));
                        Interface_NFe.jLabel22.setForeground(Color.decode("#339900"));
                    }else if(local==2){
                        Interface_NFe.jLabel22.setText(String.valueOf(DG));
                        Interface_NFe.jLabel22.setForeground(Color.decode("#339900"));
                    }
                }
            }else if(codigo_barras.length()<=13){
                Bar_Cod = String.format("%013d", Long.parseLong(codigo_barras));
                /* SOMA IMPARES (POSICOES PARES NA SEQUENCIA) */
                Impares = Integer.parseInt(Bar_Cod.substring(0,1))+Integer.parseInt(Bar_Cod.substring(2,3))+Integer.parseInt(Bar_Cod.substring(4,5))+Integer.parseInt(Bar_Cod.substring(6,7))+Integer.parseInt(Bar_Cod.substring(8,9))+Integer.parseInt(Bar_Cod.substring(10,11));

                /* SOMA PARES (POSICOES IMPARES NA SEQUENCIA)*/
                Pares = Integer.parseInt(Bar_Cod.substring(1,2))+Integer.parseInt(Bar_Cod.substring(3,4))+Integer.parseInt(Bar_Cod.substring(5,6))+Integer.parseInt(Bar_Cod.substring(7,8))+Integer.parseInt(Bar_Cod.substring(9,10))+Integer.parseInt(Bar_Cod.substring(11,12));
                // The 13-digit layout reverses the weights: even indexes 0 to 10 have weight 1,
                // odd indexes 1 to 11 have weight 3, and the check digit is at index 12. For
                // 4006381333931, the even digits sum to 20 and the odd digits to 23 × 3 = 69. The
                // total 89 rounds up to 90, so the expected digit is 1, which matches.
                Pares = Pares*3;
                DG = Impares+Pares;

                for(int i=1;i<=100;i++){
                    if(DG<i*10){
                        Multiplo = i*10;
                        break;
                    }
                }

                // O digito verificador vai de 0 a 9
                DG = (Multiplo-DG)%10;

                if(DG==Integer.parseInt(Bar_Cod.substring(12,13))){
                    inf = true;
                }else{
                    if(local==1){
                        Interface_NFe.jLabel22.setText(String.valueOf(DG));
                        Interface_NFe.jLabel22.setForeground(Color.decode("#339900"));
                    }else if(local==2){
                        Interface_NFe.jLabel22.setText(String.valueOf(DG));
                        Interface_NFe.jLabel22.setForeground(Color.decode("#339900"));
                    }
                }
            }else if(codigo_barras.length()<=14){
                Bar_Cod = String.format("%014d", Long.parseLong(codigo_barras));
                /* SOMA IMPARES (POSICOES PARES NA SEQUENCIA) */
                Impares = Integer.parseInt(Bar_Cod.substring(0,1))+Integer.parseInt(Bar_Cod.substring(2,3))+Integer.parseInt(Bar_Cod.substring(4,5))+Integer.parseInt(Bar_Cod.substring(6,7))+Integer.parseInt(Bar_Cod.substring(8,9))+Integer.parseInt(Bar_Cod.substring(10,11))+Integer.parseInt(Bar_Cod.substring(12,13));
                // In the 14-digit layout, even indexes 0 to 12 have weight 3 and odd indexes 1 to
                // 11 have weight 1. The check digit is at index 13.
                Impares = Impares*3;

                /* SOMA PARES (POSICOES IMPARES NA SEQUENCIA)*/
                Pares = Integer.parseInt(Bar_Cod.substring(1,2))+Integer.parseInt(Bar_Cod.substring(3,4))+Integer.parseInt(Bar_Cod.substring(5,6))+Integer.parseInt(Bar_Cod.substring(7,8))+Integer.parseInt(Bar_Cod.substring(9,10))+Integer.parseInt(Bar_Cod.substring(11,12));
                DG = Impares+Pares;

                for(int i=1;i<=100;i++){
                    if(DG<i*10){
                        Multiplo = i*10;
                        break;
                    }
                }

                // O digito verificador vai de 0 a 9
                DG = (Multiplo-DG)%10;

                if(DG==Integer.parseInt(Bar_Cod.substring(13,14))){
                    inf = true;
                }else{
                    if(local==1){
                        Interface_NFe.jLabel22.setText(String.valueOf(DG));
                        Interface_NFe.jLabel22.setForeground(Color.decode("#339900"));
                    }else if(local==2){
                        Interface_NFe.jLabel22.setText(String.valueOf(DG));
                        Interface_NFe.jLabel22.setForeground(Color.decode("#339900"));
                    }
                }
            }               
        } catch (Exception e) {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_VERIFICA_BAR_CODE", e.toString());
            IbrOptionpane.Show(null,"Bar_Code error : "+e.toString());
        }
        return inf;
    }
}
