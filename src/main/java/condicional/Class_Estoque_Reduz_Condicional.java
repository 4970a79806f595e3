/*
 * Adds a signed quantity to a product's stock in PRODUTOS by reading the current value and writing
 * back the sum. Both steps use the shared static conn, which must be assigned before the public
 * method runs. Errors are shown in a dialog and reported as false.
 */
package condicional;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Condicional;

public class Class_Estoque_Reduz_Condicional {

    protected static Connection conn = null;

    public static boolean Produto_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID='" + produto_id + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // With no matching product, nothing is written and false is returned.
                        // Stock 10 with quantity -3 writes 7.
                        info = Update_Produto_Estoque(produto_id, rs.getDouble(1) + quantidade);
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    private static boolean Update_Produto_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS set PRODUTO_ESTOQUE=? where PRODUTO_ID='" + produto_id + "'")) {
                // Stock is clamped at zero when negative stock is not allowed
                if (Class_Variaveis_Condicional.ESTOQUE_NEGATIVO.equals("N") && quantidade < 0.00) {
                    quantidade = 0.00;
                }
                Pstmt.setDouble(1, quantidade);
                Pstmt.executeUpdate();
                // true means the update ran, even if it matched no row.
                info = true;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

}
