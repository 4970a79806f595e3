package condicional;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

/**
 * Classe que verifica se um produto tem algum valor de venda alternativo (colunas 2 a 5); o valor
 * de venda principal não é consultado.
 */
public class Class_Verifica_Valores_Venda_Condicional                           //Classe responsável por verificar se um determinado produto possui mais de um valor de venda
{
    protected static boolean Multiplos_Valores(String id)                       //Método responsável por verificar, através do ID do produto, se possui mais de um valor de venda
    {
        boolean info = false;                                                   //Informação: Status de quantidades de valores do produto
        try(Connection conn = Class_Conexao.GetConnection())                    //Conexão com o banco de dados
        {
            try (PreparedStatement Pstmt = conn.prepareStatement(
                "select PRODUTO_VAL_VENDA_2, PRODUTO_VAL_VENDA_3, PRODUTO_VAL_VENDA_4, PRODUTO_VAL_VENDA_5 "//Consulta SQL...
                + "from PRODUTOS where PRODUTO_ID=?"))
            {
                Pstmt.setString(1, id);                                         //Define o ID do produto na consulta
                try (ResultSet rs = Pstmt.executeQuery())                       //Executa a consulta e retorna o resultado        
            {
                if(rs.next())                                                   //Se houver algum produto com o ID informado...
                {
                    // getDouble devolve 0 para coluna NULL, então um valor não cadastrado conta
                    // como ausente. As quatro verificações são independentes, e a ordem não altera
                    // o resultado.
                    if(rs.getDouble(1)>0)                                       //Se o primeiro valor for maior que 0(ZERO)...
                        info = true;                                            //Informa que o produto possui mais de um valor de venda
                    
                    if(rs.getDouble(2)>0)                                       //Se o segundo valor for maior que 0(ZERO)...
                        info = true;                                            //Informa que o produto possui mais de um valor de venda
                    
                    if(rs.getDouble(3)>0)                                       //Se o terceiro valor for maior que 0(ZERO)...
                        info = true;                                            //Informa que o produto possui mais de um valor de venda
                    
                    if(rs.getDouble(4)>0)                                       //Se o quarto valor for maior que 0(ZERO)...
                        info = true;                                            //Informa que o produto possui mais de um valor de venda
                }                                                               //Final Validação
            }}
        }
        catch(Exception erro)                                                   //Caso ocorra um erro...
        {
            // O erro é só exibido; o método segue e devolve false, como se o produto tivesse um
            // único valor.
            JOptionPane.showMessageDialog(null,erro.toString());                //Exibe mensagem de erro
        }
        return info;                                                            //Retorna a informação: Status de quantidades de valores do produto
    }
}
