/*
 * Fills the NFe screen from a stock write-off record. Venda_Destinatario copies the company's own
 * registration and address, from INF_EMPRESA joined with CIDADES, into the recipient fields and
 * stores the write-off id in Interface_NFe.BAIXA_ID. Venda_Produtos adds each item row of that
 * write-off as a product line. Both methods open their own connection and write directly into the
 * static Swing components of Interface_NFe. On failure they log through Class_Save_Erros and show
 * a message.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import personalizados.IbrOptionpane;

public class Class_NFe_Integracao_VelnoTo 
{
    
    /**
     * Only the first row of the company query is read, and the id is stored but not used in the
     * query. If there is no row, the form stays unchanged.
     */
    public static void Venda_Destinatario(Integer id)
    {
        try 
        {
            try ( 
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select EMPRESA_CNPJ,EMPRESA_IE,EMPRESA_RAZAO,EMPRESA_FANTASIA,EMPRESA_LOGRADOURO,EMPRESA_NUMERO,EMPRESA_COMPLEMENTO,EMPRESA_BAIRRO,EMPRESA_CEP,EMPRESA_IBGE,EMPRESA_FONE,EMPRESA_MAIL,CIDADE_NOME,CIDADE_UF,EMPRESA_CIDADE from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID");
                    ResultSet rs = Pstmt.executeQuery();
                ) 
            {
                if(rs.next())
                {
                    Interface_NFe.BAIXA_ID = id;
                    Interface_NFe.txt_nfe_natureza_operacao.setSelectedItem("Baixa de Estoque");
                    Interface_NFe.txt_destinatario_cnpj.setText(rs.getString(1).replaceAll("[^0-9]", ""));//CNPJ
                    // After stripping non-digits, 14 digits (for example "12.345.678/0001-90"
                    // becomes 14 digits) marks a company document. That sets the IE, the trade
                    // name and indicator index 0. Any other length clears those two fields and
                    // selects index 2.
                    if(rs.getString(1).replaceAll("[^0-9]", "").length() == 14)
                    {
                        Interface_NFe.txt_destinatario_ie.setText(rs.getString(2).replaceAll("[^0-9]", ""));//IE
                        Interface_NFe.txt_destinatario_fantasia.setText(rs.getString(4));//Nome_Fantasia
                        Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(0);
                    }
                    else
                    {
                        Interface_NFe.txt_destinatario_ie.setText("");
                        Interface_NFe.txt_destinatario_fantasia.setText("");
                        Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(2);
                    }
                    Interface_NFe.txt_destinatario_razao.setText(rs.getString(3));//Razao
                    Interface_NFe.txt_destinatario_tipo.setText("C");//TIPO
                    Interface_NFe.txt_destinatario_logradouro.setText(rs.getString(5));//Rua
                    Interface_NFe.txt_destinatario_numero.setText(rs.getString(6));//Numero
                    Interface_NFe.txt_destinatario_complemento.setText(rs.getString(7));//Compl
                    Interface_NFe.txt_destinatario_bairro.setText(rs.getString(8));//Bairro
                    // A null CEP, IBGE or phone column makes replaceAll throw. The exception is
                    // caught below, leaving the fields filled so far in place.
                    Interface_NFe.txt_destinatario_cep.setText(rs.getString(9).replaceAll("[^0-9]", ""));//Cep
                    Interface_NFe.txt_destinatario_ibge.setText(rs.getString(10).replaceAll("[^0-9]", ""));//Ibge
                    Interface_NFe.txt_destinatario_fone.setText(rs.getString(11).replaceAll("[^0-9]", ""));//Fone
                    Interface_NFe.txt_destinatario_mail.setText(rs.getString(12));//Mail
                    // The state code in column 14 is passed here before the loops below scan the
                    // UF and city combos.
                    Class_NFe_Cidade_UF_Destinatario.Lista_Cidades(rs.getString(14));
                    for (int i = 0; i < Interface_NFe.txt_destinatario_uf.getItemCount(); i++) 
                    {
                        // Items are read as "XX - name", and the text before " -" is compared with
                        // column 14. The loop does not break, so the last match wins. An item
                        // without " -" gives index -1, and substring throws.
                        int index = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).indexOf(" -");
                        String UF = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).substring(0, index);
                        if(rs.getString(14).equals(UF))
                        {
                            Interface_NFe.txt_destinatario_uf.setSelectedIndex(i);
                        }
                    }
                    for (int i = 0; i < Interface_NFe.txt_destinatario_cidade.getItemCount(); i++) 
                    {
                        // The text after the last " (" is reduced to digits, so "Town (123)" gives
                        // "123". That is compared with EMPRESA_CIDADE, column 15.
                        int index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).lastIndexOf(" (");
                        int size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).length();
                        String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");
                        if(rs.getString(15).equals(CIDADE))
                        {
                            Interface_NFe.txt_destinatario_cidade.setSelectedIndex(i);
                        }
                    }
                }       
            }
        }
        catch (Exception e) 
        {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_VELNOTO", e.toString());
            IbrOptionpane.Show(null, "Venda_Destinatario error : "+e.toString());
        }    
    }
    
    /**
     * Rows come from BAIXAS_PRODUTOS whose BAIXA_ID equals id, and the id is concatenated into the
     * SQL text. Each row becomes one product line on the form.
     */
    public static void Venda_Produtos(Integer id)
    {
        try
        {
            
            // Declared outside the loop, so a row with a motive other than C, P or B reuses the
            // previous row's CFOP. On the first row it is null instead.
            String cfop = null;
            try(
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select BAIXA_PRODUTO_ID, BAIXA_PROD_QNT, BAIXA_PROD_VAL_UNI, BAIXA_PROD_DESCONTO, BAIXA_PROD_INF_ADD, BAIXA_PROD_MOTIVO from BAIXAS_PRODUTOS where BAIXA_ID='"+id+"'");
                    ResultSet rs = Pstmt.executeQuery();
                ) 
            {
                while(rs.next())
                {
                    if(rs.getString(6).equals("C")) // CONSUMO
                    {
                        cfop = "5949";
                    }
                    else if(rs.getString(6).equals("P")) // PERDA  
                    {
                        cfop = "5927";
                    }
                    else if(rs.getString(6).equals("B")) // BONIFICAÇÃO 
                    {
                        cfop = "5910";
                    }
                    
                    Interface_NFe.txt_nfe_natureza_operacao.setSelectedItem("Baixa de Estoque");
                    //id_produto,cfop,quantidade,valor_und,desconto,informacoes adicionais
                    Class_NFe_Informacoes_Produto_Devolucao.Buscar_Produto(rs.getString(1),cfop,rs.getDouble(2),rs.getDouble(3)+(rs.getDouble(4)/rs.getDouble(2)),rs.getDouble(4),rs.getString(5),0.0,null);
                    // Clicking the add button runs the same handler as manual entry, committing
                    // the product just loaded.
                    Interface_NFe.btn_add_produto.doClick();
                }
            }
        }
        catch (SQLException e) 
        {
            e.printStackTrace();
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_VELNOTO", e.toString());
            IbrOptionpane.Show(null, "Venda_Produtos error : "+e.toString());
        }
    }
}
