/*
 * Builds a report panel with a group list and a subgroup list that follows it. Picking a group
 * reloads the subgroups, and the button sends either the subgroup id or the group id to a Jasper
 * report class. A chosen subgroup wins over the group, and no report is made without a group.
 */
package estoque.materia_prima;

// Report panel "M.P. por Grupo": group (PRODUTOS_GRUPOS) -> Class_Relatorio_Produtos_MP_Grupos, or one of its subgroups -> Class_Relatorio_Produtos_MP_SubGrupos.

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

import relatorios.Class_Painel_Relatorio;

public class Painel_Produtos_MP_Grupo extends JPanel {

    /**
     * Both lists are filled through Class_Painel_Relatorio.Preencher and read back as Integer ids
     * with Class_Painel_Relatorio.Id, where null counts as no choice.
     */
    protected JComboBox<String> txt_grupo = new JComboBox<>(), txt_subgrupo = new JComboBox<>();

    public Painel_Produtos_MP_Grupo() {
        Class_Painel_Relatorio.Moldura(this, "Matérias Primas por Grupo");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_grupo.setPreferredSize(new Dimension(300, 25));
        txt_subgrupo.setPreferredSize(new Dimension(300, 25));
        add(new JLabel("Grupo:"));
        add(txt_grupo);
        add(new JLabel("SubGrupo:"));
        add(txt_subgrupo);
        add(btn_relatorio);
        Class_Painel_Relatorio.Preencher(txt_grupo, "select PRODUTO_GRUPO_ID, PRODUTO_GRUPO_DESCR from PRODUTOS_GRUPOS order by PRODUTO_GRUPO_DESCR", false);
        txt_grupo.addActionListener(e -> {
            Integer grupo = Class_Painel_Relatorio.Id(txt_grupo);
            // With no group id, Preencher gets null instead of a query. Otherwise the Integer id
            // is joined into the subgroup query, so group 4 lists only the rows with
            // PRODUTO_GRUPO_ID=4.
            Class_Painel_Relatorio.Preencher(txt_subgrupo, grupo == null ? null : "select PRODUTO_SUBGRUPO_ID, PRODUTO_SUBGRUPO_DESCR from PRODUTOS_SUBGRUPOS where PRODUTO_GRUPO_ID="
                    + grupo + " order by PRODUTO_SUBGRUPO_DESCR", true);
        });
        // Runs after the listener is attached because setSelectedIndex fires the combo's action
        // event, which loads the subgroups of the first group at start.
        if (txt_grupo.getItemCount() > 0) {
            txt_grupo.setSelectedIndex(0);
        }
        btn_relatorio.addActionListener(e -> {
            Integer grupo = Class_Painel_Relatorio.Id(txt_grupo);
            Integer subgrupo = Class_Painel_Relatorio.Id(txt_subgrupo);
            if (grupo == null) {
                IbrOptionpane.Show(null, "Selecione o grupo!");
            } else if (subgrupo != null) {
                Class_Relatorio_Produtos_MP_SubGrupos.Jasper(subgrupo);
            } else {
                Class_Relatorio_Produtos_MP_Grupos.Jasper(grupo);
            }
        });
    }
}
