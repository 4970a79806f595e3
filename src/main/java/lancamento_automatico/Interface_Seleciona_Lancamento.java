/*
 * Offers, in a modal dialog, the active postable codes under one header code and returns the pick
 * through a static field. The caller sets COD_CABECA before construction. The constructor resets
 * COD_RETORNADO, and Lista looks up the header and fills the table. Seleciona writes the selected
 * row's id and closes, while Cancelar and closing the window leave 0. Shown as modal, the dialog
 * blocks its caller until it closes, after which COD_RETORNADO can be read.
 */
package lancamento_automatico;

// Modal choice of a posting code below a header code (COD_CABECA, a PLANO_C_COD_ID) for the
// automatic postings; the chosen PLANO_C_COD_ID is left in COD_RETORNADO (0 when none chosen).

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class Interface_Seleciona_Lancamento extends JDialog {

    public static String COD_CABECA = null;
    /**
     * 0 means nothing was chosen; any other value is a PLANO_C_COD_ID from the table.
     */
    public static Integer COD_RETORNADO = 0;

    protected JTable Table;

    public Interface_Seleciona_Lancamento(Frame parent, boolean modal) {
        super(parent, modal);
        // The reset runs on every construction, so a choice from an earlier dialog is never
        // returned again.
        COD_RETORNADO = 0;
        setTitle("Selecione o Código de Lançamento");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Código", "Descrição"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(22);
        Table.getColumnModel().getColumn(2).setPreferredWidth(350);
        // Lista runs before the label is built, because the label text needs the header it
        // returns.
        String cabecalho = Lista(Table, COD_CABECA);
        JButton btn_selecionar = new JButton("Selecionar");
        JButton btn_cancelar = new JButton("Cancelar");
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btn_selecionar);
        botoes.add(btn_cancelar);
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(new JLabel(" Nenhum código do cadastro corresponde a esse lançamento. Escolha um código de " + cabecalho + ":"), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(600, 380);
        setLocationRelativeTo(parent);
        btn_selecionar.addActionListener(e -> Seleciona());
        btn_cancelar.addActionListener(e -> dispose());
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    Seleciona();
                }
            }
        });
    }

    /** Fills the table with the active posting codes below the header; returns "code - desc" of the header. */
    protected static String Lista(JTable table, String cabeca) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        model.setNumRows(0);
        String cabecalho = "";
        try (Connection conn = Class_Conexao.GetConnection()) {
            String codigo = null;
            try (PreparedStatement p = conn.prepareStatement("select PLANO_C_COD_CODIGO, PLANO_C_COD_DESC from PLANO_CONTAS_CODIGOS where PLANO_C_COD_ID=?")) {
                // The id text is trimmed, so " 12 " gives 12. A null COD_CABECA becomes "null" and
                // fails to parse; the catch then shows the error, the table stays empty and the
                // header is "".
                p.setInt(1, Integer.parseInt(String.valueOf(cabeca).trim()));
                try (ResultSet rs = p.executeQuery()) {
                    // An unknown id leaves codigo null, so the child query below is skipped.
                    if (rs.next()) {
                        codigo = rs.getString(1);
                        cabecalho = rs.getString(1) + " - " + rs.getString(2);
                    }
                }
            }
            if (codigo != null) {
                try (PreparedStatement p = conn.prepareStatement("select PLANO_C_COD_ID, PLANO_C_COD_CODIGO, PLANO_C_COD_DESC from PLANO_CONTAS_CODIGOS "
                        + "where PLANO_C_COD_CODIGO starting with ? and PLANO_C_COD_REC_LCTO='S' and PLANO_C_COD_ATIVO='S' order by PLANO_C_COD_CODIGO")) {
                    // The appended point limits the list to codes below the header: "1.2" becomes
                    // "1.2.", which matches "1.2.01" but neither "1.20" nor "1.2" itself.
                    p.setString(1, codigo + ".");
                    try (ResultSet rs = p.executeQuery()) {
                        while (rs.next()) {
                            // The id is stored as an Integer, because Seleciona casts column 0 to
                            // Integer.
                            model.addRow(new Object[]{rs.getInt(1), rs.getString(2), rs.getString(3)});
                        }
                    }
                }
            }
        } catch (SQLException | NumberFormatException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
        return cabecalho;
    }

    private void Seleciona() {
        // Without a selected row, the dialog stays open and COD_RETORNADO keeps 0.
        if (Table.getSelectedRow() > -1) {
            COD_RETORNADO = (Integer) Table.getValueAt(Table.getSelectedRow(), 0);
            dispose();
        }
    }
}
