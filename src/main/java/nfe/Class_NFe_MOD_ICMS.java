/*
 * Loads the ICMS mode combo with a leading blank item and then "VALOR - DESCR" for each
 * PRODUTOS_MOD_ICMS row ordered by ID. Index 0 stays blank for the product reset. Nothing is
 * removed first, so repeated calls duplicate items. Any exception is logged under
 * CLASS_NFE_MOD_ICMS and shown in a dialog.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_MOD_ICMS {

    protected static void MOD_ICMS() {

        try {

            Interface_NFe.txt_produto_mod_icms.addItem("");

            //Criar Conexão do banco de dados
            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_ICMS_VALOR, PRODUTO_MOD_ICMS_DESCR from PRODUTOS_MOD_ICMS order by PRODUTO_MOD_ICMS_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {

                        while (rs.next()) {
                            Interface_NFe.txt_produto_mod_icms.addItem(rs.getString(1) + " - " +rs.getString(2));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The error is saved and then shown, and any items added before the failure remain.
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_MOD_ICMS", e.toString());
            IbrOptionpane.Show(null, "MOD_ICMS error : " + e.toString());
        }
    }

}
