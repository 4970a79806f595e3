/*
 * Prepares a return (devolução) NF-e from a stored sale by filling the static Swing fields of
 * Interface_NFe. Devolucao_Destinatario sets the operation fields, gets the sale's access key
 * through Chave_Acesso and loads the sale's client as recipient. When no client row matches, it
 * uses the company's own data through Get_Emissor instead. Devolucao_Produtos and
 * Devolucao_Produtos_Venda then add item lines, either the returned items or all items of the
 * sale, and pick CFOP 1202 or 2202 by comparing the issuer and recipient UF combos, so the
 * recipient UF is expected to be selected before they run. The catch blocks log errors through
 * Class_Save_Erros and show them in a dialog instead of rethrowing.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

import personalizados.IbrOptionpane;

/**
 * Has only static methods and keeps no state of its own; everything it reads or writes lives in
 * Interface_NFe's static fields.
 */
public class Class_NFe_Integracao_Devolucao {

    /**
     * The id is a VENDA_ID; it is stored in Interface_NFe.VENDA_ID and used as the key of every
     * query below.
     */
    public static void Devolucao_Destinatario(Integer id) {
        try {
            
            Interface_NFe.VENDA_ID = id;
            Interface_NFe.txt_nfe_tipo_operacao.setSelectedIndex(0);
            
            Interface_NFe.txt_nfe_natureza_operacao.setSelectedItem("Devolução de Mercadoria");
            
            Interface_NFe.radio_nfe.setSelected(true);
            
            Interface_NFe.txt_nfe_ref_chave_nfe.setEnabled(true);
            Interface_NFe.txt_nfe_ref_chave_nfe.setText("");
            // Chave_Acesso yields the key of the sale's NF-e or, failing that, its NFC-e key, and
            // "" when neither query returns a row.
            Interface_NFe.txt_nfe_ref_chave_nfe.setText(Chave_Acesso(id));
            
            Interface_NFe.txt_nfe_finalidade_emissao.setSelectedIndex(3);
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Columns are read by position 1 to 15 below, so their order in this select must
                // not change; the CIDADES join is what supplies CIDADE_UF as column 15.
                try (PreparedStatement Pstmt = conn.prepareStatement("select " +
                    "CLIENTE_ID, " +
                    "CLIENTE_DOCUMENTO, " +
                    "CLIENTE_RG_IE, " +
                    "CLIENTE_NOME, " +
                    "CLIENTE_FANTASIA, " +
                    "CLIENTE_LOGRADOURO, " +
                    "CLIENTE_NUMERO, " +
                    "CLIENTE_COMPLEMENTO, " +
                    "CLIENTE_BAIRRO, " +
                    "CLIENTE_CEP, " +
                    "CLIENTE_IBGE, " +
                    "CLIENTE_TELEFONE, " +
                    "CLIENTE_EMAIL, " +
                    "CLIENTE_CIDADE, " +
                    "CIDADE_UF " +
                    "from CLIENTES " +
                    "inner join VENDAS on CLIENTES.CLIENTE_ID = VENDAS.VENDA_CLIENTE_ID " +
                    "inner join CIDADES on CLIENTES.CLIENTE_CIDADE = CIDADES.CIDADE_ID " +
                    "where VENDA_ID='" + id + "'")){
                    try (ResultSet rs = Pstmt.executeQuery()){
                        // Only the first row is used; with no row the recipient becomes the
                        // company itself via Get_Emissor.
                        if(rs.next()){
                            Interface_NFe.txt_destinatario_id.setText(rs.getString(1));
                            // A null CLIENTE_DOCUMENTO makes replaceAll throw a
                            // NullPointerException, which the catch Exception below logs and
                            // shows; the same holds for the other stripped columns.
                            Interface_NFe.txt_destinatario_cnpj.setText(rs.getString(2).replaceAll("[^0-9]", ""));
                            // After removing non-digits, 14 digits mark a company document: e.g.
                            // "12.345.678/0001-90" becomes 14 digits, so IE and fantasy name are
                            // filled and index 0 is chosen. Any other length, such as an 11-digit
                            // CPF, clears both and selects index 2.
                            if(rs.getString(2).replaceAll("[^0-9]", "").length() == 14){
                                Interface_NFe.txt_destinatario_ie.setText(rs.getString(3).replaceAll("[^0-9]", ""));
                                Interface_NFe.txt_destinatario_fantasia.setText(rs.getString(5));
                                Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(0);
                            } else {
                                Interface_NFe.txt_destinatario_ie.setText("");
                                Interface_NFe.txt_destinatario_fantasia.setText("");
                                Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(2);
                            }
                            Interface_NFe.txt_destinatario_razao.setText(rs.getString(4));
                            Interface_NFe.txt_destinatario_tipo.setText("C");
                            Interface_NFe.txt_destinatario_logradouro.setText(rs.getString(6));
                            Interface_NFe.txt_destinatario_numero.setText(rs.getString(7));
                            Interface_NFe.txt_destinatario_complemento.setText(rs.getString(8));
                            Interface_NFe.txt_destinatario_bairro.setText(rs.getString(9));
                            Interface_NFe.txt_destinatario_cep.setText(rs.getString(10).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_destinatario_ibge.setText(rs.getString(11).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_destinatario_fone.setText(rs.getString(12).replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_destinatario_mail.setText(rs.getString(13));
                            // Runs before the city search below, which scans whatever items
                            // txt_destinatario_cidade holds after this call.
                            Class_NFe_Cidade_UF_Destinatario.Lista_Cidades(rs.getString(15));
                            for (int i = 0; i < Interface_NFe.txt_destinatario_uf.getItemCount(); i++) {
                                // Each UF item is expected as "XX - name"; the text before " -" is
                                // compared, e.g. "SP - São Paulo" gives "SP". An item without " -"
                                // gives index -1 and substring throws. There is no break, so the
                                // last match wins.
                                int index = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).indexOf(" -");
                                String UF = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).substring(0, index);
                                if (rs.getString(15).equals(UF)) {
                                    Interface_NFe.txt_destinatario_uf.setSelectedIndex(i);
                                }
                            }
                            
                            for (int i = 0; i < Interface_NFe.txt_destinatario_cidade.getItemCount(); i++) {
                                // Each city item is expected to end in " (code)"; the digits after
                                // the last " (" are compared with CLIENTE_CIDADE, which the join
                                // ties to CIDADE_ID. For example, "Campinas (123)" gives "123".
                                int index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).lastIndexOf(" (");
                                int size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).length();
                                String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");        
                                if (rs.getString(14).equals(CIDADE)) {
                                    Interface_NFe.txt_destinatario_cidade.setSelectedIndex(i);
                                }
                            }    
                        } else {
                            Get_Emissor();
                        }
                    }
                }
            }
            
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_DEVOLUCAO", e.toString());
            IbrOptionpane.Show(null,"Devolucao_Destinatario error : " + e.toString());
        }
    }
    
    /**
     * Adds one item line for each row of VENDAS_PRODUTOS_DEVOLVIDOS recorded for the sale.
     */
    public static void Devolucao_Produtos(Integer id){
        try {
            
            System.out.println("id "+id);
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_PRODUTO_DEV_ID, "
                    + "VENDA_PROD_DEV_VALOR from VENDAS_PRODUTOS_DEVOLVIDOS where VENDA_ID='" + id + "'")){
                    try (ResultSet rs = Pstmt.executeQuery()){
                        while(rs.next()){
                            // Quantity is fixed at 1.00 and the value comes from
                            // VENDA_PROD_DEV_VALOR, so each returned row becomes a one-unit line.
                            Class_NFe_Informacoes_Produto.Buscar_Produto(rs.getString(1),null,1.00, rs.getDouble(2), 0.00,null,0.0);
                            // Each product is loaded and then added by a programmatic click before
                            // the next row is read, so rows are added one at a time in result
                            // order.
                            Interface_NFe.btn_add_produto.doClick();   
                        }
                        
                        // Chosen once, after all items are added: 1202 by default, or 2202 when
                        // the first two characters of the issuer and recipient UF items differ.
                        // For example, "SP" against "RJ" gives 2202.
                        String cfop = "1202";
                        
                        if(!String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))){
                            cfop = "2202";
                        }
                        
                        // Selects the first CFOP item whose first four characters equal the code;
                        // shorter items are skipped, and with no match the selection stays as it
                        // was.
                        for(int i = 0; i < Interface_NFe.txt_produto_cfop.getItemCount(); i++){
                            if(String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).length() >= 4 && String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).substring(0, 4).equals(cfop)){
                                Interface_NFe.txt_produto_cfop.setSelectedIndex(i);
                                break;
                            }
                        }
                        
                        // Clicked after the CFOP selection so the refresh sees the newly selected
                        // code.
                        Interface_NFe.btn_refresh_cfop.doClick();
                        
                    }
                }
            }
            
            // A "90 - Sem Pagamento" row of 0.00 is appended even when no items were found, and
            // once per call, so repeated calls add repeated rows.
            DefaultTableModel table = (DefaultTableModel) Interface_NFe.Table_Pagamentos.getModel();
            table.addRow(new Object[]{"90 - Sem Pagamento","0.00"});
            
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_DEVOLUCAO", e.toString());
            IbrOptionpane.Show(null,"Devolucao_Produtos error : " + e.toString());
        }
    }
    
    /**
     * Same flow as Devolucao_Produtos, but it adds every item of the original sale with its own
     * quantity and unit price.
     */
    public static void Devolucao_Produtos_Venda(Integer id){
        try {
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_PRODUTO_ID, "
                    + "VENDA_PROD_VAL_UNI, VENDA_PROD_QNT from VENDAS_PRODUTOS "
                    + "where VENDA_ID='" + id + "'")){
                    try (ResultSet rs = Pstmt.executeQuery()){
                        while(rs.next()){
                            
                            // Argument order matters: the third argument is the quantity (column
                            // 3, VENDA_PROD_QNT) and the fourth is the unit price (column 2,
                            // VENDA_PROD_VAL_UNI).
                            Class_NFe_Informacoes_Produto.Buscar_Produto(rs.getString(1), null, rs.getDouble(3), rs.getDouble(2),0.00, null, 0.00);
                            Interface_NFe.btn_add_produto.doClick();   
                        }
                       
                        String cfop = "1202";
                        
                        if(!String.valueOf(Interface_NFe.txt_emissor_uf.getSelectedItem()).substring(0, 2).equals(String.valueOf(Interface_NFe.txt_destinatario_uf.getSelectedItem()).substring(0, 2))){
                            cfop = "2202";
                        }
                        
                        for(int i = 0; i < Interface_NFe.txt_produto_cfop.getItemCount(); i++){
                            
                            if(String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).length() >= 4 && String.valueOf(Interface_NFe.txt_produto_cfop.getItemAt(i)).substring(0, 4).equals(cfop)){
                                Interface_NFe.txt_produto_cfop.setSelectedIndex(i);
                                break;
                            }
                        }
                        
                        Interface_NFe.btn_refresh_cfop.doClick();
                    }
                }
            }
            
            DefaultTableModel table = (DefaultTableModel) Interface_NFe.Table_Pagamentos.getModel();
            table.addRow(new Object[]{"90 - Sem Pagamento","0.00"});
            
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_DEVOLUCAO", e.toString());
            IbrOptionpane.Show(null,"Devolucao_Produto_Venda error : " + e.toString());
        }
    }
    
    /**
     * Starts from "" and keeps that value when no row is found or an exception is caught, so
     * callers receive "" rather than an exception.
     */
    private static String Chave_Acesso(Integer id){
        String info = "";
        try {
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Follows VENDAS.VENDA_NFE_ID to NFE_DADOS to get the key of the NF-e issued for
                // the sale.
                try (PreparedStatement Pstmt = conn.prepareStatement("select NFE_DADOS_CHAVE from NFE_DADOS inner join VENDAS on NFE_DADOS.NFE_DADOS_ID = VENDAS.VENDA_NFE_ID where VENDAS.VENDA_ID='" + id + "'")){
                    try (ResultSet rs = Pstmt.executeQuery()){
                        if(rs.next()){
                            info = rs.getString(1);
                        }
                    }
                }
            }
            
            // Falls back to the NFC-e key stored on the sale only when the NF-e key is null or
            // blank. That key itself may be null if the column is null.
            if(info == null || info.trim().isEmpty()){
                try (Connection conn = Class_Conexao.GetConnection()) {
                    try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_NFCE_CHAVE from VENDAS where VENDA_ID='" + id + "'")){
                        try (ResultSet rs = Pstmt.executeQuery()){
                            if(rs.next()){
                                info = rs.getString(1);
                            }
                        }
                    }
                }
            }
            
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_DEVOLUCAO", e.toString());
            IbrOptionpane.Show(null,"Chave_Acesso error : " + e.toString());
        } 
        return info;
    }
    
    /**
     * Fills the recipient fields from the first INF_EMPRESA row, so the return note is addressed
     * to the company itself. Its id is cleared and its type left empty, unlike the "C" set for a
     * client.
     */
    public static void Get_Emissor(){
        try {
            
            try (Connection conn = Class_Conexao.GetConnection()) {
                // Uses select *, so values are read by column name rather than by position.
                try (PreparedStatement Pstmt = conn.prepareStatement("select * from INF_EMPRESA inner join CIDADES on INF_EMPRESA.EMPRESA_CIDADE = CIDADES.CIDADE_ID")){
                    try (ResultSet rs = Pstmt.executeQuery()){
                        if (rs.next()) {
                            Interface_NFe.txt_destinatario_id.setText("");
                            Interface_NFe.txt_destinatario_cnpj.setText(rs.getString("EMPRESA_CNPJ").replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_destinatario_ie.setText(rs.getString("EMPRESA_IE").replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_destinatario_fantasia.setText(rs.getString("EMPRESA_FANTASIA"));
                            // Index 0 is always chosen here, the same value the 14-digit document
                            // branch uses for a client.
                            Interface_NFe.txt_destinatario_ind_ie.setSelectedIndex(0);
                            Interface_NFe.txt_destinatario_razao.setText(rs.getString("EMPRESA_RAZAO"));
                            Interface_NFe.txt_destinatario_tipo.setText("");
                            Interface_NFe.txt_destinatario_logradouro.setText(rs.getString("EMPRESA_LOGRADOURO"));
                            Interface_NFe.txt_destinatario_numero.setText(rs.getString("EMPRESA_NUMERO"));
                            Interface_NFe.txt_destinatario_complemento.setText(rs.getString("EMPRESA_COMPLEMENTO"));
                            Interface_NFe.txt_destinatario_bairro.setText(rs.getString("EMPRESA_BAIRRO"));
                            Interface_NFe.txt_destinatario_cep.setText(rs.getString("EMPRESA_CEP").replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_destinatario_ibge.setText(rs.getString("EMPRESA_IBGE").replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_destinatario_fone.setText(rs.getString("EMPRESA_FONE").replaceAll("[^0-9]", ""));
                            Interface_NFe.txt_destinatario_mail.setText(rs.getString("EMPRESA_MAIL"));
                            Class_NFe_Cidade_UF_Destinatario.Lista_Cidades(rs.getString("CIDADE_UF"));
                            for (int i = 0; i < Interface_NFe.txt_destinatario_uf.getItemCount(); i++) {
                                int index = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).indexOf(" -");
                                String UF = String.valueOf(Interface_NFe.txt_destinatario_uf.getItemAt(i)).substring(0, index);
                                if (rs.getString("CIDADE_UF").equals(UF)) {
                                    Interface_NFe.txt_destinatario_uf.setSelectedIndex(i);
                                }
                            }
                            
                            for (int i = 0; i < Interface_NFe.txt_destinatario_cidade.getItemCount(); i++) {
                                int index_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).lastIndexOf(" (");
                                int size_cidade = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).length();
                                String CIDADE = String.valueOf(Interface_NFe.txt_destinatario_cidade.getItemAt(i)).substring(index_cidade, size_cidade).replaceAll("[^0-9]", "");        
                                // EMPRESA_CIDADE is the column joined to CIDADE_ID, so it is
                                // compared with the digits taken from the " (code)" suffix.
                                if (rs.getString("EMPRESA_CIDADE").equals(CIDADE)) {
                                    Interface_NFe.txt_destinatario_cidade.setSelectedIndex(i);
                                }
                            }    
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_INTEGRACAO_DEVOLUCAO", e.toString());
            IbrOptionpane.Show(null,"Get_Emissor error : " + e.toString());
        }
    }
}
