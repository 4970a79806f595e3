/*
 * Renders a table column header as a centered, transparent check box and listens for clicks on the
 * header. A click on the matching column flips the box and writes the new state into every row of
 * that model column. It then repaints the header and asks Interface_Contas_Receber to recompute
 * its selection.
 */
package contas_receber;

// Header renderer that draws a check box over the tick column; a click on it ticks or unticks
// every row and recomputes the selected total.

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class Class_CheckBox_Table_Header extends JCheckBox implements TableCellRenderer {

    /**
     * Model index of the tick column. The click handler compares it with the clicked view column
     * after conversion, so the match holds even when the user reorders columns.
     */
    private final int column;

    public Class_CheckBox_Table_Header(final JTableHeader header, final int column) {
        this.column = column;
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(false);
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JTable table = header.getTable();
                int viewColumn = header.columnAtPoint(e.getPoint());
                if (viewColumn < 0 || table.convertColumnIndexToModel(viewColumn) != Class_CheckBox_Table_Header.this.column) {
                    return;
                }
                // Skips the click when another renderer is installed on that column, so only the
                // instance actually drawn there reacts.
                if (header.getColumnModel().getColumn(viewColumn).getHeaderRenderer() != Class_CheckBox_Table_Header.this) {
                    return;
                }
                setSelected(!isSelected());
                for (int i = 0; i < table.getRowCount(); i++) {
                    // Every row gets the same Boolean as the header box, whatever each row held
                    // before.
                    table.getModel().setValueAt(isSelected(), i, Class_CheckBox_Table_Header.this.column);
                }
                header.repaint();
                Interface_Contas_Receber.SelectionInterval();
            }
        });
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The same component paints the header cell each time, so the box shows the state last set
        // by a click.
        return this;
    }
}
