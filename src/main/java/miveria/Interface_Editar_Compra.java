/*
 * The window only builds widgets and loads the two lookup combos. The data arrives through
 * package-level static fields that Class_Get_Compra writes, and Salvar reads those same fields
 * back. Combo items use an "id - text" form: Preencher builds it, Seleciona finds an item by its
 * id prefix, and Id parses it back to the number for the update. Location and total are shown
 * read-only, and Salvar does not write them.
 */
package miveria;

// "Editar Compra": header of a purchase already entered (supplier, payment form, document date, number,
// series, access key, notes) over its products (read only: the stock they moved stays as it is).
// Class_Get_Compra.GetData fills it; "Salvar" updates COMPRAS.

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Interface_Editar_Compra extends JInternalFrame {

    /**
     * Static and package-visible so Class_Get_Compra can fill them; each new frame replaces them.
     */
    static JComboBox<String> txt_fornecedor, txt_forma_pagamento;
    static JDateChooser txt_data_documento;
    static JTextField txt_compra_id, txt_numero_doc, txt_serie_doc, txt_chave_acesso, txt_inf_add, txt_local_estoque, txt_valor_total;
    static JTable Table_Produtos;

    public Interface_Editar_Compra() {
        setTitle("Editar Compra");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setMaximizable(true);
        txt_fornecedor = new JComboBox<>();
        txt_forma_pagamento = new JComboBox<>();
        txt_data_documento = new JDateChooser(null, "dd/MM/yyyy");
        txt_compra_id = new JTextField();
        txt_compra_id.setEditable(false);
        txt_local_estoque = new JTextField();
        txt_local_estoque.setEditable(false);
        txt_valor_total = new JTextField();
        txt_valor_total.setEditable(false);
        txt_numero_doc = new JTextField();
        txt_serie_doc = new JTextField();
        txt_chave_acesso = new JTextField();
        txt_inf_add = new JTextField();
        Table_Produtos = new JTable(new DefaultTableModel(new Object[]{"ID", "Código", "Descrição", "Unidade", "Quantidade", "Custo Unit.", "Total"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        JPanel cabecalho = new JPanel(new GridLayout(0, 4, 4, 4));
        // Caption/widget pairs are laid out two per row in the four-column grid, so the 10 pairs
        // give 20 cells in 5 rows.
        Object[][] campos = {{"Compra", txt_compra_id}, {"Local de Estoque", txt_local_estoque}, {"Fornecedor", txt_fornecedor},
            {"Forma de Pagamento", txt_forma_pagamento}, {"Data do Documento", txt_data_documento}, {"Número NF", txt_numero_doc},
            {"Série", txt_serie_doc}, {"Chave de Acesso", txt_chave_acesso}, {"Inf. Adicionais", txt_inf_add}, {"Valor Total", txt_valor_total}};
        for (Object[] c : campos) {
            cabecalho.add(new JLabel((String) c[0]));
            cabecalho.add((java.awt.Component) c[1]);
        }
        JButton btn_salvar = new JButton("Salvar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_salvar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(cabecalho, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table_Produtos), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        btn_salvar.addActionListener(e -> {
            if (Salvar()) {
                JOptionPane.showMessageDialog(null, "Compra atualizada com sucesso!");
                dispose();
            }
        });
        // The combos are filled here, so Seleciona can only match a supplier or payment form once
        // the constructor has run.
        Preencher(txt_fornecedor, "select FORNECEDOR_ID, FORNECEDOR_NOME from FORNECEDORES order by FORNECEDOR_NOME");
        Preencher(txt_forma_pagamento, "select FORMA_PAG_ID, FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID");
        setSize(980, 520);
    }

    /** "id - text" items of sql, after an empty first item. */
    private static void Preencher(JComboBox<String> combo, String sql) {
        // The empty first item stands for no value: it has no " - ", so Id returns null for it.
        combo.removeAllItems();
        combo.addItem("");
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement(sql); ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                combo.addItem(rs.getString(1).trim() + " - " + rs.getString(2).trim());
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** Selects the item whose id (before " - ") is id; the empty item when id is null. */
    static void Seleciona(JComboBox<String> combo, Integer id) {
        // Starting at the empty item means a null id, or an id with no matching item, leaves
        // nothing chosen. The prefix includes " - ", so id 7 matches 7 - x but not 17 - x or 70 -
        // x. The loop does not stop at a match, so a later match wins.
        combo.setSelectedIndex(0);
        for (int i = 1; id != null && i < combo.getItemCount(); i++) {
            if (combo.getItemAt(i).startsWith(id + " - ")) {
                combo.setSelectedIndex(i);
            }
        }
    }

    static Integer Id(JComboBox<String> combo) {
        String item = String.valueOf(combo.getSelectedItem());
        // Returns the number before the first " - ", so 12 - name gives 12. An item without that
        // separator gives null.
        return item.contains(" - ") ? Integer.valueOf(item.substring(0, item.indexOf(" - ")).trim()) : null;
    }

    /** Writes the header fields back to the COMPRAS row. */
    static boolean Salvar() {
        // Only the supplier, payment form, date, number, series, access key and notes change.
        // Location, total and products are not written.
        try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement Pstmt = conn.prepareStatement("update COMPRAS set COMPRA_FORNECEDOR=?, "
                + "COMPRA_FORMA_PAG=?, COMPRA_DATA_DOC=?, COMPRA_NUMERO_DOC=?, COMPRA_SERIE_DOC=?, COMPRA_CHAVE_ACESSO=?, COMPRA_INF_ADD=? where COMPRA_ID=?")) {
            Pstmt.setObject(1, Id(txt_fornecedor));
            Pstmt.setObject(2, Id(txt_forma_pagamento));
            // An empty date picker stores NULL as the document date.
            Pstmt.setTimestamp(3, txt_data_documento.getDate() == null ? null : new Timestamp(txt_data_documento.getDate().getTime()));
            Pstmt.setString(4, txt_numero_doc.getText().trim());
            Pstmt.setString(5, txt_serie_doc.getText().trim());
            Pstmt.setString(6, txt_chave_acesso.getText().trim());
            Pstmt.setString(7, txt_inf_add.getText().trim());
            // An empty or non-numeric purchase id throws here and ends in the error dialog,
            // returning false.
            Pstmt.setInt(8, Integer.parseInt(txt_compra_id.getText().trim()));
            // Returns true only when exactly one row changed. If the purchase no longer exists,
            // the result is false with no message and the frame stays open.
            return Pstmt.executeUpdate() == 1;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
            return false;
        }
    }
}
