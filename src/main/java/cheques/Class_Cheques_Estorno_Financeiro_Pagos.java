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

public class Class_Cheques_Estorno_Financeiro_Pagos {

    /**
     * Reverses one payment: restores the installment balance, records the reversal with the user
     * and client or supplier, removes the ledger entries and the payment row, and resets the
     * installment when no payments remain. Returns true only when the payment row was deleted.
     */
    protected static boolean Estorno_Divida_Paga(Integer ID) {
        //devolve o valor pago para devedor
        boolean info = false;
        Connection tx = null;

        try {
            ///varaiaveis que sera usadas no sql 1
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
            Double value = 0.00;
            Integer id = 0;

            //carrega o pagamento junto com a conta a pagar
            //abre conexao
            try (Connection conn = Class_Conexao.GetConnection()) {

                //prepara a pesquisa
                try ( PreparedStatement Pstmt = conn.prepareStatement("select * from CONTAS_PAGAS INNER JOIN CONTAS_PAGAR on CONTAS_PAGAS.CONTA_PAG_ID = CONTAS_PAGAR.CONTA_PAG_ID where CONTAS_PAGAS.CONTA_PAG_HIST_ID='" + ID + "'")) {
                    //carrega a pesquisa
                    try ( ResultSet rs = Pstmt.executeQuery()) {
                        //verifica se foi encontrado
                        if (rs.next()) {
                            //pego os valores necessario para recalcular o valor da parcela sem interferencia
                            conta_id = rs.getString("CONTA_PAG_ID");
                            id_cliente = rs.getString("CONTA_PAG_CLIENTE_ID");
                            data = rs.getTimestamp("CONTA_PAG_HIST_DATA");
                            id_fornecedor = rs.getString("CONTA_PAG_FORNEC_ID");
                            valor = rs.getDouble("CONTA_PAG_HIST_VALOR");
                            juro = rs.getDouble("CONTA_PAG_HIST_JURO");
                            desconto = rs.getDouble("CONTA_PAG_HIST_DESC");
                            inf = rs.getString("CONTA_PAG_HIST_INF");
                            motivo = "";
                            forma_pag = rs.getInt("CONTA_PAG_HIST_F_PAG");

                            // Rebuilds the installment balance as if this payment never happened:
                            // current balance plus paid value, interest and discount. With a
                            // balance of 50.00, payment 100.00, interest 2.00 and discount 0.00,
                            // this gives 152.00.
                            value = rs.getDouble("CONTA_PAG_VALOR") + rs.getDouble("CONTA_PAG_HIST_VALOR") + rs.getDouble("CONTA_PAG_HIST_JURO") + rs.getDouble("CONTA_PAG_HIST_DESC");

                        }
                    }
                }
            }

            //as alteracoes do estorno ficam numa unica transacao
            tx = Class_Conexao.GetConnection();
            tx.setAutoCommit(false);
            {
                Connection conn = tx;
                //volta o valor pago para valor da parcela
                try ( PreparedStatement Pstmt = conn.prepareStatement("update CONTAS_PAGAR set CONTA_PAG_VALOR=? where CONTA_PAG_ID='" + conta_id + "'")) {
                    // String.format uses the default locale, which may write a comma as the
                    // decimal separator ("152,46"). The comma is turned into a dot so parseDouble
                    // accepts it, and the value is rounded to two decimals.
                    Pstmt.setDouble(1, Double.parseDouble(String.format("%.02f", value).replace(",", ".")));
                    Pstmt.execute();
                }
            }

            {
                Connection conn = tx;
                try ( PreparedStatement Pstmt = conn.prepareStatement("insert into CONTAS_PAGAR_ESTOR (CONTA_PAG_ESTOR_USER,CONTA_PAG_ESTOR_DATA,CONTA_PAG_ESTOR_VALOR,CONTA_PAG_ESTOR_JURO,CONTA_PAG_ESTOR_DESC,CONTA_PAG_ESTOR_INF,CONTA_PAG_ESTOR_F_PAG,CONTA_PAG_ESTOR_MOTIVO) values (?,?,?,?,?,?,?,?) returning CONTA_PAG_ESTOR_ID");) {

                    //adiciona os valores
                    Pstmt.setInt(1, Class_Variaveis_Cheques.USER_ID);
                    // The reversal record keeps the date of the original payment, not the current
                    // date.
                    Pstmt.setTimestamp(2, data);
                    Pstmt.setDouble(3, valor);
                    Pstmt.setDouble(4, juro);
                    Pstmt.setDouble(5, desconto);
                    Pstmt.setString(6, inf);
                    Pstmt.setInt(7, forma_pag);
                    Pstmt.setString(8, motivo);

                    //salva e atribui o valor devolvido pelo banco de dados
                    //devolve o ultimo id
                    ResultSet res = Pstmt.executeQuery();
                    // If the insert returns no key, id stays 0, and the later update and payment
                    // delete are skipped.
                    if (res.next()) {
                        id = res.getInt(1);
                    }
                }
            }

            //verifica se foi possivel adicionar nas ultimas exclusão
            //se tiver conseguido continua o processo
            {
                Connection con = tx;
                try ( PreparedStatement Pstmt = con.prepareStatement("update CONTAS_PAGAR_ESTOR set CONTA_PAG_ESTOR_CLI_ID=?, CONTA_PAG_ESTOR_FOR_ID=? where CONTA_PAG_ESTOR_ID='" + id + "'");) {

                    // Runs only when the reversal row exists, so its client or supplier is set on
                    // a real record.
                    if (id > 0) {
                        // Only one of client or supplier is filled in. The other column is written
                        // as NULL.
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
            }
            
            //exclui do edcidor as movimentações feitas 
            {
                Connection conn = tx;
                // Ledger entries tied to this payment are removed; the removal is kept only when
                // the reversal was recorded.
                try(PreparedStatement Pstmt = conn.prepareStatement("delete from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_CON_PAG='"+ID+"'")) {
                    Pstmt.executeUpdate();
                }
            }

            //exclui do registro a ultima parcela
            //abre a conexao
            {
                Connection conn = tx;
                //deleta o registro do pagamento
                try ( PreparedStatement Pstmt = conn.prepareStatement("delete from CONTAS_PAGAS where CONTA_PAG_HIST_ID='" + ID + "'")) {
                    // The payment row is deleted, and success reported, only after a reversal
                    // record has been created.
                    if (id > 0) {
                        Pstmt.executeUpdate();
                        info = true;
                    }
                }
            }

            //confirma as alteracoes somente se o pagamento foi excluido
            if (info) {
                tx.commit();
            } else {
                tx.rollback();
            }
            tx.setAutoCommit(true);
            tx.close();
            tx = null;

            ///verifica se não restou nenhum pagamento da conta
            if (Quantidade_Pagamentos(conta_id) == 0) {
                //formato da data no banco
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

                //atualiza a parcela
                //abre a conexão
                try ( Connection conn = Class_Conexao.GetConnection()) {
                    // With no payments left, the installment goes back to its original due date
                    // and initial value. The due date is read as an object, turned into a string
                    // and parsed with yyyy-MM-dd, so its string form must match that pattern.
                    try ( PreparedStatement Pstmt = conn.prepareStatement("update CONTAS_PAGAR set CONTA_PAG_DATA_JURO=?, CONTA_PAG_VALOR=? where CONTA_PAG_ID='" + conta_id + "'");) {

                        //seta a data original de vencimento
                        Pstmt.setDate(1, new Date(df.parse(String.valueOf(Get_Values_Pagar(conta_id, "CONTA_PAG_VENC"))).getTime()));

                        // A missing initial value becomes the string "null", which throws
                        // NumberFormatException and ends in the catch below.
                        Pstmt.setDouble(2, new Double(String.valueOf(Get_Values_Pagar(conta_id, "CONTA_PAG_VALOR_INI"))));
                        //executa o sql
                        Pstmt.executeUpdate();
                    }
                }
            }

        } catch (SQLException | NumberFormatException | ParseException error) {
            error.printStackTrace();
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_ESTORNO_FINANCEIRO_PAGOS", error.toString());
            IbrOptionpane.Show(null, error.toString());
        } finally {
            if (tx != null) {
                try {
                    tx.rollback();
                    tx.setAutoCommit(true);
                    tx.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        return info;
    }
    
    /**
     * Counts the payments left for the account. Returns 0 when there is no row or when the query
     * fails.
     */
    private static Integer Quantidade_Pagamentos(String id){
        Integer qnt = 0;
        
        try {
            //abre a conexão
            try ( Connection conn = Class_Conexao.GetConnection()) {
                //preenche o statement
                try ( PreparedStatement Pstmt = conn.prepareStatement("select COUNT(*) from CONTAS_PAGAS where CONTA_PAG_ID='" + id + "'")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        
                        if (rs.next()) {
                            qnt = rs.getInt(1);
                        }
                    }
                }
            }
        } catch (SQLException error) {
            //salva a mensagem de erro
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_ESTORNO_FINANCEIRO_PAGOS", error.toString());
            IbrOptionpane.Show(null, error.toString());
        }
        
        return qnt;
    }
    
    /**
     * Returns the first column of the requested field for the account, or null when the account is
     * not found or the query fails. The column name is concatenated into the SQL because names
     * cannot be bound parameters.
     */
    private static Object Get_Values_Pagar(String id, String campo) {
        //atribui o valor
        Object value = null;

        try {
            //abre a conexão
            try ( Connection conn = Class_Conexao.GetConnection()) {

                try ( PreparedStatement Pstmt = conn.prepareStatement("select " + campo + " from CONTAS_PAGAR where CONTA_PAG_ID='" + id + "'");) {

                    //faz a pesquisa
                    try ( ResultSet rs = Pstmt.executeQuery()) {

                        if (rs.next()) {
                            //recebe os valores de cada objeto e atribui um objeto
                            value = rs.getObject(1);
                        }
                    }
                }
            }
        } catch (SQLException error) {
            //salva a mensagem de erro
            Class_Save_Erros.Save_Erros("CHEQUES", "CLASS_CHEQUES_ESTORNO_FINANCEIRO_PAGOS", error.toString());
            IbrOptionpane.Show(null, error.toString());
        }

        return value;
    }

}
