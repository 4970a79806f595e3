/*
 * Base panel for the fiscal reports. The constructor builds the fixed-size frame and the period
 * row; each subclass adds its own filter rows and then calls Fechar_Layout so the button comes
 * last. Clicking the button checks the period and then calls the subclass's Relatorio with both
 * dates.
 */
package relatorios;

/*
 * Common form of the fiscal report panels (NFC-e, CT-e, MDF-e, NFS-e) of the reports screen:
 * 670x476, titled border, a period (today by default), the panel's own filters and a
 * "Gerar Relatório" button that hands the period to the panel's report.
 */

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import com.toedter.calendar.JDateChooser;

import personalizados.IbrOptionpane;

public abstract class Painel_Relatorio_Fiscal extends JPanel {

    /**
     * Both dates start at the moment the panel is built, so the default period is that day.
     */
    protected final JDateChooser txt_data_inicial = new JDateChooser(new Date());
    protected final JDateChooser txt_data_final = new JDateChooser(new Date());
    protected final JButton btn_gerar = new JButton("Gerar Relatório");

    protected Painel_Relatorio_Fiscal(String titulo) {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new Color(153, 153, 153), 1, true), titulo, 0, 0, new Font("Verdana", 0, 12)));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBackground(new Color(252, 252, 252));
        Dimension tamanho = new Dimension(670, 476);
        setPreferredSize(tamanho);
        setMaximumSize(tamanho);
        setMinimumSize(tamanho);
        txt_data_inicial.setDateFormatString("dd/MM/yyyy");
        txt_data_final.setDateFormatString("dd/MM/yyyy");
        txt_data_inicial.setPreferredSize(new Dimension(130, 26));
        txt_data_final.setPreferredSize(new Dimension(130, 26));
        // A missing icon resource leaves the button with text only instead of failing.
        java.net.URL icone = Painel_Relatorio_Fiscal.class.getResource("/imagens/relatorios.png");
        if (icone != null) {
            btn_gerar.setIcon(new ImageIcon(icone));
        }
        add(linha("Data Inicial:", txt_data_inicial, "Data Final:", txt_data_final));
        btn_gerar.addActionListener(e -> Gerar_Relatorio());
    }

    /**
     * Builds one left-aligned row: a String item becomes a label and anything else must be a
     * JComponent, so other types throw ClassCastException.
     */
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

    protected void Gerar_Relatorio() {
        // A cleared date chooser returns null, so an empty start or end date stops here with a
        // message.
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            IbrOptionpane.Show(this, "Informe o período do relatório!");
        } else if (txt_data_inicial.getDate().after(txt_data_final.getDate())) {
            IbrOptionpane.Show(this, "A data inicial não pode ser maior que a data final!");
        } else {
            Relatorio(txt_data_inicial.getDate(), txt_data_final.getDate());
        }
    }

    /**
     * Gets both dates as chosen, already checked to be non-null and in order; turning them into
     * report bounds is left to the subclass.
     */
    protected abstract void Relatorio(Date inicio, Date fim);
}
