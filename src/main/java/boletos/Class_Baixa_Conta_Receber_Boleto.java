/*
 * Settles receivables paid by bank slip. For each entry of a batch with a positive payment, it
 * writes a history row into NORLAREN, zeroes the receivable's interest and balance in
 * CONTAS_RECEBER, and flags the slip as paid in BOLETOS. The four lists are read in parallel by
 * index, with id setting the loop length, so the other lists need at least as many entries. Each
 * history row carries a payment-method id from Forma_Pag_Boleto and a description naming the
 * slip's bank from Banco_Boleto.
 */
package boletos;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Boletos;

public class Class_Baixa_Conta_Receber_Boleto {
    /**
     * Returns true unless a number-format, SQL or parse error occurs. That error is logged and
     * shown, the method returns false, and the loop stops, so later indexes are never processed.
     */
    protected static boolean Save_Conta_Recebida(List<String> boleto, List<Integer> id, List<Double> valor_pagamento, List<Double> valor_juro) {
        boolean info = true;
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            try (Connection conn = Class_Conexao.GetConnection()) {
                for (int i = 0; i < id.size(); i++) {
                    // Entries with a zero or negative payment are skipped, and none of the three
                    // tables is touched for them.
                    if (valor_pagamento.get(i) > 0) {
                        try (PreparedStatement Pstmt = conn.prepareStatement("insert into NORLAREN(CONTA_REC_ID,CONTA_REC_HIST_USER,CONTA_REC_HIST_VALOR,CONTA_REC_HIST_JURO,CONTA_REC_HIST_F_PAG,CONTA_REC_HIST_DESC,CONTA_REC_HIST_INF,CONTA_REC_TERMINAL) values(?,?,?,?,?,?,?,?)")) {
                            Pstmt.setInt(1, id.get(i));
                            Pstmt.setInt(2, Class_Variaveis_Boletos.USER_ID);
                            Pstmt.setDouble(3, valor_pagamento.get(i));
                            Pstmt.setDouble(4, valor_juro.get(i));
                            // Forma_Pag_Boleto opens its own connection on every row. It may
                            // insert a payment method the first time it finds none.
                            Pstmt.setInt(5, Forma_Pag_Boleto());
                            // The discount column is always zero for settlements made here.
                            Pstmt.setDouble(6, 0.00);
                            // The fixed prefix is followed by the upper-cased, trimmed bank name.
                            // When no bank is linked, the text ends right after the prefix.
                            Pstmt.setString(7, "BAIXA ATRAVÉS DO ARQUIVO DE RETORNO DO " + Banco_Boleto(conn, id.get(i)));
                            Pstmt.setString(8, Class_Variaveis_Boletos.SYSTEM_ID);
                            Pstmt.execute();
                        }
                        try (PreparedStatement pstmt = conn.prepareStatement("update CONTAS_RECEBER set CONTA_REC_DATA_JURO=?, CONTA_REC_VALOR_JURO=?, CONTA_REC_DIAS_JURO=?, CONTA_REC_VALOR=? where CONTA_REC_ID='" + id.get(i) + "'")) {
                            Calendar calendar = new GregorianCalendar();
                            // Formatting and then parsing with dd.MM.yyyy drops the time of day,
                            // so the stored interest date is today at midnight.
                            pstmt.setDate(1, new Date(df.parse(df.format(calendar.getTime())).getTime()));
                            pstmt.setDouble(2, 0.00);
                            // Interest value goes to 0 and interest days to 1, and the
                            // receivable's remaining value is set to 0.
                            pstmt.setInt(3, 1);
                            pstmt.setDouble(4, 0.00);
                            pstmt.executeUpdate();
                        }
                        try (PreparedStatement Pstm = conn.prepareStatement("update BOLETOS set BOLETO_PAGO=? where BOLETO_NOSSO_NUMERO=?")) {
                            Pstm.setString(1, "S");
                            // The slip is matched by BOLETO_NOSSO_NUMERO, taken from boleto at the
                            // same index as the receivable id.
                            Pstm.setString(2, boleto.get(i));
                            Pstm.executeUpdate();
                        }
                    }
                }
            }
        } catch (NumberFormatException | SQLException | ParseException e) {
            info = false;
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BAIXA_CONTA_RECEBER_BOLETO", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }

    /**
     * Returns the id of the first payment method whose upper-cased description contains BOLETO. If
     * there is none, it inserts a BOLETO method of type PRAZO and reads the new id from the
     * returning clause. Errors are logged and shown, and the result is then whatever id was read
     * before the error, or 0.
     */
    private static Integer Forma_Pag_Boleto() {
        Integer info = 0;
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID from FORMAS_PAGAMENTO where upper(FORMA_PAG_DESC) containing ('BOLETO')")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            info = rs.getInt(1);
                        }
                    }
                }
            }
            // The value stays at 0 only when the lookup returned no row.
            if (info == 0) {
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("insert into FORMAS_PAGAMENTO (FORMA_PAG_DESC,FORMA_PAG_TIPO,FORMA_PAG_LANC) values(?,?,?) returning FORMA_PAG_ID")) {
                        Pstmt.setString(1, "BOLETO");
                        Pstmt.setString(2, "PRAZO");
                        Pstmt.setString(3, "S");
                        ResultSet rs = Pstmt.executeQuery();
                        if (rs.next()) {
                            info = rs.getInt(1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("BOLETOS", "CLASS_BAIXA_CONTA_RECEBER_BOLETO", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }

    /** Upper-case name of the bank of the slip linked to the receivable ("" when none). */
    private static String Banco_Boleto(Connection conn, Integer conta_rec_id) throws SQLException {
        try (PreparedStatement Pstmt = conn.prepareStatement("select BANCOS_NOME from CONTAS_RECEBER inner join BOLETOS on CONTAS_RECEBER.CONTA_REC_BOLETO_ID = BOLETOS.BOLETO_ID"
                + " inner join BOLETOS_CONTAS on BOLETOS.BOLETO_CONTA_ID = BOLETOS_CONTAS.BOLETO_C_ID inner join BANCOS on BOLETOS_CONTAS.BOLETO_C_BANCO_ID = BANCOS.BANCOS_ID where CONTA_REC_ID=?")) {
            Pstmt.setInt(1, conta_rec_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // rs.next() is checked first, so the column is read only when a row exists, and
                // only the first matching row is used.
                return rs.next() && rs.getString(1) != null ? rs.getString(1).trim().toUpperCase() : "";
            }
        }
    }
}
