/*
 * Shows a fixed-size, transparent panel titled "Clientes Cadastrados" whose single button runs
 * Class_Relatorio_Clientes.Jasper() with no filter, so the report always covers every client.
 */
package clientes;

// Reports hub panel "Clientes Cadastrados": every client (Class_Relatorio_Clientes).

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

public class Painel_Clientes extends JPanel {


    public Painel_Clientes() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Clientes Cadastrados", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        // Preferred, maximum and minimum sizes are all 670x476, so a layout that honours size
        // limits keeps this panel at exactly that size instead of stretching it.
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(new JLabel("Relação de todos os clientes cadastrados."));
        add(btn_relatorio);
        // No input is read or checked before the call, because this report takes no parameters.
        btn_relatorio.addActionListener(e -> Class_Relatorio_Clientes.Jasper());
    }
}
