/*
 * Runs a manual database backup from a small dialog without freezing the window. The button hands
 * Class_Executa_Backup.Backup with TIPO_MANUAL to a SwingWorker, and done() then reports the file
 * written or the failure. Both buttons stay off while the worker runs, so Fechar cannot close the
 * dialog mid-backup and a second backup cannot be started.
 */
package backup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * "Backup e Restauração > Backup de Dados" (also offered when the program closes): makes a Firebird
 * backup of the database in use into the backup folder of its database.ini slot
 * (Class_Executa_Backup, BACKUP_HISTORICO type "M").
 */
public class Interface_Backup extends JDialog {

    private final JLabel lbl_status = new JLabel("Backup do banco de dados em uso.");
    private final JProgressBar barra = new JProgressBar();
    private final JButton btn_backup = new JButton("Fazer Backup");
    private final JButton btn_fechar = new JButton("Fechar");

    public Interface_Backup(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Backup de Dados");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel centro = new JPanel(new BorderLayout(5, 5));
        centro.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centro.add(lbl_status, BorderLayout.NORTH);
        // The folder path is read once, when the dialog is built, and the label is not refreshed
        // afterwards.
        centro.add(new JLabel("Pasta: " + Class_Executa_Backup.Pasta_Backup().getAbsolutePath()), BorderLayout.CENTER);
        centro.add(barra, BorderLayout.SOUTH);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_backup);
        botoes.add(btn_fechar);
        getContentPane().add(centro, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        btn_backup.addActionListener(e -> Fazer_Backup());
        btn_fechar.addActionListener(e -> dispose());
        setSize(520, 160);
        setLocationRelativeTo(null);
    }

    private void Fazer_Backup() {
        // Disabling both buttons before the worker starts keeps a second click from starting
        // another backup. done() turns them back on as the outcome requires.
        btn_backup.setEnabled(false);
        btn_fechar.setEnabled(false);
        barra.setIndeterminate(true);
        lbl_status.setText("Fazendo backup, aguarde...");
        new SwingWorker<File, Void>() {
            @Override
            protected File doInBackground() throws Exception {
                // Runs off the event thread. Anything Backup throws is kept by the worker and
                // comes back out of get() in done().
                return Class_Executa_Backup.Backup(Class_Executa_Backup.TIPO_MANUAL);
            }

            @Override
            protected void done() {
                // done() runs on the event thread, so the Swing calls in it are allowed.
                barra.setIndeterminate(false);
                btn_fechar.setEnabled(true);
                try {
                    // get() rethrows a failure of doInBackground wrapped in an ExecutionException,
                    // which is why the failure message prints getCause() when there is one.
                    File arquivo = get();
                    lbl_status.setText("Backup concluído: " + arquivo.getName());
                    JOptionPane.showMessageDialog(Interface_Backup.this, "Backup realizado com sucesso!\n" + arquivo.getAbsolutePath());
                    // On success the dialog closes itself. On failure it stays open with the
                    // backup button enabled again, so the user can retry.
                    dispose();
                } catch (Exception e) {
                    btn_backup.setEnabled(true);
                    lbl_status.setText("Falha no backup.");
                    JOptionPane.showMessageDialog(Interface_Backup.this, "Falha ao realizar o backup -> " + (e.getCause() != null ? e.getCause() : e));
                }
            }
        }.execute();
    }
}
