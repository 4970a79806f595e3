/*
 * Persists cheque records and their lifecycle changes to the CHEQUES and CHEQUES_HISTORICO tables,
 * reading input directly from the static fields of the new-cheque and edit-cheque screens.
 * Registering binds 21 form values in a fixed order and then logs a history row with the new key;
 * editing binds the same values to an update. Clearing, compensating and reversing each add a
 * history row tagged with Class_Variaveis_Cheques.USER_ID and set CHEQUE_STATUS and
 * CHEQUE_LEMBRETE, and compensating or reversing can also call the financial helper classes for
 * linked receivable or payable accounts. Each method returns a success flag: on a caught exception
 * it records the error through Class_Save_Erros, passes the text to IbrOptionpane.Show and returns
 * false.
 */
package cheques;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Cheques;

public class Class_Cheques {
    /**
     * Inserts a cheque from Interface_Novo_Cheque and then a "registered" history entry, returning
     * false if parsing or SQL fails. The insert and the history write use separate connections,
     * and the history write starts only after the insert has finished and its generated key has
     * been read.
     */
    protected static boolean Save_Cheque(){
        boolean info = true;
        // Receives the CHEQUE_ID from the insert's returning clause; if no row comes back it stays
        // 0 and the history entry is written with 0.
        Integer cheque_id = 0;
        // Used only to round-trip dates: formatting to day.month.year and parsing back drops the
        // time of day, so a picker value at 14:35 is stored as midnight of the same day in the
        // default time zone.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // The column order in this statement fixes the parameter indexes 1 to 21 bound
                // below.
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into CHEQUES(CHEQUE_CLIENTE,CHEQUE_FORNECEDOR,CHEQUE_COMP,CHEQUE_BANCO,CHEQUE_AGENCIA,"
                        + "CHEQUE_C1,CHEQUE_CONTA,CHEQUE_C2,CHEQUE_SERIE,CHEQUE_NUMERO,"
                        + "CHEQUE_C3,CHEQUE_DT_EMISSAO,CHEQUE_DT_PRE_DATADO,CHEQUE_CLIENTE_DESDE,CHEQUE_VALOR,"
                        + "CHEQUE_OPERACAO,CHEQUE_EMISSOR_NOME,CHEQUE_EMISSOR_DOCUMENTO,CHEQUE_EMISSOR_RG,CHEQUE_EMISSOR_FONE,CHEQUE_OBSERVACOES) values(?,?,?,?,"
                        + "?,?,?,?,?,?,"
                        + "?,?,?,?,?,"
                        + "?,?,?,?,?,?) returning CHEQUE_ID")) {
                    // The same id field goes to exactly one of the two owner columns: type "C"
                    // fills CHEQUE_CLIENTE and nulls CHEQUE_FORNECEDOR, and any other type does
                    // the reverse. A non-numeric id throws NumberFormatException, which is caught
                    // below.
                    if (Interface_Novo_Cheque.txt_cliente_tipo.getText().equals("C")) {
                        Pstmt.setInt(1, Integer.parseInt(Interface_Novo_Cheque.txt_cliente_id.getText()));
                        Pstmt.setNull(2, java.sql.Types.INTEGER);
                    } else {
                        Pstmt.setNull(1, java.sql.Types.INTEGER);
                        Pstmt.setInt(2, Integer.parseInt(Interface_Novo_Cheque.txt_cliente_id.getText()));
                    }
                    Pstmt.setString(3, Interface_Novo_Cheque.txt_cheque_comp.getText());
                    Pstmt.setString(4, Interface_Novo_Cheque.txt_cheque_banco.getText());
                    Pstmt.setString(5, Interface_Novo_Cheque.txt_cheque_agencia.getText());
                    Pstmt.setString(6, Interface_Novo_Cheque.txt_cheque_c1.getText());
                    Pstmt.setString(7, Interface_Novo_Cheque.txt_cheque_conta.getText());
                    Pstmt.setString(8, Interface_Novo_Cheque.txt_cheque_c2.getText());
                    Pstmt.setString(9, Interface_Novo_Cheque.txt_cheque_serie.getText());
                    Pstmt.setString(10, Interface_Novo_Cheque.txt_cheque_numero.getText());
                    Pstmt.setString(11, Interface_Novo_Cheque.txt_cheque_c3.getText());
                    // The emission date must be non-null here; unlike the pre-dated field it has
                    // no fallback.
                    Pstmt.setDate(12, new Date(df.parse(df.format(Interface_Novo_Cheque.txt_cheque_dt_emissao.getDate())).getTime()));
                    // With no pre-dated date, CHEQUE_DT_PRE_DATADO receives the emission date, so
                    // this method never leaves that column null.
                    if (Interface_Novo_Cheque.txt_cheque_pre_datado.getDate() != null) {
                        Pstmt.setDate(13, new Date(df.parse(df.format(Interface_Novo_Cheque.txt_cheque_pre_datado.getDate())).getTime()));
                    } else {
                        Pstmt.setDate(13, new Date(df.parse(df.format(Interface_Novo_Cheque.txt_cheque_dt_emissao.getDate())).getTime()));
                    }
                    Pstmt.setString(14, Interface_Novo_Cheque.txt_cheque_cliente_desde.getText());
                    // Converts a Brazilian-formatted amount: "1.234,56" loses its thousands dots
                    // to become "1234,56", then the comma becomes a decimal point, giving 1234.56.
                    // Empty or malformed text throws NumberFormatException.
                    Pstmt.setDouble(15, Double.parseDouble(Interface_Novo_Cheque.txt_cheque_valor.getText().replace(".", "").replace(",", ".")));
                    // Stores only the first character of the selected option's text; if nothing is
                    // selected, String.valueOf yields "null" and "n" is stored.
                    Pstmt.setString(16, String.valueOf(Interface_Novo_Cheque.txt_cheque_operacao.getSelectedItem()).substring(0, 1));
                    Pstmt.setString(17, Interface_Novo_Cheque.txt_emissor_nome.getText());
                    // Document, RG and phone keep digits only, so a masked value such as
                    // "123.456.789-09" is stored as "12345678909".
                    Pstmt.setString(18, Interface_Novo_Cheque.txt_emissor_documento.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(19, Interface_Novo_Cheque.txt_emissor_rg.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(20, Interface_Novo_Cheque.txt_emissor_telefone.getText().replaceAll("[^0-9]", ""));
                    Pstmt.setString(21, Interface_Novo_Cheque.txt_observacoes.getText());
                    // executeQuery is used instead of executeUpdate because the returning clause
                    // makes the insert yield a result row.
                    ResultSet rs = Pstmt.executeQuery();
                    if(rs.next()){
                        cheque_id = rs.getInt(1);
                    }
                }
            }
            // The history row links to the new cheque through cheque_id and records the user from
            // Class_Variaveis_Cheques.USER_ID.
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("insert into CHEQUES_HISTORICO(CHEQUE_ID, CHEQUE_HIST_DESCR, CHEQUE_HIST_USER) values(?,?,?)")){
                    Pstmt.setInt(1, cheque_id);
                    Pstmt.setString(2, "Cheque cadastrado no sistema.");
                    Pstmt.setInt(3, Class_Variaveis_Cheques.USER_ID);
                    Pstmt.execute();
                }
            }
        } catch (NumberFormatException | SQLException | ParseException e) {
            info = false;
            // The error text is saved under module "CHEQUES" and class "CLASS_CHEQUES", the same
            // tags every method here uses, and then passed to IbrOptionpane.Show.
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }
    
    /**
     * Overwrites every editable column of the cheque whose CHEQUE_ID equals cheque_id with values
     * from Interface_Editar_Cheque, using the same parameter order, conversions and fallbacks as
     * Save_Cheque. Status, reminder and history are left untouched; returns false on a parse or
     * SQL error.
     */
    protected static boolean Update_Cheque(Integer cheque_id){
        boolean info = true;
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        try (Connection conn = Class_Conexao.GetConnection()) {
            // The id is concatenated into the where clause as a quoted literal rather than bound,
            // so only the 21 placeholders before it are set below.
            try (PreparedStatement Pstmt = conn.prepareStatement("update CHEQUES set CHEQUE_CLIENTE=?, CHEQUE_FORNECEDOR=?, CHEQUE_COMP=?, CHEQUE_BANCO=?, CHEQUE_AGENCIA=?, "
                    + "CHEQUE_C1=?, CHEQUE_CONTA=?, CHEQUE_C2=?, CHEQUE_SERIE=?, CHEQUE_NUMERO=?, "
                    + "CHEQUE_C3=?, CHEQUE_DT_EMISSAO=?, CHEQUE_DT_PRE_DATADO=?, CHEQUE_CLIENTE_DESDE=?, CHEQUE_VALOR=?, "
                    + "CHEQUE_OPERACAO=?, CHEQUE_EMISSOR_NOME=?, CHEQUE_EMISSOR_DOCUMENTO=?, CHEQUE_EMISSOR_RG=?, CHEQUE_EMISSOR_FONE=?, CHEQUE_OBSERVACOES=? where CHEQUE_ID='"+cheque_id+"'")) {
                if (Interface_Editar_Cheque.txt_cliente_tipo.getText().equals("C")) {
                    Pstmt.setInt(1, Integer.parseInt(Interface_Editar_Cheque.txt_cliente_id.getText()));
                    Pstmt.setNull(2, java.sql.Types.INTEGER);
                } else {
                    Pstmt.setNull(1, java.sql.Types.INTEGER);
                    Pstmt.setInt(2, Integer.parseInt(Interface_Editar_Cheque.txt_cliente_id.getText()));
                }
                Pstmt.setString(3, Interface_Editar_Cheque.txt_cheque_comp.getText());
                Pstmt.setString(4, Interface_Editar_Cheque.txt_cheque_banco.getText());
                Pstmt.setString(5, Interface_Editar_Cheque.txt_cheque_agencia.getText());
                Pstmt.setString(6, Interface_Editar_Cheque.txt_cheque_c1.getText());
                Pstmt.setString(7, Interface_Editar_Cheque.txt_cheque_conta.getText());
                Pstmt.setString(8, Interface_Editar_Cheque.txt_cheque_c2.getText());
                Pstmt.setString(9, Interface_Editar_Cheque.txt_cheque_serie.getText());
                Pstmt.setString(10, Interface_Editar_Cheque.txt_cheque_numero.getText());
                Pstmt.setString(11, Interface_Editar_Cheque.txt_cheque_c3.getText());
                Pstmt.setDate(12, new Date(df.parse(df.format(Interface_Editar_Cheque.txt_cheque_dt_emissao.getDate())).getTime()));
                // Same fallback as on insert: an empty pre-dated field resets the stored pre-dated
                // date to the emission date.
                if (Interface_Editar_Cheque.txt_cheque_pre_datado.getDate() != null) {
                    Pstmt.setDate(13, new Date(df.parse(df.format(Interface_Editar_Cheque.txt_cheque_pre_datado.getDate())).getTime()));
                } else {
                    Pstmt.setDate(13, new Date(df.parse(df.format(Interface_Editar_Cheque.txt_cheque_dt_emissao.getDate())).getTime()));
                }
                Pstmt.setString(14, Interface_Editar_Cheque.txt_cheque_cliente_desde.getText());
                Pstmt.setDouble(15, Double.parseDouble(Interface_Editar_Cheque.txt_cheque_valor.getText().replace(".", "").replace(",", ".")));
                Pstmt.setString(16, String.valueOf(Interface_Editar_Cheque.txt_cheque_operacao.getSelectedItem()).substring(0, 1));
                Pstmt.setString(17, Interface_Editar_Cheque.txt_emissor_nome.getText());
                Pstmt.setString(18, Interface_Editar_Cheque.txt_emissor_documento.getText().replaceAll("[^0-9]", ""));
                Pstmt.setString(19, Interface_Editar_Cheque.txt_emissor_rg.getText().replaceAll("[^0-9]", ""));
                Pstmt.setString(20, Interface_Editar_Cheque.txt_emissor_telefone.getText().replaceAll("[^0-9]", ""));
                Pstmt.setString(21, Interface_Editar_Cheque.txt_observacoes.getText());
                // The affected row count is not checked, so an id that matches no row still
                // returns true.
                Pstmt.executeUpdate();
            }
        } catch (NumberFormatException | SQLException | ParseException e) {
            info = false;
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }
    
    /**
     * Marks a cheque as cleared with a reason: writes "Cheque baixado. Motivo: " followed by
     * motivo to history, then sets CHEQUE_STATUS to 3 and CHEQUE_LEMBRETE to "N". A null motivo is
     * appended as the text "null". Only SQLException is caught.
     */
    protected static boolean Baixar_Cheque(Integer cheque_id, String motivo){
        boolean info = true;
        try{
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("insert into CHEQUES_HISTORICO(CHEQUE_ID, CHEQUE_HIST_DESCR, CHEQUE_HIST_USER) values(?,?,?)")){
                    Pstmt.setInt(1, cheque_id);
                    Pstmt.setString(2, "Cheque baixado. Motivo: "+ motivo);
                    Pstmt.setInt(3, Class_Variaveis_Cheques.USER_ID);
                    Pstmt.execute();
                }
            }
            
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("update CHEQUES set CHEQUE_STATUS=?, CHEQUE_LEMBRETE=? where CHEQUE_ID='"+cheque_id+"'")){
                    Pstmt.setInt(1, 3);
                    Pstmt.setString(2, "N");
                    Pstmt.execute();
                }
            }
        }catch(SQLException e){
            info = false;
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }
    
    /**
     * Compensates a cheque: finds the payment form to use, settles any linked receivable and
     * payable account through Class_Cheques_Baixa_Automatica_Financeiro, then writes a history
     * entry and sets CHEQUE_STATUS to 2 and CHEQUE_LEMBRETE to "N". Returns false when an account
     * is linked but no payment form is found, or on an SQL error.
     */
    protected static boolean Compensar_Cheque(Integer cheque_id){
        boolean info = true;
        // Stays null until a configured or matching payment form is found; the later step reads
        // null as "no form available".
        Integer forma_pag = null;
        try{
            try(Connection conn = Class_Conexao.GetConnection()){
                // The configuration row is the one whose CONFIG_MAC equals
                // Class_Variaveis_Cheques.SYSTEM_ID.
                try(PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_F_PAG_CHEQUES from CONFIGURACOES where CONFIG_MAC='"+Class_Variaveis_Cheques.SYSTEM_ID+"'")){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        // getString is checked first because getInt returns 0 for SQL NULL, which
                        // would look like a configured form.
                        if(rs.next() && rs.getString(1)!=null){
                            forma_pag = rs.getInt(1);
                        }
                    }
                }
            }
            if(forma_pag==null){
                try(Connection conn = Class_Conexao.GetConnection()){
                    // As a fallback, the first payment form whose description contains "CHEQUE" in
                    // any case is used. If none matches, forma_pag stays null and a cheque linked
                    // to an account is not compensated.
                    try(PreparedStatement Pstmt = conn.prepareStatement("select FORMA_PAG_ID from FORMAS_PAGAMENTO where upper(FORMA_PAG_DESC) containing ('CHEQUE')")){
                        try(ResultSet rs = Pstmt.executeQuery()){
                            if(rs.next()){
                                forma_pag = rs.getInt(1);
                            }
                        }
                    }
                }
            }
            
            // If no cheque row matches cheque_id, no settlement runs, but history and status are
            // still written below.
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("select CHEQUE_CONTA_REC, CHEQUE_CONTA_PAG, CHEQUE_VALOR from CHEQUES where CHEQUE_ID='"+cheque_id+"'")){
                    try(ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            // The missing-form check applies only when a receivable or payable is
                            // linked; a cheque with neither goes straight on to history and
                            // status. Returning here skips both of those writes.
                            if(forma_pag==null && (rs.getString(1)!=null || rs.getString(2)!=null)){
                                IbrOptionpane.Show(null, "Forma de pagamento cheque não encontrada");
                                return false;
                            }
                            // Each link is tested with getString so a NULL column is not read as
                            // id 0. When both links are set, both settlements run and info keeps
                            // only the payable result.
                            if(rs.getString(1)!=null){
                                info = Class_Cheques_Baixa_Automatica_Financeiro.Save_Conta_Recebida(rs.getInt(1), rs.getDouble(3), forma_pag, cheque_id);
                            }
                            if(rs.getString(2)!=null){
                                info = Class_Cheques_Baixa_Automatica_Financeiro.Save_Conta_Paga(rs.getInt(2), rs.getDouble(3), forma_pag, cheque_id);
                            }
                        }
                    }
                }
            }
            
            // Reached after the settlements whatever their boolean results, so history and status
            // are written even when a settlement returned false.
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("insert into CHEQUES_HISTORICO(CHEQUE_ID, CHEQUE_HIST_DESCR, CHEQUE_HIST_USER) values(?,?,?)")){
                    Pstmt.setInt(1, cheque_id);
                    Pstmt.setString(2, "Cheque Compensando.");
                    Pstmt.setInt(3, Class_Variaveis_Cheques.USER_ID);
                    Pstmt.execute();
                }
            }
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("update CHEQUES set CHEQUE_STATUS=?, CHEQUE_LEMBRETE=? where CHEQUE_ID='"+cheque_id+"'")){
                    Pstmt.setInt(1, 2);
                    Pstmt.setString(2, "N");
                    Pstmt.execute();
                }
            }
        }catch(SQLException e){
            info = false;
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }
    
    /**
     * Reverses a cheque: writes "Cheque estornado. Motivo: " plus motivo to history, sets
     * CHEQUE_STATUS to 1 and CHEQUE_LEMBRETE back to "S", and when financeiro is true also undoes
     * the linked financial records. valor selects which payable payment to undo; returns false on
     * an SQL error or when a reversal helper reports failure.
     */
    protected static boolean Estornar_Cheque(Integer cheque_id, String motivo, Double valor, boolean financeiro){
        boolean info = true;
        try{
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("insert into CHEQUES_HISTORICO(CHEQUE_ID, CHEQUE_HIST_DESCR, CHEQUE_HIST_USER) values(?,?,?)")){
                    Pstmt.setInt(1, cheque_id);
                    Pstmt.setString(2, "Cheque estornado. Motivo: "+ motivo);
                    Pstmt.setInt(3, Class_Variaveis_Cheques.USER_ID);
                    Pstmt.execute();
                }
            }
            
            try(Connection conn = Class_Conexao.GetConnection()){
                try(PreparedStatement Pstmt = conn.prepareStatement("update CHEQUES set CHEQUE_STATUS=?, CHEQUE_LEMBRETE=? where CHEQUE_ID='"+cheque_id+"'")){
                    // Status and reminder are set before any financial reversal, so they stay in
                    // place even if a reversal helper later returns false.
                    Pstmt.setInt(1, 1);
                    Pstmt.setString(2, "S");
                    Pstmt.execute();
                }
            }
            
            if(financeiro == true){
                // Receivable side: only the first row's CONTA_REC_HIST_ID from the join through
                // NORLAREN is reversed, via Class_Cheques_Estorno_Financeiro_Recebidos.
                try(Connection conn = Class_Conexao.GetConnection()){
                    try(PreparedStatement Pstmt = conn.prepareStatement("select CONTA_REC_HIST_ID from CHEQUES inner join CONTAS_RECEBER on CHEQUES.CHEQUE_CONTA_REC = CONTAS_RECEBER.CONTA_REC_ID inner join NORLAREN "
                            + "on CONTAS_RECEBER.CONTA_REC_ID = NORLAREN.CONTA_REC_ID where CHEQUE_ID='"+cheque_id+"'")){
                        try(ResultSet rs = Pstmt.executeQuery()){
                            if(rs.next() && rs.getString(1)!=null){
                                info = Class_Cheques_Estorno_Financeiro_Recebidos.Estorno_Divida_Recebida(rs.getInt(1));
                            }
                        }
                    }
                }
                try(Connection conn = Class_Conexao.GetConnection()){
                    try(PreparedStatement Pstmt = conn.prepareStatement("select CONTA_PAG_HIST_ID, CONTA_PAG_HIST_VALOR from CHEQUES inner join CONTAS_PAGAR on CHEQUES.CHEQUE_CONTA_PAG = CONTAS_PAGAR.CONTA_PAG_ID "
                            + "inner join CONTAS_PAGAS on CONTAS_PAGAR.CONTA_PAG_ID = CONTAS_PAGAS.CONTA_PAG_ID where CHEQUE_ID='"+cheque_id+"'")){
                        try(ResultSet rs = Pstmt.executeQuery()){
                            // Tracks the last non-null payment id read; it stays 0 when the cheque
                            // has no payable payments, which also skips the fallback below.
                            Integer ID=0;
                            boolean search = false;
                            while(rs.next()){
                                if(rs.getString(1)!=null){
                                    ID = rs.getInt(1);
                                    // Exact double comparison with the unboxed valor; every
                                    // matching payment is reversed, and info keeps the last helper
                                    // result. Example: payments 5 at 10.0 and 7 at 20.0 with valor
                                    // 20.0 reverse payment 7 only; with valor 15.0 none match, and
                                    // the fallback reverses 7 as the last row read.
                                    if(rs.getDouble(2) == valor){
                                        search = true;
                                        info = Class_Cheques_Estorno_Financeiro_Pagos.Estorno_Divida_Paga(ID);
                                    }
                                }
                            }
                            // no payment matched the value: reverse the last one found
                            if(!search && ID>0){
                                info = Class_Cheques_Estorno_Financeiro_Pagos.Estorno_Divida_Paga(ID);
                            }
                        }
                    }
                }
            }
        }catch(SQLException e){
            info = false;
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        return info;
    }
}
