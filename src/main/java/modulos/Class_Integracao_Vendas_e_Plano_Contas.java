/*
 * Posts a finished sale into the ledger table PLANO_CONTAS_LANCAMENTOS when the sales button is
 * clicked and the chart-of-accounts access flag is on. The click handler calls the posting
 * routine. That routine reads one row per payment form of the sale whose id is in
 * Class_Variaveis_Vendas.venda_id. For each row it asks the code lookups for account codes and the
 * amount helpers for values, then writes linked entry (E) and exit (S) rows. Account codes come
 * from configuration tables or, when a code is marked for manual choice, from a modal selection
 * dialog through its static fields. Each helper opens its own connection; the static sale id must
 * be set before the click and is cleared after a normal run.
 */
package modulos;

import banco_de_dados.Class_Conexao;
import banco_de_dados.Class_Conexao;

import java.awt.HeadlessException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import lancamento_automatico.Interface_Seleciona_Lancamento;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Vendas;

public class Class_Integracao_Vendas_e_Plano_Contas {
    
    /**
     * Creates the sales button, stores it in Class_Variaveis_Vendas and attaches its click
     * handler, so this must run before anything reads btn_vendas_plano_contas. Calling it again
     * replaces the stored button with a new one.
     */
    protected static void JButton_Vendas_Plano_Contas(){
        Class_Variaveis_Vendas.btn_vendas_plano_contas = new JButton();
        Class_Variaveis_Vendas.btn_vendas_plano_contas.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    
                    // When the flag is false nothing is posted, but the sale id below is still
                    // cleared.
                    if (Class_Variaveis.ACESSO_PLANO_CONTAS) {
                        Informacoes_Venda();
                    }                    
                    // Clears the shared sale id so a later click cannot post the same sale twice.
                    // This line is skipped when an exception escapes the posting routine, because
                    // control jumps straight to the catch below.
                    Class_Variaveis_Vendas.venda_id = null;
                       
                } catch (Exception e) {
                    // Catches anything the posting routine lets through and shows it in a message
                    // dialog.
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        });
    }
    
    /**
     * Writes linked entries per sale: a sale E/S pair for each payment form and one
     * cost-of-goods-sold (CMV) E/S pair. Each S row points back to its E row through
     * PLANO_C_LANC_VINCULADO. Returns true once
     * a sale row was found and the posting block ran, even if one of the inserts inside it failed
     * and was only reported.
     */
    private static boolean Informacoes_Venda() {
        
        // Starts false and becomes true after the first result row is handled. It also gates the
        // CMV pair so that pair is written only once per sale.
        boolean info = false;
        
        // The sale is read through Class_Conexao_Banco_Dados, while every lookup below opens its own
        // connection from Class_Conexao. Each E/S pair of inserts shares one connection, so the two
        // rows are written as a single unit.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(
                        "select distinct CLIENTE_ID, CLIENTE_NOME, VENDA_VALOR, VENDA_FORMA_PAG, VENDA_NFCE_NUMERO from VENDAS " +
                        "inner join VENDAS_FORMAS_PAG on VENDAS.VENDA_ID = VENDAS_FORMAS_PAG.VENDA_ID " +
                        "left join CLIENTES on VENDAS.VENDA_CLIENTE_ID = CLIENTES.CLIENTE_ID " +
                        "where VENDAS.VENDA_ID='" + Class_Variaveis_Vendas.venda_id + "' and VENDAS_FORMAS_PAG.VENDA_FORMA_PAG > 0")) {

            // Because of the distinct, two payments of the same form collapse into one row here.
            // For example, form 2 paid as 30.00 and 20.00 gives a single row, and Valor_Venda(2)
            // then posts their sum, 50.00.
            try (ResultSet rs = Pstmt.executeQuery()) {
                // One row per payment form of the sale, the change (form 0) left out. Each row's
                // payment form (column 4) drives the account code and the amount; the CMV pair is
                // posted only with the first row.
                while (rs.next()) {
                    // Column 5 is the NFC-e number. A null becomes an empty string, so
                    // PLANO_C_LANC_DOC is written as "" rather than NULL.
                    String doc =  rs.getString(5);
                        
                    if (doc == null) {
                        doc = "";
                    }

                    // Column 1 is the client id from the left join, which is null when the sale
                    // has no client. That choice picks the description text; the inserts are
                    // otherwise the same in both branches.
                    if (rs.getString(1) != null) {
                        //comando SQL para incluir o lançamento
                            // Incluindo a entrada de vendas no plano de contas
                        try {   
                            // Receives the generated key of the E row so the S row can point back
                            // to it. It is reused later for the CMV pair.
                            Integer id = null;
                            // Used only to drop the time of day from the posting date.
                            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                            
                            try (Connection con = Class_Conexao.GetConnection()) {
                            // Auto-commit is turned off here so the commit and the rollback below
                            // control whether both rows stay.
                            con.setAutoCommit(false);
                            try {
                            try (PreparedStatement Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,"
                                        + "PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,PLANO_C_LANC_VALOR,"
                                        + "PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,PLANO_C_LANC_ID_CON_PAG)"
                                        + " values (?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")) {

                                //execute insert SQL stetement 
                                Pstm.setInt(1, Codigo_Lancamento(rs.getInt(4), "E"));
                                // Formatting now as dd.MM.yyyy and parsing it back yields midnight
                                // of today in the default time zone. For example, 14:35 on a given
                                // day becomes 00:00 of that day.
                                Pstm.setDate(2, new java.sql.Date((df.parse(df.format(new java.util.Date()))).getTime()));
                                Pstm.setString(3, "E");
                                Pstm.setString(4, "Venda de mercadoria para " + rs.getString(1) + " - " + rs.getString(2));
                                Pstm.setString(5, doc);
                                // The amount is the sum of this payment form only, not the sale
                                // total.
                                Pstm.setDouble(6, Valor_Venda(rs.getInt(4)));
                                // The purchase, receivable and payable links stay NULL; only the
                                // sale id in parameter 8 ties the row to its source.
                                Pstm.setNull(7, Types.INTEGER);
                                // Unboxes the static Integer sale id, so it must be non-null at
                                // this point.
                                Pstm.setInt(8, Class_Variaveis_Vendas.venda_id);
                                Pstm.setNull(9, Types.INTEGER);
                                Pstm.setNull(10, Types.INTEGER); 

                                // recuperando o ID prorietário
                                try (ResultSet rss = Pstm.executeQuery()) {
                                    // The returning clause yields the new PLANO_C_LANC_ID as a
                                    // one-row result; reading it requires executeQuery rather than
                                    // executeUpdate.
                                    if (rss.next()) {
                                        id = rss.getInt(1);
                                    }
                                }
                            }
                                                        
                            try (PreparedStatement Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,"
                                        + "PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,PLANO_C_LANC_VALOR,"
                                        + "PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,"
                                        + "PLANO_C_LANC_ID_CON_PAG,PLANO_C_LANC_VINCULADO) values (?,?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")) {

                                //execute insert SQL stetement 
                                Pstm.setInt(1, Codigo_Lancamento(rs.getInt(4), "S"));
                                Pstm.setDate(2, new java.sql.Date((df.parse(df.format(new java.util.Date()))).getTime()));
                                Pstm.setString(3, "S");
                                Pstm.setString(4, "Venda de mercadoria para " + rs.getString(1) + " - " + rs.getString(2));
                                Pstm.setString(5, doc);
                                Pstm.setDouble(6, Valor_Venda(rs.getInt(4)));
                                Pstm.setNull(7, Types.INTEGER);
                                Pstm.setInt(8, Class_Variaveis_Vendas.venda_id);
                                Pstm.setNull(9, Types.INTEGER);
                                Pstm.setNull(10, Types.INTEGER); 
                                // Writes the E row's key into PLANO_C_LANC_VINCULADO. This relies
                                // on id having been filled by the first insert on this connection.
                                Pstm.setInt(11, id);

                                // executeQuery is used because the statement has a returning
                                // clause; the returned key is not needed.
                                Pstm.executeQuery();
                            }
                            // Commits only after both rows are inserted.
                            con.commit();
                            } catch (Exception error) {
                                // Undoes the E row when anything in this pair fails, then
                                // rethrows. The outer try of this row then reports the error, and
                                // the CMV block for this row is skipped.
                                con.rollback();
                                throw error;
                            }
                            }
                            // On any row after the first, only the sale pair is posted. The CMV
                            // cost covers the whole sale, so it is written only once.
                            if (info) {
                                continue;
                            }
                        
                            // Inserindo o Custo de mercadoria vendida no plano de contas
                            try (Connection con = Class_Conexao.GetConnection()) {
                            con.setAutoCommit(false);
                            try {
                            try (PreparedStatement Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,"
                                        + "PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,PLANO_C_LANC_VALOR,"
                                        + "PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,PLANO_C_LANC_ID_CON_PAG)"
                                        + " values (?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")) {

                                // Unlike the sale codes, the CMV codes do not depend on the
                                // payment form.
                                Pstm.setInt(1, Codigo_Lancamento_CMV("E"));
                                Pstm.setDate(2, new java.sql.Date((df.parse(df.format(new java.util.Date()))).getTime()));
                                Pstm.setString(3, "E");
                                Pstm.setString(4, "CMV - Custo de mercadoria vendida");
                                Pstm.setString(5, doc);
                                // Total product cost for the whole sale. It is computed again for
                                // the S row, so both rows of the pair carry the same value.
                                Pstm.setDouble(6, Valor_CMV());
                                Pstm.setNull(7, Types.INTEGER);
                                Pstm.setInt(8, Class_Variaveis_Vendas.venda_id);
                                Pstm.setNull(9, Types.INTEGER);
                                Pstm.setNull(10, Types.INTEGER);

                                // recuperando o ID prorietário
                                try (ResultSet rss = Pstm.executeQuery()) {
                                    if (rss.next()) {
                                        // Overwrites id with the CMV entry's own key, so the CMV
                                        // exit links to the CMV entry and not to the sale entry.
                                        id = rss.getInt(1);
                                    }
                                }
                            }
                                 
                            try (PreparedStatement Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,"
                                        + "PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,PLANO_C_LANC_VALOR,"
                                        + "PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,"
                                        + "PLANO_C_LANC_ID_CON_PAG,PLANO_C_LANC_VINCULADO) values (?,?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")) {

                                //execute insert SQL stetement 
                                Pstm.setInt(1, Codigo_Lancamento_CMV("S"));
                                Pstm.setDate(2, new java.sql.Date((df.parse(df.format(new java.util.Date()))).getTime()));
                                Pstm.setString(3, "S");
                                Pstm.setString(4, "CMV - Custo de mercadoria vendida");
                                Pstm.setString(5, doc);
                                Pstm.setDouble(6, Valor_CMV());
                                Pstm.setNull(7, Types.INTEGER);
                                Pstm.setInt(8, Class_Variaveis_Vendas.venda_id);
                                Pstm.setNull(9, Types.INTEGER);
                                Pstm.setNull(10, Types.INTEGER); 
                                // Links the CMV exit row to the CMV entry key read just above.
                                Pstm.setInt(11, id);

                                Pstm.executeQuery();
                            }
                            // The CMV pair is committed separately from the sale pair, so a CMV
                            // failure leaves the sale pair already stored.
                            con.commit();
                            } catch (Exception error) {
                                con.rollback();
                                throw error;
                            }
                            }
                                
                        } catch (SQLException | NumberFormatException | ParseException ex) {
                            // The error is printed and shown, but the loop goes on with the next
                            // payment form.
                            ex.printStackTrace();
                            JOptionPane.showMessageDialog(null, ex.toString());
                        }
                        
                        // Set even when the try above failed and was only reported. After a
                        // failure on the first row, later rows still skip the CMV pair.
                        info = true;
                    } else {
                        //comando SQL para incluir o lançamento
                        // Incluindo a entrada de vendas no plano de contas
                        try {
                        
                            // Same flow as the client branch; only the description changes to the
                            // no-client text.
                            Integer id = null;
                            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");

                            try (Connection con = Class_Conexao.GetConnection()) {
                            con.setAutoCommit(false);
                            try {
                            try (PreparedStatement Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,"
                                        + "PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,PLANO_C_LANC_VALOR,"
                                        + "PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,PLANO_C_LANC_ID_CON_PAG)"
                                        + " values (?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")) {

                                //execute insert SQL stetement 
                                Pstm.setInt(1, Codigo_Lancamento(rs.getInt(4), "E"));
                                // Same midnight-of-today date as the other inserts.
                                Pstm.setDate(2, new java.sql.Date((df.parse(df.format(new java.util.Date()))).getTime()));
                                Pstm.setString(3, "E");
                                // Used when the left join found no client, so no id or name is
                                // available for the description.
                                Pstm.setString(4, "Venda de mercadoria sem cliente informado");
                                Pstm.setString(5, doc);
                                // Sum of this payment form only, as in the client branch.
                                Pstm.setDouble(6, Valor_Venda(rs.getInt(4)));
                                Pstm.setNull(7, Types.INTEGER);
                                Pstm.setInt(8, Class_Variaveis_Vendas.venda_id);
                                Pstm.setNull(9, Types.INTEGER);
                                Pstm.setNull(10, Types.INTEGER); 

                                // recuperando o ID prorietário
                                try (ResultSet rss = Pstm.executeQuery()) {
                                    if (rss.next()) {
                                        id = rss.getInt(1);
                                    }
                                }
                            }
                                        
                            try (PreparedStatement Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,"
                                        + "PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,PLANO_C_LANC_VALOR,"
                                        + "PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,"
                                        + "PLANO_C_LANC_ID_CON_PAG,PLANO_C_LANC_VINCULADO) values (?,?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")) {

                                //execute insert SQL stetement 
                                Pstm.setInt(1, Codigo_Lancamento(rs.getInt(4), "S"));
                                Pstm.setDate(2, new java.sql.Date((df.parse(df.format(new java.util.Date()))).getTime()));
                                Pstm.setString(3, "S");
                                Pstm.setString(4, "Venda de mercadoria sem cliente informado");
                                Pstm.setString(5, doc);
                                Pstm.setDouble(6, Valor_Venda(rs.getInt(4)));
                                Pstm.setNull(7, Types.INTEGER);
                                Pstm.setInt(8, Class_Variaveis_Vendas.venda_id);
                                Pstm.setNull(9, Types.INTEGER);
                                Pstm.setNull(10, Types.INTEGER); 
                                // Links this S row to the E row inserted just above on the same
                                // connection.
                                Pstm.setInt(11, id);

                                Pstm.executeQuery();
                            }
                            // Commits the pair; the rollback below keeps the pair all or nothing.
                            con.commit();
                            } catch (Exception error) {
                                con.rollback();
                                throw error;
                            }
                            }
                            // Same once-per-sale rule for the CMV pair as in the client branch.
                            if (info) {
                                continue;
                            }

                            // Inserindo o Custo de mercadoria vendida no plano de contas
                            try (Connection con = Class_Conexao.GetConnection()) {
                            con.setAutoCommit(false);
                            try {
                            try (PreparedStatement Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,"
                                        + "PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,PLANO_C_LANC_VALOR,"
                                        + "PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,PLANO_C_LANC_ID_CON_PAG)"
                                        + " values (?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")) {

                                // CMV entry code from the single CMV configuration, independent of
                                // the payment form.
                                Pstm.setInt(1, Codigo_Lancamento_CMV("E"));
                                Pstm.setDate(2, new java.sql.Date((df.parse(df.format(new java.util.Date()))).getTime()));
                                Pstm.setString(3, "E");
                                Pstm.setString(4, "CMV - Custo de mercadoria vendida");
                                Pstm.setString(5, doc);
                                // Same whole-sale product cost as in the client branch.
                                Pstm.setDouble(6, Valor_CMV());
                                Pstm.setNull(7, Types.INTEGER);
                                Pstm.setInt(8, Class_Variaveis_Vendas.venda_id);
                                Pstm.setNull(9, Types.INTEGER);
                                Pstm.setNull(10, Types.INTEGER);

                                // recuperando o ID prorietário
                                try (ResultSet rss = Pstm.executeQuery()) {
                                    if (rss.next()) {
                                        id = rss.getInt(1);
                                    }
                                }
                            }
                                        
                            try (PreparedStatement Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,"
                                        + "PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,PLANO_C_LANC_VALOR,"
                                        + "PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,"
                                        + "PLANO_C_LANC_ID_CON_PAG,PLANO_C_LANC_VINCULADO) values (?,?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")) {

                                //execute insert SQL stetement 
                                Pstm.setInt(1, Codigo_Lancamento_CMV("S"));
                                Pstm.setDate(2, new java.sql.Date((df.parse(df.format(new java.util.Date()))).getTime()));
                                Pstm.setString(3, "S");
                                Pstm.setString(4, "CMV - Custo de mercadoria vendida");
                                Pstm.setString(5, doc);
                                Pstm.setDouble(6, Valor_CMV());
                                Pstm.setNull(7, Types.INTEGER);
                                Pstm.setInt(8, Class_Variaveis_Vendas.venda_id);
                                Pstm.setNull(9, Types.INTEGER);
                                Pstm.setNull(10, Types.INTEGER); 
                                // Points to the CMV entry key obtained on this connection.
                                Pstm.setInt(11, id);

                                Pstm.executeQuery();
                            }
                            // Commits the CMV pair on its own connection, apart from the sale
                            // pair.
                            con.commit();
                            } catch (Exception error) {
                                con.rollback();
                                throw error;
                            }
                            }
                                
                        } catch (SQLException | NumberFormatException | ParseException ex) {
                            ex.printStackTrace();
                            // Reports the failure and moves on to the next payment form.
                            JOptionPane.showMessageDialog(null, ex.toString());
                        }

                        // Marks the sale as handled even when the try above reported an error.
                        info = true;
                    }
                }
            }

        } catch (HeadlessException | SQLException e) {
            // Catches a failure of the sale query itself or a headless dialog error; info keeps
            // the value it had when the error occurred.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }        
        // False when the query returned no rows, for example an unknown sale id or a sale with
        // only form 0 payments, or when it failed before the first row.
        return info;
    }
    
    /**
     * Finds the account code for one payment form and side by joining PC_LANC_VENDAS to
     * PLANO_CONTAS_CODIGOS. The PLANO_C_COD_REC_LCTO flag decides whether that code is used as is
     * or the user must choose one. Returns 0 when no mapping row exists or any error occurs.
     */
    private static Integer Codigo_Lancamento(Integer form_pay, String type) {
        
        // Default result when nothing is found; the caller then writes 0 as the entry code.
        Integer info = 0;
        String sql = "";
        
        // "E" selects the entry column and "S" the exit column. Any other type leaves the SQL
        // empty, so preparing it fails, the failure is caught, and 0 is returned.
        if (type.equals("E")) {
            sql = "select LANC_VEND_ENTRADA, PLANO_C_COD_REC_LCTO from PC_LANC_VENDAS " +
                  "inner join PLANO_CONTAS_CODIGOS on PC_LANC_VENDAS.LANC_VEND_ENTRADA = PLANO_CONTAS_CODIGOS.PLANO_C_COD_ID " +
                  "where LANC_VEND_FORM_PAY='" + form_pay + "'";
        } else if (type.equals("S")) {
            sql = "select LANC_VEND_SAIDA, PLANO_C_COD_REC_LCTO from PC_LANC_VENDAS " +
                  "inner join PLANO_CONTAS_CODIGOS on PC_LANC_VENDAS.LANC_VEND_SAIDA = PLANO_CONTAS_CODIGOS.PLANO_C_COD_ID " +
                  "where LANC_VEND_FORM_PAY='" + form_pay + "'";
        }

        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(sql)) {

            try (ResultSet rs = Pstmt.executeQuery()) {
                // Only the first mapping row for the payment form is read.
                if (rs.next()) {
                    // Flag "S" means the configured code is used directly.
                    if (rs.getString(2).equals("S")) {
                        info = rs.getInt(1);
                    } else if (rs.getString(2).equals("N")) {
                        // The dialog reads the header code from this static field, so it must be
                        // set before the dialog is built.
                        Interface_Seleciona_Lancamento.COD_CABECA = rs.getString(1);
                        Interface_Seleciona_Lancamento view = new Interface_Seleciona_Lancamento(null, true);
                        // The dialog is built as modal (second argument true), so setVisible
                        // blocks until it closes. COD_RETORNADO is read only after the user has
                        // finished.
                        view.setVisible(true);

                        info = Interface_Seleciona_Lancamento.COD_RETORNADO;
                    }
                }
            }

        } catch (Exception e) {
            // Errors, including a null flag column, are only printed, and the method returns
            // whatever info holds, normally 0.
            e.printStackTrace();
        }
        return info;
    }
    
    /**
     * Same lookup and manual-choice rule as Codigo_Lancamento, but read from PC_LANC_CMV with no
     * filter. The first configuration row found supplies the code.
     */
    private static Integer Codigo_Lancamento_CMV(String type) {
        
        Integer info = 0;
        String sql = "";
        
        // "E" reads the CMV entry column and "S" the exit column; any other value yields 0 through
        // the caught failure.
        if (type.equals("E")) {
            sql = "select LANC_CMV_ENTRADA, PLANO_C_COD_REC_LCTO from PC_LANC_CMV " +
                    "inner join PLANO_CONTAS_CODIGOS on PC_LANC_CMV.LANC_CMV_ENTRADA = PLANO_CONTAS_CODIGOS.PLANO_C_COD_ID";
        } else if (type.equals("S")) {
            sql = "select LANC_CMV_SAIDA, PLANO_C_COD_REC_LCTO from PC_LANC_CMV " +
                    "inner join PLANO_CONTAS_CODIGOS on PC_LANC_CMV.LANC_CMV_SAIDA = PLANO_CONTAS_CODIGOS.PLANO_C_COD_ID";
        }

        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement(sql)) {

            try (ResultSet rs = Pstmt.executeQuery()) {
                // Only the first row is read, so any further CMV configuration rows are ignored.
                if (rs.next()) {
                    if (rs.getString(2).equals("S")) {
                        info = rs.getInt(1);
                    } else if (rs.getString(2).equals("N")) {
                        // Passes the header code to the selection dialog through its static field
                        // before the dialog is opened.
                        Interface_Seleciona_Lancamento.COD_CABECA = rs.getString(1);
                        Interface_Seleciona_Lancamento view = new Interface_Seleciona_Lancamento(null, true);
                        view.setVisible(true);

                        // Read after the modal dialog closes; the value is whatever the dialog
                        // left in COD_RETORNADO.
                        info = Interface_Seleciona_Lancamento.COD_RETORNADO;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and 0 (or the value set before the failure) is returned.
            e.printStackTrace();
        }
        return info;
    }
    
    /**
     * Sums every payment of the given form for the current sale. The inner join drops payments
     * whose form has no row in FORMAS_PAGAMENTO.
     */
    private static Double Valor_Venda(Integer form_pay) {
        
        Double valor = 0.0;

        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select SUM(VENDA_F_PAG_VALOR) "
                        + "from VENDAS_FORMAS_PAG inner join FORMAS_PAGAMENTO on VENDAS_FORMAS_PAG.VENDA_FORMA_PAG = FORMAS_PAGAMENTO.FORMA_PAG_ID "
                        + "where VENDAS_FORMAS_PAG.VENDA_ID='" + Class_Variaveis_Vendas.venda_id + "' "
                        + "and VENDA_FORMA_PAG='" + form_pay + "'")) {

            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // With no matching rows SUM yields NULL, and JDBC getDouble turns NULL into
                    // 0.0, so the posted value becomes 0.
                    valor = rs.getDouble(1);
                }
            }
        } catch (Exception e) {
            // Errors are only printed, and the method returns 0.0.
            e.printStackTrace();
        }
        return valor;
    }
    
    /**
     * Computes the cost of goods sold for the current sale as the sum of product real cost times
     * quantity sold. For example, 2 units at 10.50 plus 1 unit at 4.00 gives 25.00.
     */
    private static Double Valor_CMV() {
        
        Double valor = 0.0;

        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select SUM(PRODUTO_V_REAL * VENDA_PROD_QNT) from VENDAS_PRODUTOS " +
                        "inner join PRODUTOS on VENDAS_PRODUTOS.VENDA_PRODUTO_ID = PRODUTOS.PRODUTO_ID " +
                        "where VENDAS_PRODUTOS.VENDA_ID='" + Class_Variaveis_Vendas.venda_id + "'")) {

            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // A sale with no product rows gives a NULL sum, which getDouble returns as
                    // 0.0.
                    valor = rs.getDouble(1);
                }
            }
        } catch (Exception e) {
            // Failures are printed and 0.0 is posted as the cost.
            e.printStackTrace();
        }
        return valor;
    }
}
