/*
 * A panel for choosing a state and one of its cities, whose button passes that city's id to
 * Class_Relatorio_Fornecedores_Cidades.Jasper. The city list is reloaded from CIDADES whenever the
 * UF changes. The city items use the "Nome (ID)" form, so Interface_Novo_Fornecedor.Id_Cidade can
 * read the id back.
 */
package fornecedores;

// Report panel "Fornecedores por Cidade" (Interface_Relatorios): UF and city (CIDADES) ->
// Class_Relatorio_Fornecedores_Cidades.

import banco_de_dados.Class_Conexao;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import personalizados.IbrOptionpane;

public class Painel_Fornecedores_Cidades extends JPanel {

    /**
     * The items are bare codes such as "RS", so the query can bind the selected item as it is; the
     * first code, AC, starts selected.
     */
    protected JComboBox<String> txt_uf = new JComboBox<>(Interface_Novo_Fornecedor.UFS);
    protected JComboBox<String> txt_cidade = new JComboBox<>();

    public Painel_Fornecedores_Cidades() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Fornecedores por Cidade", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_cidade.setPreferredSize(new Dimension(300, 25));
        add(new JLabel("UF:"));
        add(txt_uf);
        add(new JLabel("Cidade:"));
        add(txt_cidade);
        add(btn_relatorio);
        txt_uf.addActionListener(e -> Lista_Cidades());
        // The listener does not fire at construction, so the first state's cities are loaded here
        // by hand.
        Lista_Cidades();
        btn_relatorio.addActionListener(e -> {
            // The selection is null when the chosen state has no cities or the query failed.
            if (txt_cidade.getSelectedItem() == null) {
                IbrOptionpane.Show(null, "Selecione a cidade!");
                return;
            }
            Class_Relatorio_Fornecedores_Cidades.Jasper(Interface_Novo_Fornecedor.Id_Cidade(txt_cidade.getSelectedItem()));
        });
    }

    /** Cities of the chosen state, as "Nome (ID)". */
    private void Lista_Cidades() {
        // Clears first, so cities from the previous state never mix with the new list.
        txt_cidade.removeAllItems();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
            Pstmt.setString(1, String.valueOf(txt_uf.getSelectedItem()));
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Builds the "Nome (ID)" form that Id_Cidade parses; for example, "Canoas
                    // (4304)" gives 4304.
                    txt_cidade.addItem(rs.getString(2) + " (" + rs.getInt(1) + ")");
                }
            }
        } catch (SQLException e) {
            // After an error the combo holds only the rows read before it.
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
