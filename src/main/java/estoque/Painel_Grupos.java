/*
 * Frames the panel through Class_Painel_Relatorio.Moldura and adds a single button. Each click
 * runs the group report with no parameters, so there is no input to validate.
 */
package estoque;

// Report panel "Grupos" (Interface_Relatorios): one button -> Class_Relatorio_Grupos_Produtos.

import java.awt.Dimension;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

import relatorios.Class_Painel_Relatorio;

public class Painel_Grupos extends JPanel {

    public Painel_Grupos() {
        Class_Painel_Relatorio.Moldura(this, "Grupos");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(btn_relatorio);
        // No field is read here, so the report depends only on the data present when the button is
        // clicked.
        btn_relatorio.addActionListener(e -> Class_Relatorio_Grupos_Produtos.Jasper());
    }
}
