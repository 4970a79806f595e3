/*
 * Reverses one recorded receipt against a receivable account. It reads the NORLAREN history row
 * joined with its CONTAS_RECEBER account and copies that row's amounts into a new
 * CONTAS_RECEBER_ESTOR row, tagged with the client or supplier id. It then deletes the linked
 * PLANO_CONTAS_LANCAMENTOS entries and the history row, and writes the account's raised open
 * value. Each step opens its own connection from Class_Conexao, and when no receipts remain, the
 * helpers restore the account's original due date and value.
 */
package cheques;

import analise_dados.Class_Save_Erros;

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

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Cheques;

public class Class_Cheques_Estorno_Financeiro_Recebidos {

    /**
     * Takes the NORLAREN history id and returns true only when the reversal row got a positive
     * generated id and the history delete ran. A caught exception returns the current flag, and
     * the steps already run are not undone here.
     */
    protected static boolean Estorno_Divida_Recebida(Integer ID) {

        boolean info = false;

        try {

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
            // Starts at 0.0 and is only replaced when the joined row is found.
            Double value = 0.0;

            Integer id = 0;

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select * from NORLAREN INNER JOIN CONTAS_RECEBER on NORLAREN.CONTA_REC_ID = CONTAS_RECEBER.CONTA_REC_ID where NORLAREN.CONTA_REC_HIST_ID='" + ID + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Only the first matching row is read, and with no match every field keeps its
                    // initial value.
                    if (rs.next()) {

                        conta_id = rs.getString("CONTA_REC_ID");

                        id_cliente = rs.getString("CONTA_REC_CLIENTE_ID");
                        data = rs.getTimestamp("CONTA_REC_HIST_DATA");
                        id_fornecedor = rs.getString("CONTA_REC_FORNEC_ID");
                        valor = rs.getDouble("CONTA_REC_HIST_VALOR");
                        juro = rs.getDouble("CONTA_REC_HIST_JURO");
                        desconto = rs.getDouble("CONTA_REC_HIST_DESC");
                        inf = rs.getString("CONTA_REC_HIST_INF");
                        motivo = "";
                        forma_pag = rs.getInt("CONTA_REC_HIST_F_PAG");
                        // Open amount after undoing this receipt
                        value = rs.getDouble("CONTA_REC_VALOR") + rs.getDouble("CONTA_REC_HIST_VALOR") + rs.getDouble("CONTA_REC_HIST_JURO") + rs.getDouble("CONTA_REC_HIST_DESC");
                    }
                }
            }

            // The RETURNING clause makes the insert yield a result row carrying the new reversal
            // id, which is why executeQuery is used instead of executeUpdate.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("insert into CONTAS_RECEBER_ESTOR (CONTA_REC_ESTOR_USER,CONTA_REC_ESTOR_DATA,CONTA_REC_ESTOR_VALOR,CONTA_REC_ESTOR_JURO,CONTA_REC_ESTOR_DESC,CONTA_REC_ESTOR_INF,CONTA_REC_ESTOR_F_PAG,CONTA_REC_ESTOR_MOTIVO) values (?,?,?,?,?,?,?,?) returning CONTA_REC_ESTOR_ID")) {
                Pstmt.setInt(1, Class_Variaveis_Cheques.USER_ID);
                Pstmt.setTimestamp(2, data);
                Pstmt.setDouble(3, valor);
                Pstmt.setDouble(4, juro);
                Pstmt.setDouble(5, desconto);
                Pstmt.setString(6, inf);
                Pstmt.setInt(7, forma_pag);
                Pstmt.setString(8, motivo);

                ResultSet res = Pstmt.executeQuery();

                if (res.next()) {
                    id = res.getInt(1);
                }
            }

            // An id of 0 means no generated key came back, so the party update and the history
            // delete are both skipped.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update CONTAS_RECEBER_ESTOR set CONTA_REC_ESTOR_CLI_ID=?, CONTA_REC_ESTOR_FOR_ID=? where CONTA_REC_ESTOR_ID='" + id + "'")) {
                if (id > 0) {
                    // Exactly one of the two parties is set: a supplier-only account nulls the
                    // client column, and a client-only account nulls the supplier column.
                    if (id_cliente == null && id_fornecedor != null) {
                        Pstmt.setNull(1, Types.INTEGER);
                        Pstmt.setInt(2, Integer.parseInt(id_fornecedor));
                    } else if (id_cliente != null && id_fornecedor == null) {
                        Pstmt.setInt(1, Integer.parseInt(id_cliente));
                        Pstmt.setNull(2, Types.INTEGER);
                    }
                    Pstmt.executeUpdate();
                    Pstmt.close();
                }
            }

            // Accounting entries are keyed by the history id, not by the account id.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("delete from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_CON_REC='" + ID + "'")) {
                Pstmt.executeUpdate();
            }

            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("delete from NORLAREN where CONTA_REC_HIST_ID='" + ID + "'")) {
                if (id > 0) {
                    Pstmt.executeUpdate();
                    info = true;
                }
            }

            // The open amount is raised only once the receipt is gone, so a retry cannot add it twice.
            if (info) {
                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update CONTAS_RECEBER set CONTA_REC_VALOR=? where CONTA_REC_ID='" + conta_id + "'")) {
                    // String.format uses the default locale and may write a comma, which replace
                    // turns into a dot so that parseDouble accepts it. For example, 143.456
                    // becomes "143,46" and then 143.46.
                    Pstmt.setDouble(1, Double.parseDouble(String.format("%.02f", value).replace(",", ".")));
                    Pstmt.execute();
                }
            }

            // Counts the receipts still recorded for the account after the delete, and runs
            // whether or not the reversal succeeded.
            Integer id_r = Quantidade_Recebimentos(conta_id);

            // No receipts left: restore the original due date and initial value
            if (id_r == 0) {

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update CONTAS_RECEBER set CONTA_REC_DATA_JURO=?, CONTA_REC_VALOR=? where CONTA_REC_ID='" + conta_id + "'")) {

                    // A null due date becomes the text "null" here, which makes parse throw a
                    // ParseException that the catch below handles.
                    Pstmt.setDate(1, new Date(df.parse(String.valueOf(Get_Values_Receber(conta_id, "CONTA_REC_VENC"))).getTime()));
                    // The initial value is read back as an Object and rebuilt from its text, so a
                    // null value raises a NumberFormatException that is caught below.
                    Pstmt.setDouble(2, new Double(String.valueOf(Get_Values_Receber(conta_id, "CONTA_REC_VALOR_INI"))));

                    Pstmt.executeUpdate();
                }
            }

        } catch (SQLException | NumberFormatException | ParseException e) {
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_ESTORNO_FINANCEIRO_RECEBIDOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }

        return info;
    }

    /**
     * Returns the NORLAREN row count for the account. It also returns 0 when the query fails,
     * which the caller then treats as no receipts left.
     */
    private static Integer Quantidade_Recebimentos(String id) {
        Integer qnt = 0;
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select COUNT(*) from NORLAREN where CONTA_REC_ID='" + id + "'")) {
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    qnt = rs.getInt(1);
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_ESTORNO_FINANCEIRO_RECEBIDOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return qnt;
    }

    /**
     * Reads one column, named by campo, from the account row. It returns that value as its JDBC
     * object, or null when no row matches or the query fails.
     */
    private static Object Get_Values_Receber(String id, String campo) {
        Object value = null;
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("select " + campo + " from CONTAS_RECEBER where CONTA_REC_ID='" + id + "'")) {
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    value = rs.getObject(1);
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_ESTORNO_FINANCEIRO_RECEBIDOS", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return value;
    }
}
