/*
 * Checks the database for a newer system version and drives the update flow through balloon
 * notices attached to the main window's task bar. Versao_Sistema reads the published version into
 * NEW_VERSION. When that differs from the running version, it shows a notice whose button starts a
 * background download. Baixar_Versao_Novamente offers the same download again after a failure, and
 * Intalar_Versao offers installation. Installing extracts the downloaded archive, launches a
 * separate updater jar with the old version, the new version and the system id, then ends this
 * process. Each notice is kept in the shared balloonTipUpdate, which its button closes before
 * acting.
 */
package atualizador;

import desktop.Class_Main;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.EdgedBalloonStyle;

import variaveis.Class_Variaveis;

public class Class_Atualizar_Versao_Sistema {

    /**
     * Set by Versao_Sistema and passed to the updater on install, so the version check must run in
     * this process before installing for the updater to receive the published version.
     */
    private static String NEW_VERSION = "";

    /**
     * Holds the most recently shown notice, and each builder method overwrites it. The button
     * listeners read this field only when clicked, so they close whichever notice is current at
     * that moment.
     */
    public static BalloonTip balloonTipUpdate;

    public static void Versao_Sistema() {
        try {
            // Loads the driver class named in the shared settings before connecting. If loading or
            // the query fails, the catch below swallows the error and no notice appears.
            Class.forName(Class_Variaveis.driver);
            try (Connection conn = DriverManager.getConnection(Class_Variaveis.url, Class_Variaveis.user, Class_Variaveis.password);
                    PreparedStatement Pstmt = conn.prepareStatement("select VERSAO_SYS from VERSAO_IBRSOFT")) {
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Only the first row is read. With no row, NEW_VERSION keeps its earlier
                    // value.
                    if (rs.next()) {
                        NEW_VERSION = rs.getString(1);
                    }
                }
            }
            // Any string difference counts as an update, not only a higher version; a database
            // holding an older version than the client also triggers the notice.
            if (!NEW_VERSION.equals(Class_Variaveis.VERSAO_SYS)) {
                String text = "Está disponível uma nova versão do sistema ACMESYS, para baixá-la clique";
                JToolBar toolbar = new JToolBar();
                toolbar.setOpaque(false);
                // Swing renders text starting with <html> as HTML, which is how the font, size and
                // colour are applied to the label and button.
                JLabel label = new JLabel("<html><font color=\"#000000\" style=\"font-family:verdana; font-size:11px\">"
                        + (text)
                        + "</font></html>");
                label.setOpaque(false);
                JButton button = new JButton("<html><font color=\"#8A0808\" style=\"font-family:verdana; font-size:11px\"><b>aqui.</b></font></html>");
                button.setOpaque(false);
                button.setFocusable(false);
                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        // Closes the notice before starting the download so it does not stay on
                        // screen.
                        balloonTipUpdate.closeBalloon();
                        buttonDownloadActionPerformed(evt);
                    }
                });
                toolbar.add(label);
                toolbar.add(button);
                BalloonTipStyle edgedLook = new EdgedBalloonStyle(Color.WHITE, Color.BLACK);
                // Attaches the toolbar to the main task bar, opening to the right and below,
                // offset by 5 and 10 pixels, with the balloon's own close button enabled.
                balloonTipUpdate = new BalloonTip(Class_Main.barra_tarefas, toolbar, edgedLook,
                        BalloonTip.Orientation.RIGHT_BELOW, BalloonTip.AttachLocation.ALIGNED,
                        5, 10, true);
            }
        } catch (ClassNotFoundException | SQLException e) {
        }
    }

    /**
     * Unlike its siblings this is an instance method, because its button calls the private
     * instance method buttonInstallActionPerformed. Any error while building the notice is
     * ignored.
     */
    protected void Intalar_Versao() {
        try {
            String text = "A nova versão está pronta para ser instalada! Para atualizar o sistema clique";
            JToolBar toolbar = new JToolBar();
            toolbar.setOpaque(false);
            JLabel label = new JLabel("<html><font color=\"#000000\" style=\"font-family:verdana; font-size:11px\">"
                    + (text)
                    + "</font></html>");
            label.setOpaque(false);
            JButton button = new JButton("<html><font color=\"#8A0808\" style=\"font-family:verdana; font-size:11px\"><b>aqui.</b></font></html>");
            button.setOpaque(false);
            button.setFocusable(false);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    balloonTipUpdate.closeBalloon();
                    buttonInstallActionPerformed(evt);
                }
            });
            toolbar.add(label);
            toolbar.add(button);
            BalloonTipStyle edgedLook = new EdgedBalloonStyle(Color.WHITE, Color.BLACK);
            balloonTipUpdate = new BalloonTip(Class_Main.barra_tarefas, toolbar, edgedLook,
                    BalloonTip.Orientation.RIGHT_BELOW, BalloonTip.AttachLocation.ALIGNED,
                    5, 10, true);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same layout as the notice in Versao_Sistema but with a failure message. Its button
     * restarts the download without checking the version again.
     */
    protected static void Baixar_Versao_Novamente() {
        try {
            String text = "Falha no download da nova versão do sistema ACMESYS, para tentar novamente clique";
            JToolBar toolbar = new JToolBar();
            toolbar.setOpaque(false);
            JLabel label = new JLabel("<html><font color=\"#000000\" style=\"font-family:verdana; font-size:11px\">"
                    + (text)
                    + "</font></html>");
            label.setOpaque(false);
            JButton button = new JButton("<html><font color=\"#8A0808\" style=\"font-family:verdana; font-size:11px\"><b>aqui.</b></font></html>");
            button.setOpaque(false);
            button.setFocusable(false);
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    balloonTipUpdate.closeBalloon();
                    buttonDownloadActionPerformed(evt);
                }
            });
            toolbar.add(label);
            toolbar.add(button);
            BalloonTipStyle edgedLook = new EdgedBalloonStyle(Color.WHITE, Color.BLACK);
            balloonTipUpdate = new BalloonTip(Class_Main.barra_tarefas, toolbar, edgedLook,
                    BalloonTip.Orientation.RIGHT_BELOW, BalloonTip.AttachLocation.ALIGNED,
                    5, 10, true);
        } catch (Exception e) {
        }
    }

    protected static void buttonDownloadActionPerformed(java.awt.event.ActionEvent evt) {
        // Downloads on a new thread so the click returns at once and the Swing event thread is not
        // blocked while data is fetched.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    URL URL_download;
                    URL_download = new URL(Class_Variaveis.URL_ATUALIZADOR);

                    Class_Download_Atualizador.Inicia_Download(URL_download);
                } catch (MalformedURLException | FileNotFoundException e) {
                    // A malformed updater address or a missing file is reported in a dialog raised
                    // from this background thread.
                    JOptionPane.showMessageDialog(null, e.toString());
                }
            }
        };
        thread.start();
    }

    private void buttonInstallActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Nothing is launched unless extraction succeeds. The updater jar is read from under
            // MODULOS, the folder Unzip extracts into, and receives three space-separated
            // arguments: current version, new version and system id.
            if (Unzip()) {
                Runtime.getRuntime().exec("java -jar MODULOS/ATUALIZADOR/dist/ATUALIZADOR.jar " + Class_Variaveis.VERSAO_SYS + " " + NEW_VERSION + " " + Class_Variaveis.SYSTEM_ID + "");
                // Ends this program right after starting the updater process. If exec throws, the
                // exception is swallowed and the program keeps running.
                System.exit(0);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Both paths are relative to the working directory. The result is the extractor's success
     * flag, which gates the install.
     */
    protected static boolean Unzip() {
        String arquivoOriginal = "downloads/ATUALIZADOR.zip";
        String destino = "MODULOS/";
        Unzip unzip = new Unzip();
        return unzip.UnZip(arquivoOriginal, destino);
    }
}
