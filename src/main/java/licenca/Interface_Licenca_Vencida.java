/*
 * A modal notice without owner that blocks the caller until OK, Enter (OK is the default button)
 * or the close box disposes it. It neither exits nor changes any state itself.
 */
package licenca;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal notice that the terminal's licence has expired; Class_Verifica_Licenca then refuses the
 * start.
 */
public class Interface_Licenca_Vencida extends JDialog {

    public Interface_Licenca_Vencida() {
        // The null Frame cast picks the JDialog(Frame, boolean) constructor; true makes setVisible
        // block the caller.
        super((java.awt.Frame) null, true);
        setTitle("Licença Vencida");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        JLabel texto = new JLabel("<html><center>A licença de uso deste terminal está vencida.<br>"
                + "Entre em contato com o suporte para renovar a licença.</center></html>", SwingConstants.CENTER);
        texto.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
        JButton btn_ok = new JButton("OK");
        btn_ok.addActionListener((ActionEvent e) -> dispose());
        JPanel botoes = new JPanel();
        botoes.add(btn_ok);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(texto, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(btn_ok);
        pack();
        setResizable(false);
        // A null argument centres the dialog on the screen.
        setLocationRelativeTo(null);
    }
}
