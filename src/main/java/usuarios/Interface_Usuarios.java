/*
 * Keeps the table, the form fields and user_id in step. Selecting a row copies it into the form
 * and sets user_id, which turns Salvar from insert into update and enables the password change;
 * Limpar returns to insert mode. After each successful save the list is reloaded from USERS and
 * the form cleared. Passwords are read as char arrays and turned into Strings only when handed to
 * Class_Usuarios.
 */
package usuarios;

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * "Cadastros > Usuários de Acesso": lists USERS; creates a user (Class_Usuarios.Verifica_User then
 * Save_User, which also creates its desktop and DALRENEX rows), edits name and status
 * (Update_User) and changes the password (Update_Senha, which checks the current one).
 */
public class Interface_Usuarios extends JInternalFrame {

    /**
     * Cells are read-only; edits go through the form and Salvar.
     */
    final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Código", "Nome", "Usuário", "Situação"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    final JTable tabela = new JTable(modelo);
    final JTextField txt_nome = new JTextField(25);
    final JTextField txt_login = new JTextField(25);
    final JPasswordField txt_senha = new JPasswordField(25);
    final JPasswordField txt_confirma_senha = new JPasswordField(25);
    final JComboBox<String> txt_status = new JComboBox<>(new String[]{"A - Ativo", "I - Inativo"});
    final JPasswordField txt_senha_atual = new JPasswordField(25);
    final JPasswordField txt_nova_senha = new JPasswordField(25);
    /**
     * Null means insert mode; otherwise the USER_ID, as text, of the selected row.
     */
    private String user_id = null;

    public Interface_Usuarios() {
        super("Usuários de Acesso ao Sistema", true, true, true, true);
        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.getSelectionModel().addListSelectionListener(e -> {
            // Skips the intermediate events of a selection drag so the form is filled once per
            // selection.
            if (!e.getValueIsAdjusting()) {
                Selecionar();
            }
        });

        JPanel cadastro = new JPanel(new GridLayout(5, 2, 5, 5));
        cadastro.setBorder(BorderFactory.createTitledBorder("Usuário"));
        cadastro.add(new JLabel("Nome:"));
        cadastro.add(txt_nome);
        cadastro.add(new JLabel("Usuário (login):"));
        cadastro.add(txt_login);
        cadastro.add(new JLabel("Senha:"));
        cadastro.add(txt_senha);
        cadastro.add(new JLabel("Confirme a senha:"));
        cadastro.add(txt_confirma_senha);
        cadastro.add(new JLabel("Situação:"));
        cadastro.add(txt_status);

        JPanel senha = new JPanel(new GridLayout(2, 2, 5, 5));
        senha.setBorder(BorderFactory.createTitledBorder("Alterar senha do usuário selecionado"));
        senha.add(new JLabel("Senha atual:"));
        senha.add(txt_senha_atual);
        senha.add(new JLabel("Nova senha:"));
        senha.add(txt_nova_senha);

        JButton btn_novo = new JButton("Limpar");
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_senha = new JButton("Alterar Senha");
        JButton btn_fechar = new JButton("Fechar");
        btn_novo.addActionListener(e -> Limpar());
        btn_salvar.addActionListener(e -> Salvar());
        btn_senha.addActionListener(e -> Alterar_Senha());
        btn_fechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_novo);
        botoes.add(btn_salvar);
        botoes.add(btn_senha);
        botoes.add(btn_fechar);

        JPanel direita = new JPanel(new BorderLayout());
        direita.add(cadastro, BorderLayout.NORTH);
        direita.add(senha, BorderLayout.CENTER);
        direita.add(botoes, BorderLayout.SOUTH);

        getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);
        getContentPane().add(direita, BorderLayout.EAST);
        // Loads the list once at construction; it is reloaded only after a successful save.
        Buscar_Usuarios();
        setSize(950, 400);
    }

    void Buscar_Usuarios() {
        // Clearing the rows also clears the selection, which reaches Selecionar with row -1 and
        // changes nothing.
        modelo.setRowCount(0);
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select USER_ID, USER_NAME, USER_LOGIN, USER_STATUS from USERS order by USER_NAME");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // Any status other than "A" shows as inactive; the text equals a txt_status item,
                // so Selecionar can select it by value.
                modelo.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3), "A".equals(rs.getString(4)) ? "A - Ativo" : "I - Inativo"});
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao buscar os usuários -> " + e.toString());
        }
    }

    private void Selecionar() {
        int linha = tabela.getSelectedRow();
        // -1 arrives when the selection is cleared, by Limpar or by reloading the list.
        if (linha < 0) {
            return;
        }
        user_id = String.valueOf(modelo.getValueAt(linha, 0));
        txt_nome.setText(String.valueOf(modelo.getValueAt(linha, 1)));
        txt_login.setText(String.valueOf(modelo.getValueAt(linha, 2)));
        // An existing user's login stays fixed, and the password fields are disabled because its
        // password changes only through Alterar_Senha.
        txt_login.setEditable(false);
        txt_senha.setText("");
        txt_confirma_senha.setText("");
        txt_senha.setEnabled(false);
        txt_confirma_senha.setEnabled(false);
        txt_status.setSelectedItem(modelo.getValueAt(linha, 3));
    }

    void Limpar() {
        // Clearing the selection fires the listener with no row; user_id is reset afterwards so it
        // ends up null regardless.
        tabela.clearSelection();
        user_id = null;
        txt_nome.setText("");
        txt_login.setText("");
        txt_login.setEditable(true);
        txt_senha.setText("");
        txt_confirma_senha.setText("");
        txt_senha.setEnabled(true);
        txt_confirma_senha.setEnabled(true);
        txt_status.setSelectedIndex(0);
        txt_senha_atual.setText("");
        txt_nova_senha.setText("");
    }

    /** New user when none is selected, otherwise name and status of the selected one. */
    void Salvar() {
        String nome = txt_nome.getText().trim();
        // Sends just the status letter, "A" or "I".
        String status = String.valueOf(txt_status.getSelectedItem()).substring(0, 1);
        if (nome.isEmpty()) {
            JOptionPane.showMessageDialog(null, "Informe o nome do usuário!");
            return;
        }
        Class_Usuarios usuarios = new Class_Usuarios();
        if (user_id == null) {
            String login = txt_login.getText().trim();
            char[] senha = txt_senha.getPassword();
            if (login.isEmpty() || senha.length == 0) {
                JOptionPane.showMessageDialog(null, "Informe o usuário e a senha!");
                return;
            }
            // Compares the char arrays directly; a mismatch stops before anything touches the
            // database.
            if (!Arrays.equals(senha, txt_confirma_senha.getPassword())) {
                JOptionPane.showMessageDialog(null, "A confirmação não confere com a senha!");
                return;
            }
            // Verifica_User returns true when the login is still free.
            if (!usuarios.Verifica_User(login)) {
                JOptionPane.showMessageDialog(null, "Já existe um usuário com este login!");
                return;
            }
            if (usuarios.Save_User(nome, login, new String(senha))) {
                // Save_User takes no status, so an inactive new user is inserted first and then
                // updated, with its id looked up by login.
                if (!"A".equals(status)) {
                    Integer id = Id_Login(login);
                    // When the id lookup fails, the user stays saved with whatever status
                    // Save_User gave it.
                    if (id != null) {
                        usuarios.Update_User(String.valueOf(id), nome, status);
                    }
                }
                JOptionPane.showMessageDialog(null, "Usuário cadastrado com sucesso!");
                Buscar_Usuarios();
                Limpar();
            }
        } else {
            // Changes only name and status; login and password stay as they are.
            if (usuarios.Update_User(user_id, nome, status)) {
                JOptionPane.showMessageDialog(null, "Usuário atualizado com sucesso!");
                Buscar_Usuarios();
                Limpar();
            }
        }
    }

    void Alterar_Senha() {
        // A user must be selected first; the password change works only on a row chosen in the
        // table.
        if (user_id == null) {
            JOptionPane.showMessageDialog(null, "Selecione um usuário!");
            return;
        }
        // The current password may be empty here; Update_Senha is what checks it against the
        // stored one.
        if (txt_nova_senha.getPassword().length == 0) {
            JOptionPane.showMessageDialog(null, "Informe a nova senha!");
            return;
        }
        // On failure both password fields keep their text for another try.
        if (new Class_Usuarios().Update_Senha(user_id, new String(txt_senha_atual.getPassword()), new String(txt_nova_senha.getPassword()))) {
            JOptionPane.showMessageDialog(null, "Senha alterada com sucesso!");
            txt_senha_atual.setText("");
            txt_nova_senha.setText("");
        }
    }

    /**
     * Returns the id of the user with this login, or null when no row matches or any error occurs.
     */
    private static Integer Id_Login(String login) {
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select USER_ID from USERS where USER_LOGIN=?")) {
            Pstmt.setString(1, login);
            try (ResultSet rs = Pstmt.executeQuery()) {
                return rs.next() ? rs.getInt(1) : null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
