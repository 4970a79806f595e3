/*
 * Checks the two ways Class_Main comes up. With no licence server answering and an unregistered
 * terminal, Iniciar must return false, leave Class_Terminal reporting its tables, set a
 * 32-character SYSTEM_ID and create every folder in PASTAS, all without building the main frame or
 * showing any message. Building Class_Main for a new user must show that user's DESKTOP_ICON rows
 * as icons, and Repaint must pick up a row inserted afterwards.
 */
package desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import banco_de_dados.Class_Conexao;
import erp.test.Db;
import variaveis.Class_Variaveis;

/** The start up to the licence check, and the main window built behind it. */
class Class_MainTest {

    @Test
    void startStopsAtTheLicenceCheck() {
        Db.ready();
        // Cleared so that a frame left by another test can neither satisfy nor break the null
        // check.
        Class_Main.frame = null;
        String system_id = Class_Variaveis.SYSTEM_ID;
        java.io.File pdfs = new java.io.File("pdfs");
        // The pdfs folder is emptied and removed before the start. File.delete only removes files
        // and empty folders, so a non-empty subfolder would keep pdfs in place.
        for (java.io.File f : pdfs.isDirectory() ? pdfs.listFiles() : new java.io.File[0]) {
            f.delete();
        }
        pdfs.delete();
        try {
            // A one-element array lets the lambda hand back Iniciar's result.
            boolean[] passou = new boolean[1];
            List<String> mensagens = Db.closingDialogs(() -> passou[0] = Class_Main.Iniciar());
            assertFalse(passou[0], "no licence server answers and the terminal is not registered: the start must stop");
            assertTrue(Class_Terminal.Possui_Tabelas());
            assertEquals(32, Class_Variaveis.SYSTEM_ID.length());
            assertNull(Class_Main.frame, "no window before the licence check passes");
            assertTrue(mensagens.isEmpty(), mensagens.toString());
            for (String pasta : Class_Main.PASTAS) {
                assertTrue(new java.io.File(pasta).isDirectory(), pasta);
            }
        } finally {
            // Iniciar replaces SYSTEM_ID, so the previous value is put back for later tests.
            Class_Variaveis.SYSTEM_ID = system_id;
        }
    }

    @Test
    void windowShowsTheUsersShortcutsAndRepaintReloadsThem() throws Exception {
        Db.ready();
        int user = 0;
        try {
            user = Usuario();
            Class_Variaveis.USER_ID = user;
            Icone(user, "Clientes", 0, 0);
            Db.closingDialogs(() -> {
                try {
                    SwingUtilities.invokeAndWait(Class_Main::new);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            assertEquals(List.of("Clientes"), Nomes());

            // The second icon has DESKTOP_ICON_X 1 and Y 0 and must be listed after the first,
            // which sits at 0,0. Since Nomes orders by screen height, the test expects
            // DESKTOP_ICON_X to select the row.
            Icone(user, "Contas a Pagar", 1, 0);
            Db.closingDialogs(() -> {
                try {
                    SwingUtilities.invokeAndWait(Class_Main::Repaint);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            assertEquals(List.of("Clientes", "Contas a Pagar"), Nomes());
        } finally {
            // The frame is disposed on the event thread before the user's rows are deleted.
            if (Class_Main.frame != null) {
                SwingUtilities.invokeAndWait(Class_Main.frame::dispose);
            }
            Remove(user);
        }
    }

    //textos dos icones na area de trabalho, em ordem de linha
    private static List<String> Nomes() {
        // Collects the Icone_Atalho components of the desktop, sorts them by vertical position and
        // strips every HTML tag from their text, so "<html>Clientes</html>" gives "Clientes".
        List<Component> icones = new ArrayList<>();
        for (Component c : Class_Main.desktop_2.getComponents()) {
            if (c instanceof Class_Main.Icone_Atalho) {
                icones.add(c);
            }
        }
        icones.sort((a, b) -> Integer.compare(a.getY(), b.getY()));
        List<String> nomes = new ArrayList<>();
        for (Component c : icones) {
            nomes.add(((Class_Main.Icone_Atalho) c).getText().replaceAll("<[^>]+>", ""));
        }
        return nomes;
    }

    private static int Usuario() throws Exception {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("insert into USERS (USER_NAME, USER_LOGIN, USER_PASSWORD) values (?,?,?) returning USER_ID")) {
            ps.setString(1, "Teste Desktop");
            ps.setString(2, "teste_desktop_" + System.nanoTime());
            ps.setString(3, "x");
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    private static void Icone(int user, String nome, int x, int y) throws Exception {
        // Stores an empty 8x8 transparent PNG as the image. Every icon made here points at the
        // CLIENTES jar; only the name and the cell differ.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement ps = conn.prepareStatement("insert into DESKTOP_ICON (DESKTOP_ICON_IMAGE, DESKTOP_ICON_NAME, DESKTOP_ICON_ATALHO, DESKTOP_ICON_USER, DESKTOP_ICON_X, DESKTOP_ICON_Y) values (?,?,?,?,?,?)")) {
            ps.setBytes(1, png.toByteArray());
            ps.setString(2, nome);
            ps.setString(3, "CLIENTES\\CLIENTES.jar");
            ps.setInt(4, user);
            ps.setInt(5, x);
            ps.setInt(6, y);
            ps.executeUpdate();
        }
    }

    private static void Remove(int user) throws Exception {
        // Deletes the user's icons before the user itself, over one connection.
        try (Connection conn = Class_Conexao.GetConnection()) {
            for (String sql : new String[]{"delete from DESKTOP_ICON where DESKTOP_ICON_USER=?", "delete from USERS where USER_ID=?"}) {
                try (PreparedStatement ps = conn.prepareStatement(sql)) {
                    ps.setInt(1, user);
                    ps.executeUpdate();
                }
            }
        }
    }
}
