/*
 * Offers two forms of the salesperson report, chosen by a pair of exclusive radio buttons: a
 * detailed listing for one salesperson picked from a combo, or a summary across all salespeople.
 * The combo is filled only once, in the constructor, from the VENDEDORES table, so salespeople
 * added later appear only when a new panel is built.
 */
package clientes;

// Reports hub panel "Clientes por Vendedor": one salesperson's clients (detailed) or the count per salesperson (summary), Class_Relatorio_Clientes_Vendedor.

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

public class Painel_Clientes_Vendedor extends JPanel {

    protected JComboBox<String> txt_vendedor = new JComboBox<>();
    /**
     * Starts selected, so the detailed form is the default until the user picks Resumido.
     */
    protected javax.swing.JRadioButton check_detalhado = new javax.swing.JRadioButton("Detalhado", true);
    protected javax.swing.JRadioButton check_resumido = new javax.swing.JRadioButton("Resumido");

    public Painel_Clientes_Vendedor() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Clientes por Vendedor", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        // The ButtonGroup makes the two radios mutually exclusive, which lets the click handler
        // test only check_resumido.
        javax.swing.ButtonGroup grupo = new javax.swing.ButtonGroup();
        grupo.add(check_detalhado);
        grupo.add(check_resumido);
        txt_vendedor.setPreferredSize(new Dimension(300, 25));
        add(new JLabel("Vendedor:"));
        add(txt_vendedor);
        add(check_detalhado);
        add(check_resumido);
        add(btn_relatorio);
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME from VENDEDORES order by VENDEDOR_NAME");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // Items read like "Nome (5)", with the VENDEDOR_ID in parentheses after the name,
                // the form passed to Id_Item for the detailed report.
                txt_vendedor.addItem(rs.getString(2) + " (" + rs.getInt(1) + ")");
            }
        } catch (SQLException e) {
            // A failed query leaves the combo empty; the summary report still runs, but the
            // detailed one then stops at the null-selection check.
            IbrOptionpane.Show(null, e.toString());
        }
        btn_relatorio.addActionListener(e -> {
            // The summary ignores the combo entirely, so it runs even when no salesperson is
            // listed or selected.
            if (check_resumido.isSelected()) {
                Class_Relatorio_Clientes_Vendedor.JasperResumido();
            } else if (txt_vendedor.getSelectedItem() == null) {
                IbrOptionpane.Show(null, "Selecione o vendedor!");
            } else {
                Class_Relatorio_Clientes_Vendedor.JasperDetalhado(Interface_Novo_Cliente.Id_Item(txt_vendedor));
            }
        });
    }
}
