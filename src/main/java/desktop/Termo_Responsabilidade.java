/*
 * Modal dialog showing a responsibility term for NFC-e issued in contingency and not yet
 * transmitted, naming the logged-in user. "Aceito" records the acceptance as a TERMO_NFCE row with
 * the user's id and closes the dialog; "Fechar" closes it without recording anything.
 */
package desktop;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import banco_de_dados.Class_Conexao;
import variaveis.Class_Variaveis;

/**
 * Responsibility term for NFC-e issued in contingency and not yet sent: the logged-in user accepts
 * it (TERMO_NFCE row) or closes the dialog.
 */
public class Termo_Responsabilidade extends JDialog {

    public Termo_Responsabilidade(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Termo de Responsabilidade - NFC-e em Contingência");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The body width of 420px makes the HTML label wrap; USER_NAME is read once, when the
        // dialog is built.
        JLabel texto = new JLabel("<html><body style='width:420px'>Existem NFC-e emitidas em contingência que ainda não foram "
                + "transmitidas à SEFAZ. A legislação exige a transmissão dessas notas em até 24 horas após a emissão.<br><br>"
                + "Ao aceitar este termo, o usuário <b>" + Class_Variaveis.USER_NAME + "</b> declara estar ciente das pendências "
                + "e assume a responsabilidade pela transmissão das notas.</body></html>");
        texto.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
        JButton btn_aceitar = new JButton("Aceito");
        btn_aceitar.addActionListener((ActionEvent e) -> Aceitar());
        JButton btn_fechar = new JButton("Fechar");
        btn_fechar.addActionListener((ActionEvent e) -> dispose());
        JPanel botoes = new JPanel();
        botoes.add(btn_aceitar);
        botoes.add(btn_fechar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(texto, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
        setResizable(false);
        setLocationRelativeTo(parent);
    }

    //registrar aceite
    private void Aceitar() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("insert into TERMO_NFCE (TERMO_USER_ID) values (?)")) {
            Pstmt.setInt(1, Class_Variaveis.USER_ID);
            Pstmt.executeUpdate();
            // Closes only after the insert succeeds; on an exception the error is shown and the
            // term stays open.
            dispose();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, ex.toString());
        }
    }
}
