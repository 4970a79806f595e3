/*
 * Offers three raw-material report kinds in a combo. On click it calls the matching report class
 * with no arguments, chosen by the combo's selected index.
 */
package estoque.materia_prima;

// Report panel "M.P. Cadastradas": kind -> Class_Relatorio_Produtos_MP_{Cadastrados,Em_Estoque,Em_Falta}.

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

import relatorios.Class_Painel_Relatorio;

public class Painel_Produtos_MP_Cadastrados extends JPanel {

    /**
     * The item order must match the switch below: index 0 Cadastradas, 1 Em Estoque, 2 Em Falta.
     */
    protected JComboBox<String> txt_tipo = new JComboBox<>(new String[]{"Cadastradas", "Em Estoque", "Em Falta"});

    public Painel_Produtos_MP_Cadastrados() {
        Class_Painel_Relatorio.Moldura(this, "Matérias Primas Cadastradas");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(new JLabel("Relatório:"));
        add(txt_tipo);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            switch (txt_tipo.getSelectedIndex()) {
                case 0: Class_Relatorio_Produtos_MP_Cadastrados.Jasper(); break;
                case 1: Class_Relatorio_Produtos_MP_Em_Estoque.Jasper(); break;
                // default catches index 2 and any other index, so Em_Falta also runs if the index
                // falls outside 0 and 1.
                default: Class_Relatorio_Produtos_MP_Em_Falta.Jasper();
            }
        });
    }
}
