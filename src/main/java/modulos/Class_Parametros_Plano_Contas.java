/*
 * Builds a label-and-field form in a confirm dialog, showing only the fields whose flags the
 * caller sets. It turns the answers into one parameter object, or null. Combo items come from
 * Preencher, and each call runs its own query. Pedir checks the period and the ledger and range
 * selections, then parses the id and the goal from the chosen texts.
 */
package modulos;

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks the parameters of a chart-of-accounts report (the report buttons of
 * Class_Variaveis_Plano_Contas are clicked without any): period, movement type, ledger account
 * ("id - description" from PLANO_CONTAS_RAZAO), entry codes ("code - description" from
 * PLANO_CONTAS_CODIGOS) and sales goal, as each report needs.
 */
class Class_Parametros_Plano_Contas {

    /**
     * Filled by Pedir. Fields for parts not asked keep defaults: tipo_movimentacao 0, codigo_lcto
     * empty, meta_vendas 0.0, and the others null.
     */
    Date data_inicial;
    Date data_final;
    Integer tipo_movimentacao;
    Integer conta_razao;
    String codigo_lcto;
    String cod_inicio;
    String cod_fim;
    Double meta_vendas;

    /** Shows the form; returns null when cancelled or the period is incomplete. */
    static Class_Parametros_Plano_Contas Pedir(String titulo, boolean tipo, boolean razao, boolean codigo, boolean faixa, boolean meta) {
        // Zero rows and two columns, so each label and its field form one row however many parts
        // are shown.
        JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
        // Both dates start at today.
        JDateChooser inicio = new JDateChooser(new Date());
        JDateChooser fim = new JDateChooser(new Date());
        inicio.setDateFormatString("dd/MM/yyyy");
        fim.setDateFormatString("dd/MM/yyyy");
        panel.add(new JLabel("Data Inicial:"));
        panel.add(inicio);
        panel.add(new JLabel("Data Final:"));
        panel.add(fim);
        // Each item's index equals its leading number, which is the value tipo_movimentacao gets.
        JComboBox<String> combo_tipo = new JComboBox<>(new String[]{"0 - Todas", "1 - Entradas", "2 - Saídas"});
        JComboBox<String> combo_razao = new JComboBox<>();
        JComboBox<String> combo_codigo = new JComboBox<>();
        JComboBox<String> combo_inicio = new JComboBox<>();
        JComboBox<String> combo_fim = new JComboBox<>();
        JTextField txt_meta = new JTextField("0,00");
        if (tipo) {
            panel.add(new JLabel("Movimentação:"));
            panel.add(combo_tipo);
        }
        if (razao) {
            Preencher(combo_razao, "select PLANO_C_RAZAO_ID, PLANO_C_RAZAO_DESC from PLANO_CONTAS_RAZAO order by PLANO_C_RAZAO_ID");
            panel.add(new JLabel("Conta Razão:"));
            panel.add(combo_razao);
        }
        if (codigo) {
            // A blank first item stays selected by default, giving an empty codigo_lcto unless a
            // code is picked.
            combo_codigo.addItem("");
            Preencher(combo_codigo, "select PLANO_C_COD_CODIGO, PLANO_C_COD_DESC from PLANO_CONTAS_CODIGOS order by PLANO_C_COD_CODIGO");
            panel.add(new JLabel("Código de Lançamento:"));
            panel.add(combo_codigo);
        }
        if (faixa) {
            Preencher(combo_inicio, "select PLANO_C_COD_CODIGO, PLANO_C_COD_DESC from PLANO_CONTAS_CODIGOS order by PLANO_C_COD_CODIGO");
            Preencher(combo_fim, "select PLANO_C_COD_CODIGO, PLANO_C_COD_DESC from PLANO_CONTAS_CODIGOS order by PLANO_C_COD_CODIGO");
            // Preselecting the last item makes the default range run from the first code to the
            // last; with no codes this sets index -1, meaning no selection.
            combo_fim.setSelectedIndex(combo_fim.getItemCount() - 1);
            panel.add(new JLabel("Código Inicial:"));
            panel.add(combo_inicio);
            panel.add(new JLabel("Código Final:"));
            panel.add(combo_fim);
        }
        if (meta) {
            panel.add(new JLabel("Meta de Vendas:"));
            panel.add(txt_meta);
        }
        // Cancelling or closing the dialog returns null without reading any field.
        if (JOptionPane.showConfirmDialog(null, panel, titulo, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return null;
        }
        if (inicio.getDate() == null || fim.getDate() == null) {
            JOptionPane.showMessageDialog(null, "Informe o período!");
            return null;
        }
        Class_Parametros_Plano_Contas p = new Class_Parametros_Plano_Contas();
        p.data_inicial = inicio.getDate();
        p.data_final = fim.getDate();
        // Read even when the combo was not shown, giving 0.
        p.tipo_movimentacao = combo_tipo.getSelectedIndex();
        if (razao) {
            if (combo_razao.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(null, "Nenhuma conta razão cadastrada!");
                return null;
            }
            String item = String.valueOf(combo_razao.getSelectedItem());
            // The id is the text before the first space-dash: 12 - Caixa gives 12.
            p.conta_razao = Integer.valueOf(item.substring(0, item.indexOf(" -")).trim());
        }
        // Keeps the whole item text, code and description, or an empty string when nothing or the
        // blank item is chosen.
        p.codigo_lcto = combo_codigo.getSelectedItem() == null ? "" : String.valueOf(combo_codigo.getSelectedItem());
        if (faixa) {
            if (combo_inicio.getSelectedItem() == null || combo_fim.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(null, "Nenhum código de lançamento cadastrado!");
                return null;
            }
            // Both bounds keep the full code - description text, not just the code.
            p.cod_inicio = String.valueOf(combo_inicio.getSelectedItem());
            p.cod_fim = String.valueOf(combo_fim.getSelectedItem());
        }
        try {
            // For dot-grouped, comma-decimal text, 1.234,56 drops the dot and turns the comma into
            // a point, giving 1234.56; unreadable text gives 0.0.
            p.meta_vendas = Double.valueOf(txt_meta.getText().trim().replace(".", "").replace(",", "."));
        } catch (NumberFormatException e) {
            p.meta_vendas = 0.0;
        }
        return p;
    }

    /** Adds one "first - second" item per row of the query. */
    private static void Preencher(JComboBox<String> combo, String sql) {
        // Each call opens its own connection; on a SQL error the message is shown and the combo
        // keeps whatever rows were already added.
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement pstmt = conn.prepareStatement(sql);
             ResultSet rs = pstmt.executeQuery()) {
            while (rs.next()) {
                combo.addItem(rs.getString(1).trim() + " - " + rs.getString(2).trim());
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
