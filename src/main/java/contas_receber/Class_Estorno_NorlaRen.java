/*
 * Reverses received payments on accounts receivable, one id of DIVIDAS_ID at a time.
 * Estorno_Divida reads each payment row with its account, adds the amounts back to the account
 * balance, and records the reversal in CONTAS_RECEBER_ESTOR. It then deletes the payment's ledger
 * entries and the payment row itself. Once an account has no payments left, its interest date and
 * balance are reset from the account's own stored values. Quantidade_Recebimentos and
 * Get_Values_Receber are the lookups used for that last step.
 */
package contas_receber;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Contas_Receber;

/**
 * Reverses received payments: each id in DIVIDAS_ID is a CONTA_REC_HIST_ID of NORLAREN,
 * and its amounts are put back on the open account.
 */
public class Class_Estorno_NorlaRen {
    /**
     * Static list shared with callers, who fill it before calling Estorno_Divida; this class only
     * reads it and never clears it.
     */
    protected static List<String> DIVIDAS_ID = new ArrayList<>();
    
    /**
     * Returns true when at least one payment row was deleted. It returns false for an empty list
     * or when no id matched. Any SQL, number or date error shows a dialog and ends the loop, so
     * later ids are not processed.
     */
    protected static boolean Estorno_Divida(){        
        boolean info = false;
        try{
            String conta_id    = null;
            String id_cliente    = null;
            String id_fornecedor = null;
            Double valor         = null;
            Double juro          = null;
            Timestamp data       = null;
            Double  desconto         = null;
            Integer forma_pag        = null;
            String  inf              = null;
            String  motivo           = null;
            // These locals are declared outside the loop, so each iteration overwrites them from
            // its own row before using them.
            Double value         = (double)0;
            Integer id           = 0;
            for(String ID : DIVIDAS_ID){
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select * from NORLAREN INNER JOIN CONTAS_RECEBER on NORLAREN.CONTA_REC_ID = CONTAS_RECEBER.CONTA_REC_ID where NORLAREN.CONTA_REC_HIST_ID=?")) {
                        Pstmt.setString(1, ID);
                        try (ResultSet rs = Pstmt.executeQuery()) {
                            if(rs.next()){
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
                                // New balance is the current balance plus the payment's amount,
                                // interest and discount. For example, 100.00 + 50.00 + 2.00 + 1.00
                                // gives 153.00.
                                value = rs.getDouble("CONTA_REC_VALOR") + rs.getDouble("CONTA_REC_HIST_VALOR") + rs.getDouble("CONTA_REC_HIST_JURO") + rs.getDouble("CONTA_REC_HIST_DESC");
                            }else{
                                // An id with no matching payment row is skipped entirely, so
                                // nothing is written for it.
                                continue;
                            }
                        }
                    }
                }
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("update CONTAS_RECEBER set CONTA_REC_VALOR=? where CONTA_REC_ID=?")){
                        // rounds to two decimals, independent of the locale's decimal separator
                        Pstmt.setDouble(1, Double.parseDouble(String.format("%.02f", value).replace(",",".")));
                        Pstmt.setString(2, conta_id);
                        Pstmt.execute();
                    }
                }
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("insert into CONTAS_RECEBER_ESTOR "
                            + "(CONTA_REC_ESTOR_USER,"
                            + "CONTA_REC_ESTOR_DATA,"
                            + "CONTA_REC_ESTOR_VALOR,"
                            + "CONTA_REC_ESTOR_JURO,"
                            + "CONTA_REC_ESTOR_DESC,"
                            + "CONTA_REC_ESTOR_INF,"
                            + "CONTA_REC_ESTOR_F_PAG,"
                            + "CONTA_REC_ESTOR_MOTIVO) "
                            + "values (?,?,?,?,?,?,?,?)"
                            + " returning CONTA_REC_ESTOR_ID")) {
                        Pstmt.setInt(1,Class_Variaveis_Contas_Receber.USER_ID);
                        Pstmt.setTimestamp(2, data);
                        Pstmt.setDouble (3, valor);                    
                        Pstmt.setDouble (4, juro);
                        Pstmt.setDouble (5, desconto);
                        Pstmt.setString(6, inf);
                        Pstmt.setInt(7, forma_pag);
                        Pstmt.setString(8, motivo);
                        // The insert uses executeQuery because the returning clause yields the new
                        // reversal id. That id stays 0 if no row comes back.
                        ResultSet res = Pstmt.executeQuery();
                        if(res.next()){id = res.getInt(1);}
                    }
                }
                try (Connection con = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = con.prepareStatement("update CONTAS_RECEBER_ESTOR set CONTA_REC_ESTOR_CLI_ID=?, CONTA_REC_ESTOR_FOR_ID=? where CONTA_REC_ESTOR_ID=?")) {
                        Pstmt.setString(3, String.valueOf(id));
                        // The follow-up update and the payment deletion below both run only when
                        // the insert produced a positive id.
                        if(id > 0){
                            // A payment belongs to either a client or a supplier, so the reversal
                            // gets that id and SQL null in the other column.
                            if(id_cliente == null && id_fornecedor != null){
                                Pstmt.setNull(1, java.sql.Types.INTEGER); 
                                Pstmt.setInt(2, Integer.parseInt(id_fornecedor));
                            }else if(id_cliente != null && id_fornecedor == null){
                                Pstmt.setInt(1, Integer.parseInt(id_cliente));
                                Pstmt.setNull(2, java.sql.Types.INTEGER); 
                            }
                            Pstmt.executeUpdate();
                            Pstmt.close();
                        }
                    }
                }
                try (Connection conn = Class_Conexao.GetConnection()) {
                    // Ledger entries are keyed by the payment id, not by the account id.
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_CON_REC=?")){
                        Pstmt.setString(1, ID);
                        Pstmt.executeUpdate();
                    }
                }
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("delete from NORLAREN where CONTA_REC_HIST_ID=?")){
                        Pstmt.setString(1, ID);
                        if(id > 0){
                            Pstmt.executeUpdate();
                            // The flag is set once any payment is removed and is never reset, so
                            // one success makes the whole call return true.
                            info = true;
                        }
                    }
                }
                // Counting runs after the deletion, so 0 means this was the account's last
                // payment.
                if(Quantidade_Recebimentos(conta_id) == 0){
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    try (Connection conn = Class_Conexao.GetConnection()) {
                        try (PreparedStatement Pstmt = conn.prepareStatement("update CONTAS_RECEBER set CONTA_REC_DATA_JURO=?, CONTA_REC_VALOR=? where CONTA_REC_ID=?")){
                            Pstmt.setString(3, conta_id);
                            // Relies on the due date's text form being yyyy-MM-dd. A missing value
                            // becomes the text "null", which fails to parse and is caught below.
                            Pstmt.setDate(1, new java.sql.Date(df.parse(String.valueOf(Get_Values_Receber(conta_id, "CONTA_REC_VENC"))).getTime()));
                            // The balance goes back to the initial value stored on the account,
                            // which undoes all reversed payments together.
                            Pstmt.setDouble(2, new Double(String.valueOf(Get_Values_Receber(conta_id, "CONTA_REC_VALOR_INI"))));                            
                            Pstmt.executeUpdate();
                        }
                    }
                }
            }
        }catch(SQLException | NumberFormatException | ParseException e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }
    
    /**
     * Counts the remaining payment rows for an account. On any exception it shows the message and
     * returns 0.
     */
    private static Integer Quantidade_Recebimentos(String id){
        Integer qnt = 0;
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select COUNT(*) from NORLAREN where CONTA_REC_ID=?")) {
                Pstmt.setString(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if(rs.next()){qnt = rs.getInt(1);}
                }
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return qnt;
    }
        
    /**
     * Reads one column of an account by its id. The column name is joined into the SQL text
     * because only values can be bound as parameters, so callers pass fixed column names. It
     * returns null when no row matches or the query fails.
     */
    private static Object Get_Values_Receber(String id, String campo){
        Object value = null;
        try(Connection conn = Class_Conexao.GetConnection()){
            try(PreparedStatement Pstmt = conn.prepareStatement("select "+campo+" from CONTAS_RECEBER where CONTA_REC_ID=?")) {
                Pstmt.setString(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if(rs.next()){value = rs.getObject(1);}
                }
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return value;
    }
}
