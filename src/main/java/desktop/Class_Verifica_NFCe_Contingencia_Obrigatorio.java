/*
 * Runs the contingency-folder check once, on the calling thread. When the folder has files and the
 * internet check passes, it opens the Termo_Responsabilidade dialog instead of showing a balloon.
 */
package desktop;

import conexao_internet.Conexao_Internet;

import java.io.File;

import net.java.balloontip.BalloonTip;

public class Class_Verifica_NFCe_Contingencia_Obrigatorio {

    public static BalloonTip balloonTipContingencia = null;

    public static void Verifica_Contingencia() {
        Thread();
    }

    private static void Thread() {
        boolean info = false;

        // The folder where the NFC-e code keeps contingency XMLs (CAMINHO_SERVIDOR).
        File dir = new File(variaveis.Class_Variaveis.CAMINHO_SERVIDOR + "xmls nfce contingencia");
        File[] arquivos = dir.listFiles();
        if (arquivos != null && arquivos.length > 0) {
            info = true;
        }

        // Nothing happens when the folder is empty or missing, or when the connection check fails.
        if (info && Conexao_Internet.valida_conexao()) {
            Termo_Responsabilidade dialog = new Termo_Responsabilidade(null, true);

            dialog.setVisible(true);
        }

    }
}
