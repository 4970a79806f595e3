/*
 * Dialog that edits the connection slots of database.ini and switches the program to one of them.
 * The combo lists 50 slots; choosing one copies its five values into the text fields (Mostrar),
 * where the parallel arrays CAMPOS and campos pair each INI key with its field by index. Salvar
 * writes the fields into the chosen slot and saves the file. Usar first opens a test Firebird
 * connection, then moves the fields into slot 01, saves, loads slot 01 and points DATABASE_NAME at
 * it, after which the button opens the user login dialog.
 */
package desktop;

import banco_de_dados.Class_Conexao;
import carregar.Class_Carregar_Database;
import carregar.Class_Database_INI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import variaveis.Class_Variaveis;

/**
 * "Sair do Sistema > Trocar Base de Dados": edits the 50 connection slots of database.ini and
 * switches to one of them. The chosen slot becomes slot 01 (the one the start loads), the
 * connection settings are reloaded and the user logs in again on the new database.
 */
public class Interface_Altera_Banco_de_Dados extends JDialog {

    /**
     * INI keys in the same order as the campos array: index i joins key and field, so reordering
     * only one of them writes values under the wrong keys.
     */
    private static final String[] CAMPOS = {"IP", "PORTA", "LOCAL", "BACKUP", "RELATORIOS"};

    final JComboBox<String> txt_slot = new JComboBox<>();
    final JTextField txt_ip = new JTextField(25);
    final JTextField txt_porta = new JTextField(6);
    final JTextField txt_local = new JTextField(40);
    final JTextField txt_backup = new JTextField(40);
    final JTextField txt_relatorios = new JTextField(40);
    private final JTextField[] campos = {txt_ip, txt_porta, txt_local, txt_backup, txt_relatorios};

    public Interface_Altera_Banco_de_Dados(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Trocar Base de Dados");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Read before the combo is filled, so the slot labels and the Get calls see the file's
        // current values.
        Class_Database_INI.Ler();
        Listar_Slots();
        JPanel form = new JPanel(new GridLayout(6, 2, 5, 5));
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        form.add(new JLabel("Conexão:"));
        form.add(txt_slot);
        form.add(new JLabel("Servidor (IP):"));
        form.add(txt_ip);
        form.add(new JLabel("Porta:"));
        form.add(txt_porta);
        form.add(new JLabel("Banco de dados (arquivo):"));
        form.add(txt_local);
        form.add(new JLabel("Pasta de backup:"));
        form.add(txt_backup);
        form.add(new JLabel("Pasta dos relatórios:"));
        form.add(txt_relatorios);
        JButton btn_salvar = new JButton("Salvar");
        JButton btn_usar = new JButton("Usar esta Base");
        JButton btn_fechar = new JButton("Fechar");
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                JOptionPane.showMessageDialog(null, "Conexão salva com sucesso!");
            }
        });
        btn_usar.addActionListener(e -> {
            if (Usar()) {
                // Disposed before the modal login dialog opens, so the login is the only dialog
                // left open on the new database.
                dispose();
                login.Interface_Trocar_Usuario login = new login.Interface_Trocar_Usuario(null, true);
                login.setVisible(true);
            }
        });
        btn_fechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        botoes.add(btn_usar);
        botoes.add(btn_fechar);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // The listener is added after the first fill, so filling does not call Mostrar; the
        // explicit call below shows slot 01 at start.
        txt_slot.addActionListener(e -> Mostrar());
        Mostrar();
        pack();
        setLocationRelativeTo(null);
    }

    private void Listar_Slots() {
        // Keeps the chosen position across a refill: with slot 07 chosen, index 6 is selected
        // again; before the first fill the index is -1, which becomes 0.
        int escolhido = Math.max(txt_slot.getSelectedIndex(), 0);
        txt_slot.removeAllItems();
        for (int slot = 1; slot <= 50; slot++) {
            String local = Class_Database_INI.Get(slot, "LOCAL");
            // Empty LOCAL marks a free slot, e.g. "03 - (vazia)"; otherwise "07 - IP:LOCAL".
            txt_slot.addItem(String.format("%02d", slot) + (local.isEmpty() ? " - (vazia)" : " - " + Class_Database_INI.Get(slot, "IP") + ":" + local));
        }
        txt_slot.setSelectedIndex(escolhido);
    }

    /**
     * Combo index 0..49 maps to slot 1..50.
     */
    int Slot() {
        return txt_slot.getSelectedIndex() + 1;
    }

    private void Mostrar() {
        // While the combo is emptied and refilled the selection can be -1, and Slot() would then
        // give 0.
        if (txt_slot.getSelectedIndex() < 0) {
            return;
        }
        for (int i = 0; i < CAMPOS.length; i++) {
            campos[i].setText(Class_Database_INI.Get(Slot(), CAMPOS[i]));
        }
    }

    /** Writes the fields into the chosen slot and database.ini. */
    boolean Salvar() {
        // An empty port is accepted here, but "30a" is rejected before any key is written.
        if (!txt_porta.getText().trim().isEmpty() && !txt_porta.getText().trim().matches("[0-9]+")) {
            JOptionPane.showMessageDialog(null, "A porta deve ser numérica!");
            return false;
        }
        for (int i = 0; i < CAMPOS.length; i++) {
            Class_Database_INI.Set(Slot(), CAMPOS[i], campos[i].getText().trim());
        }
        // Ler and Listar_Slots run even when saving fails, so the labels show the new IP and
        // LOCAL.
        boolean salvo = Class_Database_INI.Salvar();
        Class_Database_INI.Ler();
        Listar_Slots();
        return salvo;
    }

    /**
     * Checks the connection of the fields, makes the chosen slot slot 01 (swapping places with the
     * old one), saves and loads it into the connection settings.
     */
    boolean Usar() {
        String ip = txt_ip.getText().trim();
        String porta = txt_porta.getText().trim();
        String local = txt_local.getText().trim();
        // Stricter than Salvar: the port must be non-empty digits, and IP and LOCAL are required.
        if (ip.isEmpty() || local.isEmpty() || !porta.matches("[0-9]+")) {
            JOptionPane.showMessageDialog(null, "Informe o servidor, a porta e o banco de dados!");
            return false;
        }
        String[] credenciais = Class_Conexao.Credenciais();
        try {
            Class.forName("org.firebirdsql.jdbc.FBDriver");
            // The login timeout is a static DriverManager setting, so these 10 seconds also apply
            // to later connections in the JVM.
            DriverManager.setLoginTimeout(10);
            // URL form host/port:file with the WIN1252 character set; element 0 of the credentials
            // is the user and element 1 the password. The connection is only a test and is closed
            // by try-with-resources.
            try (Connection conn = DriverManager.getConnection("jdbc:firebirdsql:" + ip + "/" + porta + ":" + local + "?lc_ctype=WIN1252", credenciais[0], credenciais[1])) {
                conn.isValid(5);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Não foi possível conectar a esta base de dados -> " + e.toString());
            return false;
        }
        // Swap: the old slot 01 values are copied into the chosen slot before slot 01 is
        // overwritten. Choosing 05 puts the old 01 into 05 and the fields into 01; with slot 01
        // chosen nothing is copied.
        int slot = Slot();
        if (slot != 1) {
            for (int i = 0; i < CAMPOS.length; i++) {
                Class_Database_INI.Set(slot, CAMPOS[i], Class_Database_INI.Get(1, CAMPOS[i]));
            }
        }
        // Takes the text fields, not the INI, so edits not yet saved are used too.
        for (int i = 0; i < CAMPOS.length; i++) {
            Class_Database_INI.Set(1, CAMPOS[i], campos[i].getText().trim());
        }
        // Short-circuit: Carregar(1) is not called when saving fails.
        if (!Class_Database_INI.Salvar() || !Class_Carregar_Database.Carregar(1)) {
            return false;
        }
        // Reads FB_LOCAL as it stands after Carregar(1).
        Class_Variaveis.DATABASE_NAME = Class_Variaveis.FB_LOCAL;
        // Without tables the modal update dialog opens; true is returned either way.
        if (!Class_Terminal.Possui_Tabelas()) {
            brinemex.Interface_Atualiza_Banco_Dados atualiza = new brinemex.Interface_Atualiza_Banco_Dados(null, true);
            atualiza.setVisible(true);
        }
        return true;
    }
}
