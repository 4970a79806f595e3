// Report panel "Hotéis > Hospedagens": consumption of the stays of one guest (or of all guests) in a period.
package hoteis;

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import personalizados.IbrOptionpane;

/**
 * Form for the per-guest consumption report: a period and an optional guest code, sent to
 * Class_Relatorio_Hoteis_Consumo.Jasper when the button is pressed.
 */
public class Painel_Hospedagens_Hoteis extends JPanel {

    /**
     * Static fields shared by the static Gerar and Nome_Hospede; each new panel replaces them.
     */
    static JDateChooser txt_data_inicial, txt_data_final;
    static JTextField txt_hospede_id;
    static JLabel lbl_hospede_nome;

    public Painel_Hospedagens_Hoteis() {
        setBorder(BorderFactory.createTitledBorder("Hospedagens - Consumo por Hóspede"));
        setPreferredSize(new java.awt.Dimension(670, 476));
        setLayout(new FlowLayout(FlowLayout.LEFT));

        // Both dates start as today, so the default period covers a single day.
        txt_data_inicial = new JDateChooser(new Date());
        txt_data_inicial.setDateFormatString("dd/MM/yyyy");
        txt_data_final = new JDateChooser(new Date());
        txt_data_final.setDateFormatString("dd/MM/yyyy");
        txt_hospede_id = new JTextField(6);
        // The starting text matches what an empty guest code means for the report.
        lbl_hospede_nome = new JLabel("Todos os hóspedes");
        // The guest name is looked up only when Enter is pressed in the code field; Gerar does not
        // depend on this lookup.
        txt_hospede_id.addActionListener(e -> Nome_Hospede());

        JPanel campos = new JPanel(new GridLayout(0, 2, 6, 6));
        campos.add(new JLabel("Data inicial:"));
        campos.add(txt_data_inicial);
        campos.add(new JLabel("Data final:"));
        campos.add(txt_data_final);
        campos.add(new JLabel("Hóspede (código, vazio = todos):"));
        campos.add(txt_hospede_id);
        campos.add(new JLabel(""));
        campos.add(lbl_hospede_nome);

        JButton btn_gerar = new JButton("Gerar Relatório");
        // The icon is optional; if the resource is missing the button shows only its text.
        java.net.URL icone = getClass().getResource("/imagens/relatorios.png");
        if (icone != null) {
            btn_gerar.setIcon(new ImageIcon(icone));
        }
        btn_gerar.addActionListener(e -> Gerar());
        campos.add(new JLabel(""));
        campos.add(btn_gerar);
        add(campos);
    }

    /**
     * Resets the label first, so an empty code, an unknown code or a failed query never leaves an
     * earlier guest's name on screen.
     */
    private static void Nome_Hospede() {
        lbl_hospede_nome.setText("Todos os hóspedes");
        // Keeps only digits, so "12a" becomes "12" and a field holding only letters counts as
        // empty.
        String id = txt_hospede_id.getText().replaceAll("[^0-9]", "");
        if (id.isEmpty()) {
            return;
        }
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select CLIENTE_NOME from CLIENTES where CLIENTE_ID=?")) {
            Pstmt.setInt(1, Integer.parseInt(id));
            try (ResultSet rs = Pstmt.executeQuery()) {
                // Only the first matching row is read; no match shows "Hóspede não encontrado!".
                lbl_hospede_nome.setText(rs.next() ? rs.getString(1) : "Hóspede não encontrado!");
            }
        } catch (SQLException | NumberFormatException e) {
            // Failures are only logged; the user sees only the label.
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_HOSPEDAGENS_HOTEIS", e.toString());
        }
    }

    /**
     * Validates the period, then passes room 0 and the guest code to the report; the code is
     * cleaned as in Nome_Hospede, so "007" is sent as 7.
     */
    static void Gerar() {
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            IbrOptionpane.Show(null, "Informe o período de datas!");
            return;
        }
        String id = txt_hospede_id.getText().replaceAll("[^0-9]", "");
        Class_Relatorio_Hoteis_Consumo.Jasper(0, id.isEmpty() ? 0 : Integer.valueOf(id), txt_data_inicial.getDate(), txt_data_final.getDate());
    }
}
