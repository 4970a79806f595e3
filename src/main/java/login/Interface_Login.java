/*
 * Builds a small form with user and password fields and hands the typed pair to
 * Class_Login.Entrar. If it returns a message, the dialog stays open for another try. If it
 * returns null, the login is marked, the Logado hook runs and the dialog closes. Subclasses
 * override Logado to act after a successful login.
 */
package login;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Login dialog of the start: asks USER_LOGIN and password and checks them with Class_Login.Entrar.
 * LOGADO tells the caller whether a user is now logged in.
 */
public class Interface_Login extends JDialog {

    public static boolean LOGADO = false;

    protected final JTextField txt_usuario = new JTextField(18);
    protected final JPasswordField txt_senha = new JPasswordField(18);

    public Interface_Login(Frame parent, boolean modal) {
        super(parent, modal);
        // Reset on every construction, so a true left by an earlier dialog does not count as a
        // login for this one. Cancelar or closing the window only disposes, leaving it false.
        LOGADO = false;
        setTitle("Acesso ao Sistema");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        JPanel painel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(6, 8, 6, 8);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0; c.gridy = 0;
        painel.add(new JLabel("Usuário:"), c);
        c.gridx = 1;
        painel.add(txt_usuario, c);
        c.gridx = 0; c.gridy = 1;
        painel.add(new JLabel("Senha:"), c);
        c.gridx = 1;
        painel.add(txt_senha, c);

        JButton btn_entrar = new JButton("Entrar");
        JButton btn_cancelar = new JButton("Cancelar");
        JPanel botoes = new JPanel();
        botoes.add(btn_entrar);
        botoes.add(btn_cancelar);
        // Row 2 spans both columns and anchors east, which puts the buttons under the fields on
        // the right.
        c.gridx = 0; c.gridy = 2; c.gridwidth = 2; c.anchor = GridBagConstraints.EAST;
        painel.add(botoes, c);

        btn_entrar.addActionListener((ActionEvent e) -> Entrar());
        txt_senha.addActionListener((ActionEvent e) -> Entrar());
        btn_cancelar.addActionListener((ActionEvent e) -> dispose());
        getRootPane().setDefaultButton(btn_entrar);

        setContentPane(painel);
        pack();
        setResizable(false);
        setLocationRelativeTo(parent);
    }

    //verificar usuario e senha
    protected void Entrar() {
        String erro = Class_Login.Entrar(txt_usuario.getText(), new String(txt_senha.getPassword()));
        // A non-null answer is the message to show. The password is cleared for a fresh try and
        // the dialog stays open.
        if (erro != null) {
            JOptionPane.showMessageDialog(this, erro);
            txt_senha.setText("");
            txt_senha.requestFocus();
            return;
        }
        LOGADO = true;
        Logado();
        dispose();
    }

    //depois do login
    protected void Logado() {
    }
}
