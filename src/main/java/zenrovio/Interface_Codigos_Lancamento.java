/*
 * Lists the codes of the ledger account chosen in the top combo and copies the selected row into
 * the edit fields. Codes are inserted, updated or deleted from those fields, and the list is
 * reloaded after each change. The ledger combo's items read "id. description", and Razao parses
 * the id back from them; Lista and Novo depend on it.
 */
package zenrovio;

// Maintenance of the posting codes (PLANO_CONTAS_CODIGOS) of one ledger account: codes form a
// tree whose first level hangs under the ledger account id (PLANO_C_COD_PAI = id) and whose code is
// the parent code + "." + the next zero-padded segment (Class_Return_New_Codigo_Lcto).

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

public class Interface_Codigos_Lancamento extends JInternalFrame {

    /**
     * Items are "id. description" from PLANO_CONTAS_RAZAO; the text before the first '.' is the
     * account id.
     */
    protected JComboBox<String> txt_conta_razao = new JComboBox<>();
    protected JTable Table;
    protected JTextField txt_descricao = new JTextField(30);
    protected JTextField txt_contabil = new JTextField(10);
    /**
     * Only the first letter (A, E or S) is stored, and Mostra maps a stored letter back to its
     * index here.
     */
    protected JComboBox<String> txt_tipo = new JComboBox<>(new String[]{"A - Ambos", "E - Entrada", "S - Saída"});
    protected JComboBox<String> txt_ativo = new JComboBox<>(new String[]{"S", "N"});
    protected JComboBox<String> txt_rec_lcto = new JComboBox<>(new String[]{"S", "N"});
    /**
     * The first item is the initial selection, so DRE starts at N while active and takes-postings
     * start at S.
     */
    protected JComboBox<String> txt_dre = new JComboBox<>(new String[]{"N", "S"});

    public Interface_Codigos_Lancamento() {
        setClosable(true);
        setResizable(true);
        setMaximizable(true);
        setTitle("Códigos de Lançamento");
        // Other methods read cells by index: 0 id, 1 code, 2 description, 3 type, 4 active, 5
        // takes postings, 6 DRE, 7 accounting code, 8 parent.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Código", "Descrição", "Tipo", "Ativo", "Recebe Lcto", "DRE", "Contábil", "Pai"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(22);
        Table.getColumnModel().getColumn(2).setPreferredWidth(300);
        // Loaded once, before the action listener is attached, so filling the combo triggers no
        // listing. A failure leaves the combo empty, Razao then returns null and Lista shows
        // nothing.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PLANO_C_RAZAO_ID, PLANO_C_RAZAO_DESC from PLANO_CONTAS_RAZAO order by PLANO_C_RAZAO_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                txt_conta_razao.addItem(rs.getInt(1) + ". " + rs.getString(2));
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Conta Razão:"));
        topo.add(txt_conta_razao);
        JPanel campos = new JPanel(new GridLayout(0, 4, 5, 5));
        campos.setBorder(BorderFactory.createTitledBorder("Código"));
        campos.add(new JLabel("Descrição:"));
        campos.add(txt_descricao);
        campos.add(new JLabel("Tipo:"));
        campos.add(txt_tipo);
        campos.add(new JLabel("Ativo:"));
        campos.add(txt_ativo);
        campos.add(new JLabel("Recebe Lançamentos:"));
        campos.add(txt_rec_lcto);
        campos.add(new JLabel("Conta do DRE:"));
        campos.add(txt_dre);
        campos.add(new JLabel("Código Contábil:"));
        campos.add(txt_contabil);
        JButton btn_novo_nivel = new JButton("Novo (1º nível)");
        JButton btn_novo_sub = new JButton("Novo Subcódigo");
        JButton btn_alterar = new JButton("Alterar");
        JButton btn_excluir = new JButton("Excluir");
        JButton btn_imprimir = new JButton("Imprimir");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JButton b : new JButton[]{btn_novo_nivel, btn_novo_sub, btn_alterar, btn_excluir, btn_imprimir}) {
            botoes.add(b);
        }
        JPanel baixo = new JPanel(new BorderLayout());
        baixo.add(campos, BorderLayout.CENTER);
        baixo.add(botoes, BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(baixo, BorderLayout.SOUTH);
        setSize(900, 560);

        // Changing the ledger account reloads the table; clearing the rows also clears the
        // selection.
        txt_conta_razao.addActionListener(e -> Lista());
        // Fires on every selection change, including while rows are removed; Mostra ignores the
        // case with no selection.
        Table.getSelectionModel().addListSelectionListener(e -> Mostra());
        btn_novo_nivel.addActionListener(e -> Novo(false));
        btn_novo_sub.addActionListener(e -> Novo(true));
        btn_alterar.addActionListener(e -> Alterar());
        btn_excluir.addActionListener(e -> Excluir());
        btn_imprimir.addActionListener(e -> {
            // The connection is handed to the report class and closed when this block ends.
            try (Connection conn = Class_Conexao.GetConnection()) {
                Class_Relatorio_Plano_Contas_Codigos_Lancamentos.Jasper(conn);
            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(null, ex.toString());
            }
        });
        // Lists the first account, which the combo selected automatically when its first item was
        // added.
        Lista();
    }

    private Integer Razao() {
        String item = String.valueOf(txt_conta_razao.getSelectedItem());
        // Returns null when nothing is selected. For "3. RECEITAS", indexOf('.') is 1 and the id
        // is 3.
        return txt_conta_razao.getSelectedIndex() < 0 ? null : Integer.valueOf(item.substring(0, item.indexOf(".")));
    }

    private void Lista() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // The table is emptied first, so it stays empty when no account is selected.
        model.setNumRows(0);
        Integer razao = Razao();
        if (razao == null) {
            return;
        }
        // Sorting by the code text puts each subcode right after its parent, because a child's
        // code extends its parent's code.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PLANO_C_COD_ID, PLANO_C_COD_CODIGO, PLANO_C_COD_DESC, PLANO_C_COD_TIPO, PLANO_C_COD_ATIVO, "
                        + "PLANO_C_COD_REC_LCTO, PLANO_C_COD_DRE, PLANO_C_COD_CONTABIL, PLANO_C_COD_PAI from PLANO_CONTAS_CODIGOS where PLANO_C_CONTA_RAZAO=? order by PLANO_C_COD_CODIGO")) {
            Pstmt.setInt(1, razao);
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Every column is read as a string; ids are parsed back to integers where an
                    // update or insert needs them.
                    model.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5),
                        rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9)});
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private void Mostra() {
        int row = Table.getSelectedRow();
        if (row < 0) {
            return;
        }
        txt_descricao.setText(String.valueOf(Table.getValueAt(row, 2)));
        String tipo = String.valueOf(Table.getValueAt(row, 3));
        // A stored E selects index 1 and S index 2; anything else, such as A, selects index 0.
        txt_tipo.setSelectedIndex("E".equals(tipo) ? 1 : "S".equals(tipo) ? 2 : 0);
        // A non-null value that is not in the S/N list leaves the previous selection in place.
        txt_ativo.setSelectedItem(Table.getValueAt(row, 4));
        txt_rec_lcto.setSelectedItem(Table.getValueAt(row, 5));
        txt_dre.setSelectedItem(Table.getValueAt(row, 6));
        // A null accounting code shows as empty text instead of "null".
        txt_contabil.setText(Table.getValueAt(row, 7) == null ? "" : String.valueOf(Table.getValueAt(row, 7)));
    }

    private void Novo(boolean subcodigo) {
        Integer razao = Razao();
        // Both levels need an account and a description; a subcode also needs a selected row,
        // whose id becomes the parent.
        if (razao == null || txt_descricao.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Informe a conta razão e a descrição!");
            return;
        }
        Integer pai = null;
        if (subcodigo) {
            if (Table.getSelectedRow() < 0) {
                JOptionPane.showMessageDialog(null, "Selecione o código pai!");
                return;
            }
            // Column 0 holds the id as text, and it is parsed here to pass as pai_id.
            pai = Integer.valueOf(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0)));
        }
        // The type passes only its first letter, while the S/N flags pass their item text.
        String codigo = Novo_Codigo(razao, pai, txt_descricao.getText().trim(), String.valueOf(txt_tipo.getSelectedItem()).substring(0, 1),
                String.valueOf(txt_ativo.getSelectedItem()), String.valueOf(txt_rec_lcto.getSelectedItem()), String.valueOf(txt_dre.getSelectedItem()), txt_contabil.getText().trim());
        // A null result means nothing was inserted, and the list is reloaded only on success.
        if (codigo != null) {
            JOptionPane.showMessageDialog(null, "Código " + codigo + " cadastrado com sucesso!");
            Lista();
        }
    }

    /**
     * Inserts a code under the ledger account (pai_id null) or under the code pai_id, which must not
     * take postings itself; returns the new PLANO_C_COD_CODIGO or null.
     */
    protected static String Novo_Codigo(Integer razao, Integer pai_id, String desc, String tipo, String ativo, String rec_lcto, String dre, String contabil) {
        // A first-level code uses the account id as its parent text, so account 3 gives parent
        // "3".
        String pai = String.valueOf(razao);
        if (pai_id != null) {
            // The parent is checked by id before its code is read; a false result stops with the
            // no-subcodes message.
            if (!Class_Verifica_New_Lcto.Verifica_Recebe_Lcto(String.valueOf(pai_id))) {
                JOptionPane.showMessageDialog(null, "Um código que recebe lançamentos não pode ter subcódigos!");
                return null;
            }
            try (Connection conn = Class_Conexao.GetConnection();
                    PreparedStatement Pstmt = conn.prepareStatement("select PLANO_C_COD_CODIGO from PLANO_CONTAS_CODIGOS where PLANO_C_COD_ID=?")) {
                Pstmt.setInt(1, pai_id);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // A parent id with no row returns null without any message.
                    if (!rs.next()) {
                        return null;
                    }
                    // From here on pai holds the parent's code text, such as "3.01", not its id.
                    pai = rs.getString(1);
                }
            } catch (SQLException e) {
                JOptionPane.showMessageDialog(null, e.toString());
                return null;
            }
        }
        // GET_SIZE is asked about the parent code before any number is taken; a false result stops
        // with the level-full message.
        if (!Class_Verifica_New_Lcto.GET_SIZE(pai)) {
            JOptionPane.showMessageDialog(null, "Limite de códigos para esse nível atingido!");
            return null;
        }
        // Parent "3.01" and a returned segment "05" give the code "3.01.05".
        String codigo = pai + "." + Class_Return_New_Codigo_Lcto.GET_CODIGO(pai);
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("insert into PLANO_CONTAS_CODIGOS (PLANO_C_COD_CODIGO, PLANO_C_COD_DESC, PLANO_C_COD_ATIVO, PLANO_C_COD_TIPO, "
                        + "PLANO_C_COD_CONTABIL, PLANO_C_CONTA_RAZAO, PLANO_C_COD_REC_LCTO, PLANO_C_COD_PAI, PLANO_C_COD_DRE) values (?,?,?,?,?,?,?,?,?)")) {
            Pstmt.setString(1, codigo);
            Pstmt.setString(2, desc);
            Pstmt.setString(3, ativo);
            Pstmt.setString(4, tipo);
            Pstmt.setString(5, contabil);
            Pstmt.setInt(6, razao);
            Pstmt.setString(7, rec_lcto);
            // PLANO_C_COD_PAI stores the parent's code text, or the account id as text at the
            // first level. Excluir counts children by this same text.
            Pstmt.setString(8, pai);
            Pstmt.setString(9, dre);
            Pstmt.executeUpdate();
            return codigo;
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return null;
        }
    }

    private void Alterar() {
        // Needs a selected row and a non-empty description.
        if (Table.getSelectedRow() < 0 || txt_descricao.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Selecione o código e informe a descrição!");
            return;
        }
        // Code, account and parent are not in the update, so an edited code keeps its place in the
        // tree.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("update PLANO_CONTAS_CODIGOS set PLANO_C_COD_DESC=?, PLANO_C_COD_ATIVO=?, PLANO_C_COD_TIPO=?, "
                        + "PLANO_C_COD_CONTABIL=?, PLANO_C_COD_REC_LCTO=?, PLANO_C_COD_DRE=? where PLANO_C_COD_ID=?")) {
            Pstmt.setString(1, txt_descricao.getText().trim());
            Pstmt.setString(2, String.valueOf(txt_ativo.getSelectedItem()));
            Pstmt.setString(3, String.valueOf(txt_tipo.getSelectedItem()).substring(0, 1));
            Pstmt.setString(4, txt_contabil.getText().trim());
            Pstmt.setString(5, String.valueOf(txt_rec_lcto.getSelectedItem()));
            Pstmt.setString(6, String.valueOf(txt_dre.getSelectedItem()));
            // The row is identified by the id parsed from column 0 of the selected table row.
            Pstmt.setInt(7, Integer.parseInt(String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0))));
            Pstmt.executeUpdate();
            JOptionPane.showMessageDialog(null, "Código alterado com sucesso!");
            Lista();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private void Excluir() {
        int row = Table.getSelectedRow();
        if (row < 0) {
            return;
        }
        String id = String.valueOf(Table.getValueAt(row, 0));
        String codigo = String.valueOf(Table.getValueAt(row, 1));
        try (Connection conn = Class_Conexao.GetConnection()) {
            // One query on the single-row Firebird RDB$DATABASE table returns both counts:
            // children whose parent is this code text, and postings that reference this id.
            try (PreparedStatement Pstmt = conn.prepareStatement("select (select count(*) from PLANO_CONTAS_CODIGOS where PLANO_C_COD_PAI=?), "
                    + "(select count(*) from PLANO_CONTAS_LANCAMENTOS where PLANO_C_LANC_ID_LCTO=?) from RDB$DATABASE")) {
                Pstmt.setString(1, codigo);
                Pstmt.setInt(2, Integer.parseInt(id));
                try (ResultSet rs = Pstmt.executeQuery()) {
                    // Any child or posting blocks deletion before the user is even asked.
                    if (rs.next() && (rs.getInt(1) > 0 || rs.getInt(2) > 0)) {
                        JOptionPane.showMessageDialog(null, "Esse código possui subcódigos ou lançamentos e não pode ser excluído!");
                        return;
                    }
                }
            }
            // The same connection serves the delete after confirmation, and the list reloads only
            // when a row was deleted.
            if (JOptionPane.showConfirmDialog(null, "Deseja excluir o código " + codigo + "?", "PERGUNTA DO SISTEMA", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                try (PreparedStatement Pstmt = conn.prepareStatement("delete from PLANO_CONTAS_CODIGOS where PLANO_C_COD_ID=?")) {
                    Pstmt.setInt(1, Integer.parseInt(id));
                    Pstmt.executeUpdate();
                }
                Lista();
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
