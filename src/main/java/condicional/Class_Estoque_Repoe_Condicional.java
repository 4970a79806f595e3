/*
 * Returns stock to a product by adding a quantity to PRODUTOS.PRODUTO_ESTOQUE, through
 * Produto_Local_Estoque, which delegates to a read-then-write pair. All queries share the static
 * conn, which must be assigned before use. A separate update writes an absolute quantity into
 * PRODUTOS_LOCAL_ESTOQUE for the product at the location held in
 * Class_Variaveis_Condicional.VENDAS_LOCAL_ESTOQUE. Failures are shown in a message dialog and
 * reported as false.
 */
package condicional;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis_Condicional;

public class Class_Estoque_Repoe_Condicional {

    protected static Connection conn = null;

    protected static boolean Produto_Local_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            // Produto_Estoque catches its own exceptions and returns false, so the value passed
            // back is its boolean.
            info = Produto_Estoque(produto_id, quantidade);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    private static boolean Produto_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            try (PreparedStatement Pstmt = conn.prepareStatement("select PRODUTO_ESTOQUE from PRODUTOS where PRODUTO_ID='" + produto_id + "'")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        // The new stock is the current stock plus the quantity, so 4 plus 2 writes
                        // 6. With no matching product, nothing is written and false is returned.
                        info = Update_Produto_Estoque(produto_id, rs.getDouble(1) + quantidade);
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

    private static boolean Update_Produto_Local_Estoque(Integer produto_id, Double quantidade) {
        boolean info = false;
        try {
            // Sets the quantity outright instead of adding to it, only on the row for this product
            // at the configured location.
            try (PreparedStatement Pstmt = conn.prepareStatement("update PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_QNT=? where PRODUTO_LOC_EST_PROD='" + produto_id + "' "
                    + "and PRODUTO_LOC_EST_LOCAL='" + Class_Variaveis_Condicional.VENDAS_LOCAL_ESTOQUE + "'")) {
                // Stock is clamped at zero when negative stock is not allowed
                if (Class_Variaveis_Condicional.ESTOQUE_NEGATIVO.equals("N") && quantidade < 0.00) {
                    quantidade = 0.00;
                }
                Pstmt.setDouble(1, quantidade);
                Pstmt.executeUpdate();
                // true is returned once the update runs, even if it matched no row.
                info = true;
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
                info = true;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return info;
    }

}
