/*
 * The same Verdana 12 font, black text, and white or light-blue background (depending on
 * selection) are set on every call, because one renderer instance paints every cell.
 */
package contas_pagar;

// Renderer of the paid-payables list: plain black text, light-blue selection.

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class Table_Render_Pagas extends DefaultTableCellRenderer {

    /**
     * Opaque, so the per-cell background is actually painted.
     */
    public Table_Render_Pagas() {
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setFont(new Font("Verdana", 0, 12));
        setForeground(Color.BLACK);
        setBackground(isSelected ? new Color(211, 225, 236) : Color.WHITE);
        setText(value == null ? "" : value.toString());
        return this;
    }
}
