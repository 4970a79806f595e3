/*
 * Maintains the ledger accounts in PLANO_CONTAS_RAZAO through one frame that has a read-only table
 * above an edit form. The constructor fills the bank combo once from BANCOS and then loads the
 * table with Lista. Selecting a row runs Mostra, which copies that row into the form. Novo and
 * Alterar both call Salvar, which inserts when given null and otherwise updates the selected ID;
 * Excluir deletes the selected account. Every write ends by calling Lista again, so the table
 * always reflects the database after a successful change.
 */
package zenrovio;

// Maintenance of the ledger accounts (PLANO_CONTAS_RAZAO): description, bank (BANCOS), agency,
// account and CNPJ.

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Contas_Razao extends JInternalFrame {

    protected JTable Table;
    protected JTextField txt_descricao = new JTextField(30);
    protected JTextField txt_agencia = new JTextField(10);
    protected JTextField txt_conta = new JTextField(10);
    protected JTextField txt_cnpj = new JTextField(18);
    protected JComboBox<String> txt_banco = new JComboBox<>();

    public Interface_Contas_Razao() {
        setClosable(true);
        setResizable(true);
        setTitle("Contas Razão");
        // The model refuses every edit, so changes go only through the form fields and buttons
        // below the table.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Descrição", "Banco", "Agência", "Conta", "CNPJ"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(22);
        Table.getColumnModel().getColumn(1).setPreferredWidth(250);
        // The bank list is read only here, so banks added while the frame is open do not show up
        // until a new frame is built.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select BANCOS_ID, BANCOS_CODIGO, BANCOS_NOME from BANCOS order by BANCOS_NOME");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // Each item starts with the bank ID followed by a dot, and Mostra and Salvar both
                // depend on that prefix. Example: ID 3, code "001 ", name "Banco A" gives "3. 001
                // - Banco A". With a null code it gives "3. Banco A".
                txt_banco.addItem(rs.getInt(1) + ". " + (rs.getString(2) == null ? "" : rs.getString(2).trim() + " - ") + rs.getString(3));
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        JPanel campos = new JPanel(new GridLayout(0, 4, 5, 5));
        campos.setBorder(BorderFactory.createTitledBorder("Conta Razão"));
        campos.add(new JLabel("Descrição:"));
        campos.add(txt_descricao);
        campos.add(new JLabel("Banco:"));
        campos.add(txt_banco);
        campos.add(new JLabel("Agência:"));
        campos.add(txt_agencia);
        campos.add(new JLabel("Conta:"));
        campos.add(txt_conta);
        campos.add(new JLabel("CNPJ:"));
        campos.add(txt_cnpj);
        JButton btn_novo = new JButton("Novo");
        JButton btn_alterar = new JButton("Alterar");
        JButton btn_excluir = new JButton("Excluir");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        botoes.add(btn_novo);
        botoes.add(btn_alterar);
        botoes.add(btn_excluir);
        JPanel baixo = new JPanel(new BorderLayout());
        baixo.add(campos, BorderLayout.CENTER);
        baixo.add(botoes, BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(baixo, BorderLayout.SOUTH);
        setSize(800, 480);
        // Selection changes drive the form, so clicking a row overwrites whatever was typed in the
        // fields.
        Table.getSelectionModel().addListSelectionListener(e -> Mostra());
        // Novo inserts a new account straight from the current field values and has no separate
        // clear step.
        btn_novo.addActionListener(e -> Salvar(null));
        btn_alterar.addActionListener(e -> {
            // Alterar does nothing when no row is selected. The ID in column 0 is stored as a
            // string and is parsed back to an Integer here.
            if (Table.getSelectedRow() > -1) {
                Salvar(Integer.valueOf(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0))));
            }
        });
        btn_excluir.addActionListener(e -> Excluir());
        Lista();
    }

    /**
     * Rebuilds the whole table from the database, ordered by account ID, and clears the existing
     * rows first so that a reload never duplicates them.
     */
    private void Lista() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        model.setNumRows(0);
        // The left join keeps accounts whose bank has no BANCOS row. For those, the bank name
        // comes back null.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PLANO_C_RAZAO_ID, PLANO_C_RAZAO_DESC, PLANO_C_RAZAO_BANCO, BANCOS_NOME, PLANO_C_RAZAO_AGENCIA, "
                        + "PLANO_C_RAZAO_CONTA, PLANO_C_RAZAO_CNPJ from PLANO_CONTAS_RAZAO left join BANCOS on PLANO_CONTAS_RAZAO.PLANO_C_RAZAO_BANCO = BANCOS.BANCOS_ID order by PLANO_C_RAZAO_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // The Banco column combines bank ID and name, for example "3. Banco A". That
                // leading "3." is the prefix Mostra looks for among the combo items.
                model.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3) + ". " + rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7)});
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Copies the selected row into the form. It returns early when the selection is cleared, which
     * also happens while Lista empties the model.
     */
    private void Mostra() {
        int row = Table.getSelectedRow();
        if (row < 0) {
            return;
        }
        txt_descricao.setText(String.valueOf(Table.getValueAt(row, 1)));
        String banco = String.valueOf(Table.getValueAt(row, 2));
        for (int i = 0; i < txt_banco.getItemCount(); i++) {
            // Matches on the text up to and including the first dot, so "3." selects "3. 001 -
            // Banco A" and not an item starting "30.". Without the dot, "3" would match both.
            if (txt_banco.getItemAt(i).startsWith(banco.substring(0, banco.indexOf(".") + 1))) {
                txt_banco.setSelectedIndex(i);
            }
        }
        // Null table cells become empty fields rather than the text "null".
        txt_agencia.setText(Table.getValueAt(row, 3) == null ? "" : String.valueOf(Table.getValueAt(row, 3)));
        txt_conta.setText(Table.getValueAt(row, 4) == null ? "" : String.valueOf(Table.getValueAt(row, 4)));
        txt_cnpj.setText(Table.getValueAt(row, 5) == null ? "" : String.valueOf(Table.getValueAt(row, 5)));
    }

    /** Inserts (id null) or updates the ledger account from the form fields. */
    private void Salvar(Integer id) {
        // Description and bank are the only required inputs. Agency, account and CNPJ may be
        // blank.
        if (txt_descricao.getText().trim().isEmpty() || txt_banco.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(null, "Informe a descrição e o banco!");
            return;
        }
        String banco = String.valueOf(txt_banco.getSelectedItem());
        // The insert takes five parameters and the update six. The sixth is the WHERE ID, which is
        // set only when an id was passed.
        String sql = id == null
                ? "insert into PLANO_CONTAS_RAZAO (PLANO_C_RAZAO_DESC, PLANO_C_RAZAO_BANCO, PLANO_C_RAZAO_AGENCIA, PLANO_C_RAZAO_CONTA, PLANO_C_RAZAO_CNPJ) values (?,?,?,?,?)"
                : "update PLANO_CONTAS_RAZAO set PLANO_C_RAZAO_DESC=?, PLANO_C_RAZAO_BANCO=?, PLANO_C_RAZAO_AGENCIA=?, PLANO_C_RAZAO_CONTA=?, PLANO_C_RAZAO_CNPJ=? where PLANO_C_RAZAO_ID=?";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            Pstmt.setString(1, txt_descricao.getText().trim());
            // The bank ID is the number before the first dot in the combo text. Example: "3. 001 -
            // Banco A" gives 3.
            Pstmt.setInt(2, Integer.parseInt(banco.substring(0, banco.indexOf("."))));
            Pstmt.setString(3, txt_agencia.getText().trim());
            Pstmt.setString(4, txt_conta.getText().trim());
            // The CNPJ is stored as digits only. Example: "12.345.678/0001-90" becomes
            // "12345678000190".
            Pstmt.setString(5, txt_cnpj.getText().replaceAll("[^0-9]", ""));
            if (id != null) {
                Pstmt.setInt(6, id);
            }
            Pstmt.executeUpdate();
            JOptionPane.showMessageDialog(null, "Conta razão salva com sucesso!");
            Lista();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /**
     * Deletes the selected account, but only when no posting code in PLANO_CONTAS_CODIGOS points
     * to it. It checks first and asks the user for confirmation second.
     */
    private void Excluir() {
        int row = Table.getSelectedRow();
        if (row < 0) {
            return;
        }
        int id = Integer.parseInt(String.valueOf(Table.getValueAt(row, 0)));
        // A single connection serves both the reference check and the delete.
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select count(*) from PLANO_CONTAS_CODIGOS where PLANO_C_CONTA_RAZAO=?")) {
                Pstmt.setInt(1, id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // A count above zero stops the deletion before any question is shown.
                    // Returning inside the try still closes the statement and the connection.
                    if (rs.next() && rs.getInt(1) > 0) {
                        JOptionPane.showMessageDialog(null, "Essa conta razão possui códigos de lançamento e não pode ser excluída!");
                        return;
                    }
                }
            }
            if (JOptionPane.showConfirmDialog(null, "Deseja excluir essa conta razão?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                try (PreparedStatement Pstmt = conn.prepareStatement("delete from PLANO_CONTAS_RAZAO where PLANO_C_RAZAO_ID=?")) {
                    Pstmt.setInt(1, id);
                    Pstmt.executeUpdate();
                }
                // The table is reloaded only when the user confirmed and the delete ran.
                Lista();
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
