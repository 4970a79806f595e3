/*
 * Appends a blank entry and then every CST row to the CST combo of the product edit screen, as
 * "value - description" in id order; database errors appear in a dialog.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_CST_MP {
    protected static void CST() {        
        try { 
            // The combo is not cleared, so calling twice duplicates the blank and the whole list.
            Interface_Editar_Produto_MP.txt_produto_cst.addItem("");
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CST_VALOR, PRODUTO_CST_DESCR "
                            + "from PRODUTOS_CST "
                            + "order by PRODUTO_CST_ID")){
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        Interface_Editar_Produto_MP.txt_produto_cst.addItem(rs.getString(1)+" - "+rs.getString(2));
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
