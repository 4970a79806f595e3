package desktop;

import conexao_internet.Conexao_Internet;

import java.io.File;

import net.java.balloontip.BalloonTip;

public class Class_Verifica_NFCe_Contingencia_Obrigatorio {

    public static BalloonTip balloonTipContingencia = null;

    public static void Verifica_Contingencia() {
        Thread();
    }

    /**
     * Runs once on the calling thread; the modal dialog blocks the caller while pending
     * contingency files exist and the internet is reachable.
     */
    private static void Thread() {
        boolean info = false;

        // Resolved against the working directory, unlike the fixed path used by the hourly check.
        File dir = new File(System.getProperty("user.dir") + "/xmls nfce contingencia");
        File[] arquivos = dir.listFiles();
        if (arquivos != null && arquivos.length > 0) {
            info = true;
        }

        if (info && Conexao_Internet.valida_conexao()) {
            Termo_Responsabilidade dialog = new Termo_Responsabilidade(null, true);

            dialog.setVisible(true);
        }

    }
}
