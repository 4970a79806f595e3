package vendedores;

// Report panel "Vendedores Comissão" (Interface_Relatorios): sales and commission of each seller in a period.

import analise_dados.Class_Save_Erros;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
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

public class Painel_Vendedores_Comissao extends JPanel {

    public JDateChooser txt_data_inicial;
    public JDateChooser txt_data_final;
    /** "Todos" or "id - name". */
    public JComboBox<String> txt_vendedor;

    public Painel_Vendedores_Comissao() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Vendedores Comissão", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        // Both choosers start at the current date and time and display as dd/MM/yyyy.
        txt_data_inicial = new JDateChooser(new Date());
        txt_data_final = new JDateChooser(new Date());
        txt_data_inicial.setDateFormatString("dd/MM/yyyy");
        txt_data_final.setDateFormatString("dd/MM/yyyy");
        txt_data_inicial.setPreferredSize(new Dimension(120, 24));
        txt_data_final.setPreferredSize(new Dimension(120, 24));
        txt_vendedor = new JComboBox<>();
        txt_vendedor.addItem("Todos");
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement pstmt = conn.prepareStatement("select VENDEDOR_ID, VENDEDOR_NAME from VENDEDORES order by VENDEDOR_NAME");
             ResultSet rs = pstmt.executeQuery()) {
            while (rs.next()) txt_vendedor.addItem(rs.getInt(1) + " - " + rs.getString(2).trim());
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_VENDEDORES_COMISSAO", e.toString());
        }
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(new JLabel("De:"));
        add(txt_data_inicial);
        add(new JLabel("Até:"));
        add(txt_data_final);
        add(new JLabel("Vendedor:"));
        add(txt_vendedor);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // JDateChooser returns null for a cleared field, so a missing date stops here before
            // any report is filled.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                JOptionPane.showMessageDialog(null, "Informe o período!");
                return;
            }
            Class_Relatorio_Vendedores.Jasper("Jasper_Vendedores_Comissao", Parametros());
        });
    }

    /** The report's parameters from the panel. */
    public Map<String, Object> Parametros() {
        Map<String, Object> map = new HashMap<>();
        // The dates go into the map as the java.util.Date values held by the choosers.
        map.put("Data_Inicial", txt_data_inicial.getDate());
        map.put("Data_Final", txt_data_final.getDate());
        String item = String.valueOf(txt_vendedor.getSelectedItem());
        map.put("VENDEDOR_ID", item.contains(" -") ? Integer.valueOf(item.substring(0, item.indexOf(" -"))) : null);
        return map;
    }
}
