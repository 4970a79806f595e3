/*
 * Turns a payable account into two linked chart-of-accounts entries when the shared button is
 * clicked. The listener uses the account id and entry code that other code has placed in
 * Class_Variaveis_Contas_Pagar, calls Informacoes_Conta only when
 * Class_Variaveis.ACESSO_PLANO_CONTAS is true, and then clears both fields. Informacoes_Conta
 * loads the account with its supplier and writes an "E" entry and then an "S" entry that points
 * back to it, committing both or rolling both back. The code of the "S" entry comes from
 * Codigo_Lancamento, which may stop to let the user pick one in Interface_Seleciona_Lancamento.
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

import javax.swing.JOptionPane;

import lancamento_automatico.Interface_Seleciona_Lancamento;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Contas_Pagar;

/*--------------------------------------------------------
 * MODULO QUE FAZ A INTEGRAÇÃO DE CONTAS A PAGAR E PLANO
 * DE CONTAS.
 -------------------------------------------------------*/
public class Class_Integracao_Contas_Pagar_e_Plano_Contas {
    
    /*---------------------------------------------
     * INNER JOIN DE INFORMAÇÕES PARA O PLANO DE CONTAS
     --------------------------------------------*/
    protected static void JButton_Contas_Pagar_Plano_Contas() {
        
        // The button lives in a shared static field, so calling this method again replaces it with
        // a new button carrying its own listener; conta_id and cod_plan_contas must be filled
        // before each click.
        Class_Variaveis_Contas_Pagar.btn_conta_plano_contas = new javax.swing.JButton();
        Class_Variaveis_Contas_Pagar.btn_conta_plano_contas.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                try {
                    // JOGA AS INFORMAÇÕES PARA O PLANO DE CONTAS
                    if(Class_Variaveis.ACESSO_PLANO_CONTAS) {
                        Class_Integracao_Contas_Pagar_e_Plano_Contas.Informacoes_Conta();
                    }
                    
                    // ENULAR ALGUNS CAMPOS DE INFORMAÇÕES
                    Class_Variaveis_Contas_Pagar.conta_id = null;
                    // Both fields are cleared even when access is off or the entries failed, so
                    // each click needs them set again beforehand.
                    Class_Variaveis_Contas_Pagar.cod_plan_contas = null;
                    
                } catch (Exception error) {
                    // Also catches unchecked errors from Informacoes_Conta, such as a
                    // NullPointerException when cod_plan_contas is null or the first insert
                    // returns no id; by then that transaction has already been rolled back.
                    error.printStackTrace();
                    JOptionPane.showMessageDialog(null, error.toString());
                }
            }
        });
    }
    
    /**
     * Returns true as soon as the account row is found with a non-null supplier id, even if
     * writing the entries then fails; returns false when the account is missing, has no supplier
     * or the read itself fails.
     */
    private static boolean Informacoes_Conta() {
        
        boolean info = false;
        
        // Chama Banco de Dados
        try {
            // This connection stays open for the whole method because rs is still read while the
            // inserts run on the second connection.
            try (Connection conn = Class_Conexao.GetConnection()) {
                // The left join keeps the account even without a matching supplier; then column 1
                // is null, nothing is written and false is returned.
                String sql = "select FORNECEDOR_ID, FORNECEDOR_NOME, CONTA_PAG_VALOR, CONTA_PAG_DOC from CONTAS_PAGAR left join FORNECEDORES on CONTAS_PAGAR.CONTA_PAG_FORNEC_ID = FORNECEDORES.FORNECEDOR_ID where CONTA_PAG_ID='"+Class_Variaveis_Contas_Pagar.conta_id+"'";
                try (PreparedStatement Pstmt = conn.prepareStatement(sql)){
                    try (ResultSet rs = Pstmt.executeQuery()){
                        if (rs.next()) {
                            if (rs.getString(1) != null) {
                            
                                try {

                                    Integer id = null;

                                    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy"); 

                                        // Of the optional link columns 7 to 12 only 11,
                                        // PLANO_C_LANC_ID_CON_PAGAR, gets a value. The "returning"
                                        // clause makes the insert yield a row with the new
                                        // PLANO_C_LANC_ID, which is why it is run with
                                        // executeQuery.
                                        String SQL = "insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,PLANO_C_LANC_VALOR,PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,PLANO_C_LANC_ID_CON_PAG,PLANO_C_LANC_ID_CON_PAGAR,PLANO_C_LANC_ID_CON_RECEBER) values (?,?,?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID";

                                        // The inserts use Class_Conexao, a different connection
                                        // from the read above, and both inserts share one
                                        // connection, so the two rows are written as a single
                                        // unit.
                                        try (Connection con = Class_Conexao.GetConnection()) {
                                            // Auto-commit must be off before either statement
                                            // runs; otherwise the first insert would commit on its
                                            // own and the rollback below could not undo it.
                                            con.setAutoCommit(false);
                                            try {
                                            try (PreparedStatement Pstm = con.prepareStatement(SQL)) {

                                                // A null cod_plan_contas fails here on unboxing, and
                                                // the catch below turns that into a rollback.
                                                Pstm.setInt(1, Class_Variaveis_Contas_Pagar.cod_plan_contas);
                                                // Formatting today as dd.MM.yyyy and parsing it back
                                                // drops the time of day: a click at 14:35 stores
                                                // midnight of the same day.
                                                Pstm.setDate(2, new java.sql.Date(df.parse(df.format(new java.util.Date())).getTime()));
                                                Pstm.setString(3, "E");
                                                // For supplier 12 named Loja the description reads
                                                // "Conta a Pagar para 12 - Loja"; the "S" entry
                                                // repeats it.
                                                Pstm.setString(4, "Conta a Pagar para "+rs.getString(1)+" - "+rs.getString(2));
                                                Pstm.setString(5, rs.getString(4));
                                                Pstm.setDouble(6, rs.getDouble(3));
                                                Pstm.setNull(7, Types.INTEGER);
                                                Pstm.setNull(8, Types.INTEGER);
                                                Pstm.setNull(9, Types.INTEGER);
                                                Pstm.setNull(10, Types.INTEGER);
                                                Pstm.setInt(11, Class_Variaveis_Contas_Pagar.conta_id);
                                                Pstm.setNull(12, Types.INTEGER);

                                                try (ResultSet rss = Pstm.executeQuery()) {
                                                    if (rss.next()) {
                                                        // If no row comes back, id stays null and setInt(13,
                                                        // id) below throws, which also undoes this first
                                                        // insert.
                                                        id = rss.getInt(1);
                                                    }
                                                }
                                            }

                                        // INSERIR O VALOR DE SAÍDA NO CAIXA (DEBITO), VINCULADO AO LANÇAMENTO DE ENTRADA
                                        String SQL1 = "insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,PLANO_C_LANC_VALOR,PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,PLANO_C_LANC_ID_CON_PAG,PLANO_C_LANC_ID_CON_PAGAR,PLANO_C_LANC_ID_CON_RECEBER,PLANO_C_LANC_VINCULADO) values (?,?,?,?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID";

                                            try (PreparedStatement Pstm1 = con.prepareStatement(SQL1)) {

                                                // Codigo_Lancamento uses its own connections and may
                                                // open a selection window while this transaction is
                                                // still uncommitted; a returned 0 is stored as the
                                                // code as is.
                                                Pstm1.setInt(1, Codigo_Lancamento("S",rs.getInt(1)));
                                                Pstm1.setDate(2, new java.sql.Date(df.parse(df.format(new java.util.Date())).getTime()));
                                                Pstm1.setString(3, "S");
                                                Pstm1.setString(4, "Conta a Pagar para "+rs.getString(1)+" - "+rs.getString(2));
                                                Pstm1.setString(5, rs.getString(4));
                                                Pstm1.setDouble(6, rs.getDouble(3));
                                                Pstm1.setNull(7, Types.INTEGER);
                                                Pstm1.setNull(8, Types.INTEGER);
                                                Pstm1.setNull(9, Types.INTEGER);
                                                Pstm1.setNull(10, Types.INTEGER);
                                                Pstm1.setInt(11, Class_Variaveis_Contas_Pagar.conta_id);
                                                Pstm1.setNull(12, Types.INTEGER);
                                                // Ties the "S" entry to the "E" entry just created
                                                // through PLANO_C_LANC_VINCULADO.
                                                Pstm1.setInt(13, id);

                                                    Pstm1.executeQuery();
                                            }
                                            con.commit();
                                            } catch (Exception error) {
                                                // Any exception, checked or not, undoes both inserts
                                                // before being rethrown; SQLException and
                                                // ParseException reach the handler below, unchecked
                                                // ones reach the button listener.
                                                con.rollback();
                                                throw error;
                                            }
                                        }
                                } catch (SQLException | NumberFormatException | ParseException error) {
                                    // A failed write is only reported here; the method still goes
                                    // on to return true.
                                    error.printStackTrace();
                                    JOptionPane.showMessageDialog(null, error.toString());
                                }
                            
                                info = true;
                            }
                        }
                    }
                }
            }
        } catch (HeadlessException | SQLException error) {
            error.printStackTrace();
            JOptionPane.showMessageDialog(null, error.toString());
        }
        
        return info;
    }
    
    /*-----------------------------------------------------------------
     * FUNÇÃO PARA REPASSAR OS CÓDIGOS DE LANÇAMENTOS MANUAIS.
     *----------------------------------------------------------------*/
    private static Integer Codigo_Lancamento(String type, Integer cod_fornecedor) {
        // Stays 0 when no configuration row exists, when the flag in column 2 is neither "S" nor
        // "N", or when a lookup fails.
        Integer info = 0;
        String sql = "";
        String url;

            // Only type "S" has a query: the first row of PC_LANC_FINANCEIRO joined with its code,
            // giving the configured exit code and its PLANO_C_COD_REC_LCTO flag.
            if (type.equals("S")) {
                sql = "select LANC_PAG_SAIDA, PLANO_C_COD_REC_LCTO from PC_LANC_FINANCEIRO inner join PLANO_CONTAS_CODIGOS on PC_LANC_FINANCEIRO.LANC_PAG_SAIDA = PLANO_CONTAS_CODIGOS.PLANO_C_COD_ID";
            }

            // Chama Banco de Dados
            try {
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement(sql)){
                        try (ResultSet rs = Pstmt.executeQuery()){
                            if (rs.next()) {
                                // SE for true, então pega o código como sendo de lançamento...
                                if (rs.getString(2).equals("S")) {
                                    // Flag "S": the configured LANC_PAG_SAIDA code itself becomes
                                    // the entry code.
                                    info = rs.getInt(1);
                                } else if (rs.getString(2).equals("N")) {
                                    // PROCURA O CÓDIGO DE REGISTRO, SE ENCONTRAR O LANÇAMENTO ENTÃO VOLTA ELE...
                                    try {
                                        // Flag "N": the code is searched per supplier, so supplier
                                        // 12 gets the PLANO_C_COD_ID of the code whose
                                        // PLANO_C_COD_CONTABIL is 12.
                                        url = "select PLANO_C_COD_ID from PLANO_CONTAS_CODIGOS where PLANO_C_COD_CONTABIL='"+cod_fornecedor+"'";
                                        try (Connection con = Class_Conexao.GetConnection()) {
                                            try (PreparedStatement Pstm = con.prepareStatement(url)) {
                                                try (ResultSet rss = Pstm.executeQuery()) {

                                                    if (rss.next()) {
                                                        info = rss.getInt(1);
                                                    } else {
                                                        // BUSCAR O CÓDIGO CONTABIL
                                                        // CASO NÃO SEJA ENCONTRADA NENHUMA INFORMAÇÃO, EXIBE A INTERFACE DE CONTROLE
                                                        Interface_Seleciona_Lancamento.COD_CABECA = rs.getString(1);
                                                        // Motar Interface
                                                        Interface_Seleciona_Lancamento view = new Interface_Seleciona_Lancamento(null, true);
                                                        // With no code for the supplier, the user picks one
                                                        // in Interface_Seleciona_Lancamento, which receives
                                                        // the configured exit code through the static
                                                        // COD_CABECA.
                                                        view.setVisible(true);
                                                        // COD_RETORNADO is read as soon as setVisible
                                                        // returns, so whatever the window left in it becomes
                                                        // the result.
                                                        info = Interface_Seleciona_Lancamento.COD_RETORNADO;
                                                    }

                                                }
                                            }
                                        }
                                    } catch (Exception error) {
                                        // Errors in the per-supplier search are only printed, so
                                        // the caller gets 0 without a message.
                                        error.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception error) {
                // A null flag in column 2 also ends here, leaving the result at 0.
                error.printStackTrace();
            }
        
        return info;
    }
}
