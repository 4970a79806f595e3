/*
 * Manages user accounts in the USERS table through connections from Class_Conexao. It registers a
 * login with a hashed password and default desktop colours, checks whether a login is free,
 * changes a password after checking the old one, and updates name and status. Each method opens
 * its own connection with try-with-resources. Each reports SQLException in a Swing dialog instead
 * of throwing, and returns a boolean to the caller. Passwords are stored and compared only as
 * output of the MD5 helper, so Save_User and Update_Senha must hash the same way.
 */
package usuarios;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import plugins.MD5;

public class Class_Usuarios {

    /**
     * Inserts the user and reads the generated USER_ID back through the RETURNING clause, then
     * writes a DESKTOP_BACKGROUND row keyed by that id on the same connection. Returns true only
     * after that second insert runs; an SQLException shows a dialog and returns the value held at
     * that point.
     */
    protected boolean Save_User(final String name, final String usuario, String senha) {
        boolean info = false;
        try {
            final MD5 md5 = new MD5();
            // The parameter is overwritten with its hash before binding, so the plain text is
            // never sent to the database.
            senha = md5.MD5(senha);
            Integer id = 0;
            try (
                    Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("insert into USERS (USER_NAME,USER_LOGIN,USER_PASSWORD) values(?,?,?) returning USER_ID")) {
                Pstmt.setString(1, name);
                Pstmt.setString(2, usuario);
                Pstmt.setString(3, senha);
                final ResultSet rs = Pstmt.executeQuery();
                if (rs.next()) {
                    id = rs.getInt(1);
                    try (
                            PreparedStatement PSTMT = conn.prepareStatement("insert into DESKTOP_BACKGROUND (DESKTOP_BACKGROUND_USER, DESKTOP_BACKCOLOR_MAIN, DESKTOP_BACKCOLOR_BAR, DESKTOP_BACKCOLOR_ICON, DESKTOP_JANELA_RESIZE) values(?,?,?,?,?)")) {
                        PSTMT.setInt(1, id);
                        // Colours are stored as comma-separated RGB strings, and "N" is the
                        // initial resize flag.
                        PSTMT.setString(2, "0,153,153");
                        PSTMT.setString(3, "204,204,204");
                        PSTMT.setString(4, "255,255,255");
                        PSTMT.setString(5, "N");
                        PSTMT.execute();
                        info = true;
                    }
                }
            }
            // Runs after the first connection has closed, on a new connection, using whatever id
            // was read above.
            try (
                    Connection con = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = con.prepareStatement("insert into DALRENEX (ACES_USER) values (?)")) {
                Pstmt.setInt(1, id);
                Pstmt.execute();
            }
        } catch (SQLException e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao cadastrar o usuário -> " + e.toString());
        }
        return info;
    }

    /**
     * Returns true when no row has this login, meaning it is free, and false when one exists. On
     * an SQL error it shows a dialog and still returns true.
     */
    protected boolean Verifica_User(final String usuario) {
        boolean info = true;

        try (
                Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select USER_ID from USERS where USER_LOGIN=?")) {
            Pstmt.setString(1, usuario);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    info = false;
                }
            }
        } catch (SQLException e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao cadastrar o usuário -> " + e.toString());
        }

        return info;
    }

    /**
     * Loads the stored hash for the id and hashes senha_antiga to compare with it; only on a match
     * does it store the hash of nova_senha and return true. An unknown id returns false silently,
     * and a wrong old password returns false after a dialog.
     */
    protected boolean Update_Senha(final String user_id, final String senha_antiga, final String nova_senha) {
        boolean info = false;

        try (
                Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select USER_PASSWORD from USERS where USER_ID=?")) {
            Pstmt.setString(1, user_id);
            try (ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    final MD5 md5 = new MD5();
                    // Plain string equality between the two hashes, so the stored value must have
                    // been made by the same helper.
                    if (md5.MD5(senha_antiga).equals(rs.getString("USER_PASSWORD"))) {
                        try (PreparedStatement PSTMT = conn.prepareStatement("update USERS set USER_PASSWORD=? where USER_ID=?")) {
                            PSTMT.setString(1, md5.MD5(nova_senha));
                            PSTMT.setString(2, user_id);
                            PSTMT.executeUpdate();
                            info = true;
                        }
                    } else {
                        javax.swing.JOptionPane.showMessageDialog(null, "A senha atual está incorreta!");
                    }
                }
            }
        } catch (SQLException e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha na alteração da senha -> " + e.toString());
        }

        return info;
    }

    /**
     * Sets name and status for the id in one statement; the affected row count from executeUpdate
     * is not checked.
     */
    protected boolean Update_User(final String user_id, final String nome, final String status) {
        boolean info = true;

        try (
                Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("update USERS set USER_NAME=?, USER_STATUS=? where USER_ID=?")) {
            Pstmt.setString(1, nome);
            Pstmt.setString(2, status);
            Pstmt.setString(3, user_id);
            Pstmt.executeUpdate();
            info = true;
        } catch (SQLException e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha na alteração da senha -> " + e.toString());
        }

        return info;
    }

}
