/*
 * Overwrites the live database with a chosen .fbk backup. Procurar opens a chooser in the backup
 * folder and puts the chosen path in the text field. Restaurar checks that the path is an existing
 * file, asks for a yes/no confirmation, then runs Class_Executa_Backup.Restore on a SwingWorker
 * with the buttons disabled. On success the program shows a message and ends with System.exit(0).
 * On failure the dialog stays open for another try.
 */
package backup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * "Backup e Restauração > Restauração de Dados" (user 1 only): restores a chosen backup file (.fbk)
 * over the database in use through Class_Executa_Backup.Restore. The program must be restarted
 * afterwards.
 */
public class Interface_Restore extends JDialog {

    private final JTextField txt_arquivo = new JTextField(30);
    private final JProgressBar barra = new JProgressBar();
    private final JButton btn_restaurar = new JButton("Restaurar");
    private final JButton btn_fechar = new JButton("Fechar");

    public Interface_Restore(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Restauração de Dados");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JButton btn_procurar = new JButton("...");
        JPanel linha = new JPanel(new BorderLayout(5, 5));
        linha.add(new JLabel("Arquivo de backup:"), BorderLayout.WEST);
        linha.add(txt_arquivo, BorderLayout.CENTER);
        linha.add(btn_procurar, BorderLayout.EAST);
        JPanel centro = new JPanel(new BorderLayout(5, 5));
        centro.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        centro.add(linha, BorderLayout.NORTH);
        centro.add(new JLabel("Atenção: todos os dados atuais serão substituídos pelos do backup."), BorderLayout.CENTER);
        centro.add(barra, BorderLayout.SOUTH);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_restaurar);
        botoes.add(btn_fechar);
        getContentPane().add(centro, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        btn_procurar.addActionListener(e -> Procurar());
        btn_restaurar.addActionListener(e -> Restaurar());
        btn_fechar.addActionListener(e -> dispose());
        setSize(560, 170);
        setLocationRelativeTo(null);
    }

    private void Procurar() {
        JFileChooser chooser = new JFileChooser(Class_Executa_Backup.Pasta_Backup());
        // The filter only narrows what the chooser lists. A path typed into the field by hand is
        // not checked for the .fbk extension.
        chooser.setFileFilter(new FileNameExtensionFilter("Backup Firebird (*.fbk)", "fbk"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            txt_arquivo.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void Restaurar() {
        // The text field is the only source of the path, whether it was typed or filled by
        // Procurar. Surrounding spaces are trimmed.
        File arquivo = new File(txt_arquivo.getText().trim());
        // isFile rejects folders and paths that do not exist, so Restore is only reached with an
        // existing regular file.
        if (!arquivo.isFile()) {
            JOptionPane.showMessageDialog(this, "Selecione o arquivo de backup!");
            return;
        }
        // Anything but an explicit Yes cancels, including closing the confirmation box.
        if (JOptionPane.showConfirmDialog(this, "Substituir o banco de dados atual pelo backup selecionado?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        btn_restaurar.setEnabled(false);
        btn_fechar.setEnabled(false);
        barra.setIndeterminate(true);
        // The worker uses the File built above, so editing the text field after this point does
        // not change what is restored.
        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                Class_Executa_Backup.Restore(arquivo);
                return null;
            }

            @Override
            protected void done() {
                barra.setIndeterminate(false);
                btn_fechar.setEnabled(true);
                try {
                    get();
                    JOptionPane.showMessageDialog(Interface_Restore.this, "Restauração concluída! Reinicie o sistema.");
                    // The process ends as soon as the message is dismissed, so nothing in the
                    // program keeps running against the replaced database.
                    System.exit(0);
                } catch (Exception e) {
                    btn_restaurar.setEnabled(true);
                    // get() wraps a Restore failure in an ExecutionException, and getCause() shows
                    // the underlying error.
                    JOptionPane.showMessageDialog(Interface_Restore.this, "Falha na restauração -> " + (e.getCause() != null ? e.getCause() : e));
                }
            }
        }.execute();
    }
}
