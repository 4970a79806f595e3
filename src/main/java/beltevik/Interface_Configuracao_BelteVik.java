/*
 * Edits the one-row configuration of the points program in an internal frame. Carregar runs at the
 * end of the constructor and copies the stored flag and point value into the box and the field.
 * Salvar parses the field and updates every row of CONFIG_BELTEVIK; when that update touches none,
 * it inserts the row. The save button shows the success message only when Salvar returns true, and
 * Salvar shows its own messages when it fails.
 */
package beltevik;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * "Outras Ferramentas > Programa de Pontos > Configuração dos Pontos": the single row of
 * CONFIG_BELTEVIK: whether the points program is in use and the value of one point.
 */
public class Interface_Configuracao_BelteVik extends JInternalFrame {

    public JCheckBox check_usar;
    public JTextField txt_valor_ponto;

    public Interface_Configuracao_BelteVik() {
        // The arguments give the title, not resizable, closable, not maximizable and iconifiable.
        super("Configuração dos Pontos", false, true, false, true);
        check_usar = new JCheckBox("Usar o programa de pontos");
        txt_valor_ponto = new JTextField("0,00", 10);
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        form.add(new JLabel("Programa de pontos:"));
        form.add(check_usar);
        form.add(new JLabel("Valor do ponto (R$):"));
        form.add(txt_valor_ponto);
        JButton btn_salvar = new JButton("Salvar");
        btn_salvar.addActionListener(e -> {
            if (Salvar()) JOptionPane.showMessageDialog(this, "Configuração salva com sucesso!");
        });
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout(4, 4));
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(380, 150);
        Carregar();
    }

    private void Carregar() {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement pstmt = conn.prepareStatement("select CONFIG_PONTOS_USE, CONFIG_PONTOS_VALOR from CONFIG_BELTEVIK");
             ResultSet rs = pstmt.executeQuery()) {
            if (rs.next()) {
                // Only "S" counts as in use. The trim lets a value padded with spaces still match.
                check_usar.setSelected("S".equals(rs.getString(1).trim()));
                // %.2f uses the default locale. In a Brazilian locale, 2.5 is shown as "2,50", the
                // comma form that Salvar parses back.
                txt_valor_ponto.setText(String.format("%.2f", rs.getDouble(2)));
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("BELTEVIK", "INTERFACE_CONFIGURACAO_BELTEVIK", e.toString());
        }
    }

    /** Writes the single row (creating it when the table is empty). */
    public boolean Salvar() {
        double valor;
        try {
            String t = txt_valor_ponto.getText().trim();
            // A comma marks Brazilian format: dots are taken as thousands separators and dropped,
            // and the comma becomes the decimal point, so "1.234,56" becomes 1234.56. Without a
            // comma the text is parsed as it stands, so "2.5" becomes 2.5.
            valor = Double.parseDouble(t.contains(",") ? t.replace(".", "").replace(",", ".") : t);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Valor do ponto inválido!");
            return false;
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            int linhas;
            // The update has no WHERE clause, so it changes every row; with the single row, that
            // is the row.
            try (PreparedStatement pstmt = conn.prepareStatement("update CONFIG_BELTEVIK set CONFIG_PONTOS_USE=?, CONFIG_PONTOS_VALOR=?")) {
                pstmt.setString(1, check_usar.isSelected() ? "S" : "N");
                pstmt.setDouble(2, valor);
                linhas = pstmt.executeUpdate();
            }
            // Zero rows updated means the table is empty, so the first save creates the row.
            if (linhas == 0) {
                try (PreparedStatement pstmt = conn.prepareStatement("insert into CONFIG_BELTEVIK (CONFIG_PONTOS_USE, CONFIG_PONTOS_VALOR) values (?,?)")) {
                    pstmt.setString(1, check_usar.isSelected() ? "S" : "N");
                    pstmt.setDouble(2, valor);
                    pstmt.executeUpdate();
                }
            }
            return true;
        } catch (SQLException e) {
            // The error is both logged and shown, and returning false keeps the caller's success
            // message from appearing.
            Class_Save_Erros.Save_Erros("BELTEVIK", "INTERFACE_CONFIGURACAO_BELTEVIK", e.toString());
            JOptionPane.showMessageDialog(this, e.toString());
            return false;
        }
    }
}
