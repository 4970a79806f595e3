/*
 * Collects the period and the extra inputs that each chart-of-accounts report needs, then hands
 * them to the matching report class. Abrir is the entry point. The codes list runs at once on its
 * own connection, and every other report opens this frame on the main desktop. The constructor
 * fills the combos through Listas, lays out only the fields the chosen report uses and wires the
 * button to Gerar, which checks the inputs and calls the report. The relatorio value picks the
 * title, the fields and the report in all three places.
 */
package modulos;

// Parameter form of the chart-of-accounts reports (codes list, movements, statement, trial
// balance, DRE): asks the period and the inputs each report needs, then fills it.

import banco_de_dados.Class_Conexao;

import com.toedter.calendar.JDateChooser;

import desktop.Class_Main;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import plugins.Class_Dinheiro_Document;
import zenrovio.Class_Relatorio_Plano_Contas_Balancetes;
import zenrovio.Class_Relatorio_Plano_Contas_Codigos_Lancamentos;
import zenrovio.Class_Relatorio_Plano_Contas_DRE;
import zenrovio.Class_Relatorio_Plano_Contas_Extrato;
import zenrovio.Class_Relatorio_Plano_Contas_Movimentacao;

public class Interface_Parametros_Plano_Contas extends JInternalFrame {

    /**
     * These values also index TITULOS, so their order must stay in step with that array.
     */
    protected static final int CODIGOS = 0, MOVIMENTACOES = 1, EXTRATO = 2, BALANCETES = 3, DRE = 4;
    private static final String[] TITULOS = {"Códigos de Lançamento", "Movimentações", "Extrato", "Balancete", "DRE"};

    protected JDateChooser txt_data_inicial = new JDateChooser(null, "dd/MM/yyyy");
    protected JDateChooser txt_data_final = new JDateChooser(null, "dd/MM/yyyy");
    protected JComboBox<String> txt_tipo = new JComboBox<>(new String[]{"1. Todas", "2. Entradas", "3. Saídas"});
    protected JComboBox<String> txt_conta_razao = new JComboBox<>();
    protected JComboBox<String> txt_codigo = new JComboBox<>();
    protected JComboBox<String> txt_codigo_final = new JComboBox<>();
    protected JTextField txt_meta = new JTextField(10);
    /**
     * Set once in the constructor; Listas, the layout switch and Gerar all branch on it.
     */
    private final int relatorio;

    /** Codes list: filled at once; the other reports: opens the form in the main desktop. */
    protected static void Abrir(int relatorio) {
        // The codes list takes no parameters, so it is filled directly. The connection closes when
        // Jasper returns, and a failure only shows the exception text.
        if (relatorio == CODIGOS) {
            try (Connection conn = Class_Conexao.GetConnection()) {
                Class_Relatorio_Plano_Contas_Codigos_Lancamentos.Jasper(conn);
            } catch (SQLException e) {
                JOptionPane.showMessageDialog(null, e.toString());
            }
            return;
        }
        JInternalFrame view = new Interface_Parametros_Plano_Contas(relatorio);
        Class_Main.desktop_2.add(view);
        // Centred before it is made visible, so it never appears at its default position first.
        Class_Centralize_Frame_Modulos.Centralize_Frame(view, Class_Main.desktop_2);
        view.setVisible(true);
        try {
            // A veto is ignored: the frame stays open and usable, just not focused.
            view.setSelected(true);
        } catch (PropertyVetoException e) {
            // stays unselected
        }
    }

    protected Interface_Parametros_Plano_Contas(int relatorio) {
        this.relatorio = relatorio;
        setClosable(true);
        setTitle("Relatório do Plano de Contas - " + TITULOS[relatorio]);
        // The period defaults to the first day of the current month up to today, because only the
        // day field is moved back to 1.
        Calendar c = new GregorianCalendar();
        c.set(Calendar.DAY_OF_MONTH, 1);
        txt_data_inicial.setDate(c.getTime());
        txt_data_final.setDate(new java.util.Date());
        // The document is installed before the text so that the initial "0" passes through the
        // money document.
        txt_meta.setDocument(new Class_Dinheiro_Document());
        txt_meta.setText("0");
        txt_meta.setHorizontalAlignment(SwingConstants.RIGHT);
        // Must run after relatorio is set, because Listas checks it to decide whether the optional
        // code combo gets a blank first entry.
        Listas();
        // Zero rows with two columns lets the grid grow by one row per label/field pair.
        JPanel campos = new JPanel(new GridLayout(0, 2, 5, 5));
        campos.add(new JLabel("Data inicial:"));
        campos.add(txt_data_inicial);
        campos.add(new JLabel("Data final:"));
        campos.add(txt_data_final);
        switch (relatorio) {
            case MOVIMENTACOES:
                campos.add(new JLabel("Movimentações:"));
                campos.add(txt_tipo);
                break;
            case EXTRATO:
                campos.add(new JLabel("Conta razão:"));
                campos.add(txt_conta_razao);
                campos.add(new JLabel("Código (opcional):"));
                campos.add(txt_codigo);
                break;
            case BALANCETES:
                campos.add(new JLabel("Do código:"));
                campos.add(txt_codigo);
                campos.add(new JLabel("Até o código:"));
                campos.add(txt_codigo_final);
                break;
            case DRE:
                campos.add(new JLabel("Conta razão:"));
                campos.add(txt_conta_razao);
                campos.add(new JLabel("Meta de vendas:"));
                campos.add(txt_meta);
                break;
            default:
                break;
        }
        JButton btn_gerar = new JButton("Gerar Relatório");
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(campos, BorderLayout.CENTER);
        getContentPane().add(btn_gerar, BorderLayout.SOUTH);
        // Packed after the report-specific pairs are added, so the frame size fits only the fields
        // that are shown.
        pack();
        btn_gerar.addActionListener(e -> Gerar());
    }

    /** Ledger accounts "ID. desc" and codes "code - desc". */
    private void Listas() {
        // The first item added to an empty combo becomes its selection, so the statement's
        // optional code starts blank. The other reports start on the first code.
        if (relatorio == EXTRATO) {
            txt_codigo.addItem("");
        }
        try (Connection conn = Class_Conexao.GetConnection()) {
            // Entries are stored as "ID. desc" so that Razao can cut the ID back out of the
            // selected text.
            try (PreparedStatement p = conn.prepareStatement("select PLANO_C_RAZAO_ID, PLANO_C_RAZAO_DESC from PLANO_CONTAS_RAZAO order by PLANO_C_RAZAO_ID"); ResultSet rs = p.executeQuery()) {
                while (rs.next()) {
                    txt_conta_razao.addItem(rs.getInt(1) + ". " + rs.getString(2));
                }
            }
            try (PreparedStatement p = conn.prepareStatement("select PLANO_C_COD_CODIGO, PLANO_C_COD_DESC from PLANO_CONTAS_CODIGOS order by PLANO_C_COD_CODIGO"); ResultSet rs = p.executeQuery()) {
                while (rs.next()) {
                    txt_codigo.addItem(rs.getString(1) + " - " + rs.getString(2));
                    // Both range combos get the same list, in the same code order.
                    txt_codigo_final.addItem(rs.getString(1) + " - " + rs.getString(2));
                }
            }
        } catch (SQLException e) {
            // On failure the combos keep whatever rows were read so far, and the form still opens.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    private Integer Razao() {
        String item = String.valueOf(txt_conta_razao.getSelectedItem());
        // The number before the first dot is read, e.g. "12. Receitas" gives 12. An empty list has
        // index -1, which gives null and triggers the "Informe a conta razão!" message.
        return txt_conta_razao.getSelectedIndex() < 0 ? null : Integer.valueOf(item.substring(0, item.indexOf(".")));
    }

    private void Gerar() {
        // Every report except the codes list needs both dates, so this check comes before the
        // switch.
        if (txt_data_inicial.getDate() == null || txt_data_final.getDate() == null) {
            JOptionPane.showMessageDialog(null, "Informe o período!");
            return;
        }
        switch (relatorio) {
            case MOVIMENTACOES:
                // Index 0 to 2 becomes 1 to 3, matching the "1. Todas", "2. Entradas", "3. Saídas"
                // prefixes.
                Class_Relatorio_Plano_Contas_Movimentacao.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), txt_tipo.getSelectedIndex() + 1);
                break;
            case EXTRATO:
                if (Razao() == null) {
                    JOptionPane.showMessageDialog(null, "Informe a conta razão!");
                    return;
                }
                // The whole "code - desc" text is passed as it is; the blank first entry, or no
                // selection, gives "".
                Class_Relatorio_Plano_Contas_Extrato.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Razao(),
                        txt_codigo.getSelectedItem() == null ? "" : String.valueOf(txt_codigo.getSelectedItem()));
                break;
            case BALANCETES:
                // Either combo is null only when the codes query returned no rows.
                if (txt_codigo.getSelectedItem() == null || txt_codigo_final.getSelectedItem() == null) {
                    JOptionPane.showMessageDialog(null, "Informe os códigos!");
                    return;
                }
                Class_Relatorio_Plano_Contas_Balancetes.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(),
                        String.valueOf(txt_codigo.getSelectedItem()), String.valueOf(txt_codigo_final.getSelectedItem()));
                break;
            case DRE:
                if (Razao() == null) {
                    JOptionPane.showMessageDialog(null, "Informe a conta razão!");
                    return;
                }
                Class_Relatorio_Plano_Contas_DRE.Jasper(txt_data_inicial.getDate(), txt_data_final.getDate(), Razao(),
                        Double.parseDouble(txt_meta.getText().replace(".", "").replace(",", ".")));
                break;
            default:
                break;
        }
    }
}
