/*
 * Loads every group into a combo at construction and reloads the subgroup combo each time the
 * group combo fires an action. On click, a selected subgroup takes priority and is reported alone.
 * Otherwise the group report receives the chosen model flags and the stock-only flag. The listener
 * is added after the group list is filled and before the first selection, so the explicit
 * selection of index 0 triggers the first subgroup load.
 */
package estoque;

// Report panel "Produtos por Grupo": group (PRODUTOS_GRUPOS), model 1-3 and "em estoque" -> Class_Relatorio_Produtos_Grupos; a subgroup (PRODUTOS_SUBGRUPOS of the group) -> Class_Relatorio_Produtos_SubGrupos.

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

public class Painel_Produtos_Grupo extends JPanel {

    protected JComboBox<String> txt_grupo = new JComboBox<>(), txt_subgrupo = new JComboBox<>();
    protected JRadioButton radio_modelo_1 = new JRadioButton("Modelo 1", true), radio_modelo_2 = new JRadioButton("Modelo 2"), radio_modelo_3 = new JRadioButton("Modelo 3");
    protected JCheckBox check_estoque = new JCheckBox("Somente em Estoque");

    public Painel_Produtos_Grupo() {
        Class_Painel_Relatorio.Moldura(this, "Produtos por Grupo");
        ButtonGroup modelo = new ButtonGroup();
        modelo.add(radio_modelo_1);
        modelo.add(radio_modelo_2);
        modelo.add(radio_modelo_3);
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_grupo.setPreferredSize(new Dimension(300, 25));
        txt_subgrupo.setPreferredSize(new Dimension(300, 25));
        add(new JLabel("Grupo:"));
        add(txt_grupo);
        add(new JLabel("SubGrupo:"));
        add(txt_subgrupo);
        add(radio_modelo_1);
        add(radio_modelo_2);
        add(radio_modelo_3);
        add(check_estoque);
        add(btn_relatorio);
        Class_Painel_Relatorio.Preencher(txt_grupo, "select PRODUTO_GRUPO_ID, PRODUTO_GRUPO_DESCR from PRODUTOS_GRUPOS order by PRODUTO_GRUPO_DESCR", false);
        txt_grupo.addActionListener(e -> {
            Integer grupo = Class_Painel_Relatorio.Id(txt_grupo);
            // grupo is an Integer, so the appended text is only its digits. With no group, null is
            // passed as the query and true as the flag.
            Class_Painel_Relatorio.Preencher(txt_subgrupo, grupo == null ? null : "select PRODUTO_SUBGRUPO_ID, PRODUTO_SUBGRUPO_DESCR from PRODUTOS_SUBGRUPOS where PRODUTO_GRUPO_ID="
                    + grupo + " order by PRODUTO_SUBGRUPO_DESCR", true);
        });
        // The guard is needed because setSelectedIndex(0) on an empty JComboBox throws
        // IllegalArgumentException. The call notifies action listeners, which fills txt_subgrupo
        // for the first group.
        if (txt_grupo.getItemCount() > 0) {
            txt_grupo.setSelectedIndex(0);
        }
        btn_relatorio.addActionListener(e -> {
            Integer grupo = Class_Painel_Relatorio.Id(txt_grupo);
            Integer subgrupo = Class_Painel_Relatorio.Id(txt_subgrupo);
            if (grupo == null) {
                IbrOptionpane.Show(null, "Selecione o grupo!");
            } else if (subgrupo != null) {
                Class_Relatorio_Produtos_SubGrupos.Jasper(subgrupo);
            } else {
                Class_Relatorio_Produtos_Grupos.Jasper(grupo, radio_modelo_1.isSelected(), radio_modelo_2.isSelected(), radio_modelo_3.isSelected(), check_estoque.isSelected());
            }
        });
    }
}
