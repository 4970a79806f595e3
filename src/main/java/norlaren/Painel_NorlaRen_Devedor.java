/*
 * Panel that gathers a receipt date range and one debtor, which is either an active client or a
 * supplier, and then requests the per-debtor receipts report. Busca queries clients by name and
 * adds suppliers through a query built by Class_Relatorio_NorlaRen_Filtro_Fornecedores. It then
 * lets the user pick one entry from a list dialog, and the choice fills the type, id and name
 * fields. The report button needs both dates and a non-empty id. It passes the type letter and the
 * id as text, and Class_Relatorio_NorlaRen parses them.
 */
package norlaren;

// Reports hub panel "Recebidas por Devedor": payment-date range and debtor (client "C" or supplier "F") for Class_Relatorio_NorlaRen.

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import personalizados.IbrOptionpane;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class Painel_NorlaRen_Devedor extends JPanel {

    protected JDateChooser txt_data_inicial = new JDateChooser(new java.util.Date(), "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(new java.util.Date(), "dd/MM/yyyy");
    /**
     * The type and id fields are not editable, so they hold only what Busca puts there; the name
     * field also serves as the search text.
     */
    protected JTextField txt_devedor_tipo = new JTextField(2);
    protected JTextField txt_devedor_id = new JTextField(6);
    protected JTextField txt_devedor_nome = new JTextField(28);

    public Painel_NorlaRen_Devedor() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Contas Recebidas por Devedor", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_data_inicial.setPreferredSize(new Dimension(130, 25));
        txt_data_final.setPreferredSize(new Dimension(130, 25));
        add(new JLabel("Recebimento de:"));
        add(txt_data_inicial);
        add(new JLabel("até:"));
        add(txt_data_final);
        txt_devedor_tipo.setEditable(false);
        txt_devedor_id.setEditable(false);
        JButton btn_busca = new JButton("Buscar Devedor");
        add(new JLabel("Devedor:"));
        add(txt_devedor_tipo);
        add(txt_devedor_id);
        add(txt_devedor_nome);
        add(btn_busca);
        btn_busca.addActionListener(e -> Busca());
        // Pressing Enter in the name field runs the same search as the button.
        txt_devedor_nome.addActionListener(e -> Busca());
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // Only the id is checked here because Busca always sets the type together with the id.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null || txt_devedor_id.getText().trim().isEmpty()) {
                IbrOptionpane.Show(null, "Informe o período e o devedor!");
                return;
            }
            Class_Relatorio_NorlaRen.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), txt_devedor_tipo.getText().trim(), txt_devedor_id.getText().trim());
        });
    }

    /** Clients and suppliers (Class_Relatorio_NorlaRen_Filtro_Fornecedores) matching the typed name. */
    private void Busca() {
        // Each entry is {type letter, id, name}, with "C" for clients and "F" for suppliers.
        // Entries keep the same index as their dialog labels in opcoes.
        List<String[]> achados = new ArrayList<>();
        String texto = txt_devedor_nome.getText().trim();
        try (Connection conn = Class_Conexao.GetConnection()) {
            try (PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_ID, CLIENTE_NOME from CLIENTES where CLIENTE_ATIVO='S' and upper(CLIENTE_NOME) containing upper(?) order by CLIENTE_NOME")) {
                Pstmt.setString(1, texto);
                try (ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        achados.add(new String[]{"C", rs.getString(1).trim(), rs.getString(2).trim()});
                    }
                }
            }
            // A null query string skips the supplier search, so only clients are listed.
            String sql = Class_Relatorio_NorlaRen_Filtro_Fornecedores.Filtro_Fornecedores(texto);
            if (sql != null) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        // The columns are read by name, so the built query must return
                        // FORNECEDOR_ID and FORNECEDOR_NOME.
                        achados.add(new String[]{"F", rs.getString("FORNECEDOR_ID").trim(), rs.getString("FORNECEDOR_NOME").trim()});
                    }
                }
            }
        } catch (SQLException e) {
            IbrOptionpane.Show(null, e.toString());
            return;
        }
        // With no matches the dialog is not opened, and any debtor chosen earlier stays in the
        // fields.
        if (achados.isEmpty()) {
            IbrOptionpane.Show(null, "Nenhum devedor encontrado!");
            return;
        }
        String[] opcoes = new String[achados.size()];
        for (int i = 0; i < opcoes.length; i++) {
            // Labels take the form type, id and name joined by " - ". For example, the entry {"F",
            // "7", name} shows as "F - 7 - " followed by the name.
            opcoes[i] = achados.get(i)[0] + " - " + achados.get(i)[1] + " - " + achados.get(i)[2];
        }
        // The first entry is preselected. Cancelling returns null, which equals no label, so the
        // fields keep their previous values.
        Object escolha = JOptionPane.showInputDialog(this, "Devedor:", "Localizar Devedor", JOptionPane.PLAIN_MESSAGE, null, opcoes, opcoes[0]);
        for (int i = 0; i < opcoes.length; i++) {
            // The chosen label is mapped back to its entry through the shared index of opcoes and
            // achados.
            if (opcoes[i].equals(escolha)) {
                txt_devedor_tipo.setText(achados.get(i)[0]);
                txt_devedor_id.setText(achados.get(i)[1]);
                txt_devedor_nome.setText(achados.get(i)[2]);
            }
        }
    }
}
