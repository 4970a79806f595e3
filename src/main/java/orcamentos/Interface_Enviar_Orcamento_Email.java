/*
 * Dialog that mails one quote: at construction it loads ORCAMENTOS.ORCAMENTO_EMAIL for
 * ORCAMENTO_ID into an editable field, and the Enviar button checks the address and calls the PDF
 * generator for that quote. The id and both text components are static, so ORCAMENTO_ID must be
 * set before the dialog is built, and Enviar acts on the fields of the most recently built dialog.
 */
package orcamentos;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Sends the quote ORCAMENTO_ID by e-mail: the address comes from ORCAMENTOS.ORCAMENTO_EMAIL and can
 * be changed; "Enviar" builds the PDF and mails it (Class_Imprimir_Orcamento.Gera_Orcamento_PDF),
 * the progress is written to the console.
 */
public class Interface_Enviar_Orcamento_Email extends JDialog {

    /**
     * Must be non-null when the constructor runs, because setInt unboxes it.
     */
    protected static Integer ORCAMENTO_ID = null;
    protected static JTextField txt_email;
    /**
     * Emptied on each send attempt that passes validation.
     */
    protected static JTextArea txt_console_envio_orcamento;

    public Interface_Enviar_Orcamento_Email(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Enviar Orçamento por E-mail");
        txt_email = new JTextField(35);
        txt_email.setFont(new Font("Verdana", 0, 13));
        txt_console_envio_orcamento = new JTextArea(8, 45);
        txt_console_envio_orcamento.setEditable(false);
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select ORCAMENTO_EMAIL from ORCAMENTOS where ORCAMENTO_ID=?")) {
            Pstmt.setInt(1, ORCAMENTO_ID);
            try (ResultSet rs = Pstmt.executeQuery()) {
                // A missing row or a null e-mail leaves the field empty; a stored value is
                // trimmed.
                if (rs.next() && rs.getString(1) != null) {
                    txt_email.setText(rs.getString(1).trim());
                }
            }
        } catch (SQLException e) {
            // A query error is shown but the dialog is still built.
            JOptionPane.showMessageDialog(null, e.toString());
        }
        JButton btn_enviar = new JButton("Enviar");
        btn_enviar.addActionListener(e -> Enviar());
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("E-mail:"));
        topo.add(txt_email);
        topo.add(btn_enviar);
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(txt_console_envio_orcamento), BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(null);
    }

    /** Generates the quote's PDF and mails it to the address typed. */
    protected static void Enviar() {
        // Only a minimal check: non-blank and containing '@'; e.g. 'a@b' passes, 'ab' is rejected
        // with a message.
        if (txt_email.getText().trim().isEmpty() || !txt_email.getText().contains("@")) {
            JOptionPane.showMessageDialog(null, "Informe um e-mail válido!");
            return;
        }
        txt_console_envio_orcamento.setText("");
        Class_Imprimir_Orcamento.Gera_Orcamento_PDF(ORCAMENTO_ID, false);
    }
}
