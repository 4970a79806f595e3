/*
 * Collects a period and an optional client and passes them to
 * Class_Relatorio_Creditos_Detalhados.Jasper. The client fields are static, so the search frame
 * opened by Busca can write the chosen id and name straight into them. Creating another panel
 * replaces those fields, and picks then land in the newest panel. The id field is read-only and
 * changes only through that pick or the clear button.
 */
package creditos;

// Reports hub panel "Créditos Detalhados": period and an optional client (0 = every client) for
// Class_Relatorio_Creditos_Detalhados.

import com.toedter.calendar.JDateChooser;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JDesktopPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import personalizados.IbrOptionpane;

public class Painel_Creditos_Detalhados extends JPanel {

    /**
     * Static but assigned in the constructor, not at declaration, so each new panel installs its
     * own fields here.
     */
    protected static JTextField txt_cliente_id;
    protected static JTextField txt_cliente_nome;
    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(null, "dd/MM/yyyy");

    public Painel_Creditos_Detalhados() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Créditos Detalhados", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        txt_data_inicial.setPreferredSize(new Dimension(130, 25));
        txt_data_final.setPreferredSize(new Dimension(130, 25));
        txt_cliente_id = new JTextField(6);
        // Read-only, so the id sent to the report always comes from a pick or is blank.
        txt_cliente_id.setEditable(false);
        txt_cliente_nome = new JTextField(28);
        JButton btn_busca = new JButton("Buscar Cliente");
        JButton btn_limpar = new JButton("Todos os Clientes");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(new JLabel("Período de:"));
        add(txt_data_inicial);
        add(new JLabel("até:"));
        add(txt_data_final);
        add(new JLabel("Cliente:"));
        add(txt_cliente_id);
        add(txt_cliente_nome);
        add(btn_busca);
        add(btn_limpar);
        add(btn_relatorio);
        btn_busca.addActionListener(e -> Busca());
        txt_cliente_nome.addActionListener(e -> Busca());
        btn_limpar.addActionListener(e -> {
            txt_cliente_id.setText("");
            txt_cliente_nome.setText("");
        });
        btn_relatorio.addActionListener(e -> {
            // Both dates are required; without them no report is built.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
                IbrOptionpane.Show(null, "Informe o período!");
                return;
            }
            Integer cliente = txt_cliente_id.getText().trim().isEmpty() ? 0 : Integer.valueOf(txt_cliente_id.getText().trim());
            Class_Relatorio_Creditos_Detalhados.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), cliente);
        });
    }

    private void Busca() {
        // The typed name is passed as the initial filter, so the search opens already narrowed to
        // it.
        Interface_Busca_Cliente_Creditos view = new Interface_Busca_Cliente_Creditos(txt_cliente_nome.getText());
        // the reports hub's desktop pane, where this panel is shown
        JDesktopPane desktop = (JDesktopPane) SwingUtilities.getAncestorOfClass(JDesktopPane.class, this);
        // Without an enclosing desktop pane the search frame is never shown.
        if (desktop == null) {
            return;
        }
        desktop.add(view);
        // Layer 1 puts the search above frames on the desktop's default layer 0.
        desktop.setLayer(view, 1);
        view.setVisible(true);
        try {
            view.setSelected(true);
        } catch (PropertyVetoException e) {
            // stays unselected
        }
    }
}
