/*
 * Watches the contingency NFC-e folder under CAMINHO_SERVIDOR. When the folder holds files and the
 * internet check passes, it shows a balloon on Class_Main.barra_tarefas that offers to open the
 * transmission dialog. Each check first closes the balloon kept in the static field, so a new
 * balloon replaces the previous one instead of stacking. The field is cleared whenever the folder
 * is empty or the connection check fails. The button's listener reads that same field at click
 * time to close the balloon before opening Interface_NFCe_Contingencia.
 */
package desktop;

import conexao_internet.Conexao_Internet;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.EdgedBalloonStyle;

import nfce.Interface_NFCe_Contingencia;

public class Class_Verifica_NFCe_Contingencia {

    /**
     * The balloon currently shown, or null; shared between successive checks and the button
     * listener.
     */
    public static BalloonTip balloonTipContingencia = null;

    /**
     * Starts a background loop that re-checks once an hour for as long as the process runs;
     * exceptions are printed and the loop keeps going.
     */
    public static void Verifica_Contingencia() {
        new Thread(() -> {
            while (true) {
                try {
                    Thread();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // 3600000 ms is one hour; an interrupted sleep is ignored and the loop simply
                    // checks again.
                    Thread.sleep(3600000);
                } catch (Exception e) {
                }
            }
        }).start();

    }

    private static void Thread() {
        boolean info = false;

        File dir = new File(variaveis.Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfce contingencia");
        // listFiles returns null when the folder is missing or cannot be read, which is treated
        // the same as an empty folder.
        File[] arquivos = dir.listFiles();
        if (arquivos != null && arquivos.length > 0) {
            info = true;
        }

        // The connection check runs only when files exist, because && skips its right side when
        // the left side is false.
        if (info && Conexao_Internet.valida_conexao()) {

            if (balloonTipContingencia != null) {
                balloonTipContingencia.closeBalloon();
                balloonTipContingencia = null;
            }

            String text = "Existem NFC-e emitidas em contingência. Para transmiti-las agora clique ";
            JToolBar toolbar = new JToolBar();
            toolbar.setOpaque(false);
            JLabel label = new JLabel("<html><font color=\"#000000\" style=\"font-family:verdana; font-size:11px\">" + text + "</font></html>");
            label.setOpaque(false);
            JButton button = new JButton("<html><font color=\"#8A0808\" style=\"font-family:verdana; font-size:11px\"><b>aqui.</b></font></html>");
            button.setOpaque(false);
            button.setFocusable(false);
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    balloonTipContingencia.closeBalloon();

                    Interface_NFCe_Contingencia view = new Interface_NFCe_Contingencia(null, true);
                    view.setVisible(true);
                }
            });
            toolbar.add(label);
            toolbar.add(button);

            BalloonTipStyle edgedLook = new EdgedBalloonStyle(Color.WHITE, Color.BLACK);
            balloonTipContingencia = new BalloonTip(Class_Main.barra_tarefas, toolbar, edgedLook, BalloonTip.Orientation.RIGHT_BELOW, BalloonTip.AttachLocation.ALIGNED, -105, 90, true);

        } else {
            if (balloonTipContingencia != null) {
                balloonTipContingencia.closeBalloon();
                balloonTipContingencia = null;
            }
        }

    }
}
