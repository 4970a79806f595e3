/*
 * Fills the account combo from BOLETOS_CONTAS together with two parallel lists, the account ids
 * and their variação text, so one combo index reads both. It also proposes the next lot number
 * from BOLETOS_CONTROLE_LOTES. Choosing an account copies its variação into the editable field.
 * Gerar then checks the date and account, cleans the lot number, and hands date, account id,
 * variação and lot to Class_Geracao_Arquivo_Remessa.
 */
package boletos;

// Screen "Geração do Arquivo de Remessa": the slips of one account issued on one date go into the
// bank's remittance file (CNAB 400) through Class_Geracao_Arquivo_Remessa; the variação (Banco do
// Brasil, Cresol) comes from the account and the lot number (Sicoob) is the next one after
// BOLETOS_CONTROLE_LOTES.

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import personalizados.IbrOptionpane;

public class Interface_Gerar_Arquivo_Remessa extends JInternalFrame {

    JDateChooser txt_data;
    JComboBox<String> txt_conta;
    JTextField txt_variacao;
    JTextField txt_numero_lote;
    private final List<Integer> contas = new ArrayList<>();
    /**
     * Variação per account, in the same order as contas and the combo. NULL is stored as an empty
     * string so the field never shows "null".
     */
    private final List<String> variacoes = new ArrayList<>();

    public Interface_Gerar_Arquivo_Remessa() {
        setClosable(true);
        txt_data = new JDateChooser(new Date());
        txt_data.setDateFormatString("dd/MM/yyyy");
        txt_conta = new JComboBox<>();
        txt_variacao = new JTextField(6);
        txt_numero_lote = new JTextField(6);
        JButton btn_gerar = new JButton("Gerar Arquivo");
        JPanel campos = new JPanel(new GridLayout(0, 2, 5, 5));
        campos.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        campos.add(new JLabel("Data de Emissão dos Boletos:"));
        campos.add(txt_data);
        campos.add(new JLabel("Conta Bancária:"));
        campos.add(txt_conta);
        campos.add(new JLabel("Variação da Carteira:"));
        campos.add(txt_variacao);
        campos.add(new JLabel("Número do Lote (Sicoob):"));
        campos.add(txt_numero_lote);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_gerar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        pack();

        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select BOLETO_C_ID, BANCOS_NOME, BOLETO_C_AGENCIA, BOLETO_C_CONTA, BOLETOS_C_VARIACAO from BOLETOS_CONTAS"
                    + " inner join BANCOS on BOLETOS_CONTAS.BOLETO_C_BANCO_ID = BANCOS.BANCOS_ID order by BOLETO_C_ID");
                    ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    contas.add(rs.getInt(1));
                    variacoes.add(rs.getString(5) == null ? "" : rs.getString(5).trim());
                    txt_conta.addItem(rs.getString(2).trim() + " - Ag. " + rs.getString(3).trim() + " / C. " + rs.getString(4).trim());
                }
            }
            try (PreparedStatement Pstmt = conn.prepareStatement("select max(BOLETO_NUM_LOTE_NUMERO) from BOLETOS_CONTROLE_LOTES");
                    ResultSet rs = Pstmt.executeQuery()) {
                // max() over an empty table still returns one row holding NULL, which getInt reads
                // as 0, so the first lot proposed is 1. With 41 as the highest stored lot, 42 is
                // proposed.
                txt_numero_lote.setText(String.valueOf(rs.next() ? rs.getInt(1) + 1 : 1));
            }
        } catch (SQLException e) {
            IbrOptionpane.Show(null, e.toString());
        }
        txt_conta.addActionListener(e -> {
            if (txt_conta.getSelectedIndex() >= 0) {
                txt_variacao.setText(variacoes.get(txt_conta.getSelectedIndex()));
            }
        });
        // The variação of the first account is filled directly here. With no accounts the combo
        // stays empty and Gerar refuses to run.
        if (!contas.isEmpty()) {
            txt_conta.setSelectedIndex(0);
            txt_variacao.setText(variacoes.get(0));
        }
        btn_gerar.addActionListener(e -> Gerar());
    }

    /** Writes the remittance file of the chosen date and account. */
    void Gerar() {
        if (txt_data.getDate() == null || txt_conta.getSelectedIndex() < 0) {
            IbrOptionpane.Show(null, "Informe a data e a conta bancária!");
            return;
        }
        // Only digits are kept: " 0042 " becomes "0042" and is passed as 42. An empty or
        // non-numeric field falls back to lot 1.
        String lote = txt_numero_lote.getText().replaceAll("[^0-9]", "");
        // Creates the folder "boletos gerados" under the working directory when it is missing,
        // before the generator is called.
        new File("boletos gerados").mkdirs();
        // The date goes as text in the dd.MM.yyyy pattern, and the account id is read from contas
        // at the combo's index.
        Class_Geracao_Arquivo_Remessa.Gerar_Arquivo_Remessa(new SimpleDateFormat("dd.MM.yyyy").format(txt_data.getDate()),
                contas.get(txt_conta.getSelectedIndex()), txt_variacao.getText().trim(), lote.isEmpty() ? 1 : Integer.parseInt(lote));
    }
}
