/*
 * Fills the debtor fields of Interface_Contas_Receber for one client or supplier. Seta_Devedor
 * writes tipo and id to their fields, then picks the CLIENTES or FORNECEDORES query and a matching
 * column prefix. From the first matching row it sets the name, RG_IE, phone and document fields,
 * installing a CPF or CNPJ input document according to the row's type. Any exception is shown in a
 * dialog.
 */
package contas_receber;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import plugins.Class_CNPJ_Document;
import plugins.Class_CPF_Document;
import plugins.Class_Fone_Document;

public class Class_Informacoes_Devedor 
{
    protected static void Seta_Devedor(String tipo, String id)
    {
        try
        {
            // tipo and id are shown before the lookup, so they stay set even when no row is found
            // or the query throws.
            Interface_Contas_Receber.txt_devedor_tipo.setText(tipo);
            Interface_Contas_Receber.txt_devedor_id.setText(id);
            String SQL = "";
            String COLUN = "";
            // Only "C" and "F" choose a query. COLUN is the prefix used below to build column
            // labels, e.g. "CLIENTE" + "_NOME" reads CLIENTE_NOME.
            switch (tipo) 
            {
                case "C":
                {
                    SQL = "select CLIENTE_NOME, CLIENTE_TIPO, CLIENTE_DOCUMENTO,"
                            + " CLIENTE_TELEFONE, CLIENTE_RG_IE from CLIENTES "
                            + "where CLIENTE_ID=?";
                    COLUN = "CLIENTE";
                    break;
                }
                case "F":
                {
                    SQL = "select FORNECEDOR_NOME, FORNECEDOR_TIPO, "
                            + "FORNECEDOR_DOCUMENTO, FORNECEDOR_TELEFONE,"
                            + " FORNECEDOR_RG_IE from FORNECEDORES where "
                            + "FORNECEDOR_ID=?";
                    COLUN = "FORNECEDOR";
                    break;
                } 
            }
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement(SQL))
            {
                Pstmt.setString(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) 
                {
                    // With no matching row, the name, document, RG_IE and phone fields keep their
                    // previous contents.
                    if (rs.next()) 
                    {                       
                        //TIPO CPF OU CNPJ
                        switch (rs.getString(COLUN + "_TIPO")) 
                        {
                            case "F":
                            {
                                // The document is installed before setText so the digits go
                                // through it. Non-digits are stripped first, e.g. "12.345-6"
                                // becomes "123456"; a null document value throws and ends in the
                                // dialog.
                                Interface_Contas_Receber.txt_devedor_cpf.setDocument(new Class_CPF_Document());

                                Interface_Contas_Receber.txt_devedor_cpf.setText(rs.getString(
                                        COLUN + "_DOCUMENTO").replaceAll
                                ("[^0-9]", ""));

                                break;
                            }
                            case "J":
                            {
                                Interface_Contas_Receber.txt_devedor_cpf.setDocument(new Class_CNPJ_Document());

                                Interface_Contas_Receber.txt_devedor_cpf.setText(rs.getString(
                                        COLUN + "_DOCUMENTO").replaceAll
                                ("[^0-9]", ""));

                                break;
                            }
                                
                        }
                        Interface_Contas_Receber.txt_devedor_nome.setText(rs.getString(COLUN + "_NOME"));
                        Interface_Contas_Receber.txt_devedor_rg.setText(rs.getString(COLUN + "_RG_IE"));
                        // The phone field also gets a fresh Class_Fone_Document before its text is
                        // set.
                        Interface_Contas_Receber.txt_devedor_fone.setDocument(new Class_Fone_Document());
                        Interface_Contas_Receber.txt_devedor_fone.setText(rs.getString(COLUN + "_TELEFONE"));                                              
                    }
                }
            }
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }  
}
