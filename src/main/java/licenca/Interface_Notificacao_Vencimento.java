/*
 * DIAS is read only once, in the constructor, to word the message, so it has to be set before the
 * dialog is created. Later changes do not alter a dialog already built, and OK and the close box
 * both dispose it.
 */
package licenca;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Warns that the licence ends in DIAS days (shown by Class_Verifica_Notificacao_Vencimento when
 * DIAS <= 5).
 */
public class Interface_Notificacao_Vencimento extends JDialog {

    public static long DIAS;

    public Interface_Notificacao_Vencimento(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Vencimento da Licença");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Zero or less reads "vence hoje", 1 reads "vence em 1 dia", and 3 reads "vence em 3
        // dias".
        String prazo = DIAS <= 0 ? "vence hoje" : (DIAS == 1 ? "vence em 1 dia" : "vence em " + DIAS + " dias");
        JLabel texto = new JLabel("<html><center>A licença de uso deste terminal " + prazo + ".<br>"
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
        // With a null parent the dialog is centred on the screen.
        setLocationRelativeTo(parent);
    }
}
