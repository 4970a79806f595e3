// Report panel "Hotéis > Quartos": consumption of the stays of one room in a period.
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import personalizados.IbrOptionpane;

/**
 * Form for the per-room consumption report: rooms are read once into a combo box, and the chosen
 * room's id and the period go to Class_Relatorio_Hoteis_Consumo.Jasper.
 */
public class Painel_Hospedagens_Quartos_Hoteis extends JPanel {

    /**
     * Static fields shared with the static Gerar and Quartos; each new panel replaces them.
     */
    static JDateChooser txt_data_inicial, txt_data_final;
    static JComboBox<String> combo_quarto;
    /** HOTEL_QUARTO_ID of each entry of combo_quarto. */
    static List<Integer> QUARTOS = new ArrayList<>();

    public Painel_Hospedagens_Quartos_Hoteis() {
        setBorder(BorderFactory.createTitledBorder("Hospedagens - Consumo por Quarto"));
        setPreferredSize(new java.awt.Dimension(670, 476));
        setLayout(new FlowLayout(FlowLayout.LEFT));

        txt_data_inicial = new JDateChooser(new Date());
        txt_data_inicial.setDateFormatString("dd/MM/yyyy");
        txt_data_final = new JDateChooser(new Date());
        txt_data_final.setDateFormatString("dd/MM/yyyy");
        combo_quarto = new JComboBox<>();
        // Rooms are loaded only when the panel is built, so rooms added later appear only in a
        // newly built panel.
        Quartos();

        JPanel campos = new JPanel(new GridLayout(0, 2, 6, 6));
        campos.add(new JLabel("Data inicial:"));
        campos.add(txt_data_inicial);
        campos.add(new JLabel("Data final:"));
        campos.add(txt_data_final);
        campos.add(new JLabel("Quarto:"));
        campos.add(combo_quarto);

        JButton btn_gerar = new JButton("Gerar Relatório");
        java.net.URL icone = getClass().getResource("/imagens/relatorios.png");
        if (icone != null) {
            btn_gerar.setIcon(new ImageIcon(icone));
        }
        btn_gerar.addActionListener(e -> Gerar());
        campos.add(new JLabel(""));
        campos.add(btn_gerar);
        add(campos);
    }

    private static void Quartos() {
        // QUARTOS is cleared while the combo box is new and empty, so combo index i and QUARTOS
        // index i refer to the same room.
        QUARTOS.clear();
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement("select HOTEL_QUARTO_ID, HOTEL_QUARTO_NUMERO, HOTEL_QUARTO_DESCRICAO from HOTEIS_QUARTOS order by HOTEL_QUARTO_NUMERO");
             ResultSet rs = Pstmt.executeQuery()) {
            // Each row adds the id and the label in the same iteration, which keeps both lists in
            // step and in HOTEL_QUARTO_NUMERO order.
            while (rs.next()) {
                QUARTOS.add(rs.getInt(1));
                // The entry joins the trimmed number and description, so "101 " and "Suite "
                // become "101 - Suite".
                combo_quarto.addItem(rs.getString(2).trim() + " - " + rs.getString(3).trim());
            }
        } catch (SQLException e) {
            // On a query error the combo box keeps whatever rows were read, possibly none, which
            // Gerar then reports.
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_HOSPEDAGENS_QUARTOS_HOTEIS", e.toString());
        }
    }

    static void Gerar() {
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            IbrOptionpane.Show(null, "Informe o período de datas!");
            return;
        }
        // An empty combo box gives index -1, so this also covers a failed room query.
        if (combo_quarto.getSelectedIndex() < 0) {
            IbrOptionpane.Show(null, "Nenhum quarto cadastrado!");
            return;
        }
        // Converts the combo index into HOTEL_QUARTO_ID through QUARTOS and passes guest 0, the
        // mirror of the per-guest panel's call.
        Class_Relatorio_Hoteis_Consumo.Jasper(QUARTOS.get(combo_quarto.getSelectedIndex()), 0, txt_data_inicial.getDate(), txt_data_final.getDate());
    }
}
