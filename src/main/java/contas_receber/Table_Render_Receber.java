/*
 * Colours table text by the due date held as dd/MM/yyyy text in model column 1: dark red once that
 * date has passed, dark blue when it is at most 5 whole days ahead, and black otherwise. Selected
 * rows get a light blue background, and each cell shows its own value as plain text.
 */
package contas_receber;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class Table_Render_Receber extends DefaultTableCellRenderer {

    public Table_Render_Receber() {
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {

        setBackground(Color.WHITE);
        setForeground(Color.BLACK);
        setFont(new Font("Verdana", 0, 12));

        TableModel model = table.getModel();

        // Every cell in a row reads the same model column 1, so all cells in that row share one
        // text colour.
        int columnStatusPosition = 1;
        String statusColumnValue = (String) model.getValueAt(row, columnStatusPosition);

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = new GregorianCalendar();
            Date data = new Date(cal.getTime().getTime());
            // dd/MM/yyyy -> yyyy-MM-dd
            String val = statusColumnValue.substring(6, 10) + "-" + statusColumnValue.substring(3, 5) + "-" + statusColumnValue.substring(0, 2);
            Date validade = new Date((df.parse(val)).getTime());
            // The millisecond gap is divided down to whole days, and integer division truncates
            // it. A due date three days ahead, checked at 14:00, is 2 days 10 hours away, giving 2
            // and so blue. A due date of today parses to midnight, which is already past, so it
            // shows red.
            Long diferenca = validade.getTime() - data.getTime();
            diferenca = diferenca / 1000 / 60 / 60 / 24;
            if (data.after(validade)) {
                setForeground(Color.RED.darker());
            } else if (diferenca <= 5) {
                setForeground(Color.BLUE.darker());
            } else {
                setForeground(Color.BLACK.darker());
            }
        } catch (Exception e) {
            // A short or unparseable date string leaves the row in the default colour.
            setForeground(Color.BLACK);
        }

        if (isSelected) {
            setBackground(new Color(211, 225, 236));
        } else {
            setBackground(Color.WHITE.brighter());
        }

        setText((value == null) ? "" : value.toString());

        return this;
    }
}
