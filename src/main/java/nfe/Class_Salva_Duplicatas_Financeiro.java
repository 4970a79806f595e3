/*
 * Records one NF-e installment per call as a row in CONTAS_RECEBER (Save_Receber) or CONTAS_PAGAR
 * (Save_Pagar), using the same column layout and error handling. Each call opens its own
 * connection. It binds the caller's installment data together with the user and stock location
 * from Class_Variaveis_NFe and the sale id from Interface_NFe. SQL and date-parsing failures are
 * logged through Class_Save_Erros, shown in a dialog, and make the method return false.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFe;

public class Class_Salva_Duplicatas_Financeiro {
    
    // ID_NFE, NUM_NFE, FORNEC_RECEBE, ID_FORNEC_RECEBE, NUM_PARCELA, DOC, VENCIMENTO, VALOR
    protected static boolean Save_Receber(Integer id_nfe, String numero_nfe, String tipo_destinatario, Integer id_destinatario, String parcela, String documento, java.sql.Date vencimento, Double valor){
        boolean info = false;
        try {
            // Today's date is formatted and then parsed back with a day-only pattern, which drops
            // the time of day and leaves local midnight. The parse reads its own output, but the
            // checked ParseException still has to be caught.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            String data = df.format(new java.util.Date());
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into CONTAS_RECEBER (CONTA_REC_USER,CONTA_REC_DATA,CONTA_REC_PARCELA,CONTA_REC_MOTIVO,CONTA_REC_DOC,CONTA_REC_VALOR_INI,CONTA_REC_VENC,CONTA_REC_PERC_JURO,CONTA_REC_DATA_JURO,CONTA_REC_DIAS_JURO,CONTA_REC_VALOR_JURO,CONTA_REC_VALOR,CONTA_REC_LOC_EST,CONTA_REC_VENDA_ID,CONTA_REC_NFE, CONTA_REC_CLIENTE_ID,CONTA_REC_FORNEC_ID) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
                    Pstmt.setInt(1, Class_Variaveis_NFe.USER_ID);
                    Pstmt.setDate(2, new Date(df.parse(data).getTime()));
                    Pstmt.setString(3, parcela);
                    Pstmt.setString(4, "NFe "+numero_nfe);
                    Pstmt.setString(5, documento);
                    Pstmt.setDouble(6, valor);
                    Pstmt.setDate(7, vencimento);
                    // Interest starts at nothing: rate 0, zero days and zero interest value, with
                    // the interest date set to the due date. The initial value and the current
                    // value are both valor.
                    Pstmt.setDouble(8, 0.00);
                    Pstmt.setDate(9, vencimento);
                    Pstmt.setInt(10, 0);
                    Pstmt.setDouble(11, 0.00);
                    Pstmt.setDouble(12, valor);
                    Pstmt.setInt(13, Class_Variaveis_NFe.NFE_LOCAL_ESTOQUE);
                    // The sale id is optional. Without one, the column is bound to SQL NULL.
                    if(Interface_NFe.VENDA_ID!=null){
                        Pstmt.setInt(14, Interface_NFe.VENDA_ID);
                    }else{
                        Pstmt.setNull(14, java.sql.Types.INTEGER);
                    }
                    Pstmt.setInt(15, id_nfe);
                    // "C" puts the id in the client column and "F" puts it in the supplier column,
                    // with NULL in the other one. Any other code binds neither parameter 16 nor
                    // 17.
                    switch (tipo_destinatario) {
                        case "C":
                            Pstmt.setInt(16, id_destinatario);
                            Pstmt.setNull(17, java.sql.Types.INTEGER);
                            break;
                        case "F":
                            Pstmt.setNull(16, java.sql.Types.INTEGER);
                            Pstmt.setInt(17, id_destinatario);
                            break;
                    }
                    Pstmt.execute();
                    // This is set right after execute. If closing the statement or connection then
                    // throws, the error is logged and shown, but the method still returns true.
                    info = true;
                }
            }
        } catch (SQLException | ParseException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_SALVA_DUPLICATAS_FINANCEIRO", e.toString());
            IbrOptionpane.Show(null,"Save_Receber error : "+e.toString());
        }
        return info;
    }

    // ID_NFE, NUM_NFE, FORNEC_RECEBE, ID_FORNEC_RECEBE, NUM_PARCELA, DOC, VENCIMENTO, VALOR
    protected static boolean Save_Pagar(Integer id_nfe, String numero_nfe, String tipo_destinatario, Integer id_destinatario, String parcela, String documento, java.sql.Date vencimento, Double valor){
        // Works the same way as Save_Receber, with the same bindings, null rules and error
        // handling. Parameter 14 fills CONTA_PAG_COMPRA from the same Interface_NFe.VENDA_ID.
        boolean info = false;
        try {
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
            String data = df.format(new java.util.Date());
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into CONTAS_PAGAR (CONTA_PAG_USER,CONTA_PAG_DATA,CONTA_PAG_PARCELA,CONTA_PAG_MOTIVO,CONTA_PAG_DOC,CONTA_PAG_VALOR_INI,CONTA_PAG_VENC,CONTA_PAG_PERC_JURO,CONTA_PAG_DATA_JURO,CONTA_PAG_DIAS_JURO,CONTA_PAG_VALOR_JURO,CONTA_PAG_VALOR,CONTA_PAG_LOC_EST,CONTA_PAG_COMPRA,CONTA_PAG_NFE, CONTA_PAG_CLIENTE_ID,CONTA_PAG_FORNEC_ID) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
                    Pstmt.setInt(1, Class_Variaveis_NFe.USER_ID);
                    Pstmt.setDate(2, new Date(df.parse(data).getTime()));
                    Pstmt.setString(3, parcela);
                    Pstmt.setString(4, "NFe "+numero_nfe);
                    Pstmt.setString(5, documento);
                    Pstmt.setDouble(6, valor);
                    Pstmt.setDate(7, vencimento);
                    Pstmt.setDouble(8, 0.00);
                    Pstmt.setDate(9, vencimento);
                    Pstmt.setInt(10, 0);
                    Pstmt.setDouble(11, 0.00);
                    Pstmt.setDouble(12, valor);
                    Pstmt.setInt(13, Class_Variaveis_NFe.NFE_LOCAL_ESTOQUE);
                    if(Interface_NFe.VENDA_ID!=null){
                        Pstmt.setInt(14, Interface_NFe.VENDA_ID);
                    }else{
                        Pstmt.setNull(14, java.sql.Types.INTEGER);
                    }
                    Pstmt.setInt(15, id_nfe);
                    switch (tipo_destinatario) {
                        case "C":
                            Pstmt.setInt(16, id_destinatario);
                            Pstmt.setNull(17, java.sql.Types.INTEGER);
                            break;
                        case "F":
                            Pstmt.setNull(16, java.sql.Types.INTEGER);
                            Pstmt.setInt(17, id_destinatario);
                            break;
                    }
                    Pstmt.execute();
                    info = true;
                }
            }
        } catch (SQLException | ParseException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_SALVA_DUPLICATAS_FINANCEIRO", e.toString());
            IbrOptionpane.Show(null,"Save_Pagar error : "+e.toString());
        }
        return info;
    }
}
