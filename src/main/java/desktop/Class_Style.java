/*
 * Loads the logged-in user's desktop colours from the desktop_background table. Each of the three
 * getters opens its own connection, selects one column for Class_Variaveis.USER_ID and turns a
 * stored "r,g,b" string into a Color. A null column gives a fixed default for that getter. A
 * missing row, or a caught SQL or number error, leaves the result null, and the errors are also
 * shown in a dialog. The getters share no state and can be called in any order.
 */
package desktop;

import banco_de_dados.Class_Conexao;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import variaveis.Class_Variaveis;

public class Class_Style {
    /**
     * Fixed colour set here as a public constant rather than read from the database like the
     * getters' colours.
     */
    public static Color border = new Color(243, 255, 248);

    protected static Color GetColorMain() {
        Color color = null;
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select DESKTOP_BACKCOLOR_MAIN from desktop_background where DESKTOP_BACKGROUND_USER=?")) {
                // The user id is bound as text, so DESKTOP_BACKGROUND_USER is compared against the
                // string form of USER_ID.
                Pstmt.setString(1, String.valueOf(Class_Variaveis.USER_ID));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Only the first matching row is read; with no row, color stays null and null
                    // is returned.
                    if (rs.next()) {
                        if (rs.getString("DESKTOP_BACKCOLOR_MAIN") != null) {
                            // Only the whole value is trimmed, so "200,220,240" becomes
                            // Color(200,220,240), while "200, 220, 240" leaves " 220", which
                            // parseInt rejects with NumberFormatException.
                            String valores = rs.getString("DESKTOP_BACKCOLOR_MAIN").trim();
                            String cores[] = valores.split(",");

                            Integer r = Integer.parseInt(cores[0]);
                            Integer g = Integer.parseInt(cores[1]);
                            Integer b = Integer.parseInt(cores[2]);

                            color = new Color(r, g, b);
                        } else {
                            // A row whose column is null falls back to white.
                            color = new Color(255, 255, 255);
                        }
                    }
                }
            }
        } catch (SQLException | NumberFormatException exception) {
            // Database and parse failures show the exception text and leave color null, which is
            // then returned.
            JOptionPane.showMessageDialog(null, exception.toString());
        }

        return color;
    }

    /**
     * Same lookup as GetColorMain against DESKTOP_BACKCOLOR_BAR; only the column and the null
     * default differ.
     */
    protected static Color GetColorBar() {
        Color color = null;
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select DESKTOP_BACKCOLOR_BAR from desktop_background where DESKTOP_BACKGROUND_USER=?")) {
                Pstmt.setString(1, String.valueOf(Class_Variaveis.USER_ID));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        if (rs.getString("DESKTOP_BACKCOLOR_BAR") != null) {
                            String valores = rs.getString("DESKTOP_BACKCOLOR_BAR").trim();
                            String cores[] = valores.split(",");

                            Integer r = Integer.parseInt(cores[0]);
                            Integer g = Integer.parseInt(cores[1]);
                            Integer b = Integer.parseInt(cores[2]);

                            color = new Color(r, g, b);
                        } else {
                            // A null bar colour defaults to light gray (230,230,230).
                            color = new Color(230, 230, 230);
                        }
                    }
                }
            }
        } catch (SQLException | NumberFormatException exception) {
            JOptionPane.showMessageDialog(null, exception.toString());
        }

        return color;
    }

    /**
     * Same lookup for DESKTOP_BACKCOLOR_ICON, with black as the default when the column is null.
     */
    protected static Color GetColorIcon() {
        Color color = null;
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select DESKTOP_BACKCOLOR_ICON from desktop_background where DESKTOP_BACKGROUND_USER=?")) {
                Pstmt.setString(1, String.valueOf(Class_Variaveis.USER_ID));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    if (rs.next()) {
                        if (rs.getString("DESKTOP_BACKCOLOR_ICON") != null) {
                            String valores = rs.getString("DESKTOP_BACKCOLOR_ICON").trim();
                            String cores[] = valores.split(",");

                            Integer r = Integer.parseInt(cores[0]);
                            Integer g = Integer.parseInt(cores[1]);
                            Integer b = Integer.parseInt(cores[2]);

                            color = new Color(r, g, b);
                        } else {
                            color = new Color(0, 0, 0);
                        }
                    }
                }
            }
        } catch (SQLException | NumberFormatException exception) {
            JOptionPane.showMessageDialog(null, exception.toString());
        }

        return color;
    }
}
