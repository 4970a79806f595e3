/*
 * Builds the cash-summary filter panel and holds the static helpers that
 * Painel_Movimentacoes_Detalhadas reuses for the same terminal, user and period inputs. The
 * constructor calls Monta, which sizes the panel and fills both combos from the database through
 * Lista_Terminais and Lista_Usuarios, then appends the seven movement checkboxes and the button.
 * Terminal names are shown in the combo, while their CONFIG_MAC values sit in a separate list at
 * the same indexes, so Terminal can map the selected index back to a MAC. On click the dates are
 * checked, the selections are converted by Terminal and Usuario, and everything goes to
 * Class_Relatorio_Fluxo_Caixa.Jasper.
 */
package caixa;

// Reports hub panel "Resumo do Caixa": terminal, user, period and the kinds of movement for
// Class_Relatorio_Fluxo_Caixa. The terminal is passed as its CONFIG_MAC, the user as USER_ID;
// "Todos" means no filter.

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
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import personalizados.IbrOptionpane;
import variaveis.Class_Variaveis_Relatorios;

public class Painel_Fluxo_Caixa extends JPanel {

    protected JComboBox<String> txt_terminal = new JComboBox<>();
    protected JComboBox<String> txt_usuario = new JComboBox<>();
    protected List<String> terminais = new ArrayList<>();
    /**
     * Both choosers start with no date, so the button handler refuses to run until the user picks
     * a period.
     */
    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(null, "dd/MM/yyyy");
    /**
     * All seven movement kinds start selected, so the default report includes every kind.
     */
    protected JCheckBox check_compras = new JCheckBox("Compras", true);
    protected JCheckBox check_vendas = new JCheckBox("Vendas", true);
    protected JCheckBox check_pagamentos = new JCheckBox("Pagamentos", true);
    protected JCheckBox check_recebimentos = new JCheckBox("Recebimentos", true);
    protected JCheckBox check_servicos = new JCheckBox("Serviços", true);
    protected JCheckBox check_saques = new JCheckBox("Saques", true);
    protected JCheckBox check_depositos = new JCheckBox("Depósitos", true);

    public Painel_Fluxo_Caixa() {
        // Monta runs first so that, under its left-aligned FlowLayout, the shared terminal, user
        // and period inputs come before the checkboxes and the button in add order.
        Monta(this, "Resumo do Caixa", txt_terminal, terminais, txt_usuario, txt_data_inicial, txt_data_final);
        for (JCheckBox c : new JCheckBox[]{check_compras, check_vendas, check_pagamentos, check_recebimentos, check_servicos, check_saques, check_depositos}) {
            // Non-opaque like the panel itself, so the checkboxes do not paint their own
            // background over it.
            c.setOpaque(false);
            add(c);
        }
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período!");
                return;
            }
            // The seven booleans are passed by position in the order compras, vendas, pagamentos,
            // recebimentos, servicos, saques, depositos; any reordering here or in Jasper's
            // parameters would swap filters silently.
            Class_Relatorio_Fluxo_Caixa.Jasper(Terminal(txt_terminal, terminais), Usuario(txt_usuario), txt_data_inicial.getDate(), txt_data_final.getDate(),
                    check_compras.isSelected(), check_vendas.isSelected(), check_pagamentos.isSelected(), check_recebimentos.isSelected(),
                    check_servicos.isSelected(), check_saques.isSelected(), check_depositos.isSelected());
        });
    }

    /** Border, size, and the terminal / user / period inputs shared by the cash report panels. */
    protected static void Monta(JPanel painel, String titulo, JComboBox<String> terminal, List<String> macs, JComboBox<String> usuario,
            JDateChooser inicio, JDateChooser fim) {
        // Style 0 is Font.PLAIN; the grey rounded line border carries the panel title.
        painel.setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), titulo, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        // Preferred, maximum and minimum are all 670x476, so layouts that honour these sizes keep
        // the panel fixed.
        painel.setPreferredSize(new Dimension(670, 476));
        painel.setMaximumSize(new Dimension(670, 476));
        painel.setMinimumSize(new Dimension(670, 476));
        painel.setOpaque(false);
        painel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        inicio.setPreferredSize(new Dimension(130, 25));
        fim.setPreferredSize(new Dimension(130, 25));
        // Both combos are filled once, at construction; a panel built earlier does not see
        // terminals or users added afterwards.
        Lista_Terminais(terminal, macs);
        Lista_Usuarios(usuario);
        painel.add(new JLabel("Terminal:"));
        painel.add(terminal);
        painel.add(new JLabel("Usuário:"));
        painel.add(usuario);
        painel.add(new JLabel("Período de:"));
        painel.add(inicio);
        painel.add(new JLabel("até:"));
        painel.add(fim);
    }

    /** "Todos" + every terminal name, or only this terminal without CON_ACES_RELATORIO_CAIXA_TODOS. */
    protected static void Lista_Terminais(JComboBox<String> combo, List<String> macs) {
        // Both the combo and the MAC list are cleared together so a repeated call keeps their
        // indexes aligned.
        combo.removeAllItems();
        macs.clear();
        // Read once so the SQL text and the parameter binding below always agree on whether a
        // where clause exists.
        boolean todos = Class_Variaveis_Relatorios.CON_ACES_RELATORIO_CAIXA_TODOS;
        if (todos) {
            combo.addItem("Todos");
            macs.add("Todos");
        }
        // Without the flag the query becomes "... from CONFIGURACOES where CONFIG_MAC=? order by
        // CONFIG_NAME_TERMINAL" with one parameter; with it there is no where clause and no
        // parameter.
        String sql = "select CONFIG_MAC, CONFIG_NAME_TERMINAL from CONFIGURACOES" + (todos ? "" : " where CONFIG_MAC=?") + " order by CONFIG_NAME_TERMINAL";
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql)) {
            if (!todos) {
                // SYSTEM_ID is turned into text and matched against CONFIG_MAC, so without the
                // flag only the row for this machine is listed.
                Pstmt.setString(1, String.valueOf(Class_Variaveis_Relatorios.SYSTEM_ID));
            }
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    macs.add(rs.getString(1).trim());
                    combo.addItem(rs.getString(2) == null ? rs.getString(1).trim() : rs.getString(2).trim());
                }
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_FLUXO_CAIXA", e.toString());
            IbrOptionpane.Show(null, "Lista_Terminais error :" + e.toString());
        }
    }

    /** "Todos" + "USER_ID. USER_NAME". */
    protected static void Lista_Usuarios(JComboBox<String> combo) {
        combo.removeAllItems();
        combo.addItem("Todos");
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select USER_ID, USER_NAME from USERS order by USER_ID");
                ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // The "id. name" text is what Usuario later parses, taking everything before the
                // first dot as the id.
                combo.addItem(rs.getString(1) + ". " + rs.getString(2));
            }
        } catch (SQLException e) {
            Class_Save_Erros.Save_Erros("RELATORIOS", "PAINEL_FLUXO_CAIXA", e.toString());
            IbrOptionpane.Show(null, "Lista_Usuarios error :" + e.toString());
        }
    }

    /** CONFIG_MAC of the chosen terminal, or "Todos". */
    protected static String Terminal(JComboBox<String> combo, List<String> macs) {
        int i = combo.getSelectedIndex();
        return i < 0 || i >= macs.size() ? "Todos" : macs.get(i);
    }

    /** USER_ID of the chosen user as text, or "Todos". */
    protected static String Usuario(JComboBox<String> combo) {
        String item = String.valueOf(combo.getSelectedItem());
        return combo.getSelectedIndex() <= 0 || !item.contains(".") ? "Todos" : item.substring(0, item.indexOf(".")).trim();
    }
}
