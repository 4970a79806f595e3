/*
 * Fills the unit, payment method and payment condition combo boxes from the database and keeps a
 * pair of parallel static lists for each one. Each loader first empties its combo box and lists
 * and adds a blank first item. It then appends one item and one entry to each list per result row,
 * so list index i matches combo index i + 1. Each lookup method writes the list value matching a
 * given name into a text field, or an empty string when there is no match, so it depends on its
 * loader having run first. Class_Edit_Pega_Informacoes_Linha also reads the unit lists.
 */
package peltevan;

import static peltevan.Interface_Edita_Pedido_Compra.txt_condicao_pagamento;
import static peltevan.Interface_Edita_Pedido_Compra.txt_forma_pagamento;

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class Class_Edit_Seleciona_Combo_Box {
    /**
     * Kept parallel with IDS_UNIDADE: entry i of each comes from the same PRODUTOS_UNIDADES row.
     */
    protected static List<String> NAMES_UNIDADE = new ArrayList<>();
    protected static List<String> IDS_UNIDADE = new ArrayList<>();
    protected static List<String> NAMES_FORM_PAY = new ArrayList<>();
    protected static List<String> IDS_FORM_PAY = new ArrayList<>();
    protected static List<String> NAMES_COND_PAY = new ArrayList<>();
    protected static List<String> IDS_COND_PAY = new ArrayList<>();
    
    /**
     * indexOf returns the first match, so for a duplicated abbreviation the first row's id is
     * used; an unknown filter, or a call before the lists are loaded, sets the field to "".
     */
    protected static void ComboBoxUnidade(JTextField field, String filtro) {
        try {
            if (NAMES_UNIDADE.contains(filtro))
                field.setText(IDS_UNIDADE.get(NAMES_UNIDADE.indexOf(filtro)));
            else
                field.setText("");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void ComboBoxUnidadeAdd(JComboBox box) {
        try {
            // The box and both lists are cleared together so their indexes stay aligned when the
            // loader runs again; without this, each reload would append duplicates.
            box.removeAllItems();
            // The blank item at index 0 lets the combo show no unit and shifts each database row
            // to combo index list index + 1.
            box.addItem("");
            NAMES_UNIDADE.clear();
            IDS_UNIDADE.clear();
            try (Connection conn = Class_Conexao.GetConnection(); 
                    PreparedStatement pstmt = conn.prepareStatement("select PRODUTO_UN_SIGLA, PRODUTO_UN_ID from PRODUTOS_UNIDADES");
                    ResultSet rs = pstmt.executeQuery()) {
                    // The query has no order by, so the order the rows arrive in defines the list
                    // indexes.
                    while (rs.next()) {
                        box.addItem(rs.getString(1));
                        NAMES_UNIDADE.add(rs.getString(1));
                        IDS_UNIDADE.add(rs.getString(2));
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Same lookup as ComboBoxUnidade, over the payment method lists filled by ComboBoxFormPayAdd.
     */
    protected static void ComboBoxFormPay(JTextField field, String filtro) {
        try {
            if (NAMES_FORM_PAY.contains(filtro))
                field.setText(IDS_FORM_PAY.get(NAMES_FORM_PAY.indexOf(filtro)));
            else
                field.setText("");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void ComboBoxFormPayAdd(JComboBox box) {
        try {
            box.removeAllItems();
            box.addItem("");
            NAMES_FORM_PAY.clear();
            IDS_FORM_PAY.clear();
            // Only rows with an id above zero are loaded, ordered by id.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement pstmt = conn.prepareStatement("select FORMA_PAG_ID,FORMA_PAG_DESC from FORMAS_PAGAMENTO where FORMA_PAG_ID > 0 order by FORMA_PAG_ID"); ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    // The combo item joins column 1 and column 2 with " - ", while the two lists
                    // take column 1 and column 2 separately.
                    box.addItem(rs.getString(1) + " - " + rs.getString(2));
                    NAMES_FORM_PAY.add(rs.getString(1));
                    IDS_FORM_PAY.add(rs.getString(2));
                }
            }
            // Index 1 is the first loaded row, just after the blank item; with no rows the index
            // is out of range and the resulting IllegalArgumentException is shown by the catch
            // below.
            txt_forma_pagamento.setSelectedIndex(1);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
    
    /**
     * Same lookup pattern, over the payment condition lists filled by ComboBoxCondPayAdd.
     */
    protected static void ComboBoxCondPay(JTextField field, String filtro) {
        try {
            if (NAMES_COND_PAY.contains(filtro))
                field.setText(IDS_COND_PAY.get(NAMES_COND_PAY.indexOf(filtro)));
            else
                field.setText("");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected static void ComboBoxCondPayAdd(JComboBox box) {
        try {
            box.removeAllItems();
            box.addItem("");
            NAMES_COND_PAY.clear();
            IDS_COND_PAY.clear();
            // Only conditions with an id above zero are loaded, ordered by id, in the same pattern
            // as the payment method loader.
            try (Connection conn = Class_Conexao.GetConnection(); PreparedStatement pstmt = conn.prepareStatement("select COND_PAG_ID,COND_PAG_DESC from CONDICOES_PAGAMENTO where COND_PAG_ID > 0 order by COND_PAG_ID"); ResultSet rs = pstmt.executeQuery()) {
                while (rs.next()) {
                    box.addItem(rs.getString(1) + " - " + rs.getString(2));
                    NAMES_COND_PAY.add(rs.getString(1));
                    IDS_COND_PAY.add(rs.getString(2));
                }
            }
            // Selects the first loaded condition after the blank item; an empty result makes this
            // index out of range and the exception is shown.
            txt_condicao_pagamento.setSelectedIndex(1);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }
}
