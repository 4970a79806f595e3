/*
 * Reloads the operation-nature combo box on Interface_NFe with every description in
 * NATUREZA_OPERACAO, sorted alphabetically, then preselects "Venda de Mercadoria". Any failure is
 * logged and shown in a dialog.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_Busca_Natureza_Operacao {
    
    protected static void NaturezaOperacao() {
        
        try {
            Interface_NFe.txt_nfe_natureza_operacao.removeAllItems();

            String sql = "select NATUREZA_OPERACAO_DESC from NATUREZA_OPERACAO order by NATUREZA_OPERACAO_DESC";
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    Interface_NFe.txt_nfe_natureza_operacao.addItem(rs.getString(1));
                }
                // The match must be exact. On a non-editable box with no match, the first loaded
                // description, which addItem selected automatically, stays selected.
                Interface_NFe.txt_nfe_natureza_operacao.setSelectedItem("Venda de Mercadoria");
            }

        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_BUSCA_NATUREZA_OPERACAO", e.toString());
            IbrOptionpane.Show(null, "NaturezaOperacao error : " + e.toString());
        }     
    }
}
