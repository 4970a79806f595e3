/*
 * Collects the products of the NF-e with the given access key that note NFE_ID does not yet fully
 * hold, and prepares the client data for the devolution screen. Each product's quantity is reduced
 * by what NFE_ID already contains, and only positive remainders go into three parallel lists in
 * Class_Variaveis_NFe. The client document is then formatted and the client fields are stored in
 * the same shared class. Finally btn_devolucao_venda is clicked so that button's listener takes
 * over with that data.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

import variaveis.Class_Variaveis_NFe;

public class Class_NFe_Efetua_Venda_Devolucao_Consignacao {
    
    protected static void Venda_Devolucao_Consignacao(Integer NFE_ID, String chave_nfe, String cliente_id, String cliente_nome, String cliente_documento, String cliente_rg, String cliente_endereco) {
        
        try {
            
            // The three lists are index-aligned, one entry per product, so all are cleared
            // together before refilling.
            Class_Variaveis_NFe.LIST_PRODUTOS_ID.clear();
            Class_Variaveis_NFe.LIST_PRODUTOS_QNT.clear();
            Class_Variaveis_NFe.LIST_PRODUTOS_VAL.clear();
            try (Connection conn = Class_Conexao.GetConnection();
                 PreparedStatement Pstmt = conn.prepareStatement("select NFE_PROD_ID, NFE_PROD_QUANTIDADE, NFE_PROD_VAL_VENDA from NFE_PRODUTOS inner join NFE_DADOS on NFE_PRODUTOS.NFE_ID = NFE_DADOS.NFE_DADOS_ID where NFE_DADOS_CHAVE=?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, 1)) {
                Pstmt.setString(1, chave_nfe);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        Integer id = rs.getInt(1);
                        Double quantidade = rs.getDouble(2);
                        Double val_venda = rs.getDouble(3);
                        
                        // Sums this product's quantity already on note NFE_ID; with no rows, SUM
                        // yields SQL NULL, which getDouble reads as 0, leaving the quantity
                        // unchanged. Example: 10 on the keyed note and 4 already on NFE_ID gives
                        // 6.
                        try (PreparedStatement Pstmt1 = conn.prepareStatement("select SUM(NFE_PROD_QUANTIDADE) from NFE_PRODUTOS inner join NFE_DADOS on NFE_PRODUTOS.NFE_ID = NFE_DADOS.NFE_DADOS_ID where NFE_ID='"+NFE_ID+"' and NFE_PROD_ID='"+id+"'");
                            ResultSet rs1 = Pstmt1.executeQuery()) {
                            if (rs1.next()) {
                                quantidade = quantidade - rs1.getDouble(1);
                            }
                        }
                        
                        // Products whose remainder is 0 or less are left out of the lists.
                        if (quantidade > 0) {
                            Class_Variaveis_NFe.LIST_PRODUTOS_ID.add(id);
                            Class_Variaveis_NFe.LIST_PRODUTOS_QNT.add(quantidade);
                            Class_Variaveis_NFe.LIST_PRODUTOS_VAL.add(val_venda);
                        }
                        
                    }
                    
                    // Eleven digits are formatted as a CPF, 12345678901 to 123.456.789-01;
                    // fourteen as a CNPJ, 12345678000190 to 12.345.678/0001-90; any other length
                    // passes unchanged. A null document throws and ends in the catch below.
                    if (cliente_documento.length() == 11) {
                        cliente_documento = cliente_documento.substring(0, 3)+"."+cliente_documento.substring(3, 6)+"."+cliente_documento.substring(6, 9)+"-"+cliente_documento.substring(9, 11);
                    } else if (cliente_documento.length() == 14) { 
                        cliente_documento = cliente_documento.substring(0, 2)+"."+cliente_documento.substring(2, 5)+"."+cliente_documento.substring(5, 8)+"/"+cliente_documento.substring(8, 12)+"-"+cliente_documento.substring(12, 14);
                    }
                    
                    Class_Variaveis_NFe.DEVOLUCAO_CLIENTE_ID = cliente_id;
                    Class_Variaveis_NFe.DEVOLUCAO_CLIENTE_NOME = cliente_nome;
                    Class_Variaveis_NFe.DEVOLUCAO_CLIENTE_CPF = cliente_documento;
                    Class_Variaveis_NFe.DEVOLUCAO_CLIENTE_RG = cliente_rg;
                    Class_Variaveis_NFe.DEVOLUCAO_CLIENTE_ENDERECO = cliente_endereco;
                    // doClick runs the button's action listeners immediately on this thread, so
                    // the lists and client fields must be set before it.
                    Class_Variaveis_NFe.btn_devolucao_venda.doClick();
                }
            }
        } catch (Exception e) {
            // Any failure is logged and shown; the lists may then be partly filled and the button
            // not clicked.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_EFETUA_VENDA_DEVOLUCAO_CONSIGNACAO", e.toString());
            IbrOptionpane.Show(null, "Venda_Devolucao_Consignacao error : "+e.toString());
        }
        
    }
    
}
