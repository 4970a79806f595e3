/*
 * Spells an amount of reais and centavos in Portuguese. The value is rounded to cents, and the
 * whole part is split into groups of three digits, each spelled by Ate_Mil with its scale word.
 * The cents are spelled separately and joined to the whole part with "e".
 */
package plugins;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * An amount of money in Portuguese words, e.g. 1234.5 -> "mil duzentos e trinta e quatro reais e
 * cinquenta centavos" (receipt parameter VALOR_DESC).
 */
public class Class_Valor_Por_Extenso {

    private static final String[] UNIDADES = {"zero", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito", "nove",
        "dez", "onze", "doze", "treze", "quatorze", "quinze", "dezesseis", "dezessete", "dezoito", "dezenove"};
    private static final String[] DEZENAS = {"", "", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta", "oitenta", "noventa"};
    private static final String[] CENTENAS = {"", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos", "seiscentos",
        "setecentos", "oitocentos", "novecentos"};
    private static final String[][] ESCALAS = {{"", ""}, {"mil", "mil"}, {"milhão", "milhões"}, {"bilhão", "bilhões"}, {"trilhão", "trilhões"}};

    public static String Valor_Extenso(Double valor) {
        if (valor == null) {
            return "";
        }
        // The sign is dropped and the value rounded half-up to two places, so 2.005 becomes 2.01.
        BigDecimal v = BigDecimal.valueOf(Math.abs(valor)).setScale(2, RoundingMode.HALF_UP);
        long reais = v.longValue();
        // The fraction times 100 gives the cents: 1234.50 leaves a remainder of 0.50, which gives
        // 50 centavos.
        int centavos = v.remainder(BigDecimal.ONE).movePointRight(2).intValue();

        StringBuilder sb = new StringBuilder();
        if (reais > 0) {
            sb.append(Inteiro(reais));
            // Whole millions take "de" before the currency word, as in "dois milhões de reais".
            if (reais % 1000000 == 0) {
                sb.append(" de");
            }
            sb.append(reais == 1 ? " real" : " reais");
        }
        if (centavos > 0) {
            if (sb.length() > 0) {
                sb.append(" e ");
            }
            sb.append(Ate_Mil(centavos)).append(centavos == 1 ? " centavo" : " centavos");
        }
        // Zero, and amounts that round to less than one cent, end up here.
        if (sb.length() == 0) {
            sb.append("zero reais");
        }
        return sb.toString();
    }

    /** Whole number in words, groups of three digits joined by "e" when the last group is below 100 or whole hundreds. */
    private static String Inteiro(long n) {
        // Groups are stored least significant first, so index i is the scale used in ESCALAS.
        java.util.List<Integer> grupos = new java.util.ArrayList<>();
        while (n > 0) {
            grupos.add((int) (n % 1000));
            n /= 1000;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = grupos.size() - 1; i >= 0; i--) {
            int g = grupos.get(i);
            if (g == 0) {
                continue;
            }
            String parte;
            // Exactly one thousand is "mil", not "um mil".
            if (i == 1 && g == 1) {
                parte = "mil";
            } else if (i == 0) {
                parte = Ate_Mil(g);
            } else {
                parte = Ate_Mil(g) + " " + ESCALAS[i][g == 1 ? 0 : 1];
            }
            if (sb.length() > 0) {
                // A group is the last one when every lower group is zero. A last group below 100
                // or of whole hundreds is joined by "e"; otherwise higher groups take a comma and
                // the units group a space. For example, 1200 gives "mil e duzentos" and 1250 gives
                // "mil duzentos e cinquenta".
                boolean ultimo = true;
                for (int j = i - 1; j >= 0; j--) {
                    if (grupos.get(j) != 0) {
                        ultimo = false;
                    }
                }
                sb.append(ultimo && (g < 100 || g % 100 == 0) ? " e " : (i >= 1 ? ", " : " "));
            }
            sb.append(parte);
        }
        return sb.toString();
    }

    /** 1..999 in words. */
    private static String Ate_Mil(int n) {
        // Exactly 100 is "cem"; 101 to 199 use "cento".
        if (n == 100) {
            return "cem";
        }
        StringBuilder sb = new StringBuilder();
        int c = n / 100;
        int resto = n % 100;
        if (c > 0) {
            sb.append(CENTENAS[c]);
        }
        if (resto > 0) {
            if (sb.length() > 0) {
                sb.append(" e ");
            }
            if (resto < 20) {
                sb.append(UNIDADES[resto]);
            } else {
                sb.append(DEZENAS[resto / 10]);
                if (resto % 10 > 0) {
                    sb.append(" e ").append(UNIDADES[resto % 10]);
                }
            }
        }
        return sb.toString();
    }
}
