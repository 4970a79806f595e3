/*
 * A modal dialog without owner that blocks the caller until it is disposed or the JVM exits.
 * Closing the window or pressing Cancelar ends the program, so the dialog returns only after a
 * successful activation. Enter triggers Ativar through the default button. Ativar keeps the digits
 * of the typed CNPJ and demands exactly fourteen before calling Class_Ativar_Sistema.Actived.
 */
package licenca;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Activation of a terminal the licence server does not know: asks the company CNPJ and calls
 * Class_Ativar_Sistema.Actived (7-day licence on the server, local terminal rows). Cancelling
 * closes the program.
 */
public class Interface_Ativar_Sistema extends JDialog {

    private final JTextField txt_cnpj = new JTextField(16);

    public Interface_Ativar_Sistema() {
        super((java.awt.Frame) null, true);
        setTitle("Ativar Sistema");
        // DO_NOTHING_ON_CLOSE hands the close box to the listener below, which exits instead of
        // merely hiding the dialog.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                System.exit(0);
            }
        });

        JLabel texto = new JLabel("<html>Este terminal ainda não está ativado.<br>Informe o CNPJ da empresa para ativar o sistema.</html>");
        texto.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
        JPanel campo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        campo.add(new JLabel("CNPJ:"));
        campo.add(txt_cnpj);
        JButton btn_ativar = new JButton("Ativar");
        JButton btn_cancelar = new JButton("Cancelar");
        btn_ativar.addActionListener((ActionEvent e) -> Ativar());
        btn_cancelar.addActionListener((ActionEvent e) -> System.exit(0));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_ativar);
        botoes.add(btn_cancelar);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(texto, BorderLayout.NORTH);
        getContentPane().add(campo, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(btn_ativar);
        pack();
        setResizable(false);
        setLocationRelativeTo(null);
    }

    //ativar com o cnpj informado (somente digitos)
    private void Ativar() {
        // "12.345.678/0001-99" becomes "12345678000199", fourteen digits; only the digit count is
        // checked before activation.
        String cnpj = txt_cnpj.getText().replaceAll("[^0-9]", "");
        if (cnpj.length() != 14) {
            JOptionPane.showMessageDialog(this, "Informe um CNPJ válido!");
            return;
        }
        // On failure the dialog stays open, so the user can correct the CNPJ and try again.
        if (new Class_Ativar_Sistema().Actived(cnpj)) {
            JOptionPane.showMessageDialog(this, "Sistema ativado com sucesso!");
            dispose();
        } else {
            JOptionPane.showMessageDialog(this, "Não foi possível ativar o sistema!");
        }
    }
}
