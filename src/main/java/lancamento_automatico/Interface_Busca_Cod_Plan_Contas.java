/*
 * Searches posting codes and hands the chosen id back through shared static fields. Callers set
 * Conta and filtro before building the frame; the constructor copies filtro into the search field
 * and runs the first search at once. A double click calls Seleciona. It stores the row's id,
 * closes the frame, and only then clicks the matching set button, so that button's listener
 * already reads the new value.
 */
package lancamento_automatico;

// Search of a posting code for the new payable / receivable forms: lists active codes that take
// postings and match filtro; the pick goes to Class_Variaveis_Plugins.COD_PLAN_CONTAS and the
// form's set button ("P" payables, "R" receivables) copies it into the form.

import banco_de_dados.Class_Conexao;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import variaveis.Class_Variaveis_Plugins;

public class Interface_Busca_Cod_Plan_Contas extends JInternalFrame {

    /** "P" payables or "R" receivables. */
    public static String Conta = "P";
    /**
     * Read only by the constructor; typing in the search field does not write back here.
     */
    public static String filtro = "";

    protected JTable Table;
    private final JTextField txt_filtro;

    public Interface_Busca_Cod_Plan_Contas() {
        setClosable(true);
        setResizable(true);
        // A null filter starts the field empty.
        txt_filtro = new JTextField(filtro == null ? "" : filtro, 30);
        JButton btn_buscar = new JButton("Buscar");
        JToolBar barra = new JToolBar();
        barra.setFloatable(false);
        barra.add(txt_filtro);
        barra.add(btn_buscar);
        // Every column is loaded with getString, including the id, and Seleciona copies it as
        // text.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Código", "Descrição", "Tipo"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(22);
        Table.getColumnModel().getColumn(2).setPreferredWidth(350);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(barra, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(Table), BorderLayout.CENTER);
        setSize(650, 380);
        btn_buscar.addActionListener(e -> Busca());
        txt_filtro.addActionListener(e -> Busca());
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    Seleciona();
                }
            }
        });
        Busca();
    }

    protected void Busca() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        model.setNumRows(0);
        // One text is bound to three parameters: a case-insensitive description substring, a code
        // prefix, or an exact id compared as text. "3" matches id 3, codes starting with 3 and
        // descriptions containing 3. Empty text lists every active code that takes postings.
        String texto = txt_filtro.getText().trim();
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement p = conn.prepareStatement("select PLANO_C_COD_ID, PLANO_C_COD_CODIGO, PLANO_C_COD_DESC, PLANO_C_COD_TIPO from PLANO_CONTAS_CODIGOS "
                        + "where PLANO_C_COD_ATIVO='S' and PLANO_C_COD_REC_LCTO='S' and (upper(PLANO_C_COD_DESC) containing upper(?) "
                        + "or PLANO_C_COD_CODIGO starting with ? or cast(PLANO_C_COD_ID as varchar(20))=?) order by PLANO_C_COD_CODIGO")) {
            p.setString(1, texto);
            p.setString(2, texto);
            p.setString(3, texto);
            try (ResultSet rs = p.executeQuery()) {
                while (rs.next()) {
                    model.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)});
                }
            }
        } catch (SQLException e) {
            // On a database error the table stays cleared.
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected void Seleciona() {
        // A double click with no row selected does nothing.
        if (Table.getSelectedRow() < 0) {
            return;
        }
        Class_Variaveis_Plugins.COD_PLAN_CONTAS = String.valueOf(Table.getValueAt(Table.getSelectedRow(), 0));
        dispose();
        // Any value other than "R" goes to the payables button. If the target button is null, the
        // id is still left in COD_PLAN_CONTAS but no form takes it.
        if ("R".equals(Conta)) {
            if (Class_Variaveis_Plugins.btn_set_cod_plan_contas_rec != null) {
                Class_Variaveis_Plugins.btn_set_cod_plan_contas_rec.doClick();
            }
        } else if (Class_Variaveis_Plugins.btn_set_cod_plan_contas_pag != null) {
            Class_Variaveis_Plugins.btn_set_cod_plan_contas_pag.doClick();
        }
    }
}
