/*
 * Lays out a fixed-size titled panel with a period, a payer picked by search, and a report button.
 * Busca runs the client and supplier filters on the typed name, lets the user pick one match in a
 * list dialog, and fills type, id and name. The report button checks that both dates and a payer
 * are set. It then calls Class_Relatorio_Boletos_Pagador.Jasper with the dates, the type letter
 * and the id as an Integer.
 */
package boletos;

// Reports hub panel "Boletos por Cliente": period and payer (client "C" or supplier "F", searched with Class_Filtro_Clientes / Class_Filtro_Fornecedores) for Class_Relatorio_Boletos_Pagador.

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

public class Painel_Boletos_Clientes extends JPanel {

    protected JDateChooser txt_data_inicial = new JDateChooser(new java.util.Date(), "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(new java.util.Date(), "dd/MM/yyyy");
    /**
     * Payer type and id are read-only and change only through Busca. The name field is typed into,
     * and pressing Enter in it starts the search.
     */
    protected JTextField txt_pagador_tipo = new JTextField(2);
    protected JTextField txt_pagador_id = new JTextField(6);
    protected JTextField txt_pagador_nome = new JTextField(28);

    public Painel_Boletos_Clientes() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Boletos por Cliente", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        setPreferredSize(new Dimension(670, 476));
        // Preferred, minimum and maximum sizes are equal, so layouts keep the panel at 670 by 476.
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_data_inicial.setPreferredSize(new Dimension(130, 25));
        txt_data_final.setPreferredSize(new Dimension(130, 25));
        add(new JLabel("Emissão de:"));
        add(txt_data_inicial);
        add(new JLabel("até:"));
        add(txt_data_final);
        txt_pagador_tipo.setEditable(false);
        txt_pagador_id.setEditable(false);
        JButton btn_busca = new JButton("Buscar Pagador");
        add(new JLabel("Pagador:"));
        add(txt_pagador_tipo);
        add(txt_pagador_id);
        add(txt_pagador_nome);
        add(btn_busca);
        btn_busca.addActionListener(e -> Busca());
        txt_pagador_nome.addActionListener(e -> Busca());
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // An empty date or no chosen payer stops the report with a message.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null || txt_pagador_id.getText().trim().isEmpty()) {
                IbrOptionpane.Show(null, "Informe o período e o pagador!");
                return;
            }
            // The id text comes from the database through Busca, so Integer.valueOf parses a
            // trimmed numeric id.
            Class_Relatorio_Boletos_Pagador.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), txt_pagador_tipo.getText().trim(), Integer.valueOf(txt_pagador_id.getText().trim()));
        });
    }

    /** Clients and suppliers matching the typed name; the choice fills the payer fields. */
    private void Busca() {
        // Each match is stored as {type, id, name}, clients first, then suppliers.
        List<String[]> achados = new ArrayList<>();
        String texto = txt_pagador_nome.getText().trim();
        try (Connection conn = Class_Conexao.GetConnection()) {
            String sql = Class_Filtro_Clientes.Filtro_Clientes(texto);
            if (sql != null) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        achados.add(new String[]{"C", rs.getString("CLIENTE_ID").trim(), rs.getString("CLIENTE_NOME").trim()});
                    }
                }
            }
            sql = Class_Filtro_Fornecedores.Filtro_Fornecedores(texto);
            if (sql != null) {
                try (PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
                    while (rs.next()) {
                        achados.add(new String[]{"F", rs.getString("FORNECEDOR_ID").trim(), rs.getString("FORNECEDOR_NOME").trim()});
                    }
                }
            }
        } catch (SQLException e) {
            // An SQL error stops the search without changing the fields.
            IbrOptionpane.Show(null, e.toString());
            return;
        }
        // With no matches, the fields keep their previous values.
        if (achados.isEmpty()) {
            IbrOptionpane.Show(null, "Nenhum pagador encontrado!");
            return;
        }
        String[] opcoes = new String[achados.size()];
        for (int i = 0; i < opcoes.length; i++) {
            // Labels look like "C - 12 - name", and the chosen label is mapped back to its entry
            // by comparing strings.
            opcoes[i] = achados.get(i)[0] + " - " + achados.get(i)[1] + " - " + achados.get(i)[2];
        }
        // showInputDialog returns null on cancel, which matches no label, so the fields stay
        // unchanged.
        Object escolha = JOptionPane.showInputDialog(this, "Pagador:", "Localizar Pagador", JOptionPane.PLAIN_MESSAGE, null, opcoes, opcoes[0]);
        for (int i = 0; i < opcoes.length; i++) {
            // The loop does not stop at the first match, but entries with the same label have the
            // same type, id and name, so the result is the same.
            if (opcoes[i].equals(escolha)) {
                txt_pagador_tipo.setText(achados.get(i)[0]);
                txt_pagador_id.setText(achados.get(i)[1]);
                txt_pagador_nome.setText(achados.get(i)[2]);
            }
        }
    }
}
