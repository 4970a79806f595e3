/*
 * Fills the PIS modality combo box on the NFe screen from PRODUTOS_MOD_PIS, adding a blank entry
 * and then one entry per row in ID order. Errors are logged under the NFE module and shown in a
 * dialog, and entries already added stay in the list.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_MOD_PIS {
    
    protected static void MOD_PIS() {
        try {
            Interface_NFe.txt_produto_mod_pis.addItem("");
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_PIS_VALOR, PRODUTO_MOD_PIS_DESCR from PRODUTOS_MOD_PIS order by PRODUTO_MOD_PIS_ID")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // Each entry joins the value and description columns with " - "; a null
                        // column shows as "null".
                        Interface_NFe.txt_produto_mod_pis.addItem(rs.getString(1) + " - " + rs.getString(2));
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_MOD_PIS", e.toString());
            IbrOptionpane.Show(null, "MOD_PIS error : " + e.toString());
        }
    }
}
