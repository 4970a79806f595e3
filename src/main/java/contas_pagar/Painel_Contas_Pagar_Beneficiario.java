/*
 * Collects a due-date range and one creditor, then hands both to the report filler. The creditor's
 * type and id fields are read-only and are filled only by the callback of Interface_Busca_Credor,
 * which opens from the search button or when Enter is pressed in the name field. Any name typed
 * beforehand becomes that search's filter. The report button needs both dates and a non-blank id.
 */
package contas_pagar;

// Reports hub panel "Pagar por Beneficiário": due-date range plus one creditor (client "C" or
// supplier "F", picked with Interface_Busca_Credor) for Class_Relatorio_Contas_Pagar_Beneficiario.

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

public class Painel_Contas_Pagar_Beneficiario extends JPanel {

    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(null, "dd/MM/yyyy");
    /**
     * Holds the creditor type returned by the search, "C" or "F" per the file's description, which
     * the report filler uses to decide which id parameter to set.
     */
    protected JTextField txt_beneficiario_tipo = new JTextField(2);
    protected JTextField txt_beneficiario_id = new JTextField(6);
    protected JTextField txt_beneficiario_nome = new JTextField(28);

    public Painel_Contas_Pagar_Beneficiario() {
        setBorder(BorderFactory.createTitledBorder(new LineBorder(new java.awt.Color(153, 153, 153), 1, true), "Contas a Pagar por Beneficiário", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Verdana", 0, 12)));
        setPreferredSize(new Dimension(670, 476));
        setMaximumSize(new Dimension(670, 476));
        setMinimumSize(new Dimension(670, 476));
        setOpaque(false);
        setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
        txt_data_inicial.setPreferredSize(new Dimension(130, 25));
        txt_data_final.setPreferredSize(new Dimension(130, 25));
        // Not editable, so type and id come only from the search callback and always arrive as a
        // pair.
        txt_beneficiario_tipo.setEditable(false);
        txt_beneficiario_id.setEditable(false);
        JButton btn_busca = new JButton("Buscar Beneficiário");
        JButton btn_relatorio = new JButton("Gerar Relatório");
        add(new JLabel("Vencimento de:"));
        add(txt_data_inicial);
        add(new JLabel("até:"));
        add(txt_data_final);
        add(new JLabel("Beneficiário:"));
        add(txt_beneficiario_tipo);
        add(txt_beneficiario_id);
        add(txt_beneficiario_nome);
        add(btn_busca);
        add(btn_relatorio);
        btn_busca.addActionListener(e -> Busca());
        // Pressing Enter in the name field runs the same search, using the typed text as the
        // filter.
        txt_beneficiario_nome.addActionListener(e -> Busca());
        btn_relatorio.addActionListener(e -> {
            // Only the id is checked, because the callback always sets the type together with it.
            if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null || txt_beneficiario_id.getText().trim().isEmpty()) {
                IbrOptionpane.Show(null, "Informe o período e o beneficiário!");
                return;
            }
            Class_Relatorio_Contas_Pagar_Beneficiario.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), txt_beneficiario_tipo.getText(), txt_beneficiario_id.getText());
        });
    }

    private void Busca() {
        // Set before the search frame is created; FILTRO is a static shared by every screen that
        // opens Interface_Busca_Credor.
        Interface_Busca_Credor.FILTRO = txt_beneficiario_nome.getText();
        // The callback's array carries type at index 0, id at 1 and name at 2, and each is written
        // into the matching field.
        Interface_Busca_Credor view = new Interface_Busca_Credor(c -> {
            txt_beneficiario_tipo.setText(c[0]);
            txt_beneficiario_id.setText(c[1]);
            txt_beneficiario_nome.setText(c[2]);
        });
        view.setTitle("Localizar Beneficiário");
        // the reports hub's desktop pane, where this panel is shown
        JDesktopPane desktop = (JDesktopPane) SwingUtilities.getAncestorOfClass(JDesktopPane.class, this);
        // Outside a desktop pane the search frame is never shown and the fields keep their
        // previous values.
        if (desktop == null) {
            return;
        }
        desktop.add(view);
        // Layer 1 sits above frames on the desktop's default layer 0, so the search stays in front
        // of the hub.
        desktop.setLayer(view, 1);
        view.setVisible(true);
        try {
            // A vetoed selection leaves the search visible but without focus.
            view.setSelected(true);
        } catch (PropertyVetoException e) {
            // stays unselected
        }
    }
}
