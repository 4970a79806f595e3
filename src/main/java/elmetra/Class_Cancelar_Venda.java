/*
 * Cancels one authorised sale inside a single transaction: it reads the sale's stock location,
 * adds each authorised item's quantity back to the product, location and lot tables, then marks
 * the items and the sale as cancelled. Any SQLException rolls everything back, is printed and
 * shown in a dialog, and the method returns false. A sale that is not in situation AUT also
 * returns false and changes nothing.
 */
package elmetra;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * Cancels a sale: VENDAS.VENDA_SITUACAO and VENDAS_PRODUTOS.VENDA_PROD_STATUS become 'CAN' and every
 * item goes back to stock (PRODUTOS, the sale's stock location, the lot).
 */
public class Class_Cancelar_Venda {

    /** Returns true when the sale was authorised and is now cancelled with its stock returned. */
    public static boolean Cancelar_Venda(Integer venda_id) {
        if (venda_id == null) {
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Auto-commit is turned off so the stock returns and the status changes are committed
            // together or not at all.
            conn.setAutoCommit(false);
            try {
                Integer local = null;
                // The AUT filter is what stops a second cancellation from returning the stock
                // twice.
                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_LOCAL_ESTOQUE from VENDAS where VENDA_ID=? and VENDA_SITUACAO='AUT'")) {
                    Pstmt.setInt(1, venda_id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        if (rs.next()) {
                            // getInt turns a null VENDA_LOCAL_ESTOQUE into 0, so local stays null
                            // only when no authorised row is found.
                            local = rs.getInt(1);
                        }
                    }
                }
                if (local == null) {
                    conn.rollback();
                    return false;
                }
                try (PreparedStatement Pstmt = conn.prepareStatement("select VENDA_PRODUTO_ID, VENDA_PROD_QNT, VENDA_PRODUTO_LOTE from VENDAS_PRODUTOS where VENDA_ID=? and VENDA_PROD_STATUS='AUT'")) {
                    Pstmt.setInt(1, venda_id);
                    try (ResultSet rs = Pstmt.executeQuery()) {
                        while (rs.next()) {
                            // The quantity goes back to three places: the product total, the stock
                            // location of the sale and, when the item has one, its lot. For
                            // example, an item of 2.5 units of product 10 with lot 7 adds 2.5 to
                            // each.
                            Repoe(conn, "update PRODUTOS set PRODUTO_ESTOQUE = PRODUTO_ESTOQUE + ? where PRODUTO_ID=?", rs.getDouble(2), rs.getInt(1));
                            Repoe(conn, "update PRODUTOS_LOCAL_ESTOQUE set PRODUTO_LOC_EST_QNT = PRODUTO_LOC_EST_QNT + ? where PRODUTO_LOC_EST_PROD=? and PRODUTO_LOC_EST_LOCAL=?", rs.getDouble(2), rs.getInt(1), local);
                            if (rs.getObject(3) != null) {
                                Repoe(conn, "update PRODUTOS_LOTES set PRODUTO_LOTE_QNT = PRODUTO_LOTE_QNT + ? where PRODUTO_LOTE_ID=?", rs.getDouble(2), rs.getInt(3));
                            }
                        }
                    }
                }
                // Every item of the sale is set to CAN, including those that were not AUT and so
                // had no stock returned.
                try (PreparedStatement Pstmt = conn.prepareStatement("update VENDAS_PRODUTOS set VENDA_PROD_STATUS='CAN' where VENDA_ID=?")) {
                    Pstmt.setInt(1, venda_id);
                    Pstmt.executeUpdate();
                }
                try (PreparedStatement Pstmt = conn.prepareStatement("update VENDAS set VENDA_SITUACAO='CAN' where VENDA_ID=?")) {
                    Pstmt.setInt(1, venda_id);
                    Pstmt.executeUpdate();
                }
                conn.commit();
                return true;
            } catch (SQLException e) {
                // Rollback before rethrowing, so the outer handler reports the error on a
                // connection left unchanged.
                conn.rollback();
                throw e;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
    }

    /**
     * Binds the quantity as parameter 1 and the keys in order from parameter 2, so each SQL text
     * must list its placeholders as quantity first and keys after. With keys (10, 3) the location
     * update gets product 10 in parameter 2 and location 3 in parameter 3.
     */
    private static void Repoe(Connection conn, String sql, Double quantidade, Integer... chaves) throws SQLException {
        try (PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setDouble(1, quantidade);
            for (int i = 0; i < chaves.length; i++) {
                Pstmt.setInt(i + 2, chaves[i]);
            }
            Pstmt.executeUpdate();
        }
    }
}
