/*
 * Builds a fixed-size titled panel with a due-date range, three debtor fields and two buttons. The
 * debtor type and id fields are read-only and are filled only by Busca. Busca opens
 * Interface_Busca_Devedor on the reports desktop with a callback that writes type, id and name
 * back. The report button needs both dates and a non-blank id, then passes the range, type and id
 * to Class_Relatorio_Contas_Receber_Devedor.Jasper.
 */
package contas_receber;

// Reports hub panel "Receber por Devedor": due-date range and debtor (client "C" or supplier "F") for Class_Relatorio_Contas_Receber_Devedor.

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

import relatorios.Interface_Relatorios;

public class Painel_Contas_Receber_Devedor extends JPanel {

    protected JDateChooser txt_data_inicial = new JDateChooser(new java.util.Date(), "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(new java.util.Date(), "dd/MM/yyyy");
    protected JTextField txt_devedor_tipo = new JTextField(2);
    protected JTextField txt_devedor_id = new JTextField(6);
    protected JTextField txt_devedor_nome = new JTextField(28);

    public Painel_Contas_Receber_Devedor() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Contas à Receber por Devedor", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        JButton btn_relatorio = new JButton("Gerar Relatório");
        txt_data_inicial.setPreferredSize(new Dimension(130, 25));
        txt_data_final.setPreferredSize(new Dimension(130, 25));
        add(new JLabel("Vencimento de:"));
        add(txt_data_inicial);
        add(new JLabel("até:"));
        add(txt_data_final);
        // Read-only, so type and id change only through a search pick and always come from the
        // same row.
        txt_devedor_tipo.setEditable(false);
        txt_devedor_id.setEditable(false);
        JButton btn_busca = new JButton("Buscar Devedor");
        add(new JLabel("Devedor:"));
        add(txt_devedor_tipo);
        add(txt_devedor_id);
        add(txt_devedor_nome);
        add(btn_busca);
        btn_busca.addActionListener(e -> Busca());
        // Enter in the name field starts the search with the typed text as its filter.
        txt_devedor_nome.addActionListener(e -> Busca());
        add(btn_relatorio);
        btn_relatorio.addActionListener(e -> {
            // Only the id is checked for blank, since the callback writes the type in the same
            // step as the id.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null || txt_devedor_id.getText().trim().isEmpty()) {
                IbrOptionpane.Show(null, "Informe o período e o devedor!");
                return;
            }
            Class_Relatorio_Contas_Receber_Devedor.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), txt_devedor_tipo.getText().trim(), txt_devedor_id.getText().trim());
        });
    }

    /** Debtor search in the reports desktop; the choice fills the debtor fields. */
    private void Busca() {
        // Must be set before the search frame is built, because its constructor reads FILTRO once
        // to seed the field and run the first search.
        Interface_Busca_Devedor.FILTRO = txt_devedor_nome.getText();
        // The array holds tipo, id and nome in that order. Passing a callback also keeps the
        // search from loading the receivables screen.
        Interface_Busca_Devedor view = new Interface_Busca_Devedor(c -> {
            txt_devedor_tipo.setText(c[0]);
            txt_devedor_id.setText(c[1]);
            txt_devedor_nome.setText(c[2]);
        });
        view.setTitle("Localizar Devedor");
        Interface_Relatorios.desktop.add(view);
        // Layer 1 puts the frame above frames in the default layer 0.
        Interface_Relatorios.desktop.setLayer(view, 1);
        view.setVisible(true);
        try {
            // Selecting gives the frame focus; if the selection is vetoed, the frame stays visible
            // but unfocused.
            view.setSelected(true);
        } catch (PropertyVetoException e) {
            // stays unselected
        }
    }
}
