/*
 * Builds a read-only table of codes with a filter field. It lists the matching codes once at
 * construction and again on each Buscar press or Enter in the filter. A double-clicked row is
 * handed to Interface_Novo_Lancamento, and then the frame closes.
 */
package zenrovio;

// Search of the posting codes for Interface_Novo_Lancamento: active codes that take postings, of
// type TIPO ("E"/"S") or "A"; the pick is handed back through the form's static fields.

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

public class Interface_Busca_Codigo extends JInternalFrame {

    /** Side being filled: "E" entry or "S" exit. */
    protected static String TIPO = "E";

    protected JTable Table;
    private final JTextField txt_filtro = new JTextField(30);

    public Interface_Busca_Codigo() {
        setClosable(true);
        setResizable(true);
        JButton btn_buscar = new JButton("Buscar");
        JToolBar barra = new JToolBar();
        barra.setFloatable(false);
        barra.add(txt_filtro);
        barra.add(btn_buscar);
        // Cells are not editable, so a double click reaches the mouse listener as a selection
        // instead of opening an editor.
        Table = new JTable(new DefaultTableModel(new Object[][]{}, new String[]{"ID", "Código", "Descrição", "Tipo"}) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        });
        Table.setRowHeight(23);
        // Column 2 is the description, widened because it is the longest text.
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
        // The first listing uses TIPO as it is at this moment, so callers must set TIPO before
        // creating the frame.
        Busca();
    }

    protected void Busca() {
        DefaultTableModel model = (DefaultTableModel) Table.getModel();
        // Rows are cleared first, so a failed query leaves an empty table instead of stale
        // results.
        model.setNumRows(0);
        try (Connection conn = Class_Conexao.GetConnection();
                PreparedStatement Pstmt = conn.prepareStatement("select PLANO_C_COD_ID, PLANO_C_COD_CODIGO, PLANO_C_COD_DESC, PLANO_C_COD_TIPO from PLANO_CONTAS_CODIGOS "
                        + "where PLANO_C_COD_ATIVO='S' and PLANO_C_COD_REC_LCTO='S' and PLANO_C_COD_TIPO in (?,'A') "
                        + "and (upper(PLANO_C_COD_DESC) containing upper(?) or PLANO_C_COD_CODIGO starting with ?) order by PLANO_C_COD_CODIGO")) {
            // The in (?, 'A') condition lists codes of type A for both the entry and the exit
            // side.
            Pstmt.setString(1, TIPO);
            // The same trimmed filter text is matched case-insensitively inside the description
            // and as a prefix of the code.
            Pstmt.setString(2, txt_filtro.getText().trim());
            Pstmt.setString(3, txt_filtro.getText().trim());
            try (ResultSet rs = Pstmt.executeQuery()) {
                while (rs.next()) {
                    model.addRow(new Object[]{rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)});
                }
            }
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, e.toString());
        }
    }

    protected void Seleciona() {
        int row = Table.getSelectedRow();
        // Without a selected row nothing is handed back and the frame stays open.
        if (row < 0) {
            return;
        }
        // The form's static fields carry the pick, and Get_Info_Lcto is called only after all
        // three are set.
        Interface_Novo_Lancamento.TIPO_LCTO = TIPO;
        // Column 0 holds the ID and column 2 the description, following the model's column order.
        Interface_Novo_Lancamento.ID_LCTO = String.valueOf(Table.getValueAt(row, 0));
        Interface_Novo_Lancamento.DESC_LCTO = String.valueOf(Table.getValueAt(row, 2));
        Interface_Novo_Lancamento.Get_Info_Lcto();
        dispose();
    }
}
