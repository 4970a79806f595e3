package estoque;

// Combo helpers of the product register: items "id - text" read from a table, the id parsed back.

import banco_de_dados.Class_Conexao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class Class_Combos_Produto {

    /** Fills combo with "" and one "col1 - col2" item per row of sql (col1 the id). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void Preencher(JComboBox combo, String sql) {
        combo.removeAllItems();
        combo.addItem("");
        try (Connection conn = Class_Conexao.GetConnection();
             PreparedStatement Pstmt = conn.prepareStatement(sql);
             ResultSet rs = Pstmt.executeQuery()) {
            while (rs.next()) {
                // A null in either column throws here; the catch shows it in a dialog, and the
                // items already added stay in the list.
                combo.addItem(rs.getString(1).trim() + " - " + rs.getString(2).trim());
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    /** The id in front of " - " of the selected item, or null when nothing is chosen. */
    protected static Integer Id(JComboBox<?> combo) {
        String item = String.valueOf(combo.getSelectedItem()).trim();
        // String.valueOf turns no selection into "null", so that case returns null just like the
        // empty item.
        if (item.isEmpty() || item.equals("null") || !item.contains(" -")) {
            return null;
        }
        // "12 - Bebidas" gives 12; text before " -" that is not a whole number throws
        // NumberFormatException to the caller.
        return Integer.valueOf(item.substring(0, item.indexOf(" -")).trim());
    }

    /** Selects the item whose id is id (the empty item when id is null or not found). */
    protected static void Selecionar(JComboBox<?> combo, Object id) {
        combo.setSelectedIndex(combo.getItemCount() > 0 ? 0 : -1);
        if (id == null) {
            return;
        }
        for (int i = 0; i < combo.getItemCount(); i++) {
            // The trailing " - " keeps id 1 from matching "12 - Bebidas".
            if (String.valueOf(combo.getItemAt(i)).startsWith(String.valueOf(id).trim() + " - ")) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }
}
