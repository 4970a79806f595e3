/*
 * Records one received payment and discount against a list of receivable accounts, in list order,
 * inside a single transaction. For each account it reads the interest, fine and pending total
 * through the three private helpers, then uses the discount first and the payment second. It then
 * inserts a history row into NORLAREN, rewrites the account's remaining value with its interest
 * reset, and logs and updates the first cheque linked to the account. The static
 * ID_PRIMEIRO_RECEBIMENTO keeps the id of the first history row inserted and is put back to its
 * earlier value when the transaction is rolled back.
 */
package contas_receber;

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

import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Save_Update_NorlaRen {

    /**
     * Set only while it is null, so it keeps the first NORLAREN id returned across accounts and
     * across calls; nothing in this class sets it back to null except a rollback that restores a
     * null earlier value.
     */
    protected static Integer ID_PRIMEIRO_RECEBIMENTO = null;

    /**
     * Returns true after a commit and false on any failure. The id list is cleared only after a
     * successful commit, so on failure the caller still holds the ids. The discount and the
     * payment are spread over the accounts in list order.
     */
    protected static boolean Save_Conta_Recebida(List<String> id, Double valor, Integer forma_pagamento, Double desconto, String inf_add, java.sql.Date dt_pagamento) {
        boolean info = true;
        try {
            Double valor_total = valor;
            Double valor_uni_desconto = desconto;
            //OBJETOS
            Connection conn;
            ResultSet rs;
            PreparedStatement Pstmt;
            PreparedStatement Pstmt1;
            PreparedStatement PSTMT;
            //OBJETOS

            DecimalFormat decimal = new DecimalFormat("#.##");
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            // Saved so each rollback path can restore the shared field, since inserts made before
            // the rollback may already have set it.
            Integer id_primeiro_anterior = ID_PRIMEIRO_RECEBIMENTO;
            // All accounts share one connection and one transaction, undone on any error below.
            conn = Class_Conexao.GetConnection();
            try {
                // With auto-commit off, every insert and update for all accounts becomes durable
                // only at the commit after the loop.
                conn.setAutoCommit(false);
            for (String ID : id) {
                // Once the payment is used up, later accounts are skipped entirely, including any
                // discount still left. Example: paying 100 on pending 80 and 50 pays 80 and then
                // 20, and a third account would be untouched.
                if (valor_total > 0) {
                    // The fine is the same one that Get_Valor_Pendente adds, so the interest
                    // portion recorded below covers both stored interest and any fine.
                    Double valor_juro = Get_Valor_Juro(ID) + Get_Valor_Multa(ID);
                    Double valor_pendente = Get_Valor_Pendente(ID);
                    // Null means Get_Valor_Pendente failed and has already shown a dialog, so the
                    // whole transaction is abandoned.
                    if (valor_pendente == null) {
                        conn.rollback();
                        ID_PRIMEIRO_RECEBIMENTO = id_primeiro_anterior;
                        return false;
                    }
                    Double valor_pagamento;
                    Double valor_desconto;
                    //Valor do desconto
                    if (valor_pendente > valor_uni_desconto) {
                        valor_pendente = valor_pendente - valor_uni_desconto;
                        valor_desconto = valor_uni_desconto;
                        valor_uni_desconto = 0.0;
                    } else {
                        valor_desconto = valor_pendente;
                        valor_uni_desconto = valor_uni_desconto - valor_pendente;
                        valor_pendente = 0.0;
                    }
                    //Valor do desconto

                    //Valor do pagamento
                    if (valor_pendente > valor_total) {
                        valor_pagamento = valor_total;
                        valor_pendente = valor_pendente - valor_total;
                        valor_total = 0.0;
                    } else {
                        valor_pagamento = valor_pendente;
                        valor_total = valor_total - valor_pendente;
                        valor_pendente = 0.0;
                    }
                    //Valor do pagamento

                    valor_pagamento = Double.valueOf(decimal.format(valor_pagamento).replace(",", "."));
                    valor_pendente = Double.valueOf(decimal.format(valor_pendente).replace(",", "."));

                    //INSERE O PAGAMENTO
                        Pstmt = conn.prepareStatement("insert into NORLAREN(CONTA_REC_ID,CONTA_REC_HIST_USER,CONTA_REC_HIST_VALOR,CONTA_REC_HIST_JURO,CONTA_REC_HIST_F_PAG,CONTA_REC_HIST_DESC,CONTA_REC_HIST_INF,CONTA_REC_TERMINAL,CONTA_REC_HIST_DATA) values(?,?,?,?,?,?,?,?,?) returning CONTA_REC_HIST_ID");
                        try {
                            //caso o valor pago seja inferior ao juro salva como valor pago e juro tudo o q foi recebido
                            if (valor_pagamento < valor_juro) {
                                valor_juro = valor_pagamento;
                                valor_pagamento = valor_juro;
                            }

                            Pstmt.setInt(1, Integer.parseInt(ID));
                            Pstmt.setInt(2, Class_Variaveis_Contas_Receber.USER_ID);
                            // The principal column gets the payment minus interest. Example: a
                            // payment of 50 with interest 8 stores 42 and 8.
                            Pstmt.setDouble(3, (valor_pagamento - valor_juro));
                            Pstmt.setDouble(4, valor_juro);
                            Pstmt.setInt(5, forma_pagamento);
                            Pstmt.setDouble(6, valor_desconto);
                            Pstmt.setString(7, inf_add);
                            Pstmt.setString(8, Class_Variaveis_Contas_Receber.SYSTEM_ID);
                            Pstmt.setDate(9, dt_pagamento);
                            // The RETURNING clause makes the insert produce a one-row result
                            // holding the new history id.
                            rs = Pstmt.executeQuery();
                            if (rs.next()) {
                                if(ID_PRIMEIRO_RECEBIMENTO == null){
                                    ID_PRIMEIRO_RECEBIMENTO = rs.getInt(1);
                                }
                            }
                        } finally {
                            if (Pstmt != null) {
                                Pstmt.close();
                            }
                        }
                    //INSERE O PAGAMENTO

                    //ATUALIZA AS INFORMAÇÕES DA CONTA OS VALORES DE JURO E DIAS EM ATRASOS JÁ QUE FOI PAGO VALOR TOTAL OU PARCIAL
                        PSTMT = conn.prepareStatement("update CONTAS_RECEBER set CONTA_REC_DATA_JURO=?, CONTA_REC_VALOR_JURO=?, CONTA_REC_DIAS_JURO=?, CONTA_REC_VALOR=? where CONTA_REC_ID=?");
                        try {
                            //Pega a data do sistema
                            Calendar c = new GregorianCalendar();
                            // Formatting and parsing again drops the time of day, so the stored
                            // date is today at midnight.
                            PSTMT.setDate(1, new java.sql.Date(df.parse(df.format(c.getTime())).getTime()));
                            PSTMT.setDouble(2, 0);
                            PSTMT.setInt(3, 1);
                            PSTMT.setDouble(4, valor_pendente);
                            PSTMT.setString(5, ID);
                            PSTMT.executeUpdate();
                        } finally {
                            if (PSTMT != null) {
                                PSTMT.close();
                            }
                        }
                    //ATUALIZA AS INFORMAÇÕES DA CONTA OS VALORES DE JURO E DIAS EM ATRASOS JÁ QUE FOI PAGO VALOR TOTAL OU PARCIAL

                        //ATUALIZA O STATUS DO CHEQUE
                        PSTMT = conn.prepareStatement("select CHEQUE_ID from CHEQUES where CHEQUE_CONTA_REC=?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
                        try {
                            PSTMT.setString(1, ID);
                            rs = PSTMT.executeQuery();
                            try {
                                // Only the first cheque linked to the account is logged and
                                // updated; any others are left as they are.
                                if (rs.next()) {
                                    Pstmt = conn.prepareStatement("insert into CHEQUES_HISTORICO(CHEQUE_ID, CHEQUE_HIST_DESCR, CHEQUE_HIST_USER) values(?,?,?)");
                                    try {
                                        Pstmt.setInt(1, rs.getInt(1));
                                        Pstmt.setString(2, "Cheque Compensando.");
                                        Pstmt.setInt(3, Class_Variaveis_Contas_Receber.USER_ID);
                                        Pstmt.execute();
                                    } finally {
                                        if (Pstmt != null) {
                                            Pstmt.close();
                                        }
                                    }

                                    // Marks that same cheque with status 2 and its reminder flag
                                    // set to "N".
                                    Pstmt1 = conn.prepareStatement("update CHEQUES set CHEQUE_STATUS=?, CHEQUE_LEMBRETE=? where CHEQUE_ID='" + rs.getInt(1) + "'");
                                    try {
                                        Pstmt1.setInt(1, 2);
                                        Pstmt1.setString(2, "N");
                                        Pstmt1.execute();
                                    } finally {
                                        if (Pstmt1 != null) {
                                            Pstmt1.close();
                                        }
                                    }
                                }
                            } finally {
                                if (rs != null) {
                                    rs.close();
                                }
                            }
                        } finally {
                            if (PSTMT != null) {
                                PSTMT.close();
                            }
                        }
                    //FINAL ATUALIZAR O STATUS DO CHEQUE

                }
            }
                conn.commit();
            } catch (NumberFormatException | SQLException | ParseException e) {
                // Undoes every account's changes, restores the shared id and rethrows so the outer
                // catch shows a dialog and returns false.
                conn.rollback();
                ID_PRIMEIRO_RECEBIMENTO = id_primeiro_anterior;
                throw e;
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
            id.clear();
        } catch (NumberFormatException | SQLException | ParseException e) {
            info = false;
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    /**
     * Reads the stored interest for one account. It yields 0 when no row matches and also on
     * error, after showing a dialog, so the caller cannot tell the two cases apart.
     */
    private static Double Get_Valor_Juro(String id) {
        Double valor = 0.0;
        try {
            Connection conn = Class_Conexao.GetConnection();
            try {
                PreparedStatement PSTMT = conn.prepareStatement("select CONTA_REC_ID, CONTA_REC_VALOR_JURO from CONTAS_RECEBER where CONTA_REC_ID=?");
                try {
                    PSTMT.setString(1, id);
                    ResultSet rs = PSTMT.executeQuery();
                    try {
                        if (rs.next()) {
                            valor = rs.getDouble("CONTA_REC_VALOR_JURO");
                        }
                    } finally {
                        if (rs != null) {
                            rs.close();
                        }
                    }
                } finally {
                    if (PSTMT != null) {
                        PSTMT.close();
                    }
                }
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return valor;
    }

    /**
     * Returns a fine equal to value times the fine percentage divided by 100, only when today is
     * after the due date. Example: value 200 at 2 percent gives 4. It returns 0 when the account
     * is due today, has no row, or fails, and a failure is shown in a dialog.
     */
    private static Double Get_Valor_Multa(String id) {
        Double valor = 0.0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            Connection conn = Class_Conexao.GetConnection();
            try {
                PreparedStatement PSTMT = conn.prepareStatement("select CONTA_REC_VALOR, CONTA_REC_PERC_MULTA, CONTA_REC_VENC from CONTAS_RECEBER where CONTA_REC_ID = ?");
                try {
                    PSTMT.setString(1, id);
                    ResultSet rs = PSTMT.executeQuery();
                    try {
                        if (rs.next()) {
                            // Both dates go through the day-only format, so the comparison is by
                            // calendar day; an account due today is not overdue.
                            if (df.parse(df.format(new java.util.Date())).after(df.parse(df.format(rs.getDate(3))))) {
                                valor = ((rs.getDouble(1) * rs.getDouble(2)) / 100);
                            }
                        }
                    } finally {
                        if (rs != null) {
                            rs.close();
                        }
                    }
                } finally {
                    if (PSTMT != null) {
                        PSTMT.close();
                    }
                }
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return valor;
    }

    /**
     * The pending total is value plus stored interest plus fine, using the same overdue rule as
     * Get_Valor_Multa. The result is 0 when no row matches and null on failure, and a failure is shown
     * in a dialog instead of thrown.
     */
    private static Double Get_Valor_Pendente(String id) {
        Double valor = 0.0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            Connection conn = Class_Conexao.GetConnection();
            try {
                PreparedStatement Pstmt = conn.prepareStatement("select CONTA_REC_ID, CONTA_REC_VALOR, CONTA_REC_VALOR_JURO, CONTA_REC_PERC_MULTA, CONTA_REC_VENC from CONTAS_RECEBER where CONTA_REC_ID=?");
                try {
                    Pstmt.setString(1, id);
                    ResultSet rs = Pstmt.executeQuery();
                    try {
                        if (rs.next()) {
                            Double multa = 0.0;
                            if (df.parse(df.format(new java.util.Date())).after(df.parse(df.format(rs.getDate(5))))) {
                                multa = ((rs.getDouble(2) * rs.getDouble(4)) / 100);
                            }

                            // Example: value 200, stored interest 10 and an overdue fine of 4 give
                            // a pending total of 214.
                            valor = (rs.getDouble("CONTA_REC_VALOR") + rs.getDouble("CONTA_REC_VALOR_JURO") + multa);
                        }
                    } finally {
                        if (rs != null) {
                            rs.close();
                        }
                    }
                } finally {
                    if (Pstmt != null) {
                        Pstmt.close();
                    }
                }
            } finally {
                if (conn != null) {
                    conn.close();
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            // Null tells Save_Conta_Recebida to roll back, unlike the other two helpers, which
            // fall back to 0.
            valor = null;
        }
        return valor;
    }

}
