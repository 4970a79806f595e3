/*
 * Takes a street name in a text field and runs Class_Relatorio_Clientes_Rua.Jasper with it when
 * the button is clicked, refusing blank input.
 */
package clientes;

// Reports hub panel "Clientes por Rua": street name for Class_Relatorio_Clientes_Rua.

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

public class Painel_Clientes_Rua extends JPanel {

    /**
     * The 35 sets only the field's display width in columns; it does not limit how much text can
     * be typed.
     */
    protected JTextField txt_logradouro = new JTextField(35);

    public Painel_Clientes_Rua() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Clientes por Rua", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(new JLabel("Logradouro:"));
        add(txt_logradouro);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // Trimming first means input made only of spaces counts as empty and is rejected with
            // a message.
            if (txt_logradouro.getText().trim().isEmpty()) {
                IbrOptionpane.Show(null, "Informe o logradouro!");
                return;
            }
            // The same trimmed text is passed, so "  Rua A  " reaches the report as "Rua A"; case
            // and inner spaces stay as typed.
            Class_Relatorio_Clientes_Rua.Jasper(txt_logradouro.getText().trim());
        });
    }
}
