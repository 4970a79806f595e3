/*
 * Lets the user pick a state and then one of its cities, and runs the city report for that choice.
 * Changing the state combo reloads the city combo from the CIDADES table through Lista_Cidades.
 * The button opens a connection, hands it to Class_Relatorio_Clientes_Cidades.Jasper together with
 * the chosen city, and closes it once the report call returns.
 */
package clientes;

// Reports hub panel "Clientes por Cidade": state and city (CIDADES) for Class_Relatorio_Clientes_Cidades.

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

public class Painel_Clientes_Cidades extends JPanel {

    /**
     * Built from Interface_Novo_Cliente.UFS, so its first entry starts selected and drives the
     * first city load.
     */
    protected JComboBox<String> txt_uf = new JComboBox<>(Interface_Novo_Cliente.UFS);
    protected JComboBox<String> txt_cidade = new JComboBox<>();

    public Painel_Clientes_Cidades() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Clientes por Cidade", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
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
        // Called once here because the listener fires only on later changes; without it the city
        // combo would stay empty until the state is changed.
        Lista_Cidades();
        btn_relatorio.addActionListener(e -> {
            // An empty city list, from a state with no cities or a failed query, leaves nothing
            // selected, so this check keeps the report from running without a city.
            if (txt_cidade.getSelectedItem() == null) {
                IbrOptionpane.Show(null, "Selecione a cidade!");
                return;
            }
            try (Connection conn = Class_Conexao.GetConnection()) {
                Class_Relatorio_Clientes_Cidades.Jasper(conn, Interface_Novo_Cliente.Id_Item(txt_cidade));
            } catch (SQLException ex) {
                IbrOptionpane.Show(null, ex.toString());
            }
        });
    }

    /** Cities of the chosen state, as "Nome (ID)". */
    private void Lista_Cidades() {
        // Clears the old cities first; otherwise each change of state would append to the previous
        // list.
        txt_cidade.removeAllItems();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select CIDADE_ID, CIDADE_NOME from CIDADES where CIDADE_UF=? order by CIDADE_NOME")) {
            Pstmt.setString(1, Interface_Novo_Cliente.UF(txt_uf));
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    // Items read like "Nome (12)", with the CIDADE_ID in parentheses after the
                    // name, which is the form the button passes to Id_Item.
                    txt_cidade.addItem(rs.getString(2) + " (" + rs.getInt(1) + ")");
                }
            }
        } catch (SQLException e) {
            IbrOptionpane.Show(null, e.toString());
        }
    }
}
