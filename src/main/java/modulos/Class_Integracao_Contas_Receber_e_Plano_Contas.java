/*
 * Wires the receivables screen's plan-of-accounts button. When Class_Variaveis.ACESSO_PLANO_CONTAS
 * is set, a click reads the receivable named by conta_id together with its client. It then records
 * a pair of PLANO_CONTAS_LANCAMENTOS rows: a type E entry on the account in cod_plan_contas, and a
 * type S counter-entry on the account that Codigo_Lancamento resolves. The counter-entry is linked
 * to the first row through PLANO_C_LANC_VINCULADO. Callers must set both ids before clicking.
 */
package modulos;

import banco_de_dados.Class_Conexao;
import banco_de_dados.Class_Conexao;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import lancamento_automatico.Interface_Seleciona_Lancamento;

import variaveis.Class_Variaveis;
import variaveis.Class_Variaveis_Contas_Receber;

public class Class_Integracao_Contas_Receber_e_Plano_Contas {
    protected static void JButton_Contas_Receber_Plano_Contas () {
        //BOTÃO LANÇAMENTO PLANO DE CONTAS
        Class_Variaveis_Contas_Receber.btn_contas_rec_plano_contas = new JButton();
        Class_Variaveis_Contas_Receber.btn_contas_rec_plano_contas.addActionListener(
                new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                     try {        
                         if (Class_Variaveis.ACESSO_PLANO_CONTAS) {
                             Class_Integracao_Contas_Receber_e_Plano_Contas.Informacoes_Conta();
                         }
                         // Runs even without access, so stale ids never reach the next click. It
                         // is skipped only when Informacoes_Conta throws.
                         Class_Variaveis_Contas_Receber.conta_id = null;
                         Class_Variaveis_Contas_Receber.cod_plan_contas = null;
                     } catch (Exception e) {
                         e.printStackTrace();
                         JOptionPane.showMessageDialog(null, e.toString());
                     }
                    }
            });      
    }
    /**
     * Returns true once a receivable with a client is found, whether or not the inserts then
     * succeed. Checked errors are shown to the user. Unchecked ones, such as a null
     * cod_plan_contas or id, roll back and propagate to the button's handler.
     */
    private static boolean Informacoes_Conta() {
        boolean info = false;
        Integer id = null;
        try (Connection conn = Class_Conexao.GetConnection(); 
                PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME, CONTA_REC_VALOR, CONTA_REC_DOC from CONTAS_RECEBER left join CLIENTES on CONTAS_RECEBER.CONTA_REC_CLIENTE_ID = CLIENTES.CLIENTE_ID where CONTA_REC_ID='"+Class_Variaveis_Contas_Receber.conta_id+"'");
                ResultSet rs = Pstmt.executeQuery()) {
            // The left join yields a null CLIENTE_ID when the receivable has no matching client.
            // Such a row, like a missing receivable, writes nothing and leaves info false.
            if (rs.next() && rs.getString(1) != null) {
                try {
                    SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
                    // Both inserts share one connection, so the entry and its counter-entry are
                    // written as a single unit.
                    try (Connection con = Class_Conexao.GetConnection()) {
                    con.setAutoCommit(false);
                    try {
                    try (PreparedStatement Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,"
                            + "PLANO_C_LANC_VALOR,PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,PLANO_C_LANC_ID_CON_PAG,PLANO_C_LANC_ID_CON_PAGAR,"
                            + "PLANO_C_LANC_ID_CON_RECEBER) values (?,?,?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")) {
                        Pstm.setInt(1, Class_Variaveis_Contas_Receber.cod_plan_contas);
                        // Formatting and then parsing with a date-only pattern drops the time of
                        // day, so a click at 14:35 stores today at midnight.
                        Pstm.setDate(2, new Date(df.parse(df.format(new java.util.Date())).getTime()));
                        Pstm.setString(3, "E");
                        Pstm.setString(4, "Conta a Receber de " + rs.getString(1) + " - " + rs.getString(2));
                        Pstm.setString(5, rs.getString(4));
                        Pstm.setDouble(6, rs.getDouble(3));
                        Pstm.setNull(7, java.sql.Types.INTEGER);
                        Pstm.setNull(8, java.sql.Types.INTEGER);
                        Pstm.setNull(9, java.sql.Types.INTEGER);
                        Pstm.setNull(10, java.sql.Types.INTEGER);
                        Pstm.setNull(11, java.sql.Types.INTEGER);
                        // Only the receivable link is filled; the other source links above are set
                        // to SQL NULL.
                        Pstm.setInt(12, Class_Variaveis_Contas_Receber.conta_id);
                        ResultSet rsp = Pstm.executeQuery();
                        if (rsp.next()) {
                            // Keeps the generated key so the counter-entry can point back to it.
                            // If no key comes back, id stays null and setInt at parameter 13
                            // throws, which rolls back both rows.
                            id = rsp.getInt(1);
                        }

                    }
                    //INSERIR A CONTRA-PARTIDA
                    try (PreparedStatement Pstm = con.prepareStatement("insert into PLANO_CONTAS_LANCAMENTOS (PLANO_C_LANC_ID_LCTO,PLANO_C_LANC_DATA,PLANO_C_LANC_TIPO,"
                            + "PLANO_C_LANC_DESC,PLANO_C_LANC_DOC,PLANO_C_LANC_VALOR,PLANO_C_LANC_ID_COMPRA,PLANO_C_LANC_ID_VENDA, PLANO_C_LANC_ID_CON_REC,PLANO_C_LANC_ID_CON_PAG,"
                            + "PLANO_C_LANC_ID_CON_PAGAR,PLANO_C_LANC_ID_CON_RECEBER,PLANO_C_LANC_VINCULADO) values (?,?,?,?,?,?,?,?,?,?,?,?,?) returning PLANO_C_LANC_ID")) {
                        // Resolves the counter-entry's account from the client id. This may open a
                        // modal dialog while the transaction is still open. A result of 0 is
                        // written as is.
                        Pstm.setInt(1, Codigo_Lancamento("S", rs.getInt(1)));
                        Pstm.setDate(2, new Date(df.parse(df.format(new java.util.Date())).getTime()));
                        Pstm.setString(3, "S");
                        Pstm.setString(4, "Conta a Receber de " + rs.getString(1) + " - " + rs.getString(2));
                        Pstm.setString(5, rs.getString(4));
                        Pstm.setDouble(6, rs.getDouble(3));
                        Pstm.setNull(7, java.sql.Types.INTEGER);
                        Pstm.setNull(8, java.sql.Types.INTEGER);
                        Pstm.setNull(9, java.sql.Types.INTEGER);
                        Pstm.setNull(10, java.sql.Types.INTEGER);
                        Pstm.setNull(11, java.sql.Types.INTEGER);
                        Pstm.setInt(12, Class_Variaveis_Contas_Receber.conta_id);
                        Pstm.setInt(13, id);
                        Pstm.executeQuery();
                    }
                    con.commit();
                    } catch (Exception error) {
                        // Undoes the first insert too, then rethrows so that checked errors are
                        // reported by the catch below.
                        con.rollback();
                        throw error;
                    }
                    }
                } catch (SQLException | NumberFormatException | ParseException e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, e.toString());
                }
                info = true;
            }
        } catch (HeadlessException | SQLException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }
    /**
     * Resolves the account for an "S" entry. A flag of "S" uses LANC_REC_SAIDA as is. A flag of
     * "N" looks up the code whose PLANO_C_COD_CONTABIL equals the given id, or else asks the user
     * in a modal dialog. Returns 0 when nothing resolves or an error occurs.
     */
    private static Integer Codigo_Lancamento(String type, Integer cod_fornecedor){
        Integer info = 0;
        String sql = "";
        // Only type S builds a query; the only call, from Informacoes_Conta, passes S.
        if (type.equals("S")) {
            sql = "select LANC_REC_SAIDA, PLANO_C_COD_REC_LCTO from PC_LANC_FINANCEIRO inner join PLANO_CONTAS_CODIGOS on PC_LANC_FINANCEIRO.LANC_REC_SAIDA = PLANO_CONTAS_CODIGOS.PLANO_C_COD_ID";
        }
        try (Connection conn = Class_Conexao.GetConnection();
            PreparedStatement Pstmt = conn.prepareStatement(sql);
            ResultSet rs = Pstmt.executeQuery()) {
            // Only the first PC_LANC_FINANCEIRO row is used; its second column holds the S/N flag.
            if (rs.next()) {
                // A null flag throws here and falls to the outer catch, which returns 0.
                if (rs.getString(2).equals("S")) {
                    info = rs.getInt(1);
                } else if (rs.getString(2).equals("N")) {
                    try {
                        String url = "select PLANO_C_COD_ID from PLANO_CONTAS_CODIGOS where PLANO_C_COD_CONTABIL='"+cod_fornecedor+"'";
                        try (Connection con = Class_Conexao.GetConnection(); PreparedStatement Pstm = con.prepareStatement(url);
                                ResultSet rss = Pstm.executeQuery()) {
                            if (rss.next()) {
                                info = rss.getInt(1);
                            } else {
                                // COD_CABECA passes the LANC_REC_SAIDA code to the dialog. Because
                                // the dialog is modal, COD_RETORNADO is read only after it closes.
                                Interface_Seleciona_Lancamento.COD_CABECA = rs.getString(1);
                                Interface_Seleciona_Lancamento view = new Interface_Seleciona_Lancamento(null, true);
                                view.setVisible(true);
                                info = Interface_Seleciona_Lancamento.COD_RETORNADO;
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
