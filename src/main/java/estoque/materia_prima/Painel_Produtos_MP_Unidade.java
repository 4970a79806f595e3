/*
 * Builds a report panel with one unit list and sends the chosen unit id to
 * Class_Relatorio_Produtos_MP_Unidades.Jasper, or shows a message when no unit is chosen.
 */
package estoque.materia_prima;

// Report panel "M.P. por Unidade": unit (PRODUTOS_UNIDADES) -> Class_Relatorio_Produtos_MP_Unidades.

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

import relatorios.Class_Painel_Relatorio;

public class Painel_Produtos_MP_Unidade extends JPanel {

    protected JComboBox<String> txt_unidade = new JComboBox<>();

    public Painel_Produtos_MP_Unidade() {
        Class_Painel_Relatorio.Moldura(this, "Matérias Primas por Unidade");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_unidade.setPreferredSize(new Dimension(300, 25));
        add(new JLabel("Unidade:"));
        add(txt_unidade);
        add(btn_relatorio);
        // The second column is the shown label, built in SQL with the || operator as sigla, ' - ',
        // description, and the list is ordered by sigla.
        Class_Painel_Relatorio.Preencher(txt_unidade, "select PRODUTO_UN_ID, PRODUTO_UN_SIGLA || ' - ' || PRODUTO_UN_DESC from PRODUTOS_UNIDADES order by PRODUTO_UN_SIGLA", false);
        btn_relatorio.addActionListener(e -> {
            Integer unidade = Class_Painel_Relatorio.Id(txt_unidade);
            // A null id from Class_Painel_Relatorio.Id means no unit, and the handler returns
            // before any report.
            if (unidade == null) {
                IbrOptionpane.Show(null, "Selecione a unidade!");
                return;
            }
            Class_Relatorio_Produtos_MP_Unidades.Jasper(unidade);
        });
    }
}
