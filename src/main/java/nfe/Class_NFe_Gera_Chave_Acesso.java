package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import ellevo.Class_Web_Services_NFe;

import personalizados.IbrOptionpane;

public final class Class_NFe_Gera_Chave_Acesso {

    /*
     * *
     * CALCULO do dígito da chave de acesso de 44 (quarenta e quatro)
     * caracteres. Esse código numérico é calculado através de um padrão matemático
     * denominado módulo 11 e tem a finalidade de detectar/validar a composição da
     * chave de acesso. O cálculo desse dígito é obrigatório e entre os passos para
     * a geração da chave de acesso.
     * 
     * PASSOS PARA OBTENÇÃO DO DÍGITO 1 - Inicia-se pelo último elemento da esquerda
     * para direita multiplicando-os sucessivamente pela sequência 4,3,2,9....2 2 -
     * Somam-se as multiplicações encontradas 3 - Ao resultado encontrado, dividi-se
     * por 11 4 - Subtrai-se o resto da divisão de 11 5 - Se encontrado o número 10,
     * 11 ou o resto da divisão resulte em 1, ajusta-se o dígito identificador em 0
     * (zero).
     * 
     */
    protected static void Chave_Acesso_NFe(String serie) {

        try {

            // Two-digit year and month of the current date, e.g. March 2024 gives "2403", taking
            // the four-digit AAMM slot of the key.
            SimpleDateFormat sd = new SimpleDateFormat("yyMM");
            Calendar c = new GregorianCalendar();
            String data = sd.format(c.getTime());
            // Stays "1" when SEQUENCIA_NFE has no row.
            String numero = "1";
            String cnpj = "";

            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select NUMERO_SEQ_NFE from SEQUENCIA_NFE")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        numero = rs.getString(1);
                    }
                }
            }
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_CNPJ from INF_EMPRESA")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        if (rs.getString(1) != null) {
                            cnpj = rs.getString(1).replaceAll("[^0-9]", "");
                        }
                    }
                }
            }

            // Fills Class_Web_Services_NFe.CodigoEstado, so it must run before that field is read.
            Class_Web_Services_NFe.UF();
            String cUF = Class_Web_Services_NFe.CodigoEstado;
            String dataAAMM = data;
            String cnpjCpf = cnpj;
            String mod = "55";
            String tpEmis = "1";
            String nNF = numero;
            // The random value is converted to text and its decimal point removed, then the first
            // eight characters are taken, e.g. 12345678.9 gives "12345678". A value below 10000000
            // yields fewer integer digits, so the taken characters include fraction digits.
            double Cnf = new SecureRandom().nextDouble() * 99999999;
            String converte = String.valueOf(Cnf).replace(".", "").substring(0, 8);
            String cNF = converte;

            StringBuilder chave = new StringBuilder();
            // The segments add up to 2+4+14+2+3+9+1+8 = 43 digits, and the check digit makes 44.
            // lpadTo both pads and truncates, so each segment keeps its width.
            chave.append(lpadTo(cUF, 2, '0'));
            chave.append(lpadTo(dataAAMM, 4, '0'));
            chave.append(lpadTo(cnpjCpf.replaceAll("\\D", ""), 14, '0'));
            chave.append(lpadTo(mod, 2, '0'));
            chave.append(lpadTo(serie, 3, '0'));
            chave.append(lpadTo(String.valueOf(nNF), 9, '0'));
            chave.append(lpadTo(tpEmis, 1, '0'));
            chave.append(lpadTo(cNF, 8, '0'));
            // The check digit is computed over the 43 digits appended so far and must come last.
            chave.append(modulo11(String.valueOf(chave)));
            chave.insert(0, "");

            Interface_NFe.txt_nfe_chave_acesso.setText(String.valueOf(chave));
            Interface_NFe.txt_nfe_numero.setText(numero);

        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_GERA_CHAVE_ACESSO", e.toString());
            IbrOptionpane.Show(null, "Chave_Acesso_NFe error : " + e.toString());
        }

    }

    /**
     * Weights run 2 to 9 from the rightmost digit and then repeat. Remainders 0 and 1 give 0,
     * otherwise the digit is 11 minus the remainder. For "12": 2*2 + 1*3 = 7, 7 % 11 = 7, 11 - 7 =
     * 4. Non-digit characters are counted by their code minus 48.
     */
    public static Integer modulo11(String codigo) {

        int total = 0;
        int peso = 2;
        for (int i = 0; i < codigo.length(); i++) {
            total += (codigo.charAt(codigo.length() - 1 - i) - 48) * peso;
            peso++;
            if (peso == 10) {
                peso = 2;
            }
        }
        int resto = total % 11;

        return (resto == 0 || resto == 1) ? 0 : (11 - resto);

    }

    /**
     * Trims, then left-pads with ch to width, keeping only the leftmost width characters when the
     * input is longer. For example ("7", 3, '0') gives "007" and ("12345", 3, '0') gives "123".
     */
    public static String lpadTo(String input, int width, char ch) {

        StringBuilder sb = new StringBuilder(input.trim());
        while (sb.length() < width) {
            sb.insert(0, ch);
        }
        String strPad = sb.toString();

        if (strPad.length() > width) {
            strPad = strPad.substring(0, width);
        }
        return strPad;

    }

}
