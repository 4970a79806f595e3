/*
 * Edits the single configuration row of CONFIGURACOES_EMAIL: SMTP server, port, account, password
 * and the SSL and TLS flags. The constructor builds a two-column form, sizes and centres the
 * dialog, then Carregar fills it from the first row if one exists; otherwise the defaults (port
 * 587, empty fields, boxes unticked) stay. Salvar checks the port and the required fields, then
 * deletes every row and inserts one from the form in a single transaction, so the table ends with
 * exactly one row. The dialog closes only after a successful save. Flags are stored as "S" or "N".
 */
package configuracoes_email;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * "Configurações > Configurações de E-mail": the single row of CONFIGURACOES_EMAIL (server, port,
 * account, password, SSL/TLS) that the start copies into the MAIL_* settings of the holders.
 */
public class Interface_Configuracoes_Email extends JDialog {

    public JTextField txt_servidor;
    public JTextField txt_porta;
    public JTextField txt_email;
    public JPasswordField txt_senha;
    public JCheckBox check_ssl;
    public JCheckBox check_tls;

    public Interface_Configuracoes_Email(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Configurações de E-mail");
        txt_servidor = new JTextField(25);
        // Shown only when no row exists; Carregar overwrites it otherwise.
        txt_porta = new JTextField("587", 6);
        txt_email = new JTextField(25);
        txt_senha = new JPasswordField(25);
        check_ssl = new JCheckBox("SSL");
        check_tls = new JCheckBox("TLS");
        // Zero rows lets the grid grow; each label and its field fill one row, and the two check
        // boxes share the last row.
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        form.add(new JLabel("Servidor SMTP:"));
        form.add(txt_servidor);
        form.add(new JLabel("Porta:"));
        form.add(txt_porta);
        form.add(new JLabel("E-mail:"));
        form.add(txt_email);
        form.add(new JLabel("Senha:"));
        form.add(txt_senha);
        form.add(check_ssl);
        form.add(check_tls);
        JButton btn_salvar = new JButton("Salvar");
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                JOptionPane.showMessageDialog(this, "Configurações salvas! Elas valem a partir do próximo acesso ao sistema.");
                dispose();
            }
        });
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout(4, 4));
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // Packed first so the final size is known when centring; null centres on the screen.
        pack();
        setLocationRelativeTo(null);
        Carregar();
    }

    private void Carregar() {
        // "first 1" reads one row even if several exist; with none, the defaults set above remain.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement pstmt = conn.prepareStatement("select first 1 CONFIG_MAIL_SERVER, CONFIG_MAIL_PORT, CONFIG_MAIL_EMAIL, CONFIG_MAIL_SENHA, CONFIG_MAIL_SSL, CONFIG_MAIL_TLS from CONFIGURACOES_EMAIL");
             ResultSet rs = pstmt.executeQuery()) {
            if (rs.next()) {
                txt_servidor.setText(rs.getString(1).trim());
                txt_porta.setText(String.valueOf(rs.getInt(2)));
                txt_email.setText(rs.getString(3).trim());
                txt_senha.setText(rs.getString(4).trim());
                // Only "S" ticks the box; any other stored value leaves it unticked.
                check_ssl.setSelected("S".equals(rs.getString(5).trim()));
                check_tls.setSelected("S".equals(rs.getString(6).trim()));
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CONFIGURACOES_EMAIL", "INTERFACE_CONFIGURACOES_EMAIL", e.toString());
        }
    }

    /** Replaces the single row with the form. */
    public boolean Salvar() {
        int porta;
        try {
            // Parsed before any other check: "587" passes, while "" or "58a" shows a message and
            // nothing is written.
            porta = Integer.parseInt(txt_porta.getText().trim());
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Porta inválida!");
            return false;
        }
        // Server and e-mail are required; the password may be left empty.
        if (txt_servidor.getText().trim().isEmpty() || txt_email.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Informe o servidor e o e-mail!");
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            conn.setAutoCommit(false);
            try (PreparedStatement del = conn.prepareStatement("delete from CONFIGURACOES_EMAIL");
                 PreparedStatement ins = conn.prepareStatement("insert into CONFIGURACOES_EMAIL (CONFIG_MAIL_SERVER, CONFIG_MAIL_PORT, CONFIG_MAIL_EMAIL, CONFIG_MAIL_SENHA, CONFIG_MAIL_SSL, CONFIG_MAIL_TLS) values (?,?,?,?,?,?)")) {
                // Deleting every row before the insert keeps the table at one row.
                del.executeUpdate();
                ins.setString(1, txt_servidor.getText().trim());
                ins.setInt(2, porta);
                ins.setString(3, txt_email.getText().trim());
                // getPassword returns a char array, turned into a String to bind it.
                ins.setString(4, new String(txt_senha.getPassword()));
                ins.setString(5, check_ssl.isSelected() ? "S" : "N");
                ins.setString(6, check_tls.isSelected() ? "S" : "N");
                ins.executeUpdate();
                conn.commit();
            } catch (SQLException e) {
                // Rollback restores the old row if the insert fails after the delete.
                conn.rollback();
                throw e;
            }
            // True only after the commit; the button then shows its message and closes the dialog.
            return true;
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("CONFIGURACOES_EMAIL", "INTERFACE_CONFIGURACOES_EMAIL", e.toString());
            JOptionPane.showMessageDialog(this, e.toString());
            return false;
        }
    }
}
