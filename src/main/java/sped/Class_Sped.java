/*
 * Builds every register line in memory and then writes the file. R formats the fields into one
 * pipe-delimited line and counts the line under its register code. Bloco counts the lines already
 * written for a block to close it. Gerar must call the blocks in file order: Bloco uses the lines
 * written so far, Bloco_E uses the ICMS debits that Bloco_C sums, and Bloco_9 needs the final
 * register counts. Each run uses a fresh instance, so that state starts empty.
 */
package sped;

/*
 * Writes the SPED Fiscal (EFD ICMS/IPI) text file of a period: block 0 (taxpayer from INF_EMPRESA
 * and CONFIGURA_SPED, accountant), block C with one C100 per NFC-e of the period (authorised or
 * cancelled) and its C190 totals by CST/CFOP/rate, block E with the ICMS assessment of those
 * outputs, the empty blocks D, G, H, K, 1 and the closing block 9 with the count of every register.
 * Fields are separated by "|", dates are ddMMyyyy and values use a decimal comma.
 */

import banco_de_dados.Class_Conexao;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Class_Sped {

    /**
     * Every output line in file order; the x990 and 9999 counts depend on this list.
     */
    private final List<String> linhas = new ArrayList<>();
    /**
     * Lines per register code; the LinkedHashMap keeps first-appearance order, which becomes the
     * order of the 9900 lines.
     */
    private final Map<String, Integer> contagem = new LinkedHashMap<>();
    private final SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy");

    /**
     * Builds "|f1|f2|...|" with null fields as empty. The first field is the register code used as
     * the count key.
     */
    private void R(Object... campos) {
        StringBuilder sb = new StringBuilder("|");
        for (Object c : campos) {
            sb.append(c == null ? "" : Texto(c)).append("|");
        }
        linhas.add(sb.toString());
        contagem.merge(String.valueOf(campos[0]), 1, Integer::sum);
    }

    /**
     * A BigDecimal is rounded half-up to two places with a decimal comma, so 12.345 becomes
     * "12,35". Timestamps format as ddMMyyyy because they are Dates. Other text is trimmed, and
     * "|" is replaced by a space so it cannot split a field.
     */
    private String Texto(Object c) {
        if (c instanceof BigDecimal) {
            return ((BigDecimal) c).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
        }
        if (c instanceof Date) {
            return df.format((Date) c);
        }
        return String.valueOf(c).trim().replace("|", " ");
    }

    private static String nvl(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Keeps only digits, with null as "", for example "01.234-5" gives "012345".
     */
    private static String digitos(String s) {
        return nvl(s).replaceAll("[^0-9]", "");
    }

    /**
     * Counts the lines whose register code starts with the block letter (index 1, after the
     * leading "|") and adds one for the closing line about to be written. For example, 0000, 0001,
     * 0005 and 0100 give 5 for 0990.
     */
    private int Bloco(char bloco) {
        int n = 0;
        for (String l : linhas) {
            if (l.charAt(1) == bloco) {
                n++;
            }
        }
        return n + 1;
    }

    /** Writes the file; returns the number of lines written. */
    protected static int Gerar(Date inicio, Date fim, String arquivo) throws Exception {
        // Everything is built while the connection is open; any exception, such as missing
        // configuration, stops before the file is created.
        Class_Sped s = new Class_Sped();
        try (Connection conn = Class_Conexao.GetConnection()) {
            s.Bloco_0(conn, inicio, fim);
            s.Bloco_C(conn, inicio, fim);
            s.Vazio('D');
            s.Bloco_E(inicio, fim);
            s.Vazio('G');
            s.Vazio('H');
            s.Vazio('K');
            // Block 1 is written inline with all 1010 indicators set to "N"; 1990 then counts
            // 1001, 1010 and itself, which gives 3.
            s.R("1001", "0");
            s.R("1010", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N");
            s.R("1990", s.Bloco('1'));
            s.Bloco_9();
        }
        // Written in ISO-8859-1 with CRLF after every line, including the last one.
        try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(arquivo), "ISO-8859-1"))) {
            for (String l : s.linhas) {
                bw.write(l);
                bw.write("\r\n");
            }
        }
        return s.linhas.size();
    }

    private void Bloco_0(Connection conn, Date inicio, Date fim) throws Exception {
        // Holds the 18 CONFIGURA_SPED columns in select order, trimmed and with null as "", and is
        // indexed by position below.
        String[] cfg = new String[18];
        try (PreparedStatement Pstmt = conn.prepareStatement("select first 1 SPED_COD_VER, SPED_COD_FIN, SPED_SUFRAMA, SPED_IND_PERFIL, SPED_IND_ATIV, SPED_CONT_NOME, "
                + "SPED_CONT_CPF, SPED_CONT_CRC, SPED_CONT_CNPJ, SPED_CONT_CEP, SPED_CONT_END, SPED_CONT_NUM, SPED_CONT_COMPL, SPED_CONT_BAIRRO, SPED_CONT_FONE, "
                + "SPED_CONT_FAX, SPED_CONT_EMAIL, SPED_CONT_COD_MUN from CONFIGURA_SPED"); ResultSet rs = Pstmt.executeQuery()) {
            if (!rs.next()) {
                throw new Exception("Informe as configurações do Sped (Configurações > Informações Sped)");
            }
            for (int i = 0; i < cfg.length; i++) {
                cfg[i] = nvl(rs.getString(i + 1));
            }
        }
        try (PreparedStatement Pstmt = conn.prepareStatement("select first 1 EMPRESA_RAZAO, EMPRESA_CNPJ, CIDADE_UF, EMPRESA_IE, EMPRESA_IBGE, EMPRESA_IM, EMPRESA_FANTASIA, "
                + "EMPRESA_CEP, EMPRESA_LOGRADOURO, EMPRESA_NUMERO, EMPRESA_COMPLEMENTO, EMPRESA_BAIRRO, EMPRESA_FONE, EMPRESA_MAIL "
                + "from INF_EMPRESA inner join CIDADES on CIDADES.CIDADE_ID = INF_EMPRESA.EMPRESA_CIDADE"); ResultSet rs = Pstmt.executeQuery()) {
            if (!rs.next()) {
                throw new Exception("Informe os dados da empresa");
            }
            // Built from the configuration row and the company row together; digit-only fields go
            // through digitos.
            R("0000", cfg[0], cfg[1], inicio, fim, rs.getString(1), digitos(rs.getString(2)), "", nvl(rs.getString(3)), digitos(rs.getString(4)),
                    digitos(rs.getString(5)), nvl(rs.getString(6)), cfg[2], cfg[3], cfg[4]);
            R("0001", "0");
            R("0005", rs.getString(7), digitos(rs.getString(8)), rs.getString(9), rs.getString(10), rs.getString(11), rs.getString(12),
                    digitos(rs.getString(13)), "", nvl(rs.getString(14)));
        }
        R("0100", cfg[5], digitos(cfg[6]), cfg[7], digitos(cfg[8]), digitos(cfg[9]), cfg[10], cfg[11], cfg[12], cfg[13], digitos(cfg[14]),
                digitos(cfg[15]), cfg[16], digitos(cfg[17]));
        R("0990", Bloco('0'));
    }

    private final Map<String, BigDecimal[]> c190 = new TreeMap<>();
    /**
     * ICMS summed over every C190 group of every authorised note; Bloco_E uses it as the period
     * total.
     */
    private BigDecimal debitos = BigDecimal.ZERO;

    private void Bloco_C(Connection conn, Date inicio, Date fim) throws Exception {
        List<Object[]> notas = new ArrayList<>();
        try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_ID, VENDA_NFCE_NUMERO, VENDA_NFCE_CHAVE, VENDA_DATA, VENDA_NFCE_VALOR, VENDA_DESCONTO, "
                + "VENDA_NFCE_BC_ICMS, VENDA_NFCE_ICMS, VENDA_NFCE_STATUS from VENDAS where VENDA_NFCE_NUMERO is not null and VENDA_NFCE_STATUS in ('Autorizada', 'Cancelada') "
                + "and cast(VENDA_DATA as date) between ? and ? order by VENDA_NFCE_NUMERO")) {
            Pstmt.setDate(1, new java.sql.Date(inicio.getTime()));
            Pstmt.setDate(2, new java.sql.Date(fim.getTime()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    notas.add(new Object[]{rs.getInt(1), rs.getInt(2), nvl(rs.getString(3)), rs.getTimestamp(4), rs.getBigDecimal(5), rs.getBigDecimal(6),
                        rs.getBigDecimal(7), rs.getBigDecimal(8), nvl(rs.getString(9))});
                }
            }
        }
        // The C001 indicator is "1" when the period has no note and "0" otherwise.
        R("C001", notas.isEmpty() ? "1" : "0");
        for (Object[] n : notas) {
            String chave = (String) n[2];
            // With a 44-character access key, characters 22 to 24 are parsed as an int, which
            // drops leading zeros ("001" gives "1"). Any other key length leaves the series empty.
            String serie = chave.length() == 44 ? String.valueOf(Integer.parseInt(chave.substring(22, 25))) : "";
            // A cancelled note gets only situation "02", series, number and key, with blank values
            // and no C190, so it adds nothing to the debits.
            if ("Cancelada".equals(n[8])) {
                R("C100", "1", "0", "", "65", "02", serie, n[1], chave, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                continue;
            }
            // Null amounts count as zero. The merchandise field below is the note value plus the
            // discount, for example 95,00 + 5,00 = 100,00.
            BigDecimal vl = z((BigDecimal) n[4]), desc = z((BigDecimal) n[5]), bc = z((BigDecimal) n[6]), icms = z((BigDecimal) n[7]);
            R("C100", "1", "0", "", "65", "00", serie, n[1], chave, n[3], n[3], vl, "0", desc, BigDecimal.ZERO, vl.add(desc), "9", BigDecimal.ZERO,
                    BigDecimal.ZERO, BigDecimal.ZERO, bc, icms, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, "", "", "", "");
            // Groups this note's items by CST, CFOP and rate, sorted by that key; the totals are,
            // in order, item subtotal, ICMS base and ICMS value.
            Map<String, BigDecimal[]> itens = new TreeMap<>();
            try (PreparedStatement Pstmt = conn.prepareStatement("select CST.PRODUTO_CST_VALOR, coalesce(CFOP.PRODUTO_CFOP_VALOR, '5102'), VP.VENDA_PROD_ALIQ_ICMS, "
                    + "VP.VENDA_PROD_SUB_TOTAL, VP.VENDA_PROD_BC_ICMS, VP.VENDA_PROD_VALOR_ICMS from VENDAS_PRODUTOS VP inner join PRODUTOS P on P.PRODUTO_ID = VP.VENDA_PRODUTO_ID "
                    + "left join PRODUTOS_CST CST on CST.PRODUTO_CST_ID = P.PRODUTO_CST left join PRODUTOS_CFOP CFOP on CFOP.PRODUTO_CFOP_ID = P.PRODUTO_CFOP "
                    + "where VP.VENDA_ID = ? and VP.VENDA_PROD_STATUS = 'AUT'")) {
                Pstmt.setInt(1, (Integer) n[0]);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        String cst = digitos(rs.getString(1));
                        // Pads the CST to three digits: "00" becomes "000" and an empty CST
                        // becomes "000", so different spellings of a code share a group.
                        cst = cst.length() == 2 ? "0" + cst : (cst.isEmpty() ? "000" : cst);
                        // The rate is fixed at two places, so 18 and 18.0 both become "18.00" and
                        // fall into one group.
                        String chaveC190 = cst + "|" + digitos(rs.getString(2)) + "|" + z(rs.getBigDecimal(3)).setScale(2, RoundingMode.HALF_UP).toPlainString();
                        BigDecimal[] t = itens.computeIfAbsent(chaveC190, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                        t[0] = t[0].add(z(rs.getBigDecimal(4)));
                        t[1] = t[1].add(z(rs.getBigDecimal(5)));
                        t[2] = t[2].add(z(rs.getBigDecimal(6)));
                    }
                }
            }
            for (Map.Entry<String, BigDecimal[]> e : itens.entrySet()) {
                String[] k = e.getKey().split("\\|");
                BigDecimal[] t = e.getValue();
                // The key is split on "|" back into CST, CFOP and rate; the pipe is safe as a
                // separator because CST and CFOP contain only digits.
                R("C190", k[0], k[1], new BigDecimal(k[2]), t[0], t[1], t[2], BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, "");
                debitos = debitos.add(t[2]);
            }
        }
        R("C990", Bloco('C'));
    }

    private void Bloco_E(Date inicio, Date fim) {
        R("E001", "0");
        R("E100", inicio, fim);
        BigDecimal zero = BigDecimal.ZERO;
        // The only amount in the assessment is the debit total, repeated in three positions; every
        // other field is zero.
        R("E110", debitos, zero, zero, zero, zero, zero, zero, zero, zero, debitos, zero, debitos, zero, zero);
        R("E990", Bloco('E'));
    }

    /**
     * An empty block: indicator "1" (no data) and a closing count of 2, its own two lines.
     */
    private void Vazio(char bloco) {
        R(bloco + "001", "1");
        R(bloco + "990", "2");
    }

    private void Bloco_9() {
        R("9001", "0");
        // A snapshot taken after 9001 is written, so the loop below does not see the 9900 lines it
        // adds.
        Map<String, Integer> regs = new LinkedHashMap<>(contagem);
        for (Map.Entry<String, Integer> e : regs.entrySet()) {
            R("9900", e.getKey(), e.getValue());
        }
        // the 9900 lines of 9900 itself, 9990 and 9999
        int n9900 = regs.size() + 3;
        R("9900", "9900", n9900);
        R("9900", "9990", 1);
        R("9900", "9999", 1);
        // Bloco counts 9001, the 9900 lines and 9990 itself; the extra one counts the 9999 line
        // that follows.
        R("9990", Bloco('9') + 1);
        // The total line count of the file, including this last line.
        R("9999", linhas.size() + 1);
    }

    private static BigDecimal z(BigDecimal v) {
        return v == null ? BigDecimal.ZERO : v;
    }
}
