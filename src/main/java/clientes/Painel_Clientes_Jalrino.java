/*
 * Lets the user pick a day, starting at today, and runs Class_Relatorio_Clientes_Jalrino.Jasper
 * with only the day and month of that date, so the year chosen plays no part.
 */
package clientes;

// Reports hub panel "Jalrino do Dia": clients whose birthday is on the chosen day (Class_Relatorio_Clientes_Jalrino, "dd.MM").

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

public class Painel_Clientes_Jalrino extends JPanel {

    protected JDateChooser txt_data = new JDateChooser(new java.util.Date(), "dd/MM/yyyy");

    public Painel_Clientes_Jalrino() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Aniversariantes do Dia", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_data.setPreferredSize(new Dimension(130, 25));
        add(new JLabel("Dia:"));
        add(txt_data);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // getDate() gives null when no date is set in the chooser, and this check keeps the
            // report from being called without a day.
            if (txt_data.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o dia!");
                return;
            }
            // The "dd.MM" pattern keeps only day and month: 7 March 2024 becomes "07.03", which
            // matches that same day in any year.
            Class_Relatorio_Clientes_Jalrino.Jasper(new java.text.SimpleDateFormat("dd.MM").format(txt_data.getDate()));
        });
    }
}
