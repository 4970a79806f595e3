/*
 * Lays out two empty date choosers and a button in the hub's fixed-size style. Once both dates are
 * set, the button passes the payment-date range, with no creditor, to the report filler.
 */
package contas_pagas;

// Reports hub panel "Pagas no Período": payment-date range for Class_Relatorio_Contas_Pagas.

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import personalizados.IbrOptionpane;

public class Painel_Contas_Pagas extends JPanel {

    /**
     * Created empty, so the guard below keeps the report from running until both dates are chosen.
     */
    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(null, "dd/MM/yyyy");

    public Painel_Contas_Pagas() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Contas Pagas no Período", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        // The three sizes are equal, fixing the panel at 670 by 476 inside the hub.
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        txt_data_inicial.setPreferredSize(new Dimension(130, 25));
        txt_data_final.setPreferredSize(new Dimension(130, 25));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(new JLabel("Pagamento de:"));
        add(txt_data_inicial);
        add(new JLabel("até:"));
        add(txt_data_final);
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // A missing date shows a message and stops here.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período!");
                return;
            }
            // A null type and id select the every-creditor report and leave both creditor
            // parameters null.
            Class_Relatorio_Contas_Pagas.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), null, null);
        });
    }
}
