/*
 * Links each listed account to its bank name so a return file reaches the right reader. The
 * constructor fills the combo from BOLETOS_CONTAS joined to BANCOS and, in the same loop, the
 * bancos list, so index i of each names the same account. Processar reads the selected index,
 * checks that the file exists, and dispatches on the bank name. The dialog is disposed just before
 * a reader runs, and it stays open when a check fails or the bank has no reader.
 */
package boletos;

// Dialog "Arquivo de Retorno": choose the slip account and the bank's return file (CNAB 400); the
// file is read by the bank's reader (Banco do Brasil or Sicredi), which lists the paid titles for
// the write-off in Interface_Baixa_Boletos. Other banks have no reader.

import banco_de_dados.Class_Conexao;

import fenrovo.com_registro.carteira_17.Class_Arquivo_Retorno_Banco_Brasil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import personalizados.IbrOptionpane;

import quavovik.com_registro.Class_Arquivo_Retorno_Sicredi;

public class Interface_Arquivo_Retorno extends JDialog {

    JComboBox<String> txt_conta;
    JTextField txt_arquivo;
    /**
     * Runs parallel to the combo items and holds only the trimmed bank name. The combo text embeds
     * that name among other details, so the switch cannot use it directly.
     */
    private final List<String> bancos = new ArrayList<>();

    public Interface_Arquivo_Retorno(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Arquivo de Retorno");
        txt_conta = new JComboBox<>();
        txt_arquivo = new JTextField(35);
        JButton btn_arquivo = new JButton("Procurar...");
        JButton btn_processar = new JButton("Processar Retorno");
        JButton btn_cancelar = new JButton("Cancelar");
        JPanel campos = new JPanel(new GridLayout(0, 1, 4, 4));
        campos.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        campos.add(new JLabel("Conta Bancária:"));
        campos.add(txt_conta);
        campos.add(new JLabel("Arquivo de Retorno:"));
        JPanel arquivo = new JPanel(new BorderLayout(4, 0));
        arquivo.add(txt_arquivo, BorderLayout.CENTER);
        arquivo.add(btn_arquivo, BorderLayout.EAST);
        campos.add(arquivo);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_processar);
        botoes.add(btn_cancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);

        btn_arquivo.addActionListener(e -> {
            // The chooser opens in the process's working folder.
            JFileChooser chooser = new JFileChooser(new java.io.File("."));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                txt_arquivo.setText(chooser.getSelectedFile().getAbsolutePath());
            }
        });
        btn_processar.addActionListener(e -> Processar());
        btn_cancelar.addActionListener(e -> dispose());

        // Accounts are ordered by id, so the combo order stays the same each time the dialog
        // opens.
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_ID, BANCOS_NOME, BOLETO_C_AGENCIA, BOLETO_C_CONTA from BOLETOS_CONTAS"
                        + " inner join BANCOS on BOLETOS_CONTAS.BOLETO_C_BANCO_ID = BANCOS.BANCOS_ID order by BOLETO_C_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // The bank name is trimmed because the switch below compares exact strings;
                // trailing spaces would make it miss every case.
                bancos.add(rs.getString(2).trim());
                txt_conta.addItem(rs.getString(2).trim() + " - Ag. " + rs.getString(3).trim() + " / C. " + rs.getString(4).trim() + " (" + rs.getInt(1) + ")");
            }
        } catch (SQLException e) {
            // A failed query leaves the combo empty, and Processar then refuses with the selection
            // message.
            IbrOptionpane.Show(null, e.toString());
        }
    }

    /** Hands the file to the reader of the chosen account's bank. */
    void Processar() {
        int i = txt_conta.getSelectedIndex();
        // An index of -1 means nothing is selected, which is also the case when no account was
        // loaded.
        if (i < 0 || txt_arquivo.getText().trim().isEmpty()) {
            IbrOptionpane.Show(null, "Selecione a conta bancária e o arquivo de retorno!");
            return;
        }
        // Checks the file before dispatch, so a reader only receives an existing file.
        if (!new java.io.File(txt_arquivo.getText().trim()).isFile()) {
            IbrOptionpane.Show(null, "Arquivo não encontrado!");
            return;
        }
        String arquivo = txt_arquivo.getText().trim();
        // A switch on a String compares with equals, so names must match the BANCOS text exactly,
        // case included.
        switch (bancos.get(i)) {
            case "Banco do Brasil":
                // This dialog is closed before the reader runs.
                dispose();
                Class_Arquivo_Retorno_Banco_Brasil.Retorno_Banco_Brasil(arquivo);
                break;
            case "Sicredi":
                dispose();
                Class_Arquivo_Retorno_Sicredi.Retorno_Banco_Sicredi(arquivo);
                break;
            default:
                // For a bank without a reader, the dialog stays open so another account can be
                // picked.
                IbrOptionpane.Show(null, "Não há leitura de arquivo de retorno para o banco " + bancos.get(i) + "!");
                break;
        }
    }
}
