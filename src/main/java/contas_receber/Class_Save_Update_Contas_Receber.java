/*
 * Stores receivables in CONTAS_RECEBER, optionally with a cheque and its history row, and updates
 * the editable fields of an existing receivable. The save that takes no connection opens one and
 * delegates to the save that takes a connection. That save inserts the receivable, runs the
 * automatic posting only under auto-commit, then splits the semicolon-separated cheque string. The
 * user id and stock location are read from static fields in Class_Variaveis_Contas_Receber, and
 * PC_Automatico writes ids back into that class before clicking a shared button. Errors appear in
 * a dialog and come back as 0 or false instead of being thrown.
 */
package contas_receber;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Save_Update_Contas_Receber {
    
    /** Saves one receivable on a connection of its own, each step committed as it runs. */
    public static Integer Save_Divida_Receber(Integer id_devedor, String tipo_cliente, String parcela, String motivo, String doc, Date vencimento,
                                                 Double percentual_juro, Integer dias_juro, Double valor, Integer venda_id, Integer os_id, Integer boleto_id, String cheque, Double multa, Integer id_plan_contas) {
        // The connection closes once the delegate returns. The delegate catches its own SQL
        // errors, so an SQLException here comes from opening or closing the connection and returns
        // 0 even if the row was stored.
        try (Connection conn = Class_Conexao.GetConnection()) {
            return Save_Divida_Receber(conn, id_devedor, tipo_cliente, parcela, motivo, doc, vencimento, percentual_juro, dias_juro, valor, venda_id, os_id, boleto_id, cheque, multa, id_plan_contas);
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return 0;
        }
    }

    /**
     * Saves one receivable, and its cheque when given, on conn; a screen saving several
     * instalments hands the connection of its transaction. Returns the new id, or 0 on an error.
     */
    public static Integer Save_Divida_Receber(Connection conn, Integer id_devedor, String tipo_cliente, String parcela, String motivo, String doc, Date vencimento,
                                                 Double percentual_juro, Integer dias_juro, Double valor, Integer venda_id, Integer os_id, Integer boleto_id, String cheque, Double multa, Integer id_plan_contas) {

        // Stays 0 when the insert returns no row, and that 0 is what the caller gets.
        Integer id =0;
        
        try {
            // Today's date is formatted without a time, then parsed back when it is bound, which
            // leaves midnight of today; for example, 14:30 becomes 00:00 of the same day.
            SimpleDateFormat df =new SimpleDateFormat( "dd.MM.yyyy" );
            Calendar c = new GregorianCalendar();        
            String data = df.format(c.getTime());
                // Only the value "F" sends the debtor id to the supplier column; any other value,
                // including null, sends it to the client column. The returning clause yields a
                // result row, which is why executeQuery is used.
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into CONTAS_RECEBER (CONTA_REC_USER,CONTA_REC_DATA,CONTA_REC_PARCELA,CONTA_REC_MOTIVO,CONTA_REC_DOC,CONTA_REC_VALOR_INI,CONTA_REC_VENC,CONTA_REC_PERC_JURO,CONTA_REC_DATA_JURO,CONTA_REC_DIAS_JURO,CONTA_REC_VALOR_JURO,"
                        + "CONTA_REC_VALOR,CONTA_REC_LOC_EST,CONTA_REC_VENDA_ID,CONTA_REC_OS_ID,CONTA_REC_BOLETO_ID," + ("F".equals(tipo_cliente) ? "CONTA_REC_FORNEC_ID" : "CONTA_REC_CLIENTE_ID") + ",CONTA_REC_PERC_MULTA,CONTA_REC_COD_PLAN_CONTAS) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning CONTA_REC_ID")) {
                Pstmt.setInt(1, Class_Variaveis_Contas_Receber.USER_ID);
                Pstmt.setDate(2, new java.sql.Date(df.parse(data).getTime()));
                Pstmt.setString(3, parcela);
                Pstmt.setString(4, motivo);
                Pstmt.setString(5, doc);
                // setInt and setDouble unbox their arguments, so a null valor, percentual_juro,
                // dias_juro, id_devedor, multa or id_plan_contas throws a NullPointerException
                // that the catch below does not handle; only the three link ids may be null.
                Pstmt.setDouble(6, valor);
                Pstmt.setDate(7, vencimento);
                Pstmt.setDouble(8, percentual_juro);
                // The interest date starts equal to the due date and the interest amount starts at
                // zero.
                Pstmt.setDate(9, vencimento);
                Pstmt.setInt(10, dias_juro);
                Pstmt.setDouble(11, 0.00);
                // The current value starts equal to the initial value.
                Pstmt.setDouble(12, valor);
                Pstmt.setInt(13, Class_Variaveis_Contas_Receber.FINANCEIRO_LOCAL_ESTOQUE);
                // Each missing link id is written as SQL NULL instead of being unboxed.
                if(venda_id!=null){
                Pstmt.setInt(14, venda_id);
                }else{
                Pstmt.setNull(14, Types.INTEGER);    
                }
                if(os_id!=null){
                Pstmt.setInt(15, os_id);
                }else{
                Pstmt.setNull(15, Types.INTEGER);
                }
                if(boleto_id!=null){
                Pstmt.setInt(16, boleto_id);
                }else{
                Pstmt.setNull(16, Types.INTEGER);
                }
                Pstmt.setInt(17, id_devedor);
                Pstmt.setDouble(18, multa);
                Pstmt.setInt(19, id_plan_contas);
                ResultSet rs=Pstmt.executeQuery();
                if(rs.next()){
                    id=rs.getInt(1);
                }
                }
            // Runs after the receivable insert so the new id exists; if no row was returned, id
            // stays 0 and is passed on anyway. The posting reads the receivable on its own
            // connection, so inside a caller's transaction the caller posts after its commit.
            if (conn.getAutoCommit()) {
                PC_Automatico(id, id_plan_contas);
            }
            
             // split drops trailing empty strings, so a cheque string whose last fields are empty
             // yields fewer than 15 parts, and no cheque is saved.
             String [] Cheque = cheque.split(";");      
             
            // Any other count, such as the single element from an empty string, skips the cheque
            // without a message and the receivable id is still returned.
            if(Cheque.length==15){
                Integer cheque_id=0;
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into CHEQUES(CHEQUE_CLIENTE,CHEQUE_FORNECEDOR,CHEQUE_COMP,CHEQUE_BANCO,CHEQUE_AGENCIA,"
                        + "CHEQUE_C1,CHEQUE_CONTA,CHEQUE_C2,CHEQUE_SERIE,CHEQUE_NUMERO,"
                        + "CHEQUE_C3,CHEQUE_DT_EMISSAO,CHEQUE_DT_PRE_DATADO,CHEQUE_CLIENTE_DESDE,CHEQUE_VALOR,"
                        + "CHEQUE_OPERACAO,CHEQUE_EMISSOR_NOME,CHEQUE_EMISSOR_DOCUMENTO,CHEQUE_EMISSOR_RG,CHEQUE_EMISSOR_FONE,CHEQUE_OBSERVACOES,"
                        + "CHEQUE_CONTA_REC) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning CHEQUE_ID")) {
                
                // Only "C" fills the client column; any other value puts the debtor in the
                // supplier column.
                if(tipo_cliente.equals("C")){
                    Pstmt.setInt(1, id_devedor);
                    Pstmt.setNull(2, Types.INTEGER);
                }else{
                    Pstmt.setNull(1, Types.INTEGER);
                    Pstmt.setInt(2, id_devedor);
                }                        
                // Parts 0 to 8 go, in order, to the comp, bank, agency, C1, account, C2, series,
                // number and C3 columns, without trimming.
                Pstmt.setString(3, Cheque[0]);
                Pstmt.setString(4, Cheque[1]);
                Pstmt.setString(5, Cheque[2]);
                Pstmt.setString(6, Cheque[3]);
                Pstmt.setString(7, Cheque[4]);
                Pstmt.setString(8, Cheque[5]);
                Pstmt.setString(9, Cheque[6]);
                Pstmt.setString(10, Cheque[7]);
                Pstmt.setString(11, Cheque[8]);
                // Parse, format and parse again rejects nothing extra; a malformed date throws
                // ParseException and aborts the cheque, and the save returns 0.
                Pstmt.setDate(12, new java.sql.Date(df.parse(df.format(df.parse(Cheque[9]))).getTime()));
                // The pre-dated date is the receivable's due date, and the cheque value below is
                // the receivable's value.
                Pstmt.setDate(13, vencimento);
                Pstmt.setString(14, "");
                Pstmt.setDouble(15, valor);
                Pstmt.setString(16, "R");                        
                // Parts 10 to 14 go trimmed to the issuer name, document, RG, phone and notes
                // columns.
                Pstmt.setString(17, Cheque[10].trim());
                Pstmt.setString(18, Cheque[11].trim());
                Pstmt.setString(19, Cheque[12].trim());
                Pstmt.setString(20, Cheque[13].trim());
                Pstmt.setString(21, Cheque[14].trim());
                // Links the cheque to the new receivable, or to 0 if the insert returned no id.
                Pstmt.setInt(22, id);
                ResultSet rs=Pstmt.executeQuery();
                    if(rs.next()){
                        cheque_id=rs.getInt(1);
                    }                
                }
                // The history row is written on conn after the cheque insert; cheque_id stays 0 if
                // the insert returned nothing.
                    try (PreparedStatement Pstmt = conn.prepareStatement("insert into CHEQUES_HISTORICO(CHEQUE_ID, CHEQUE_HIST_DESCR, CHEQUE_HIST_USER) values(?,?,?)")) {
                    Pstmt.setInt(1, cheque_id);
                    Pstmt.setString(2, "Cheque cadastrado no sistema.");
                    Pstmt.setInt(3, Class_Variaveis_Contas_Receber.USER_ID);
                    Pstmt.execute();
                    }
           }
        } catch (SQLException | ParseException e){
            // With auto-commit on, rows inserted before the failure stay stored even though 0 is
            // returned.
            JOptionPane.showMessageDialog(null, e.toString());
            // A failed step is not reported as a saved receivable, so a caller's transaction is
            // rolled back.
            id = 0;
        }     
        return id;
    }
    
    /**
     * Runs on its own connection and binds id as a string. A null juros, dias, total or multa
     * throws a NullPointerException, which is not caught.
     */
    protected static boolean Update_Divida(String id, String motivo, String documento, String vencimento, Double juros, Integer dias, String parcela, Double total, String lembrete, Double multa) {
        boolean info=false;
        
        try {
            SimpleDateFormat df =new SimpleDateFormat( "dd.MM.yyyy" );
            try (Connection conn = Class_Conexao.GetConnection()) {
                        try (PreparedStatement Pstmt = conn.prepareStatement("update CONTAS_RECEBER set CONTA_REC_MOTIVO=?, CONTA_REC_DOC=?, CONTA_REC_VENC=?, CONTA_REC_PERC_JURO=?, CONTA_REC_DIAS_JURO=?, CONTA_REC_PARCELA=?, CONTA_REC_VALOR=?, CONTA_REC_LEMBRETE=?, CONTA_REC_PERC_MULTA=? where CONTA_REC_ID=?")) {
                        Pstmt.setString(1, motivo);
                        Pstmt.setString(2, documento);
                        // SimpleDateFormat is lenient by default, so day 32 of January rolls into
                        // February 1 instead of failing.
                        Pstmt.setDate(3, new java.sql.Date(df.parse(vencimento).getTime()));
                        Pstmt.setDouble(4, juros);
                        Pstmt.setInt(5, dias);
                        Pstmt.setString(6, parcela);
                        Pstmt.setDouble(7, total);
                        Pstmt.setString(8, lembrete);
                        Pstmt.setDouble(9, multa);
                        Pstmt.setString(10, id);
                        Pstmt.executeUpdate();
                        
                        // Set once executeUpdate returns, whatever the update count, so an id that
                        // matches no row still yields true.
                        info=true;
                        }
            }
        } catch (SQLException | ParseException e){
                JOptionPane.showMessageDialog(null, e.toString());
        }     
        return info;
    }
    
    /**
     * Checks the first PC_LANC_FINANCEIRO row only; when LANC_REC_SAIDA is set and the account
     * code is positive, it hands the ids through shared static fields and triggers the
     * plan-of-accounts button. A null cod_plan_contas throws, which is caught here.
     */
    static boolean PC_Automatico(Integer compra_id, Integer cod_plan_contas){
        // Stays true when nothing is posted; only an exception turns it false.
        boolean info=true;      
        try {              
            try (Connection conn = Class_Conexao.GetConnection()) {
                // The query has no filter, so which row comes first depends on the database.
                try (PreparedStatement Pstmt = conn.prepareStatement("select LANC_REC_SAIDA from PC_LANC_FINANCEIRO")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                     if(rs.next()){
                          // A zero or negative account code skips the posting.
                          if(rs.getString(1)!=null && cod_plan_contas>0){     
                               Class_Variaveis_Contas_Receber.conta_id=compra_id;
                               Class_Variaveis_Contas_Receber.cod_plan_contas=cod_plan_contas;
                               // doClick runs the button's listeners on the calling thread before
                               // returning, and they read the two fields set just above, so those
                               // assignments must come first.
                               Class_Variaveis_Contas_Receber.btn_contas_rec_plano_contas.doClick();
                          }
                     }
                }
                }
            }
        } catch (Exception e){
             // The error is printed, saved through Class_Save_Erros and shown to the user, and
             // false is returned.
             info=false;
            e.printStackTrace();
             Class_Save_Erros.Save_Erros("CONTAS A RECEBER", "Class_Save_Update_Contas_Receber", e.toString());
             IbrOptionpane.Show(null,"PC_Automatico error :"+e.toString());
        }  
        
        return info;
    }
}
