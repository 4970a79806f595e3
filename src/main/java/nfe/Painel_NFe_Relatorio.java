package nfe;

/*
 * Common form of the NF-e report panels of the reports screen: a period (today by default) and a
 * "Gerar Relatório" button; each panel adds its own filters and opens its report.
 */

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

abstract class Painel_NFe_Relatorio extends JPanel {

    /**
     * Both dates default to today, so the default report covers the current day.
     */
    protected final JDateChooser txt_data_inicial = new JDateChooser(new Date(), "dd/MM/yyyy");
    protected final JDateChooser txt_data_final = new JDateChooser(new Date(), "dd/MM/yyyy");
    protected final JButton btn_gerar = new JButton("Gerar Relatório");

    Painel_NFe_Relatorio(String titulo) {
        setBorder(BorderFactory.createTitledBorder(titulo));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setOpaque(false);
        // Preferred, maximum and minimum are all set, so the vertical BoxLayout of the parent
        // keeps the panel at exactly 670x476.
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        txt_data_inicial.setPreferredSize(new Dimension(130, 26));
        txt_data_final.setPreferredSize(new Dimension(130, 26));
        add(linha("Data Inicial:", txt_data_inicial, "Data Final:", txt_data_final));
        // The button gets its action here but is placed by Fechar_Layout, so it ends up below each
        // subclass's own filters.
        btn_gerar.addActionListener(e -> Gerar_Relatorio());
    }

    protected static JPanel linha(Object... itens) {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 4));
        p.setOpaque(false);
        for (Object o : itens) {
            p.add(o instanceof String ? new JLabel((String) o) : (JComponent) o);
        }
        return p;
    }

    /** Puts the button below the panel's own filters; called last by each constructor. */
    protected void Fechar_Layout() {
        add(linha(btn_gerar));
    }

    /** Checks the period and hands it to the panel's report. */
    protected void Gerar_Relatorio() {
        // A date is null when its field was cleared.
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            IbrOptionpane.Show(this, "Informe o período do relatório!");
        } else if (txt_data_inicial.getDate().after(txt_data_final.getDate())) {
            IbrOptionpane.Show(this, "A data inicial não pode ser maior que a data final!");
        } else {
            Relatorio(txt_data_inicial.getDate(), txt_data_final.getDate());
        }
    }

    /**
     * Called only with both dates set and the start not after the end.
     */
    protected abstract void Relatorio(Date inicio, Date fim);
}
