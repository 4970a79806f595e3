/*
 * Fills the ICMS-ST modality combo box on the NFe screen from PRODUTOS_MOD_ICMSST, adding a blank
 * entry and then one entry per row in ID order. Any failure is logged under the NFE module and
 * shown in a dialog, and entries added before it remain.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_MOD_ICMS_ST {

    protected static void MOD_ICMS_ST() {
        try {
            // The blank entry goes in first so it sits ahead of every database row.
            Interface_NFe.txt_produto_mod_icms_st.addItem("");
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_ICMSST_VALOR, PRODUTO_MOD_ICMSST_DESCR from PRODUTOS_MOD_ICMSST order by PRODUTO_MOD_ICMSST_ID")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // Joins the value and description columns with " - "; a null column
                        // appears as the text "null".
                        Interface_NFe.txt_produto_mod_icms_st.addItem(rs.getString(1) + " - " + rs.getString(2));
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_MOD_ICMS_ST", e.toString());
            IbrOptionpane.Show(null, "MOD_ICMS_ST error : " + e.toString());
        }
    }
}
