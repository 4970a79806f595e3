/*
 * Inserts and edits accounts-payable rows over JDBC, and records or passes on the cheque tied to a
 * new payable. Save_Divida_Pagar writes the payable, and a new cheque with its history, in one
 * transaction. It then calls PC_Automatico to trigger the plan-of-accounts posting, and for an
 * existing cheque calls the external write-off, marks the cheque passed on and logs it with a
 * recipient name from GetPara. Update_Divida rewrites the editable fields of one payable. The
 * methods share static fields of Class_Variaveis_Contas_Pagar, report most errors in dialogs, and
 * each opens its own connections from Class_Conexao.
 */
package contas_pagar;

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

import javax.swing.JOptionPane;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Contas_Pagar;

/**
 * Holds no state of its own; every method is static and reads or writes the shared fields of
 * Class_Variaveis_Contas_Pagar.
 */
public class Class_Save_Update_Contas_Pagar {
    
    /**
     * Saves a payable and then, depending on the cheque string, either records a new cheque or
     * passes on an existing one. It returns false only on SQL or parse errors. The payable and a
     * new cheque are one transaction, so a failed cheque step leaves no payable behind.
     */
    protected static boolean Save_Divida_Pagar(Integer id_devedor, String tipo_cliente, String parcela, String motivo, String doc, Date vencimento, Double multas, Integer diasatr, Double total, Integer compra_id, String cheque, Integer id_plan_contas) {
        // Starts true and is cleared only by the SQLException/ParseException handler, so an update
        // with no rows affected still counts as success.
        boolean info=true;
        
            try {
                // Stays 0 when the insert returns no row, and that 0 then flows into the cheque
                // link, the posting and the write-off.
                Integer id=0;
                
                // Formatting now and parsing it back with the day-only pattern yields today at
                // midnight, so CONTA_PAG_DATA carries no time of day.
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                Calendar c = new GregorianCalendar();
                String data = df.format(c.getTime());
                
                // The cheque string holds exactly 16 ';'-separated fields, indices 0-15. Any other
                // count, an empty string included, skips the cheque step. The payable is still
                // saved and the method returns true. A null cheque throws a NullPointerException,
                // which is not caught here, before anything is saved.
                String[] Cheque = cheque.split(";");
                
                // The payable and a new cheque with its history are written on one connection, in
                // one transaction, undone when a step fails.
                try (Connection conn = Class_Conexao.GetConnection()) {
                    // Without this, each insert would commit on its own and the rollback below
                    // could not undo the payable.
                    conn.setAutoCommit(false);
                    try {
                try (
                        PreparedStatement Pstmt = conn.prepareStatement("insert into CONTAS_PAGAR (CONTA_PAG_USER,CONTA_PAG_DATA,"
                        + "CONTA_PAG_PARCELA,CONTA_PAG_MOTIVO,CONTA_PAG_DOC,CONTA_PAG_VALOR_INI,CONTA_PAG_VENC,CONTA_PAG_PERC_JURO,CONTA_PAG_DATA_JURO,CONTA_PAG_DIAS_JURO,CONTA_PAG_VALOR_JURO,CONTA_PAG_VALOR,CONTA_PAG_LOC_EST,CONTA_PAG_COMPRA,"+("C".equals(tipo_cliente) ? "CONTA_PAG_CLIENTE_ID" : "CONTA_PAG_FORNEC_ID")+",CONTA_PAG_COD_PLAN_CONTAS) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning CONTA_PAG_ID")) {
                    Pstmt.setInt(1, Class_Variaveis_Contas_Pagar.USER_ID);
                    Pstmt.setDate(2, new java.sql.Date(df.parse(data).getTime()));
                    Pstmt.setString(3, parcela);
                    Pstmt.setString(4, motivo);
                    Pstmt.setString(5, doc);
                    // The initial and the current value both start as total, the interest value
                    // starts at 0, and the interest date is the due date.
                    Pstmt.setDouble(6, total);
                    Pstmt.setDate(7, vencimento);
                    // A null multas, diasatr, total, id_devedor or id_plan_contas throws
                    // NullPointerException on unboxing; the rollback handler rethrows it and the
                    // outer catch does not take it, so it leaves the method.
                    Pstmt.setDouble(8, multas);
                    Pstmt.setDate(9, vencimento);
                    Pstmt.setInt(10, diasatr);
                    Pstmt.setDouble(11, 0);
                    Pstmt.setDouble(12, total);
                    Pstmt.setInt(13, Class_Variaveis_Contas_Pagar.FINANCEIRO_LOCAL_ESTOQUE);
                    // A payable not tied to a purchase stores SQL NULL rather than 0.
                    if (compra_id!=null) {
                        Pstmt.setInt(14, compra_id);
                    } else {
                        Pstmt.setNull(14, java.sql.Types.INTEGER);
                    }
                    Pstmt.setInt(15, id_devedor);
                    Pstmt.setInt(16, id_plan_contas);
                    
                    ResultSet rs = Pstmt.executeQuery();
                    
                    if (rs.next()) {
                        id = rs.getInt(1);
                    }
                }
                
                // Field 15 carries an existing CHEQUE_ID. When it is blank, a new cheque is
                // registered here. Otherwise that cheque is written off and passed on to this
                // creditor below, after the commit.
                if (Cheque.length==16 && Cheque[15].trim().isEmpty()) {
                    Integer cheque_id=0;
                        //Cheque NOVO
                        try (
                                PreparedStatement Pstmt = conn.prepareStatement("insert into CHEQUES("
                                + "CHEQUE_CLIENTE,"
                                + "CHEQUE_FORNECEDOR,"
                                + "CHEQUE_COMP,"
                                + "CHEQUE_BANCO,"
                                + "CHEQUE_AGENCIA,"
                                + "CHEQUE_C1,"
                                + "CHEQUE_CONTA,"
                                + "CHEQUE_C2,"
                                + "CHEQUE_SERIE,"
                                + "CHEQUE_NUMERO,"
                                + "CHEQUE_C3,"
                                + "CHEQUE_DT_EMISSAO,"
                                + "CHEQUE_DT_PRE_DATADO,"
                                + "CHEQUE_CLIENTE_DESDE,"
                                + "CHEQUE_VALOR,"
                                + "CHEQUE_OPERACAO,"
                                + "CHEQUE_EMISSOR_NOME,"
                                + "CHEQUE_EMISSOR_DOCUMENTO,"
                                + "CHEQUE_EMISSOR_RG,"
                                + "CHEQUE_EMISSOR_FONE,"
                                + "CHEQUE_OBSERVACOES,"
                                + "CHEQUE_CONTA_PAG)"
                                + " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) returning CHEQUE_ID")) {
                            // Mirrors the payable's choice: the cheque belongs to a client when
                            // tipo_cliente is "C", otherwise to a supplier, and the other column
                            // is NULL.
                            if (tipo_cliente.equals("C")) {
                                Pstmt.setInt(1, id_devedor);
                                Pstmt.setNull(2, java.sql.Types.INTEGER);
                            } else {
                                Pstmt.setNull(1, java.sql.Types.INTEGER);
                                Pstmt.setInt(2, id_devedor);
                            }
                            // Fields 0 to 8 go in as they arrive, untrimmed, to the bank-number
                            // columns in order.
                            Pstmt.setString(3, Cheque[0]);
                            Pstmt.setString(4, Cheque[1]);
                            Pstmt.setString(5, Cheque[2]);
                            Pstmt.setString(6, Cheque[3]);
                            Pstmt.setString(7, Cheque[4]);
                            Pstmt.setString(8, Cheque[5]);
                            Pstmt.setString(9, Cheque[6]);
                            Pstmt.setString(10, Cheque[7]);
                            Pstmt.setString(11, Cheque[8]);
                            // Field 9 must be a dd.MM.yyyy date, or a ParseException makes the
                            // whole call return false, and the payable insert is rolled back.
                            Pstmt.setDate(12, new java.sql.Date(df.parse(df.format(df.parse(Cheque[9]))).getTime()));
                            // The pre-dated date is the payable's due date and the cheque value is
                            // the payable's total.
                            Pstmt.setDate(13, vencimento);
                            Pstmt.setString(14, "");
                            Pstmt.setDouble(15, total);
                            Pstmt.setString(16, "P");//Saiu do Caixa
                            // Fields 10 to 14 are trimmed and fill the issuer's name, document,
                            // RG, phone and notes.
                            Pstmt.setString(17, Cheque[10].trim());
                            Pstmt.setString(18, Cheque[11].trim());
                            Pstmt.setString(19, Cheque[12].trim());
                            Pstmt.setString(20, Cheque[13].trim());
                            Pstmt.setString(21, Cheque[14].trim());
                            // Links the cheque to the payable just inserted on this same
                            // connection and transaction.
                            Pstmt.setInt(22, id);

                            ResultSet rs = Pstmt.executeQuery();
                            
                            if (rs.next()) {
                                cheque_id = rs.getInt(1);
                            }
                        }
                        //salvar_historico
                        try (
                                PreparedStatement Pstmt = conn.prepareStatement("insert into CHEQUES_HISTORICO(CHEQUE_ID, CHEQUE_HIST_DESCR, CHEQUE_HIST_USER) values(?,?,?)")) {
                            // Uses 0 as the cheque id if the cheque insert returned no row.
                            Pstmt.setInt(1, cheque_id);
                            Pstmt.setString(2, "Cheque cadastrado no sistema.");
                            Pstmt.setInt(3, Class_Variaveis_Contas_Pagar.USER_ID);
                            Pstmt.execute();
                        }
                }
                        // Reached only after the payable and any new cheque and history succeeded,
                        // so they commit together.
                        conn.commit();
                    } catch (Exception e) {
                        // Runs for any exception, runtime ones included, before rethrowing; only
                        // SQLException and ParseException are then caught below.
                        conn.rollback();
                        throw e;
                    }
                }
                
                // Posts the plan-of-accounts entry after the commit, since the posting reads the
                // payable on its own connection, and before a cheque is passed on. The new
                // CONTA_PAG_ID goes in here even though the parameter is named compra_id. If no
                // row came back, id is still 0.
                PC_Automatico(id, id_plan_contas);
                
                // This path runs after the commit and outside any transaction, so a failure here
                // leaves the payable saved. A non-numeric field 15 throws NumberFormatException,
                // which is not caught.
                if (Cheque.length==16 && !Cheque[15].trim().isEmpty()) {
                    Integer cheque_id=0;
                            //Cheque ja cadastrado: baixa e repassa
                            cheque_id = Integer.parseInt(Cheque[15].trim());
                            
                            // The status update and history run only when the write-off reports
                            // true; on false the method still returns true.
                            if (Class_Cheques_Baixa_Financeiro.Baixa_Cheques(id, cheque_id)) {
                                //atualiza o status do cheque
                                try (
                                        Connection conn = Class_Conexao.GetConnection();
                                        PreparedStatement Pstmt = conn.prepareStatement("update CHEQUES set CHEQUE_OPERACAO=?, CHEQUE_STATUS=?, CHEQUE_CONTA_PAG=?, CHEQUE_LEMBRETE=? where CHEQUE_ID='" + cheque_id + "'")) {
                                    Pstmt.setString(1, "P");
                                    Pstmt.setInt(2, 2);
                                    Pstmt.setInt(3, id);
                                    Pstmt.setString(4, "N");
                                    Pstmt.executeUpdate();
                                }
                                
                                //salva_hist
                                try (Connection conn = Class_Conexao.GetConnection();
                                        PreparedStatement Pstmt = conn.prepareStatement("insert into CHEQUES_HISTORICO(CHEQUE_ID, CHEQUE_HIST_DESCR, CHEQUE_HIST_USER) values(?,?,?)")) {
                                    Pstmt.setInt(1, cheque_id);
                                    // GetPara yields "cliente NAME" or "fornecedor NAME" in upper
                                    // case, or an empty string when no row is found, leaving the
                                    // text ending in "para o ".
                                    Pstmt.setString(2, "Cheque repassado para o " + GetPara(tipo_cliente, id_devedor));
                                    Pstmt.setInt(3, Class_Variaveis_Contas_Pagar.USER_ID);
                                    Pstmt.execute();
                                }
                            }
                }
                
            } catch (SQLException | ParseException e){  
                e.printStackTrace();
                info=false;
                JOptionPane.showMessageDialog(null,e.toString());
        }
        return info;
    }
    
    /**
     * Overwrites motivo, document, due date, interest rate and days, instalment, value and
     * reminder of the payable whose CONTA_PAG_ID equals id, which is bound as a string.
     */
    protected static boolean Update_Divida(String id, String motivo, String documento, String vencimento, Double multas, Integer diasatr, String parcela, Double total, String lembrete) {
        // Starts false and becomes true once executeUpdate returns, even when no row matched id.
        boolean info=false;
            try {
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                
                try (
                        Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement("update CONTAS_PAGAR set CONTA_PAG_MOTIVO=?, CONTA_PAG_DOC=?, CONTA_PAG_VENC=?, CONTA_PAG_PERC_JURO=?, CONTA_PAG_DIAS_JURO=?, CONTA_PAG_PARCELA=?, CONTA_PAG_VALOR=?, CONTA_PAG_LEMBRETE=? where CONTA_PAG_ID=?")) {
                    Pstmt.setString(1, motivo);
                    Pstmt.setString(2, documento);
                    // vencimento must be dd.MM.yyyy or ParseException makes the method return
                    // false. The parser is lenient by default, so a day of 32 rolls into the next
                    // month instead of failing.
                    Pstmt.setDate(3, new java.sql.Date(df.parse(vencimento).getTime()));
                    Pstmt.setDouble(4, multas);
                    Pstmt.setInt(5, diasatr);
                    Pstmt.setString(6, parcela);
                    Pstmt.setDouble(7, total);
                    Pstmt.setString(8, lembrete);
                    Pstmt.setString(9, id);
                    Pstmt.executeUpdate();
                    
                    info=true;
                }
            } catch (SQLException | ParseException e){  
                JOptionPane.showMessageDialog(null,e.toString());
        }
        return info;
    }
    
    /**
     * Builds the recipient label for the cheque history from the client or supplier table, chosen
     * the same way as in the payable insert.
     */
    private static String GetPara(String tipo, Integer id) {
        // Remains empty when the row is missing or the query fails, in which case an error dialog
        // is shown.
        String info="", sql;
        
            try {
                if (tipo.equals("C")) {
                    sql= "select CLIENTE_NOME from CLIENTES where CLIENTE_ID='"+id+"'";
                } else {
                    sql= "select FORNECEDOR_NOME from FORNECEDORES where FORNECEDOR_ID='"+id+"'";
                }
                
                try (
                        Connection conn = Class_Conexao.GetConnection();
                        PreparedStatement Pstmt = conn.prepareStatement(sql)) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            if (tipo.equals("C")) {
                                info = "cliente "+rs.getString(1).toUpperCase();
                            } else {
                                info = "fornecedor "+rs.getString(1).toUpperCase();
                            }
                        }
                    }
                }
            } catch (SQLException e){  
                JOptionPane.showMessageDialog(null,e.toString());
        }
        return info;
    }
    
    /**
     * Despite its parameter name, compra_id receives the new CONTA_PAG_ID from Save_Divida_Pagar,
     * which ignores the returned flag.
     */
    private static boolean PC_Automatico(Integer compra_id, Integer cod_plan_contas) {
         boolean info = true;
         try {
             try (Connection conn = Class_Conexao.GetConnection();
                     PreparedStatement Pstmt = conn.prepareStatement("select LANC_PAG_SAIDA from PC_LANC_FINANCEIRO")) {
                 try (ResultSet rs = Pstmt.executeQuery()) {
                     if (rs.next()) {
                         if (rs.getString(1) != null) {
                             // A zero or negative plan code skips the posting. A null one throws
                             // NullPointerException on unboxing, which the catch below turns into
                             // false.
                             if (cod_plan_contas > 0) {
                                 // The ids go into the shared static fields before doClick, which
                                 // fires the button's action listeners at once on this thread, so
                                 // any listener reading these fields sees the new values.
                                 Class_Variaveis_Contas_Pagar.conta_id = compra_id;
                                 Class_Variaveis_Contas_Pagar.cod_plan_contas = cod_plan_contas;
                                 Class_Variaveis_Contas_Pagar.btn_conta_plano_contas.doClick();
                             }
                         }
                     }
                 }
             }
         } catch (Exception e) {
             // Any exception is logged with Class_Save_Erros under "CONTAS A PAGAR", shown in a
             // dialog, and turned into a false result instead of being rethrown.
             info = false;
             e.printStackTrace();
             Class_Save_Erros.Save_Erros("CONTAS A PAGAR", "Class_Save_Update_Contas_Pagar", e.toString());
             IbrOptionpane.Show(null, "PC_Automatico error :"+e.toString());
         }
         return info;
    }
}
