/*
 * Loads the cities that have at least one seller into a combo once, at construction, as "id - name
 * / UF" items. On each click it takes the id before " -" and fills Jasper_Vendedores_Cidade with
 * that id as the Cidade parameter.
 */
package vendedores;

// Report panel "Vendedores por Cidade" (Interface_Relatorios): the sellers of one city.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class Painel_Vendedores_Cidade extends JPanel {

    /** "id - city / UF" of the cities that have sellers. */
    public JComboBox<String> txt_cidade;

    public Painel_Vendedores_Cidade() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Vendedores por Cidade", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        txt_cidade = new JComboBox<>();
        // distinct keeps a single item per city even when several sellers share it, and the inner
        // join leaves out cities with no seller.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement pstmt = conn.prepareStatement("select distinct CIDADE_ID, CIDADE_NOME, CIDADE_UF from CIDADES inner join VENDEDORES on VENDEDOR_CIDADE = CIDADE_ID order by CIDADE_NOME");
             ResultSet rs = pstmt.executeQuery()) {
            while (rs.next()) txt_cidade.addItem(rs.getInt(1) + " - " + rs.getString(2).trim() + " / " + rs.getString(3).trim());
        } catch (SQLException e) {
            // A failed load is only logged, not shown. The combo then stays empty and the click
            // handler reports that no city is available.
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_VENDEDORES_CIDADE", e.toString());
        }
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(new JLabel("Cidade:"));
        add(txt_cidade);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // Null when the load found no rows or failed.
            if (txt_cidade.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(null, "Nenhum vendedor com cidade cadastrada!");
                return;
            }
            String item = String.valueOf(txt_cidade.getSelectedItem());
            Map<String, Object> map = new HashMap<>();
            // The id is the text before the first " -": for "12 - CITY / UF", indexOf gives 2 and
            // the substring is "12", passed as an Integer.
            map.put("Cidade", Integer.valueOf(item.substring(0, item.indexOf(" -"))));
            Class_Relatorio_Vendedores.Jasper("Jasper_Vendedores_Cidade", map);
        });
    }
}
