/*
 * Settles a payable account with the value of a cheque, first settling the receivable that the
 * cheque came from when it is a passed-on cheque. It picks the payment method configured for this
 * terminal, or else the first method whose description contains CHEQUE, and gives up with a
 * message if neither exists. It then reads the cheque's receivable id and value. For a linked
 * receivable, it writes a history row and zeroes that receivable's value and interest. Finally it
 * hands the single payable id and the cheque value to
 * Class_Save_Update_Contas_Pagas.Save_Conta_Paga, whose result is returned. Each query opens its
 * own connection from Class_Conexao.
 */
package contas_pagar;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Contas_Pagar;

public class Class_Cheques_Baixa_Financeiro {
    
    protected static boolean Baixa_Cheques(Integer id, Integer cheque_id){
        boolean info;
        try {
            Integer conta_rec_id = 0, forma_pag = null; Double valor = 0.00; boolean repasse = false;
            // The formatter is used to strip the time of day: formatting now as dd.MM.yyyy and
            // parsing it back yields midnight of the current day.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy"); Calendar c = new GregorianCalendar();
            // SQL forma de pagamento configurado
            try (Connection conn = Class_Conexao.GetConnection()) {
                String query = "select CONFIG_F_PAG_CHEQUES from CONFIGURACOES where CONFIG_MAC=?";
                try (PreparedStatement Pstmt = conn.prepareStatement(query)) {
                    Pstmt.setString(1, Class_Variaveis_Contas_Pagar.SYSTEM_ID);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            // getInt returns 0 for a SQL NULL, so the string check tells an unset
                            // configuration apart from a real id.
                            if (rs.getString(1) != null)
                                forma_pag = rs.getInt(1);
                        }
                    }
                }
            }
            if (forma_pag == null) { // SQL forma de pagamento através do cheque
                try (Connection conn = Class_Conexao.GetConnection()) {
                    // Falls back to the first payment method whose description contains CHEQUE; if
                    // none exists forma_pag stays null and no settlement is made.
                    String query = "select FORMA_PAG_ID from FORMAS_PAGAMENTO where upper(FORMA_PAG_DESC) containing ('CHEQUE')";
                    try (PreparedStatement Pstmt = conn.prepareStatement(query); ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next())
                            forma_pag = rs.getInt(1);
                    }
                }
            }
            if (forma_pag == null) {
                JOptionPane.showMessageDialog(null, "Forma de pagamento cheque não encontrada");
                // Returning here happens before any write, so nothing is changed when no cheque
                // payment method exists.
                return false;
            }
            // SQL Conta a receber e valor através do id do cheque
            try (Connection conn = Class_Conexao.GetConnection()) {
                String query = "select CHEQUE_CONTA_REC, CHEQUE_VALOR from CHEQUES where CHEQUE_ID=?";
                try (PreparedStatement Pstmt = conn.prepareStatement(query)) {
                    Pstmt.setInt(1, cheque_id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        // If no cheque matches cheque_id, valor stays 0.00 and repasse stays
                        // false, and the payable below is still settled with 0.00.
                        if (rs.next()) {
                            conta_rec_id = rs.getInt(1); // ID da conta a receber
                            valor = rs.getDouble(2); // Valor do cheque
                            // As with getInt, a NULL receivable id would read as 0, so the string
                            // check decides whether the cheque is tied to a receivable.
                            if (rs.getString(1) != null)
                                repasse = true; // Cheque repasse
                        }
                    }
                }
            }
            if (repasse) {
                // SQL Insert baixa de contas recebidas através do número da conta partir da baixa de um cheque de repasse
                try (Connection conn = Class_Conexao.GetConnection()) {
                    // The history row records the full cheque value with zero interest and zero
                    // discount, the current user and this terminal's id.
                    String query = "insert into NORLAREN(CONTA_REC_ID,CONTA_REC_HIST_USER,CONTA_REC_HIST_VALOR," +
                           "CONTA_REC_HIST_JURO,CONTA_REC_HIST_F_PAG,CONTA_REC_HIST_DESC,CONTA_REC_HIST_INF,CONTA_REC_TERMINAL) values(?,?,?,?,?,?,?,?)";
                    try (PreparedStatement Pstmt = conn.prepareStatement(query)) {
                        Pstmt.setInt(    1, conta_rec_id);
                        Pstmt.setInt(    2, Class_Variaveis_Contas_Pagar.USER_ID);
                        Pstmt.setDouble( 3, valor);
                        Pstmt.setDouble( 4, 0.00);
                        Pstmt.setInt(    5, forma_pag);
                        Pstmt.setDouble( 6, 0.00);
                        Pstmt.setString( 7, "Baixa realizada através do repasse do cheque ("+cheque_id+")");
                        Pstmt.setString( 8, Class_Variaveis_Contas_Pagar.SYSTEM_ID);
                        Pstmt.execute();
                    }
                }
                // SQL Update zera juro e valor da conta a receber através do número da conta quando possuir baixa através do cheque de repasse
                try (Connection conn = Class_Conexao.GetConnection()) {
                    String query="update CONTAS_RECEBER set CONTA_REC_DATA_JURO=?, CONTA_REC_VALOR_JURO=?, "+
                                 "CONTA_REC_DIAS_JURO=?, CONTA_REC_VALOR=? where CONTA_REC_ID=?";
                    try (PreparedStatement PSTMT = conn.prepareStatement(query)) {
                        PSTMT.setDate(   1, new Date(df.parse(df.format(c.getTime())).getTime()));
                        PSTMT.setDouble( 2, 0.00);
                        // After the settlement the receivable has its value and interest set to
                        // zero, its interest date reset to today and its interest days set to 1.
                        PSTMT.setInt(    3, 1);
                        PSTMT.setDouble( 4, 0.00);
                        PSTMT.setInt(    5, conta_rec_id);
                        PSTMT.executeUpdate();
                    }
                }
            }
            // The save routine takes a list of payable ids, so the single id is wrapped in a
            // one-element list.
            List<String> DIVIDAS_ID = new ArrayList<>(); DIVIDAS_ID.add(String.valueOf(id));
            // Baixa da conta a pagar com o valor do cheque
            info = Class_Save_Update_Contas_Pagas.Save_Conta_Paga(DIVIDAS_ID, valor, forma_pag,
                0.00, "Baixa realizada através da compensação do cheque de repasse ("+cheque_id+")", new Date(df.parse(df.format(c.getTime())).getTime()));
        } catch (SQLException | ParseException e) {
            e.printStackTrace(); info = false;
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }
}
