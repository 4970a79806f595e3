/*
 * Same layout and flow as the paid-slips panel: two date choosers starting at the current date in
 * dd/MM/yyyy and one button. On click both ends must be set, and then the start and end dates go,
 * in that order, to Class_Relatorio_Boletos_Pendentes.Jasper.
 */
package boletos;

// Reports hub panel "Boletos Pendentes": period for Class_Relatorio_Boletos_Pendentes.

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import personalizados.IbrOptionpane;

public class Painel_Boletos_Pendentes extends JPanel {

    /**
     * Protected, so code in the package or a subclass can read or preset the period; the initial
     * value includes the current time of day, not only the date.
     */
    protected JDateChooser txt_data_inicial = new JDateChooser(new java.util.Date(), "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(new java.util.Date(), "dd/MM/yyyy");

    public Painel_Boletos_Pendentes() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Boletos Pendentes", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        // All three sizes are 670x476, which pins the panel to one size under any parent layout.
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_data_inicial.setPreferredSize(new Dimension(130, 25));
        txt_data_final.setPreferredSize(new Dimension(130, 25));
        add(new JLabel("Emissão de:"));
        add(txt_data_inicial);
        add(new JLabel("até:"));
        add(txt_data_final);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // A chooser with no valid date gives null, so the user is asked for the period and no
            // report is started.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período!");
                return;
            }
            Class_Relatorio_Boletos_Pendentes.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate());
        });
    }
}
