/*
 * Loads the IPI options into Interface_Cadastrar_MP_Produto.txt_produto_mod_ipi: one blank entry
 * followed by one "value - description" entry for each PRODUTOS_MOD_IPI row, in PRODUTO_MOD_IPI_ID
 * order.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_MOD_IPI_MP_Cadastro {

    protected static void MOD_IPI() {

        try {
            // This comes first, so the blank entry sits at the top of the list and remains even if
            // the query fails. Repeated calls append again rather than replace.
            Interface_Cadastrar_MP_Produto.txt_produto_mod_ipi.addItem("");
            try ( Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_MOD_IPI_VALOR, PRODUTO_MOD_IPI_DESCR from PRODUTOS_MOD_IPI order by PRODUTO_MOD_IPI_ID")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        Interface_Cadastrar_MP_Produto.txt_produto_mod_ipi.addItem(rs.getString(1)+" - "+rs.getString(2));
                    }
                }

            }
        } catch (Exception e) {
            // The exception's text is shown in a dialog with no parent component, and the method
            // then returns normally.
            JOptionPane.showMessageDialog(null, e.toString());

        }
    }

}
