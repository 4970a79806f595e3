/*
 * Loads the bank accounts into a combo box and keeps a parallel list of their ids, then reads the
 * first settings row to preselect the account and tick the checkbox. Salvar maps the chosen combo
 * index back through that list and writes both values, updating the existing rows or inserting one
 * when the table has none. The dialog closes only when Salvar reports success. A load error is
 * shown and leaves the dialog with whatever was read before it.
 */
package boletos;

// Dialog "Configurações de Boletos": edits the single BOLETOS_CONFIGURACOES row — the default
// account of new slips (BOLETO_CONFIG_CONTA) and whether slips are issued after a sale
// (BOLETO_CONFIG_VENDA S/N).

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import personalizados.IbrOptionpane;

public class Interface_Configuracoes_Boletos extends JDialog {

    JComboBox<String> txt_conta;
    JCheckBox check_venda;
    /**
     * Account ids in combo order, with null at index 0 for "Nenhuma", so contas.get(comboIndex)
     * gives the id of the shown entry or null for no default.
     */
    private final List<Integer> contas = new ArrayList<>();

    public Interface_Configuracoes_Boletos(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Configurações de Boletos");
        txt_conta = new JComboBox<>();
        txt_conta.addItem("Nenhuma");
        contas.add(null);
        check_venda = new JCheckBox("Emitir boletos ao lançar as contas a receber de uma venda");
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_cancelar = new JButton("Cancelar");
        JPanel campos = new JPanel(new GridLayout(0, 1, 4, 4));
        campos.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        campos.add(new JLabel("Conta bancária padrão:"));
        campos.add(txt_conta);
        campos.add(check_venda);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        botoes.add(btn_cancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // Only a successful save closes the dialog, so after an SQL error the user keeps the
        // edited values and can retry.
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                dispose();
            }
        });
        btn_cancelar.addActionListener(e -> dispose());

        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_ID, BANCOS_NOME, BOLETO_C_AGENCIA, BOLETO_C_CONTA from BOLETOS_CONTAS"
                    + " inner join BANCOS on BOLETOS_CONTAS.BOLETO_C_BANCO_ID = BANCOS.BANCOS_ID order by BOLETO_C_ID");
                    ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    contas.add(rs.getInt(1));
                    txt_conta.addItem(rs.getString(2).trim() + " - Ag. " + rs.getString(3).trim() + " / C. " + rs.getString(4).trim());
                }
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("select first 1 BOLETO_CONFIG_CONTA, BOLETO_CONFIG_VENDA from BOLETOS_CONFIGURACOES");
                    ResultSet rs = Pstmt.executeQuery()) {
                if (rs.next()) {
                    // A NULL column maps to index 0 ("Nenhuma"). An id no longer in BOLETOS_CONTAS
                    // gives indexOf -1, which Math.max also turns into 0. Example: stored id 7 at
                    // list position 3 selects the fourth entry.
                    int i = rs.getString(1) == null ? 0 : contas.indexOf(rs.getInt(1));
                    txt_conta.setSelectedIndex(Math.max(0, i));
                    // Any value other than "S", including NULL, leaves the box unticked.
                    check_venda.setSelected("S".equals(rs.getString(2)));
                }
            }
        } catch (SQLException e) {
            IbrOptionpane.Show(null, e.toString());
        }
        pack();
        setLocationRelativeTo(parent);
    }

    /** Writes the settings row (created when missing); true when saved. */
    boolean Salvar() {
        // Math.max maps index -1 (no selection) to 0, which is null, the "Nenhuma" entry.
        Integer conta = contas.get(Math.max(0, txt_conta.getSelectedIndex()));
        try (Connection conn = Class_Conexao.GetConnection()) {
            int linhas;
            // With no where clause this rewrites every row of the table, and the row count it
            // returns decides whether an insert is still needed.
            try (PreparedStatement Pstmt = conn.prepareStatement("update BOLETOS_CONFIGURACOES set BOLETO_CONFIG_CONTA=?, BOLETO_CONFIG_VENDA=?")) {
                if (conta == null) {
                    Pstmt.setNull(1, Types.INTEGER);
                } else {
                    Pstmt.setInt(1, conta);
                }
                Pstmt.setString(2, check_venda.isSelected() ? "S" : "N");
                linhas = Pstmt.executeUpdate();
            }
            // Zero rows updated means the table is empty, so the settings row is created with the
            // same two values.
            if (linhas == 0) {
                try (PreparedStatement Pstmt = conn.prepareStatement("insert into BOLETOS_CONFIGURACOES (BOLETO_CONFIG_CONTA, BOLETO_CONFIG_VENDA) values(?,?)")) {
                    if (conta == null) {
                        Pstmt.setNull(1, Types.INTEGER);
                    } else {
                        Pstmt.setInt(1, conta);
                    }
                    Pstmt.setString(2, check_venda.isSelected() ? "S" : "N");
                    Pstmt.executeUpdate();
                }
            }
            IbrOptionpane.Show(null, "Configurações salvas com sucesso!");
            return true;
        } catch (SQLException e) {
            IbrOptionpane.Show(null, e.toString());
            return false;
        }
    }
}
