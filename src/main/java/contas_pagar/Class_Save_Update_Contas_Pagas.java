/*
 * Records payments against a list of payable accounts inside one database transaction. For each id
 * it reads the pending amount (balance plus interest), takes a shared discount first and then a
 * shared payment amount, in list order. It then inserts a CONTAS_PAGAS row, writes the new balance
 * to CONTAS_PAGAR and, when a cheque is linked, logs cheque history and updates that cheque. The
 * static ID_PRIMEIRO_PAGAMENTO keeps the id returned by the first insert. On any failure the
 * transaction is rolled back, that field gets its prior value back, and the save method returns
 * false.
 */
package contas_pagar;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Contas_Pagar;

public class Class_Save_Update_Contas_Pagas {

    /**
     * Stays null until an insert returns an id. It keeps that id across calls, because nothing
     * here resets it to null.
     */
    protected static Integer ID_PRIMEIRO_PAGAMENTO = null;

    protected static boolean Save_Conta_Paga(List<String> id, Double valor,
            Integer forma_pagamento, Double desconto, String inf_add, Date dt_pagamento) {

        // Becomes false only in the outer catch. The early return for a failed balance lookup
        // returns false directly.
        boolean info = true;
        try {
            //**aplicar parcial ou total dados para registro;
            Double valor_total = valor;
            //**desconto a distribuir entre os lancamentos;
            Double valor_uni_desconto = desconto;
            //**valor parcial;
            Double valor_pendente;
            Double valor_desconto;
            Double valor_juro;
            Double valor_pagamento;

            DecimalFormat decimal = new DecimalFormat("#.##");
            //**formato da data do juro;
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            // Saved so every rollback path can put the static field back to its value before this
            // call.
            Integer id_primeiro_anterior = ID_PRIMEIRO_PAGAMENTO;
            //**processa pagamentos; todos numa transação, desfeita em caso de erro;
            try (Connection conn = Class_Conexao.GetConnection()) {
                // With auto-commit off, the inserts and updates for all ids stay pending until the
                // single commit after the loop.
                conn.setAutoCommit(false);
                try {
            for (String ID : id) {
                // Once the payment amount is used up, any later ids are skipped entirely. They get
                // no row and no discount, even if discount is left over.
                if (valor_total <= 0) {
                    continue;
                }
                // Returns 0.0 when the row is missing or the query fails. It uses its own
                // connection, so it sees only data committed before this transaction.
                valor_juro = Get_Valor_Juro(ID);
                valor_pendente = Get_Valor_Pendente(ID);
                // Null means the lookup failed, and Get_Valor_Pendente has already shown the
                // error. Earlier ids' writes are rolled back and the caller's list is left
                // untouched.
                if (valor_pendente == null) {
                    conn.rollback();
                    ID_PRIMEIRO_PAGAMENTO = id_primeiro_anterior;
                    return false;
                }

                //**descontar do valor pendente;
                if (valor_pendente > valor_uni_desconto) {
                    // The discount is capped at the pending amount. Whatever is not used carries
                    // over to the next id, and the pending amount shrinks before any payment is
                    // applied.
                    valor_pendente = valor_pendente - valor_uni_desconto;
                    valor_desconto = valor_uni_desconto;
                    valor_uni_desconto = 0.0;
                } else {
                    valor_desconto = valor_pendente;
                    valor_uni_desconto = valor_uni_desconto - valor_pendente;
                    valor_pendente = 0.0;
                }
                //**identificar valor do pagamento;
                if (valor_pendente > valor_total) {
                    // Example: pending 100, discount 20 and total 120 gives discount 20, pending
                    // 80, payment 80 and total 40. A next id pending 50 then gets payment 40 and
                    // keeps 10 pending.
                    valor_pagamento = valor_total;
                    valor_pendente = valor_pendente - valor_total;
                    valor_total = 0.0;
                } else {
                    valor_pagamento = valor_pendente;
                    valor_total = valor_total - valor_pendente;
                    valor_pendente = 0.0;
                }
                //**trata variavea para gravar;
                valor_pagamento = Double.valueOf(decimal.format(valor_pagamento).replace(",", "."));
                valor_pendente = Double.valueOf(decimal.format(valor_pendente).replace(",", "."));
                //**iniciar rotinas banco de dados;
                //**salvar gravacao;
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into CONTAS_PAGAS(CONTA_PAG_ID,CONTA_PAG_HIST_USER,CONTA_PAG_HIST_VALOR,"
                                + "CONTA_PAG_HIST_JURO, CONTA_PAG_HIST_F_PAG,CONTA_PAG_HIST_DESC,CONTA_PAG_HIST_INF,CONTA_PAG_TERMINAL,"
                                + "CONTA_PAG_HIST_DATA) values(?,?,?,?,?,?,?,?,?) returning CONTA_PAG_HIST_ID");) {
                    //**juro limitado ao valor do pagamento;
                    if (valor_pagamento < valor_juro) {
                        // Example: payment 5 with stored interest 10 records interest 5 and a
                        // principal of 0.
                        valor_juro = valor_pagamento;
                    }
                    // A non-numeric id throws NumberFormatException here, after earlier ids in the
                    // list have already been written; all statements share one transaction, so
                    // earlier writes are rolled back.
                    Pstmt.setInt(1, Integer.parseInt(ID));
                    Pstmt.setInt(2, Class_Variaveis_Contas_Pagar.USER_ID);
                    // The stored value excludes interest, so value plus interest equals the
                    // payment amount.
                    Pstmt.setDouble(3, valor_pagamento - valor_juro);
                    Pstmt.setDouble(4, valor_juro);
                    Pstmt.setInt(5, forma_pagamento);
                    Pstmt.setDouble(6, valor_desconto);
                    Pstmt.setString(7, inf_add);
                    Pstmt.setString(8, Class_Variaveis_Contas_Pagar.SYSTEM_ID);
                    Pstmt.setDate(9, dt_pagamento);
                    ResultSet rs = Pstmt.executeQuery();
                    if (rs.next()) {
                        // Only the first insert since the field was last null is recorded; the
                        // field is static and this method only restores its prior value on a
                        // rollback, so later calls keep the earlier id.
                        if (ID_PRIMEIRO_PAGAMENTO == null) {
                            ID_PRIMEIRO_PAGAMENTO = rs.getInt(1);
                        }
                    }
                }

                //**atualizar saldo da conta a pagar;
                try (PreparedStatement PSTMT = conn.prepareStatement("update CONTAS_PAGAR "
                                + "set CONTA_PAG_DATA_JURO=?, "
                                + "CONTA_PAG_VALOR_JURO=?, "
                                + "CONTA_PAG_DIAS_JURO=?, "
                                + "CONTA_PAG_VALOR=? "
                                + "where CONTA_PAG_ID=?");) {
                    Calendar c = new GregorianCalendar();
                    // Formatting to dd.MM.yyyy and parsing back drops the time of day, which
                    // leaves today's date at midnight.
                    PSTMT.setDate(1, new Date((df.parse(df.format(c.getTime())).getTime())));
                    // The stored interest is cleared because Get_Valor_Pendente already folded it
                    // into the pending amount that is written in parameter 4.
                    PSTMT.setDouble(2, 0.00);
                    PSTMT.setInt(3, 1);
                    PSTMT.setDouble(4, valor_pendente);
                    // The id is bound as a string here, unlike the integer used in the insert.
                    PSTMT.setString(5, ID);
                    PSTMT.executeUpdate();
                }

                try (PreparedStatement PSTMT = conn.prepareStatement("select "
                                + "CHEQUE_ID "
                                + "from CHEQUES "
                                + "where CHEQUE_CONTA_PAG=?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY,
                                ResultSet.HOLD_CURSORS_OVER_COMMIT);) {
                    PSTMT.setString(1, ID);
                    try (ResultSet rs = PSTMT.executeQuery()) {
                        // Only the first cheque row linked to this account is handled. Any other
                        // rows are ignored.
                        if (rs.next()) {
                            try (PreparedStatement Pstmt = conn.prepareStatement("insert into CHEQUES_HISTORICO(CHEQUE_ID, CHEQUE_HIST_DESCR, CHEQUE_HIST_USER) "
                                    + "values(?,?,?)");) {
                                // The cheque id from the select row becomes the history row's key.
                                Pstmt.setInt(1, rs.getInt(1));
                                Pstmt.setString(2, "Cheque Compensando.");
                                Pstmt.setInt(3, Class_Variaveis_Contas_Pagar.USER_ID);
                                Pstmt.execute();
                            }
                            try (PreparedStatement Pstmt = conn.prepareStatement("update CHEQUES "
                                    + "set CHEQUE_STATUS=?, "
                                    + "CHEQUE_LEMBRETE=? "
                                    + "where CHEQUE_ID='" + rs.getInt(1) + "'");) {
                                //**marcar status cheque para compensando;
                                Pstmt.setInt(1, 2);
                                Pstmt.setString(2, "N");
                                Pstmt.execute();
                            }
                        }
                    }
                }
            }
                    // Only reached after every id was processed without an exception or a failed
                    // lookup.
                    conn.commit();
                } catch (NumberFormatException | SQLException | ParseException exception) {
                    conn.rollback();
                    ID_PRIMEIRO_PAGAMENTO = id_primeiro_anterior;
                    // Rethrown to the outer catch, which shows the error and returns false. The
                    // connection is closed by the try-with-resources on the way out.
                    throw exception;
                }
            }
            // The caller's list is emptied only when every id was processed; on an error it keeps
            // all ids, and none of them is paid.
            id.clear();
        } catch (NumberFormatException | SQLException | ParseException exception) {
            info = false;
            // A failure to open the connection or to set auto-commit also lands here. In that case
            // nothing was written and the list keeps its ids.
            JOptionPane.showMessageDialog(null, exception.toString());
        }
        return info;
    }

    /**
     * Reads the stored interest for one account on a separate connection. Errors are shown in a
     * dialog and leave the result at 0.0, so a failure here cannot be told apart from zero
     * interest.
     */
    private static Double Get_Valor_Juro(String id) {
        Double valor = 0.0;
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement PSTMT = conn.prepareStatement("select "
                        + "CONTA_PAG_ID, "
                        + "CONTA_PAG_VALOR_JURO "
                        + "from CONTAS_PAGAR "
                        + "where CONTA_PAG_ID=?");) {

            PSTMT.setString(1, id);
            try (ResultSet rs = PSTMT.executeQuery()) {
                if (rs.next()) {
                    valor = rs.getDouble("CONTA_PAG_VALOR_JURO");
                }
            }
        } catch (Exception exception) {
            JOptionPane.showMessageDialog(null, exception.toString());
        }
        return valor;
    }

    /**
     * Returns balance plus interest for the account, 0.0 on a missing row and null on a failure.
     */
    private static Double Get_Valor_Pendente(String id) {
        Double valor = 0.0;
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement PSTMT = conn.prepareStatement("select "
                        + "CONTA_PAG_ID, "
                        + "CONTA_PAG_VALOR, "
                        + "CONTA_PAG_VALOR_JURO "
                        + "from CONTAS_PAGAR "
                        + "where CONTA_PAG_ID=?");) {

            PSTMT.setString(1, id);
            try (ResultSet rs = PSTMT.executeQuery()) {
                if (rs.next()) {
                    // The pending amount includes interest. The save method then separates that
                    // interest out again when it builds the payment row.
                    valor = rs.getDouble("CONTA_PAG_VALOR") + rs.getDouble("CONTA_PAG_VALOR_JURO");
                }
            }
        } catch (Exception exception) {
            JOptionPane.showMessageDialog(null, exception.toString());
            // Null is set only here. It makes the save method roll back instead of treating the
            // account as fully paid.
            valor = null;
        }
        return valor;
    }
}
