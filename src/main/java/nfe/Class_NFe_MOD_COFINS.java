/*
 * Fills the COFINS mode combo with a blank item first, then one "VALOR - DESCR" item per
 * PRODUTOS_MOD_COFINS row in ID order. The blank item sits at index 0, which the product reset
 * selects. Items are only appended, so a second call repeats the list. On an error, the items
 * added before it stay in the combo.
 */
package nfe;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import personalizados.IbrOptionpane;

public class Class_NFe_MOD_COFINS {

    protected static void MOD_COFINS() {

        try {

            Interface_NFe.txt_produto_mod_cofins.addItem("");

            //Criar Conexão do banco de dados
            try (Connection conn = Class_Conexao.GetConnection()) {

                try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_COFINS_VALOR, PRODUTO_MOD_COFINS_DESCR from PRODUTOS_MOD_COFINS order by PRODUTO_MOD_COFINS_ID")) {
                    try (ResultSet rs = Pstmt.executeQuery()) {

                        while (rs.next()) {
                            // A null column shows as "null" in the item text through string
                            // concatenation.
                            Interface_NFe.txt_produto_mod_cofins.addItem(rs.getString(1) + " - " +rs.getString(2));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Class_Save_Erros.Save_Erros("NFE", "CLASS_NFE_MOD_COFINS", e.toString());
            IbrOptionpane.Show(null, "MOD_COFINS error : " + e.toString());
        }
    }

}
