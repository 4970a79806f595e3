/*
 * Two static helpers: Confere looks up the typed password's MD5 hex in SENHAS_ACESSO_RESTRITO, and
 * Dialogo lays out a password form whose Confirmar button and Enter key both call Confere, running
 * the caller's callback only on a match.
 */
package acesso_restrito;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import banco_de_dados.Class_Conexao;
import plugins.MD5;

/**
 * The restricted-access password check shared by Interface_Acesso_Restrito and
 * desktop.Senha_Acesso: the MD5 hex of the typed password must equal a
 * SENHAS_ACESSO_RESTRITO.ACESS_PASSWORD_PASS.
 */
public class Class_Senha_Restrita {

    public static boolean Confere(String senha) {
        // A null or empty password is refused before any connection is opened.
        if (senha == null || senha.isEmpty()) {
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select ACESS_PASSWORD_ID from SENHAS_ACESSO_RESTRITO where ACESS_PASSWORD_PASS=?")) {
            // Only the hash is sent, so the stored column must hold the same MD5 hex form; any
            // matching row, however many, makes the check pass.
            Pstmt.setString(1, new MD5().MD5(senha));
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next();
            }
        } catch (Exception e) {
            // Any failure, including a missing connection, counts as a wrong password; the trace
            // goes to standard error, not to ANALISE_ERROS.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills a dialog with the password form; a correct password runs aceito and closes it.
     */
    public static javax.swing.JDialog Dialogo(javax.swing.JDialog dialogo, String titulo, final Runnable aceito) {
        final javax.swing.JPasswordField txt_senha = new javax.swing.JPasswordField(16);
        dialogo.setTitle(titulo);
        dialogo.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        javax.swing.JPanel campo = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        campo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 0, 10));
        campo.add(new javax.swing.JLabel("Senha de acesso restrito:"));
        campo.add(txt_senha);
        javax.swing.JButton btn_ok = new javax.swing.JButton("Confirmar");
        javax.swing.JButton btn_cancelar = new javax.swing.JButton("Cancelar");
        // One listener for the button and for Enter in the field. On a match aceito runs before
        // the dialog is disposed; on a miss the field is emptied and the dialog stays open for
        // another try.
        java.awt.event.ActionListener confirmar = e -> {
            if (Confere(new String(txt_senha.getPassword()))) {
                aceito.run();
                dialogo.dispose();
            } else {
                javax.swing.JOptionPane.showMessageDialog(dialogo, "Senha incorreta!");
                txt_senha.setText("");
            }
        };
        btn_ok.addActionListener(confirmar);
        txt_senha.addActionListener(confirmar);
        // Cancelar and the window's close box dispose the dialog without running aceito.
        btn_cancelar.addActionListener(e -> dialogo.dispose());
        javax.swing.JPanel botoes = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        botoes.add(btn_ok);
        botoes.add(btn_cancelar);
        dialogo.getContentPane().setLayout(new java.awt.BorderLayout());
        dialogo.getContentPane().add(campo, java.awt.BorderLayout.CENTER);
        dialogo.getContentPane().add(botoes, java.awt.BorderLayout.SOUTH);
        // Packing after every panel is added sizes the dialog to them; null centres it on the
        // screen, and the caller still has to show the returned dialog.
        dialogo.pack();
        dialogo.setResizable(false);
        dialogo.setLocationRelativeTo(null);
        return dialogo;
    }
}
