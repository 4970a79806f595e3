/*
 * Shows a fixed-size dialog that cannot be closed by the user, with a message and a progress bar.
 * When the window first opens it starts the schema update on a separate thread. Once the update
 * returns or throws, it disposes the dialog on the Swing thread.
 */
package brinemex;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * "Atualizar Banco de Dados": a dialog that, once shown, runs the schema update
 * Class_Atualizar_Tabelas_BD.Atualizar_Banco() in a worker thread, with the bar the update moves,
 * and closes itself at the end.
 */
public class Interface_Atualiza_Banco_Dados extends JDialog {

    /**
     * Static and replaced by each new dialog, so the update code reaches the bar of the dialog
     * built last without holding a reference to it.
     */
    public static JProgressBar barra_progresso;

    public Interface_Atualiza_Banco_Dados(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        setTitle("Atualizar Banco de Dados");
        // The window's close button does nothing; only the dispose after the update closes the
        // dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        barra_progresso = new JProgressBar(0, Class_Atualizar_Tabelas_BD.PROGRESSO_TOTAL);
        barra_progresso.setStringPainted(true);

        JPanel painel = new JPanel(new BorderLayout(0, 10));
        painel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        painel.add(new JLabel("Atualizando as tabelas do banco de dados, aguarde..."), BorderLayout.NORTH);
        painel.add(barra_progresso, BorderLayout.CENTER);
        getContentPane().add(painel);
        setSize(420, 120);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Running the update off the Swing thread lets the bar repaint while the update
                // advances it.
                Thread atualizacao = new Thread(() -> {
                    try {
                        new Class_Atualizar_Tabelas_BD().Atualizar_Banco();
                    } finally {
                        // dispose is queued to the Swing thread; for a modal dialog this also ends
                        // the caller's blocking setVisible(true).
                        SwingUtilities.invokeLater(() -> dispose());
                    }
                }, "Atualiza_Banco_Dados");
                atualizacao.start();
            }
        });
    }
}
