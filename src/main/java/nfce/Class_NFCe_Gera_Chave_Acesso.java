/*
 * Builds the 44-digit NFCe access key and stores it, with its cNF, series, model and number, in
 * static fields for other classes of the package. Chave_Acesso_NFCe reads the sequence number, the
 * company CNPJ and the store id from the database. It then left-pads each of the fields with
 * lpadTo and appends the modulo11 check digit.
 */
package nfce;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import quatavel.Class_Web_Services_NFCe;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFCE_XML;

public final class Class_NFCe_Gera_Chave_Acesso {
    /**
     * Set together only at the end of Chave_Acesso_NFCe, so after a failure all five keep the
     * values of the previous successful call.
     */
    protected static String NFCe_Chave_Acesso;
    protected static String NFCe_cNF;
    protected static String NFCe_Serie;
    protected static String NFCe_Modelo;
    protected static String NFCe_Numero;
    /**
    *** @CHAVE DE ACESSO DA NFCe     
    */ 
    protected static void Chave_Acesso_NFCe() {
        try {
            SimpleDateFormat sd  = new SimpleDateFormat("yyMM");
            Calendar c1 = new GregorianCalendar();
            String data = sd.format(c1.getTime());
            
            // Defaults used when SEQUENCIA_NFCE or INF_EMPRESA has no row: number 1 and an empty
            // CNPJ that pads to fourteen zeros.
            String NUMERO = "1";
            String cnpj = "";
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select NUMERO_SEQ_NFCE from SEQUENCIA_NFCE")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            NUMERO = rs.getString(1);
                        }
                    }
                }
            }
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_CNPJ from INF_EMPRESA")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) { if (rs.getString(1) != null) { cnpj = rs.getString(1).replaceAll("[^0-9]", ""); } }
                    }
                }
            }
            
            Class_Web_Services_NFCe.UF();

            String cUF = Class_Web_Services_NFCe.CodigoEstado;
            String dataAAMM = data;
            String cnpjCpf = cnpj;
            String mod = "65";
            // Series comes from LOJA_ID, so store 1 gives 001 after padding.
            String serie = String.valueOf(Loja_Id());
            String tpEmis = "1";
            String nNF = NUMERO;

            // Contingency switches the emission type digit from 1 to 9.
            if (Class_Variaveis_NFCE_XML.CONTINGENCIA == 1) {
                tpEmis = "9";
            }

            /**
             *  A chave de acesso a ser informada está estruturada em nove campos, 
             * com a seguinte composicao: cUF, AAMM, CNPJ, mod, serie, numero da NF, 
             * tpEmis, cNF e DV.
            */            
            double Cnf = Math.random() * 99999999;
            // Random digits for cNF: for example 12345678.9 becomes 123456789 and is cut to
            // 12345678.
            String converte = String.valueOf(Cnf).replace(".", "").substring(0, 8);
            String cNF = converte;
             
            // Field widths 2+4+14+2+3+9+1+8 give 43 digits, and the check digit makes 44; lpadTo
            // truncates any longer value, such as a number above nine digits, to keep the widths.
            StringBuilder chave = new StringBuilder();
            chave.append(lpadTo((cUF), 2, '0'));
            chave.append(lpadTo((dataAAMM), 4, '0'));
            chave.append(lpadTo((cnpjCpf.replaceAll("\\D", "")), 14, '0'));
            chave.append(lpadTo((mod), 2, '0')); //mod, modelo do documento fiscal
            chave.append(lpadTo((serie), 3, '0'));
            chave.append(lpadTo((String.valueOf(nNF)), 9, '0'));
            chave.append(lpadTo((tpEmis), 1, '0'));
            chave.append(lpadTo((cNF), 8, '0'));
            chave.append(modulo11(String.valueOf(chave)));
            chave.insert(0, "");
             
             NFCe_Chave_Acesso = String.valueOf(chave);
             NFCe_cNF = cNF;
             NFCe_Modelo = mod;
             NFCe_Serie = serie;
             NFCe_Numero = nNF;
        }catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_GERA_CHAVE_ACESSO",e.toString());
            IbrOptionpane.Show(null, "Chave_Acesso_NFCe error :"+e.toString());
        }
    }
    /**
     * Returns the ID of the first LOJA_ID row, 1 when there is no row or the query fails, and 0 if
     * the column is SQL NULL, as getInt gives for null.
     */
    private static Integer Loja_Id() {
        Integer loja_id = 1;
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select ID from LOJA_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            loja_id = rs.getInt(1);
                        }
                    }
                }
            }
        }catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFCE","CLASS_NFCE_GERA_CHAVE_ACESSO",e.toString());
            IbrOptionpane.Show(null, "Loja_Id error :"+e.toString());
        }
        return loja_id;
    }
    /**
     * Check digit with weights 2 to 9 cycling from the rightmost character, each character minus
     * 48 giving its digit value. Example: 123 gives 3*2+2*3+1*4 = 16, remainder 5, digit 6;
     * remainders 0 and 1 give 0.
     */
    public static Integer modulo11(String codigo) {
        int total = 0;
        int peso = 2;
        for (int i = 0; i < codigo.length(); i++){
            total += (codigo.charAt((codigo.length() - 1) - i) - 48) * peso;
            if (++peso == 10)
                peso = 2;
        }
        int resto = total % 11;
        return (resto != 0 && resto != 1) ? 11 - resto : 0;
    }
    /**
     * Trims, then pads on the left to width; longer input keeps only its first width characters.
     * Example: 7 with width 3 gives 007, and 12345 gives 123.
     */
    public static String lpadTo(String input, int width, char ch) {
         StringBuilder sb = new StringBuilder(input.trim());
         while (sb.length() < width)
             sb.insert(0, ch);
         String strPad = sb.toString();

         if (strPad.length() > width) {
             strPad = strPad.substring(0, width);
         }
         return strPad;
    }


}
