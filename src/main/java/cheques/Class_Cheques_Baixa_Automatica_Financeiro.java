/*
 * Settles an open receivable or payable once the cheque that paid it clears. Each method reads the
 * current balance by id. Only if the balance is positive does it insert a history row carrying the
 * cheque amount, the user and terminal from Class_Variaveis_Cheques, and then set the balance and
 * interest fields to zero. Every statement opens its own connection from Class_Conexao. Caught
 * database or date errors are logged through Class_Save_Erros, shown in a dialog, and turned into
 * a false result.
 */
package cheques;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_Cheques;

public class Class_Cheques_Baixa_Automatica_Financeiro 
{
    /**
     * Settles a receivable when its cheque clears. It records the payment in NORLAREN,
     * then zeroes the balance and interest fields in CONTAS_RECEBER. Returns false only when an
     * SQLException or ParseException was caught, logged and shown.
     */
    protected static boolean Save_Conta_Recebida(Integer id, Double valor, Integer forma_pagamento, Integer cheque_id)
    {
        // Starts true, so a call that finds nothing to settle still reports success.
        boolean info = true;
        
        try
        {
            boolean insert = false;
            
            try (java.sql.Connection conn = Class_Conexao.GetConnection())
            {
                // If no row matches, or the balance is zero or negative, insert stays false and
                // nothing is written.
                try (PreparedStatement Pstmt = conn.prepareStatement("select CONTA_REC_VALOR from CONTAS_RECEBER where CONTA_REC_ID='"+id+"'");
                    java.sql.ResultSet rs = Pstmt.executeQuery())
                {
                    if (rs.next())
                    {
                        if (rs.getDouble(1) > 0)
                        {
                            insert = true;
                        }
                    }
                }
            }

            if (insert)
            {
                // The pattern keeps only day, month and year, so it is used below to drop the time
                // of day.
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                
                try (java.sql.Connection conn = Class_Conexao.GetConnection())
                {
                    // The history row stores the valor argument, not the balance just read, with
                    // interest and discount fixed at 0.
                    try (PreparedStatement Pstmt = conn.prepareStatement("insert into NORLAREN(CONTA_REC_ID,CONTA_REC_HIST_USER,CONTA_REC_HIST_VALOR,CONTA_REC_HIST_JURO,CONTA_REC_HIST_F_PAG,CONTA_REC_HIST_DESC,CONTA_REC_HIST_INF,CONTA_REC_TERMINAL) values(?,?,?,?,?,?,?,?)"))
                    {
                        Pstmt.setInt(1, id);
                        Pstmt.setInt(2, Class_Variaveis_Cheques.USER_ID);
                        Pstmt.setDouble(3, valor);
                        Pstmt.setDouble(4, 0D);
                        Pstmt.setInt(5, forma_pagamento);
                        Pstmt.setDouble(6, 0D);
                        // For cheque_id 57 the text ends in "cheque (57)", which ties the
                        // settlement back to the cheque.
                        Pstmt.setString(7, "Baixa realizada através da compensação do cheque ("+cheque_id+")");
                        Pstmt.setString(8, Class_Variaveis_Cheques.SYSTEM_ID);
                        Pstmt.execute();
                    }
                }

                // Runs only after the insert returned normally, because an exception there jumps
                // straight to the catch block.
                try (java.sql.Connection conn = Class_Conexao.GetConnection())
                {
                    try (PreparedStatement PSTMT = conn.prepareStatement("update CONTAS_RECEBER set CONTA_REC_DATA_JURO=?, CONTA_REC_VALOR_JURO=?, CONTA_REC_DIAS_JURO=?, CONTA_REC_VALOR=? where CONTA_REC_ID='"+id+"'"))
                    {
                        Calendar c = new GregorianCalendar();
                        // Formatting and reparsing truncates the current time to midnight in the
                        // default time zone, so 14:35 today is stored as 00:00 today.
                        PSTMT.setDate(1, new java.sql.Date(df.parse(df.format(c.getTime())).getTime()));
                        PSTMT.setDouble(2, 0D);
                        PSTMT.setInt(3, 1);
                        // The balance is set to 0 whatever valor was, so a balance of 500 settled
                        // by a 300 cheque records 300 in history and leaves 0 owed.
                        PSTMT.setDouble(4, 0D);
                        PSTMT.executeUpdate();
                    }
                }
            }
        }
        catch (SQLException | ParseException e)
        {
            // The error is logged under the CHEQUES module, then its text is shown in a dialog
            // with no parent window.
            info = false;
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_BAIXA_ATUTOMATICA_FINANCEIRO", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return info;
    }
    
    /**
     * Same flow for payables: the balance is read from CONTAS_PAGAR, history goes to CONTAS_PAGAS,
     * and the CONTA_PAG_* fields are zeroed. It returns false only when a caught exception
     * occurred.
     */
    protected static boolean Save_Conta_Paga(Integer id, Double valor, Integer forma_pagamento, Integer cheque_id)
    {
        boolean info = true;
        
        try
        {
            boolean insert = false;
            
            try (java.sql.Connection conn = Class_Conexao.GetConnection())
            {
                // A missing row or a non-positive balance skips both writes and leaves the result
                // true.
                try (PreparedStatement Pstmt = conn.prepareStatement("select CONTA_PAG_VALOR from CONTAS_PAGAR where CONTA_PAG_ID='"+id+"'");
                    java.sql.ResultSet rs = Pstmt.executeQuery())
                {
                    if (rs.next())
                    {
                        if (rs.getDouble(1) > 0)
                        {
                            insert = true;
                        }
                    }
                }
            }

            if (insert)
            {
                SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                
                try (java.sql.Connection conn = Class_Conexao.GetConnection())
                {
                    // As with receivables, this stores valor with zero interest and discount, plus
                    // the current user and terminal.
                    try (PreparedStatement Pstmt = conn.prepareStatement("insert into CONTAS_PAGAS(CONTA_PAG_ID,CONTA_PAG_HIST_USER,CONTA_PAG_HIST_VALOR,CONTA_PAG_HIST_JURO,CONTA_PAG_HIST_F_PAG,CONTA_PAG_HIST_DESC,CONTA_PAG_HIST_INF,CONTA_PAG_TERMINAL) values(?,?,?,?,?,?,?,?)"))
                    {
                        Pstmt.setInt(1, id);
                        Pstmt.setInt(2, Class_Variaveis_Cheques.USER_ID);
                        Pstmt.setDouble(3, valor);
                        Pstmt.setDouble(4, 0D);
                        Pstmt.setInt(5, forma_pagamento);
                        Pstmt.setDouble(6, 0D);
                        Pstmt.setString(7, "Baixa realizada através da compensação do cheque ("+cheque_id+")");
                        Pstmt.setString(8, Class_Variaveis_Cheques.SYSTEM_ID);
                        Pstmt.execute();
                    }
                }

                try (java.sql.Connection conn = Class_Conexao.GetConnection())
                {
                    try (PreparedStatement PSTMT = conn.prepareStatement("update CONTAS_PAGAR set CONTA_PAG_DATA_JURO=?, CONTA_PAG_VALOR_JURO=?, CONTA_PAG_DIAS_JURO=?, CONTA_PAG_VALOR=? where CONTA_PAG_ID='"+id+"'"))
                    {
                        Calendar c = new GregorianCalendar();
                        // Stores today's date with the time cut to midnight, through the same
                        // format-and-parse round trip.
                        PSTMT.setDate(1, new java.sql.Date(df.parse(df.format(c.getTime())).getTime()));
                        PSTMT.setDouble(2, 0D);
                        PSTMT.setInt(3, 1);
                        // Zeroing the balance makes a second call for the same id read 0 and write
                        // nothing.
                        PSTMT.setDouble(4, 0D);
                        PSTMT.executeUpdate();
                    }
                }
            }
        }
        catch (SQLException | ParseException e)
        {
            // Either failing statement ends the method here, and any write already done before it
            // is not undone by this code.
            info = false;
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_BAIXA_AUTOMATICA_FINANCEIRO", e.toString());
            IbrOptionpane.Show(null, e.toString());
        }
        
        return info;
    }
}
