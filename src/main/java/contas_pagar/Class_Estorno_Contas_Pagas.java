/*
 * Reverses recorded payments on accounts payable. For each payment-history id in DIVIDAS_ID, the
 * code reads the payment joined to its payable and adds the paid amounts back to the payable's
 * balance. It then writes a reversal row stamped with the current user and links it to the client
 * or the supplier. Next it deletes the matching chart-of-accounts entries and the payment row, and
 * if the payable has no payments left, restores its due date and initial value. Callers fill
 * DIVIDAS_ID before calling Estorno_Divida, and every step opens its own connection.
 */
package contas_pagar;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Contas_Pagar;

public class Class_Estorno_Contas_Pagas {


    /**
     * Returns true once any payment row has been deleted. A SQL, number or date-parsing error
     * shows a dialog and stops the remaining ids, but a true value already set is still returned.
     */
    protected static boolean Estorno_Divida(){
        boolean info = false;
        try {

            // These are declared once outside the loop. Each found row overwrites all of them
            // before use, because a missing row skips the whole iteration.
            String conta_id = null;
            String id_cliente = null;
            String id_fornecedor = null;
            Double valor = null;
            Double juro = null;
            Timestamp data = null;
            Double desconto = null;
            Integer forma_pag = null;
            String inf = null;
            String motivo = null;
            Double valor_item = 0.00;
            int id = 0;

            for (String ID : DIVIDAS_ID) {
                // RECUPERAR CAMPOS CONTAS PAGAS

                try (Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt = conn.prepareStatement("select * from CONTAS_PAGAS INNER JOIN CONTAS_PAGAR on CONTAS_PAGAS.CONTA_PAG_ID = CONTAS_PAGAR.CONTA_PAG_ID where CONTAS_PAGAS.CONTA_PAG_HIST_ID=?")) {
                    Pstmt.setString(1, ID);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            conta_id = rs.getString("CONTA_PAG_ID");
                            id_cliente = rs.getString("CONTA_PAG_CLIENTE_ID");
                            data = rs.getTimestamp("CONTA_PAG_HIST_DATA");
                            id_fornecedor = rs.getString("CONTA_PAG_FORNEC_ID");
                            valor = rs.getDouble("CONTA_PAG_HIST_VALOR");
                            juro = rs.getDouble("CONTA_PAG_HIST_JURO");
                            desconto = rs.getDouble("CONTA_PAG_HIST_DESC");
                            inf = rs.getString("CONTA_PAG_HIST_INF");
                            motivo = "";
                            forma_pag = rs.getInt("CONTA_PAG_HIST_F_PAG");
                            // The restored balance is the current balance plus the paid value,
                            // interest and discount. For example, 100.00 + 40.00 + 2.00 + 0.50
                            // gives 142.50.
                            valor_item = rs.getDouble("CONTA_PAG_VALOR")+rs.getDouble("CONTA_PAG_HIST_VALOR")+rs.getDouble("CONTA_PAG_HIST_JURO")+rs.getDouble("CONTA_PAG_HIST_DESC");
                        } else {
                            // An id with no payment row skips every later step, so nothing is
                            // updated, inserted or deleted for it.
                            continue;
                        }
                    }
                }
                // ATUALIZAR CONTAS A PAGAR
                try (Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt = conn.prepareStatement("update CONTAS_PAGAR set CONTA_PAG_VALOR=? where CONTA_PAG_ID=?")) {
                    // String.format uses the default locale, which may write "142,50". Replacing
                    // the comma lets parseDouble read it, and the value is rounded to two decimals
                    // first.
                    Pstmt.setDouble(1, Double.parseDouble(String.format("%.02f", valor_item).replace(",", ".")));
                    Pstmt.setString(2, conta_id);
                    Pstmt.execute();
                }

                // INSERIR NO CONTAS PAGAR ESTORNO
                try (Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt = conn.prepareStatement("insert into CONTAS_PAGAR_ESTOR (CONTA_PAG_ESTOR_USER,CONTA_PAG_ESTOR_DATA,CONTA_PAG_ESTOR_VALOR,CONTA_PAG_ESTOR_JURO,CONTA_PAG_ESTOR_DESC,CONTA_PAG_ESTOR_INF,CONTA_PAG_ESTOR_F_PAG,CONTA_PAG_ESTOR_MOTIVO) values (?,?,?,?,?,?,?,?) returning CONTA_PAG_ESTOR_ID")) {
                    // USER_ID is read from shared static state, so it must be set before the
                    // reversal runs.
                    Pstmt.setInt(1, Class_Variaveis_Contas_Pagar.USER_ID);
                    Pstmt.setTimestamp(2, data);
                    Pstmt.setDouble(3, valor);
                    Pstmt.setDouble(4, juro);
                    Pstmt.setDouble(5, desconto);
                    Pstmt.setString(6, inf);
                    Pstmt.setInt(7, forma_pag);
                    Pstmt.setString(8, motivo);

                    // The RETURNING clause gives back the generated key of the new reversal row,
                    // which the next steps use.
                    ResultSet res = Pstmt.executeQuery();

                    if (res.next()) {
                        id = res.getInt(1);
                    }
                }

                try (Connection con = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt = con.prepareStatement("update CONTAS_PAGAR_ESTOR set CONTA_PAG_ESTOR_CLI_ID=?, CONTA_PAG_ESTOR_FOR_ID=? where CONTA_PAG_ESTOR_ID='" + id + "'")) {
                    if (id > 0) {

                        // Only one of client or supplier is recorded, and the other column is set
                        // to SQL NULL.
                        if ((id_cliente == null) && (id_fornecedor != null)) {
                            Pstmt.setNull(1, Types.INTEGER);
                            Pstmt.setInt(2, Integer.parseInt(id_fornecedor));
                        } else if ((id_cliente != null) && (id_fornecedor == null)) {
                            Pstmt.setInt(1, Integer.parseInt(id_cliente));
                            Pstmt.setNull(2, Types.INTEGER);
                        }

                        Pstmt.executeUpdate();
                        Pstmt.close();
                    }
                }

                // Removes the ledger entries tied to this payment-history id before the payment
                // row itself is deleted.
                try (Connection conn3 = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt3 = conn3.prepareStatement("delete from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_CON_PAG=?")) {
                    Pstmt3.setString(1, ID);
                    Pstmt3.executeUpdate();
                }


                // REMOVER DO HISTORICO DE PAGAMENTOS
                try (Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt = conn.prepareStatement("delete from CONTAS_PAGAS where CONTA_PAG_HIST_ID=?")) {
                    Pstmt.setString(1, ID);
                    // The payment row is deleted, and info set, only when a reversal row id was
                    // obtained. This keeps a payment from disappearing without its reversal
                    // record.
                    if (id > 0) {
                        Pstmt.executeUpdate();
                        info = true;
                    }
                }

                // When the last payment of the payable has been reversed, its interest date and
                // value go back to the original due date and initial value.
                if (Quantidade_Pagamentos(conta_id) == 0){
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    try (Connection conn5 = Class_Conexao.GetConnection();
                         PreparedStatement Pstmt5 = conn5.prepareStatement("update CONTAS_PAGAR set CONTA_PAG_DATA_JURO=?, CONTA_PAG_VALOR=? where CONTA_PAG_ID=?")) {
                        // The due date's text form is parsed with the yyyy-MM-dd pattern, so its
                        // string value must match that pattern.
                        Pstmt5.setDate(1,new Date(df.parse(String.valueOf(Get_Values_Pagar(conta_id,"CONTA_PAG_VENC"))).getTime()));
                        // The initial value is read as an Object and converted through its text
                        // form to a Double.
                        Pstmt5.setDouble(2, new Double(String.valueOf(Get_Values_Pagar(conta_id,"CONTA_PAG_VALOR_INI"))));
                        Pstmt5.setString(3, conta_id);
                        Pstmt5.executeUpdate();
                    }
                }
            }
        }catch (SQLException | NumberFormatException | ParseException ex){
            JOptionPane.showMessageDialog(null, ex.toString());
        }
        return info;
    }

    /**
     * Counts the payment rows still linked to a payable. It returns 0 when no row comes back or an
     * error is shown.
     */
    private static Integer Quantidade_Pagamentos(String ID){
        Integer qnt = 0;
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select COUNT(*) from CONTAS_PAGAS where CONTA_PAG_ID=?")) {
            Pstmt.setString(1, ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    qnt = rs.getInt(1);
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }
        return qnt;
    }

    /**
     * campo is placed straight into the SQL text, so it must be a column name of CONTAS_PAGAR. The
     * method returns null when no row matches or an error occurs.
     */
    private static Object Get_Values_Pagar(String ID, String campo){
        Object value = null;
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select " + campo + " from CONTAS_PAGAR where CONTA_PAG_ID=?")) {
            Pstmt.setString(1, ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    value = rs.getObject(1);
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.toString());
        }
        return value;
    }

    /**
     * Shared static list of payment-history ids to reverse. Callers fill it, and Estorno_Divida
     * reads it without clearing it.
     */
    protected static List<String> DIVIDAS_ID = new ArrayList<>();
}
