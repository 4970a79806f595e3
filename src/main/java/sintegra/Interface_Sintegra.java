package sintegra;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * "Operações Fiscais > Sintegra": the codes of record 10, the period and optionally an ECF terminal
 * (CONFIGURACOES with CONFIG_MELLETRO = 'S' and its serial number); generates the file through
 * Class_Sintegra.Sintegra in the working folder.
 */
public class Interface_Sintegra extends JInternalFrame {

    /**
     * Each option starts with its one-digit code; Codigo sends only that digit to the generator.
     */
    final JComboBox<String> txt_identificacao = new JComboBox<>(new String[]{
        "3 - Convênio 57/95 com as alterações do Convênio 76/03",
        "2 - Convênio 57/95 com as alterações do Convênio 142/02",
        "1 - Convênio 57/95 versão 31/99"});
    final JComboBox<String> txt_natureza = new JComboBox<>(new String[]{
        "3 - Totalidade das operações do informante",
        "2 - Operações com ou sem substituição tributária",
        "1 - Interestaduais somente com substituição tributária"});
    final JComboBox<String> txt_finalidade = new JComboBox<>(new String[]{
        "1 - Normal",
        "2 - Retificação total de arquivo",
        "3 - Retificação aditiva de arquivo",
        "5 - Desfazimento"});
    final JDateChooser txt_data_inicial = new JDateChooser(new Date(), "dd/MM/yyyy");
    final JDateChooser txt_data_final = new JDateChooser(new Date(), "dd/MM/yyyy");
    final JComboBox<String> txt_terminal = new JComboBox<>();
    /**
     * One entry per terminal combo item after "Nenhum": {CONFIG_MAC, trimmed serial number}, so
     * combo index i matches entry i - 1.
     */
    private final List<String[]> terminais = new ArrayList<>();

    public Interface_Sintegra() {
        super("Sintegra", true, true, true, true);
        JPanel campos = new JPanel(new GridLayout(6, 2, 5, 5));
        campos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        campos.add(new JLabel("Identificação do convênio:"));
        campos.add(txt_identificacao);
        campos.add(new JLabel("Natureza das operações:"));
        campos.add(txt_natureza);
        campos.add(new JLabel("Finalidade do arquivo:"));
        campos.add(txt_finalidade);
        campos.add(new JLabel("Data inicial:"));
        campos.add(txt_data_inicial);
        campos.add(new JLabel("Data final:"));
        campos.add(txt_data_final);
        campos.add(new JLabel("Terminal ECF:"));
        campos.add(txt_terminal);
        JButton btn_gerar = new JButton("Gerar Arquivo");
        JButton btn_fechar = new JButton("Fechar");
        btn_gerar.addActionListener(e -> Gerar());
        btn_fechar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_gerar);
        botoes.add(btn_fechar);
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        Buscar_Terminais();
        pack();
    }

    private void Buscar_Terminais() {
        // "Nenhum" is added first and occupies index 0, so the terminal rows start at index 1.
        txt_terminal.addItem("Nenhum");
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CONFIG_MAC, CONFIG_NAME_TERMINAL, CONFIG_MELLETRO_NUM_SERIE from CONFIGURACOES where CONFIG_MELLETRO='S' order by CONFIG_NAME_TERMINAL");
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // A null serial number becomes "", both in the stored entry and in the label shown
                // in brackets.
                terminais.add(new String[]{rs.getString(1), rs.getString(3) == null ? "" : rs.getString(3).trim()});
                txt_terminal.addItem(rs.getString(2) + " (" + (rs.getString(3) == null ? "" : rs.getString(3).trim()) + ")");
            }
        } catch (Exception e) {
            // On failure the combo keeps "Nenhum" plus any terminals read before the error, and
            // generation can still run without a terminal.
            JOptionPane.showMessageDialog(null, "Falha ao buscar os terminais -> " + e.toString());
        }
    }

    /**
     * Takes the first character of the selected text, for example "3 - Convênio 57/95 ..." gives
     * "3". This works because every option starts with a single digit.
     */
    private static String Codigo(JComboBox<String> combo) {
        return String.valueOf(combo.getSelectedItem()).substring(0, 1);
    }

    void Gerar() {
        Date inicial = txt_data_inicial.getDate();
        Date fim = txt_data_final.getDate();
        // Collects the parameters of a Sintegra file and generates it. The constructor builds the
        // form and loads the ECF terminals into a combo box, keeping a list of them in the same
        // order. Gerar checks the period and maps the chosen combo index back to that list. It
        // then passes the first character of each code combo to Class_Sintegra.Sintegra and, on
        // success, shows the absolute path of the expected file name.
        if (inicial == null || fim == null || inicial.after(fim)) {
            JOptionPane.showMessageDialog(null, "Informe um período válido!");
            return;
        }
        String terminal = null;
        String sn = null;
        // Index 0 ("Nenhum") leaves terminal and serial number null; any other index takes the
        // matching entry from terminais.
        if (txt_terminal.getSelectedIndex() > 0) {
            String[] escolhido = terminais.get(txt_terminal.getSelectedIndex() - 1);
            terminal = escolhido[0];
            sn = escolhido[1];
        }
        // The codes are passed as identification, purpose, then nature, which is not the order the
        // form shows them. The success message appears only when the generator returns true.
        if (Class_Sintegra.Sintegra(Codigo(txt_identificacao), Codigo(txt_finalidade), Codigo(txt_natureza), inicial, fim, terminal, sn)) {
            // Rebuilds the file name for the message: "sintegra.txt" without a terminal, or
            // "sintegra_" plus the serial number, resolved against the working directory.
            String nome = terminal == null ? "sintegra.txt" : "sintegra_" + sn + ".txt";
            JOptionPane.showMessageDialog(null, "Arquivo gerado com sucesso!\n" + new File(nome).getAbsolutePath());
        }
    }
}
