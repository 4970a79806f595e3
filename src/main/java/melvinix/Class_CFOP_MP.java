/*
 * Appends a blank entry and then every CFOP row to the CFOP combo of the product edit screen, as
 * "value - description" in id order; database errors appear in a dialog.
 */
package melvinix;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

public class Class_CFOP_MP {
    protected static void CFOP() {        
        try { 
            // Nothing is cleared first, so each call adds another blank and a second copy of the
            // list.
            Interface_Editar_Produto_MP.txt_produto_cfop.addItem("");
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_CFOP_VALOR, PRODUTO_CFOP_DESCR "
                            + "from PRODUTOS_CFOP "
                            + "order by PRODUTO_CFOP_ID")){
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        Interface_Editar_Produto_MP.txt_produto_cfop.addItem(rs.getString(1)+" - "+rs.getString(2));
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
