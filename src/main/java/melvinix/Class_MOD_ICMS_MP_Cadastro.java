/*
 * Loads the ICMS options into Interface_Cadastrar_MP_Produto.txt_produto_mod_icms: one blank entry
 * followed by one "value - description" entry for each PRODUTOS_MOD_ICMS row, in
 * PRODUTO_MOD_ICMS_ID order.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_MOD_ICMS_MP_Cadastro {

    protected static void MOD_ICMS() {
        try {
            // This runs before the query, so the blank entry is present even if the query fails.
            // Earlier items are kept, so calling the method twice duplicates the whole list.
            Interface_Cadastrar_MP_Produto.txt_produto_mod_icms.addItem("");
            try ( Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_ICMS_VALOR, PRODUTO_MOD_ICMS_DESCR from PRODUTOS_MOD_ICMS order by PRODUTO_MOD_ICMS_ID")) {

                try ( ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        Interface_Cadastrar_MP_Produto.txt_produto_mod_icms.addItem(rs.getString(1)+" - "+rs.getString(2));
                    }
                }

            }
        } catch (Exception e) {
            // The dialog has no parent component and shows the exception's class and message.
            JOptionPane.showMessageDialog(null, e.toString());

        }
    }

}
