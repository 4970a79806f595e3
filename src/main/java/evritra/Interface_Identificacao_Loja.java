/*
 * Dialog that loads the store number from LOJA_ID when built and, on Salvar, checks it and writes
 * it back. The constructor fills the field from the first row returned; Salvar parses,
 * range-checks and pads the input, then updates when any row exists and inserts otherwise. Each
 * step opens its own connection from Class_Conexao.
 */
package evritra;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * "Configurações > Identificação da Loja": the store number of the single LOJA_ID row (three
 * digits, zero-padded), which the triggers append to generated ids.
 */
public class Interface_Identificacao_Loja extends JDialog {

    final JTextField txt_loja = new JTextField(5);

    public Interface_Identificacao_Loja(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Identificação da Loja");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel campos = new JPanel(new FlowLayout(FlowLayout.LEFT));
        campos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        campos.add(new JLabel("Número da loja (1 a 999):"));
        campos.add(txt_loja);
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_fechar = new JButton("Fechar");
        btn_salvar.addActionListener(e -> Salvar());
        btn_fechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        botoes.add(btn_fechar);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select ID from LOJA_ID");
             ResultSet rs = Pstmt.executeQuery()) {
            if (rs.next()) {
                // Trimmed so that surrounding blanks stored with the value are not shown; if the
                // table has no row, the field stays empty.
                txt_loja.setText(rs.getString(1).trim());
            }
        } catch (Exception e) {
            // A failed read only warns the user, and the dialog still opens with an empty field.
            JOptionPane.showMessageDialog(null, "Falha ao buscar a identificação da loja -> " + e.toString());
        }
        pack();
        setLocationRelativeTo(null);
    }

    boolean Salvar() {
        int loja;
        try {
            loja = Integer.parseInt(txt_loja.getText().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric input becomes 0, so it falls into the range message below
            // rather than getting a separate error.
            loja = 0;
        }
        if (loja < 1 || loja > 999) {
            JOptionPane.showMessageDialog(null, "Informe um número de loja entre 1 e 999!");
            return false;
        }
        // Pads to three digits, for example 7 becomes "007" and 42 becomes "042".
        String id = String.format("%03d", loja);
        try (Connection conn = Class_Conexao.GetConnection()) {
            boolean existe;
            try (PreparedStatement Pstmt = conn.prepareStatement("select count(*) from LOJA_ID"); ResultSet rs = Pstmt.executeQuery()) {
                // True when the table holds at least one row; a result with no row counts as an
                // empty table.
                existe = rs.next() && rs.getInt(1) > 0;
            }
            // The update has no WHERE clause, so it sets ID on every row; the insert runs only
            // when the table is empty.
            try (PreparedStatement Pstmt = conn.prepareStatement(existe ? "update LOJA_ID set ID=?" : "insert into LOJA_ID (ID) values (?)")) {
                Pstmt.setString(1, id);
                Pstmt.executeUpdate();
            }
            // Shows the padded form, so entering 5 displays 005 after saving.
            txt_loja.setText(id);
            JOptionPane.showMessageDialog(null, "Identificação da loja salva com sucesso!");
            return true;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao salvar a identificação da loja -> " + e.toString());
            return false;
        }
    }
}
