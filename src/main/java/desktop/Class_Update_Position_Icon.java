/*
 * Stores a desktop icon's new X and Y in DESKTOP_ICON and reports whether the update statement ran
 * without throwing.
 */
package desktop;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.JOptionPane;

public class Class_Update_Position_Icon {

    protected boolean Update_Position_Icon(String id, Integer x, Integer y) {
        boolean info = false;

        try (Connection conn = Class_Conexao.GetConnection()) {
            // The id is cut down to its digits before it is placed in the WHERE clause, so
            // "icon_42" matches DESKTOP_ICON_ID '42'.
            try (PreparedStatement Pstmt = conn.prepareStatement("UPDATE DESKTOP_ICON SET DESKTOP_ICON_X=?, DESKTOP_ICON_Y=? WHERE DESKTOP_ICON_ID='" + id.replaceAll("[^0-9]", "") + "'")) {
                Pstmt.setInt(1, x);
                Pstmt.setInt(2, y);
                Pstmt.executeUpdate();
                // True is set even when no row matched, since the update count is not checked.
                info = true;
            }
        } catch (Exception exception) {
            JOptionPane.showMessageDialog(null, exception.toString());
        }

        return info;
    }
}
