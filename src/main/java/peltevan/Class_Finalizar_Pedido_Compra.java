/*
 * Marks a purchase order as finalized by setting its status column to 1. It returns true on
 * success, or shows the error in a dialog and returns false.
 */
package peltevan;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.swing.JOptionPane;

public class Class_Finalizar_Pedido_Compra {
    /**
     * This holds the connection of the current call. It is closed in the finally block but not
     * cleared, so between calls it refers to a closed connection.
     */
    protected static Connection conn;

    protected static boolean Update(Integer ID) {
        boolean info = true;
        try {
            conn = Class_Conexao.GetConnection();
            // The status value is bound as a parameter. The order ID is written into the SQL text
            // as a quoted literal.
            try (PreparedStatement Pstmt = conn.prepareStatement("update PEDIDO_COMPRAS set PEDIDO_COMPRA_STATUS=? where PEDIDO_COMPRA_ID='" + ID + "'")) {
                Pstmt.setInt(1, 1);
                Pstmt.executeUpdate();
            }
        } catch (SQLException | NumberFormatException e) {
            e.printStackTrace();
            info = false;
            JOptionPane.showMessageDialog(null, e.toString());
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }
}
