package contas_pagar;

// Renderer of the open-payables list: colours a row by its due date (model column 1, dd/MM/yyyy),
// red when overdue, blue when due within 5 days.

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class Table_Render_Pagar extends DefaultTableCellRenderer {

    public Table_Render_Pagar() {
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setFont(new Font("Verdana", 0, 12));
        setForeground(Color.BLACK);
        Object venc = table.getModel().getValueAt(row, 1);
        try {
            Date validade = new SimpleDateFormat("dd/MM/yyyy").parse(String.valueOf(venc));
            Date agora = new Date();
            // Integer division truncates. For example, at 10:00 with the due date three days ahead
            // at 00:00 the gap is 62 hours, so dias = 2 and the row is blue. The date parses to
            // 00:00, so from that midnight on the row is red.
            long dias = (validade.getTime() - agora.getTime()) / 1000 / 60 / 60 / 24;
            if (agora.after(validade)) {
                setForeground(Color.RED.darker());
            } else if (dias <= 5) {
                setForeground(Color.BLUE.darker());
            }
        } catch (ParseException e) {
            // not a date: plain black text
        }
        // Set on every call because one shared instance paints every cell.
        setBackground(isSelected ? new Color(211, 225, 236) : Color.WHITE);
        setText(value == null ? "" : value.toString());
        return this;
    }
}
