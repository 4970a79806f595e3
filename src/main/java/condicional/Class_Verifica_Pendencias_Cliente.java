package condicional;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Checks of a client's receivables (CONTAS_RECEBER) that the conditional sale screen runs.
 */
public class Class_Verifica_Pendencias_Cliente 
{
    /**
     * Sums the client's receivables due today or earlier and shows the total in red on
     * label_notificacao_cliente. A zero sum or no row clears the label. A database error is shown
     * in a dialog and leaves the label as it was.
     */
    protected static void Dividas_Vencidas(Integer cliente_id)
    {
        try                                                                     //Tenta executar os comandos
        {
            // Day, month and year separated by dots, placed as a text literal in the query and
            // compared with CONTA_REC_VENC.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");           //Formata a data 
            String data = df.format(new Date());                                //Obtém a data
            
            try (Connection conn = Class_Conexao.GetConnection())               //Conexão com o banco de dados
            {
                try (PreparedStatement Pstmt = conn.prepareStatement("select SUM(CONTA_REC_VALOR) from CONTAS_RECEBER "
                        + "where CONTA_REC_VENC <= '"+data+"' and CONTA_REC_CLIENTE_ID='"+cliente_id+"'"))          //Consulta SQL
                {try (ResultSet rs = Pstmt.executeQuery())                      //Executa a consulta no BD e obtém o resultado
                {
                    // SUM without GROUP BY returns one row even when nothing matches. A NULL sum
                    // reads as 0 through getDouble, so that case also clears the label.
                    if(rs.next())                                               //Se houver algum valor...
                    {
                        // Currency format of the default locale.
                        NumberFormat formatter = NumberFormat.getCurrencyInstance();//Instancia classe para formatar o número
                        if(rs.getDouble(1)>0)                                   //Se valor for maior que 0(ZERO)...
                        {
                            Interface_Vendas_Condicional.label_notificacao_cliente.setText("Atenção! Este cliente possui um total de "+formatter.format(rs.getDouble(1))+" em dívidas pendentes..."); //Informa que o cliente possui débitos em aberto
                        }
                        else                                                    //Senão...
                        {
                            Interface_Vendas_Condicional.label_notificacao_cliente.setText("");//Limpa campo que informa se o cliente possui débitos em aberto
                        }
                    }
                    else                                                        //Senão...
                    {
                        Interface_Vendas_Condicional.label_notificacao_cliente.setText("");//Limpa campo que informa se o cliente possui débitos em aberto
                    }
                }}
            }
        }
        catch (SQLException sqlException)                                       //Caso ocorra um erro com o banco de dados...
        {
            JOptionPane.showMessageDialog(null, sqlException.toString());       //Exibe mensagem
        }
    }
    
    /**
     * Returns true only when the client has the credit limit enabled ('S') and the sale plus all
     * open receivables exceeds CLIENTE_VALOR_LIMITE. For example, a sale of 300 plus 800 open
     * against a limit of 1000 gives 1100, which is over. An unknown client or a database error
     * returns false, the error after a dialog.
     */
    protected static boolean Limite_Credito(Integer cliente_id, Double valor_venda)//Método booleano responsável por verificar se o cliente estourou seu limite de crédito
    {
        boolean info = false;                                                   //Variável responsável pela informação do limite
        try                                                                     //Tenta executar os comandos
        {
            Double valor = valor_venda;                                         //Armazena o valor da venda
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");           //Formata a data 
            String data = df.format(new Date());                                //Obtém a data
            
            try (Connection conn = Class_Conexao.GetConnection())               //Conexão com o banco de dados
            {
                // No due-date filter here, so receivables not yet due count toward the limit too.
                try (PreparedStatement Pstmt = conn.prepareStatement("select SUM(CONTA_REC_VALOR) from CONTAS_RECEBER "
                        + "where CONTA_REC_CLIENTE_ID='"+cliente_id+"'"))          //Consulta SQL
                {try (ResultSet rs = Pstmt.executeQuery())                      //Executa a consulta no BD e obtém o resultado
                {
                    if(rs.next())                                               //Se houver algum valor...
                    {
                        valor = valor+rs.getDouble(1);                          //Armazena o valor já adicionando o valor o débito atual do cliente
                    }
                }}
            }
            
            try (Connection conn = Class_Conexao.GetConnection())               //Conexão com o banco de dados
            {
                try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_LIMITE_CRED, CLIENTE_VALOR_LIMITE from CLIENTES where CLIENTE_ID='"+cliente_id+"'"))//Consulta SQL
                {try (ResultSet rs = Pstmt.executeQuery())                      //Executa a consulta no BD e obtém o resultado
                {
                    if(rs.next())                                               //Se houver algum valor...
                    {
                        // The test is strictly greater, so a total equal to the limit is allowed.
                        if(rs.getString(1).equals("S") && valor>rs.getDouble(2))//Verifica se o valor da venda + valor da dívida já existente ultrapassa o limite de crédito do cliente
                            info = true;                                        //Informa que o limite de crédito do cliente foi ultrapassado
                    }
                }}
            }
        }
        catch (SQLException sqlException)                                       //Caso ocorra um erro com o banco de dados...
        {
            JOptionPane.showMessageDialog(null, sqlException.toString());       //Exibe mensagem
        }
        
        return info;                                                            //Retorna a informação de que o limite de crédito foi ultrapassado
    }
}
