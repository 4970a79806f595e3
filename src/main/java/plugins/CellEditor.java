/*
 * Supplies a table cell editor for quantities whose text field uses the quantity document, so
 * typed input is reformatted the same way as the quantity fields elsewhere.
 */
package plugins;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/** Table cell editors. */
public class CellEditor {

    /**
     * Quantity cell editor: a text field with Class_Quantidade_Document, so the edited cell keeps
     * the quantity format ("1,500").
     */
    public static class QntFieldCellEditor extends DefaultCellEditor {

        public QntFieldCellEditor() {
            super(new JTextField());
            JTextField campo = (JTextField) getComponent();
            campo.setDocument(new Class_Quantidade_Document());
            campo.setHorizontalAlignment(JTextField.RIGHT);
            // A single click starts editing instead of the default double click.
            setClickCountToStart(1);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            JTextField campo = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
            // Only the digits of the cell value are handed to the document, which formats them
            // again; with three decimals, "1,500" becomes "1500" and shows as "1,500" once more.
            campo.setText(value == null ? "" : String.valueOf(value).replaceAll("[^0-9]", ""));
            return campo;
        }
    }
}
