/*
 * Reads a margin percentage typed into a field that uses Class_Dinheiro_Document and converts it
 * to a Double. The selected radio button then decides which report receives it. An empty field
 * stops with a message before any conversion.
 */
package estoque;

// Report panel "Produtos Margem Incorreta": margin value -> Class_Relatorio_Produtos_Margem_Incorreta (unit price) or Class_Relatorio_Produtos_Caixa_Margem_Incorreta (box price).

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

public class Painel_Produtos_Margem_Incorreta extends JPanel {

    protected JTextField txt_margem = new JTextField(8);
    protected JRadioButton radio_unidade = new JRadioButton("Preço Unitário", true), radio_caixa = new JRadioButton("Preço da Caixa");

    public Painel_Produtos_Margem_Incorreta() {
        Class_Painel_Relatorio.Moldura(this, "Produtos Margem Incorreta");
        ButtonGroup tipo = new ButtonGroup();
        tipo.add(radio_unidade);
        tipo.add(radio_caixa);
        txt_margem.setDocument(new plugins.Class_Dinheiro_Document());
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(new JLabel("Margem (%):"));
        add(txt_margem);
        add(radio_unidade);
        add(radio_caixa);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            String texto = txt_margem.getText().trim();
            if (texto.isEmpty()) {
                IbrOptionpane.Show(null, "Informe a margem!");
                return;
            }
            // Dots are dropped as thousands separators and the comma becomes the decimal point, so
            // '1.234,50' becomes '1234.50', which is 1234.5. Text that is still not a number, such
            // as ',' alone, makes Double.valueOf throw NumberFormatException, which this listener
            // does not catch.
            Double margem = Double.valueOf(texto.replace(".", "").replace(",", "."));
            // The ButtonGroup keeps one of the two radios selected, with radio_unidade selected by
            // default.
            if (radio_unidade.isSelected()) {
                Class_Relatorio_Produtos_Margem_Incorreta.Jasper(margem);
            } else {
                Class_Relatorio_Produtos_Caixa_Margem_Incorreta.Jasper(margem);
            }
        });
    }
}
